package com.quaromex.WzFramwork.mod.tool.time;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** The time tool as the crash page (daily crash count), the log reader and the community list use it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolTimeMainTest {

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    @Test
    public void storedCrashDateIsComparedWithToday() {
        assertEquals(0, ToolTimeMain.getInstance().compareDataToNow(day(0)));
        assertEquals(-1, ToolTimeMain.getInstance().compareDataToNow(day(-1)));
        assertEquals(1, ToolTimeMain.getInstance().compareDataToNow(day(1)));
        assertEquals(-1, ToolTimeMain.getInstance().compareDataToNow("not a date"));
    }

    @Test
    public void datesAreFormatted() {
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MARCH, 5, 14, 7, 9);
        c.set(Calendar.MILLISECOND, 123);
        Date date = c.getTime();
        assertEquals("03-05 14:07:09.123", ToolTimeMain.getInstance().mServ.DateToString(date, "MM-dd HH:mm:ss.SSS"));

        String seconds = String.valueOf(date.getTime() / 1000);
        assertEquals("05", ToolTimeMain.getInstance().mServ.getDDTime(seconds));
        assertEquals("14", ToolTimeMain.getInstance().mServ.getHHTime(seconds));
        assertEquals("14", ToolTimeMain.getInstance().mServ.getHHTime(String.valueOf(date.getTime())));
        assertEquals("", ToolTimeMain.getInstance().mServ.getDDTime(null));
    }
}
