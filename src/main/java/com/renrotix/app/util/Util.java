/*
 * Keeps app-wide constants and mutable static settings (font size, feature switches, screen size,
 * last-refresh timestamps) together with small helpers. The font methods share the fontSize field:
 * setFontSize maps an index 0 to 3 onto 12, 16, 20 or 28, and the three getters map those sizes
 * back, treating any other size as 16. MILL and VIDEOPHOTOMILL hold refresh times that the getMill
 * methods turn into relative text through getTime. The other helpers format times, split strings
 * on a literal mark, decode bytes, check text with regexes and store one update string in
 * SharedPreferences.
 */
package com.renrotix.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.Vector;

/**
 * 常量存放类
 * */

public class Util {
	private static final int ADMode = 0;
	/** 新闻服务池容量 */
	public final static int NEWS_LIST_LIMIT = 20;
	/** 媒体秀新闻容量 */
	public static final int MEDIASHOW_NEWS_LIST_LIMIT = 20;
	public static boolean isDebug;
	public static final int MARKETS_MENU_NUM = 4;// 金市的菜单

	public static boolean isLive = true;//调试用的超级变量

	public static final int NEWS_MENU_NUM = 17;// 新闻菜单个数

	public static final int RANKS_MENU_NUM = 10;// 榜单使用的菜单

	public static boolean ISOPEN_MOGOAD = true;// 是否开启广告

	/**
	 * In milliseconds: 10 * 1000 = 10 seconds.
	 */
	public static final int QUOTE_UPDATE_INTERVAL = 10 * 1000;// 请求市场行情间隔

	/**
	 * setFontSize only assigns 12, 16, 20 or 28; the getters treat any other value as 16.
	 */
	public static int fontSize = 16;

	/**
	 * 是否要无图模式
	 * */
	public static boolean isOpenNoPhoto = false;

	public static boolean isOpenPush = true; // 是否允许推送,默认允许。

	public static boolean isVoicePush = true; // 推送是否查出报警语音。

	public static final String SPECIAL_NEWS_TITLE_ACTION = "com.hexun.action.SPECIAL_NEWS_TITLE_ACTION";// 专题详情

	public static final String NEWS_TITLE_ACTION = "com.hexun.action.NEWS_TITLE_ACTION";// 新闻详情

	public static final String NEWS_TITLE_PUSH_ACTION = "com.hexun.action.NEWS_PUSH_TITLE_ACTION"; // 推送新闻详情

	public static final String SUBTYPE_SPEC = "9"; // 专题的subtype

	public static final String SUBTYPE_VIDEO = "4"; // 视频的subtype

	public static final int SPLASH_DISPLAY_LENGHT = 3000;

	public static final int HEAD_LINE_ID = 100234721;

	public static final int COLUMN_STOCK_ID = 100228599;

	public static final int COLUMN_MGSTOCK_ID = 108532727;

	public static final int COLUMN_ZJSTOCK_ID = 101032723;

	public static final int COLUMN_JJSTOCK_ID = 101767368;

	public static final int COLUMN_GOLD_ID = 101710857;

	public static final int COLUMN_PICTURE_ID = 100234722;

	public static final int COLUMN_HKSTOCK_ID = 100235854;

	public static final int COLUMN_FOREX_ID = 100098426;

	public static final String COLUMN_BLOG_ID = "125780307";

	// 下载的类型
	public static final int DOWN_SCALE_TASK = 1;

	public static final int DOWN_PHOTO_HOME_TASK = 2;

	public static final int DOWN_PHOTO_CONTENT_TASK = 3;

	public static final int DOWN_VIDEO_HOME_TASK = 4;

	/**
	 * 分享开关
	 */
	public static boolean isOpenSinaWeiBo = true;

	public static boolean isOpenQQWeiBo = true;

	public static boolean isOpenQQZone = true;

	// 用于去首页展示订阅的频道
	public static int[] ids = { HEAD_LINE_ID, 100000000, COLUMN_STOCK_ID,
			COLUMN_JJSTOCK_ID, COLUMN_HKSTOCK_ID, -1 };

	public final static String MY_ACTION = "com.hexun.action.MY_ACTION";

	public static String DeviceId = "";

	// 判断wifi 是否开启或关闭
	public static boolean isWIFI = true;

	// 判断网络是否存在
	public static boolean isNetWork;

	// 稍后再看，判断WIFI是否开启和dialog判断
	public static boolean isWiFiOffline = false;

	/**
	 * Six labels; the ids array above also has six entries, the last being -1 rather than a column
	 * id.
	 */
	public final static String[] titles = { "头条", "新闻", "股票", "基金", "港股", "+订阅" };

	/**
	 * 记录上次列表刷新的时间
	 */
	public static long MILL;

	/**
	 * 记录上次视频频道和版块有图刷新的时间.
	 */
	public static long VIDEOPHOTOMILL;

	public static String VERSIONNAME;

	/**
	 * 是否为横屏模式
	 * */
	public static boolean isShowLandspaceInfo;
	/**
	 * 数据块区域（外层）宽度
	 * */
	public static int PHONE_WIDTH = 480;

	/**
	 * 数据块区域（外层）高度
	 * */
	public static int PHONE_HEIGHT = 800;
	/**
	 * 记录融资融券的开闭盘信息
	 */
	public static String isStockClose;

	// 首页小部件，更新新闻列表
	public static final String refreshNewsAction_5x3 = "com.hexun.news.widget.action.refresh_5x3";

	public static final String refreshNewsAction_4x1 = "com.hexun.news.widget.action.refresh_4x1";

	public static final String refreshNewsAction_4x2 = "com.hexun.news.widget.action.refresh_4x2";

	public static final String refreshNewsAction_4x3 = "com.hexun.news.widget.action.refresh_4x3";

	public static final String refreshNewsAction_4x4 = "com.hexun.news.widget.action.refresh_4x4";

	// 小部件，切换菜单(左靠、又靠)
	public static final String leftBtnAction = "com.hexun.news.widget.action.leftBtn";

	public static final String rightBtnAction = "com.hexun.news.widget.action.rightBtn";

	// 巅峰对决 小部件，点击跳转到话题详情
	public static final String topicBtnAction_5x3 = "com.hexun.news.widget.topic.action_5x3";

	public static final String topicBtnAction_4x1 = "com.hexun.news.widget.topic.action_4x1";

	public static final String topicBtnAction_4x2 = "com.hexun.news.widget.topic.action_4x2";

	public static final String topicBtnAction_4x3 = "com.hexun.news.widget.topic.action_4x3";

	public static final String topicBtnAction_4x4 = "com.hexun.news.widget.topic.action_4x4";

	// 小部件，点击新闻标题跳转到话题详情
	public static final String topicNewsAction_one = "com.hexun.news.widget.news.topic.action_one";

	public static final String topicNewsAction_two = "com.hexun.news.widget.news.topic.action_two";

	public static final String topicNewsAction_three = "com.hexun.news.widget.news.topic.action_three";

	public static final String topicNewsAction_four = "com.hexun.news.widget.news.topic.action_four";

	public static final String topicNewsAction_five = "com.hexun.news.widget.news.topic.action_five";

	// 公共常量
	public static final String fiveThreeWidgetName = "widget_5x3";

	public static final String fourOneWidgetName = "widget_4x1";

	public static final String fourTwoWidgetName = "widget_4x2";

	public static final String fourThreeWidgetName = "widget_4x3";

	public static final String fourFourWidgetName = "widget_4x4";

	// 格式化推送时间
	public static String formatPushTime(String time){
		// Whitespace is trimmed, then only hour and minute are kept, e.g. a yyyy-MM-dd HH:mm:ss
		// value with time part 09:05:30 gives "09:05"; null or a differently shaped value is
		// reported and yields "".
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			java.util.Date date = sdf.parse(time.trim());
			SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
			return sdf2.format(date);
		} catch (Exception e) {
			BizCollectMain.getInstance().getpControlApp().catchException(e, "Util-formatPushTime");
		}
		return "";
	}
	/**
	 * 播放格式的时间
	 */
	public static String formatMiliLongToString(Long time) {
		// Null and zero both return the zero text without formatting.
		if (null == time || 0 == time) {
			return "00:00:00";
		}
		// java.sql.Date is imported here; it extends java.util.Date, so SimpleDateFormat formats
		// it like any date.
		Date date = new Date(time);
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("UTC+8"));
		return formatter.format(date);
	}
	/**
	 * No time zone is set, so this formats in the device's default zone; null or zero gives the
	 * fixed zero text.
	 */
	public static String formatMiliLongToStringDate(Long time) {
		if (null == time || 0 == time) {
			return "00-00 00:00";
		}
		Date date = new Date(time);
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
		return formatter.format(date);
	}
	/**
	 * 获取上次有图和视频刷新时间.
	 */
	public static String getVideoPhotoMill() {
		// Elapsed milliseconds since VIDEOPHOTOMILL; while that field is still 0, the difference
		// is the whole epoch time and getTime reports it in days.
		long timemillis = System.currentTimeMillis() - VIDEOPHOTOMILL;
		return "上次刷新时间：" + getTime(timemillis);
	}

	/**
	 * 设置上次有图和视频刷新时间.
	 */
	public static void setVideoPhotoMill(Context context) {
		// Only the static field is set; later getVideoPhotoMill calls measure from this moment.
		VIDEOPHOTOMILL = System.currentTimeMillis();
	}

	/**
	 * 获取距上次列表刷新的时间
	 */
	public static String getMill() {
		// Same as getVideoPhotoMill but measured from MILL.
		long timemillis = System.currentTimeMillis() - MILL;
		return "上次刷新时间：" + getTime(timemillis);
	}

	/**
	 * Lets the caller supply its own last-refresh time instead of the shared MILL field.
	 */
	public static String getMill(long mill) {
		long timemillis = System.currentTimeMillis() - mill;
		return "上次刷新时间：" + getTime(timemillis);
	}

	/**
	 * Maps elapsed milliseconds to relative text: 59 999 ms is 59 s and gives the just-now text;
	 * 125 000 ms is 125 s and gives 2 minutes; 7 200 000 ms gives 2 hours; 90 000 000 ms is 90 000
	 * s and gives 1 day; negative input also falls into the just-now case.
	 */
	public static String getTime(long timemillis) {

		String timeString = "刚刚";

		// Integer division truncates to whole seconds, and each later division truncates again, so
		// 119 s still reads 1 minute.
		long time = timemillis / 1000;
		if (time < 60) {
			timeString = "刚刚";
		} else if (time >= 60 && time < 3600) {
			timeString = time / 60 + "分钟前";
		} else if (time >= 3600 && time < 24 * 60 * 60) {
			timeString = time / 3600 + "小时前";
		} else {
			timeString = time / (24 * 60 * 60) + "天前";
		}
		return timeString;
	}

	/**
	 * Mode 0 is Context.MODE_PRIVATE; the same file and key are read back by getSoftUpdateData.
	 */
	public static void saveSoftUpdateData(Context context, String value) {
		SharedPreferences sp = context.getSharedPreferences("hexun_softupdate",
				0);
		// commit writes before returning, so a following getSoftUpdateData sees the new value.
		sp.edit().putString("softupdate", value).commit();
	}

	public static String getSoftUpdateData(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences("hexun_softupdate",
				0);
		// A null result is possible only if getSharedPreferences returns null.
		String value = null;
		if (sp != null) {
			// When the key is absent the default is the four-letter text "null", not a null
			// reference, so callers must compare against that text.
			value = sp.getString("softupdate", "null");

		}
		return value;
	}

	/**
	 * 判断是否为null或空字符串
	 * 
	 * @param s
	 *            字符串
	 * @return 是否为null或长度为0
	 */
	public static boolean isNull(String s) {
		// Whitespace-only text has a non-zero length and counts as not null.
		return s == null || s.length() == 0;
	}

	/**
	 * 拆分字符串为字符串数组
	 * 
	 * @param s
	 *            带拆分字符串
	 * @param mark
	 *            标记
	 * @return 拆分后的字符串数组
	 */
	public static String[] split(String s, String mark) {
		// Null or empty input gives null, not an empty array.
		if (isNull(s)) {
			return null;
		}
		// An empty mark leaves the string whole in a one-element array.
		if (isNull(mark)) {
			return new String[] { s };
		}

		Vector vec = new Vector();
		int start = 0;
		// Each found mark closes one piece, so "a,,b" split on "," gives "a", "", "b"; the mark is
		// matched literally, not as a regex.
		while (true) {
			int pos = s.indexOf(mark, start);
			if (pos != -1) {
				vec.add(s.substring(start, pos));
			} else {
				break;
			}
			// Moving past the whole mark keeps a multi-character mark from matching inside itself.
			start = pos + mark.length();
		}
		// start never passes the length, so the final piece is always added, and "a," gives "a"
		// and a trailing "".
		if (start <= s.length()) {
			vec.add(s.substring(start));
		}
		return (String[]) vec.toArray(new String[vec.size()]);
	}

	/**
	 * 将byte转成UTF8字符串
	 * 
	 * @param b
	 *            byte数组
	 * @return String UTF8字符串
	 * */
	public static String toUTF8Str(byte[] b) throws Exception {
		String temp = null;

		if (b != null) {
			try {
				// This constructor throws only when the charset name is unsupported; malformed
				// bytes become replacement characters instead of an exception.
				temp = new String(b, "UTF-8");
			} catch (Exception e) {
				BizCollectMain.getInstance().getpControlApp().catchException(e, "Util-toUTF8Str");
				// The failure is reported and then rethrown as a plain Exception, so callers see
				// it too; null input skips decoding and returns null.
				throw new Exception("Unsupported UTF8 Encoding Exception" + e);
			}
		}
		return temp;
	}

	/**
	 * 将byte转成GBK字符串
	 * 
	 * @param b
	 *            byte数组
	 * @return String GBK字符串
	 * */
	public static String toGBKStr(byte[] b) throws Exception {
		String temp = null;

		if (b != null) {
			try {
				// Same pattern as toUTF8Str but decoding as GBK.
				temp = new String(b, "GBK");
			} catch (Exception e) {
				BizCollectMain.getInstance().getpControlApp().catchException(e, "Util-toGBKStr");
				throw new Exception("Unsupported GBK Encoding Exception" + e);
			}
		}
		return temp;
	}

	/**
	 * 邮箱正则表达式检验
	 */
	public static boolean isEmail(String email) {
		// Requires a local part of letters, digits, underscore, dot or hyphen, then @, one or more
		// dot-ended labels, and a final run of 2 to 4 letters or digits; a null email throws.
		if (email
				.matches("^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 手机号码正则表达式
	 */
	public static boolean isMobileNO(String mobiles) {
		// Accepts 11 digits: 13 with any third digit, 15 with any third digit except 4, or 18 with
		// 0 or 5 to 9, followed by eight more digits.
		if (mobiles
				.matches("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取文件名称
	 */
	public static String getFileNameFromUrl(String imgurl) {
		if (TextUtils.isEmpty(imgurl)) {
			return "";
		}
		// Keeps the text after the last slash, e.g. "a/b/c.png" gives "c.png"; with no slash
		// lastIndexOf is -1, so the whole string is returned, and a trailing slash gives "".
		return imgurl.substring(imgurl.lastIndexOf("/") + 1);
	}

	/**
	 * 返回设置字体大小位置 小 0，中 ：1，大 ：2，超大 3
	 */
	public static int getFontSizeIndex() {
		// Inverse of setFontSize; any unlisted size reports index 1, the same as 16.
		switch (fontSize) {
		case 12:
			return 0;
		case 16:
			return 1;
		case 20:
			return 2;
		case 28:
			return 3;
		}
		return 1;
	}

	/**
	 * 返回设置字体大小(中文)
	 */
	public static String getFontSizeChinese() {
		// Same mapping as getFontSizeIndex, returning the Chinese label, with the medium label for
		// unlisted sizes.
		switch (fontSize) {
		case 12:
			return "小";
		case 16:
			return "中";
		case 20:
			return "大";
		case 28:
			return "超大";
		}
		return "中";
	}
	/**
	 * 返回设置字体大小(英文)
	 */
	public static String getFontSizeEnglish() {
		// English counterpart of getFontSizeChinese, with "middle" for unlisted sizes.
		switch (fontSize) {
		case 12:
			return "small";
		case 16:
			return "middle";
		case 20:
			return "big";
		case 28:
			return "super_big";
		}
		return "middle";
	}
	/**
	 * 设置字体大小
	 */
	public static void setFontSize(int index) {
		// An unknown index falls back to 16, the same as index 1, so the getters always find a
		// listed size.
		switch (index) {
		case 0:
			fontSize = 12;
			break;
		case 1:
			fontSize = 16;
			break;
		case 2:
			fontSize = 20;
			break;
		case 3:
			fontSize = 28;
			break;
		default:
			fontSize = 16;
			break;
		}
	}
	/**
	 * 格式化当前的系统时间
	 */
	public static String getFormatTime() {
		// Formats the current moment with full date and seconds in the device's default zone.
		Long time = System.currentTimeMillis();
		if (0 == time || null == time) {
			return "";
		}
		Date date = new Date(time);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(date);
	}
}
