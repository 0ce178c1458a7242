/*
 * Robolectric tests of two web screens: an ad page opened through CommonWebViewActivty with an
 * AdInfo extra, and the shop page opened through ShopActivity. Both expected URLs are built from
 * the host that the AppConstants.HOSTS_PROPERTY system property holds.
 */
package com.renrotix.app.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.entity.AdInfo;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Old screens: the web view of an ad page and the shop page on the shop SDK's stand-in. */
@RunWith(StandInTestRunner.class)
public class WebAndShopScreensTest {

    @Test
    public void webViewLoadsTheAdPageAndBackGoesHome() {
        // Reads the same property the app uses, so the expected URL follows whichever host the
        // test run sets.
        String base = System.getProperty(AppConstants.HOSTS_PROPERTY);
        AdInfo ad = new AdInfo();
        ad.setUrl(base + "/webview/v2/ad/1/");
        ad.setTitle("开户有礼");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivty.class);
        // The activity reads the ad to load from the "ad" extra.
        intent.putExtra("ad", ad);
        CommonWebViewActivty a = Robolectric.buildActivity(CommonWebViewActivty.class, intent).setup().get();
        WebView web = a.findViewById(R.id.webview);
        // The WebView shadow records the last URL passed to loadUrl, so this checks what was asked
        // for, not what rendered.
        assertEquals(base + "/webview/v2/ad/1/", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // Back from the ad page starts MainActivity as well as finishing this screen.
        a.findViewById(R.id.imgBtn_back).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void shopOpensTheStorePageOnTheStandInHostAndShowsItWhenLoaded() {
        ShopActivity a = Robolectric.buildActivity(ShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class)).setup().get();
        WebView web = a.findViewById(R.id.webview);
        assertEquals(System.getProperty(AppConstants.HOSTS_PROPERTY) + "/store", shadowOf(web).getLastLoadedUrl());

        // Calling the chrome client with progress 100 stands for a finished load, which hides the
        // progress bar and shows the page.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, a.findViewById(R.id.pb_progressBar).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }
}
