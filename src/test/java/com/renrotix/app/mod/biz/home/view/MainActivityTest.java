/*
 * Drives the home screen, MainActivity, under Robolectric against the shared stub server. The
 * tests cover the tab bar and tab switching, links routed in through the splash screen, audit mode
 * set by the server's released version, the privacy-policy popup, and the double-back exit. Each
 * test builds the screen with home(), then reads what a user would see: the visible tab titles and
 * the topmost shown fragment in the content frame. The server's request and device logs outlive a
 * single test, so each count is read against a mark taken before the action under test. The tests
 * expect the policy popup and audit mode on the first start under the FreshInstall application.
 */
package com.renrotix.app.mod.biz.home.view;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renrotix.app.AppProcess;
import com.renrotix.app.FreshInstall;
import com.renrotix.app.R;
import com.renrotix.app.activity.CommonH5Activity;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.activity.SplashActivity;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.find.view.FindFragment;
import com.renrotix.app.mod.biz.intelligence.view.NewsFragment;
import com.renrotix.app.mod.biz.mine.view.MineFragment;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.audit.AuditManager;
import com.renrotix.app.view.pw.policy.view.PW_Policy;
import com.renrotix.stubserver.StandInTestRunner;
import com.renrotix.stubserver.StubServer;
import com.renrotix.stubserver.StubState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInTestRunner.class)
@Config(application = FreshInstall.class)
public class MainActivityTest {

    /**
     * The server's state, read for its request log and device table; since these keep earlier
     * entries, tests compare sizes taken before and after an action.
     */
    private StubState stub;

    @Before
    public void setUp() throws Exception {
        stub = StubServer.shared().state();
    }

    /**
     * setup() runs the activity through create, start and resume; the focus change and the idle
     * then deliver the focus callback and run queued main-looper work, so the bar and the first
     * fragment exist before a test reads them.
     */
    private static ActivityController<MainActivity> home() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.windowFocusChanged(true);
        AppProcess.idle();
        return c;
    }

    /** The tab items of the bar, as the user reads them. */
    private static List<String> tabTitles(MainActivity home) {
        // Walks the bar's children in order, so the list matches the left-to-right order of the
        // tabs.
        LinearLayout bar = home.findViewById(R.id.ll_tabbar_item);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            titles.add(tabTitle(bar.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /** The visible one of the item's two title views (the special item shows the big one). */
    private static TextView tabTitle(View item) {
        // The big title counts only when both it and its container are VISIBLE. For example, an
        // item whose special container is GONE yields tv_nomal_tabbar even if tv_special_tabbar
        // itself is VISIBLE.
        TextView special = item.findViewById(R.id.tv_special_tabbar);
        return special.getVisibility() == View.VISIBLE
                && ((View) special.getParent()).getVisibility() == View.VISIBLE
                ? special : (TextView) item.findViewById(R.id.tv_nomal_tabbar);
    }

    /** The fragment the user sees: the topmost one shown in the content frame. */
    private static Fragment shown(MainActivity home) {
        // Keeps the last matching fragment in the manager's list, so when two are shown in
        // fl_content the later one is taken as topmost; gives null when none is shown.
        Fragment top = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_content && f.isAdded() && !f.isHidden()) {
                top = f;
            }
        }
        return top;
    }

    private static void tapTab(MainActivity home, int index) throws InterruptedException {
        View item = ((ViewGroup) home.findViewById(R.id.ll_tabbar_item)).getChildAt(index);
        // Without this pause the app's fast-click check could drop a tap that comes right after an
        // earlier one in the same test. The click goes to the title's parent, the view that holds
        // the item's listener.
        AppProcess.pastDoubleTapGuard();
        ((View) tabTitle(item).getParent()).performClick();
        AppProcess.idle();
    }

    private static boolean stored(String key, Object def, Object value) {
        // The expected value is the receiver, so a null from getParam gives false instead of
        // throwing. For example, stored("sp_show_policy", false, true) is false until the policy
        // has been accepted, because the default false is returned.
        return value.equals(SharedPreferencesUtils.getParam(BaseApplication.getInstance(), key, def));
    }

    @Test
    public void tabBarShowsTheBuiltInTabsStartsOnTheConfiguredTabAndSwitches() throws Exception {
        MainActivity home = home().get();
        // the audit answer rebuilds the bar (from the data parsed at this start)
        AppProcess.waitFor("APPSYSTEM to turn audit off", 5000, () -> !AuditManager.getInstance().isAudit());
        AppProcess.idle();
        // a first start is in audit: the audit tabs, the shop in place of the second
        assertEquals(Arrays.asList("情报", "王者商城", "发现", "社群", "我的"), tabTitles(home));
        // selectedIndex 3 of the config: the third tab, Find
        assertTrue(shown(home) instanceof FindFragment);

        tapTab(home, 0);
        assertTrue(shown(home) instanceof NewsFragment);
        // The tab index is a static on MainActivity, so a tap on a fragment tab is also checked
        // through the value later starts read.
        assertEquals(0, MainActivity.FragmentTabbarIndex);

        // the H5 tab opens its page as a screen of its own and keeps the current tab
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tapTab(home, 1);
        Intent h5 = AppProcess.nextStarted(1000);
        assertEquals(CommonH5Activity.class.getName(), h5.getComponent().getClassName());
        assertTrue(h5.getStringExtra("url").contains("wei_shop"));
        assertTrue(shown(home) instanceof NewsFragment);
        // a later audit answer rebuilds the bar again: no page of the old bar stays showing under it
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(AppConstants.ACTION_UODATEAUDIT));
        AppProcess.idle();
        // Exactly one visible page in fl_content after the rebuild: a count of 2 would mean a page
        // of the old bar still sits under the new one.
        assertEquals(1, home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.fl_content && f.isAdded() && !f.isHidden()).count());
    }

    @Test
    public void normalTabsOnceTheServerTurnsAuditOffForThisVersion() throws Exception {
        // The first start sends the APPSYSTEM request; once its answer turns audit off, the
        // restarted home screen builds the normal bar, which differs at index 1.
        home();
        AppProcess.waitFor("APPSYSTEM to turn audit off", 5000, () -> !AuditManager.getInstance().isAudit());

        AppProcess.restart();
        MainActivity home = home().get();
        assertEquals(Arrays.asList("情报", "桃花源", "发现", "社群", "我的"), tabTitles(home));
    }

    /** A link tapped outside the app: the splash hands it to a new home screen, which opens it. */
    private static MainActivity fromLink(String route) throws Exception {
        AppProcess.restart();
        // The route is URL-encoded into the url parameter, so its own '?', '&' and '=' reach the
        // app as one value and not as parameters of the outer link.
        Intent view = new Intent(Intent.ACTION_VIEW,
                Uri.parse("renrotix.app://universal/h5?url=" + java.net.URLEncoder.encode(route, "utf-8")));
        Robolectric.buildActivity(SplashActivity.class, view).setup();
        // The splash screen does not show the link itself: it starts the home screen, and building
        // MainActivity from that very intent lets the home screen handle the link.
        Intent toHome = AppProcess.nextStarted(1000);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, toHome).setup().get();
        AppProcess.idle();
        return home;
    }

    @Test
    public void linksNamedInOpenSpecifiedPageSwitchTabsOrOpenTheStockDetail() throws Exception {
        home();
        // Audit is turned off first, so the links are handled by the normal bar.
        AppProcess.waitFor("APPSYSTEM to turn audit off", 5000, () -> !AuditManager.getInstance().isAudit());

        MainActivity home = fromLink("renrotix.app://tabbar/tabbar_toUserCenter");
        assertTrue(shown(home) instanceof MineFragment);
        assertEquals(4, MainActivity.FragmentTabbarIndex);

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        fromLink("renrotix.app://native/quotation/quotation_toStockDetail?code=600519");
        Intent stock = AppProcess.nextStarted(1000);
        assertEquals(CommonH5Activity.class.getName(), stock.getComponent().getClassName());
        assertEquals("600519", stock.getStringExtra("innerCode"));

        // a link whose query holds a bare % opens the same
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        fromLink("renrotix.app://native/quotation/quotation_toStockDetail?code=600519&t=100%");
        assertEquals("600519", AppProcess.nextStarted(1000).getStringExtra("innerCode"));

        // an encoded "&" or "=" stays in its value
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The outer encoding turns %26 into %2526; decoding url gives back %26. The value reads
        // "A&B=C" only if the query is split at '&' and '=' before its values are decoded.
        fromLink("renrotix.app://native/quotation/quotation_toStockDetail?code=600519&name=A%26B%3DC");
        assertEquals("A&B=C", AppProcess.nextStarted(1000).getStringExtra("name"));
    }

    @Test
    public void auditStaysOnUntilTheServerHasReleasedThisVersionComparedNumberByNumber() throws Exception {
        AppProcess.waitFor("the first start's APPSYSTEM answer", 5000, () -> !AuditManager.getInstance().isAudit());
        try {
            // Released 2.6.99 keeps this version in audit, while 2.10.0 releases it. That holds
            // only when the parts are compared as numbers (10 > 6); as text, "2.10.0" sorts before
            // "2.6.99".
            stub.setReleasedVersion("renrotix", "1", "2.6.99");
            AppProcess.wipe(BaseApplication.getInstance());
            // The mark ensures that only an APPSYSTEM request made by the restart counts, not the
            // first start's.
            int from = stub.requests().size();
            AppProcess.restart();
            answered(from);
            assertTrue(AuditManager.getInstance().isAudit());

            stub.setReleasedVersion("renrotix", "1", "2.10.0");
            AppProcess.restart();
            AppProcess.waitFor("APPSYSTEM to turn audit off", 5000, () -> !AuditManager.getInstance().isAudit());
        } finally {
            // Restores this version as released, so later tests on the same server start with
            // audit turned off again.
            stub.setReleasedVersion("renrotix", "1", AppTools.getVersionName());
        }
    }

    /** Waits for an APPSYSTEM request after the from-th request and for the app to handle its answer. */
    private void answered(int from) throws Exception {
        // Scans only requests after the from-th one, so an earlier APPSYSTEM request cannot
        // satisfy the wait.
        AppProcess.waitFor("the APPSYSTEM request", 5000, () -> {
            List<String> reqs = stub.requests();
            for (int i = from; i < reqs.size(); i++) {
                if (reqs.get(i).contains("/appsystem/info/")) {
                    return true;
                }
            }
            return false;
        });
        // When audit stays on, no state changes that could be watched, so the wait runs the looper
        // for a fixed 500 ms to give the answer time to be handled.
        long end = System.currentTimeMillis() + 500;
        AppProcess.waitFor("the answer", 1000, () -> System.currentTimeMillis() > end);
    }

    @Test
    public void privacyPolicyAgreeStartsTheBornPhaseAndIsNotShownAgain() throws Exception {
        // The device count before start; the born phase is expected to add exactly one device.
        int launches = stub.devices().size();
        home();
        PopupWindow policy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(policy.isShowing());

        policy.getContentView().findViewById(R.id.tv_agree).performClick();
        assertFalse(policy.isShowing());
        assertTrue(stored("sp_show_policy", false, true));
        // born: the push id comes, the client launch hands out a device id, the app stores it
        AppProcess.waitFor("the device id", 5000, () ->
                !"".equals(SharedPreferencesUtils.getParam(BaseApplication.getInstance(), "sp_userDID", "")));
        String did = (String) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), "sp_userDID", "");
        assertEquals(launches + 1, stub.devices().size());
        assertTrue(stub.devices().containsValue(did));
        // the launch request came after the push registration: it carries the push id
        String launch = null;
        // Keeps the last launch request, the one this start made, since the log also holds
        // requests from earlier tests.
        for (String r : stub.requests()) {
            if (r.contains("/client/launch/")) {
                launch = r;
            }
        }
        // The request text doubles as the failure message; the pattern needs a non-empty pushId
        // value as a query parameter.
        assertTrue(launch, launch.matches(".*[?&]pushId=[^&]+.*"));

        AppProcess.restart();
        home();
        // After the restart, the latest popup, if any, must not be the policy popup, since
        // acceptance was stored.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof PW_Policy);
    }

    @Test
    public void privacyPolicyLinksOpenThePrivacyPageAndTheTerms() throws Exception {
        home();
        PopupWindow policy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(policy.isShowing());
        TextView desc = policy.getContentView().findViewById(R.id.tv_policy_desc1);
        // getSpans returns the spans in text order here: the first opens the privacy page and the
        // second the terms.
        ClickableSpan[] links = ((Spanned) desc.getText()).getSpans(0, desc.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);

        links[0].onClick(desc);
        Intent privacy = AppProcess.nextStarted(1000);
        assertEquals("com.renrotix.app.mod.biz.user.view.register.PrivacyPolicyActivity", privacy.getComponent().getClassName());
        links[1].onClick(desc);
        Intent terms = AppProcess.nextStarted(1000);
        assertEquals("com.renrotix.app.mod.biz.user.view.register.RegisterAgreementActivity", terms.getComponent().getClassName());
        // reading them leaves the choice open
        assertTrue(policy.isShowing());
        assertFalse(stored("sp_show_policy", false, true));
    }

    @Test
    public void disagreeTwiceExits() throws Exception {
        home();
        PopupWindow policy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = policy.getContentView();
        TextView disagree = content.findViewById(R.id.tv_disagree);

        disagree.performClick();
        assertTrue(policy.isShowing());
        assertEquals(View.VISIBLE, content.findViewById(R.id.tv_tips).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.ll_tips).getVisibility());
        assertEquals("不同意并退出", disagree.getText().toString());

        // System.exit is intercepted by a temporary SecurityManager: checkExit records the code
        // and throws, so the test JVM keeps running.
        SecurityManager before = System.getSecurityManager();
        // -1 marks "exit not called", so the later check that it equals 0 proves the app exited
        // with status 0.
        final int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            // Left empty so that no other permission check fails while this manager is installed,
            // including the one made when the previous manager is put back.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            disagree.performClick();
        } catch (SecurityException expected) {
            // the app ends its process here
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(0, status[0]);
        assertFalse(policy.isShowing());
        assertFalse(stored("sp_show_policy", false, true));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesHome() throws Exception {
        MainActivity home = home().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        home.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        home.dispatchKeyEvent(back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void backPressesMoreThanTwoSecondsApartOnlyWarnAgain() throws Exception {
        MainActivity home = home().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        home.dispatchKeyEvent(back);
        // Clearing the toasts ensures the later check reads a toast shown by the second press.
        ShadowToast.reset();
        // 2100 ms is just past the 2-second window, so the second press counts as a new first
        // press.
        Thread.sleep(2100);
        home.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }
}
