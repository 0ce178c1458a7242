/*
 * Lazily created singleton time module. Constructing it obtains the time service singleton, born
 * starts the service after the base module, and compareDataToNow compares a calendar day with
 * today.
 */
package com.quaromex.WzFramwork.mod.tool.time;

import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;
import com.quaromex.WzFramwork.mod.tool.time.serv.ToolTimeServApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Desc: 主体逻辑 -- 时间工具
 */
public class ToolTimeMain extends ModMain {
    private static ToolTimeMain mToolTimeMain;

    public final ToolTimeServApi mServ;

    private ToolTimeMain() {
        // ToolTimeServApi.getInstance keeps the first main it is given, which is this instance.
        mServ = ToolTimeServApi.getInstance(this);
    }

    public static ToolTimeMain getInstance() {
        synchronized (ToolTimeMain.class) {
            if (mToolTimeMain == null) {
                mToolTimeMain = new ToolTimeMain();
            }
        }
        return mToolTimeMain;
    }

    @Override
    public ModType getModType() {
        return ModType.MODE_TOOL;
    }

    @Override
    public String getModName() {
        return "ToolTimeMain";
    }

    @Override
    public void born() {
        super.born();
        mServ.born();
    }

    /**
     * 日期 ("yyyy-MM-dd") 与今天比较
     *
     * @return 今天为 0，早于今天为 -1，晚于今天为 1；无法解析时为 -1
     */
    public int compareDataToNow(String date) {
        if (date == null) {
            return -1;
        }
        Date day;
        try {
            // A new formatter is created on each call because SimpleDateFormat is not thread-safe;
            // parse reads a leading match and ignores any trailing text.
            day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return -1;
        }
        Calendar today = Calendar.getInstance();
        // Both sides sit at local midnight, so only the day counts: today gives 0, yesterday -1
        // and tomorrow 1.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Calendar other = Calendar.getInstance();
        other.setTime(day);
        // signum turns the compareTo result into exactly -1, 0 or 1.
        return Integer.signum(other.compareTo(today));
    }
}
