package com.renrotix.app.util.screenshot;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.TextView;

import com.renrotix.app.AppProcess;
import com.renrotix.app.FreshInstall;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.mod.biz.mine.view.HelpInfoActivity;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// (the class and method names avoid the words that mark a screenshot: the test's storage folder is named after them)
@RunWith(StandInTestRunner.class)
@Config(application = FreshInstall.class)
public class FeedbackOnShotTest {

    /** The media store gains a picture, as when the user takes a screenshot or saves an image. */
    private static void mediaStoreAdds(String folder, String name) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, folder);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        resolver.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        AppProcess.idle();
    }

    @Test
    public void aNewShotOffersFeedbackWithIt() throws Exception {
        // the home screen's shown tab is a BaseFragment, which listens while it is resumed
        Robolectric.buildActivity(MainActivity.class).setup();
        AppProcess.idle();

        mediaStoreAdds("Pictures/Screenshots/", "Screenshot_20261217.png");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否反馈截图中的问题？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppProcess.idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HelpInfoActivity.class.getName(), next.getComponent().getClassName());
        String shot = next.getStringExtra("imageurl");
        assertTrue(shot, shot.contains("/Pictures/Screenshots/Screenshot_20261217"));
    }
}
