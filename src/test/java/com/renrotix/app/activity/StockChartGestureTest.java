package com.renrotix.app.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.renrotix.app.AppProcess;
import com.renrotix.app.R;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static com.renrotix.app.activity.QuoteScreens.assertAveragesWhole;
import static com.renrotix.app.activity.QuoteScreens.frame;
import static com.renrotix.app.activity.QuoteScreens.openChartFromH5;
import static com.renrotix.app.activity.QuoteScreens.text;
import static com.renrotix.app.activity.QuoteScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** K-line gestures on the landscape chart: the long-press cross line, dragging and pinching. */
@RunWith(StandInTestRunner.class)
@Config(qualifiers = "w960dp-h600dp")
public class StockChartGestureTest {

    /** A finger event sent through the window at the chart's xs (one per finger), halfway down the chart. */
    private static void finger(View chart, long down, int action, float... xs) {
        int[] at = new int[2];
        chart.getLocationOnScreen(at);
        int n = xs.length;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[0] + xs[i];
            coords[i].y = at[1] + chart.getHeight() / 2f;
        }
        AppProcess.inject(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Long-presses the chart at x; returns the date the header then shows, and lifts the finger. */
    private static String longPress(StockChartActivity a, float x) {
        View chart = a.findViewById(R.id.k_chart);
        long down = SystemClock.uptimeMillis();
        finger(chart, down, MotionEvent.ACTION_DOWN, x);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        frame(chart);
        String date = text(a, R.id.tv_stock_date);
        assertEquals("收", text(a, R.id.tv_stock_closeprice_title));
        finger(chart, down, MotionEvent.ACTION_UP, x);
        // the cross line goes 2 s after the finger is lifted
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        frame(chart);
        return date;
    }

    /** A finger put on the chart at x and drawn dx pixels sideways (positive: towards older days). */
    private static void drag(StockChartActivity a, float x, float dx) {
        View chart = a.findViewById(R.id.k_chart);
        int[] at = new int[2];
        chart.getLocationOnScreen(at);
        AppProcess.drag(at[0] + x, at[1] + chart.getHeight() / 2f, dx, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        frame(chart);
    }

    @Test
    public void longPressShowsDayAndDragAndPinchChangeTheVisibleRange() throws Exception {
        StockChartActivity a = openChartFromH5("code=600010&isHorizontal=1&kLineType=6");
        View chart = a.findViewById(R.id.k_chart);
        waitFor(() -> {
            frame(chart);
            return text(a, R.id.tv_stock_date).equals("2026-12-16");
        });
        // the live quote stays in the price block, the newest bar's values below it
        assertEquals("24.35", text(a, R.id.tv_stock_price));

        float x = chart.getWidth() / 4f;
        String day = longPress(a, x);
        assertTrue(day, day.compareTo("2026-12-16") < 0 && day.startsWith("2026-"));
        assertNotEquals("", text(a, R.id.tv_stock_closeprice));

        // drag right: the chart shows older days, so the same spot holds an earlier day
        drag(a, x, 300);
        String older = longPress(a, x);
        assertTrue(older + " before " + day, older.compareTo(day) < 0);

        // pinch out: wider bars, fewer of them, so the spot holds another day
        long down = SystemClock.uptimeMillis();
        finger(chart, down, MotionEvent.ACTION_DOWN, 300);
        finger(chart, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 400);
        for (int i = 1; i <= 10; i++) {
            finger(chart, down, MotionEvent.ACTION_MOVE, 300 - 20 * i, 400 + 20 * i);
        }
        finger(chart, down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 600);
        finger(chart, down, MotionEvent.ACTION_UP, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        frame(chart);
        String zoomed = longPress(a, x);
        assertNotEquals(older, zoomed);
    }

    /** On a phone turned sideways: dragging stops at the first loaded day one way and at the newest day the other way. */
    @Test
    @Config(qualifiers = "w640dp-h360dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dragStopsAtTheOldestAndNewestDay() throws Exception {
        StockChartActivity a = openChartFromH5("code=600010&isHorizontal=1&kLineType=6");
        View chart = a.findViewById(R.id.k_chart);
        waitFor(() -> {
            frame(chart);
            return text(a, R.id.tv_stock_date).equals("2026-12-16");
        });
        // the chart keeps room for its candles under the header and tabs, above both bottom rows
        assertTrue(chart.getHeight() + " px", chart.getHeight() >= 120 * a.getResources().getDisplayMetrics().density);
        frame(chart);
        assertAveragesWhole(a);
        View addToOption = a.findViewById(R.id.tv_add_to_option);
        int[] at = new int[2];
        addToOption.getLocationOnScreen(at);
        assertTrue(at[1] + addToOption.getHeight() <= a.getResources().getDisplayMetrics().heightPixels);
        // strokes across the chart, more than the loaded days fill
        for (int i = 0; i < 8; i++) {
            drag(a, 10, chart.getWidth() - 20);
        }
        assertEquals("2026-07-02", longPress(a, 1));

        for (int i = 0; i < 8; i++) {
            drag(a, chart.getWidth() - 10, 20 - chart.getWidth());
        }
        assertEquals("2026-12-16", longPress(a, chart.getWidth() - 1));
    }
}
