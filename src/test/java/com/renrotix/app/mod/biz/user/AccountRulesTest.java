/*
 * Drives the account screens end to end against the stub server to check their input rules,
 * branches and refusal messages. Each test opens a screen through an app route or link, types and
 * clicks with the AccountScreens helpers, and waits for the shared tip bar. It then checks the
 * stub's request log, its sent codes or its users, and the stored current user. Stub state lasts
 * across tests, so tests take fresh numbers from newPhone or compare request counts before and
 * after a step rather than absolute counts.
 */
package com.renrotix.app.mod.biz.user;

import android.widget.CheckBox;

import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.mod.biz.user.view.changephone.AccountChangePhoneActivity;
import com.renrotix.app.mod.biz.user.view.login.LoginActivity;
import com.renrotix.app.mod.biz.user.view.login.LoginVerifyingCodeActivity;
import com.renrotix.app.mod.biz.user.view.password.ForgetPasswordActivity;
import com.renrotix.app.mod.biz.user.view.register.PerfectInformationActivity;
import com.renrotix.app.mod.biz.user.view.register.RegisterActivity;
import com.renrotix.app.mod.biz.user.view.verifying.VerifyingCodeActivity;
import com.renrotix.app.util.thirdparty.loginutil.LoginBaseInformation;
import com.renrotix.stubserver.AccountArea;
import com.renrotix.stubserver.StandInTestRunner;
import com.renrotix.stubserver.StubServer;
import com.renrotix.stubserver.StubState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static com.renrotix.app.mod.biz.user.AccountScreens.click;
import static com.renrotix.app.mod.biz.user.AccountScreens.clickIn;
import static com.renrotix.app.mod.biz.user.AccountScreens.link;
import static com.renrotix.app.mod.biz.user.AccountScreens.newPhone;
import static com.renrotix.app.mod.biz.user.AccountScreens.openNext;
import static com.renrotix.app.mod.biz.user.AccountScreens.passwordLoginPause;
import static com.renrotix.app.mod.biz.user.AccountScreens.route;
import static com.renrotix.app.mod.biz.user.AccountScreens.signedIn;
import static com.renrotix.app.mod.biz.user.AccountScreens.state;
import static com.renrotix.app.mod.biz.user.AccountScreens.tip;
import static com.renrotix.app.mod.biz.user.AccountScreens.tipEnds;
import static com.renrotix.app.mod.biz.user.AccountScreens.type;
import static com.renrotix.app.mod.biz.user.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules, branches and error answers the account jobs rest on. */
@RunWith(StandInTestRunner.class)
public class AccountRulesTest {

    /**
     * Runs before every test, so each one starts with no tip showing and no stored user.
     */
    @Before
    public void signedOut() {
        // The tip bar outlives its screen, so a tip left by an earlier test could otherwise
        // satisfy this test's tip checks.
        AccountScreens.clearTip();
        // The uid-of-zero assertions at the ends of the tests compare against the user stored
        // here.
        AppTools.setCurrUser("");
    }

    /**
     * Counts logged requests that begin with "GET " plus the path, so requests with a query string
     * also count. The log grows across tests, so callers take a count first and compare to it
     * later.
     */
    private static long requestsTo(String path) {
        return state().requests().stream().filter(r -> r.startsWith("GET " + path)).count();
    }

    /**
     * Fills the password login screen but does not press login, so the caller chooses when the
     * request may go out.
     */
    private static LoginActivity loginScreen(String phone, String password, boolean agreed) {
        route("userCenter_home_toLogin");
        LoginActivity login = openNext(LoginActivity.class);
        type(login.findViewById(R.id.uet_phone), phone);
        type(login.findViewById(R.id.upet_password), password);
        ((CheckBox) login.findViewById(R.id.cb_privaty)).setChecked(agreed);
        return login;
    }

    @Test
    public void loginRefusesBadInputBeforeAnyRequest() {
        // This count is taken before any input, so the final equality shows that none of the four
        // refusals below reached the server.
        long before = requestsTo("/passport/login/");
        // "1380000" has only seven digits, so the phone format check refuses it.
        LoginActivity login = loginScreen("1380000", "demo1234", true);
        click(login, R.id.tv_login);
        assertEquals("手机号格式错误！", tip());
        // An empty phone is refused with the same format tip.
        type(login.findViewById(R.id.uet_phone), "");
        click(login, R.id.tv_login);
        assertEquals("手机号格式错误！", tip());
        // Once the phone is valid, an unticked consent box is what stops the login, so the consent
        // check comes after the phone check.
        type(login.findViewById(R.id.uet_phone), "13800000000");
        ((CheckBox) login.findViewById(R.id.cb_privaty)).setChecked(false);
        click(login, R.id.tv_login);
        assertEquals("请勾选同意用户协议与隐私政策后再登录！", tip());
        ((CheckBox) login.findViewById(R.id.cb_privaty)).setChecked(true);
        // "12345" has five characters, one short of the 6 to 14 range the tip names.
        type(login.findViewById(R.id.upet_password), "12345");
        click(login, R.id.tv_login);
        assertEquals("请输入6-14位的密码!！", tip());
        assertEquals(before, requestsTo("/passport/login/"));
        assertEquals(0, AppTools.getCurrUser().getUid());
    }

    @Test
    public void wrongPasswordOrUnknownPhoneShowServerText() throws Exception {
        LoginActivity login = loginScreen("13800000000", "wrong12345", true);
        // A password login within 2 s of the one before is dropped without a tip, and waitFor
        // would then time out. The pause is needed before each click.
        passwordLoginPause();
        click(login, R.id.tv_login);
        waitFor(() -> tip().equals("手机号不存在或密码不正确！"));
        // Without clearing, the second wait could match the first tip while it is still showing.
        AccountScreens.clearTip();
        // A fresh number with no account gets the same text as a wrong password, so the message
        // does not reveal which numbers exist.
        type(login.findViewById(R.id.uet_phone), newPhone());
        passwordLoginPause();
        click(login, R.id.tv_login);
        waitFor(() -> tip().equals("手机号不存在或密码不正确！"));
        assertEquals(0, AppTools.getCurrUser().getUid());
    }

    @Test
    public void codeScreenRefusesShortAndWrongCodes() throws Exception {
        route("userCenter_home_toPhoneLogin");
        LoginVerifyingCodeActivity login = openNext(LoginVerifyingCodeActivity.class);
        type(login.findViewById(R.id.uet_phone), "13800000000");
        ((CheckBox) login.findViewById(R.id.cb_privaty)).setChecked(true);
        click(login, R.id.tv_login);
        // The code request answers on a worker thread. peek leaves the intent in place for
        // openNext to take.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        VerifyingCodeActivity code = openNext(VerifyingCodeActivity.class);
        long checks = requestsTo("/passport/checkcode/login/");
        // Three digits fail the local format check, and the equal request count below confirms
        // nothing was sent.
        type(code.findViewById(R.id.fpc_phonecode), "123");
        click(code, R.id.tv_next);
        assertEquals("验证码格式错误！", tip());
        assertEquals(checks, requestsTo("/passport/checkcode/login/"));
        String sent = state().sentCode(StubState.CODE_LOGIN, "13800000000");
        // Picks a code of the right shape that differs from the sent one: if "0000" was sent,
        // "1111" is used, otherwise "0000".
        String wrong = sent.equals("0000") ? "1111" : "0000";
        type(code.findViewById(R.id.fpc_phonecode), wrong);
        click(code, R.id.tv_next);
        waitFor(() -> tip().equals("验证码错误，或已经过期！"));
        // After a wrong code no further screen is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(0, AppTools.getCurrUser().getUid());
    }

    @Test
    public void codeIsForItsPurposeOnly() throws Exception {
        // a code sent to sign in does not open the password reset
        String phone = newPhone();
        state().addAccount(phone, "abc123456");
        route("userCenter_home_toPhoneLogin");
        LoginVerifyingCodeActivity login = openNext(LoginVerifyingCodeActivity.class);
        type(login.findViewById(R.id.uet_phone), phone);
        ((CheckBox) login.findViewById(R.id.cb_privaty)).setChecked(true);
        click(login, R.id.tv_login);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        String loginCode = state().sentCode(StubState.CODE_LOGIN, phone);
        // Drops the pending code-screen intent, so the next openNext finds the reset flow's
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        route("userCenter_login_toForgetPassword");
        ForgetPasswordActivity forget = openNext(ForgetPasswordActivity.class);
        type(forget.findViewById(R.id.upet_phone), phone);
        click(forget, R.id.tv_next);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        VerifyingCodeActivity code = openNext(VerifyingCodeActivity.class);
        // If both purposes happened to send the same number, a refusal could not be told apart, so
        // the test ends early.
        if (loginCode.equals(state().sentCode(StubState.CODE_RESET, phone))) {
            return; // the two codes happen to be the same number: nothing to tell apart
        }
        type(code.findViewById(R.id.fpc_phonecode), loginCode);
        click(code, R.id.tv_next);
        waitFor(() -> tip().equals("验证码错误，或已经过期！"));
    }

    @Test
    public void registerAndForgotCheckWhetherThePhoneIsKnown() throws Exception {
        route("userCenter_home_toRegister");
        RegisterActivity reg = openNext(RegisterActivity.class);
        // The test expects the stub to already know this number as a registered account.
        type(reg.findViewById(R.id.upet_phone), "13800000000");
        ((CheckBox) reg.findViewById(R.id.cb_privaty)).setChecked(true);
        click(reg, R.id.tv_next);
        waitFor(() -> tip().equals("手机号已经注册！"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        route("userCenter_login_toForgetPassword");
        ForgetPasswordActivity forget = openNext(ForgetPasswordActivity.class);
        String unknown = newPhone();
        type(forget.findViewById(R.id.upet_phone), unknown);
        click(forget, R.id.tv_next);
        waitFor(() -> tip().equals("该手机号尚未注册！"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The stub recorded no reset code for the unknown number, so the refusal came before any
        // code was sent.
        assertNull(state().sentCode(StubState.CODE_RESET, unknown));
    }

    @Test
    public void quickLoginOfANewPhoneMakesTheUserAndAsksForInformation() throws Exception {
        String phone = newPhone();
        route("userCenter_home_toPhoneLogin");
        LoginVerifyingCodeActivity login = openNext(LoginVerifyingCodeActivity.class);
        type(login.findViewById(R.id.uet_phone), phone);
        ((CheckBox) login.findViewById(R.id.cb_privaty)).setChecked(true);
        click(login, R.id.tv_login);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        VerifyingCodeActivity code = openNext(VerifyingCodeActivity.class);
        // Spaces this sign-in like a password login and records its time for the next pause.
        passwordLoginPause();
        type(code.findViewById(R.id.fpc_phonecode), state().sentCode(StubState.CODE_LOGIN, phone));
        click(code, R.id.tv_next);
        waitFor(() -> tip().equals("登录成功"));
        // The stub created a user for the new number, and that user is the one now stored on the
        // device.
        int uid = state().userByMobile(phone);
        assertTrue(uid > 0);
        assertEquals(uid, AppTools.getCurrUser().getUid());
        // The information screen opens only after the success tip's 3 s run out.
        tipEnds();
        openNext(PerfectInformationActivity.class);
    }

    @Test
    public void boundThirdPartyAccountSignsInWithoutBinding() throws Exception {
        String phone = newPhone();
        int uid = state().addAccount(phone, "abc123456");
        AccountArea area = StubServer.shared().area(AccountArea.class);
        // Binds this open id to the user, so the callback below matches an existing account.
        area.bind("weixin", "wx-open-7", uid);
        route("userCenter_home_toLogin");
        LoginActivity login = openNext(LoginActivity.class);
        // Opening the login screen makes a request that gives the stub a wzcode. The callback
        // needs that code.
        waitFor(() -> area.lastWzcode() != null);
        // Plays the third-party login answer: platform, access token, the bound open id and an
        // expiry of 7200.
        new LoginBaseInformation(login, area.lastWzcode()).doOAuthCodeCallback("weixin", "wx-token-7", "wx-open-7", 7200L);
        waitFor(() -> tip().equals("登录成功"));
        assertEquals(uid, AppTools.getCurrUser().getUid());
        assertEquals(phone, AppTools.getCurrUser().getMobile());
        // A bound account signs in directly, so no binding screen is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void changePhoneRefusesAWrongOldCode() throws Exception {
        String phone = newPhone();
        // Stores a signed-in user whose token the stub session accepts.
        signedIn(phone, "abc123456");
        link("renrotix.app://native/usercenter/userCenter_accountSecurity_toChangePhone");
        AccountChangePhoneActivity step1 = openNext(AccountChangePhoneActivity.class);
        // The phone field holds its own send button, which clickIn finds inside that field.
        clickIn(step1, R.id.upet_phone, R.id.tv_get_sms);
        // The stub files the change-phone code under the reset purpose.
        waitFor(() -> state().sentCode(StubState.CODE_RESET, phone) != null);
        String sent = state().sentCode(StubState.CODE_RESET, phone);
        type(step1.findViewById(R.id.fpc_phonecode), sent.equals("0000") ? "1111" : "0000");
        click(step1, R.id.tv_next);
        waitFor(() -> tip().equals("验证码错误，或已经过期！"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The stored mobile is unchanged after the refused code.
        assertEquals(phone, AppTools.getCurrUser().getMobile());
    }
}
