/*
 * Offers tool-module helpers through one control object: one tracked loading dialog, hiding the
 * soft keyboard, a protocol timestamp and a per-key rate check. Only the most recently shown
 * dialog is tracked, so updates and dismissals go to that one. checkFreq builds on getNowUnixSecs
 * and keeps its state in mFreqs.
 */
package com.renrotix.app.mod.tool.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.renrotix.app.base.AppTools;
import com.renrotix.app.mod.tool.ToolMain;
import com.renrotix.app.mod.tool.view.MyLoadingDialog;
import com.quaromex.WzFramwork.base.app.ControlApp;

import java.util.HashMap;

public class ToolControlApp extends ControlApp
{
	private static ToolControlApp	mToolControlApp;

	protected MyLoadingDialog		mLoadingDialog;
	/**
	 * Maps each rate-check key to the timestamp in seconds of its last accepted call.
	 */
	private HashMap<String, Integer> mFreqs = new HashMap<String, Integer>();

	public static ToolControlApp getInstance(ToolMain main)
	{
		synchronized (ToolControlApp.class)
		{
			if (mToolControlApp == null)
			{
				mToolControlApp = new ToolControlApp(main);
			}
		}
		return mToolControlApp;
	}

	protected ToolControlApp(ToolMain main)
	{
		super(main);
	}

	public void showLoadingDialog(Activity activity, String strMsg)
	{
		// The earlier dialog is dismissed first, because replacing the reference would leave it on
		// screen with nothing able to close it.
		if (mLoadingDialog != null)
		{
			mLoadingDialog.dismiss();
		}

		mLoadingDialog = new MyLoadingDialog(activity, strMsg);
		mLoadingDialog.show();
		Window mWindow = mLoadingDialog.getWindow();
		// An empty BitmapDrawable replaces the window's default background.
		mWindow.setBackgroundDrawable(new BitmapDrawable());

		Display display = activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.alpha = 0.9f;
		// The dialog is square at 40% of display width: a 1080-pixel display gives 432 by 432.
		lp.width = (int) (display.getWidth() * 0.4);
		lp.height = lp.width;

		mWindow.setAttributes(lp);
	}

	public void updateLoadingDialogText(String strMsg)
	{
		if (mLoadingDialog != null && mLoadingDialog.isShowing())
		{
			mLoadingDialog.setText(strMsg);
		}

	}

	public void dismissLoadingDialog()
	{
		if (mLoadingDialog != null && mLoadingDialog.isShowing())
		{
			mLoadingDialog.dismiss();
		}
	}

	public void hideKeyboard(Activity activity)
	{
		int softInputMode = activity.getWindow().getAttributes().softInputMode;
		// Acts only when softInputMode is 0, the unspecified mode; with no focused view it does
		// nothing.
		if (softInputMode == 0)
		{
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (activity.getCurrentFocus()!= null) {
				imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	// 返回通讯协议定义的时间戳
	public int getNowUnixSecs()
	{
		// Adds AppTools.WZST_INTERVAL seconds to local Unix seconds.
		return (int) (System.currentTimeMillis() / 1000) + (int)AppTools.WZST_INTERVAL;
	}

	public boolean checkFreq(String key, long timeSpan)
	{
		int now = getNowUnixSecs();
		// Milliseconds are cut to whole seconds, so 5999 ms counts as 5 s.
		int timeSecond = (int)(timeSpan / 1000);
		Log.d("xxx", "checkFreq " + "now: " + now);
		if (!this.mFreqs.containsKey(key))
		{
			//第一次, 记录一个 key 即可
			mFreqs.put(key, new Integer(now));
			return true;
		} else
		{
			Integer cur = mFreqs.get(key);
			Log.d("xxx", "checkFreq cur: " + cur);
			// The gap must be strictly larger: with the last accepted call at 100 and a 5000 ms
			// span, 105 is refused and 106 accepted. A refused call leaves the stored time
			// unchanged.
			if (now > cur + timeSecond)
			{
				mFreqs.put(key, new Integer(now));
				return true;
			} else
			{
				return false;
			}
		}
	}
}
