/*
 * Produces timestamps and formatted date strings from the device clock. getNewWZST adds the stored
 * AppTools.WZST_INTERVAL to give a corrected clock. Timestamps are decimal strings of seconds
 * built by getDateNowStamp, and getCurrentDateCompareWZST turns the corrected value back into a
 * formatted time.
 */
package com.renrotix.app.util;

import com.renrotix.app.base.AppTools;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateTimeUtils {


	// 获取两个时间戳之间的间隔秒数（可以比较大小）
	public static float getDateInterval(String dateTemp) {
		float interval = 0;
		if (null != dateTemp && dateTemp.length() > 0) {
			BigDecimal dateBefore = new BigDecimal(dateTemp);
			BigDecimal cuarrentTemp = new BigDecimal(getDateNowStamp());
			// The result is positive when dateTemp, in seconds, lies after now and negative when
			// it lies before. A non-numeric string makes BigDecimal throw NumberFormatException.
			interval = dateBefore.subtract(cuarrentTemp).floatValue();
		}
		return interval;
	}

	// 根据服务器之间的差值，获取实时更新的服务器时间
	public static String getNewWZST() {
		String current = getDateNowStamp();
		String result = "" + new BigDecimal(current).add(new BigDecimal("" + AppTools.WZST_INTERVAL));
		int dotIndex = result.indexOf('.');
		if (dotIndex >= 0) {
			// The fraction is cut off rather than rounded, so a sum ending in ".987" keeps only
			// the whole seconds.
			result = result.substring(0, dotIndex);
		}
		return result;
	}

	//将服务器时间进行格式化，设置为yyyy-MM-dd HH:mm:ss
	public static String getCurrentDateCompareWZST() {
		Date newDate = new Date();
		String dateString = "";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String stamp = getNewWZST();
		try {
			long longTime = Long.parseLong(stamp);
			if (longTime > 0) {
				GregorianCalendar c1 = new GregorianCalendar();
				// The stamp is in seconds, so it is scaled to milliseconds. A zero or negative
				// stamp, or one that fails to parse, falls back to the device time.
				c1.setTimeInMillis(longTime * 1000);
				dateString = formatter.format(c1.getTime());
			} else {
				dateString = formatter.format(newDate);
			}
		} catch (Exception e) {
			BizCollectMain.getInstance().getpControlApp().catchException(e,
					"getRouteByShortCode");
			dateString = formatter.format(newDate);
		}
		return dateString;
	}

	// 获取当前时间戳（毫秒级）
	private static String getDateNowStamp() {
		String result = "" + new Date().getTime();
		// A 13-digit millisecond count becomes its first ten digits, a dot and the last three
		// digits, which reads as seconds with a fractional part.
		if (result.length() > 10) {
			result = new StringBuilder(result.substring(0, 10)).append(".")
					.append(result.substring(10, result.length())).toString();
		}
		return result;
	}

	//获取当前时间
	public static String getCurrentDate() {
		Date newDate = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(newDate);
	}

	//获取当前时间yyyy-MM-dd HH:mm:ss
	public static String getCurrentTime() {
		Date newDate = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(newDate);
	}

}
