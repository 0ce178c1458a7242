/*
 * Simulates a tap on the up/down game result notice: a NOTIFICATION_OPENED intent goes to
 * MyJpushReceiver with the app marked open, and the test checks the GameNotificationActivity it
 * starts. The win value in the extra selects the title text. Each button finishes the screen.
 * Play-again and view-record open a CommonH5Activity with a game URL, except that play-again sends
 * the URL as a local broadcast instead when AppTools.isShowUpDownGame is set. Close opens nothing.
 */
package com.renrotix.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.quaromex.WzFramwork.mod.sdk.push.control.MyJpushReceiver;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static com.renrotix.app.activity.QuoteScreens.click;
import static com.renrotix.app.activity.QuoteScreens.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The up/down game result, opened by a tap on its push notice while the app is open. */
@RunWith(StandInTestRunner.class)
public class GameNotificationActivityTest {

    private static GameNotificationActivity tapResultNotice(int win) {
        // isOpenMain is set to true so the receiver handles the tap as if the app were already
        // open.
        BaseApplication.getInstance().isOpenMain = true;
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        // The extra is JSON with type award_updown2016_result and win 1 or 0, which selects the
        // winning or the losing title.
        push.putExtra("cn.jpush.android.EXTRA", "{\"type\":\"award_updown2016_result\",\"title\":\"涨跌竞猜\",\"win\":" + win + "}");
        push.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        // Called directly on a new receiver, after which openNext builds the activity the receiver
        // started.
        new MyJpushReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
        return openNext(GameNotificationActivity.class);
    }

    private static String title(GameNotificationActivity a) {
        return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void winShowsItsTextAndViewRecordOpensTheRecordPage() throws Exception {
        GameNotificationActivity a = tapResultNotice(1);
        assertEquals("恭喜您本次压中涨跌停！", title(a));
        click(a.findViewById(R.id.iv_check_record));
        assertTrue(a.isFinishing());
        CommonH5Activity page = openNext(CommonH5Activity.class);
        assertEquals(AppConstants.H5_GAME_NOTE_URL, page.getIntent().getStringExtra("url"));
    }

    @Test
    public void loseShowsItsTextPlayAgainOpensTheGameAndCloseCloses() throws Exception {
        GameNotificationActivity a = tapResultNotice(0);
        assertEquals("很遗憾,您本次没能押对！", title(a));
        click(a.findViewById(R.id.iv_next_play));
        assertTrue(a.isFinishing());
        assertEquals(AppConstants.H5_GAME_INDEX_URL, openNext(CommonH5Activity.class).getIntent().getStringExtra("url"));

        GameNotificationActivity again = tapResultNotice(0);
        click(again.findViewById(R.id.iv_close));
        assertTrue(again.isFinishing());
        // Idles so that a delayed start would show up, and none is expected after close.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withTheGameShownInTheAppPlayAgainHandsItsPageToTheGameAndOpensNoScreen() throws Exception {
        // With this flag set, play-again is expected to broadcast instead of starting a screen.
        // The finally block resets it.
        AppTools.isShowUpDownGame = true;
        final java.util.List<String> heard = new java.util.ArrayList<>();
        BroadcastReceiver game = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getStringExtra("url"));
            }
        };
        LocalBroadcastManager local = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // A local receiver for renrotix.UpDownGame records the url extra of each broadcast it
        // hears.
        local.registerReceiver(game, new IntentFilter("renrotix.UpDownGame"));
        try {
            GameNotificationActivity a = tapResultNotice(0);
            click(a.findViewById(R.id.iv_next_play));
            assertTrue(a.isFinishing());
            // Exactly one broadcast must arrive, carrying the game index URL.
            assertEquals(java.util.Collections.singletonList(AppConstants.H5_GAME_INDEX_URL), heard);
            assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            // Unregistered and the flag reset even when an assertion fails, because both are
            // process-wide.
            local.unregisterReceiver(game);
            AppTools.isShowUpDownGame = false;
        }
    }
}
