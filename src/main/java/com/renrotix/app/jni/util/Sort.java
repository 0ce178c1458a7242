/*
 * Builds a signing string from a URL's query. Parameters whose names start with _ are dropped, the
 * rest are ordered by name, and each name is joined to its value with no separator. For example,
 * a?b=2&_t=9&a=1 gives a1b2.
 */
package com.renrotix.app.jni.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description : 加密算法
 * @PackageName : com.renrotix.app.jni.util
 */

public class Sort {
	ArrayList<String> list = new ArrayList<String>();
	ArrayList<String> list1 = new ArrayList<String>();

	// / <summary>
	// / 排序后重新组合加密字符串
	// / </summary>

	public static String main(String rurl) {
		// 删除问号部分
		String paramsStr = rurl.substring(rurl.indexOf("?") + 1, rurl.length());
		int len;
		int i;
		String key;
		String value = "";
		// 去掉_部分
		Map<String, Object> paramMap = new HashMap<>();
		List<String> list = new ArrayList<>();
		List<String> pairs = new ArrayList<>();
		String[] split = paramsStr.split("&");
		for (i = 0, len = split.length; i < len; i++) {
			// A piece like k=v keeps both parts, a bare k or k= gets an empty value, and a piece
			// with more than one = is skipped.
			if (!split[i].startsWith("_")) {
				String[] keyValue = split[i].split("=");
				if (keyValue.length == 2) {
					key = keyValue[0];
					value = keyValue[1];
					paramMap.put(key, value);
					list.add(key);
				} else if (keyValue.length == 1) {
					key = keyValue[0];
					value = "";
					paramMap.put(key, value);
					list.add(key);
				}
			}
		}
		// 排序
		Collections.sort(list);
		for (i = 0, len = list.size(); i < len; i++) {
			Object sortedKey = list.get(i);
			// A repeated name is in list twice but the map keeps only its last value, so a=1&a=3
			// yields a3a3.
			Object paramValue = paramMap.get(sortedKey);
			pairs.add(sortedKey + "" + paramValue);
		}
		StringBuilder builder = new StringBuilder(list.size());
		for (i = 0, len = pairs.size(); i < len; i++) {
			builder.append(pairs.get(i));
		}
		value = builder.toString();
		return value;
	}

}
