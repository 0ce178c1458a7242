/*
 * Maps a request URL and a status code to a user-facing error message, and can show that message
 * as a toast. initError must run first: it stores the context and, from two files read through
 * ResUtils, builds urlchecklist_map (URL fragment to interface code) and wzmessage_map (message
 * key to JSON object). getPromptText then finds the code whose fragment the URL contains. It looks
 * up a message keyed "code_status" and falls back to the status alone.
 */
package com.renrotix.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.resutil.ResUtils;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ErrorPromptUtil {

	private static ErrorPromptUtil errorPromptUtil;
	private Context context;

	public static ErrorPromptUtil getIntance() {
		if (errorPromptUtil == null) {
			errorPromptUtil = new ErrorPromptUtil();
		}
		return errorPromptUtil;
	}

	public void initError(Context context) {
		this.context = context;
		initUrlCode();
		initErrorPrompt();
	}

	private JSONObject jsonObject;
	private HashMap<String, String> urlchecklist_map;
	private HashMap<String, JSONObject> wzmessage_map;
	private final String urlchecklist_path = "errorprompt/urlchecklist.txt";
	private String urlchecklist_json = "";
	private final String wzmessage_path = "errorprompt/wzmessage.txt";
	private String wzmessage_json = "";

	private String urlCode = "";
	private String actualCode = "";

	public String getPromptText(String url, int wzstatus) {

		urlCode = getUrlCode(url);
		if (urlCode.length() == 0) {
			return "";
		}

		// Example: code "A01" with status 500 looks up "A01_500" first and "500" second. When
		// neither yields text, the generic "发生错误" is returned, but a URL that matches no fragment
		// returns "" instead.
		actualCode = urlCode + "_" + wzstatus;
		String promptString = getErrorPrompt(actualCode, wzstatus);
		if (TextUtils.isEmpty(promptString)) {
			promptString = "发生错误";
		}
		return promptString;
	}

	public void showPrompt(String url, int wzstatus) {
		String promptText = getPromptText(url, wzstatus);
		// An empty result means the URL matched no fragment, and in that case no toast is shown.
		if (promptText.length() != 0 && promptText != null) {
			BizTipsMain.getInstance().getControlApp()
					.showToast(promptText);
		}
	}

	/**
	 * 读取错误文件
	 */
	private void initErrorPrompt() {
		wzmessage_map = new HashMap<>();
		wzmessage_json = ResUtils.getInstance().readJsonFromFile(context, wzmessage_path, "");

		if (wzmessage_json.length() == 0) {
			return;
		}

		try {
			jsonObject = new JSONObject(wzmessage_json);
			if (jsonObject.length() == 0) {
				return;
			}
			Iterator<String> iterator = jsonObject.keys();
			String key = null;
			JSONObject value = null;
			while (iterator.hasNext()) {

				key = iterator.next();
				// getJSONObject throws if a value is not a JSON object; the catch then ends the
				// loop, keeping only the entries added before that point.
				value = jsonObject.getJSONObject(key);
				wzmessage_map.put(key, value);

			}
		} catch (Exception e) {
			BizCollectMain.getInstance().getpControlApp()
					.catchException(e, "initErrorPrompt");
		}
	}

	/**
	 * urlCode(code+_+statusCode) map 格式化错误提示 如果有特殊提示就走特殊提示，没有的情况下走通用提示
	 */
	private String getErrorPrompt(String urlCode, int statusCode) {
		String text = "";
		if (!wzmessage_map.containsKey(urlCode)) {
			JSONObject value = wzmessage_map.get(statusCode + "");
			text = JsonUtil.getString(value, "customLanguage");
		} else {
			JSONObject value = wzmessage_map.get(urlCode);
			text = JsonUtil.getString(value, "customLanguage");
		}
		return text;
	}

	/**
	 * 读取各接口对应的 CODE
	 */
	private void initUrlCode() {
		urlchecklist_map = new HashMap<>();
		urlchecklist_json = ResUtils.getInstance().readJsonFromFile(context, urlchecklist_path, "");

		if (urlchecklist_json.length() == 0) {
			return;
		}

		try {
			jsonObject = new JSONObject(urlchecklist_json);
			Iterator<String> iterator = jsonObject.keys();
			String key = null;
			while (iterator.hasNext()) {

				key = iterator.next();
				urlchecklist_map.put(key, JsonUtil.getString(jsonObject, key));

			}
		} catch (Exception e) {
			BizCollectMain.getInstance().getpControlApp().catchException(e, "initUrlCode");
		}

	}

	/*
	 * 获取错误码
	 */
	private String getUrlCode(String message) {

		// HashMap iteration order is unspecified, so when several fragments occur in one URL,
		// which code is returned is not fixed; fragments should not overlap.
		for (Map.Entry<String, String> entry : urlchecklist_map.entrySet()) {
			String key = entry.getKey();
			if (message.contains(key)) {
				return urlchecklist_map.get(key) ;
			}

		}
		return "" ;
	}
}
