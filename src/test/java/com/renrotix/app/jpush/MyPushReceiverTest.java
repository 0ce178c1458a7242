/*
 * Checks that a JPush custom message becomes a news notification. deliver broadcasts the message
 * the way JPush hands it on, runs the main looper so the receiver has finished, and returns the
 * notification manager's shadow for inspection. One test reads the notification's ticker and the
 * intent it opens. The other feeds bad extras and expects no notification.
 */
package com.renrotix.app.jpush;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.quaromex.WzFramwork.mod.sdk.push.control.MyJPushService;
import com.renrotix.app.mod.biz.intelligence.view.NewsDetailActivity;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The push receiver: a custom message (its JSON extras) becomes a notification that opens the news. */
@RunWith(StandInTestRunner.class)
public class MyPushReceiverTest {

    /**
     * Broadcasts json as the message's extras and returns the shadow of the app's notification
     * manager, read only after the looper has run.
     */
    static ShadowNotificationManager deliver(String json) {
        Application app = RuntimeEnvironment.getApplication();
        // as JPush hands on a custom message: by its action, to the app's package
        Intent message = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app.getPackageName()).setPackage(app.getPackageName());
        message.putExtra(JPushInterface.EXTRA_EXTRA, json);
        app.sendBroadcast(message);
        // The broadcast is handled on the main looper, so without this idle the manager would
        // still be empty when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void customMessageBecomesANotificationOpeningTheNews() {
        // JPush finds the app's service by its action
        Application app = RuntimeEnvironment.getApplication();
        // The manifest must declare MyJPushService for the SERVICE action in this package;
        // otherwise resolveService returns null and the dereference fails.
        assertEquals(MyJPushService.class.getName(), app.getPackageManager().resolveService(
                new Intent("cn.jpush.android.intent.SERVICE").setPackage(app.getPackageName()), 0).serviceInfo.name);
        ShadowNotificationManager nm = deliver("{\"title\":\"快讯\",\"summary\":\"两市高开\",\"newsId\":\"12345678901\"}");
        // The test expects notification id 345678901, the last nine digits of the newsId
        // 12345678901, which does not fit in an int as a whole.
        Notification n = nm.getNotification(345678901);
        assertNotNull(n);
        assertEquals("快讯", n.tickerText.toString());
        // The saved intent is the one the tap on the notification would fire.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("12345678901", open.getStringExtra("newsId"));
    }

    @Test
    public void malformedMessageShowsNothing() {
        // An unclosed brace makes the extras unparseable, and no notification may follow.
        ShadowNotificationManager nm = deliver("{\"title\":\"快讯\"");
        assertEquals(0, nm.size());
        // A newsId that is not all digits, here "abc", also gives no notification.
        assertEquals(0, deliver("{\"title\":\"快讯\",\"summary\":\"两市高开\",\"newsId\":\"abc\"}").size());
    }
}
