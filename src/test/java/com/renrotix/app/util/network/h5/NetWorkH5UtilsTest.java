/*
 * Hands URLs to the web view client of a CommonH5Activity page as a link tap would, and checks
 * which ones the app takes and what screen each starts. Each test opens a page on a news list URL,
 * follows one link and reads the next started intent. A true result from the client means the page
 * does not load the URL itself. Covers app-scheme links through the router, stock detail in
 * landscape and portrait, report and notice pages, industry lists and a page that stays in place.
 */
package com.renrotix.app.util.network.h5;

import android.content.Intent;

import com.renrotix.app.activity.CommonH5Activity;
import com.renrotix.app.activity.H5Page;
import com.renrotix.app.activity.StockChartActivity;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Links followed inside a CommonH5Activity page, as the webview hands them to its client. */
@RunWith(StandInTestRunner.class)
public class NetWorkH5UtilsTest {

    private static boolean follow(H5Page page, String url) {
        // Calls the client directly, so the web view does not navigate; the returned boolean is
        // what the tests check.
        boolean taken = shadowOf(page.web).getWebViewClient().shouldOverrideUrlLoading(page.web, url);
        // Lets work the client posted run before the started intent is read.
        H5Page.idle();
        return taken;
    }

    private static H5Page page() {
        return H5Page.open("https://app.example/webview/v2/news/list/");
    }

    @Test
    public void appLinkGoesThroughTheRouter() {
        H5Page page = page();
        // The query value 9 passes through the router into the commentObjId extra as a string.
        assertTrue(follow(page, "renrotix.app://native/news/news_newsDetail_toComment?commentObjId=9"));
        Intent next = H5Page.nextStarted();
        assertEquals("com.renrotix.app.mod.biz.intelligence.view.CommentListActivity", next.getComponent().getClassName());
        assertEquals("9", next.getStringExtra("commentObjId"));
    }

    @Test
    public void stockDetailLandscapeOpensTheChart() {
        H5Page page = page();
        assertTrue(follow(page, "https://app.example/webview/v2/stock/detail/?code=SZ,000002&isHorizontal=1&kLineType=4&indexKey=macd"));
        Intent next = H5Page.nextStarted();
        assertEquals(StockChartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SZ,000002", next.getStringExtra("innerCode"));
        assertEquals(4, next.getIntExtra("kLineType", 0));
        // kLineType 4 arrives as the int 4 and the index name macd as the int 1, while the code
        // keeps its comma.
        assertEquals(1, next.getIntExtra("indexKey", 0));
    }

    @Test
    public void stockDetailPortraitOpensTheStockPage() {
        H5Page page = page();
        assertTrue(follow(page, "https://app.example/webview/v2/stock/detail/?code=SH,600519&isHorizontal=0"));
        Intent next = H5Page.nextStarted();
        assertEquals(CommonH5Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").contains("/webview/v2/stock/detail/"));
        // In portrait the whole query string is passed on unchanged for the stock page.
        assertEquals("code=SH,600519&isHorizontal=0", next.getStringExtra("kLineH5Params"));
    }

    @Test
    public void reportAndNoticePagesOpenInANewScreen() {
        H5Page page = page();
        String report = "https://app.example/webview/v2/finance/yanbao-detail/?entityId=12";
        assertTrue(follow(page, report));
        Intent next = H5Page.nextStarted();
        assertEquals(CommonH5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(report, next.getStringExtra("url"));
        // Each detail path gets its own title, and the url extra is the link exactly as followed.
        assertEquals("研报详情", next.getStringExtra("title"));
        String notice = "https://app.example/webview/v2/finance/gonggao-detail/?entityId=13";
        assertTrue(follow(page, notice));
        next = H5Page.nextStarted();
        assertEquals(notice, next.getStringExtra("url"));
        assertEquals("公告详情", next.getStringExtra("title"));
    }

    @Test
    public void industryListOpensTheList() {
        H5Page page = page();
        assertTrue(follow(page, "https://app.example/webview/v2/quotation/Hangye-list/?code=BK0475&name=%E9%93%B6%E8%A1%8C"));
        Intent next = H5Page.nextStarted();
        assertEquals(CommonH5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("BK0475", next.getStringExtra("industry_code"));
        // The name extra arrives percent-decoded.
        assertEquals("银行", next.getStringExtra("industryName"));
    }

    @Test
    public void industryListWithoutCodeIsTakenButOpensNothing() {
        H5Page page = page();
        assertTrue(follow(page, "https://app.example/webview/v2/quotation/diyu-list/?name=x"));
        // Without a code the link is still taken, so the web view won't load it, yet no screen
        // starts.
        assertNull(H5Page.nextStarted());
    }

    @Test
    public void upDownPageStaysInTheActivity() {
        H5Page page = page();
        // False means the web view loads this page itself.
        assertFalse(follow(page, "https://app.example/market/updown/index?upDownStatus=2"));
        assertNull(H5Page.nextStarted());
    }
}
