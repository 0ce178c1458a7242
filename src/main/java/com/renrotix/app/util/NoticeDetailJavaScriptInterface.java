/*
 * Opens NewsDetailActivity for the "news.stock.notice.view" and "news.stock.report.view" commands
 * from a web page. The entityId from the JSON parameters is passed on as newsId. Every other
 * command is ignored.
 */
package com.renrotix.app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.renrotix.app.R;
import com.renrotix.app.mod.biz.intelligence.view.NewsDetailActivity;

import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class NoticeDetailJavaScriptInterface {
	public static final String TAG_NAME = "notice_detail";
	private Context mContext;
	public NoticeDetailJavaScriptInterface(Context context) {
		mContext = context;
	}

	@JavascriptInterface
	public void exec(String cmd, String paramsData) {
		try{
			switch (cmd.toLowerCase()) {
				case "news.stock.notice.view": //核心资讯
				case "news.stock.report.view": //券商研报
					// Malformed JSON or a missing entityId throws here. The outer catch takes it,
					// and no activity starts.
					String noticeId = new JSONObject(paramsData).getString("entityId");
					Intent intent = new Intent(mContext,NewsDetailActivity.class);
					Bundle bundle=new Bundle();
					// Notices use detailType 2. For reports the next putExtra replaces the same
					// key with 3.
					intent.putExtra("detailType",2);
					if (cmd.toLowerCase().equals("news.stock.report.view")) {
						intent.putExtra("detailType",3);
					}
					// The id is stored as a String in the bundle under "newsId", not as an int
					// extra.
					bundle.putSerializable("newsId",noticeId);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
					((Activity)mContext).overridePendingTransition(R.anim.right_in, R.anim.left_out);
					break;
				// 这个操作总是放到最后
				default:
					break;
			}
		}catch (Exception e) {
		}
		
	}
	
	
}
