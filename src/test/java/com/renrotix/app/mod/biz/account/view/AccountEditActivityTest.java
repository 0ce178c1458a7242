/*
 * Edits the user name and nickname through the edit screens opened from the account rows. save
 * taps the row, types into the new screen and taps 保存, then returns that screen so a test can wait
 * for it to finish or type again. One test saves both values and checks the toasts, the server's
 * fields and the refreshed rows. The other feeds invalid input and checks that no update request
 * was sent. putBack restores wz_demo and 演示用户 in the server's store after each test.
 */
package com.renrotix.app.mod.biz.account.view;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import static com.renrotix.app.mod.biz.mine.MineScreens.*;
import static org.junit.Assert.assertEquals;

@RunWith(StandInTestRunner.class)
public class AccountEditActivityTest {

    @Before
    public void setUp() {
        signedOut();
    }

    @After
    public void putBack() {
        area().setUserField(UID, "username", "wz_demo");
        area().setUserField(UID, "nick", "演示用户");
    }

    /** Types text into the edit screen opened from the account row and taps 保存. */
    private static Activity save(View page, String rowLabel, int field, String text) {
        // Each row tap opens a fresh edit screen, which startNext brings up.
        row(page, rowLabel).performClick();
        Activity edit = startNext();
        ((EditText) edit.findViewById(field)).setText(text);
        tap(edit.findViewById(R.id.tv_submit));
        return edit;
    }

    @Test
    public void userNameAndNicknameAreSavedAndShown() {
        final View page = AccountActivityTest.openAccount().findViewById(R.id.tbv);
        // Keeps the controller of the account screen just opened, so it can be paused and resumed
        // around the edits.
        ActivityController<? extends Activity> account = lastController;
        waitFor("rows", () -> "wz_demo".equals(rightText(page, "用户名")));

        // Paused while the edit screens cover it, as Android would do.
        account.pause();
        final Activity editName = save(page, "用户名", R.id.et_username, "trader8");
        // A successful save closes the edit screen, so its finishing marks the server's answer.
        waitFor("name saved", editName::isFinishing);
        assertEquals("用户名修改成功", lastToast());
        assertEquals("trader8", area().userField(UID, "username"));

        final Activity editNick = save(page, "昵称", R.id.et_nickname, "老股民阿明");
        waitFor("nickname saved", editNick::isFinishing);
        assertEquals("资料修改成功", lastToast());
        assertEquals("老股民阿明", area().userField(UID, "nick"));

        // On resume the account screen must re-read the user and show both new values.
        account.resume();
        waitFor("rows show the new values", () -> "trader8".equals(rightText(page, "用户名"))
                && "老股民阿明".equals(rightText(page, "昵称")));
        assertEquals("老股民阿明", AppTools.getCurrUser().getNickName());
    }

    @Test
    public void emptyShortAndReservedNamesAreRefused() {
        View page = AccountActivityTest.openAccount().findViewById(R.id.tbv);
        // The request counts taken here must be unchanged at the end, showing that every rejection
        // happened in the app, before any request.
        int names = count("/user/updateusername/");
        int infos = count("/user/updateinfo/");

        Activity edit = save(page, "用户名", R.id.et_username, "");
        assertEquals("请输入您的用户名", lastToast());
        // "abcd" has four characters, one below the minimum of five.
        setText(edit, R.id.et_username, "abcd");
        assertEquals("用户名应5--10个字符", lastToast());
        setText(edit, R.id.et_username, "中文名字很长了");   // 14 by the app's count: Chinese counts 2
        assertEquals("用户名应5--10个字符", lastToast());
        // The wz_ prefix is refused even though the length, nine characters, is within range.
        setText(edit, R.id.et_username, "wz_abcdef");
        assertEquals("不能以数字、_、wz_开头", lastToast());
        setText(edit, R.id.et_username, "_abcdef");
        assertEquals("不能以数字、_、wz_开头", lastToast());

        Activity nick = save(page, "昵称", R.id.et_nickname, "");
        assertEquals("请输入您的昵称", lastToast());
        // "abc" has three characters, below the nickname minimum of four.
        setText(nick, R.id.et_nickname, "abc");
        assertEquals("昵称应4-16个字符", lastToast());

        assertEquals(names, count("/user/updateusername/"));
        assertEquals(infos, count("/user/updateinfo/"));
        assertEquals("wz_demo", area().userField(UID, "username"));
    }

    /**
     * Retypes into an edit screen already open and submits again, without starting a new screen.
     */
    private static void setText(Activity edit, int field, String text) {
        ((EditText) edit.findViewById(field)).setText(text);
        tap(edit.findViewById(R.id.tv_submit));
    }
}
