/*
 * Drives ScanActivity under Robolectric with the FreshInstall application. One test checks the
 * toast shown when the camera cannot be opened. The other feeds decoded text straight into the
 * screen's scan callback and checks how the screen branches between showing the text and opening a
 * web page.
 */
package com.renrotix.app.util.scan;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renrotix.app.AppProcess;
import com.renrotix.app.FreshInstall;
import com.renrotix.app.R;
import com.renrotix.app.activity.CommonH5Activity;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInTestRunner.class)
@Config(application = FreshInstall.class)
public class ScanActivityTest {

    @Test
    public void withoutACameraTheScreenSaysSo() throws Exception {
        Robolectric.buildActivity(ScanActivity.class).setup();
        // Idling lets queued main-thread work, such as posting the toast, run before anything is
        // read.
        AppProcess.idle();
        // The toast uses a custom layout, so its text is read from the tips_msg view rather than
        // from the toast's own text.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg);
        assertEquals("打开相机出错！请检查是否开启权限！", text.getText().toString());
    }

    @Test
    public void aScannedLinkOpensAndOtherTextIsShownForCopying() throws Exception {
        ScanActivity screen = Robolectric.buildActivity(ScanActivity.class).setup().get();
        AppProcess.idle();
        // Clearing the started-activity queue means any intent found later comes from the scan
        // callback, not from setup.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // what the scanning view reports when it has read a code
        screen.onScanQRCodeSuccess("just some text");
        // Plain text starts nothing. It lands in tv_result, and the copy action is made visible.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("just some text", ((TextView) screen.findViewById(R.id.tv_result)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_copy).getVisibility());

        // A link instead starts CommonH5Activity with the link under the "url" extra, and the
        // scanner finishes itself.
        screen.onScanQRCodeSuccess("https://portal.example/sp1");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://portal.example/sp1", next.getStringExtra("url"));
        assertTrue(screen.isFinishing());
    }
}
