/*
 * Runs a repeating timer that calls ActionCollectJsonFile.uploadFileContent every five minutes
 * while AppConstants.isOnForeground is true. Ticks that arrive in the background skip the upload,
 * but the timer keeps running. Each start command restarts the countdown, and destroying the
 * service cancels it.
 */
package com.renrotix.app.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.util.actioncollection.ActionCollectJsonFile;

public class StatisticalUploadService extends Service {
	private int timeSpace = 5 * 60 * 1000;
	private Handler handler = new Handler();
	/**
	 * Reschedules itself before uploading, so the five-minute cycle continues even on ticks where
	 * the upload is skipped.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// 定时器开始计时5分钟，5分钟后继续上传
			handler.postDelayed(this, timeSpace);
			// 五分钟上传一次数据（如果后台不在使用中,不进行上传数据（进入居中环境的时候再开始进行上传））
			if (AppConstants.isOnForeground) {
				new ActionCollectJsonFile().uploadFileContent();
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Removing the pending callback first keeps repeated starts from stacking parallel timers;
		// the first upload comes a full 300000 ms after the start.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, timeSpace);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public ComponentName startForegroundService(Intent service) {
		return super.startForegroundService(service);
	}

	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
}
