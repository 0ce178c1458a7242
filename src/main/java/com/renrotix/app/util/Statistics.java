/*
 * Builds one statistics event as a JSON string by hand. json fills the shared static map with a
 * quoted timestamp, client id 1030, the quoted key and id, the user id and the device id. It nests
 * a "more" array that holds the collect type, then serializes the map with simpleMapToJsonStr.
 * Every string value is quoted before it is stored, because the serializer writes values as they
 * are.
 */
package com.renrotix.app.util;

import android.util.Log;

import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.entity.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

/**
 * 统计日志数据封装类
 */
public class Statistics {

	/**
	 * Both maps are static and reused, so each json call overwrites the entries of the call before
	 * it.
	 */
	static HashMap<String, Object> map = new HashMap<String, Object>();
	static HashMap<String, Object> moreMap = new HashMap<String, Object>();
	private static String currentTime;
	private static String type;

	public static String json(String key, String id, String collecttype) {

		// A blank UserInfo stands in when no user is set, so getDid below cannot hit a null user.
		if (BaseApplication.currUser == null) {
			BaseApplication.currUser = new UserInfo();
		}
		String did = BaseApplication.currUser.getDid();
		Log.e("static", String.valueOf(AppTools.USER_ID));

		String time = getTime();// 获取系统时间
		map.put("ctime", time);
		map.put("clientId", 1030);
		map.put("key", "\"" + key + "\"");
		map.put("id", "\"" + id + "\"");
		map.put("effect1", "\"\"");
		map.put("effect2", "\"\"");
		map.put("uid", String.valueOf(AppTools.USER_ID));
		// A null device id is stored as null, and string concatenation serializes it as the bare
		// literal null.
		map.put("did", did == null ? null : "\"" + did + "\"");
		map.put("vid", "\"\"");
		moreMap.put("type", "\"" + collecttype + "\"");

		String moreJson = simpleMapToJsonStr(moreMap);
		moreJson.substring(0, moreJson.length() - 1);
		// With collecttype "view", moreMap serializes to {"type":"view"}, and wrapping gives
		// [{"type":"view"}].
		moreJson = "[" + moreJson + "]";
		map.put("more", moreJson);

		return simpleMapToJsonStr(map);

	}

	/**
	 * Returns the current local time as yyyy-MM-dd HH:mm:ss wrapped in double quotes. The same
	 * value is also kept in currentTime.
	 */
	public static String getTime() {
		/**
		 * 获取系统时间
		 */
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		currentTime = sdf.format(new Date());

		currentTime = "\"" + currentTime + "\"";
		return currentTime;
	}

	/**
	 * Each key is quoted and each value is appended by its string form with no escaping. For
	 * example {a=1, b="\"x\""} gives {"a":1,"b":"x"}, in HashMap iteration order. A null or empty
	 * map gives the text null.
	 */
	public static String simpleMapToJsonStr(HashMap<String, Object> map) {
		/**
		 * map转化为json数据类型
		 */
		if (null == map || map.isEmpty()) {
			return "null";
		}
		String jsonStr = "{";
		Set<?> keySet = map.keySet();
		for (Object key : keySet) {
			jsonStr += "\"" + key + "\":" + map.get(key) + ",";
		}
		// Removes the comma left after the last entry. The empty case returned earlier, so at
		// least one comma is present.
		jsonStr = jsonStr.substring(0, jsonStr.length() - 1);
		jsonStr += "}";
		return jsonStr;
	}

}
