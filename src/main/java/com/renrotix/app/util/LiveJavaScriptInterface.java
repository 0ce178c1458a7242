/*
 * Connects commands from the live page's web content to native actions. exec lowercases the
 * command name and then branches. "app.share" reads title, url and img from the JSON parameters
 * into a ShareInfo and passes it to the fragment's share window. Any other command looks for a
 * redirectUrl and, if one is present, stores it in AppTools and opens LoginActivity.
 */
package com.renrotix.app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.renrotix.app.R;
import com.renrotix.app.activity.LoginActivity;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseFragment;
import com.renrotix.app.entity.ShareInfo;
import com.renrotix.app.fragment.LiveFragment;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class LiveJavaScriptInterface {
	public static final String TAG_NAME = "live";
	private Context mContext;
	private BaseFragment mFragment;
	private ShareInfo shareInfo;
	
	/**
	 * For the share case mFragment must be a LiveFragment, and for the login case context must be
	 * an Activity, because exec casts both.
	 */
	public LiveJavaScriptInterface(BaseFragment mFragment,Context context) {
		mContext = context;
		this.mFragment = mFragment;
	}

	@JavascriptInterface
	public void exec(String cmd, String paramsData) {
		try{
			// Matching ignores case, so "App.Share" also takes the share branch. A null cmd throws
			// here, the outer catch takes it, and nothing happens.
			switch (cmd.toLowerCase()) {
				case "app.share":
					try {
						shareInfo = new ShareInfo();
						JSONObject jsonObj = new JSONObject(paramsData);
						shareInfo.setTitle(jsonObj.getString("title"));
						shareInfo.setUrl(jsonObj.getString("url"));
						String img = jsonObj.getString("img");
						if (img.startsWith("//")) {
							img = "http:" + img;
						}
						shareInfo.setPicture(img);
						((LiveFragment)mFragment).showShareWindow(shareInfo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// 这个操作总是放到最后
				default:
					// If paramsData is not JSON or has no redirectUrl, this stays empty and the
					// login screen is not opened.
					String redirectUrl = "";
					try {
						JSONObject jsonObj = new JSONObject(paramsData);
						redirectUrl = jsonObj.getString("redirectUrl");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (!TextUtils.isEmpty(redirectUrl)) {
						// Login type 2 and the redirect are written to the AppTools statics before
						// LoginActivity is started.
						AppTools.LOGINED_TYPE = 2;
						AppTools.LOGINED_REDIRECT = redirectUrl;
						mContext.startActivity(new Intent(mContext, LoginActivity.class));
						((Activity) mContext).overridePendingTransition(R.anim.right_in, R.anim.left_out);
					}
					break;
			}
		}catch (Exception e) {
		}
		
	}
	
	
}
