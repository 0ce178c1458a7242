/*
 * Turns each push broadcast into a local notification. The JSON in the push extras must supply
 * title, summary and newsId, which are handed to NotificationUtils.showNotify.
 */
package com.renrotix.app.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.renrotix.app.util.LogUtils;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyPushReceiver extends BroadcastReceiver {
	static final String TAG = "JPush";
	static boolean filterSameId = true;

	static HashSet<String> pushNewsIDS = new HashSet<String>();



	public MyPushReceiver() {
		super();

		LogUtils.d(TAG, "[MyReceiver] start");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		LogUtils.d(TAG, "[MyReceiver] onReceive - " + intent.getAction());
		processCustomMessage(context, bundle);
	}

	private void processCustomMessage(Context context, Bundle bundle) {
		try {
			String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
			final JSONObject jsonObject = new JSONObject(json);
			// A missing title, summary or newsId throws JSONException, which is only logged, so no
			// notification appears for that push.
			NotificationUtils.showNotify(context, jsonObject.getString("title"), jsonObject.getString("summary"), jsonObject.getString("newsId"));

		} catch (JSONException e) {
			LogUtils.i(TAG, "推送数据解析出错");
		}
	}

}
