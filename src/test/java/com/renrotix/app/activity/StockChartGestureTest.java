package com.renrotix.app.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static com.renrotix.app.activity.QuoteScreens.frame;
import static com.renrotix.app.activity.QuoteScreens.openChartFromH5;
import static com.renrotix.app.activity.QuoteScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** K-line gestures on the landscape chart: the long-press cross line, dragging and pinching. */
@RunWith(StandInTestRunner.class)
@Config(qualifiers = "w960dp-h600dp")
public class StockChartGestureTest {

    private static String text(StockChartActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static MotionEvent event(long down, int action, float... xs) {
        int n = xs.length;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 20;
        }
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Long-presses the chart at x; returns the date the header then shows, and lifts the finger. */
    private static String longPress(StockChartActivity a, float x) {
        View touch = a.findViewById(R.id.k_scrollview);
        View chart = a.findViewById(R.id.k_chart);
        long down = SystemClock.uptimeMillis();
        touch.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, x));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        frame(chart);
        String date = text(a, R.id.tv_stock_date);
        assertEquals("收", text(a, R.id.tv_stock_closeprice_title));
        touch.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, x));
        // the cross line goes 2 s after the finger is lifted
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        frame(chart);
        return date;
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
        View touch = a.findViewById(R.id.k_scrollview);
        long down = SystemClock.uptimeMillis();
        touch.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, x));
        int start = touch.getScrollX();
        touch.scrollTo(start - 1, 0);
        touch.scrollTo(start - 301, 0);
        touch.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, x));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        frame(chart);
        String older = longPress(a, x);
        assertTrue(older + " before " + day, older.compareTo(day) < 0);

        // pinch out: wider bars, fewer of them, so the spot holds another day
        down = SystemClock.uptimeMillis();
        touch.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, 300));
        touch.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 400));
        for (int i = 1; i <= 10; i++) {
            touch.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, 300 - 20 * i, 400 + 20 * i));
        }
        touch.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 600));
        touch.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, 100));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        frame(chart);
        String zoomed = longPress(a, x);
        assertNotEquals(older, zoomed);
    }

    /** Drags the chart by dx pixels (positive: towards older days). */
    private static void drag(StockChartActivity a, int dx) {
        View touch = a.findViewById(R.id.k_scrollview);
        long down = SystemClock.uptimeMillis();
        touch.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, 100));
        int start = touch.getScrollX();
        touch.scrollTo(start - 1, 0);
        touch.scrollTo(start - 1 - dx, 0);
        touch.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, 100));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        frame(a.findViewById(R.id.k_chart));
    }

    /** Dragging stops at the first loaded day one way and at the newest day the other way. */
    @Test
    public void dragStopsAtTheOldestAndNewestDay() throws Exception {
        StockChartActivity a = openChartFromH5("code=600010&isHorizontal=1&kLineType=6");
        View chart = a.findViewById(R.id.k_chart);
        waitFor(() -> {
            frame(chart);
            return text(a, R.id.tv_stock_date).equals("2026-12-16");
        });
        drag(a, 100000);
        assertEquals("2026-07-02", longPress(a, 1));

        drag(a, -100000);
        assertEquals("2026-12-16", longPress(a, chart.getWidth() - 1));
    }
}
