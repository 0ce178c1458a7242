/*
 * Shows a loading dialog with a progress bar and an optional message. All three constructors make
 * it non-cancelable. onCreate inflates the layout and hides the message view when no message was
 * given. The setText methods only work after onCreate, because mTvstrMessage is null until then.
 */
package com.renrotix.app.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrotix.app.R;

/**
 * loading框
 * 
 */
public class MyLoadingDialog extends AlertDialog {

	private ProgressBar mProbarLoading;
	private TextView mTvstrMessage;
	private String strMessage = null;

	public MyLoadingDialog(Context context) {
		super(context);
		super.setCancelable(false);
	}

	public MyLoadingDialog(Context context, int theme) {
		super(context, theme);
		super.setCancelable(false);
	}

	public MyLoadingDialog(Context context, String strMessage) {
		super(context);
		this.strMessage = strMessage;
		super.setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading_my);
		mProbarLoading = (ProgressBar) findViewById(R.id.tips_loadinig);
		mTvstrMessage = (TextView) findViewById(R.id.tips_loading_msg);

		// A null or empty message hides the text view. setText later does not change visibility,
		// so text set afterwards stays hidden in that case.
		if (TextUtils.isEmpty(strMessage)) {
			mTvstrMessage.setVisibility(View.GONE);
		} else {
			mTvstrMessage.setText(strMessage);
		}
		// The progress bar gets weight 1 and a 30-pixel margin on every side. These are raw
		// pixels, not dp.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		lp.setMargins(30, 30, 30, 30);
		mProbarLoading.setLayoutParams(lp);
	}

	/**
	 * 动态设置提示文本
	 * 
	 * @param strMessage
	 */
	public void setText(String strMessage) {
		mTvstrMessage.setText(strMessage);
	}

	/**
	 * 动态设置提示文本
	 * 
	 * @param resId
	 */
	public void setText(int resId) {
		// Looks up the string resource through the dialog's context and passes it to
		// setText(String).
		setText(getContext().getResources().getString(resId));
	}
}
