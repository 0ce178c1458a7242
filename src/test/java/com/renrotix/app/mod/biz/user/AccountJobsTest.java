/*
 * Runs each account job end to end through the real screens. The jobs are registering, password
 * and code login, resetting and changing a password, changing the phone, binding a phone after a
 * third-party login, the third-party failure paths, the terms pages, and a token the server has
 * dropped. Every test starts signed out and opens its first screen by route key or link. It then
 * types into fields and clicks, and where a server answer decides the next screen, it waits for
 * that start before opening it. Verification codes are read from state() instead of an SMS. The
 * checks compare the app's current user with what state() records, such as the uid stored for a
 * mobile number or a nickname.
 */
package com.renrotix.app.mod.biz.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrotix.app.AppProcess;
import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.mod.biz.user.view.bindphone.BindPhoneActivity;
import com.renrotix.app.mod.biz.user.view.changephone.AccountChangePhone2Activity;
import com.renrotix.app.mod.biz.user.view.changephone.AccountChangePhoneActivity;
import com.renrotix.app.mod.biz.user.view.login.LoginActivity;
import com.renrotix.app.mod.biz.user.view.login.LoginVerifyingCodeActivity;
import com.renrotix.app.mod.biz.user.view.password.ForgetPasswordActivity;
import com.renrotix.app.mod.biz.user.view.password.ModifyPossWordActivity;
import com.renrotix.app.mod.biz.user.view.password.ResetPasswordActivity;
import com.renrotix.app.mod.biz.user.view.register.PerfectInformationActivity;
import com.renrotix.app.mod.biz.user.view.register.PrivacyPolicyActivity;
import com.renrotix.app.mod.biz.user.view.register.RegisterActivity;
import com.renrotix.app.mod.biz.user.view.register.RegisterAgreementActivity;
import com.renrotix.app.mod.biz.user.view.register.RegisterSubmitActivity;
import com.renrotix.app.mod.biz.user.view.verifying.VerifyingCodeActivity;
import com.renrotix.app.util.thirdparty.loginutil.LoginBaseInformation;
import com.renrotix.app.util.uidata.UIDataLoad;
import com.renrotix.app.view.pw.member.tips.PW_PerfectInformation;
import com.renrotix.stubserver.AccountArea;
import com.renrotix.stubserver.StandInTestRunner;
import com.renrotix.stubserver.StubServer;
import com.renrotix.stubserver.StubState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.renrotix.app.mod.biz.user.AccountScreens.assertSentLineClear;
import static com.renrotix.app.mod.biz.user.AccountScreens.click;
import static com.renrotix.app.mod.biz.user.AccountScreens.clickIn;
import static com.renrotix.app.mod.biz.user.AccountScreens.focused;
import static com.renrotix.app.mod.biz.user.AccountScreens.link;
import static com.renrotix.app.mod.biz.user.AccountScreens.newPhone;
import static com.renrotix.app.mod.biz.user.AccountScreens.openNext;
import static com.renrotix.app.mod.biz.user.AccountScreens.passwordLoginPause;
import static com.renrotix.app.mod.biz.user.AccountScreens.route;
import static com.renrotix.app.mod.biz.user.AccountScreens.signedIn;
import static com.renrotix.app.mod.biz.user.AccountScreens.state;
import static com.renrotix.app.mod.biz.user.AccountScreens.tip;
import static com.renrotix.app.mod.biz.user.AccountScreens.tipEnds;
import static com.renrotix.app.mod.biz.user.AccountScreens.touchNextUnderCode;
import static com.renrotix.app.mod.biz.user.AccountScreens.type;
import static com.renrotix.app.mod.biz.user.AccountScreens.typeKeys;
import static com.renrotix.app.mod.biz.user.AccountScreens.voiceRowsComeUnderNext;
import static com.renrotix.app.mod.biz.user.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, each run as a user runs it, from where the app opens it. */
@RunWith(StandInTestRunner.class)
public class AccountJobsTest {

    @Before
    public void signedOut() {
        // Clears the last recorded tip before each test, so a tip left by an earlier test cannot
        // satisfy a wait here.
        AccountScreens.clearTip();
        AppTools.setCurrUser("");
    }

    /** Types the code the stand-in sent (as read from the SMS) and goes on. */
    private static void enterCode(VerifyingCodeActivity screen, String purpose, String phone) throws Exception {
        // The code is looked up by purpose and phone, so the purpose passed in must match the flow
        // that asked for it.
        String code = state().sentCode(purpose, phone);
        type(screen.findViewById(R.id.fpc_phonecode), code);
        click(screen, R.id.tv_next);
    }

    private static LoginActivity loginWithPassword(String phone, String password) throws Exception {
        route("userCenter_home_toLogin");
        LoginActivity login = openNext(LoginActivity.class);
        type(login.findViewById(R.id.uet_phone), phone);
        type(login.findViewById(R.id.upet_password), password);
        ((CheckBox) login.findViewById(R.id.cb_privaty)).setChecked(true);
        passwordLoginPause();
        click(login, R.id.tv_login);
        return login;
    }

    /** Passwords travel in the request body: no address the stand-in was asked for holds one. */
    private static void assertNoPasswordInAnAddress() {
        // Every recorded request address is scanned, and a password= part in any of them fails the
        // test.
        assertFalse(state().requests().stream().anyMatch(r -> r.contains("password=")));
    }

    @Test
    public void register() throws Exception {
        String phone = newPhone();
        route("userCenter_home_toRegister");
        RegisterActivity reg = openNext(RegisterActivity.class);
        type(reg.findViewById(R.id.upet_phone), phone);
        ((CheckBox) reg.findViewById(R.id.cb_privaty)).setChecked(true);
        click(reg, R.id.tv_next);
        // The code is issued only after a server round trip, so the test waits for it before
        // expecting the code screen.
        waitFor(() -> state().sentCode(StubState.CODE_REGISTER, phone) != null);
        VerifyingCodeActivity code = openNextWhenStarted(VerifyingCodeActivity.class);
        enterCode(code, StubState.CODE_REGISTER, phone);
        RegisterSubmitActivity submit = openNextWhenStarted(RegisterSubmitActivity.class);
        // On the submit screen the password goes into the view with id upet_phone.
        type(submit.findViewById(R.id.upet_phone), "abc12345");
        click(submit, R.id.tv_submit);
        // Waits for both a positive uid and the success tip, so the assertions below run after the
        // sign-in is stored.
        waitFor(() -> AppTools.getCurrUser().getUid() > 0 && "注册成功".equals(tip()));
        // The uid the server gave this mobile must be the current user's.
        int uid = state().userByMobile(phone);
        assertEquals(uid, AppTools.getCurrUser().getUid());
        assertEquals(phone, AppTools.getCurrUser().getMobile());
        assertNoPasswordInAnAddress();
        tipEnds();
        PerfectInformationActivity perfect = openNext(PerfectInformationActivity.class);
        // the screen in front shows the perfect-information tip
        perfect.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip instanceof PW_PerfectInformation && tip.isShowing());
        // Dismissing the tip returns the screen to its form before the nickname is typed.
        tip.dismiss();
        type(perfect.findViewById(R.id.et_set_nick), "新来的股友");
        click(perfect, R.id.tv_save);
        // The nickname is checked in the server state for the new uid, which shows the save
        // reached the server.
        waitFor(() -> "新来的股友".equals(state().nickOf(uid)));
    }

    @Test
    public void passwordLogin() throws Exception {
        // In the server state, 13800000000 with demo1234 signs in account 1001, named 演示用户.
        loginWithPassword("13800000000", "demo1234");
        waitFor(() -> "演示用户".equals(AppTools.getCurrUser().getNickName()));
        assertEquals(1001, AppTools.getCurrUser().getUid());
        assertEquals("登录成功", tip());
        assertNoPasswordInAnAddress();
        // the Mine tab of the home screen shows the signed-in user
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        route("advertisementScreenOpen_toHome");
        MainActivity main = openNext(MainActivity.class);
        ViewGroup tabs = main.findViewById(R.id.ll_tabbar_item);
        // Index 4 is the fifth tab, the Mine tab. It may be drawn with either the normal or the
        // special layout, so whichever is visible gets the click.
        View tab = tabs.getChildAt(4);
        View normal = tab.findViewById(R.id.ll_nomal_tabbar);
        (normal.getVisibility() == View.VISIBLE ? normal : tab.findViewById(R.id.ll_special_tabbar)).performClick();
        waitFor(() -> main.findViewById(R.id.tv_uname) != null && main.findViewById(R.id.tv_uname).isShown());
        assertEquals("演示用户", ((TextView) main.findViewById(R.id.tv_uname)).getText().toString());
        // Once the user name shows, the to-login view must be hidden.
        assertFalse(main.findViewById(R.id.tv_toLogin).isShown());
    }

    @Test
    public void quickLoginByCode() throws Exception {
        route("userCenter_home_toPhoneLogin");
        LoginVerifyingCodeActivity login = openNext(LoginVerifyingCodeActivity.class);
        // Before a code is requested, the login button reads 获取验证码.
        assertEquals("获取验证码", ((TextView) login.findViewById(R.id.tv_login)).getText().toString());
        type(login.findViewById(R.id.uet_phone), "13800000000");
        ((CheckBox) login.findViewById(R.id.cb_privaty)).setChecked(true);
        click(login, R.id.tv_login);
        VerifyingCodeActivity code = openNextWhenStarted(VerifyingCodeActivity.class);
        passwordLoginPause();
        // Code login uses CODE_LOGIN, and ends with the same account and tip as the password
        // login.
        enterCode(code, StubState.CODE_LOGIN, "13800000000");
        waitFor(() -> "演示用户".equals(AppTools.getCurrUser().getNickName()));
        assertEquals(1001, AppTools.getCurrUser().getUid());
        assertEquals("登录成功", tip());
    }

    @Test
    public void accountLoginKeepsTheNumberBegunAndShowsThePassword() throws Exception {
        route("userCenter_home_toPhoneLogin");
        LoginVerifyingCodeActivity quick = openNext(LoginVerifyingCodeActivity.class);
        // typeKeys enters 138 one key at a time; this partial number must carry over when
        // switching to account login.
        typeKeys(quick.findViewById(R.id.uet_phone), "138");
        AppProcess.touch(quick.findViewById(R.id.tv_account_login));
        LoginActivity login = openNext(LoginActivity.class);
        // The account screen's phone field must hold the same 138, read from its inner et_phone.
        assertEquals("138", ((TextView) login.findViewById(R.id.uet_phone).findViewById(R.id.et_phone)).getText().toString());
        // the eye shows the password in a text field, still kept from the keyboard's memory
        View password = login.findViewById(R.id.upet_password);
        type(password, "demo1234");
        AppProcess.touch(password.findViewById(R.id.iv_pw_show_hide));
        // The eye tap must set text with the visible-password variation, not plain text:
        // TYPE_CLASS_TEXT 0x1 | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD 0x90 gives 0x91.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((TextView) password.findViewById(R.id.et_pw)).getInputType());
    }

    @Test
    public void forgotPassword() throws Exception {
        String phone = newPhone();
        // The account starts with an old password, so the final login with the new one proves the
        // reset replaced it.
        state().addAccount(phone, "old123456");
        route("userCenter_login_toForgetPassword");
        ForgetPasswordActivity forget = openNext(ForgetPasswordActivity.class);
        type(forget.findViewById(R.id.upet_phone), phone);
        click(forget, R.id.tv_next);
        VerifyingCodeActivity code = openNextWhenStarted(VerifyingCodeActivity.class);
        // A password reset is confirmed with a CODE_RESET code.
        enterCode(code, StubState.CODE_RESET, phone);
        ResetPasswordActivity reset = openNextWhenStarted(ResetPasswordActivity.class);
        type(reset.findViewById(R.id.upet_password), "new123456");
        click(reset, R.id.tv_finish);
        waitFor(() -> "密码设置成功".equals(tip()));
        assertNoPasswordInAnAddress();

        loginWithPassword(phone, "new123456");
        // Logging in with the new password must end on the uid the server holds for this phone.
        waitFor(() -> AppTools.getCurrUser().getUid() == state().userByMobile(phone));
    }

    @Test
    public void modifyPasswordWhenSignedIn() throws Exception {
        String phone = newPhone();
        int uid = signedIn(phone, "old123456");
        // The token is kept so that the session after the change can be told apart from this one.
        String oldToken = AppTools.getCurrUser().getToken();
        link("renrotix.app://native/usercenter/userCenter_accountSecurity_toModifyPassword");
        ModifyPossWordActivity modify = openNext(ModifyPossWordActivity.class);
        // The phone is shown split 3, 4, 4; for example 13800000000 shows as "138 0000 0000".
        assertEquals(phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7),
                ((TextView) modify.findViewById(R.id.tv_phone)).getText().toString());
        click(modify, R.id.tv_next);
        VerifyingCodeActivity code = openNextWhenStarted(VerifyingCodeActivity.class);
        // Changing the password while signed in also uses a CODE_RESET code.
        enterCode(code, StubState.CODE_RESET, phone);
        ResetPasswordActivity reset = openNextWhenStarted(ResetPasswordActivity.class);
        // The same reset screen serves this flow, titled 修改密码.
        assertEquals("修改密码", ((TextView) reset.findViewById(R.id.tv_title)).getText().toString());
        type(reset.findViewById(R.id.upet_password), "new123456");
        passwordLoginPause();
        click(reset, R.id.tv_finish);
        waitFor(() -> "密码设置成功".equals(tip()));
        // still signed in, on a new session; the old one is over
        assertEquals(uid, AppTools.getCurrUser().getUid());
        assertNotEquals(oldToken, AppTools.getCurrUser().getToken());
    }

    @Test
    public void changePhone() throws Exception {
        String phone = newPhone();
        String newPhone = newPhone();
        int uid = signedIn(phone, "abc123456");
        link("renrotix.app://native/usercenter/userCenter_accountSecurity_toChangePhone");
        AccountChangePhoneActivity step1 = openNext(AccountChangePhoneActivity.class);
        // the number here can't be changed, so it has no clear box
        assertFalse(step1.findViewById(R.id.upet_phone).findViewById(R.id.iv_phone_clear).isShown());
        // tv_get_sms sits inside the upet_phone view, so clickIn addresses it through that parent.
        clickIn(step1, R.id.upet_phone, R.id.tv_get_sms);
        // The current number's code is issued under CODE_RESET, and the new number's below under
        // CODE_REGISTER.
        waitFor(() -> state().sentCode(StubState.CODE_RESET, phone) != null);
        voiceRowsComeUnderNext(step1);
        type(step1.findViewById(R.id.fpc_phonecode), state().sentCode(StubState.CODE_RESET, phone));
        touchNextUnderCode(step1);
        AccountChangePhone2Activity step2 = openNextWhenStarted(AccountChangePhone2Activity.class);
        // The second step is checked for focus before anything is typed into it.
        focused(step2);
        type(step2.findViewById(R.id.upet_phone), newPhone);
        clickIn(step2, R.id.upet_phone, R.id.tv_get_sms);
        waitFor(() -> state().sentCode(StubState.CODE_REGISTER, newPhone) != null);
        assertSentLineClear(step2.findViewById(R.id.upet_phone));
        voiceRowsComeUnderNext(step2);
        type(step2.findViewById(R.id.fpc_phonecode), state().sentCode(StubState.CODE_REGISTER, newPhone));
        touchNextUnderCode(step2);
        waitFor(() -> "手机换绑成功".equals(tip()));
        assertEquals(uid, state().userByMobile(newPhone));
        // After the change, the old number maps to no account (0) and the new one maps to the same
        // uid.
        assertEquals(0, state().userByMobile(phone));
        assertEquals(newPhone, AppTools.getCurrUser().getMobile());
    }

    @Test
    public void bindPhoneAfterThirdPartyLogin() throws Exception {
        route("userCenter_home_toLogin");
        LoginActivity login = openNext(LoginActivity.class);
        AccountArea area = StubServer.shared().area(AccountArea.class);
        // The login screen must have obtained a wzcode from the account area before the
        // third-party callback can be run with it.
        waitFor(() -> area.lastWzcode() != null);
        // what the screen does with a third-party authorization (QQ here): the server has no user for it yet
        new LoginBaseInformation(login, area.lastWzcode()).doOAuthCodeCallback("qq", "qq-token-1", "qq-open-1", 7776000L);
        // Waits for the start that the server's answer triggers, then opens the bind screen.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        BindPhoneActivity bind = openNext(BindPhoneActivity.class);
        focused(bind);
        String phone = newPhone();
        // the clear box shows once a number is typed, and a finger on it empties the field
        View field = bind.findViewById(R.id.upet_phone);
        View clear = field.findViewById(R.id.iv_phone_clear);
        assertNotEquals(View.VISIBLE, clear.getVisibility());
        typeKeys(field, phone);
        assertEquals(View.VISIBLE, clear.getVisibility());
        AppProcess.touch(clear);
        assertEquals("", ((TextView) field.findViewById(R.id.et_phone)).getText().toString());
        // a number pasted at once takes the place of the hint, as typing does
        ((ClipboardManager) bind.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("phone", phone));
        ((TextView) field.findViewById(R.id.et_phone)).onTextContextMenuItem(android.R.id.paste);
        // Runs the main looper so that work queued by the paste is done before the clear box and
        // the hint are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertFalse(field.findViewById(R.id.tv_hint_message).isShown());
        clickIn(bind, R.id.upet_phone, R.id.tv_get_sms);
        // Binding sends a CODE_LOGIN code to the new number.
        waitFor(() -> state().sentCode(StubState.CODE_LOGIN, phone) != null);
        assertSentLineClear(bind.findViewById(R.id.upet_phone));
        type(bind.findViewById(R.id.fpc_phonecode), state().sentCode(StubState.CODE_LOGIN, phone));
        click(bind, R.id.tv_bind);
        waitFor(() -> "账号绑定成功".equals(tip()));
        int uid = state().userByMobile(phone);
        assertEquals(uid, AppTools.getCurrUser().getUid());
        // Besides signing in, the server must now bind the QQ open id to the new uid.
        assertEquals(uid, area.boundUid("qq", "qq-open-1"));
    }

    @Test
    public void thirdPartyButtonsEndInTheirFailurePaths() throws Exception {
        route("userCenter_home_toLogin");
        LoginActivity login = openNext(LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.cb_privaty)).setChecked(true);
        click(login, R.id.iv_weixin);
        // Each button ends at its own failure: a toast saying the app is missing, then an onError
        // toast, then an Auth error toast.
        assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());
        assertFalse("the loading dialog closes", ShadowDialog.getLatestDialog().isShowing());
        click(login, R.id.iv_qq);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("onError: "));
        click(login, R.id.iv_weibo);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Auth error : "));
        // After all three failures the login screen stays open and nobody is signed in (uid 0).
        assertFalse(login.isFinishing());
        assertEquals(0, AppTools.getCurrUser().getUid());
    }

    @Test
    public void agreementAndPrivacyPagesOpen() throws Exception {
        route("userCenter_home_toRegister");
        RegisterActivity reg = openNext(RegisterActivity.class);
        TextView line = reg.findViewById(R.id.tv_privaty);
        // The privacy line holds clickable spans; the first opens the agreement and the second the
        // privacy policy.
        ClickableSpan[] links = ((Spanned) line.getText()).getSpans(0, line.getText().length(), ClickableSpan.class);
        links[0].onClick(line);
        RegisterAgreementActivity agreement = openNext(RegisterAgreementActivity.class);
        String url = shadowOf((android.webkit.WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl();
        // The agreement may load from a bundled asset or from the server page, so either address
        // passes.
        assertTrue(url, url.equals("file:///android_asset/agreement.html") || url.endsWith("/poster/pub/register-agreement/"));
        links[1].onClick(line);
        PrivacyPolicyActivity privacy = openNext(PrivacyPolicyActivity.class);
        assertTrue(shadowOf((android.webkit.WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/poster/pub/app-privacy/"));
    }

    @Test
    public void loginRegisterLinkAndTheTermsOfTheLastRegisterStep() throws Exception {
        route("userCenter_home_toLogin");
        LoginActivity login = openNext(LoginActivity.class);
        click(login, R.id.tv_register);
        // The register link finishes the login screen and opens registration.
        assertTrue(login.isFinishing());
        openNext(RegisterActivity.class);

        // the password step of a registration offers the terms of service
        String phone = newPhone();
        route("userCenter_home_toRegister");
        RegisterActivity reg = openNext(RegisterActivity.class);
        type(reg.findViewById(R.id.upet_phone), phone);
        ((CheckBox) reg.findViewById(R.id.cb_privaty)).setChecked(true);
        click(reg, R.id.tv_next);
        waitFor(() -> state().sentCode(StubState.CODE_REGISTER, phone) != null);
        VerifyingCodeActivity code = openNextWhenStarted(VerifyingCodeActivity.class);
        enterCode(code, StubState.CODE_REGISTER, phone);
        RegisterSubmitActivity submit = openNextWhenStarted(RegisterSubmitActivity.class);
        // On the password step, tv_agreement opens the agreement screen.
        click(submit, R.id.tv_agreement);
        openNext(RegisterAgreementActivity.class);
        // nobody is registered by reading them
        assertEquals(0, AppTools.getCurrUser().getUid());
    }

    @Test
    public void tokenTheServerForgotSignsOut() throws Exception {
        signedIn(newPhone(), "abc123456");
        // Dropping the session in the server state and then asking for user info makes the app
        // meet a token the server no longer knows.
        state().dropSession(AppTools.getCurrUser().getToken());
        new UIDataLoad(RuntimeEnvironment.getApplication()).getUserInfo(null);
        // The app reacts by clearing the current user to uid 0 and blanking AppTools.USER_TOKEN.
        waitFor(() -> AppTools.getCurrUser().getUid() == 0);
        assertEquals("", AppTools.USER_TOKEN);
    }

    /** Waits until the app starts cls (after a server answer), then opens it. */
    private static <T extends android.app.Activity> T openNextWhenStarted(Class<T> cls) throws Exception {
        // peek leaves the start in place, so openNext can still take it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return openNext(cls);
    }
}
