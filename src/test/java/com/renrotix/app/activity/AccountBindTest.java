/*
 * Drives both bind paths from a waiting bind code: the first screen greets the sign-in type, a
 * click yields the next intent, and AccountBind2Activity is built from that intent and filled in.
 * Robolectric does not follow intents, so each next screen is built by hand from
 * getNextStartedActivity. Both tests end in signedInOnTheMineTab, which checks the home screen and
 * the current user. Afterwards accounts.boundUid confirms that the bind code's third-party id now
 * points at the signed-in uid.
 */
package com.renrotix.app.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.mod.biz.mine.view.MineFragment;
import com.renrotix.stubserver.AccountArea;
import com.renrotix.stubserver.StandInTestRunner;
import com.renrotix.stubserver.StubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.renrotix.app.activity.OldScreens.*;
import static com.renrotix.app.mod.biz.mine.MineScreens.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Old screens: binding a third-party sign-in to an account. The first screen greets the user of the
 * sign-in type and offers register or login; the second checks the form, logs in or registers on the
 * stand-in (its sign-in endpoints are the account area's), binds the waiting account and signs the user in.
 */
@RunWith(StandInTestRunner.class)
public class AccountBindTest {

    @Test
    public void bindToAnExistingAccountChecksThePhoneThenLogsInAndBinds() throws Exception {
        AccountArea accounts = server().area(AccountArea.class);
        // The number is built from nanoTime modulo 10^8, zero-padded to eight digits. For example,
        // 123456789012 % 100000000 = 56789012 gives "13756789012".
        String mobile = String.format("137%08d", System.nanoTime() % 100000000L);
        int uid = server().state().addAccount(mobile, "secret1");
        Intent first = new Intent(RuntimeEnvironment.getApplication(), AccountBindActivity.class);
        first.putExtra("type", "qq");
        // The same ("qq", "qq-open-1") pair is read back with boundUid at the end, so the bind
        // code ties this flow to that check.
        first.putExtra("bindCode", accounts.waitingBind("qq", "qq-open-1"));
        AccountBindActivity bind = Robolectric.buildActivity(AccountBindActivity.class, first).setup().get();
        assertEquals("您好！QQ用户！", text(bind.getWindow().getDecorView(), R.id.tv_tips));

        bind.findViewById(R.id.btn_bind_login).performClick();
        Intent second = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AccountBind2Activity.class.getName(), second.getComponent().getClassName());
        // The login button hands bindType 2 to the second screen. The register button hands 1, and
        // the second screen picks its title and visible form from that value.
        assertEquals(2, second.getIntExtra("bindType", 0));

        AccountBind2Activity login = Robolectric.buildActivity(AccountBind2Activity.class, second).setup().get();
        View root = login.getWindow().getDecorView();
        assertEquals("登录绑定", text(root, R.id.tv_title));
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_bind_login).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.ll_bind_register).getVisibility());

        ((EditText) login.findViewById(R.id.et_phone_login)).setText("1380013");
        ((EditText) login.findViewById(R.id.et_password_login)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        // The seven-digit number fails the form check, and the zero count from requests shows that
        // no request went out for it.
        assertEquals("手机号码格式错误", text(root, R.id.tv_tips));
        assertEquals(0, requests("mobile=1380013"));

        ((EditText) login.findViewById(R.id.et_phone_login)).setText(mobile);
        login.findViewById(R.id.btn_login).performClick();
        // This is checked right after the click, before any answer is handled, so it is the
        // in-progress tip.
        assertEquals("信息验证中...", text(root, R.id.tv_tips));
        signedInOnTheMineTab(login, uid);
        assertEquals(uid, accounts.boundUid("qq", "qq-open-1"));
        assertEquals(0, requests("password="));
    }

    @Test
    public void bindToANewAccountRegistersAndBinds() throws Exception {
        AccountArea accounts = server().area(AccountArea.class);
        Intent first = new Intent(RuntimeEnvironment.getApplication(), AccountBindActivity.class);
        first.putExtra("type", "weibo");
        first.putExtra("bindCode", accounts.waitingBind("weibo", "wb-open-1"));
        AccountBindActivity bind = Robolectric.buildActivity(AccountBindActivity.class, first).setup().get();
        assertEquals("您好！微博用户！", text(bind.getWindow().getDecorView(), R.id.tv_tips));
        bind.findViewById(R.id.btn_bind_register).performClick();
        Intent second = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(1, second.getIntExtra("bindType", 0));
        AccountBind2Activity register = Robolectric.buildActivity(AccountBind2Activity.class, second).setup().get();
        assertEquals("注册绑定", text(register.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(View.VISIBLE, register.findViewById(R.id.ll_bind_register).getVisibility());
        assertEquals(View.GONE, register.findViewById(R.id.ll_bind_login).getVisibility());

        String mobile = String.format("136%08d", System.nanoTime() % 100000000L);
        ((EditText) register.findViewById(R.id.et_phone)).setText(mobile);
        register.findViewById(R.id.tv_phonecode).performClick();
        // The sent code is read from the server's state rather than from the app.
        waitFor("the code", () -> server().state().sentCode(StubState.CODE_REGISTER, mobile) != null);
        String code = server().state().sentCode(StubState.CODE_REGISTER, mobile);
        ((EditText) register.findViewById(R.id.et_phonecode)).setText(code.equals("0000") ? "1111" : "0000");
        ((EditText) register.findViewById(R.id.et_password)).setText("secret1");
        register.findViewById(R.id.btn_register).performClick();
        waitFor("the wrong code's message", () -> "验证码错误，或已经过期".equals(lastToast()));
        // userByMobile gives 0 while no user has that mobile, so a wrong code must not create the
        // account.
        assertEquals(0, server().state().userByMobile(mobile));
        ((EditText) register.findViewById(R.id.et_phonecode)).setText(code);
        register.findViewById(R.id.btn_register).performClick();
        waitFor("the new user", () -> server().state().userByMobile(mobile) != 0);
        int uid = server().state().userByMobile(mobile);
        signedInOnTheMineTab(register, uid);
        assertEquals(uid, accounts.boundUid("weibo", "wb-open-1"));
        assertEquals(0, requests("password="));
    }

    /** The bind's end: the user's info fetched and kept as the signed-in user, the home screen on 我的. */
    private static void signedInOnTheMineTab(AccountBind2Activity screen, int uid) throws Exception {
        // Finishing the bind screen is the sign that the flow is done. Only after that is the
        // started intent read.
        waitFor("the home screen", screen::isFinishing);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // The looper is idled so that fragment transactions posted during setup are applied before
        // the fragments are scanned.
        shadowOf(Looper.getMainLooper()).idle();
        boolean mine = false;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Once any added, visible MineFragment is found, |= keeps mine true.
            mine |= f instanceof MineFragment && f.isAdded() && !f.isHidden();
        }
        assertTrue("the home screen shows 我的", mine);
        assertEquals(uid, AppTools.getCurrUser().getUid());
        // The nick is compared with the server's record for uid, so the user info must have come
        // from the server's answer.
        assertEquals(server().state().nickOf(uid), AppTools.getCurrUser().getNickName());
    }
}
