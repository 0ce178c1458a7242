/*
 * Follows VideoTestActivity's two buttons to the screens they start. The play button leads to
 * VideoPlayActivity, which is driven through surface creation and a play click against a source
 * registered with ShadowMediaPlayer. The record button first requests runtime permissions and,
 * once they are granted, starts VideoRecorderActivity. Each started intent is taken from the
 * application's queue and used to build the next screen, so the extras the first screen puts in
 * reach the second.
 */
package com.renrotix.app.util.video.activity;

import android.Manifest;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.SeekBar;

import com.renrotix.app.AppProcess;
import com.renrotix.app.FreshInstall;
import com.renrotix.app.R;
import com.renrotix.stubserver.StandInTestRunner;
import com.renrotix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInTestRunner.class)
@Config(application = FreshInstall.class)
public class VideoScreensTest {

    @Test
    public void theTestScreenOpensThePlayerWhichPlaysTheVideoFromTheStandIn() throws Exception {
        // the sample video, moved from the fixed IP the screen names onto the stand-in's host
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.shared().baseUrl()
                + "/17/video/sample.example/sample.flv"), new ShadowMediaPlayer.MediaInfo(12000, 0));

        VideoTestActivity test = Robolectric.buildActivity(VideoTestActivity.class).setup().get();
        test.findViewById(R.id.btn_video_play).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());

        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, next).setup().get();
        SurfaceView surface = player.findViewById(R.id.sfv_video_play);
        // Robolectric creates no real surface, so each registered SurfaceHolder callback is called
        // by hand, as a device would call it once the surface exists.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        player.findViewById(R.id.play).performClick();
        // After idling, the seek bar's maximum should take the 12000 ms duration, and the play
        // button should be disabled while playing.
        AppProcess.idle();

        assertEquals(12000, ((SeekBar) player.findViewById(R.id.sb_progress)).getMax());
        assertFalse(player.findViewById(R.id.play).isEnabled());
    }

    @Test
    public void recordingAsksForItsPermissionsThenOpensTheRecorderWhichFindsNoCamera() throws Exception {
        VideoTestActivity test = Robolectric.buildActivity(VideoTestActivity.class).setup().get();
        // Without granted permissions, the click starts the system permission request instead of
        // the recorder, and RECORD_AUDIO is the first permission asked for.
        test.findViewById(R.id.btn_video_record).performClick();
        // the system's permission dialog, not the recorder
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(test).getLastRequestedPermission().requestedPermissions[0]);

        // Granting every permission in VideoTestActivity.PERMISSIONS lets the second click go
        // straight to the recorder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(VideoTestActivity.PERMISSIONS);
        test.findViewById(R.id.btn_video_record).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoRecorderActivity.class.getName(), next.getComponent().getClassName());

        VideoRecorderActivity recorder = Robolectric.buildActivity(VideoRecorderActivity.class, next).setup().get();
        Button record = recorder.findViewById(R.id.btn_record);
        // The idle label is kept so the label after the click can be compared with it.
        String idle = record.getText().toString();
        record.performClick();
        // this machine has no camera: nothing is recorded and the button stays as it was
        assertEquals(idle, record.getText().toString());
    }
}
