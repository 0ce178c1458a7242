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
		Map<String, Object> testMap = new HashMap<>();
		List<String> list = new ArrayList<>();
		List<String> list1 = new ArrayList<>();
		String[] split = paramsStr.split("&");
		for (i = 0, len = split.length; i < len; i++) {
			if (!split[i].startsWith("_")) {
				String[] split1 = split[i].split("=");
				// Pairs with more than one "=" are skipped. A repeated key keeps its last value
				// but is listed twice, so "a=1&a=2" gives "a2a2".
				if (split1.length == 2) {
					key = split1[0];
					value = split1[1];
					testMap.put(key, value);
					list.add(key);
				} else if (split1.length == 1) {
					key = split1[0];
					value = "";
					testMap.put(key, value);
					list.add(key);
				}
			}
		}
		// 排序
		Collections.sort(list);
		for (i = 0, len = list.size(); i < len; i++) {
			Object obj = list.get(i);
			Object obj1 = testMap.get(obj);
			list1.add(obj + "" + obj1);
		}
		StringBuilder builder = new StringBuilder(list.size());
		for (i = 0, len = list1.size(); i < len; i++) {
			builder.append(list1.get(i));
		}
		value = builder.toString();
		return value;
	}

}
