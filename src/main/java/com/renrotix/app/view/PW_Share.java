/*
 * Shows a full-width share popup that lists share targets and a cancel item. The constructor
 * inflates the layout, looks up each item and attaches its click handler, then sets the animation,
 * the size and the content view. Tapping a target calls the matching onMenuListener method and
 * then dismisses the popup, while cancel only dismisses it. Only one listener is held, set through
 * setOnMenuListener.
 */
package com.renrotix.app.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrotix.app.R;

public class PW_Share extends PopupWindow {
	private View shareView;
	private LinearLayout sinaMicroblog;
	private LinearLayout tencentMicroblog;
	private LinearLayout shareWeixinFriend;
	private LinearLayout shareWeixin;
	private LinearLayout sms;
	private LinearLayout mail;
	private LinearLayout share_qq_friend;
	private LinearLayout share_qqzone;
	private LinearLayout copy_link;
	private TextView shareCancel;

	/**
	 * Must be set before any target is tapped, because each handler calls it directly.
	 */
	private onMenuListener menuListener;

	public PW_Share(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		shareView = inflater.inflate(R.layout.news_share_popwin, null);// popupwindow
																		// view
		sinaMicroblog = (LinearLayout) shareView
				.findViewById(R.id.share_sina_microblog);
		tencentMicroblog = (LinearLayout) shareView
				.findViewById(R.id.share_tencent_microblog);
		shareWeixinFriend = (LinearLayout) shareView
				.findViewById(R.id.share_weixin_friend);
		shareWeixin = (LinearLayout) shareView
				.findViewById(R.id.share_weixin);
		sms = (LinearLayout) shareView.findViewById(R.id.share_sms);
		mail = (LinearLayout) shareView.findViewById(R.id.share_mail);
		shareCancel =(TextView) shareView.findViewById(R.id.share_cancel);
		share_qq_friend = (LinearLayout) shareView.findViewById(R.id.share_qq_friend);
		share_qqzone = (LinearLayout) shareView.findViewById(R.id.share_qqzone);
		copy_link = (LinearLayout) shareView.findViewById(R.id.copy_link);

		// The listener runs before dismiss, so its callback sees the popup still showing. Every
		// target handler below keeps this same order.
		sinaMicroblog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuListener.onSinaClick();
				dismiss();
			}
		});

		shareWeixinFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuListener.onWenxinFriend();
				dismiss();
			}
		});

		shareWeixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuListener.onWenxin();
				dismiss();
			}
		});
		
		sms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuListener.onSms();
				dismiss();
			}
		});
		mail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuListener.onMail();
				dismiss();
			}
		});
		// Cancel closes the popup without notifying the listener.
		shareCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		share_qq_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuListener.onToQQFriend();
				dismiss();
			}
		});
		share_qqzone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuListener.onToQQZone();
				dismiss();
			}
		});
		copy_link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuListener.onCopy();
				dismiss();
			}
		});

		// 设置popupWindow动画效果
		setAnimationStyle(R.style.popwindow_anim);
		setBackgroundDrawable(new BitmapDrawable());
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置popupWindow宽高
		setContentView(shareView);
	}

	/**
	 * Replaces any earlier listener.
	 */
	public void setOnMenuListener(onMenuListener l) {
		menuListener = l;
	}

	/**
	 * 自定义菜单项监听器
	 */
	public interface onMenuListener {
		/**
		 * Each method is called by exactly one item in the popup, and the popup is dismissed after
		 * it returns.
		 */
		void onSinaClick();
		void onWenxinFriend();
		void onWenxin();
		void onSms();
		void onMail();
		void onToQQFriend();
		void onToQQZone();
		void onCopy();
	}

}
