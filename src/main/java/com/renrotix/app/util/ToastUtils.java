/*
 * Holds shared static Toast objects that are created once and then reused through setText and
 * show, so a new message replaces the one on screen instead of queuing another. There are separate
 * instances for the app, a service and a widget, each filled by its own init method, which must
 * run before the matching show method. Any exception from showing or cancelling is handed to
 * BizCollectMain's catchException with a tag naming the method.
 */
package com.renrotix.app.util;

import android.content.Context;
import android.widget.Toast;

import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

public class ToastUtils {
	public static Toast toast=null;
	public static Toast serviceToast=null;
	public static Toast selfToast=null;
	public static Toast widgetToast = null;
	private static Context appContext=null;
	/**
	 * Creates the toast only on the first call; later calls just update appContext, so the first
	 * call's context and short duration stay in use.
	 */
	public static void initToast(Context ctx){
		appContext=ctx;
		if(null==toast)
			toast=Toast.makeText(ctx, "", Toast.LENGTH_SHORT);
	}
	
	public static void initToastService(Context ctx){
		serviceToast=Toast.makeText(ctx, "", Toast.LENGTH_SHORT);
	}
	
	public static void initToastWidgetService(Context ctx) {
		widgetToast = Toast.makeText(ctx, "", Toast.LENGTH_SHORT);
	}

	/**
	 * Unlike initToast(ctx), this always replaces the shared toast with a new one of the given
	 * duration.
	 */
	public static void initToast(Context ctx, int time) {
		appContext = ctx;
		toast = Toast.makeText(ctx, "", time);
	}

	/**
	 * Builds a fresh toast and stores it, so later showToast(String) calls reuse this context and
	 * duration.
	 */
	public static void showToast(Context ctx, String msg, int time) {
		appContext = ctx;
		toast = Toast.makeText(ctx, msg, time);
		toast.show();
	}

	public static void showToast(Context ctx, int msgID, int time) {
		appContext = ctx;
		toast = Toast.makeText(ctx, msgID, time);
		toast.show();
	}

	/**
	 * Before initToast runs, or for a null message, this returns silently; otherwise the shared
	 * toast's text is swapped in place.
	 */
	public static void showToast(String msg) {
		try {
			if (toast == null || msg == null) {
				return;
			}
			toast.setText(msg);
			toast.show();
		} catch (Exception e) {
			BizCollectMain.getInstance().getpControlApp().catchException(e, "ToastUtils-showToast");
		}		
	}
	/**
	 * Needs initToastService first; until then the call ends in the catch block and only reports
	 * the exception.
	 */
	public static void showToastService(String msg) {
		try{
			serviceToast.setText(msg);
			serviceToast.show();
		} catch (Exception e) {
			BizCollectMain.getInstance().getpControlApp().catchException(e, "ToastUtils-showToastService");
		}	
		
	}
	
	public static void showToastWidgetService(String msg) {
		try{
			widgetToast.setText(msg);
			widgetToast.show();
		} catch (Exception e) {
			BizCollectMain.getInstance().getpControlApp().catchException(e, "ToastUtils-showToastWidgetService");
		}	
		
	}

	public static void showToast(int msgID) {
		try{
			toast.setText(msgID);
			toast.show();
		} catch (Exception e) {
			BizCollectMain.getInstance().getpControlApp().catchException(e, "ToastUtils-showToast");
		}
	}

	

	/**
	 * Cancels only when appContext is also set; popBaiscToast replaces toast without setting
	 * appContext.
	 */
	public static void closeToast() {
		if (toast != null && appContext != null) {
			try {
				toast.cancel();
			} catch (Exception e) {
				BizCollectMain.getInstance().getpControlApp().catchException(e,"ToastUtils-closeToast");
			}
		}
	}
	/**
	 * Clearing selfToast after cancel makes a second call do nothing.
	 */
	public static void closeSelfToast(){
		if(selfToast!=null){
			try{
				selfToast.cancel();
				selfToast=null;
			}catch(Exception e){
				BizCollectMain.getInstance().getpControlApp().catchException(e,"ToastUtils-closeSelfToast");
			}
		}
	}

	/**
	 * Needs a non-null toast, so initToast or a showToast overload with a context must run first.
	 */
	public static void setToastLocation(int gravity) {
		toast.setGravity(gravity, 0, 0);
	}
	public static void popBaiscToast(Context ctx,String showMsg,int time){
		toast=Toast.makeText(ctx, showMsg, time);
		toast.show();
	}
}
