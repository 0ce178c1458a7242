/*
 * Drives the account screen as a user reaches it: signed out before each test, then signed in, the
 * 我的 tab opened and the avatar tapped. The tests save a birthday through the date picker, log out
 * through the confirmation dialog, and try a future birthday. Each result is checked in three
 * places: the row's right-hand text, the stub server's stored user fields, and AppTools' current
 * user. putBack writes the birthday back to 1990-01-01 after every test, so each test starts from
 * the same stored user.
 */
package com.renrotix.app.mod.biz.account.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import static com.renrotix.app.mod.biz.mine.MineScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(StandInTestRunner.class)
public class AccountActivityTest {

    @Before
    public void setUp() {
        signedOut();
    }

    /** The account screen as the user reaches it: 我的 tab, tap on the avatar. */
    static Activity openAccount() {
        login();
        MainActivity main = openMineTab();
        // The avatar is tapped only once the user info has arrived, which the nickname 演示用户 shows.
        waitFor("user info", () -> "演示用户".equals(AppTools.getCurrUser().getNickName()));
        main.findViewById(R.id.rl_avatar).performClick();
        // Pauses the home screen as Android does when a new screen covers it; the logout test
        // resumes it later through the same controller.
        mainController.pause();
        return startNext();
    }

    @After
    public void putBack() {
        area().setUserField(UID, "birthday", "1990-01-01");
    }

    @Test
    public void rowsShowTheUserAndBirthdaySaves() {
        final View page = openAccount().findViewById(R.id.tbv);
        waitFor("rows", () -> "wz_demo".equals(rightText(page, "用户名")));
        assertEquals("演示用户", rightText(page, "昵称"));
        assertEquals("男", rightText(page, "性别"));
        assertEquals("1990-01-01", rightText(page, "生日"));
        waitFor("real name state", () -> "未认证".equals(rightText(page, "个人实名认证")));

        row(page, "生日").performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so (1992, 4, 9) is 9 May and the row must read
        // 1992-05-09.
        picker.updateDate(1992, 4, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("birthday row", () -> "1992-05-09".equals(rightText(page, "生日")));
        // the wait dialog stood while the change went to the server, and is gone with the answer
        Dialog wait = ShadowDialog.getLatestDialog();
        assertEquals("数据更新中，请等待...", ((TextView) wait.findViewById(R.id.tv_msg)).getText().toString());
        assertFalse(wait.isShowing());
        // The new date must reach the server's store and the in-app user alike, not only the row.
        assertEquals("1992-05-09", area().userField(UID, "birthday"));
        assertEquals("1992-05-09", AppTools.getCurrUser().getBirthday());
    }

    @Test
    public void logoutClearsTheUserAndMineShowsLoggedOut() {
        final Activity account = openAccount();
        account.findViewById(R.id.btn_logout).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确定要退出账号吗？", ((TextView) confirm.findViewById(R.id.tv_text)).getText().toString());
        tap(confirm.findViewById(R.id.tv_confirm));
        // The test treats uid 0 as the sign of no current user.
        waitFor("logout", () -> AppTools.getCurrUser().getUid() == 0);
        waitFor("account screen closed", account::isFinishing);

        // Resuming the home screen makes it redraw its header for the signed-out state.
        mainController.resume();
        final MainActivity main = mainController.get();
        waitFor("logged-out header", () -> main.findViewById(R.id.tv_toLogin).isShown());
        assertEquals("|", ((TextView) main.findViewById(R.id.tv_uname)).getText().toString());
        assertEquals("0", ((TextView) main.findViewById(R.id.tv_gold_num)).getText().toString());
        // The logout must also have been sent to the server, not only cleared locally.
        assertTrue(count("/passport/logout/") > 0);
    }

    @Test
    public void aBirthdayInTheFutureIsRefused() {
        final View page = openAccount().findViewById(R.id.tbv);
        waitFor("rows", () -> "1990-01-01".equals(rightText(page, "生日")));
        // Records the request count first, so the test can wait for this update's request and its
        // answer.
        int asks = count("/user/updateinfo/");
        row(page, "生日").performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // January 1 of next year is in the future whatever day the test runs, since month 0 is
        // January.
        picker.updateDate(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("answer", () -> count("/user/updateinfo/") > asks);
        // The answer is handled on the main looper, so it runs before the rows are read.
        idle();
        // The row, the server's store and the current user all keep 1990-01-01.
        assertEquals("1990-01-01", rightText(page, "生日"));
        assertEquals("1990-01-01", area().userField(UID, "birthday"));
        assertEquals("1990-01-01", AppTools.getCurrUser().getBirthday());
    }
}
