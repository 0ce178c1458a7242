/*
 * Shows a web page taken from an AdInfo extra in a WebView and lets the user share it to WeiXin,
 * QQ, Weibo, SMS, mail or the clipboard. initData stores the page URL, title and picture in the h5
 * fields and loads the URL; every share path reads those fields at click time. Leaving the page
 * through the back icon, or the back key when there is no history, starts MainActivity and
 * finishes. The WeiXin path loads the share image on a worker thread and hands it to a main-thread
 * Handler. The Weibo path sends through shareHandler and gets its result back in onNewIntent,
 * reported through the IWbShareCalback methods.
 */
package com.renrotix.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.entity.AdInfo;
import com.renrotix.app.entity.PhotoInfo;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.util.FileUtils;
import com.renrotix.app.util.tecent.WeiXinUtils;
import com.renrotix.app.view.PW_Share;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_common_webview)
@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
public class CommonWebViewActivty extends BaseActivity implements BaseActivity.IWbShareCalback {

	@ViewInject(R.id.imgBtn_back)
	private ImageButton imgBtn_back;
	@ViewInject(R.id.iv_share)
	private ImageView iv_share;
	@ViewInject(R.id.pb_progressBar)
	private ProgressBar pb_progressBar;
	@ViewInject(R.id.webview)
	private WebView webview;
	@ViewInject(R.id.line_shadow)
	private View line_shadow;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	// Stays empty until initData finds an AdInfo; the share icon does nothing while it is empty.
	private String h5Url = "";
	private String h5Title = "";
	private String h5Picture = "";
	// 微信
	Bitmap bitmapShareWx = null;
	// Passed unchanged to sendToWeiXin2; the friend menu item sets 0 and the other WeiXin item
	// sets 1.
	int isFriendsWx = 0;
	// Built on the first share click and reused after that.
	private PW_Share sharePopupWindow;
	/**
	 * 处理微信网络图片
	 */
	@SuppressLint("HandlerLeak")
	private Handler handlerShareWx = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Built as a field initialiser while the activity is constructed, so it runs on the
			// main thread's looper; message what 1 triggers the send.
			switch (msg.what) {
			case 1:
				// Null when h5Picture was empty or the download returned null, so the launcher
				// icon is used instead.
				if (bitmapShareWx == null) {
					bitmapShareWx = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
				}
				WeiXinUtils.sendToWeiXin2(CommonWebViewActivty.this, h5Title, "", bitmapShareWx, h5Url, "",
						isFriendsWx);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initData, because initData loads the URL into the WebView that
		// initView configures.
		initView();
		initData();
		initEvent();
		initWBShare();
		setOnWbShareCalback(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history first; only with no history left does it open
		// MainActivity and finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webview.canGoBack()) {
				webview.goBack();// 返回前一个页面
				return true;
			} else {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		WebSettings webSettings = webview.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");
		// Keeps the system user agent and appends an app tag, the version name and the API version
		// separated by a comma.
		webSettings.setUserAgentString(webSettings.getUserAgentString() + ";FinanceApp(android)/"
				+ AppTools.getVersionName() + "," + AppTools.getApiVersion());
		// With LOAD_NO_CACHE, each load is fetched from the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置webView的缓存模式
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置javascript脚本可以打开
																	// windows
		webSettings.setJavaScriptEnabled(true);// 支持 javascript
		webview.setVerticalScrollBarEnabled(true);// 竖直滚动条显示

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});

		webview.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				// At 100 the bar is hidden and the WebView and shadow line are shown.
				if (progress == 100) {
					pb_progressBar.setVisibility(View.GONE);
					webview.setVisibility(View.VISIBLE);
					line_shadow.setVisibility(View.VISIBLE);
				} else {
					// A hidden bar, INVISIBLE or GONE after a load reaches 100, is shown again for
					// later loads.
					if (View.VISIBLE != pb_progressBar.getVisibility()) {
						pb_progressBar.setVisibility(View.VISIBLE);
					}
					pb_progressBar.setProgress(progress);
				}
				super.onProgressChanged(view, progress);
			}
		});
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without an "ad" extra holding an AdInfo nothing is loaded and the h5 fields stay
			// empty.
			AdInfo adinfo = (AdInfo) bundle.getSerializable("ad");
			if (adinfo != null) {
				h5Url = adinfo.getUrl();
				h5Title = adinfo.getTitle();
				h5Picture = adinfo.getImg_480_800();
				webview.loadUrl(h5Url);
			}
		}
	}

	private void initEvent() {
		imgBtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same exit as the back key with no history, but with a fade transition.
				Intent intent = new Intent(CommonWebViewActivty.this, MainActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		iv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(h5Url)) {
					showShareWindow();
				}
			}
		});
	}

	private void showShareWindow() {
		// The listeners read the h5 fields at each click, so one lazily built popup serves every
		// later share.
		if (sharePopupWindow == null) {
			sharePopupWindow = new PW_Share(this);
			sharePopupWindow.setFocusable(true);
			sharePopupWindow.setOnMenuListener(new PW_Share.onMenuListener() {

				@Override
				public void onWenxinFriend() {
					moveToWeiXinShare(0);
				}

				@Override
				public void onWenxin() {
					moveToWeiXinShare(1);
				}

				@Override
				public void onToQQZone() {
					// The last argument is 1 for the zone target and 0 for the friend target
					// below.
					moveToQQShare(h5Title, "", h5Picture, h5Url, "", 1);
				}

				@Override
				public void onToQQFriend() {
					moveToQQShare(h5Title, "", h5Picture, h5Url, "", 0);
				}

				@Override
				public void onSms() {
					moveToSmsShare(h5Url, h5Title);
				}

				@Override
				public void onSinaClick() {
					moveToWeiboShare();
				}

				@Override
				public void onMail() {
					moveToMailShare(h5Url, h5Title);
				}

				@Override
				public void onCopy() {
					moveToCopy(h5Url);
				}
			});
		}
		// Dims the whole window to half alpha while the popup is up; the dismiss listener set
		// below restores it to 1.
		sharePopupWindow.showAtLocation(iv_share, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		setBackgroundAlpha(0.5f);
		sharePopupWindow.setOnDismissListener(new poponDismissListener());
	}

	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			// 设置背景颜色变化
			setBackgroundAlpha(1f);
		}
	}

	public void setBackgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		this.getWindow().setAttributes(lp);
	}

	/**
	 * 发送新浪微博
	 */
	private void moveToWeiboShare() {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
		TextObject textObject = new TextObject();
		// The text is the title in brackets, then the URL, then a fixed mention.
		textObject.text = "[" + h5Title + "] " + h5Url + " @示例资讯";
		weiboMessage.textObject = textObject;
		shareHandler.shareMessage(weiboMessage, false);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The Weibo SDK returns its result through this intent; BaseActivity's Weibo callbacks then
		// call onSuccess, onCancel or onFail.
		shareHandler.doResultIntent(intent, this);
	}

	// 微博微博分享回调接口
	@Override
	public void onSuccess() {
		// Runs after onNewIntent hands the Weibo result to shareHandler.
		showSmileToast("分享成功");
	}

	@Override
	public void onCancel() {
		showWarningToast("分享已取消");
	}

	@Override
	public void onFail() {
		showErrorToast("分享失败");
	}

	/** 微信分享 */
	public void moveToWeiXinShare(int isFirends) {
		// 注册到微信
		WeiXinUtils.regToWeiXin(this);
		// Stored in a field because the Handler, not this method, performs the send.
		isFriendsWx = isFirends;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Cleared so a bitmap from an earlier share is not reused. A thrown exception
				// falls back to the launcher icon, and an empty picture leaves null for the
				// Handler's fallback.
				bitmapShareWx = null;
				try {
					if (!TextUtils.isEmpty(h5Picture)) {
						bitmapShareWx = FileUtils.getBitmapFromUrl(h5Picture);
					}
				} catch (Exception e) {
					bitmapShareWx = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
				}
				Message message = new Message();
				message.what = 1;
				handlerShareWx.sendMessage(message);
			}
		}).start();
	}

	/** 发送邮件 */
	public void moveToMailShare(String h5Url, String h5Title) {
		// ACTION_SENDTO with a mailto: URI limits the choice to mail apps; if none is installed,
		// startActivity throws and the catch shows an error toast.
		Uri uri = Uri.parse("mailto:");
		try {
			Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
			emailIntent.setData(uri);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "示例资讯【" + h5Title + "】");
			emailIntent.putExtra(Intent.EXTRA_TEXT, h5Title + " " + h5Url);
			startActivity(emailIntent);
		} catch (Exception e) {
			showErrorToast("暂时无发发送邮件");
		}
	}
}
