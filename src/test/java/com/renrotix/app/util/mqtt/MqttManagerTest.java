/*
 * Drives a signed-in session against the stub server's MQTT broker and checks what the app does
 * with the feed. Each test creates a fresh account, opens the home screen, marks it as the running
 * top task, then polls the broker until one of the user's clients holds both user topics. The
 * first test publishes an experience message and expects the share popup with the reward. The
 * second withdraws the user's tokens and expects one new token request, a new client on the topics
 * and the old client's subscriptions dropped.
 */
package com.renrotix.app.util.mqtt;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrotix.app.AppProcess;
import com.renrotix.app.FreshInstall;
import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.view.pw.member.popupwindow.PW_ShareSuccess;
import com.renrotix.stubserver.BackgroundArea;
import com.renrotix.stubserver.StandInTestRunner;
import com.renrotix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The MQTT feed of a signed-in user, with the stand-in's broker on loopback. */
@RunWith(StandInTestRunner.class)
@Config(application = FreshInstall.class)
public class MqttManagerTest {

    /**
     * The broker-side area of the stub server, looked up again on each call.
     */
    private static BackgroundArea feed() throws Exception {
        return StubServer.shared().area(BackgroundArea.class);
    }

    /** A new user signed in, then the home screen opened as the splash opens it, in front. */
    private static int homeOfNewUser() throws Exception {
        BaseApplication app = BaseApplication.getInstance();
        SharedPreferencesUtils.setParam(app, "sp_show_policy", true);
        // A distinct phone number per account: for nanoTime 123456789012 the remainder is
        // 56789012, plus 100000000 gives 156789012, so the number is 139156789012.
        int uid = StubServer.shared().state().addAccount("139" + (System.nanoTime() % 100000000L + 100000000L), "abc123456");
        String token = StubServer.shared().state().openSession(uid);
        AppTools.setCurrUser("{\"uid\":" + uid + ",\"token\":\"" + token + "\"}");
        BizRouteMain.getInstance().shortLinkJumpPage(app, new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                "advertisementScreenOpen_toHome");
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(home, MainActivity.class);
        // Robolectric's activity manager then reports this task list, so code asking for the
        // running top activity sees the home screen.
        shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        return uid;
    }

    /** The user's clients on the broker that hold a valid token and subscribed both feed topics. */
    private static List<String> subscribedClients(int uid) throws Exception {
        List<String> out = new java.util.ArrayList<>();
        for (Map.Entry<String, List<String>> c : feed().feedClients(uid).entrySet()) {
            // Both topics are required; for uid 7, a client holding only view/7 is skipped.
            if (c.getValue().containsAll(Arrays.asList("view/" + uid, "secret/" + uid))) {
                out.add(c.getKey());
            }
        }
        return out;
    }

    private static PopupWindow shownPopup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Returns null unless the latest popup is still on screen, so the instanceof check fails
        // until the popup actually shows.
        return p != null && p.isShowing() ? p : null;
    }

    @Test
    public void theFeedConnectsWithTheTokenSubscribesAndAShareMessageShowsItsPopup() throws Exception {
        int uid = homeOfNewUser();
        AppProcess.waitFor("a client that uploaded its token and subscribed", 5000, () -> subscribedClients(uid).size() == 1);
        String client = subscribedClients(uid).get(0);
        // The token the client uploaded must begin with mq, the uid and a dash, e.g. mq7- for uid
        // 7.
        assertTrue(feed().uploadedTokens().get(client).startsWith("mq" + uid + "-"));

        feed().publishToUser(uid, "{\"mark\":\"user/Power\",\"type\":\"exp\",\"info\":{\"number\":" + uid
                + ",\"type\":\"add\",\"message\":[{\"name\":\"des\",\"value\":\"share\"},"
                + "{\"name\":\"exp\",\"value\":\"5\"},{\"name\":\"seed\",\"value\":\"2\"}]}}");
        AppProcess.waitFor("the share popup", 5000, () -> shownPopup() instanceof PW_ShareSuccess);
        // The popup shows the exp value of the message, 5, as +5.
        assertEquals("+5", ((TextView) shownPopup().getContentView().findViewById(R.id.tv_grass_count)).getText().toString());
    }

    @Test
    public void aTokenInvalidNoticeFetchesANewTokenAndSubscribesAgain() throws Exception {
        int uid = homeOfNewUser();
        AppProcess.waitFor("the first client", 5000, () -> subscribedClients(uid).size() == 1);
        String first = subscribedClients(uid).get(0);
        // Baseline over the whole log, taken before the withdraw, so exactly one more token
        // request is expected afterwards.
        int tokens = count("/message/token/");

        feed().withdrawMqttTokens(uid);
        AppProcess.waitFor("a new client with a new token", 5000,
                () -> subscribedClients(uid).size() == 1 && !subscribedClients(uid).get(0).equals(first));
        assertEquals(tokens + 1, count("/message/token/"));
        AppProcess.waitFor("the first client to let go of its topics", 5000, () -> feed().topicsOf(first).isEmpty());
    }

    /**
     * Counts every logged GET with the path, not just those after an index; callers compare
     * against an earlier baseline.
     */
    private static int count(String path) throws Exception {
        int n = 0;
        for (String r : StubServer.shared().state().requests()) {
            n += r.startsWith("GET " + path) ? 1 : 0;
        }
        return n;
    }
}
