package com.renrotix.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.renrotix.app.R;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.renrotix.app.activity.OldScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Old screens: binding a third-party sign-in to an account. The first screen greets the user of the
 * sign-in type and offers register or login; the second checks the form and sends the login to the
 * stand-in (its sign-in endpoints are the account area's).
 */
@RunWith(StandInTestRunner.class)
public class AccountBindTest {

    @Test
    public void bindToAnExistingAccountChecksThePhoneThenSendsTheLogin() throws Exception {
        Intent first = new Intent(RuntimeEnvironment.getApplication(), AccountBindActivity.class);
        first.putExtra("type", "qq");
        first.putExtra("bindCode", "bc-qq-1");
        AccountBindActivity bind = Robolectric.buildActivity(AccountBindActivity.class, first).setup().get();
        assertEquals("您好！QQ用户！", text(bind.getWindow().getDecorView(), R.id.tv_tips));

        bind.findViewById(R.id.btn_bind_login).performClick();
        Intent second = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AccountBind2Activity.class.getName(), second.getComponent().getClassName());
        assertEquals(2, second.getIntExtra("bindType", 0));
        assertEquals("bc-qq-1", second.getStringExtra("bindCode"));

        AccountBind2Activity login = Robolectric.buildActivity(AccountBind2Activity.class, second).setup().get();
        View root = login.getWindow().getDecorView();
        assertEquals("登录绑定", text(root, R.id.tv_title));
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_bind_login).getVisibility());

        ((EditText) login.findViewById(R.id.et_phone_login)).setText("1380013");
        ((EditText) login.findViewById(R.id.et_password_login)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("手机号码格式错误", text(root, R.id.tv_tips));
        assertEquals(0, requests("/passport/login/"));

        ((EditText) login.findViewById(R.id.et_phone_login)).setText("13800138000");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("信息验证中...", text(root, R.id.tv_tips));
        waitFor("the login request", () -> requests("/passport/login/") == 1);
        assertEquals(1, requests("mobile=13800138000"));
    }

    @Test
    public void bindToANewAccountShowsTheRegisterForm() {
        Intent first = new Intent(RuntimeEnvironment.getApplication(), AccountBindActivity.class);
        first.putExtra("type", "weibo");
        first.putExtra("bindCode", "bc-wb-1");
        AccountBindActivity bind = Robolectric.buildActivity(AccountBindActivity.class, first).setup().get();
        assertEquals("您好！微博用户！", text(bind.getWindow().getDecorView(), R.id.tv_tips));
        bind.findViewById(R.id.btn_bind_register).performClick();
        Intent second = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(1, second.getIntExtra("bindType", 0));
        AccountBind2Activity register = Robolectric.buildActivity(AccountBind2Activity.class, second).setup().get();
        assertEquals("注册绑定", text(register.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(View.VISIBLE, register.findViewById(R.id.ll_bind_register).getVisibility());
    }
}
