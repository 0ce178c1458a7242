/*
 * Shows the home screen's campaign pop and checks what a tap on its picture does. The test queues
 * one dialog on the test server, signs in and sets static home-screen state, then opens
 * MainActivity and gives it window focus. Focus triggers the dialog fetch; the test waits for a
 * UnifiedPopupWindow to appear. It then waits for the picture to load, taps it, and checks three
 * things: one click report for that dialog, the pop's dismissal, and a CommonH5Activity launch
 * carrying the dialog's link.
 */
package com.renrotix.app.view.pw.unifiedpop;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrotix.app.activity.CommonH5Activity;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.view.pw.unifiedpop.view.UnifiedPopupWindow;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import static com.renrotix.app.view.pw.PopupTestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The unified campaign pop of the home screen. */
@RunWith(StandInTestRunner.class)
public class UnifiedPopTest {

    /**
     * JUnit runs this after every test, including a failed one.
     */
    @After
    public void close() {
        closeAll();
    }

    /** The home screen's focus fetches the pop of its tab's page; a tap on the picture reports 2 and opens its link. */
    @Test
    public void tapOnThePictureReportsAndOpensTheLink() throws Exception {
        // Dialog id 7401 reappears in the click report checked below as id=7401, and the second
        // URL is the link the opened screen must carry.
        server().state().addDialog(7401, "年终活动", 1, "https://img.cdn.example/pop/year.png",
                "https://app.example/pop/year", 1, 1);
        signIn();
        // These static fields are set before the activity is opened because the screen reads them
        // as it is built; with tab index 2 the fetch is expected to carry page=1.
        BaseApplication.medalCount = 1;
        MainActivity.FragmentTabbarIndex = 2;
        MainActivity.isUseServerTabbarIndex = true;
        ActivityController<MainActivity> home = open(MainActivity.class, new Intent(BaseApplication.getInstance(), MainActivity.class));
        // Marks the current point in the server's request log, so the counts below include only
        // requests made after it.
        int from = mark();
        home.windowFocusChanged(true);
        assertTrue("pop shown", waitFor(() -> shownPopup() instanceof UnifiedPopupWindow));
        // At least one rather than exactly one, so repeated fetches do not fail the test.
        assertTrue(count(from, "/message/dialog/fetch/?", "page=1") >= 1);

        UnifiedPopupWindow pop = (UnifiedPopupWindow) shownPopup();
        // Clears earlier starts so the next started activity read below is the one the tap
        // launches.
        shadowOf(BaseApplication.getInstance()).clearNextStartedActivities();
        ViewGroup root = (ViewGroup) ((ViewGroup) pop.getContentView()).getChildAt(0);
        // the picture, fetched from the stand-in, gives the pop its height: it can be seen and tapped
        ImageView picture = (ImageView) root.getChildAt(0);
        assertTrue("picture shown", waitFor(() -> picture.getDrawable() != null));
        // With UNSPECIFIED specs the image view can only report a positive height once its
        // drawable has loaded, which is what makes it tappable.
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertTrue(picture.getMeasuredHeight() > 0);
        tap(picture);
        // The report is sent asynchronously, hence the wait; requiring exactly 1 also catches a
        // duplicate report.
        assertTrue("click reported", waitFor(() -> count(from, "/message/dialog/actiondo/?", "id=7401", "action=2") == 1));
        assertFalse(pop.isShowing());
        Intent next = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://app.example/pop/year", next.getStringExtra("url"));
    }
}
