/*
 * A single ordered walk through the chart's popups at phone size. It opens the guide, the
 * chart-type menu, the more-operations menu with its help page, and the property panel. Each popup
 * is fetched as the latest PopupWindow Robolectric recorded, so every step must run after the
 * touch that opens its popup and before anything opens another. assertOnScreen checks that a
 * control lies fully inside the display, so a finger could reach it.
 */
package com.renrotix.app.activity;

import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.AppProcess;
import com.renrotix.app.R;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.renrotix.app.activity.QuoteScreens.click;
import static com.renrotix.app.activity.QuoteScreens.frame;
import static com.renrotix.app.activity.QuoteScreens.openChartFromH5;
import static com.renrotix.app.activity.QuoteScreens.openNext;
import static com.renrotix.app.activity.QuoteScreens.requests;
import static com.renrotix.app.activity.QuoteScreens.text;
import static com.renrotix.app.activity.QuoteScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chart's popups: guide, more operations (trade buttons, help), more properties, chart type. */
@RunWith(StandInTestRunner.class)
@Config(qualifiers = "w640dp-h360dp")
public class StockChartPopupsTest {

    /**
     * Returns whichever popup was shown last, so calling it before the opening touch would return
     * the previous popup.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Joins the titles of the attached rows in order, each followed by a space; rows that are not
     * laid out are not counted.
     */
    private static String propertyTitles(RecyclerView rv) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.append(((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText()).append(' ');
        }
        return out.toString();
    }

    /** A menu's word or a button lies whole on the screen, where a finger can reach it. */
    private static void assertOnScreen(View v) {
        // onScreen gives the view's rectangle in screen pixels, which is compared with the
        // display's pixel bounds.
        Rect at = AppProcess.onScreen(v);
        android.util.DisplayMetrics dm = v.getResources().getDisplayMetrics();
        // The failure message names the view by its text, or by its content description when it is
        // not a TextView.
        assertTrue((v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription()) + " at " + at, at.left >= 0 && at.top >= 0
                && at.right <= dm.widthPixels && at.bottom <= dm.heightPixels);
    }

    @Test
    public void guideMoreOperationsPropertiesAndTypeOpenAndAct() throws Exception {
        StockChartActivity a = openChartFromH5("code=600010&isHorizontal=1");
        waitFor(() -> text(a, R.id.tv_stock_name).equals("远航科技"));

        // guide: shown when the window gets the focus the first time; two taps step through it
        SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "SP_GUID_STOCK_H", false);
        // Calling onWindowFocusChanged directly is what triggers the guide's first showing.
        a.onWindowFocusChanged(true);
        PopupWindow guide = latestPopup();
        assertTrue(guide.isShowing());
        click(guide.getContentView().findViewById(R.id.gv_help));
        click(guide.getContentView().findViewById(R.id.gv_help));
        assertFalse(guide.isShowing());
        // Stepping through the guide stores the flag as true, so it will not show again.
        assertEquals(true, SharedPreferencesUtils.getParam(BaseApplication.getInstance(), "SP_GUID_STOCK_H", false));

        // chart type: 30-minute bars from the "more" tab; the header shows the day's last, 14:30 to 15:00
        AppProcess.touch(a.findViewById(R.id.rl_tab_more));
        PopupWindow type = latestPopup();
        assertTrue(type.isShowing());
        View thirty = type.getContentView().findViewById(R.id.tv_tab_30m);
        assertOnScreen(thirty);
        AppProcess.touch(thirty);
        assertFalse(type.isShowing());
        assertEquals("30分", text(a, R.id.tv_tab_more));
        // The 30-minute type asks for kLineType=4 bars for the same stock.
        waitFor(() -> requests().stream().anyMatch(r -> r.contains("/quotation/stock/kline/?") && r.contains("innerCode=600010") && r.contains("kLineType=4")));
        waitFor(() -> {
            frame(a.findViewById(R.id.k_chart));
            return text(a, R.id.tv_stock_date).endsWith("15:00");
        });
        // a bar of thirty trading minutes, not the close's one point alone
        assertTrue(text(a, R.id.tv_stock_highprice) + " " + text(a, R.id.tv_stock_lowprice),
                Double.parseDouble(text(a, R.id.tv_stock_highprice)) > Double.parseDouble(text(a, R.id.tv_stock_lowprice)));

        // more operations: dealstatus is off here, so buy and sell stay hidden; help opens the help page
        AppProcess.touch(a.findViewById(R.id.tv_help));
        PopupWindow operate = latestPopup();
        assertTrue(operate.isShowing());
        assertEquals(View.GONE, operate.getContentView().findViewById(R.id.rl_tab_buy).getVisibility());
        assertEquals(View.GONE, operate.getContentView().findViewById(R.id.rl_tab_sell).getVisibility());
        View helpRow = operate.getContentView().findViewById(R.id.tv_tab_help);
        assertOnScreen(helpRow);
        AppProcess.touch(helpRow);
        assertFalse(operate.isShowing());
        // openNext builds the help activity that the touch started.
        StockHelpActivity help = openNext(StockHelpActivity.class);
        TextView text = help.findViewById(R.id.tv_msg);
        assertTrue(text.getText().toString().startsWith("MACD使用说明"));
        View close = help.findViewById(R.id.iv_close);
        assertOnScreen(close);
        // a finger drags the text up until its last line shows above 关闭
        int screen = help.getResources().getDisplayMetrics().heightPixels;
        for (int i = 0; i < 8; i++) {
            // Each stroke drags upward by a third of the screen height; eight strokes are enough
            // to bring the text's end into view.
            AppProcess.drag(text.getWidth() / 2f, screen * 2 / 3f, 0, -screen / 3f);
        }
        int lastLine = AppProcess.onScreen(text).bottom;
        int closeTop = AppProcess.onScreen(close).top;
        // The text's bottom edge must sit at or above the close button's top edge.
        assertTrue("the help's last line at " + lastLine + ", 关闭 at " + closeTop, lastLine <= closeTop);
        AppProcess.touch(close);
        assertTrue(help.isFinishing());

        // more properties: the quote panel of the stock
        click(a.findViewById(R.id.ll_top));
        PopupWindow property = latestPopup();
        assertTrue(property.isShowing());
        RecyclerView rows = property.getContentView().findViewById(R.id.rv_property);
        waitFor(() -> {
            // The list is measured and laid out by hand at 900 px wide and up to 2000 px tall,
            // inside the poll, so rows that arrive late get bound too.
            rows.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            rows.layout(0, 0, 900, rows.getMeasuredHeight());
            return rows.getChildCount() > 0;
        });
        // The first nine titles must appear in this order, while the dynamic P/E row only needs to
        // appear somewhere.
        assertTrue(propertyTitles(rows), propertyTitles(rows).startsWith("开盘 最高 最低 均价 最高(幅) 最低(幅) 涨停 量比 换手"));
        assertTrue(propertyTitles(rows).contains("市盈(动)"));
        click(property.getContentView().findViewById(R.id.iv_close));
        assertFalse(property.isShowing());
    }
}
