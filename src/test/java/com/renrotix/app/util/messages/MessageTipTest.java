/*
 * Signs in the seeded user, opens the home screen the way the splash does, and watches both the
 * badge on the last tab and the requests the stub server logs. Each check counts only requests
 * made after sign-in. The main looper's clock is pushed on two minutes at a time to fire the
 * periodic message and forum checks. After the user is cleared, the next tick must hide the badge
 * without asking for forum data.
 */
package com.renrotix.app.util.messages;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrotix.app.AppProcess;
import com.renrotix.app.FreshInstall;
import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.stubserver.StandInTestRunner;
import com.renrotix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The unread-message badge of the home tab bar and the forum-data timer. */
@RunWith(StandInTestRunner.class)
@Config(application = FreshInstall.class)
public class MessageTipTest {

    /** The seeded user: one unread message on the stand-in. */
    private static final int UID = 1001;

    /**
     * Counts logged GET requests whose line starts with the path, from index from onward; for
     * example, with 12 requests logged before the test and from = 12, only requests added
     * afterwards count.
     */
    private static int count(int from, String path) throws Exception {
        List<String> all = StubServer.shared().state().requests();
        int n = 0;
        for (int i = from; i < all.size(); i++) {
            n += all.get(i).startsWith("GET " + path) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void homeBadgeShowsTheUsersUnreadCountAndBothTimersAskAgainEveryTwoMinutes() throws Exception {
        BaseApplication app = BaseApplication.getInstance();
        SharedPreferencesUtils.setParam(app, "sp_show_policy", true);
        String token = StubServer.shared().state().openSession(UID);
        // The current user is stored as a JSON string of the uid and the session token the server
        // just opened, so later requests carry a valid session.
        AppTools.setCurrUser("{\"uid\":" + UID + ",\"token\":\"" + token + "\"}");
        // Log size before the home screen opens, so requests from earlier tests are left out.
        int from = StubServer.shared().state().requests().size();

        // the home screen as the splash opens it
        BizRouteMain.getInstance().shortLinkJumpPage(app, new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                "advertisementScreenOpen_toHome");
        // The router only starts the activity, so the intent is taken from the shadow application
        // and handed to Robolectric to build the screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // the badge of the last tab, 我的
        View mine = ((ViewGroup) home.findViewById(R.id.ll_tabbar_item)).getChildAt(4);
        View badge = mine.findViewById(R.id.fl_tabbar_tip);
        TextView number = badge.findViewById(R.id.tv_tabbar_tip);
        AppProcess.waitFor("the unread badge", 5000,
                () -> badge.getVisibility() == View.VISIBLE && "1".equals(number.getText().toString()));
        AppProcess.waitFor("the forum data of the user", 5000, () -> count(from, "/discuz/selfhave/") == 1);

        int before = count(from, "/message/total/");
        // Advances the main looper's clock by two minutes, so tasks delayed by that interval run
        // without real waiting.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // Measured against the count taken just before the tick, so any further request passes.
        AppProcess.waitFor("MESSAGE_TOTAL again", 5000, () -> count(from, "/message/total/") > before);
        AppProcess.waitFor("the forum data again", 5000, () -> count(from, "/discuz/selfhave/") == 2);

        // signed out meanwhile: the next check hides the badge, and the forum data is not asked
        AppTools.setCurrUser("");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        AppProcess.waitFor("the badge to go", 5000, () -> badge.getVisibility() == View.GONE);
        // Still two: the tick after sign-out made no forum-data request.
        assertEquals(2, count(from, "/discuz/selfhave/"));
    }
}
