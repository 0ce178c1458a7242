/*
 * Lazily created singleton that formats Date values with a given SimpleDateFormat pattern and
 * extracts the day or hour from a numeric timestamp string through the shared toDate conversion.
 */
package com.quaromex.WzFramwork.mod.tool.time.serv;

import com.quaromex.WzFramwork.base.api.ServApi;
import com.quaromex.WzFramwork.mod.tool.time.ToolTimeMain;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Desc: 时间工具 服务 -- 时间格式化
 */
public class ToolTimeServApi extends ServApi {
    private static ToolTimeServApi mToolTimeServApi;

    protected ToolTimeServApi(ToolTimeMain main) {
        super(main);
    }

    public static ToolTimeServApi getInstance(ToolTimeMain main) {
        synchronized (ToolTimeServApi.class) {
            if (mToolTimeServApi == null) {
                mToolTimeServApi = new ToolTimeServApi(main);
            }
        }
        return mToolTimeServApi;
    }

    /** 按 pattern (SimpleDateFormat) 格式化时间 */
    public String DateToString(Date date, String pattern) {
        // Formatting uses the device's default time zone, so the same timestamp can give a
        // different day or hour on another device.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** 时间戳 (秒；13 位时按毫秒) 的日，"dd"；为空或不是数字时为 "" */
    public String getDDTime(String dateline) {
        Date date = toDate(dateline);
        return date == null ? "" : DateToString(date, "dd");
    }

    /** 时间戳 (秒；13 位时按毫秒) 的小时，"HH"；为空或不是数字时为 "" */
    public String getHHTime(String dateline) {
        Date date = toDate(dateline);
        return date == null ? "" : DateToString(date, "HH");
    }

    private Date toDate(String dateline) {
        if (dateline == null || dateline.trim().length() == 0) {
            return null;
        }
        long time;
        try {
            // Surrounding spaces are trimmed before parsing; non-numeric text yields null, which
            // the callers turn into "".
            time = Long.parseLong(dateline.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        // Fewer than 13 characters is read as seconds, so "1700000000" becomes 1700000000000 ms;
        // 13 or more characters are used as milliseconds.
        if (dateline.trim().length() < 13) {
            time *= 1000;
        }
        return new Date(time);
    }
}
