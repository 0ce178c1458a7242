/*
 * Runs as a foreground service that listens for battery-changed broadcasts and passes a start
 * level, the current level and start and end timestamps to Performance.onBattery on each
 * broadcast. A start command registers one receiver and fixes the session start time, and
 * destroying the service unregisters it. Once a charging state is seen, every later report carries
 * zero levels.
 */
package com.renrotix.app.performance;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;

import com.evlalio.performance.APPEvent.Performance;

public class BatteryService extends Service {
	BatteryReceiver batteryReceiver;
	IntentFilter intentFilter;
	/**
	 * Zero means no baseline yet; the first non-zero reading taken while discharging becomes the
	 * baseline.
	 */
	private int startBattery = 0;
	private String startTime="";
	private String endTime="";
	private int endBattery = 0;
	/**
	 * Starts true and is only ever set to false, so a single charging broadcast switches the
	 * service to zero-level reports until it is recreated.
	 */
	private boolean isCharge=true;

	@Override
	public void onCreate() {
		super.onCreate();
		Notification notification = new Notification();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From Android 8 a foreground notification needs a channel and an icon.
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel("battery", "电量采集", NotificationManager.IMPORTANCE_LOW));
			notification = new Notification.Builder(this, "battery")
					.setSmallIcon(android.R.drawable.ic_lock_idle_charging).build();
		}
		startForeground(1, notification);// 前台服务，提升进程优先级
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start command clears the baseline, so the next discharging reading starts a new
		// level span, while startTime keeps its first value.
		startBattery=0;
		intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED); // 监听电池变化的广播
		// Repeated start commands reuse the existing receiver, so it is registered at most once
		// per service instance.
		boolean needsRegister = batteryReceiver == null;
		if (needsRegister) {
			batteryReceiver = new BatteryReceiver();
		}
		if(startTime.equals("")){
			startTime=getTime();
		}
		if (needsRegister) {
			// Battery-changed is a sticky broadcast, so registering delivers the current state at
			// once and onReceive runs without waiting for a change.
			registerReceiver(batteryReceiver, intentFilter);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		if (batteryReceiver != null)
			this.unregisterReceiver(batteryReceiver);
		super.onDestroy();
	}

	/* 电池情况接收器 */
	class BatteryReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) { // 监听电池的情况
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				int level = intent.getIntExtra("level", 0); // 当前电量
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
						BatteryManager.BATTERY_STATUS_UNKNOWN); // 充电状态
				endTime=getTime();
				
				if (!isCharge) {
					Performance.getInstance().onBattery(0,0,startTime,endTime);
				} else {
					if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING
							|| status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
						// Example: discharging broadcasts at 80 then 78 report (80, 80) and then
						// (80, 78); a level of 0 leaves the baseline unset.
						if (startBattery == 0) {
							startBattery = level;
						}
						endBattery = level;
						Performance.getInstance().onBattery(startBattery,
								endBattery,startTime,endTime);
					} else {
						isCharge=false;
						Performance.getInstance().onBattery(0,0,startTime,endTime);						
					}
				}
			}
		}
	}
	
	private String getTime(){
		// Epoch milliseconds as a decimal string; the empty string in startTime marks that no time
		// was taken yet.
		return String.valueOf(System.currentTimeMillis());
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
}
