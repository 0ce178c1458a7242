/*
 * Checks recording and playing voice messages through a page's voice.* calls on Robolectric's
 * shadowed device. Before each test the recording permission is granted and every clip is made one
 * second long. speak() plays the microphone's part by writing bytes into the recorder's output
 * file and advancing the main looper. Recording tests drive start, pause, resume and stop, and
 * check the stop result. Playing tests advance time past the clip length and look for the
 * voice.playEnd push, or its absence.
 */
package com.renrotix.app.mod.biz.device.control.event;

import android.Manifest;
import android.media.MediaRecorder;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.renrotix.app.activity.H5Page;
import com.quaromex.WzFramwork.mod.biz.audio.serv.MediaRecordManager;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording and playing a voice message from a page (voice.*), through an opened CommonH5Activity. */
@RunWith(StandInTestRunner.class)
public class JsDeviceVoiceCallTest {

    @Before
    public void device() {
        // RECORD_AUDIO is granted up front so startRecord is not refused for want of the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the device's player knows every clip as one second long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The microphone's part: the recorder's output file gets sound while time passes. */
    private static void speak(byte[] sound, int seconds) throws Exception {
        // The recorder is read from the private mMediaRecorder field of the MediaRecordManager
        // singleton. Speak must therefore come after startRecord, once the recorder exists.
        Field f = MediaRecordManager.class.getDeclaredField("mMediaRecorder");
        f.setAccessible(true);
        MediaRecorder recorder = (MediaRecorder) f.get(MediaRecordManager.getInstance());
        // The bytes go to the path the recorder was given, so stopRecord finds a file with
        // content.
        FileOutputStream out = new FileOutputStream(shadowOf(recorder).getOutputPath());
        out.write(sound);
        out.close();
        // Advancing the main looper lets any timed tasks that fall due in those seconds run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void recordPauseResumeStop() throws Exception {
        H5Page page = H5Page.open("https://app.example/webview/v2/voice/");
        // maxDuration 60 keeps the three seconds spoken in this test well under the limit.
        assertEquals(0, page.callAndWait("voice.startRecord", "{\"maxDuration\":60,\"type\":\"amr\"}").getIntValue("errorCode"));
        speak(new byte[]{1, 2, 3, 4}, 2);
        assertEquals(0, page.callAndWait("voice.pauseRecord", "{}").getIntValue("errorCode"));
        assertEquals(0, page.callAndWait("voice.resumeRecord", "{}").getIntValue("errorCode"));
        speak(new byte[]{5, 6}, 1);
        // state 1 keeps the recording: the result must carry the type, non-empty audio and a size.
        JSONObject result = page.callAndWait("voice.stopRecord", "{\"state\":1}").getJSONObject("result");
        assertEquals("amr", result.getString("type"));
        assertTrue(result.getString("audio"), result.getString("audio").length() > 0);
        assertTrue(result.getString("size").length() > 0);
    }

    @Test
    public void cancelledRecordingGivesNothing() throws Exception {
        H5Page page = H5Page.open("https://app.example/webview/v2/voice/");
        page.callAndWait("voice.startRecord", "{\"maxDuration\":60,\"type\":\"amr\"}");
        speak(new byte[]{1, 2, 3}, 1);
        // state 0 discards the recording: audio is empty and duration is 0, although a second was
        // spoken.
        JSONObject result = page.callAndWait("voice.stopRecord", "{\"state\":0}").getJSONObject("result");
        assertEquals("", result.getString("audio"));
        assertEquals(0, result.getIntValue("duration"));
    }

    @Test
    public void playToTheEndPushesPlayEnd() {
        H5Page page = H5Page.open("https://app.example/webview/v2/voice/");
        // NO_WRAP keeps the Base64 on one line so it can sit inside the JSON string unescaped.
        String clip = android.util.Base64.encodeToString(new byte[]{7, 7, 7}, android.util.Base64.NO_WRAP);
        JSONObject reply = page.callAndWait("voice.playVoice", "{\"src\":\"" + clip + "\",\"palyType\":\"amr\",\"msgId\":\"m9\",\"place\":0}");
        assertEquals(0, reply.getIntValue("errorCode"));
        page.exec("none", "{}");
        // Two seconds pass the one-second length set in device(), so playback reaches its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String end = page.waitScript("voice.playEnd");
        // On failure the message lists every script the page received.
        assertNotNull(page.scripts.toString(), end);
        assertTrue(end, end.contains("m9"));
    }

    @Test
    public void pauseAndStopPlaying() {
        H5Page page = H5Page.open("https://app.example/webview/v2/voice/");
        String clip = android.util.Base64.encodeToString(new byte[]{8, 8}, android.util.Base64.NO_WRAP);
        page.callAndWait("voice.playVoice", "{\"src\":\"" + clip + "\",\"palyType\":\"amr\",\"msgId\":\"m1\",\"place\":0}");
        assertEquals(0, page.callAndWait("voice.pauseVoice", "{}").getIntValue("errorCode"));
        assertEquals(0, page.callAndWait("voice.stopVoice", "{}").getIntValue("errorCode"));
        page.exec("none", "{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Stopping before the end means no playEnd comes even after two seconds. scriptNow looks
        // once without waiting.
        assertEquals(null, page.scriptNow("voice.playEnd"));
    }
}
