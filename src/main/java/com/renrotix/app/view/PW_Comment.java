/*
 * Popup for writing a comment. A counter counts down from 120 as the user types, with the number
 * shown in bold italic at 1.5 times the size. The send button's background switches between a
 * disabled and an enabled look. Non-empty text goes to onCommentListener. A listener must be set
 * before the user can send. showSoftKeyboard opens the keyboard after a delay, and hide closes the
 * keyboard, dismisses the popup and clears the input.
 */
package com.renrotix.app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrotix.app.R;

import java.util.Timer;
import java.util.TimerTask;

public class PW_Comment extends PopupWindow {

	private View commentView;
	private Activity context;
	private EditText et_comment;
	private TextView tv_tips;
	private TextView tv_btn_save;
	private ImageView iv_close;
	private final int WORDS_MAX_COUNT = 120;
	private onCommentListener commentListener;

	@SuppressLint("InflateParams")
	public PW_Comment(Activity context) {
		super(context);
		this.context = context;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		commentView = inflater.inflate(R.layout.popwin_comment, null);
		
		initView();
		
		this.setAnimationStyle(R.style.popwindow_anim);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setContentView(commentView);
	}

	private void initView() {
		et_comment = (EditText) commentView.findViewById(R.id.et_comment);
		tv_btn_save = (TextView) commentView.findViewById(R.id.tv_btn_save);
		tv_tips = (TextView) commentView.findViewById(R.id.tv_tips);
		iv_close = (ImageView) commentView.findViewById(R.id.iv_close);
		
		// "还可以输入" is five characters, so indices 5 to 8 cover the three digits of 120.
		SpannableString tipsStr = new SpannableString(String.format("还可以输入%d个字", WORDS_MAX_COUNT));
		tipsStr.setSpan(new StyleSpan(3), 5, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//3代表粗斜体
		tipsStr.setSpan(new RelativeSizeSpan(1.5f), 5, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_tips.setText(tipsStr);
		
		et_comment.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				int left = WORDS_MAX_COUNT - s.length();
				SpannableString tipsStr = new SpannableString(String.format("还可以输入%d个字",left));
				// The span end follows the number of digits. 7 left gives "还可以输入7个字" with span 5
				// to 6, 45 left gives 5 to 7, and 120 left gives 5 to 8.
				int right = left < 10 ? 6 : left < 100 ? 7 : 8;
				tipsStr.setSpan(new StyleSpan(3), 5, right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//3代表粗斜体
				int fontRight = (left < 10) ? 6 : ((left < 100) ? 7 : 8);
				tipsStr.setSpan(new RelativeSizeSpan(1.5f), 5, fontRight, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_tips.setText(tipsStr);
				
				// This only changes the button's look. The click handler below checks for empty
				// text on its own.
				if(s.length() == 0){
					tv_btn_save.setBackgroundResource(R.drawable.comment_btn_disabled_bg);
				}else{
					tv_btn_save.setBackgroundResource(R.drawable.comment_btn_bg);
				}
			}
		});
		
		tv_btn_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty input returns without a callback. Non-empty input calls commentListener,
				// which must already be set through setOnCommentListener.
				if(et_comment.getText() == null || TextUtils.isEmpty(et_comment.getText().toString())){
					return;
				}
				commentListener.onSendClick(et_comment.getText().toString());
			}
		});
		
		iv_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hide();
			}
		});
	}
	
	public void setOnCommentListener(onCommentListener commentListener) {
	   this.commentListener = commentListener;
	}
	
	/**
	 * The callback receives the full text of the input field. The popup is neither cleared nor
	 * dismissed at that point.
	 */
	public interface onCommentListener{
		public void onSendClick(String inputString);
	}
	
	/**
	 * 显示键盘
	 */
	public void showSoftKeyboard() {
		// The keyboard is requested 350 ms after this call, on the Timer's thread. The timer
		// cancels itself after that single run.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) et_comment.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_comment, 0);
				timer.cancel();
			}
		}, 350);
	}

	/**
	 * 隐藏弹出窗口与键盘
	 */
	public void hide() {
		// The keyboard is hidden while the field still has a window token, which is before
		// dismiss. Clearing the text afterwards runs afterTextChanged, so the next show starts at
		// 120 with the disabled button look.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
		dismiss();
		et_comment.setText("");
	}
}
