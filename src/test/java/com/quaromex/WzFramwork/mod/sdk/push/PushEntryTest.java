package com.quaromex.WzFramwork.mod.sdk.push;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.quaromex.WzFramwork.base.EAppPhase;
import com.quaromex.WzFramwork.mod.sdk.push.control.MyJpushReceiver;
import com.quaromex.WzFramwork.mod.sdk.push.view.DeeplinkActivity;
import com.renrotix.app.AppProcess;
import com.renrotix.app.FreshInstall;
import com.renrotix.app.activity.GameNotificationActivity;
import com.renrotix.app.activity.SplashActivity;
import com.renrotix.app.mod.Mgr;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.mod.biz.intelligence.view.NewsDetailActivity;
import com.renrotix.stubserver.StandInTestRunner;
import com.renrotix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push entry points as the system starts them: the JPush broadcast, the Xiaomi push receiver and the vendor deep link. */
@RunWith(StandInTestRunner.class)
@Config(application = FreshInstall.class)
public class PushEntryTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Intent jpush(String action, String extra) {
        Intent intent = new Intent(action);
        intent.addCategory("com.renrotix.app");
        intent.setPackage("com.renrotix.app");
        intent.putExtra("cn.jpush.android.EXTRA", extra);
        intent.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        return intent;
    }

    private static void home() {
        Robolectric.buildActivity(MainActivity.class).setup();
        AppProcess.idle();
        shadowOf(app()).clearNextStartedActivities();
    }

    @Test
    public void openedNotificationOpensItsNews() throws Exception {
        home();
        app().sendBroadcast(jpush("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"nid\":\"100200\"}"));
        AppProcess.idle();

        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100200", next.getStringExtra("newsId"));
    }

    @Test
    public void receivedGameResultOpensTheGameScreenOnlyForThatType() throws Exception {
        home();
        app().sendBroadcast(jpush("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"nid\":\"100200\",\"title\":\"t\"}"));
        AppProcess.idle();
        assertNull(shadowOf(app()).getNextStartedActivity());

        app().sendBroadcast(jpush("cn.jpush.android.intent.NOTIFICATION_RECEIVED",
                "{\"type\":\"award_updown2016_result\",\"win\":1,\"title\":\"涨跌结果\"}"));
        AppProcess.idle();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(GameNotificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("win", -1));
    }

    @Test
    public void gameResultBeforeTheHomeScreenGoesThroughTheSplash() throws Exception {
        com.renrotix.app.base.BaseApplication.getInstance().isOpenMain = false;
        new MyJpushReceiver().onReceive(app(), jpush("cn.jpush.android.intent.NOTIFICATION_OPENED",
                "{\"type\":\"award_updown2016_result\",\"win\":0}"));
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isOpenGame", false));
        assertEquals(0, next.getIntExtra("GAMENOTIFICATION", -1));
    }

    @Test
    public void deepLinkTurnsItsCustomParameterIntoAJump() throws Exception {
        home();
        String custom = URLEncoder.encode("{\"type\":\"award_updown2016_result\",\"win\":1}", "utf-8");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("renrotix.app://push/deeplink?custom=" + custom));
        link.setClass(app(), DeeplinkActivity.class);
        DeeplinkActivity screen = Robolectric.buildActivity(DeeplinkActivity.class, link).setup().get();

        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(GameNotificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("win", -1));
        assertTrue(screen.isFinishing());
    }

    /** A Xiaomi phone once the privacy policy is agreed to (the app registers with Xiaomi push then). */
    private static void miui() {
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setBrand("Xiaomi");
        Mgr.getInstance().phase(EAppPhase.APP_PHASE_BORN);
        AppProcess.idle();
    }

    @Test
    public void xiaomiRegistrationIdIsSentWithTheLaunch() throws Exception {
        miui();
        String regId = app().getSharedPreferences("mipush_standin", 0).getString("regId", "");
        assertTrue(regId.length() > 0);
        AppProcess.waitFor("the launch with the Xiaomi id", 10000, () -> {
            for (String r : StubServer.shared().state().requests()) {
                if (r.startsWith("GET /client/launch/") && r.contains("pushType=miId") && r.contains("pushId=" + regId)) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void tappedXiaomiNotificationOpensItsUri() throws Exception {
        miui();
        shadowOf(app()).clearNextStartedActivities();
        // what Xiaomi push hands the app's receiver when its notification is tapped
        Intent tap = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE");
        tap.setPackage("com.renrotix.app");
        tap.putExtra("content", "renrotix.app://native/news/news_newsList_toNewsDetail?newsId=n1002");
        app().sendBroadcast(tap);
        AppProcess.idle();

        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("n1002", next.getStringExtra("newsId"));
    }
}
