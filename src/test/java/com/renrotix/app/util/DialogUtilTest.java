/*
 * Opens home through PopupTestKit with a signed-in user, removes the active network, and taps the
 * first tab, which must raise DialogUtil's network-error dialog. The test checks the dialog's
 * text, its minimum width, and that the confirm button closes it. closeAll after each test closes
 * whatever is still open.
 */
package com.renrotix.app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.renrotix.app.R;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import static com.renrotix.app.view.pw.PopupTestKit.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dialogs of DialogUtil where the app opens them. */
@RunWith(StandInTestRunner.class)
public class DialogUtilTest {

    @After
    public void close() {
        closeAll();
    }

    /** A tab tapped without a network shows the network-error dialog; 确定 closes it. */
    @Test
    public void tabWithoutNetworkShowsTheNetworkErrorDialog() throws Exception {
        signIn();
        // Static values that home reads; they are set before open so its first build sees them.
        BaseApplication.medalCount = 1;
        MainActivity.FragmentTabbarIndex = 2;
        MainActivity.isUseServerTabbarIndex = true;
        MainActivity home = open(MainActivity.class, new Intent(BaseApplication.getInstance(), MainActivity.class)).get();
        idle();
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a connectivity check finds the device offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        ViewGroup bar = home.findViewById(R.id.ll_tabbar_item);
        View item = bar.getChildAt(0);
        View normal = item.findViewById(R.id.ll_nomal_tabbar);
        // A tab item shows either a normal or a special layout, and the one that is visible gets
        // the tap.
        tap(normal.getVisibility() == View.VISIBLE ? normal : item.findViewById(R.id.ll_special_tabbar));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("1. 检查网络连接"));
        // The width must be at least 280 dp; at density 2.0, for example, the decor view must be
        // 560 px or wider.
        assertTrue(dialog.getWindow().getDecorView().getWidth() >= 280 * home.getResources().getDisplayMetrics().density);
        tap(dialog.findViewById(R.id.tv_confirm));
        assertFalse(dialog.isShowing());
    }
}
