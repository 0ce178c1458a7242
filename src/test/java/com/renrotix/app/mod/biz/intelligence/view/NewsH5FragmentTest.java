/*
 * Checks how the news tab's web column handles links: NewsH5Fragment is added to a host H5 screen
 * and its page's web view is taken from it, then URLs are fed to its WebViewClient. A first-level
 * up/down URL is loaded in the column itself, while a deeper one starts CommonH5Activity. A
 * further test recreates the host and checks that the fragment loads its page again.
 */
package com.renrotix.app.mod.biz.intelligence.view;

import android.content.Intent;
import android.graphics.Color;

import com.renrotix.app.R;
import com.renrotix.app.activity.CommonH5Activity;
import com.renrotix.app.activity.H5Page;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.mod.biz.intelligence.model.CategoryInfo;
import com.renrotix.app.view.webview.CustomWebView;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The up/down analysis links inside the news tab's web column (NewsH5Fragment). */
@RunWith(StandInTestRunner.class)
public class NewsH5FragmentTest {

    /**
     * commitNow attaches the fragment synchronously, so its view exists once the looper has been
     * idled.
     */
    private static MyAppX5WebView column(H5Page host) {
        CategoryInfo info = new CategoryInfo();
        info.setFlag(3);
        info.sethUrl(AppConstants.get_MASTERSTATION_URL() + "/market/updown/index");
        NewsH5Fragment fragment = new NewsH5Fragment(info);
        host.activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        H5Page.idle();
        return ((CustomWebView) fragment.getView().findViewById(R.id.cwv_webview)).webview;
    }

    @Test
    public void firstLevelReloadsInTheColumnDeeperOpensAPage() {
        H5Page host = H5Page.open("https://app.example/webview/v2/host/");
        MyAppX5WebView web = column(host);
        String first = AppConstants.get_MASTERSTATION_URL() + "/market/updown/index";
        // true means the client took the URL itself; the column then loads it in place and starts
        // no screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, first));
        assertEquals(first, shadowOf(web).getLastLoadedUrl());
        assertNull(H5Page.nextStarted());
        String second = AppConstants.get_MASTERSTATION_URL() + "/market/updown/list?upDownStatus=2";
        // Also taken by the client, but opened in a new CommonH5Activity whose url extra is this
        // link and whose color extra is #00BB00.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, second));
        Intent next = H5Page.nextStarted();
        assertEquals(CommonH5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(second, next.getStringExtra("url"));
        assertEquals(Color.parseColor("#00BB00"), next.getIntExtra("color", 0));
    }

    @Test
    public void theColumnLoadsItsPageAgainWhenItsScreenIsRecreated() {
        H5Page host = H5Page.open("https://app.example/webview/v2/host/");
        String loaded = shadowOf(column(host)).getLastLoadedUrl();
        // The fragment manager restores the fragment in the new activity, where it is found again
        // by its container id.
        host.controller.recreate();
        H5Page.idle();
        NewsH5Fragment again = (NewsH5Fragment) host.controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(loaded, shadowOf(((CustomWebView) again.getView().findViewById(R.id.cwv_webview)).webview).getLastLoadedUrl());
    }
}
