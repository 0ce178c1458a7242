/*
 * Checks BizRouteMain, which turns either a short key plus an intent, or a full link, into the
 * activity it starts. Every test runs with FreshInstall as the application. home() builds
 * MainActivity, lets its startup finish and clears the activities it started, so that
 * getNextStartedActivity afterwards returns only what the router started. The cases cover a key
 * carrying extras, web routes to CommonH5Activity, a link gated by login, an unknown key, and an
 * outside link that passes through SplashActivity into MainActivity and then to its target.
 */
package com.renrotix.app.mod.biz.route;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.renrotix.app.AppProcess;
import com.renrotix.app.FreshInstall;
import com.renrotix.app.R;
import com.renrotix.app.activity.CommonH5Activity;
import com.renrotix.app.activity.SplashActivity;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.mod.biz.intelligence.view.NewsDetailActivity;
import com.renrotix.app.mod.biz.user.view.login.LoginActivity;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInTestRunner.class)
@Config(application = FreshInstall.class)
public class BizRouteMainTest {

    private static MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets MainActivity's startup work finish before the starts it made are cleared.
        AppProcess.idle();
        // Without this, a screen started during setup could be taken for the one the router
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return home;
    }

    @Test
    public void knownKeyOpensItsScreenWithItsExtras() throws Exception {
        MainActivity home = home();
        Intent intent = new Intent();
        intent.putExtra("newsId", "100200");
        intent.putExtra("isShow", true);
        // The extras on the passed intent must arrive on the started screen unchanged, both newsId
        // and isShow.
        BizRouteMain.getInstance().shortLinkJumpPage(home, intent, "news_newsList_toNewsDetail");

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100200", next.getStringExtra("newsId"));
        assertTrue(next.getBooleanExtra("isShow", false));
    }

    @Test
    public void webRoutesOpenTheH5ScreenWithTheUrlTheyCarry() throws Exception {
        MainActivity home = home();
        // a key whose path carries its page as ?url=
        BizRouteMain.getInstance().shortLinkJumpPage(home, new Intent(), "userCenter_home_toMyMall");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), next.getComponent().getClassName());
        // The url comes from the route's own path, not from the passed intent, which is empty.
        assertEquals("https://shop.example/store", next.getStringExtra("url"));

        // a plain web link
        BizRouteMain.getInstance().longLinkJumpPage(home, "https://portal.example/sp1", false);
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://portal.example/sp1", next.getStringExtra("url"));
    }

    @Test
    public void aLinkThatNeedsLoginAsksAGuestToLogInAndOpensForAUser() throws Exception {
        MainActivity home = home();
        // With needToLogin=1 in the query, a guest is sent to LoginActivity; once signed in, the
        // same link opens the news screen with newsId taken from the query.
        String link = "renrotix.app://native/news/news_newsList_toNewsDetail?newsId=100200&needToLogin=1";
        BizRouteMain.getInstance().longLinkJumpPage(home, link, false);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Nothing is reset between the two calls except the sign-in, so the different target comes
        // from the login state alone.
        AppProcess.signIn();
        BizRouteMain.getInstance().longLinkJumpPage(home, link, false);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100200", next.getStringExtra("newsId"));
    }

    @Test
    public void unknownKeyShowsPageDoesNotExist() throws Exception {
        MainActivity home = home();
        BizRouteMain.getInstance().shortLinkJumpPage(home, new Intent(), "news_newsList_toNowhere");

        // An unknown key starts nothing and shows a custom toast, whose message sits in the
        // tips_msg view of its layout.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg);
        assertEquals("抱歉，跳转页面不存在！", text.getText().toString());
    }

    @Test
    public void linkFromOutsideGoesThroughTheSplashToItsTarget() throws Exception {
        // The url parameter here is percent-encoded; the scheme extra forwarded to MainActivity
        // carries it decoded.
        Intent view = new Intent(Intent.ACTION_VIEW,
                Uri.parse("renrotix.app://universal/h5?url=https%3A%2F%2Fportal.example%2Fsp1"));
        // Setting the package keeps the resolution inside this app's own manifest.
        view.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // the manifest gives the link to the splash
        assertEquals(SplashActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, view).setup();

        // The splash passes the whole link on to MainActivity as the scheme extra and finishes
        // itself.
        Intent toHome = AppProcess.nextStarted(1000);
        assertEquals(MainActivity.class.getName(), toHome.getComponent().getClassName());
        assertEquals("renrotix.app://universal/h5?url=https://portal.example/sp1", toHome.getStringExtra("scheme"));
        assertTrue(splash.get().isFinishing());

        // Building MainActivity from the splash's intent makes it route by its scheme extra,
        // ending in the H5 screen with the decoded url.
        Robolectric.buildActivity(MainActivity.class, toHome).setup();
        Intent target = AppProcess.nextStarted(1000);
        assertEquals(CommonH5Activity.class.getName(), target.getComponent().getClassName());
        assertEquals("https://portal.example/sp1", target.getStringExtra("url"));
    }
}
