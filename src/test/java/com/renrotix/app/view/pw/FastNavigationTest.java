/*
 * Tests the fast-navigation popup behind CommonH5Activity's floating button. Before each test, a
 * user signs in through PopupTestKit, a web page opens, and a broadcast asks for the button. Each
 * entry check then reopens PW_FastNavigation from the button, taps an entry found by its label,
 * and inspects the intent started. Screens are opened through PopupTestKit.open, so the @After
 * closeAll can pause, stop and tear them down and keep them from taking later broadcasts.
 */
package com.renrotix.app.view.pw;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.activity.CommonH5Activity;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.mine.view.SettingActivity;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import static com.renrotix.app.view.pw.PopupTestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fast-navigation panel of a web page's floating button. */
@RunWith(StandInTestRunner.class)
public class FastNavigationTest {

    @After
    public void close() {
        closeAll();
    }

    private CommonH5Activity page;

    /** A page that asks for the floating button (CALL_WZAPP_NAVIGATION_SHOW, show 1). */
    @Before
    public void start() {
        signIn();
        // A medalCount of 1 marks this foreground visit as already asked for medals, so no medal
        // popup replaces the navigation panel as the latest popup.
        BaseApplication.medalCount = 1;
        Intent intent = new Intent(BaseApplication.getInstance(), CommonH5Activity.class);
        intent.putExtra("url", "https://app.example/article/1");
        page = open(CommonH5Activity.class, intent).get();
        BaseApplication.getAppContext().sendBroadcast(
                new Intent(AppConstants.CALL_WZAPP_NAVIGATION_SHOW).putExtra("show", 1));
        // Idling lets the broadcast receiver run, so the floating button is visible before any
        // test taps it.
        idle();
    }

    private PW_FastNavigation openPanel() throws Exception {
        View button = page.findViewById(R.id.ll_fast_navigation);
        assertEquals(View.VISIBLE, button.getVisibility());
        tap(button);
        assertTrue(shownPopup() instanceof PW_FastNavigation);
        return (PW_FastNavigation) shownPopup();
    }

    /**
     * Depth-first search for the first TextView whose text equals name exactly, returning null
     * when no view matches.
     */
    private static View item(View v, String name) {
        if (v instanceof TextView && name.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = item(((ViewGroup) v).getChildAt(i), name);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private Intent tapItem(String name) throws Exception {
        PW_FastNavigation panel = openPanel();
        View v = item(panel.getContentView(), name);
        assertNotNull(name, v);
        // The label itself may carry no click listener, so the loop climbs to the nearest ancestor
        // that has one, the row a user would tap.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        // Clearing the queue makes getNextStartedActivity return the intent from this tap. The
        // panel must also have dismissed itself.
        shadowOf(BaseApplication.getInstance()).clearNextStartedActivities();
        tap(v);
        assertFalse(panel.isShowing());
        return shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
    }

    /** Each entry opens its place: the room, the one-minute list, the BBS tab, the settings. */
    @Test
    public void entriesOpenTheirPlaces() throws Exception {
        // Each tapItem reopens the panel, because the previous tap closed it.
        Intent room = tapItem("聊天室");
        assertEquals(CommonH5Activity.class.getName(), room.getComponent().getClassName());
        assertEquals("https://app.example/room/?roomId=1", room.getStringExtra("url"));

        assertEquals("https://app.example/webview/v2/oneminute/list/", tapItem("早盘指导").getStringExtra("url"));

        // The BBS entry leads to MainActivity rather than to a web page.
        Intent bbs = tapItem("讲股堂");
        assertEquals(com.renrotix.app.mod.biz.home.view.MainActivity.class.getName(), bbs.getComponent().getClassName());

        assertEquals(SettingActivity.class.getName(), tapItem("悬浮窗设置").getComponent().getClassName());
    }
}
