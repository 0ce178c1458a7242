/*
 * Contract for gravity-driven screen rotation: start and stop listening, reset to portrait, and
 * test for non-portrait.
 */
package com.renrotix.app.util.gravity;

import android.app.Activity;

public interface IScreenRotateUtil{
	
	/**
	 * 开始监听手机角度
	 */
	void start(Activity activity);
	
	/**
	 * 停止监听手机角度,解绑界面
	 */
	void stop();
	
	/**
	 * 停止监听并恢复为竖屏
	 */
	void screenRecovery(Activity activity);
	
	/**
	 * 是否是横屏
	 */
	boolean isHScreen(Activity activity);
	
}
