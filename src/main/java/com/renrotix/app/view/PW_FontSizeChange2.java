/*
 * Shows a full-width, content-height popup with four numbered font-size rows and a close button.
 * The constructor inflates the layout and sets it as the content, then initView looks up the views
 * and initEvent attaches the click handlers. Tapping a row reports its number, 1 to 4, to the
 * listener given to setOnClickListener, but does not change the highlight itself. The caller shows
 * a choice by calling setSizeIndex, which posts its work to the activity's UI thread. The close
 * button only dismisses the popup.
 */
package com.renrotix.app.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrotix.app.R;

public class PW_FontSizeChange2 extends PopupWindow {

	private TextView tv_font_size1;
	private TextView tv_font_size2;
	private TextView tv_font_size3;
	private TextView tv_font_size4;
	private View v_dot1;
	private View v_dot2;
	private View v_dot3;
	private View v_dot4;
	private RelativeLayout rl_font_size1;
	private RelativeLayout rl_font_size2;
	private RelativeLayout rl_font_size3;
	private RelativeLayout rl_font_size4;
	private ImageView iv_close;
	private View popView;
	/**
	 * Kept so that setSizeIndex can post its view changes to this activity's UI thread.
	 */
	private Activity mActivity;
	/**
	 * Receives the 1-based number of the tapped row; it must be set before any row is tapped,
	 * because each row handler calls it directly.
	 */
	private onSizeChangeListener onSizeChangeListener;
	
	public PW_FontSizeChange2(Activity context) {
		super(context);
		this.mActivity=context;
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the popup size comes from the setWidth and setHeight calls
		// below rather than from the root layout parameters.
		popView = inflater.inflate(R.layout.popwin_fontsizechange2, null);// popupwindow view
		// 设置popupWindow动画效果
		setAnimationStyle(R.style.popwindow_anim);
		
		setBackgroundDrawable(new BitmapDrawable());
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置popupWindow宽高
		setContentView(popView);
		
		// initView must run before initEvent, because initEvent attaches handlers to the fields
		// that initView fills.
		initView();
		initEvent();
	}

	private void initView() {
		iv_close=(ImageView) popView.findViewById(R.id.iv_close);
		rl_font_size1=(RelativeLayout) popView.findViewById(R.id.rl_font_size1);
		rl_font_size2=(RelativeLayout) popView.findViewById(R.id.rl_font_size2);
		rl_font_size3=(RelativeLayout) popView.findViewById(R.id.rl_font_size3);
		rl_font_size4=(RelativeLayout) popView.findViewById(R.id.rl_font_size4);
		tv_font_size1=(TextView) popView.findViewById(R.id.tv_font_size1);
		tv_font_size2=(TextView) popView.findViewById(R.id.tv_font_size2);
		tv_font_size3=(TextView) popView.findViewById(R.id.tv_font_size3);
		tv_font_size4=(TextView) popView.findViewById(R.id.tv_font_size4);
		v_dot1=popView.findViewById(R.id.v_dot1);
		v_dot2=popView.findViewById(R.id.v_dot2);
		v_dot3=popView.findViewById(R.id.v_dot3);
		v_dot4=popView.findViewById(R.id.v_dot4);
	}

	/**
	 * Each row passes a fixed number from 1 to 4, and setSizeIndex highlights rows by the same
	 * numbers, so a listener can pass the received number straight back to highlight the tapped
	 * row.
	 */
	private void initEvent() {
		rl_font_size1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onSizeChangeListener.onSizeChangeListener(1);
			}
		});
		rl_font_size2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onSizeChangeListener.onSizeChangeListener(2);
			}
		});
		rl_font_size3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onSizeChangeListener.onSizeChangeListener(3);
			}
		});
		rl_font_size4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onSizeChangeListener.onSizeChangeListener(4);
			}
		});
		// Closing the popup sends nothing to the size listener.
		iv_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Any thread may call this, since the work runs through runOnUiThread. For example, index 3
	 * first resets all four rows, then gives row 3 the fontsize_bg background, white text and the
	 * red dot.
	 */
	public void setSizeIndex(final int index) {
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Every row is reset before one is highlighted, so only one row stays highlighted
				// when the index changes between calls.
				tv_font_size1.setBackgroundResource(0);
				tv_font_size1.setTextColor(Color.parseColor("#9e9e9e"));
				v_dot1.setBackgroundResource(R.drawable.circle_dot_ccc);
				tv_font_size2.setBackgroundResource(0);
				tv_font_size2.setTextColor(Color.parseColor("#9e9e9e"));
				v_dot2.setBackgroundResource(R.drawable.circle_dot_ccc);
				tv_font_size3.setBackgroundResource(0);
				tv_font_size3.setTextColor(Color.parseColor("#9e9e9e"));
				v_dot3.setBackgroundResource(R.drawable.circle_dot_ccc);
				tv_font_size4.setBackgroundResource(0);
				tv_font_size4.setTextColor(Color.parseColor("#9e9e9e"));
				v_dot4.setBackgroundResource(R.drawable.circle_dot_ccc);
				switch (index) {
				case 1:
					tv_font_size1.setBackgroundResource(R.drawable.fontsize_bg);
					tv_font_size1.setTextColor(Color.parseColor("#ffffff"));
					v_dot1.setBackgroundResource(R.drawable.circle_dot_red);
					break;
				case 2:
					tv_font_size2.setBackgroundResource(R.drawable.fontsize_bg);
					tv_font_size2.setTextColor(Color.parseColor("#ffffff"));
					v_dot2.setBackgroundResource(R.drawable.circle_dot_red);
					break;
				case 3:
					tv_font_size3.setBackgroundResource(R.drawable.fontsize_bg);
					tv_font_size3.setTextColor(Color.parseColor("#ffffff"));
					v_dot3.setBackgroundResource(R.drawable.circle_dot_red);
					break;
				case 4:
					tv_font_size4.setBackgroundResource(R.drawable.fontsize_bg);
					tv_font_size4.setTextColor(Color.parseColor("#ffffff"));
					v_dot4.setBackgroundResource(R.drawable.circle_dot_red);
					break;
				// An index outside 1 to 4, such as 0 or 5, highlights row 1.
				default:
					tv_font_size1.setBackgroundResource(R.drawable.fontsize_bg);
					tv_font_size1.setTextColor(Color.parseColor("#ffffff"));
					v_dot1.setBackgroundResource(R.drawable.circle_dot_red);
					break;
				}
			}
		});
	}
	
	/**
	 * Stores the size listener used by the row handlers; a later call replaces the earlier one.
	 */
	public void setOnClickListener(onSizeChangeListener onSizeChangeListener) {
		this.onSizeChangeListener=onSizeChangeListener;
	}
	
	/**
	 * 自定义选择监听器
	 */
	public interface onSizeChangeListener {
		/**
		 * sizeIndex is the number of the tapped row, from 1 to 4.
		 */
		void onSizeChangeListener(int sizeIndex);
	}
}
