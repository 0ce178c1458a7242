/*
 * Checks what happens natively when a page publishes a message through page.pub. Each test opens a
 * fresh page, publishes one message, and looks at the side effect: the nav bar title, the
 * application's obtainBackStage flag and the script pushed on going to the background, the absence
 * of a started screen, or the audio focus taken and given back.
 */
package com.renrotix.app.mod.biz.device.control.event;

import android.content.Context;
import android.media.AudioManager;

import com.renrotix.app.R;
import com.renrotix.app.activity.H5Page;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.view.navbar.NavBar;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a page publishes (JsDevicePushDealer), through the bridge of an opened CommonH5Activity. */
@RunWith(StandInTestRunner.class)
public class JsDevicePushDealerTest {

    @Test
    public void pageInfoChangedSetsTheTitle() {
        H5Page page = H5Page.open("https://app.example/webview/v2/pub/");
        page.pub("webPageInfo.changed", "{\"pageTitle\":\"行情中心\"}");
        // The title is read back from the NavBar with id nb in the opened activity.
        assertEquals("行情中心", ((NavBar) page.activity.findViewById(R.id.nb)).getNavTitle().getText().toString());
    }

    @Test
    public void backstageObtainTurnsTheBackgroundPushOnAndOff() {
        H5Page page = H5Page.open("https://app.example/webview/v2/pub/");
        // show 1 sets the application-wide obtainBackStage flag, and show 0 later clears it.
        page.pub("backstage.obtain", "{\"show\":1}");
        assertTrue(BaseApplication.getInstance().obtainBackStage);
        page.exec("none", "{}");
        page.activity.foregroundToBackStage();
        String push = page.waitScript("notice.backStage");
        assertNotNull(push);
        // The push text is the failure message, so a mismatch shows what was pushed.
        assertTrue(push, push.contains("\"backStage\":1"));
        page.pub("backstage.obtain", "{\"show\":0}");
        assertFalse(BaseApplication.getInstance().obtainBackStage);
    }

    @Test
    public void openMiniProgramWithoutWeChatOpensNothing() {
        H5Page page = H5Page.open("https://app.example/webview/v2/pub/");
        // Clearing the started-activity queue first means nextStarted sees only screens opened by
        // this message.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        page.pub("rooter.openMiniProgram", "{\"miniAppId\":\"gh_0001\",\"path\":\"pages/index\"}");
        // no WeChat on the device: the request is not taken, no screen opens and the page stays
        assertNull(H5Page.nextStarted());
        assertFalse(page.activity.isFinishing());
    }

    @Test
    public void playVoiceTakesTheAudioFocusAndStopVoiceGivesItBack() {
        H5Page page = H5Page.open("https://app.example/webview/v2/pub/");
        ShadowAudioManager audio = shadowOf((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE));
        page.pub("voice.playVoice", "{\"msgId\":\"m3\"}");
        ShadowAudioManager.AudioFocusRequest focus = audio.getLastAudioFocusRequest();
        assertNotNull(focus);
        // Playing a voice asks for transient focus, not permanent focus.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, focus.durationHint);
        page.pub("voice.stopVoice", "{\"msgId\":\"m3\"}");
        // assertSame proves that stopVoice abandons focus with the very listener playVoice
        // registered.
        assertSame(focus.listener, audio.getLastAbandonedAudioFocusListener());
    }
}
