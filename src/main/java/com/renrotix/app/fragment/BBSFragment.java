/*
 * Hosts a forum site in a WebView and lets the user share forum content through several channels.
 * onViewCreated sets up the Weibo share API, the back button, the WebView settings, a JavaScript
 * bridge registered as "WZApp" and two clients. One client tracks load progress; the other keeps
 * https forum links inside the WebView, sends other links to the system, and shows or hides the
 * top bar by host. Each onResume writes a page-begin statistic and loads either a one-time login
 * redirect or a fixed forum page, and onPause writes the matching end record. showShareWindow
 * opens a reusable popup whose menu items pass the same ShareInfo to one channel method each.
 */
package com.renrotix.app.fragment;

import android.annotation.SuppressLint;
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * <p>
 * <b>类名</b>：BBSFragment<br>
 * <b>描述</b>：论坛界面<br>
 */
@ContentView(R.layout.fragment_bbs)
@SuppressLint("SetJavaScriptEnabled")
public class BBSFragment extends BaseFragment {
    @ViewInject(R.id.rl_topbar)
    private RelativeLayout rl_topbar;
    @ViewInject(R.id.imgBtn_back)
    private ImageButton imgBtn_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.wv_page)
    private WebView wv_page;
    @ViewInject(R.id.pb_progressBar)
    private ProgressBar pb_progressBar;

    /**
     * Tag passed to Statistics.json in both onResume and onPause, so the begin and end records
     * carry the same identifier.
     */
    private final static String WZBBSVC = "\tWZBBSVC";
    private LiveJavaScriptInterface ndJsInterface;
    /**
     * Host of the page that last started loading, set in onPageStarted and read in onPageFinished;
     * it is "" when the URL could not be parsed.
     */
    private String host;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Weibo API is created and registered here, before any share menu exists, because
        // moveToWeiboShare sends its request through mWeiboShareAPI.
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mActivity, AppConstants.KEY_WEIBO_APPKEY);
        mWeiboShareAPI.registerApp();

        initListener();

        WebSettings webSettings = wv_page.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        // Keeps the WebView's default user agent and appends the app's own token after a single
        // space.
        String user = webSettings.getUserAgentString();
        webSettings.setUserAgentString(user + " " + AppTools.getUserAgent());
        // Together with clearCache(true), this makes each load fetch from the network instead of
        // reusing stored responses.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv_page.clearCache(true);

        // The bridge receives this fragment and is exposed to page scripts under the name "WZApp".
        ndJsInterface = new LiveJavaScriptInterface(this, mActivity);
        wv_page.addJavascriptInterface(ndJsInterface, "WZApp");
        wv_page.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // A bar set to GONE at 100 is never shown again, because only an INVISIBLE bar is
                // made visible; later loads still update its progress value.
                if (newProgress == 100) {
                    pb_progressBar.setVisibility(View.GONE);
                    wv_page.setVisibility(View.VISIBLE);
                } else {
                    if (View.INVISIBLE == pb_progressBar.getVisibility()) {
                        pb_progressBar.setVisibility(View.VISIBLE);
                    }
                    pb_progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

        });

        wv_page.setWebViewClient(new WebViewClient() {
            private Boolean isShow = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isForumUrl(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Both branches return true, so the WebView never applies its own default loading
                // to a tapped link.
                return true;// 点击链接不是系统默认的view 打开, 如果为true则为自定义
            }

            /**
             * <p>
             * <b>方法名</b>：onReceivedError<br>
             * <b>功能</b>：请求错误<br>
             * <p>
             *
             * @param view
             * @param errorCode
             * @param description
             * @param failingUrl  <br>
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only the loading dialog is dismissed; the WebView keeps whatever it is showing
                // for the failed URL.
                mActivity.dismissLoadingDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                URL link = null;
                try {
                    link = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                // A malformed URL leaves link null, so host becomes "" and the next onPageFinished
                // shows the top bar.
                host = link != null ? link.getHost() : "";
                Log.e("host==", host);
                // The bar stays hidden while a page loads; onPageFinished then decides from host.
                rl_topbar.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only an exact host match hides the bar: "bbs.forum.example" hides it, while
                // "forum.example" or "m.forum.example" show it.
                if (host.equals("bbs.forum.example")) {
                    rl_topbar.setVisibility(View.GONE);
                } else {
                    rl_topbar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Accepts only https links whose host is the forum domain itself or one of its
     * subdomains. A null URL or a missing scheme or host gives false. Both parts are lower-cased
     * with Locale.US so the check does not depend on the device locale. The leading dot in the
     * suffix means a host like "xforum.example" does not match.
     */
    private static boolean isForumUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String h = uri.getHost();
        if (scheme == null || h == null) {
            return false;
        }
        scheme = scheme.toLowerCase(Locale.US);
        if (!scheme.equals("https")) {
            return false;
        }
        h = h.toLowerCase(Locale.US);
        return h.equals("forum.example") || h.endsWith(".forum.example");
    }

    /**
     * <p>
     * <b>方法名</b>：initListener<br>
     * <b>功能</b>：初始化返回按钮的监听<br>
     */
    private void initListener() {
        imgBtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through the WebView's history first and closes the host activity only
                // when there is nothing left to go back to.
                if (wv_page.canGoBack()) {
                    wv_page.goBack();
                } else {
                    getActivity().finish();
                }
            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BBSFragment");
        // Each resume writes one begin record to the statistics buffer at
        // AppConstants.PATH_STATISTICS, passing 2 * 1024 * 1024 = 2,097,152 as the second
        // argument.
        String bbsLog = Statistics.json(WZBBSVC, "", "PageCollectBegin");
        List<String> types = new ArrayList<String>();
        types.add(bbsLog);
        BufferStore store = new BufferStore<String>(AppConstants.PATH_STATISTICS);
        store.write(types, 2 * 1024 * 1024);
        // The jump page is used only when LOGINED_TYPE is 2 and a redirect is pending.
        if (AppTools.LOGINED_TYPE == 2 && !TextUtils.isEmpty(AppTools.LOGINED_REDIRECT)) {
            String url = "https://passport.forum.example/appjump/?redirectUrl=";
            try {
                url += URLEncoder.encode(AppTools.LOGINED_REDIRECT + "&_verify=" + currUser.getVerify(), "utf-8");
                wv_page.loadUrl(url);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Resetting both globals makes the redirect happen once. This reset runs even when
            // encoding threw, so the next resume loads the default page.
            AppTools.LOGINED_TYPE = 1;
            AppTools.LOGINED_REDIRECT = "";
        } else {
            // Every other resume reloads this fixed page, so coming back to the fragment replaces
            // whatever page was open.
            wv_page.loadUrl("https://bbs.forum.example/forum.php?mod=guide&view=hot&mobile=2");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BBSFragment");
        // Writes the end record that pairs with the begin record from onResume, using the same tag
        // and target store.
        String bbsLog = Statistics.json(WZBBSVC, "", "PageCollectEnd");
        List<String> types = new ArrayList<String>();
        types.add(bbsLog);
        BufferStore store = new BufferStore<String>(AppConstants.PATH_STATISTICS);
        store.write(types, 2 * 1024 * 1024);
    }

    private PW_Share sharePopupWindow;

    /**
     * <p>
     * <b>方法名</b>：showShareWindow<br>
     * <b>功能</b>：<br>(1.文章的分享窗口显示2.弹出窗的显示设置)
     */
    public void showShareWindow(final ShareInfo shareinfo) {
        // The popup is built once and reused. The menu listener is replaced on every call so its
        // callbacks use the ShareInfo passed most recently.
        if (sharePopupWindow == null) {
            sharePopupWindow = new PW_Share(mActivity);
            sharePopupWindow.setFocusable(true);
        }
            sharePopupWindow.setOnMenuListener(new PW_Share.onMenuListener() {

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
                public void onSinaClick() {
                    moveToWeiboShare(shareinfo);
                }

                @Override
                public void onSms() {
                    moveToSmsShare(shareinfo);
                }

                @Override
                public void onMail() {
                    moveToMailShare(shareinfo);
                }

                @Override
                public void onCopy() {
                    moveToCopy(shareinfo);
                }

            });

        // Shown at the bottom centre of the window that holds wv_page. The screen is dimmed to 0.5
        // afterwards, and poponDismissListener restores it to 1 on dismiss.
        sharePopupWindow.showAtLocation(wv_page, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        setBackgroundAlpha(0.5f);// 设置屏幕透明度
        sharePopupWindow.setOnDismissListener(new poponDismissListener());
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // 恢复屏幕的透明度
            setBackgroundAlpha(1f);
        }
    }

    /**
     * Sets the alpha of the whole activity window, so 0.5f draws everything behind the popup at
     * half opacity.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * <p>
     * <b>方法名</b>：moveToQQShare<br>
     * <b>功能</b>：调用QQ进行分享<br>
     */
    public void moveToQQShare(ShareInfo shareinfo, int isshareToFrends) {

        // The abstract is passed through Filter.htmlFilter before it goes to QQ. The last argument
        // is 1 from onToQQZone and 0 from onToQQFriend.
        QQShareUtils.sendToQQ(mActivity, shareinfo.getTitle(), Filter.htmlFilter(shareinfo.getAbstracts()),
                shareinfo.getPicture(), shareinfo.getUrl(), shareinfo.getObjId(), isshareToFrends);
    }

    /**
     * Hand-off between moveToWeiXinShare's worker thread and handlerShareWx. isFriendsWx is 1 from
     * onWenxin and 0 from onWenxinFriend.
     */
    Bitmap bitmapShareWx = null;
    int isFriendsWx = 0;
    private IWeiboShareAPI mWeiboShareAPI;

    private void moveToWeiboShare(final ShareInfo shareinfo) {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();

        // The text is the title in brackets, a space, the URL, then a fixed mention. A title "A"
        // with URL "u" gives "分享论坛：[A] u" followed by the mention.
        textObject.text = "分享论坛：[" + shareinfo.getTitle() + "] " + shareinfo.getUrl() + " @示例资讯";

        weiboMessage.textObject = textObject;

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(mActivity, request);

    }

    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs it, so
     * handleMessage runs there and not on the download thread. Only what == 1 is acted on.
     */
    private Handler handlerShareWx = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ShareInfo shareinfo = (ShareInfo) msg.obj;
                    // Falls back to the launcher icon when the worker fetched nothing, for example
                    // when the picture URL was empty.
                    if (bitmapShareWx == null) {
                        bitmapShareWx = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                    }
                    String shareUrl = shareinfo.getUrl();
                    WeiXinUtils.sendToWeiXin2(mActivity, shareinfo.getTitle(), shareinfo.getAbstracts(), bitmapShareWx,
                            shareUrl, shareinfo.getObjId(), isFriendsWx);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * <p>
     * <b>方法名</b>：moveToWeiXinShare<br>
     * <b>功能</b>：调用微信进行分享,下载网络图片必须在子线程中处理<br>
     */
    public void moveToWeiXinShare(final ShareInfo shareinfo, final int isFirends) {
        // Registers with WeChat and stores the target flag, then downloads the picture off the
        // calling thread. The handler message that follows does the actual send.
        WeiXinUtils.regToWeiXin(mActivity);// 首先注册到微信
        isFriendsWx = isFirends;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Cleared first so a bitmap from an earlier share is never reused when this share
                // has no picture.
                bitmapShareWx = null;
                try {
                    if (shareinfo.getPicture().length() > 0) {
                        bitmapShareWx = FileUtils.getBitmapFromUrl(shareinfo.getPicture());
                    }
                } catch (Exception e) {
                    // Any failure while fetching falls back to the launcher icon, so the message
                    // below is still sent.
                    bitmapShareWx = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                }

                Message messge = new Message();
                messge.what = 1;
                messge.obj = shareinfo;
                handlerShareWx.sendMessage(messge);
            }
        }).start();
    }

    /**
     * <p>
     * <b>方法名</b>：moveToMailShare<br>
     * <b>功能</b>：此方法简单的用来发送邮件<br>
     */
    public void moveToMailShare(final ShareInfo shareinfo) {
        // The empty recipient and body leave both for the user to fill in; only the subject is
        // preset. "" + title turns a null title into the text "null".
        String to = "";

        Uri uri = Uri.parse("mailto:" + to);
        try {
            Intent it = new Intent(Intent.ACTION_SENDTO);

            it.setData(uri);
            String emailBody = "";
            it.putExtra(Intent.EXTRA_SUBJECT, "" + shareinfo.getTitle());
            it.putExtra(Intent.EXTRA_TEXT, emailBody);
            startActivity(it);
        } catch (Exception e) {
            mActivity.showErrorToast("暂时无发发送邮件");
        }
    }

    /**
     * <p>
     * <b>方法名</b>：moveToSmsShare<br>
     * <b>功能</b>：此方法简单的用来发送短信<br>
     */
    public void moveToSmsShare(final ShareInfo shareinfo) {
        String to = "";
        // For a title "Hi" and URL "u" this gives "[Hi]u", with no space between them.
        String content = "[" + shareinfo.getTitle() + "]" + shareinfo.getUrl();
        Uri uri = Uri.parse("smsto:" + to);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        // "sms_body" is the extra key that messaging apps read to prefill the text for a smsto:
        // intent.
        it.putExtra("sms_body", content);
        try {
            startActivity(it);
        } catch (Exception e) {
            mActivity.showErrorToast("暂时无法发送短信");
        }
    }

    /**
     * <p>
     * <b>方法名</b>：moveToCopy<br>
     * <b>功能</b>：复制分享链接<br>
     */
    public void moveToCopy(ShareInfo shareinfo) {
        // Uses the older android.content.ClipboardManager through setText, and copies only the
        // share URL, not the title.
        ClipboardManager cm = (ClipboardManager) mActivity.getBaseContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(shareinfo.getUrl());
        mActivity.showSuccessToast("链接已复制");
    }


}
