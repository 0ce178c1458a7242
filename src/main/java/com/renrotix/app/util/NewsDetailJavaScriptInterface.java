/*
 * Carries out commands from the news detail web page. "news.img.view" opens the tapped image in
 * PhotoDetailActivity. "news.comments.more" opens CommentListActivity for the current news item.
 * Both commands read currNewsInfo, so setNewsEntity must be called first. movePhotoDetail builds a
 * PhotoInfo from the item's picture array, then writes a page-view record through Statistics and
 * BufferStore, and only after that starts the gallery.
 */
package com.renrotix.app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.renrotix.app.R;
import com.renrotix.app.mod.biz.intelligence.view.CommentListActivity;
import com.renrotix.app.mod.biz.intelligence.view.NewsDetailActivity;
import com.renrotix.app.activity.PhotoDetailActivity;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.cacheutil.BufferStore;
import com.renrotix.app.entity.NewsInfo;
import com.renrotix.app.entity.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class NewsDetailJavaScriptInterface {
	public static final String TAG_NAME = "news_detail";
	private static final String WZAlbumViewController = "WZAlbumViewController";
	private Context mContext;
	private NewsInfo currNewsInfo;
	
	public NewsDetailJavaScriptInterface(Context context) {
		mContext = context;
	}
	
	/**
	 * If this is never called, both commands fail on a null currNewsInfo, the catch in exec
	 * absorbs the failure, and no screen opens.
	 */
	public void setNewsEntity(NewsInfo entity) {
		currNewsInfo = entity;
	}

	@JavascriptInterface
	public void exec(String cmd, String paramsData) {
		try{
			switch (cmd.toLowerCase()) {
				case "news.img.view":
					// If the JSON has no "original" key, picUrl stays "" and matches no image. The
					// gallery then opens at index 0, unless an array entry is itself empty.
					String picUrl = "";
					try {
						JSONObject jsonObj = new JSONObject(paramsData);
						picUrl = jsonObj.getString("original");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					movePhotoDetail(picUrl);
					break;
				case "news.comments.more":
					Intent intent = new Intent(mContext,CommentListActivity.class);
					Bundle bundle = new Bundle();
					// CommentListActivity receives comment type 3, the news id and the whole
					// NewsInfo as a serializable extra.
					intent.putExtra("commentType",3);
					intent.putExtra("commentObjId",currNewsInfo.getId());
					bundle.putSerializable("newsinfo", currNewsInfo);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
					((Activity)mContext).overridePendingTransition(R.anim.right_in, R.anim.left_out);
					
					break;
			}
		}catch (Exception e) {
		}
		
	}
	
	/**
	 * Example: pictures ["a","b","c"], title T and currImg "b" give pics "a|b|c", outPics "a,b,c",
	 * abstracts "T|T|T" and index 1. The title is repeated once per picture. If the same URL
	 * appears twice, the later position wins.
	 */
	public void movePhotoDetail(String currImg) {
		try {
			// 组装图片展示信息
			PhotoInfo photoinfo = new PhotoInfo();
			int index = 0;
			String pics = "", outPics = "", abstracts = "";
			String[] imgArr = currNewsInfo.getPictureArray();
			for (int i = 0; i < imgArr.length; i++) {
				pics += imgArr[i];
				outPics += imgArr[i];
				abstracts += currNewsInfo.getTitle();
				if (i < imgArr.length - 1) {
					outPics += ",";
					pics += "|";
					abstracts += "|";
				}
				if (currImg.equals(imgArr[i])) {
					index = i;
				}
			}
			photoinfo.setUrl(currNewsInfo.getUrl());
			photoinfo.setPics(pics);
			photoinfo.setOutPics(outPics);
			photoinfo.setAbstracts(abstracts);
			Intent intent = new Intent(mContext, PhotoDetailActivity.class);
			intent.putExtra("fromtype", 1);
			intent.putExtra("showIndex", index);
			Bundle bundle = new Bundle();
			bundle.putSerializable("photo", photoinfo);
			intent.putExtras(bundle);
			//图片大图展示页面统计
			String json = Statistics.json(WZAlbumViewController, "", "PageCollectBegin");
			List<String> list = new ArrayList<>();
			list.add(json);
			BufferStore<String> bufferStore = new BufferStore<>(AppConstants.PATH_STATISTICS);
			bufferStore.write(list, 0);
			
			// The transition call below casts mContext to NewsDetailActivity. With any other
			// context the activity has already started, and the cast failure is caught and
			// dropped.
			mContext.startActivity(intent);
			((NewsDetailActivity)mContext).overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} catch (Exception e) {
		}
	}
	
}
