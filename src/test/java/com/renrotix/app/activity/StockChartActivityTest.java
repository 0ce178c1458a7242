/*
 * Robolectric tests of StockChartActivity in landscape. Each test opens the chart through
 * QuoteScreens.openChartFromH5 with a query string of link parameters, then checks views and the
 * requests the stub server recorded. Loading is asynchronous, so checks poll with waitFor. Charts
 * are drawn with frame before their header text is read, because that text reflects the drawn
 * point. The tests cover a stock's tabs, an index, how link parameters pick the portrait H5 page
 * or preset the chart, and the watch-list button for a signed-in user; signOut clears that user
 * after each test.
 */
package com.renrotix.app.activity;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrotix.app.AppProcess;
import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.stubserver.QuoteArea;
import com.renrotix.stubserver.StandInTestRunner;
import com.renrotix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static com.renrotix.app.activity.QuoteScreens.assertAveragesWhole;
import static com.renrotix.app.activity.QuoteScreens.assertOneWholeLine;
import static com.renrotix.app.activity.QuoteScreens.click;
import static com.renrotix.app.activity.QuoteScreens.frame;
import static com.renrotix.app.activity.QuoteScreens.openChartFromH5;
import static com.renrotix.app.activity.QuoteScreens.requests;
import static com.renrotix.app.activity.QuoteScreens.text;
import static com.renrotix.app.activity.QuoteScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInTestRunner.class)
@Config(qualifiers = "land")
public class StockChartActivityTest {

    /** The stock link with isHorizontal=1 opens the chart: quote header, day K-line, then time share with five levels and ticks. */
    @Test
    @Config(qualifiers = "w960dp-h600dp-land")
    public void stockLinkOpensChartWithQuoteKLineTimeShareAndFiveLevels() throws Exception {
        // isHorizontal=1 picks the chart over the H5 page, isDapan=0 marks a stock, and
        // kLineType=6 opens the day K-line, which is why ll_k_chart_wrap is visible first.
        StockChartActivity a = openChartFromH5("code=600010&isHorizontal=1&isDapan=0&kLineType=6");
        // as installed, the chart holds the screen sideways
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getPackageManager().getActivityInfo(a.getComponentName(), 0).screenOrientation);
        // The name arrives with the quote request, so the test waits for it before reading the
        // price.
        waitFor(() -> text(a, R.id.tv_stock_name).equals("远航科技"));
        assertEquals("24.35", text(a, R.id.tv_stock_price));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_k_chart_wrap).getVisibility());

        click(a.findViewById(R.id.rl_tab_time));
        LinearLayout five = a.findViewById(R.id.ll_fivespeed_box);
        LinearLayout ticks = a.findViewById(R.id.ll_mingxi_box);
        // Eleven rows in the five-level panel: the sells at 0 to 4 (卖5 first), a separating row at
        // 5, and the buys from 6 (买1); the tick list holds ten rows.
        waitFor(() -> five.getChildCount() == 11 && ticks.getChildCount() == 10);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_time_chart_wrap).getVisibility());
        assertEquals("卖5", ((TextView) five.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("买1", ((TextView) five.getChildAt(6).findViewById(R.id.tv_title)).getText().toString());
        // Opening the time tab requests the trend for the same innerCode as the link's code.
        assertTrue(requests().stream().anyMatch(r -> r.contains("/quotation/stock/trend/?") && r.contains("innerCode=600010")));
        // the day's curve runs to the close: the chart shows its last point's time above it
        View timeChart = a.findViewById(R.id.time_chart);
        // frame is called inside the poll so that each retry redraws with whatever data has
        // arrived by then.
        waitFor(() -> {
            frame(timeChart);
            return text(a, R.id.tv_cur_time).equals("2026-12-16 15:00");
        });

        // five days: the five-day points in the time-share chart, no five-level panel
        click(a.findViewById(R.id.rl_tab_5day));
        // The five-day tab asks for kLineType=10 bars for the same stock.
        waitFor(() -> requests().stream().anyMatch(r -> r.contains("innerCode=600010") && r.contains("kLineType=10")));
        assertEquals(View.GONE, a.findViewById(R.id.ll_fivespeed_wrap).getVisibility());

        // day K-line ex-rights, then forward-adjusted again: each switch asks for the bars in that right
        click(a.findViewById(R.id.rl_tab_day));
        click(a.findViewById(R.id.tv_ktype_chuquan));
        waitFor(() -> requests().stream().anyMatch(r -> r.contains("innerCode=600010") && r.contains("kLineType=6") && r.contains("kLineRight=0")));
        // Marks the request log's length so that only requests made after the next click can
        // satisfy the wait below.
        int before = requests().size();
        click(a.findViewById(R.id.tv_ktype_qianfuquan));
        waitFor(() -> requests().subList(before, requests().size()).stream().anyMatch(r -> r.contains("kLineType=6") && r.contains("kLineRight=1")));
    }

    /**
     * An index (isDapan=1) loads the index quote with its counts and has no five-level panel; on a
     * phone turned sideways its long figures stay whole on one line and its day K-line keeps room
     * for the candles.
     */
    @Test
    @Config(qualifiers = "w640dp-h360dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void indexShowsIndexQuoteWithoutFiveLevels() throws Exception {
        // isDapan=1 marks an index, and kLineType=1 opens the time-share chart rather than the
        // K-line.
        StockChartActivity a = openChartFromH5("code=000300&isHorizontal=1&isDapan=1&kLineType=1");
        waitFor(() -> text(a, R.id.tv_stock_name).equals("示范指数"));
        // Index quotes go to a separate endpoint keyed by indexCode instead of innerCode.
        assertTrue(requests().stream().anyMatch(r -> r.startsWith("GET /quotation/index/real/?indexCode=000300")));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_time_chart_wrap).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_fivespeed_wrap).getVisibility());
        View time = a.findViewById(R.id.time_chart);
        waitFor(() -> {
            frame(time);
            return !text(a, R.id.tv_cur_time).isEmpty() && !text(a, R.id.tv_stock_price_rate).isEmpty();
        });
        // One more frame after the wait, so the single-line checks measure the final texts.
        frame(time);
        for (int id : new int[]{R.id.tv_stock_price, R.id.tv_stock_price_add, R.id.tv_stock_price_rate, R.id.tv_cur_time,
                R.id.tv_cur_price, R.id.tv_cur_price_average, R.id.tv_cur_price_fu, R.id.tv_cur_price_rate,
                R.id.tv_cur_turnovervol, R.id.tv_cur_rate, R.id.tv_cur_sum}) {
            // Each header and cross-line value must fit whole on one line at this phone size.
            assertOneWholeLine(a.findViewById(id));
        }

        AppProcess.touch(a.findViewById(R.id.rl_tab_day));
        View chart = a.findViewById(R.id.k_chart);
        waitFor(() -> {
            frame(chart);
            return !text(a, R.id.tv_k_chart_ma5).isEmpty();
        });
        frame(chart);
        // The 120 dp floor is converted to pixels with the density; at density 2, for example, the
        // chart must be at least 240 px tall.
        assertTrue(chart.getHeight() + " px", chart.getHeight() >= 120 * a.getResources().getDisplayMetrics().density);
        assertAveragesWhole(a);
    }

    /** The link's parameters: not horizontal goes to the H5 stock page; indexKey and kLineRight preset the chart. */
    @Test
    public void linkParametersPickThePortraitPageOrPresetTheChart() throws Exception {
        // isHorizontal=0 sends the link to CommonH5Activity, which receives the whole parameter
        // string as the kLineH5Params extra.
        QuoteScreens.followStockLink("code=600010&isHorizontal=0&kLineType=6");
        // Idles the main looper so the start the link posted is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("code=600010&isHorizontal=0&kLineType=6", next.getStringExtra("kLineH5Params"));

        int before = requests().size();
        // indexKey=MACD should highlight the MACD tab, and kLineRight=0 should appear in the
        // K-line request.
        StockChartActivity a = openChartFromH5("code=600010&isHorizontal=1&kLineType=6&indexKey=MACD&kLineRight=0");
        waitFor(() -> requests().subList(before, requests().size()).stream().anyMatch(r -> r.startsWith("GET /quotation/stock/kline/?") && r.contains("kLineRight=0")));
        int blue = a.getResources().getColor(R.color.stock_chart_blue);
        assertEquals(blue, ((TextView) a.findViewById(R.id.tv_ktype_macd)).getCurrentTextColor());
        // Only the preset tab takes the blue colour, so another indicator tab must differ.
        assertTrue(blue != ((TextView) a.findViewById(R.id.tv_ktype_chengjiaoliang)).getCurrentTextColor());
    }

    @After
    public void signOut() {
        // Runs after every test and clears the signed-in user, so the session from the watch-list
        // test does not carry into others.
        AppTools.setCurrUser("");
    }

    /** A signed-in user's watch list: the button shows the state the server reports, adds and removes. */
    @Test
    public void watchListButtonShowsStateAddsAndRemoves() throws Exception {
        int uid = 1001;
        // openSession registers a session for the uid and returns its token; both go into the user
        // JSON below.
        String token = StubServer.shared().state().openSession(uid);
        AppTools.setCurrUser("{\"uid\":" + uid + ",\"token\":\"" + token + "\"}");
        QuoteArea quotes = StubServer.shared().area(QuoteArea.class);

        // in the list already (seed): STOCK_MY_CHECK answers with an error code and the entry
        StockChartActivity watched = openChartFromH5("code=000001&isHorizontal=1");
        // 000001 is already on this user's list on the server, so its button starts in the remove
        // state.
        waitFor(() -> text(watched, R.id.tv_add_to_option).equals("减自选"));

        StockChartActivity a = openChartFromH5("code=600010&isHorizontal=1");
        waitFor(() -> text(a, R.id.tv_add_to_option).equals("加自选"));
        click(a.findViewById(R.id.tv_add_to_option));
        waitFor(() -> text(a, R.id.tv_add_to_option).equals("减自选"));
        // Checks the server's own list, not only the label, so the add really reached the server.
        assertTrue(quotes.watchList(uid).contains("600010"));

        click(a.findViewById(R.id.tv_add_to_option));
        waitFor(() -> text(a, R.id.tv_add_to_option).equals("加自选"));
        // After the removal only the seeded code is left, in a one-element list.
        assertEquals(java.util.Collections.singletonList("000001"), quotes.watchList(uid));
    }
}
