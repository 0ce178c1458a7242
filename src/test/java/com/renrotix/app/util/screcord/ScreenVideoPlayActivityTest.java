/*
 * Launches ScreenVideoPlayActivity twice. With an intent lacking a "path" extra it shows a
 * not-found toast. With a path that Robolectric's ShadowMediaPlayer knows, a play click starts
 * playback. ShadowMediaPlayer prepares only data sources registered with addMediaInfo, so the path
 * is registered before the second screen is built.
 */
package com.renrotix.app.util.screcord;

import android.content.Intent;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renrotix.app.AppProcess;
import com.renrotix.app.FreshInstall;
import com.renrotix.app.R;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static org.junit.Assert.assertEquals;

@RunWith(StandInTestRunner.class)
@Config(application = FreshInstall.class)
public class ScreenVideoPlayActivityTest {

    @Test
    public void playsTheRecordingItIsGivenAndSaysSoWhenThereIsNone() throws Exception {
        Robolectric.buildActivity(ScreenVideoPlayActivity.class, new Intent()).setup();
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg);
        assertEquals("找不到视频资源", tip.getText().toString());

        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "screen.mp4").getAbsolutePath();
        // MediaInfo(8000, 0) gives an 8000 ms duration with no preparation delay. The seek bar's
        // maximum is expected to equal that duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(8000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenVideoPlayActivity.class);
        intent.putExtra("path", path);
        ScreenVideoPlayActivity screen = Robolectric.buildActivity(ScreenVideoPlayActivity.class, intent).setup().get();
        Button play = screen.findViewById(R.id.play);
        play.performClick();
        // Idling lets the player's callbacks run on the main looper before the button label and
        // progress bar are checked.
        AppProcess.idle();

        assertEquals("暂停", play.getText().toString());
        assertEquals(8000, ((SeekBar) screen.findViewById(R.id.sb_progress)).getMax());
    }
}
