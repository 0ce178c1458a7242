/*
 * Starts MainActivity on a fresh install and waits until the "StockDataUpdate" shared preference
 * holds today's date in yyyy-MM-dd form. It then checks that the StubServer logged a GET of the
 * stock dictionary, so marking the day goes together with the fetch.
 */
package com.renrotix.app.util.stockdata;

import com.renrotix.app.AppProcess;
import com.renrotix.app.FreshInstall;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.stubserver.StandInTestRunner;
import com.renrotix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertTrue;

@RunWith(StandInTestRunner.class)
@Config(application = FreshInstall.class)
public class StockDataUpdateTest {

    @Test
    public void theFirstStartOfTheDayFetchesTheStockDictionaryAndMarksTheDay() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The mark can arrive after setup returns, so the condition is polled for up to 5000 ms
        // rather than asserted at once.
        AppProcess.waitFor("the day to be marked", 5000,
                () -> today.equals(SharedPreferencesUtils.getParam(BaseApplication.getInstance(), "StockDataUpdate", "")));
        assertTrue(StubServer.shared().state().requests().contains("GET /quotation/stock/dictionary/"));
    }
}
