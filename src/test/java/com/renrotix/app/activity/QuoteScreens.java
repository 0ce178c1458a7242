package com.renrotix.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.renrotix.app.AppProcess;
import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.view.webview.CustomWebView;

import com.renrotix.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the quote tests: open the chart from an H5 page's stock link, wait for answers. */
final class QuoteScreens {

    private QuoteScreens() {
    }

    /** An H5 page (CommonH5Activity, opened by its route) follows the stock link; the chart it starts is opened. */
    static StockChartActivity openChartFromH5(String query) throws InterruptedException {
        followStockLink(query);
        return openNext(StockChartActivity.class);
    }

    /** An H5 page (CommonH5Activity, opened by its route) follows the stock link with this query. */
    static void followStockLink(String query) throws InterruptedException {
        Intent page = new Intent();
        page.putExtra("url", AppConstants.get_MASTERSTATION_URL() + "/webview/v2/news/list/");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BizRouteMain.getInstance().shortLinkJumpPage(from, page, "news_newsList_toAdvertisement");
        CommonH5Activity h5 = openNext(CommonH5Activity.class);
        WebView web = ((CustomWebView) h5.findViewById(R.id.cwv_webview)).webview;
        String link = AppConstants.get_MASTERSTATION_URL() + "/webview/v2/stock/detail/?" + query;
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
    }

    /** Starts the activity the app asked for last, as Android would. */
    static <T extends Activity> T openNext(Class<T> cls) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null || !next.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** A user's tap: the app takes taps under half a second apart as one (isFastClick), so a tap waits that out. */
    static void click(View v) throws InterruptedException {
        Thread.sleep(600);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the stand-in has received so far. */
    static java.util.List<String> requests() {
        try {
            return StubServer.shared().state().requests();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper until cond holds (answers come from worker threads), at most 30 s. */
    static void waitFor(BooleanSupplier cond) {
        if (!AppProcess.until(30000, () -> shadowOf(Looper.getMainLooper()).idle(), cond::getAsBoolean)) {
            throw new AssertionError("timed out; stand-in got " + requests());
        }
    }

    /** The words a screen's view shows. */
    static String text(Activity a, int id) {
        return OldScreens.text(a.getWindow().getDecorView(), id);
    }

    /** The words stand whole on one line of their view, as a user reads them. */
    static void assertOneWholeLine(TextView v) {
        android.text.Layout l = v.getLayout();
        String t = v.getText().toString();
        if (l == null || l.getLineCount() != 1 || l.getLineEnd(0) != t.length()
                || l.getLineWidth(0) > v.getWidth() - v.getTotalPaddingLeft() - v.getTotalPaddingRight() + 1) {
            throw new AssertionError("\"" + t + "\" is not whole on one line of its " + v.getWidth() + " px");
        }
    }

    /** The five moving averages over the K-line, each whole on one line. */
    static void assertAveragesWhole(Activity a) {
        for (int id : new int[]{R.id.tv_k_chart_ma1, R.id.tv_k_chart_ma2, R.id.tv_k_chart_ma3, R.id.tv_k_chart_ma4, R.id.tv_k_chart_ma5}) {
            assertOneWholeLine(a.findViewById(id));
        }
    }

    /** A frame of the chart, as the screen draws it. */
    static void frame(View chart) {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = chart.getRootView();
        android.util.DisplayMetrics dm = chart.getResources().getDisplayMetrics();
        decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
        if (chart.getWidth() == 0 || chart.getHeight() == 0) {
            return;
        }
        Bitmap b = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(b));
    }
}
