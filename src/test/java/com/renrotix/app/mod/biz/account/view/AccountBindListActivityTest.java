/*
 * Drives the 账号与安全 bind list, reached from the 我的 tab through 设置. In the stub server's store, the
 * user starts with only WeChat (platform 2) bound, as the initial assertions show. The tests
 * unbind WeChat, try to bind QQ and Weibo when their sign-in services are absent, and unbind a
 * WeChat binding the server has already dropped. putBack binds platform 2 again after any test
 * that removed it.
 */
package com.renrotix.app.mod.biz.account.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.renrotix.app.mod.biz.mine.MineScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(StandInTestRunner.class)
public class AccountBindListActivityTest {

    @Before
    public void setUp() {
        signedOut();
    }

    @After
    public void putBack() {
        // Adds the binding only when it is missing, so a test that never unbound it does not get a
        // second entry.
        if (!area().boundPlats(UID).contains(2)) {
            area().addBind(UID, 2);
        }
    }

    /** 账号与安全 as the user reaches it: 我的 tab, 设置, 账号与安全. */
    private static View openBindList() {
        login();
        row(openMineTab().findViewById(R.id.tbv), "设置").performClick();
        // Each row tap starts a new screen, which startNext brings up before the next row can be
        // found.
        Activity setting = startNext();
        row(setting.findViewById(R.id.tbv), "账号与安全").performClick();
        return startNext().findViewById(R.id.tbv);
    }

    @Test
    public void listShowsTheBindingsAndUnbindRemovesOne() {
        final View page = openBindList();
        waitFor("bind list", () -> "已绑定".equals(rightText(page, "微信")));
        assertEquals("未绑定", rightText(page, "QQ"));
        assertEquals("未绑定", rightText(page, "微博"));
        assertEquals("wz_demo", rightText(page, "用户名"));

        row(page, "微信").performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否解除与微信绑定？", ((TextView) confirm.findViewById(R.id.tv_text)).getText().toString());
        tap(confirm.findViewById(R.id.tv_confirm));
        waitFor("unbound", () -> "未绑定".equals(rightText(page, "微信")));
        // An empty list shows that WeChat was the only binding and that the server really dropped
        // it.
        assertEquals(Collections.emptyList(), area().boundPlats(UID));

        // binding it again needs the WeChat app, which is not on this device
        row(page, "微信").performClick();
        idle();
        // The row tap gives only this toast; the row still reads 未绑定 before it, and the tap is
        // checked for nothing else.
        assertEquals("请先安装微信应用", lastToast());
    }

    @Test
    public void bindingThroughAbsentSignInServicesSaysItFailed() {
        final View page = openBindList();
        waitFor("bind list", () -> "未绑定".equals(rightText(page, "QQ")));
        // Counts the toasts already shown, so each wait below waits for exactly one new answer:
        // before + 1 for QQ, then before + 2 for Weibo.
        int before = ShadowToast.shownToastCount();

        row(page, "QQ").performClick();
        waitFor("QQ answer", () -> ShadowToast.shownToastCount() > before);
        String qq = lastToast();
        // The toast text is the failure message, so a wrong answer shows up in the report.
        assertTrue(qq, qq.startsWith("onError"));

        row(page, "微博").performClick();
        waitFor("Weibo answer", () -> ShadowToast.shownToastCount() > before + 1);
        String wb = lastToast();
        assertTrue(wb, wb.startsWith("Auth error"));

        assertEquals("未绑定", rightText(page, "QQ"));
        assertEquals("未绑定", rightText(page, "微博"));
        // Neither failed attempt may change the server's bindings, which stay at platform 2 alone.
        assertEquals(Collections.singletonList(2), area().boundPlats(UID));
    }

    @Test
    public void unbindingWhatIsNoLongerBoundIsRefused() {
        final View page = openBindList();
        waitFor("bind list", () -> "已绑定".equals(rightText(page, "微信")));
        area().removeBind(UID, 2);   // unbound meanwhile elsewhere
        row(page, "微信").performClick();
        idle();
        // Confirms the unbind, whose request the server now refuses.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        waitFor("refusal", () -> "发生错误".equals(lastToast()));
        // After the refusal the row keeps its old 已绑定 state.
        assertEquals("已绑定", rightText(page, "微信"));
    }
}
