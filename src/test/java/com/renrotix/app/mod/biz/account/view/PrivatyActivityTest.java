/*
 * Opens the privacy screen from 我的 → 设置 → 隐私 and toggles the 好友验证 switch. The switch starts off
 * once the server's /friend/config/ answer has been applied. Each toggle is saved on the server:
 * on stores 1, and off stores 2.
 */
package com.renrotix.app.mod.biz.account.view;

import android.app.Activity;
import android.view.View;

import com.renrotix.app.R;
import com.renrotix.app.view.SwitchView;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static com.renrotix.app.mod.biz.mine.MineScreens.*;
import static org.junit.Assert.assertEquals;

@RunWith(StandInTestRunner.class)
public class PrivatyActivityTest {

    @Before
    public void setUp() {
        signedOut();
    }

    @Test
    public void friendVerificationSwitchSaves() {
        login();
        row(openMineTab().findViewById(R.id.tbv), "设置").performClick();
        Activity setting = startNext();
        row(setting.findViewById(R.id.tbv), "隐私").performClick();
        final View page = startNext().findViewById(R.id.tbv_privaty);
        final SwitchView verify = switchOf(page, "好友验证");
        // The switch is read only after the config answer has come in.
        waitFor("setting read", () -> count("/friend/config/") > 0);
        // Lets the answer update the switch on the main looper before its first state is checked.
        idle();
        assertEquals(false, verify.isOpened());

        verify.performClick();
        waitFor("switched on", verify::isOpened);
        // The server stores 1 for verification on; the next toggle must store 2 for off.
        assertEquals(1, area().needRequest(UID));

        verify.performClick();
        waitFor("switched off", () -> !verify.isOpened());
        assertEquals(2, area().needRequest(UID));
    }
}
