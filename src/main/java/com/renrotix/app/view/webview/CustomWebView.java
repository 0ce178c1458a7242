/*
 * Wraps an X5 web view in a frame that adds a top progress bar and a loading overlay, where a
 * spinner and a message show the page state. The host passes page events in through
 * onProgressChanged, onWebViewReceivedError and onWebViewReceivedFinish. The isReceivedError flag
 * links these calls: after an error the overlay stays visible and the message can be tapped to
 * open an error dialog. Tapping the spinner or calling reload clears the flag and loads the page
 * again. Downloads go to an external viewer, and long-pressing certain hit types opens an image
 * scanner.
 */
package com.renrotix.app.view.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrotix.app.R;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.renrotix.app.util.DialogUtil;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.view.pw.pw_scan.PWPicScanManager;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;
import com.quaromex.WzFramwork.mod.tool.webview.interfaces.OnDownloadListener;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyWebview;

import org.json.JSONArray;

public class CustomWebView extends FrameLayout {
	/**
	 * Kept for inflation, fonts, dialogs and starting activities; the long-press handler also
	 * casts it to Activity.
	 */
	private Context context;

	public MyAppX5WebView webview;
	private RelativeLayout rl_load;//网页加载中、加载失败时显示的遮罩
	private ImageView iv_progress;//进度条动画
	public ProgressBar pb_progressBar;//进度条
	private Animation animProgress;
	private TextView tv_msg;

	/**
	 * Uses a linear interpolator so the spinner animation keeps a steady rate instead of easing at
	 * each cycle.
	 */
	private void initAnim() {
		animProgress = AnimationUtils.loadAnimation(context, R.anim.progress);//进度条动画
		LinearInterpolator lin = new LinearInterpolator();//设置为线性旋转
		animProgress.setInterpolator(lin);
	}

	public CustomWebView(Context context) {
		super(context);
		this.context = context;
		// Inflation must come first so that initView can find the children. initAnim runs before
		// initView because initView starts animProgress. initEvent runs last because it attaches
		// listeners to the views that initView found.
		LayoutInflater.from(context).inflate(R.layout.webview, this);
		initAnim();
		initView();
		initEvent();
	}
	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Runs the same setup steps in the same order as the one-argument constructor.
		LayoutInflater.from(context).inflate(R.layout.webview, this);
		initAnim();
		initView();
		initEvent();
	}

	/**
	 * 进度条(0-100)
	 * @param newProgress
	 */
	public void onProgressChanged(int newProgress) {
		// Returns early so progress events that arrive before the bar exists do nothing.
		if(pb_progressBar==null){
			return;
		}
		// At 100 the bar is filled first and hidden 200 ms later, so the full bar shows briefly.
		// Any lower value shows a hidden bar again: for example, 100 and then 30 on a new
		// navigation makes the bar visible again at 30.
		if (newProgress == 100) {
			pb_progressBar.setProgress(newProgress);
			pb_progressBar.postDelayed(new Runnable() {
				@Override
				public void run() {
					pb_progressBar.setVisibility(GONE);
				}
			}, 200);
		} else {
			if (pb_progressBar.getVisibility() == GONE) {
				pb_progressBar.setVisibility(VISIBLE);
			}
			pb_progressBar.setProgress(newProgress);
		}
	}

	private void initView(){
		webview = findViewById(R.id.webview);
		pb_progressBar = findViewById(R.id.pb_progressBar);
		rl_load = findViewById(R.id.rl_load);
		iv_progress = findViewById(R.id.iv_progress);
		tv_msg = findViewById(R.id.tv_msg);
		FontUtils.setFontStyle(context, tv_msg, FontEnum.PingFang);

		iv_progress.startAnimation(animProgress);
	}
	private void initEvent(){
		// Both listeners are wrapped in MyOnClickListener together with the host class and a
		// label; a tap on the spinner starts the page loading again.
		iv_progress.setOnClickListener(new MyOnClickListener(context.getClass(), "进度条", new OnClickListener() {
			@Override
			public void onClick(View v) {
				reload();
			}
		}));
		tv_msg.setOnClickListener(new MyOnClickListener(context.getClass(), "H5网络提示文本", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message opens the error dialog only after onWebViewReceivedError has set the
				// flag; during normal loading a tap does nothing.
				if (isReceivedError) {
					DialogUtil u = new DialogUtil(context);
					u.showH5ErrorDialog(CustomWebView.this);
				}
			}
		}));
		if(webview!=null){
			// If installing the long-press menu fails, the exception is reported and its stack
			// trace is shown in a toast, and setup then goes on to the download listener.
			try{
				initLongClick(webview);
			}catch (Exception e){
				BizCollectMain.getInstance().getpControlApp().catchException(e, "CustomWebView-initEvent");
				JSONArray js = new JSONArray();
				StackTraceElement[] stackTrace = e.getStackTrace();
				for (StackTraceElement stackTraceElement : stackTrace) {
					js.put(stackTraceElement.toString());
				}
				Toast.makeText(context,"initLongClick："+js.toString(),Toast.LENGTH_SHORT).show();
			}
		}
		webview.setDownloadListener(new OnDownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
										long contentLength){
				try {
					// Each download is handed to whichever app handles ACTION_VIEW for the URL. If
					// startActivity fails, the exception is reported and a toast is shown instead.
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					context.startActivity(intent);
				}catch (Exception e){
					BizCollectMain.getInstance().getpControlApp().catchException(e, "CustomWebView-setDownloadListener");
					BizTipsMain.getInstance().getControlApp().showToast("未识别到浏览器");
				}
			}
		});
	}
	
	/***************************以下是重新加载动画************************/
	public void reload() {
		// The flag is cleared first so that the next finish callback hides the overlay again and
		// taps on the message no longer open the error dialog.
		isReceivedError = false;
		tv_msg.setTextColor(Color.parseColor("#888888"));
		tv_msg.setText("数据加载中...");
		iv_progress.startAnimation(animProgress);
		// The actual reload runs from the web view's message queue 10 ms after the message and
		// spinner have been reset.
		webview.postDelayed(new Runnable() {
			@Override
			public void run() {
				webview.reload();
			}
		}, 10);
	}
	
	
	
	
	/***************************以下是HTTP访问错误************************/
	private boolean isReceivedError = false;
	public void onWebViewReceivedError(int errorCode, String description, String failingUrl){
		// Shows the overlay on white with the spinner stopped and the message in the error color.
		// The text is the same for every error code.
		isReceivedError = true;
		rl_load.setVisibility(VISIBLE);
		iv_progress.clearAnimation();
		rl_load.setBackgroundColor(Color.WHITE);

		if (errorCode == -5) {
			tv_msg.setText("网络连接失败，请检查网络！");
		} else {
			tv_msg.setText("网络连接失败，请检查网络！");
		}
		tv_msg.setVisibility(VISIBLE);
		tv_msg.setTextColor(Color.parseColor("#46a3ff"));
	}
	/***************************以下网页加载完成************************/
	public void onWebViewReceivedFinish() {
		// After an error the overlay and its message stay up until reload clears the flag; the
		// spinner is stopped in both cases.
		if(!isReceivedError) {
			rl_load.setVisibility(GONE);
		}
		if (animProgress != null) {
			iv_progress.clearAnimation();
		}
	}
	/*************************以下是网页长按事件********************************/
	//长按图片的地址
	private String realImgUrl;
	/**
	 * Keeps the URL of the most recently long-pressed image in realImgUrl.
	 */
	private void initLongClick(final MyAppX5WebView webview){
		webview.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// Handles only views that are MyWebview instances; the hit type for v is read from
				// the X5 view.
				if (v instanceof MyWebview) {
					int type = webview.getType(v);
					// 长按的是图片或带链接的图片
					switch (type) {
						// Types 5, 6 and 8 all use the hit extra as the image URL; any other type
						// does nothing.
						case 5:
						case 6:
						case 8:
							String extra = webview.getExtra(v);
							realImgUrl = extra;
							// The scanner opens only when a network connection is available.
							// context must be an Activity here, or the cast throws
							// ClassCastException.
							if (NetWorkUtils.getInstance().isNetworkAvailable(context)) {
								PWPicScanManager picScanManager = new PWPicScanManager((Activity) context, realImgUrl);
							}
							break;
						default:
							break;
					}

				}
			}
		});
	}
}
