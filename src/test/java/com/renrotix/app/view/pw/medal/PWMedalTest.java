/*
 * Tests PW_Medal, the popup a signed-in user gets when a screen resumes and the server lists new
 * medals. Each test signs in and resets BaseApplication.medalCount to 0 so the next resume asks
 * /medal/newlist/ again. Medals are seeded through PopupArea on the StubServer, and
 * SettingActivity is opened to trigger the request. medalCount reads 1 once the request has been
 * made, and request counts taken after mark() show which medal calls went out.
 */
package com.renrotix.app.view.pw.medal;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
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
import static org.junit.Assert.assertTrue;

/** The new-medal popup a signed-in user meets when a screen resumes. */
@RunWith(StandInTestRunner.class)
public class PWMedalTest {

    @After
    public void close() {
        closeAll();
    }

    @Before
    public void start() {
        signIn();
        // Zero means this foreground visit has not asked for medals yet, so the next screen resume
        // makes the one request.
        BaseApplication.medalCount = 0;
    }

    /**
     * Resuming SettingActivity triggers the medal request. waitFor runs the looper for up to 30
     * seconds until the answer, delivered from a worker thread, shows the popup.
     */
    private PW_Medal resumeAScreen() throws Exception {
        open(SettingActivity.class, new Intent(BaseApplication.getInstance(), SettingActivity.class));
        assertTrue("medal popup shown", waitFor(() -> shownPopup() instanceof PW_Medal));
        return (PW_Medal) shownPopup();
    }

    private static String title(PopupWindow p) {
        return ((TextView) p.getContentView().findViewById(R.id.tv_title)).getText().toString();
    }

    /** A new medal shows on resume; 立即佩戴 wears it on the server and says so. */
    @Test
    public void wearsANewMedal() throws Exception {
        // Medal 12 is awarded but not yet worn, so the submit button sends a wear request.
        area().award(UID, 12);
        PW_Medal pw = resumeAScreen();
        assertEquals("笔耕不辍", title(pw));
        tap(pw.getContentView().findViewById(R.id.bt_submit));
        // The wear request reaches the server asynchronously, so the check polls PopupArea until
        // medal 12 is reported worn.
        assertTrue("worn on the server", waitFor(() -> area().wornMedal(UID) == 12));
        assertTrue(waitFor(() -> toastTexts().contains("【笔耕不辍】勋章佩戴成功")));
        assertFalse(pw.isShowing());
        assertEquals("asked once per visit to the foreground", 1, BaseApplication.medalCount);
    }

    /** Several new medals step one per tap; closing wears nothing, and a medal once shown is not shown again. */
    @Test
    public void closeStepsThroughAndWearsNothing() throws Exception {
        // With two new medals, the popup shows them one at a time, 12 before 13.
        area().award(UID, 12);
        area().award(UID, 13);
        int worn = area().wornMedal(UID);
        PW_Medal pw = resumeAScreen();
        assertEquals("笔耕不辍", title(pw));
        // Closing advances to the next medal instead of dismissing. Only closing the last one
        // hides the popup.
        tap(pw.getContentView().findViewById(R.id.iv_close));
        assertTrue(pw.isShowing());
        assertEquals("资深股友", title(pw));
        tap(pw.getContentView().findViewById(R.id.iv_close));
        assertFalse(pw.isShowing());
        assertEquals(worn, area().wornMedal(UID));

        // Resetting medalCount starts a new foreground visit. The mark ensures only the new
        // request is counted.
        BaseApplication.medalCount = 0;
        int from = mark();
        open(SettingActivity.class, new Intent(BaseApplication.getInstance(), SettingActivity.class));
        // Exactly one newlist request plus medalCount 1 shows the request has completed, so a
        // missing popup means nothing new was returned rather than nothing loaded yet.
        assertTrue(waitFor(() -> count(from, "/medal/newlist/") == 1 && BaseApplication.medalCount == 1));
        assertFalse("nothing new", shownPopup() instanceof PW_Medal);
    }

    /** A medal already worn shows 知道了 and sends no wear request. */
    @Test
    public void aWornMedalIsOnlyAcknowledged() throws Exception {
        // Medal 11 comes back as already worn, so the button shows the acknowledge label and
        // should send nothing.
        area().award(UID, 11);
        PW_Medal pw = resumeAScreen();
        TextView submit = pw.getContentView().findViewById(R.id.bt_submit);
        assertEquals("知道了", submit.getText().toString());
        int from = mark();
        tap(submit);
        // The real sleep and the idle give a wrong wear request time to reach the server before
        // /medal/onoff/ requests are counted.
        Thread.sleep(300);
        idle();
        assertEquals(0, count(from, "/medal/onoff/"));
        assertFalse(pw.isShowing());
    }

    /** A session the server no longer knows: the error-code toast from errorprompt, no popup. */
    @Test
    public void expiredSessionShowsTheErrorToast() throws Exception {
        // A token the server never issued makes the newlist request fail as an expired session.
        AppTools.setCurrUser("{\"uid\":" + UID + ",\"token\":\"expired\"}");
        int from = mark();
        open(SettingActivity.class, new Intent(BaseApplication.getInstance(), SettingActivity.class));
        assertTrue(waitFor(() -> count(from, "/medal/newlist/") == 1 && BaseApplication.medalCount == 1));
        // The toast text comes from the error-prompt lookup for the server's error code.
        assertTrue(toastTexts().contains("登录已失效，请重新登录"));
        assertFalse(shownPopup() instanceof PW_Medal);
    }

    /** Signed out, no screen asks for medals. */
    @Test
    public void signedOutAsksNothing() throws Exception {
        // An empty current user means signed out. The sleep and idle give any request time to be
        // sent before the count, which must stay zero.
        AppTools.setCurrUser("");
        int from = mark();
        open(SettingActivity.class, new Intent(BaseApplication.getInstance(), SettingActivity.class));
        Thread.sleep(300);
        idle();
        assertEquals(0, count(from, "/medal/newlist/"));
    }
}
