/*
 * Shows short on-screen messages for the tips module. The two dialog helpers build a new Toast
 * from the progress_dialog layout on each call, one with its spinner and one with the spinner
 * hidden and a text set. showToast instead reuses a single MyToast and only swaps its text. That
 * toast is prepared in born, or on first use if born has not run, because MyToast.setText throws
 * unless makeText has already attached its layout.
 */
package com.renrotix.app.mod.biz.tips.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renrotix.app.R;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.renrotix.app.mod.biz.tips.view.MyToast;
import com.quaromex.WzFramwork.base.app.ControlApp;

public class BizTipsControlApp extends ControlApp {
	private static BizTipsControlApp mBizTipsControlApp = null;
	private BizTipsMain mMain = null;
private MyToast mToast;
	protected BizTipsControlApp(BizTipsMain pMain) {
		super(pMain);
		this.mMain = pMain;
	}
	
	/**
	 * Only the first call's pMain is stored; later calls return the existing instance and ignore
	 * the argument.
	 */
	public static BizTipsControlApp getInstance(BizTipsMain pMain){
		synchronized (BizTipsControlApp.class) {
			if (mBizTipsControlApp == null) {
				mBizTipsControlApp = new BizTipsControlApp(pMain);
			}
		}
		return mBizTipsControlApp;
	}

	@Override
	public void born() {
		super.born();
		// init toast
		 mToast = new MyToast(BaseApplication.getInstance());
		// Empty text only attaches the layout so later setText calls can find tips_msg.
		mToast.makeText("", Toast.LENGTH_SHORT);
	}
	
	
	/**
	 * Shows a progress indicator on a black background as a short toast.
	 */
	public void showBlackBgProgressDialog(Context pContext) {
		Toast t = new Toast(pContext);
		
		t.setView(LayoutInflater.from(pContext).inflate(R.layout.progress_dialog, null));
		
		t.setDuration(Toast.LENGTH_SHORT);
		
		t.show();
	}
	/**
	 * @param title message text shown without the progress indicator
	 */
	public void showBlackBgMsgDialog(Context pContext, String title) {
		Toast t = new Toast(pContext);
		LayoutInflater inflater = LayoutInflater.from(pContext);
		View view = inflater.inflate(R.layout.progress_dialog, null);
		ProgressBar pb_progress = (ProgressBar) view.findViewById(R.id.pb_progress);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		// GONE, unlike INVISIBLE, frees the spinner's space so only the message shows.
		pb_progress.setVisibility(View.GONE);
		tv_msg.setText(title);
		
		t.setView(view);
		
		t.setDuration(Toast.LENGTH_SHORT);
		
		t.show();
	}

	public void showToast(String msg){
		if(mToast == null){
			mToast = new MyToast(BaseApplication.getInstance());
			mToast.makeText("", Toast.LENGTH_SHORT);
		}
		mToast.setText(msg);
		mToast.show();
	}
}
