/*
 * Hosts a WebView that shows the live page and shares its items to social, mail, SMS and clipboard
 * targets. onViewCreated registers the Weibo share API and sets up the WebView: JavaScript on, no
 * caching, an extended user agent, and a JavaScript bridge named "WZApp". onResume then loads the
 * page through a passport jump URL that carries the current user's verify token, device id, uid
 * and API version. onResume and onPause each append a page-begin or page-end statistics record to
 * the buffered store and report to MobclickAgent. showShareWindow opens a bottom popup whose menu
 * callbacks route to the share methods. WeChat sharing downloads the thumbnail on a worker thread
 * and hands off to a Handler, and the two share the bitmapShareWx and isFriendsWx fields.
 */
package com.renrotix.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseFragment;
import com.renrotix.app.cacheutil.BufferStore;
import com.renrotix.app.entity.ShareInfo;
import com.renrotix.app.util.FileUtils;
import com.renrotix.app.util.Filter;
import com.renrotix.app.util.LiveJavaScriptInterface;
import com.renrotix.app.util.Statistics;
import com.renrotix.app.util.tecent.QQShareUtils;
import com.renrotix.app.util.tecent.WeiXinUtils;
import com.renrotix.app.view.PW_Share;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 
 * 直播界面
 * 
 */
@ContentView(R.layout.fragment_live)
@SuppressLint("SetJavaScriptEnabled")
public class LiveFragment extends BaseFragment {
	@ViewInject(R.id.wv_page)
	private WebView wv_page;

	@ViewInject(R.id.pb_progressBar)
	private ProgressBar pb_progressBar;

	// 微信分享
	Bitmap bitmapShareWx = null;
	/**
	 * Set before the worker thread starts and read later by the handler: 1 shares to the friends
	 * circle, 0 to a single friend.
	 */
	int isFriendsWx = 0;
	
	/**
	 * Created and registered in onViewCreated, so moveToWeiboShare works only after the view
	 * exists.
	 */
	private IWeiboShareAPI  mWeiboShareAPI;

	private LiveJavaScriptInterface ndJsInterface;

	private static final String WZLiveVC = "WZLiveVC";//直播
	protected static final String EventShare =  "EventShare";//分享事件
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		//新浪分享
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mActivity, AppConstants.KEY_WEIBO_APPKEY);  
        mWeiboShareAPI.registerApp();
	
		WebSettings wvcs = wv_page.getSettings();
		wvcs.setJavaScriptEnabled(true);
		wvcs.setDefaultTextEncodingName("utf-8");
		// Keeps the platform user agent and appends a space plus the app's own token, so pages can
		// recognise the app.
		wvcs.setUserAgentString(wvcs.getUserAgentString()+ " " + AppTools.getUserAgent());
		// No caching here plus clearCache(true) below makes every load fetch the page fresh from
		// the network.
		wvcs.setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv_page.clearCache(true);

		ndJsInterface = new LiveJavaScriptInterface(this,mActivity);
		// Page scripts reach the bridge as window.WZApp; the bridge is given this fragment and the
		// host activity.
		wv_page.addJavascriptInterface(ndJsInterface, "WZApp");
		wv_page.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// At 100 the bar is set GONE and the page shown; below 100 only an INVISIBLE bar
				// is made visible again, so a bar set GONE stays hidden on later loads.
				if (progress == 100) {
					pb_progressBar.setVisibility(View.GONE);
					wv_page.setVisibility(View.VISIBLE);
				} else {
					if (View.INVISIBLE == pb_progressBar.getVisibility()) {
						pb_progressBar.setVisibility(View.VISIBLE);
					}
					pb_progressBar.setProgress(progress);
				}
				super.onProgressChanged(view, progress);
			}
		});

		wv_page.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every link inside this same WebView and returns true, so navigation never
				// leaves the app.
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				mActivity.dismissLoadingDialog();
				mActivity.showErrorToast("网络连接失败 ,请连接网络。");
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ListFragment"); 
		// Each resume appends one PageCollectBegin JSON record to the statistics buffer; the
		// second write argument is 2*1024*1024 = 2,097,152.
		String j = Statistics.json(WZLiveVC, "", "PageCollectBegin");
		List<String>list = new ArrayList<String>();
		list.add(j);
		new BufferStore<String>(AppConstants.PATH_STATISTICS).write(list,2*1024*1024);
		
		// A login with type 2 and a pending redirect jumps there once, then resets type to 1 and
		// clears the redirect so later resumes load the default live page.
		if( AppTools.LOGINED_TYPE == 2 && !TextUtils.isEmpty(AppTools.LOGINED_REDIRECT) ){
			try {
				// The redirect is URL-encoded as UTF-8 so its own query does not merge into the
				// jump URL, e.g. "?a=1&b=2" becomes "%3Fa%3D1%26b%3D2".
				wv_page.loadUrl("https://passport.live-portal.example/appjump/?redirectUrl=" + URLEncoder.encode(AppTools.LOGINED_REDIRECT,"UTF-8") + "&_verify="+currUser.getVerify()+"&_did=" + AppTools.DID + "&_uid=" + currUser.getUid() + "&_version=" + AppTools.getApiVersion());
			} catch (UnsupportedEncodingException e) {e.printStackTrace();}
			AppTools.LOGINED_TYPE = 1;
			AppTools.LOGINED_REDIRECT = "";
		}else{
			try {
				wv_page.loadUrl("https://passport.live-portal.example/appjump/?redirectUrl=" + URLEncoder.encode("https://live-portal.example/live/","UTF-8") + "&_verify="+currUser.getVerify()+"&_did=" + AppTools.DID + "&_uid=" + currUser.getUid() + "&_version=" + AppTools.getApiVersion());
			} catch (UnsupportedEncodingException e) {e.printStackTrace();wv_page.loadUrl("https://live-portal.example/live/");}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ListFragment"); 
		// Pairs with the PageCollectBegin record written in onResume.
		String j = Statistics.json(WZLiveVC, "", "PageCollectEnd");
		List<String>list = new ArrayList<String>();
		list.add(j);
		new BufferStore<String>(AppConstants.PATH_STATISTICS).write(list,2*1024*1024);
	}


	/**
	 * Built on the first showShareWindow call and reused afterwards.
	 */
	private PW_Share sharePopupWindow;

	public void showShareWindow(final ShareInfo shareinfo) {
		// Records a share event every time the window is opened, before it is shown.
		String j = Statistics.json(EventShare, "", "EventCollect");
		List<String>list = new ArrayList<String>();
		list.add(j);
		new BufferStore<String>(AppConstants.PATH_STATISTICS).write(list,2*1024*1024);
		
		if (sharePopupWindow == null) {
			sharePopupWindow = new PW_Share(mActivity);
			sharePopupWindow.setFocusable(true);

			sharePopupWindow.setOnMenuListener(new PW_Share.onMenuListener() {
				@Override
				public void onSinaClick() {
					moveToWeiboShare(shareinfo);
				}
				@Override
				public void onWenxin() {
					moveToWeiXinShare(shareinfo, 1);
				}
				@Override
				public void onWenxinFriend() {
					moveToWeiXinShare(shareinfo, 0);
				}
				@Override
				public void onToQQZone() {
					moveToQQShare(shareinfo, 1);
				}
				@Override
				public void onToQQFriend() {
					moveToQQShare(shareinfo, 0);
				}
				@Override
				public void onMail() {
					moveToMailShare(shareinfo);
				}
				@Override
				public void onSms() {
					moveToSmsShare(shareinfo);
				}
				@Override
				public void onCopy() {
					moveToCopy(shareinfo);
				}
			});
		}

		// Anchored to the window holding wv_page at bottom centre; the background dims to 0.5
		// until the dismiss listener restores it.
		sharePopupWindow.showAtLocation(this.wv_page, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		setBackgroundAlpha(0.5f);
		sharePopupWindow.setOnDismissListener(new poponDismissListener());
	}

	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			// Restores full opacity when the share popup closes.
			setBackgroundAlpha(1f);
		}
	}

	/**
	 * Posts the change through runOnUiThread so callers on any thread can use it; any exception is
	 * swallowed.
	 */
	public void setBackgroundAlpha(final float bgAlpha) {
		try {
			final Activity activity = mActivity;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();          
					lp.alpha = bgAlpha;
					activity.getWindow().setAttributes(lp);          
				}
			});
		} catch (Exception e) {
		}
	}

	/****
	 * 分享到QQ
	 * 
	 * @param shareinfo
	 * @param isshareToFrends
	 */
	public void moveToQQShare(ShareInfo shareinfo, int isshareToFrends) {
		try {
			// The abstract is stripped of HTML first; the flag is 1 for QQ Zone and 0 for a QQ
			// friend, as the popup callbacks pass it.
			QQShareUtils.sendToQQ(mActivity, shareinfo.getTitle(),
					Filter.htmlFilter(shareinfo.getAbstracts()),
					shareinfo.getPicture(), shareinfo.getUrl(),
					shareinfo.getObjId(), isshareToFrends);
		} catch (Exception ex) {
			ex.toString();
		}
	}

	private void moveToWeiboShare(final ShareInfo shareinfo) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
		
		TextObject textObject = new TextObject();
		// Builds a single text post: prefix, title in square brackets, a space, the URL and a
		// trailing mention.
		textObject.text = "分享直播："+"["+shareinfo.getTitle()+"] "+shareinfo.getUrl()+" @示例资讯";
		
		weiboMessage.textObject = textObject;
		
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds as a string tags this request as its own transaction.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
	
		mWeiboShareAPI.sendRequest(mActivity, request);
	}
	
	/**
	 * 
	 * @param shareinfo
	 * @param isFirends 微信好友圈[1]/微信好友 [0]
	 */
	public void moveToWeiXinShare(final ShareInfo shareinfo,final int isFirends) {
		// The mode flag is stored before the download starts, so the handler sees the value chosen
		// for this share.
		WeiXinUtils.regToWeiXin(mActivity);
		isFriendsWx = isFirends;
		new Thread(new Runnable() {
			@Override
			public void run() {
				bitmapShareWx = null;
				try {
					// An empty picture URL leaves the bitmap null, and a failed download falls
					// back to the launcher icon.
					if (shareinfo.getPicture().length()>0) {
						bitmapShareWx = FileUtils.getBitmapFromUrl(shareinfo.getPicture());
					}
				} catch (Exception e) {
					bitmapShareWx = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);
				}

				Message message = new Message();
				message.what = 1;
				message.obj = shareinfo;
				// what = 1 carries the ShareInfo back to handlerShareWx.
				handlerShareWx.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Created without a Looper, so handleMessage runs on the thread that builds the fragment.
	 */
	private Handler handlerShareWx = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ShareInfo shareinfo = (ShareInfo) msg.obj;
				if (bitmapShareWx == null) {
					bitmapShareWx = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
				}
				String shareUrl = shareinfo.getUrl();
				WeiXinUtils.sendToWeiXin2(mActivity, shareinfo.getTitle(),shareinfo.getAbstracts(), bitmapShareWx, shareUrl,shareinfo.getObjId(), isFriendsWx);
				break;
			default:
				break;
			}
		}
	};

	public void moveToMailShare(ShareInfo shareinfo) {
		// ACTION_SENDTO with a bare "mailto:" limits the choice to mail apps; the body is left
		// empty and a failed launch shows a toast.
		Uri uri = Uri.parse("mailto:");
		try{
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
			sendIntent.setData(uri);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "分享示例直播【" + shareinfo.getTitle() + "】");
			sendIntent.putExtra(Intent.EXTRA_TEXT, "");
			startActivity(sendIntent);
		}catch(Exception ex){
			mActivity.showErrorToast("暂时无发发送邮件");
		}
	}

	public void moveToSmsShare(ShareInfo shareinfo) {
		Uri uri = Uri.parse("smsto:");
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
		// Prefills the SMS body as "[title]" followed directly by the URL.
		sendIntent.putExtra("sms_body", "[" + shareinfo.getTitle() + "]"
				+ shareinfo.getUrl());
		startActivity(sendIntent);
	}

	/*****
	 * 实现文本复制功能
	 * 
	 * @param shareinfo
	 */
	@SuppressWarnings("deprecation")
	public void moveToCopy(ShareInfo shareinfo) {
		// Uses the deprecated text ClipboardManager and copies only the URL, not the title.
		ClipboardManager cm = (ClipboardManager) mActivity.getBaseContext()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(shareinfo.getUrl());
		mActivity.showSuccessToast("链接已复制");
	}
}
