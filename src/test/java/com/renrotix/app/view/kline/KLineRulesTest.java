package com.renrotix.app.view.kline;

import com.renrotix.app.entity.KLineInfo;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The K-line maths and the thresholds the chart's gestures and labels rest on. */
@RunWith(StandInTestRunner.class)
public class KLineRulesTest {

    private static List<KLineInfo> closes(double... values) {
        List<KLineInfo> out = new ArrayList<>();
        for (double v : values) {
            KLineInfo k = new KLineInfo();
            k.setClosePrice(v);
            out.add(k);
        }
        return out;
    }

    @Test
    public void movingAverageAndBollingerBandsOverTheirWindow() {
        List<KLineInfo> bars = closes(1, 2, 3, 4, 5, 6, 7, 8);
        // MA5: none for the first five bars (marked -1), then the mean of the last five closes
        assertArrayEquals(new double[]{-1, -1, -1, -1, -1, 4, 5, 6}, StockAverageUtils.calcAverageData(bars, 5), 1e-9);

        double[] up = new double[8];
        double[] down = new double[8];
        double[] mid = new double[8];
        StockAverageUtils.calcBollPath(closes(2, 4, 4, 4, 5, 5, 7, 9), up, down, mid, 8, 2);
        // mean 5, population deviation 2: bands at mean +- 2 deviations; earlier bars have none
        assertEquals(5, mid[7], 1e-9);
        assertEquals(9, up[7], 1e-9);
        assertEquals(1, down[7], 1e-9);
        assertEquals(-1, mid[6], 1e-9);
    }

    @Test
    public void dragMovesOnlyByWholeBarsAndBarWidthIsClamped() {
        // a drag counts once it covers one bar width: 1 = towards older bars, 2 = towards newer
        assertEquals(1, StockUtils.moveKlineOrientation(100, 76, 24));
        assertEquals(-1, StockUtils.moveKlineOrientation(100, 77, 24));
        assertEquals(2, StockUtils.moveKlineOrientation(100, 124, 24));
        assertEquals(-1, StockUtils.moveKlineOrientation(100, 100, 24));
        // bar width from the screen width (traslate * max / 1720), kept within min and max
        assertEquals(12f, StockUtils.getHKlineWidth(24, 860, 10), 1e-6);
        assertEquals(24f, StockUtils.getHKlineWidth(24, 2560, 10), 1e-6);
        assertEquals(10f, StockUtils.getHKlineWidth(24, 400, 10), 1e-6);
        assertEquals(10f, StockUtils.getHKlineWidth(24, 0, 10), 1e-6);
        // from a bar count: 1720 / count in whole pixels, then clamped
        assertEquals(17f, StockUtils.getHKlineWidth(40, 100, 1920, 10), 1e-6);
        assertEquals(10f, StockUtils.getHKlineWidth(40, 0, 1920, 10), 1e-6);
    }

    @Test
    public void routeDatesShiftButNeverPassToday() {
        assertEquals("2026-02-01", StockUtils.addDay("2026-01-04", 28));
        assertEquals("2025-12-31", StockUtils.addDay("2026-01-01", -1));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, StockUtils.addDay(today, 28));
        assertEquals("", StockUtils.addDay("", 28));
        assertEquals("not a date", StockUtils.addDay("not a date", 1));
    }

    @Test
    public void volumesAmountsAndRatesShowInTheirUnits() {
        assertEquals("0", StockUtils.showTurnoverVol(0));
        assertEquals("9999", StockUtils.showTurnoverVol(999900));
        assertEquals("2.50万", StockUtils.showTurnoverVol(2500000));
        assertEquals("10000.00万", StockUtils.showTurnoverVol(1e10));
        assertEquals("1.50亿", StockUtils.showTurnoverVol(1.5e10));
        assertEquals("3万手", StockUtils.showTurnoverVolBoardLot(3000000));
        assertEquals("--", StockUtils.showOfferAmount(0));
        assertEquals("2.50万", StockUtils.showOfferAmount(25000));
        assertEquals("+10.00%", StockUtils.showPXChangeRate(11, 10));
        assertEquals("-10.00%", StockUtils.showPXChangeRate(9, 10));
        assertEquals("0.00%", StockUtils.showPXChangeRate(10, 10));
        assertEquals("--", StockUtils.showPXChangeRate(10, 0));
        assertEquals("--", StockUtils.showMinusNum(-1));
    }
}
