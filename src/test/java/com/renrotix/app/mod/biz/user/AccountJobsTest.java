package com.renrotix.app.mod.biz.user;

import android.content.Intent;
import android.widget.CheckBox;

import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.mod.biz.user.view.login.LoginActivity;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static com.renrotix.app.mod.biz.user.AccountScreens.click;
import static com.renrotix.app.mod.biz.user.AccountScreens.openNext;
import static com.renrotix.app.mod.biz.user.AccountScreens.passwordLoginPause;
import static com.renrotix.app.mod.biz.user.AccountScreens.route;
import static com.renrotix.app.mod.biz.user.AccountScreens.tip;
import static com.renrotix.app.mod.biz.user.AccountScreens.type;
import static com.renrotix.app.mod.biz.user.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;

/** The account jobs of issue 16, each run as a user runs it, from where the app opens it. */
@RunWith(StandInTestRunner.class)
public class AccountJobsTest {

    @Before
    public void signedOut() {
        AppTools.setCurrUser("");
    }

    @Test
    public void passwordLogin() throws Exception {
        route("userCenter_home_toLogin");
        LoginActivity login = openNext(LoginActivity.class);
        type(login.findViewById(R.id.uet_phone), "13800000000");
        type(login.findViewById(R.id.upet_password), "demo1234");
        ((CheckBox) login.findViewById(R.id.cb_privaty)).setChecked(true);
        passwordLoginPause();
        click(login, R.id.tv_login);
        waitFor(() -> "演示用户".equals(AppTools.getCurrUser().getNickName()));
        assertEquals(1001, AppTools.getCurrUser().getUid());
        assertEquals("登录成功", tip());
    }
}
