/*
 * Robolectric tests of the start-up screen against a shared stub server. Each test changes the
 * server's StubState, starts SplashActivity from the package's launch intent, and waits on
 * AppProcess for the next activity the app starts. The first test covers the plain path to
 * MainActivity after the splash delay. The second covers an ad plan that is fetched on one start
 * and opens SplashAdActivity on the next. The third covers audit mode, in which a stored plan is
 * not shown. Because the state is shared, tearDown empties the launch page's plan after every
 * test.
 */
package com.renrotix.app.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaromex.WzFramwork.mod.biz.adv.BizAdvMain;
import com.quaromex.WzFramwork.mod.biz.adv.view.WzAdvStartPagerView;
import com.renrotix.app.AppProcess;
import com.renrotix.app.FreshInstall;
import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.util.audit.AuditManager;
import com.renrotix.stubserver.StandInTestRunner;
import com.renrotix.stubserver.StubServer;
import com.renrotix.stubserver.StubState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(StandInTestRunner.class)
@Config(application = FreshInstall.class)
public class SplashActivityTest {

    /**
     * Page key under which the stub serves the plan and under which BizAdvMain.isAdvExist looks it
     * up, so both uses must stay equal.
     */
    private static final String LAUNCH_PAGE = "/biz/wz/www/wzapp-launch/";

    private StubState stub;

    @Before
    public void setUp() throws Exception {
        // Kept in a field so tearDown can undo what a test put on the shared server.
        stub = StubServer.shared().state();
    }

    @After
    public void tearDown() {
        // Runs after every test, including those that put no plan, so a later start finds no ad
        // and goes home.
        stub.putAdPlan(LAUNCH_PAGE, "fullScreen", Collections.<Map<String, Object>>emptyList());
    }

    /**
     * Uses the package's own launch intent, so the splash gets the intent a launcher tap would
     * give it.
     */
    private ActivityController<SplashActivity> launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() drives create, start, resume and visible, so the splash's delayed hop home is
        // already scheduled when this returns.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    @Test
    public void launchRunsEveryStartStepAndOpensHomeAfterTheDelay() throws Exception {
        // onCreate ran through its try block: the paths, the session id, and the audit switch
        // asked and answered (the stand-in has released this version)
        assertTrue(BaseApplication.getInstance().PATH_LOGCOLLECTION.endsWith("/log"));
        assertNotNull(BaseApplication.getInstance().sessionId);
        // Audit is switched off only when the app system's answer arrives, so this polls for up to
        // 5000 ms instead of asserting at once.
        AppProcess.waitFor("APPSYSTEM to turn audit off", 5000, () -> !AuditManager.getInstance().isAudit());

        // Taken before launch so the gap measured after the next start covers the whole splash
        // delay; 2500000000 ns is 2.5 s.
        long shown = System.nanoTime();
        ActivityController<SplashActivity> splash = launch();
        TextView version = splash.get().findViewById(R.id.tv_version_api);
        // The label joins the app's version name with a fixed API tag, for example "Version:" +
        // name + " API:a.1.1".
        assertEquals("Version:" + AppTools.getVersionName() + " API:a.1.1", version.getText().toString());

        // Blocks for up to 5 s, which is long enough for the 2.5 s delay to pass and the home
        // screen to be started.
        Intent next = AppProcess.nextStarted(5000);
        assertTrue("home after the splash's 2.5 s", System.nanoTime() - shown >= 2500000000L);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void launchAdShowsOnTheNextStartAndSkipGoesHome() throws Exception {
        // Put before the first start so that this start fetches and stores the plan, even though
        // it cannot show it yet.
        stub.putAdPlan(LAUNCH_PAGE, "fullScreen", Collections.singletonList(ad()));

        // first start: no plan known yet, so home; the plan is fetched and audit turns off
        launch();
        // Both conditions are awaited because the second start expects the ad, and the third test
        // shows that a stored plan alone is not enough while audit is on.
        AppProcess.waitFor("audit off and the plan stored", 5000, () ->
                !AuditManager.getInstance().isAudit()
                        && BizAdvMain.getInstance().isAdvExist(LAUNCH_PAGE, "fullScreen"));
        assertEquals(MainActivity.class.getName(), AppProcess.nextStarted(5000).getComponent().getClassName());

        // next start: the stored plan opens the ad screen at once
        AppProcess.restart();
        ActivityController<SplashActivity> splash = launch();
        // A 1 s wait is enough here, because with a stored plan the splash opens the ad screen
        // without waiting out its 2.5 s delay.
        Intent next = AppProcess.nextStarted(1000);
        assertEquals(SplashAdActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // Built from the exact intent the splash sent, so the ad screen gets the same extras.
        ActivityController<SplashAdActivity> adScreen = Robolectric.buildActivity(SplashAdActivity.class, next).setup();
        // The skip button is taken to be the first visible, non-empty TextView under rl_ad that
        // findSkip meets.
        TextView skip = findSkip(adScreen.get().findViewById(R.id.rl_ad));
        assertNotNull("the ad with its skip button shows", skip);
        // The skip text sits inside the pager view that also holds the ad image; the picture loads
        // asynchronously from the plan's image URL.
        ImageView picture = ((WzAdvStartPagerView) skip.getParent()).getAdvImageView();
        AppProcess.waitFor("the ad's picture", 5000, () -> picture.getDrawable() != null);
        assertTrue(skip.getText().toString().startsWith("跳过"));
        skip.performClick();
        // Runs the work the click posted before the test reads the started activity.
        AppProcess.idle();
        assertEquals(MainActivity.class.getName(), AppProcess.nextStarted(1000).getComponent().getClassName());
        assertTrue(adScreen.get().isFinishing());
    }

    @Test
    public void whileInAuditAStoredAdPlanIsNotShown() throws Exception {
        // Waits for the first start to settle before the released version changes, so that earlier
        // answer cannot turn audit off afterwards.
        AppProcess.waitFor("the first start's APPSYSTEM answer", 5000, () -> !AuditManager.getInstance().isAudit());
        stub.putAdPlan(LAUNCH_PAGE, "fullScreen", Collections.singletonList(ad()));
        // The released version no longer matches the app's own, which keeps audit on for the
        // starts that follow.
        stub.setReleasedVersion("renrotix", "1", "2.6.0");
        // finally puts back the app's own version as released, so later tests still see audit turn
        // off.
        try {
            // a fresh install while the server has not released this version: audit stays on
            AppProcess.wipe(BaseApplication.getInstance());
            AppProcess.restart();
            launch();
            AppProcess.waitFor("the plan stored", 5000, () -> BizAdvMain.getInstance().isAdvExist(LAUNCH_PAGE, "fullScreen"));
            // This start still goes home; the result is taken only so the next nextStarted reads
            // the second start's activity.
            AppProcess.nextStarted(5000);

            AppProcess.restart();
            launch();
            // With the plan stored but audit on, the splash takes the home path instead of the ad
            // path.
            assertTrue(AuditManager.getInstance().isAudit());
            assertEquals(MainActivity.class.getName(), AppProcess.nextStarted(5000).getComponent().getClassName());
        } finally {
            stub.setReleasedVersion("renrotix", "1", AppTools.getVersionName());
        }
    }

    /**
     * Builds one plan entry: a title, empty content and jumpUrl, and a pics JSON string that maps
     * one image size to the picture's URL.
     */
    private static Map<String, Object> ad() {
        Map<String, Object> ad = new HashMap<>();
        ad.put("title", "开屏");
        ad.put("content", "");
        ad.put("jumpUrl", "");
        ad.put("pics", "{\"img_1080_1920\":\"https://img.cdn.example/ad/launch.png\"}");
        return ad;
    }

    /**
     * Depth-first and in child-index order; returns the first visible TextView with any text, or
     * null when no view qualifies.
     */
    private static TextView findSkip(View v) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findSkip(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
