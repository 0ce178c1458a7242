/*
 * Converts and compares times held as "yyyy-MM-dd HH:mm:ss" strings. It turns epoch milliseconds
 * or a free-form date string into that format. compareTwoTime parses two such strings and reports
 * whether the second one is the same or later.
 */
package com.renrotix.app.util.cache.utils;

import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    /**
     * Shared static field that getDate2String replaces with a new formatter on every call.
     */
    private static SimpleDateFormat sf = null;

    /**
     * 判断时间是否在当前时间之前
     *
     * @param time1 第一个时间
     * @param time2 第二个时间
     * @return 第二个时间在第一个时间之后 返回true  否则 false
     */
    public static boolean compareTwoTime(String time1, String time2) {
        // An empty second time is treated as "not later" and returns false.
        if (time2.length() == 0)
            return false;
        boolean state = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date1 = sdf.parse(time1);// 开始日期
            Date date2 = sdf.parse(time2);// 结束日期
            // Precision is one second: with both times at 10:00:00 the difference is 0 and the
            // result is true. If either string fails to parse, the result is false.
            long diff = date2.getTime() - date1.getTime();
            if (diff >= 0) {
                state = true;
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e,"compareTwoTime");
        }
        return state;
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    public static String getCurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.util.Date curDate = new java.util.Date(System.currentTimeMillis());// 获取当前时间
        return formatter.format(curDate);
    }

    /**
     * 将时间戳转换为格式化时间
     *
     * @param timestamp 时间戳（long）
     * @return 格式化（yyyy-MM-dd HH:mm:ss）好的时间
     */
    public static String getDateToString(String timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The timestamp must be epoch milliseconds in decimal text. Non-numeric input throws
        // NumberFormatException to the caller.
        long timeMillis = Long.valueOf(timestamp);
        return format.format(new Date(timeMillis));
    }

    public static String getDate2String(String date) {
        String dataStr = "";
        try {
            if (date != null && date.length() > 0) {
                // The deprecated Date(String) constructor parses loose formats such as an HTTP
                // date. Unparseable text throws IllegalArgumentException, which is caught and
                // leaves "".
                Date dateObject = new Date(date);// EEE, dd MMM yyyy HH:mm:ss z
                sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The output uses the device's default time zone.
                dataStr = sf.format(dateObject);
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e,"getDate2String");
        }
        return dataStr;
    }
}
