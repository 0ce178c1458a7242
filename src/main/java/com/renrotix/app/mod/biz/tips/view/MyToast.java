package com.renrotix.app.mod.biz.tips.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renrotix.app.R;

/**
 * Toast built on the dialog_toast_errorcode layout; makeText must run before setText or show.
 */
public class MyToast extends Toast {
	private Context context;

	/**
	 * Construct an empty Toast object. You must call {@link #setView} before
	 * you can call {@link #show}.
	 * 
	 * @param context
	 *            The context to use. Usually your
	 *            {@link android.app.Application} or
	 *            {@link android.app.Activity} object.
	 */
	public MyToast(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Make a standard Toast that just contains a text view.
	 * 
	 * @param text
	 *            The text to show. Can be formatted text.
	 * 
	 */
	public MyToast makeText(CharSequence text, int Duration) {
		// 加载Toast布局
		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Unlike the static Toast.makeText, this reconfigures this instance and returns it;
		// calling it again swaps in a fresh view and drops the earlier text.
		View toastRoot = inflate.inflate(R.layout.dialog_toast_errorcode, null);

		TextView message = (TextView) toastRoot.findViewById(R.id.tips_msg);
		message.setText(text);

		// 初始化Toast
		this.setView(toastRoot);
		this.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		this.setDuration(Duration);
		return this;
	}

	/**
	 * Update the text in a Toast that was previously created using one of the
	 * makeText() methods.
	 * 
	 * @param s
	 *            The new text for the Toast.
	 */
	@Override
	public void setText(CharSequence s) {
		// Fails loudly rather than ignoring the text when makeText was never called or the view
		// lacks tips_msg.
		if (getView() == null) {
			throw new RuntimeException(
					"This Toast was not created with Toast.makeText()");
		}
		TextView tv = (TextView) getView().findViewById(R.id.tips_msg);
		if (tv == null) {
			throw new RuntimeException(
					"This Toast was not created with Toast.makeText()");
		}
		tv.setText(s);
	}

}
