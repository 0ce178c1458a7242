/*
 * Popup with a four-step slider labeled 小, 中, 大 and 超大 for choosing a font size. Each index change
 * is passed straight to onSliderBarChangeListener, and the close icon dismisses the popup. A
 * listener must be registered through setOnCommentListener before the slider is moved. The
 * constructor sets the content view first, then initView, then initEvent.
 */
package com.renrotix.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.renrotix.app.R;
import com.renrotix.app.view.FontSliderBar.FontSliderBar;

import java.util.ArrayList;
import java.util.List;

public class PW_FontSizeChange extends PopupWindow {

	private View popView;
	private Activity context;
	private FontSliderBar sliderBar;
	private ImageView iv_close;
	private onSliderBarChangeListener sliderBarChangeListener;

	public PW_FontSizeChange(Activity context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		popView = inflater.inflate(R.layout.popwin_fontsizechange, null);
		this.setAnimationStyle(R.style.popwindow_anim);
		
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setContentView(popView);
		// initEvent depends on iv_close, which initView looks up, so this order is required.
		initView();
		initEvent();
	}
	
	private void initView() {
		iv_close = (ImageView) popView.findViewById(R.id.iv_close);
		List<String> mTickTextList = new ArrayList<String>();
		mTickTextList.add("小");
		mTickTextList.add("中");
		mTickTextList.add("大");
		mTickTextList.add("超大");
		
		sliderBar = (FontSliderBar) popView.findViewById(R.id.sliderbar);
		// The tick count equals the number of labels, so reported indexes run from 0 to 3: 0 is 小
		// and 3 is 超大.
		sliderBar.setTickCount(mTickTextList.size())
				.setTickTextList(mTickTextList)
				.setTickHeight(50f)
				.setBarColor(Color.parseColor("#D2D2D2"))
				.setBarWeight(10f)
				.setTextColor(Color.parseColor("#666666"))
				.setTextPadding(30)
				.setTextSize(50)
				.setThumbRadius(30f)
				.setThumbColorNormal(Color.parseColor("#FD534F"))
				.setThumbColorSolid(Color.parseColor("#D2D2D2"))
				.withAnimation(true)
				.applay();
		
		sliderBar.setOnSliderBarChangeListener(new FontSliderBar.OnSliderBarChangeListener() {
			
			@Override
			public void onIndexChanged(FontSliderBar rangeBar, int index) {
				// The index is forwarded as it is. With no listener registered this throws.
				sliderBarChangeListener.onSliderBarChange(index);
			}
		});
	}
	
	private void initEvent() {
		iv_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Despite its name, this stores the slider listener that receives index changes.
	 */
	public void setOnCommentListener(onSliderBarChangeListener sliderBarChangeListener) {
	   this.sliderBarChangeListener = sliderBarChangeListener;
	}
	
	public interface onSliderBarChangeListener{
		public void onSliderBarChange(int index);
	}
}
