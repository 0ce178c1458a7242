package com.quaromex.WzFramwork.mod.sdk.live;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;

import com.quaromex.WzFramwork.mod.sdk.live.play.view.VideoPlayerActivity;
import com.quaromex.WzFramwork.mod.sdk.live.push.view.PushActivity;
import com.quaromex.wzframwork.R;
import com.renrotix.app.AppProcess;
import com.renrotix.app.FreshInstall;
import com.renrotix.stubserver.StandInTestRunner;
import com.renrotix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The framework's live player and pusher screens, opened with the room page they are given. */
@RunWith(StandInTestRunner.class)
@Config(application = FreshInstall.class)
public class LiveScreensTest {

    private static String page(String name) throws Exception {
        return StubServer.shared().baseUrl() + "/live/" + name;
    }

    @Test
    public void thePlayerOpensItsRoomPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        intent.putExtra("pageUrl", page("room.html"));
        VideoPlayerActivity screen = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        AppProcess.idle();
        // the room page is loaded, then told the player is ready
        String js = shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:try {WZAppMQ.push({\"data\":{},\"name\":\"live.room.ready\""));
    }

    @Test
    public void aRoomThatCannotConnectAsksOnTheScreenThatShowsIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        intent.putExtra("pageUrl", page("room.html"));
        ActivityController<VideoPlayerActivity> first = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("LIVE_CANNOTCONNECT"));
        AppProcess.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the room closes with the question open; the next room asks on its own window
        first.get().finish();
        first.pause().stop().destroy();
        VideoPlayerActivity second = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("LIVE_CANNOTCONNECT"));
        AppProcess.idle();
        assertEquals(second, ShadowDialog.getLatestDialog().getOwnerActivity());
    }

    @Test
    public void thePusherWaitsForItsPermissionsThenOpensItsPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushActivity.class);
        intent.putExtra("pageUrl", page("push.html"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PushActivity screen = Robolectric.buildActivity(PushActivity.class, intent).setup().get();
        AppProcess.idle();
        assertEquals(page("push.html"), shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
