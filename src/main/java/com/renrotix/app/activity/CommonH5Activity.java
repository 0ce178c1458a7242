/*
 * Shows one web page in a custom web view, framed by a nav bar, a draggable floating
 * quick-navigation button and a container for full-screen video. onCreate reads the launch intent
 * (URL, title, color, ad flag and an optional chat-room share request), builds the views and
 * starts loading; the chrome and H5 callbacks then update the title, the close button and the
 * load-time state. While the activity is resumed, a broadcast receiver takes page requests to
 * change the title, colors, screen mode, orientation, history and share menus; it is registered in
 * onResume and unregistered in onPause. Touches on the web view drive a handler that slides the
 * floating button partly off-screen while the page scrolls and brings it back once scrolling
 * stops.
 */
package com.renrotix.app.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.enums.WebViewPageEnum;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.mod.biz.system.BizSystemMain;
import com.renrotix.app.mod.sdk.share.SdkShareMain;
import com.renrotix.app.mod.sdk.share.model.JSharePopupData;
import com.renrotix.app.util.DialogUtil;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.FormatUtils;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.ShortcutUtils;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.member.constants.MemberConstants;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.UrlParse;
import com.renrotix.app.util.network.h5.H5Metas.H5Meta;
import com.renrotix.app.util.network.h5.H5Metas.H5MetaJavaScriptInterface;
import com.renrotix.app.util.network.h5.H5UIExec;
import com.renrotix.app.util.network.h5.IH5Listener;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.renrotix.app.util.network.h5.NetWorkH5Utils;
import com.renrotix.app.util.network.h5.WZwebLoadJs;
import com.renrotix.app.util.resutil.ConfigListUtil;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.navbar.NavBar;
import com.renrotix.app.view.navbar.event.NavActionEnum;
import com.renrotix.app.view.navbar.event.NavActionListener;
import com.renrotix.app.view.pw.PWFastNavigationManager;
import com.renrotix.app.view.pw.member.MemberManager;
import com.renrotix.app.view.pw.operate.IShareSuccess;
import com.renrotix.app.view.pw.operate.pw_operate.IOperateManager;
import com.renrotix.app.view.pw.operate.pw_operate.PWOperateManager;
import com.renrotix.app.view.pw.operate.pw_operate_custom.PWOperateCustomManager;
import com.renrotix.app.view.webview.CustomWebView;
import com.quaromex.WzFramwork.WzFramworkApplication;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.constants.FMAppConstants;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;
import com.quaromex.WzFramwork.mod.tool.webview.interfaces.IEventListener;
import com.quaromex.WzFramwork.mod.tool.webview.interfaces.IWebChromeClient;
import com.quaromex.WzFramwork.mod.tool.webview.model.IWebviewGoListener;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonH5Activity extends BaseActivity {

    /**
     * Static, so one value is shared by every instance; each onCreate sets it true, and it is read
     * when a load reaches 100% to decide whether to request a shortcut for the current URL.
     */
    public static boolean isNewPage = true;

    private String title = "";
    /**
     * Background color from the "color" extra; 0 means no override, and initView then leaves the
     * layout background alone.
     */
    private int color = 0;
    /**
     * When true, setScreenMode(0) sets layout-fullscreen and stable system UI flags instead of the
     * light-status-bar flag.
     */
    private boolean useStatusBarColor = false;
    private String statusBarColor;//H5设置的状态栏颜色
    private ImageView iv_left, iv_right;
    private boolean isPageAd = false;//如果是广告页面，关闭后，跳转到打开App的首页

    /**
     * Label of the right nav button, taken from the last item parsed by analysisData; doH5Action
     * compares it with a fixed label to log a statistics event, and onResume clears it.
     */
    private String navActionRightName;//标题右侧按钮名称

    private TextView tv_title;
    private TextView tv_close;
    private TextView tv_back;
    private FrameLayout fl_main;//大布局
    private FrameLayout video_fullView;//放置全屏的控件
    private RelativeLayout ll_fast_navigation;//快速导航
    private NavBar nb;
    private CustomWebView cwv_webview;
    private String h5Title = "";
    /**
     * The same map instance is handed to the H5Meta JavaScript interface in initView and refilled
     * by more() before each share menu, so both sides see one shared set of values.
     */
    private Map<String, String> shareData = new HashMap<String, String>();
    private IntentFilter intentFilter;
    private MyReceiver mReceiver;
    /**
     * Set to the current URL on each back action; the next load that completes on a different URL
     * sets it back to null.
     */
    private String oldUrl;//老的URL
    /**
     * URL read from the web view each time a load reaches 100%.
     */
    private String newUrl;//新的URL

    private long webPageStartTime;//标记页面启动时间,页面加载中状态为>0,页面加载完成为=0。

    /**
     * 1 is set from a dialog callback; the next window focus change then finishes the activity.
     */
    private int closeWindow = 0; // 用于接收分享到群组窗口的关闭信号
    /**
     * Checking closeWindow here makes the close take effect once the dialog is dismissed and focus
     * returns. isShowShare tracks focus, so at 100% progress the member share prompt appears only
     * while this window has focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (closeWindow == 1) {
            finish();
        }
        isShowShare = false;
        if (hasFocus) {
            isShowShare = true;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Reads the chat-room share extras; roomId and pid are parsed only when FormatUtils.isNum
     * accepts them and are 0 otherwise. roomId 0 means there is no share request, so the method
     * returns without a dialog. Otherwise a confirmation dialog is shown: message what==1 posts
     * the share through uploadData, and any other answer sets closeWindow. Example: roomId "12"
     * with no pid gives pid 0, and on confirm the message is posted with images set to "0".
     */
    @SuppressWarnings("HandlerLeak")
    private void shareToRoom(Intent intent) { // 直接分享到群组
        final int roomId = FormatUtils.isNum(intent.getStringExtra("roomId")) ? Integer.parseInt(intent.getStringExtra("roomId")) : 0, pid;
        final String place = intent.getStringExtra("place"), share = intent.getStringExtra("share"),
                imgUrl, mSubType, mFrom;

        mSubType = intent.getStringExtra("mSubType");
        mFrom = intent.getStringExtra("mFrom");
        imgUrl = intent.getStringExtra("imgUrl");
        pid = FormatUtils.isNum(intent.getStringExtra("pid")) ? Integer.parseInt(intent.getStringExtra("pid")) : 0;

        if (roomId == 0) return;

        if (pid > 0) {
            DialogUtil.showChatRoomDialog(CommonH5Activity.this, 2, 0, "分享到聊天室后，聊天室当前所有在线用户都将看到，确认分享吗？", "确认", "暂时不了", new Handler() {
                @Override
                public void dispatchMessage(Message msg) {
                    if (msg.what == 1) {
                        uploadData(CommonH5Activity.this, roomId, share, place, pid, mSubType, mFrom, imgUrl);
                    } else {
                        closeWindow = 1;
                    }
                }
            });
        } else {
            DialogUtil.showChatRoomDialog(CommonH5Activity.this, 2, 0, "分享到聊天室后，聊天室当前所有在线用户都将看到，确认分享吗？", "确认", "暂时不了", new Handler() {
                @Override
                public void dispatchMessage(Message msg) {
                    if (msg.what == 1) {
                        uploadData(CommonH5Activity.this, roomId, share, place, pid, mSubType, mFrom, imgUrl);
                    } else {
                        closeWindow = 1;
                    }
                }
            });
        }

    }

    /**
     * Posts the share to the room endpoint and returns silently when there is no network. With a
     * sub-type, the message is sent as "struct" content; without one, it is sent as plain msgText
     * and the isRepeat value goes out as the "images" parameter. An error_code of 0 shows a
     * success dialog and records the share count; any other code shows a prompt for that code.
     * Both outcomes are logged. Empty responses, errors and cancellations do nothing.
     */
    public void uploadData(Activity mActivity, final int mRoomId, final String share, final String place, int isRepeat, String mSubType, String mFrom, String imgUrl) {
        if (!NetWorkUtils.getInstance().isNetworkAvailable(mActivity)) return;

        Map<String, String> params = new HashMap<>();
        params.put("roomId", String.valueOf(mRoomId));
        params.put("place", place);

        // The structured content is a JSON array of four entries in a fixed order: type, source,
        // title and banner image.
        if (!TextUtils.isEmpty(mSubType)) {
            params.put("msgType", "struct");
            JSONObject jObj;
            JSONArray jArr = new JSONArray();
            try {
                jObj = new JSONObject();
                JSONObject type = new JSONObject();
                JSONObject source = new JSONObject();

                JSONObject banner = new JSONObject();

                type.put("type", "text");
                type.put("name", "type");
                type.put("value", mSubType);

                source.put("type", "text");
                source.put("name", "source");
                source.put("value", mFrom);

                jObj.put("type", "text");
                jObj.put("name", "title");
                jObj.put("value", share);

                banner.put("type", "image");
                banner.put("name", "banner");
                banner.put("value", imgUrl);

                jArr.put(type);
                jArr.put(source);
                jArr.put(jObj);
                jArr.put(banner);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The array is added to the entries only after all four puts; if building an entry
            // throws, the array is sent as it stands, possibly empty.
            params.put("content", jArr.toString());
        } else {
            params.put("msgText", share);
            params.put("images", String.valueOf(isRepeat));
        }

        NetWorkUtils.getInstance().get(mActivity, AppConstants.ROOM_PUBLIC_POST, params, new INetWorkCallback() {

            @Override
            public void onSuccess(String str) {
                if (!TextUtils.isEmpty(str)) {
                    try {
                        JSONObject obj = new JSONObject(str);
                        int code = JsonUtil.getInt(obj, "error_code");
                        if (code == 0) {
                            UserInfo userInfo = AppTools.getCurrUser();
                            // The share count is set only for a logged-in user with a non-zero
                            // uid.
                            if (userInfo != null && userInfo.getUid() != 0) {
                                MemberConstants.shareSuccessCount = 1;
                            }
                            DialogUtil.showChatRoomDialog(mActivity, 2, R.drawable.ic_check_black_36dp, "分享成功", "留在聊天室", "返回刚才页面", new Handler() {
                                @Override
                                public void dispatchMessage(Message msg) {
                                    // In the success dialog, 1 keeps the user in place; any other
                                    // answer sets closeWindow so the page closes on the next focus
                                    // change.
                                    if (msg.what != 1) {
                                        closeWindow = 1;
                                    }
                                }
                            });

                            Map<Object, Object> extraMap = new HashMap<>();
                            extraMap.put("url", AppConstants.CHAT_ROOM_URL);
                            extraMap.put("roomId", mRoomId);
                            extraMap.put("place", place);
                            extraMap.put("message", "分享聊天室成功");
                            extraMap.put("function", "uploadData");
                            BizCollectMain.getInstance().getpControlApp().doShareLog(4, 0, "room", extraMap);
                        } else {
                            BaseApplication.errorPromptUtil.showPrompt(AppConstants.HELPINFO_AAA_MORE, code);
                            Map<Object, Object> extraMap = new HashMap<>();
                            extraMap.put("url", AppConstants.CHAT_ROOM_URL);
                            extraMap.put("roomId", mRoomId);
                            extraMap.put("place", place);
                            extraMap.put("message", "分享聊天室失败");
                            extraMap.put("function", "uploadData");
                            BizCollectMain.getInstance().getpControlApp().doShareLog(4, 0, "room", extraMap);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that is not valid JSON is reported to the collector against the
                        // endpoint constant, and no dialog is shown.
                        BizCollectMain.getInstance().getpControlApp().catchException(e, AppConstants.ROOM_PUBLIC_POST);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Popup menu JSON saved from WZAPP_WEBVIEW_SETPOPUPBUTTONS broadcasts; more() applies it to
     * the default share menu, and WZAPP_APP_SHARE passes it along.
     */
    private String operateData;

    /**
     * initData must run before initView, because initView reads url, title and color. The receiver
     * and its filter are only built here; registration happens in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_h5);

        isNewPage = true;

        initData();

        initView();

        //初始化广播接收器及过滤条件
        mReceiver = new MyReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction(FMAppConstants.FS_CHOOSE_LOCALFILE);
        intentFilter.addAction(FMAppConstants.PAGEINFO_UPDATE);
        intentFilter.addAction("WZAPP_WEBVIEW_SHOWPOPUPBUTTONS");
        intentFilter.addAction("WZAPP_WEBVIEW_SETPOPUPBUTTONS");
        intentFilter.addAction(AppConstants.CALL_WZAPP_NAVIGATION_SHOW);
        intentFilter.addAction(FMAppConstants.DO_SETSCREENMODE);
        intentFilter.addAction(FMAppConstants.DO_UNLANDSCAPE);
        intentFilter.addAction(FMAppConstants.DO_LANDSCAPE);
        intentFilter.addAction(FMAppConstants.HISTORY_GO);
        intentFilter.addAction("WZAPP_TOPNAV_SETTITLE");
        intentFilter.addAction("WZAPP_STATUSBAR_SETCOLOR");
        intentFilter.addAction("WZAPP_TOPNAV_SETBGCOLOR");
        intentFilter.addAction("WZAPP_TOPNAV_SETRIGHTBUTTON");
        intentFilter.addAction("WZAPP_APP_SHARE");
        intentFilter.addAction(FMAppConstants.WEBVIEW_DOSHARETO_ACTION);
    }

    /**
     * Unlike onBackClick, this path does not record oldUrl and does not route ad pages to the home
     * screen before finishing.
     */
    @Override
    public void onBackPressed() {
        if (cwv_webview.webview.canGoBack()) {
            cwv_webview.webview.goBack();
        } else {
            finish();

        }
    }

    /**
     * 页面开始加载时重置导航右侧按钮和分享菜单
     */
    private void setPage() {
        // Runs at every page start. It puts the right nav button back to a fixed single-icon
        // config, so a button set by the previous page does not carry over.
        H5UIExec.setNavRightButton(nb, "{\"type\":\"icon\",\"items\":[{\"icon\":\"default\"}]}", navActionListener);

        // 重置分享菜单
        JSharePopupData data = SdkShareMain.getInstance().getControlApp().getSharePopupData();
        // The showOnce flag is always cleared. If the reset flag is already set, the stored custom
        // menu is wiped; otherwise only the flag is set. A menu stored with the reset flag false
        // therefore survives the next page start and is cleared on the one after.
        data.setShowOnce(false);
        if (data.isResetData()) {
            data.setSharePopupData("");
        } else {
            data.setResetData(true);
        }
        SdkShareMain.getInstance().getControlApp().setSharePopupData(data);
    }


    /**
     * A launch counts as a shortcut only when isShortCut equals "isShortCut" and both the openPage
     * and url extras are non-empty. In that case the URL goes through getRealUrl and no room share
     * is attempted. Otherwise the url extra is used, a fixed address replaces an empty one, and
     * shareToRoom runs.
     */
    private void initData() {
        closeWindow = 0;

        Intent intent = getIntent();
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("isShortCut"))
                && intent.getStringExtra("isShortCut").equals("isShortCut")
                && !TextUtils.isEmpty(intent.getStringExtra("openPage")) & !TextUtils.isEmpty(intent.getStringExtra("url"))) {
            url = getRealUrl(intent.getStringExtra("url"));
        } else {
            url = intent.getStringExtra("url");
            if (TextUtils.isEmpty(url)) {
                url = "https://www.portal.example";
            }
            shareToRoom(intent);
        }
        // The share URL, title, color and ad flag are read only when a URL is present; a null
        // title becomes "" below.
        if (url != null) {
            shareUrl = intent.getStringExtra("shareUrl");
            title = intent.getStringExtra("title");
            color = intent.getIntExtra("color", 0);
            isPageAd = intent.getBooleanExtra("isad", false);
        }
        // Only when the extras left the URL null or empty is the "url" query parameter of the
        // intent's data URI used, and it also becomes the share URL.
        if ((url == null || url.length() == 0) && intent.getData() != null) {
            url = UrlParse.getUriParam(intent.getData(), "url");
            shareUrl = url;
        }

        if (url == null) {
            finish();
        }

        if (title == null) {
            title = "";
        }

        // h5Title starts as the launch title; onReceivedTitle replaces it only when the launch
        // title is blank.
        h5Title = title;
    }

    /**
     * Outside development builds, this reads the "shortcut" config list and walks its items,
     * taking an item's url when it equals the input. Any parse error is reported to the collector,
     * and the value found so far is returned.
     */
    private String getRealUrl(String url) {
        String realUrl = url;

        if (!AppConstants.IS_DEVELOPMENT) {
            // 检查短连接链接
            ConfigListUtil configListUtil = ConfigListUtil.getUrlListUtil();
            String response = configListUtil.getJsonData(this, "shortcut");
            if (response != null && response.length() > 0) {
                try {
                    JSONObject objShortCut = new JSONObject(response);
                    JSONArray arrShortCut = JsonUtil.getJSONArray(objShortCut, "items");
                    if (arrShortCut != null && arrShortCut.length() > 0) {
                        for (int i = 0; i < arrShortCut.length(); i++) {
                            JSONObject obj = arrShortCut.getJSONObject(i);
                            String u = JsonUtil.getString(obj, "url");
                            if (url.equals(u)) realUrl = u;
                        }
                    }
                } catch (Exception ex) {
                    BizCollectMain.getInstance().getpControlApp().catchException(ex, "getRealUrl");
                }
            }
        }
        return realUrl;
    }

    /**
     * The close button starts out visible only when the app-level isTabShop flag is set; onDestroy
     * resets that flag.
     */
    private void initView() {

        nb = (NavBar) findViewById(R.id.nb);
        video_fullView = (FrameLayout) findViewById(R.id.video_fullView);
        nb.loadNavBarData("CommonH5Activity", navActionListener);
        tv_back = nb.getNavItem(NavActionEnum.BACK);
        tv_close = nb.getNavItem(NavActionEnum.CLOSE);

        if (BaseApplication.getInstance().isTabShop) {
            tv_close.setVisibility(View.VISIBLE);
        } else {
            tv_close.setVisibility(View.GONE);
        }

        tv_title = nb.getNavTitle();
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setMaxEms(5);

        cwv_webview = (CustomWebView) findViewById(R.id.cwv_webview);
        fl_main = (FrameLayout) findViewById(R.id.ll_main);
        ll_fast_navigation = (RelativeLayout) findViewById(R.id.ll_fast_navigation);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);

        // The tag gives the web view access to the main layout for handling full-screen pages.
        cwv_webview.webview.setTag(fl_main);//用于处理H5页面全屏问题

        if (color != 0) fl_main.setBackgroundColor(color);

        // Pages under this path get full-size layout params with no margins, and the same path
        // check keeps their nav title from being overwritten by page titles later.
        if (url.contains("/award/updown2016/")) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            cwv_webview.setLayoutParams(layoutParams);
        }

        tv_title.setText(title);

        //设置字体
        FontUtils.setFontStyle(this, tv_title, FontEnum.PingFang, 19, Color.parseColor("#FFFFFF"));
        FontUtils.setFontStyle(this, tv_back, FontEnum.PingFang, 15, Color.parseColor("#FFFFFF"));
        FontUtils.setFontStyle(this, tv_close, FontEnum.PingFang, 15, Color.parseColor("#FFFFFF"));

        NetWorkH5Utils netWorkH5Utils = new NetWorkH5Utils(h5Listener);
        // The interface is registered before loading starts, so scripts on the first page can
        // already reach "H5Meta".
        cwv_webview.webview.addJavascriptInterface(new H5MetaJavaScriptInterface(shareData), "H5Meta");
        if (url.contains("file:///")) {
            netWorkH5Utils.loadLocalURL(this, cwv_webview.webview, url, WebViewPageEnum.InActivity);
        } else {
            netWorkH5Utils.loadURL(this, cwv_webview.webview, url, 0, WebViewPageEnum.InActivity);
        }

        // The load start time is stamped after the load starts; onProgressChanged clears it at
        // 100% and uses it for the 20-second check.
        webPageStartTime = System.currentTimeMillis();

        loadWebViewInfo();

        initFastNavigation();

        cwv_webview.webview.setNoNetUrl("");

        //<-- 通知外部打开指定页面(例如网址收藏首页)
        cwv_webview.webview.setEventListener(new IEventListener() {
            @Override
            public void openActivity(final Intent intent) {
                startActivity(intent);
            }

            @Override
            public void openBrowser(final String url) {
                cwv_webview.webview.openBrowser(url, CommonH5Activity.this);
            }

            @Override
            public void identifyPic(final String paramsData) {
                WzFramworkApplication.getmImageRecognit().showPicScan(paramsData);
            }

            @Override
            public boolean showCommonWebview(String paramsData) {
                WzFramworkApplication.getmRouter().startWebview(paramsData, "", false, false);
                return true;
            }
        });
    }

    /**
     * 加载 webView 相关数据
     */
    private void loadWebViewInfo() {
        // Installs the chrome client. A received page title is applied only when the launch title
        // is blank, and h5Title follows it so sharing uses the page title.
        cwv_webview.webview.setWebChromeClient(CommonH5Activity.this, null, ToolSystemMain.getInstance().getControlApp().getExternalFileDir(), new IWebChromeClient() {

            @Override
            public void onReceivedTitle(String title) {
                if (CommonH5Activity.this.title.trim().length() == 0) {
                    if (!url.contains("/award/updown2016/")) {
                        tv_title.setText(title);
                    }
                    h5Title = title;
                }
            }

            // The url parameter shadows the field here, so CommonH5Activity.this.url means the
            // launch URL. At 100%, the load stamp is cleared and oldUrl is dropped once navigation
            // has left it. The close button is shown as soon as there is back history and is never
            // hidden again here. A shortcut is requested while isNewPage is true.
            @Override
            public void onProgressChanged(String url, int newProgress) {
                if (newProgress == 100) {
                    webPageStartTime = 0;

                    if (isShowShare && CommonH5Activity.this.url.contains("room")) {
                        MemberManager.getInstance().showMemberShare(CommonH5Activity.this);
                    }

                    newUrl = cwv_webview.webview.getUrl();
                    if (!TextUtils.isEmpty(oldUrl) && !oldUrl.equals(newUrl)) {
                        oldUrl = null;
                    }
                    if (url.trim().length() == 0) {
                        if (!CommonH5Activity.this.url.contains("/award/updown2016/")) {
                            tv_title.setText(url);
                        }
                        h5Title = url;
                    }
                    if (cwv_webview.webview.canGoBack()) {
                        tv_close.setVisibility(View.VISIBLE);
                    }

                    if (isNewPage) {
                        ShortcutUtils.getShortcutUtils().createShortCut(CommonH5Activity.this, cwv_webview.webview.getUrl());
                    }
                }
                // While a load is still running and the web view has no back history, a load that
                // has taken 20 s or more turns on the global cache flag. Example: a callback 21000
                // ms after start gives 21000/1000 = 21 ≥ 20, so the flag is set and stays set.
                if (webPageStartTime > 0) {
                    if (!FMAppConstants.WEB_LOAD_USECACHE) {
                        if (((System.currentTimeMillis() - webPageStartTime) / 1000) >= 20 && !cwv_webview.webview.canGoBack()) {
                            FMAppConstants.WEB_LOAD_USECACHE = true;
                        }
                    }
                }
                cwv_webview.onProgressChanged(newProgress);
            }

            // For full-screen video, the nav bar and web view are hidden (INVISIBLE keeps the web
            // view's layout), the view goes into the full-screen container and the screen is kept
            // on; onHideCustomView undoes these steps in reverse order.
            @Override
            public void onShowCustomView(View view) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                nb.setVisibility(View.GONE);
                cwv_webview.setVisibility(View.INVISIBLE);
                video_fullView.addView(view);//全屏播放时，显示
                video_fullView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHideCustomView(View view) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                video_fullView.removeView(view);
                video_fullView.setVisibility(View.GONE);
                cwv_webview.setVisibility(View.VISIBLE);
                nb.setVisibility(View.VISIBLE);
            }

        });
    }

    /**
     * Set only by onWindowFocusChanged and read when a load reaches 100%.
     */
    private boolean isShowShare = false; // 窗口是否获得焦点
    /**
     * Page-level callbacks: errors and finish go to the custom web view's own handlers. On finish,
     * the title is taken from the web view except on the award path, downloads are cancelled and
     * "webview.show" is pushed to the page. Each page start resets the nav and share state through
     * setPage.
     */
    private IH5Listener h5Listener = new IH5Listener() {
        @Override
        public void onH5ReceivedError(int errorCode, String description, String failingUrl) {
            cwv_webview.onWebViewReceivedError(errorCode, description, failingUrl);
        }

        @Override
        public void onH5Finish() {
            cwv_webview.onWebViewReceivedFinish();
            if (!url.contains("/award/updown2016/")) {
                tv_title.setText(cwv_webview.webview.getTitle());
            }
            cwv_webview.webview.cancleDownLoad(CommonH5Activity.this);

            webviewShow();
        }

        @Override
        public void onPageStarted(MyAppX5WebView view, String url, Bitmap favicon) {
            setPage();
        }
    };

    /**
     * Every result goes both to the web view and to the system tool, so either can react to
     * requests it started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        cwv_webview.webview.onActivityResult(requestCode, resultCode, data);
        ToolSystemMain.getInstance().getControlApp().onActivityResult(requestCode, resultCode, data, this);
    }

    /**
     * The back key is consumed here and returns true, so the default back handling is skipped and
     * onBackClick decides.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @Title: onBackClick
     * @Description: 返回或者关闭事件
     */
    private void onBackClick() {
        // The URL is recorded before going back, so the next completed load can tell whether
        // navigation left it.
        oldUrl = cwv_webview.webview.getUrl();

        if (cwv_webview.webview.canGoBack()) {
            cwv_webview.webview.goBack();
        } else {
            // With no history left, an ad launch first routes to the app's home through the
            // short-link router, then the page finishes.
            if (isPageAd) {
                Intent openPage = new Intent();
                BizRouteMain.getInstance().shortLinkJumpPage(this, openPage, BizRouteMain.getInstance().advertisementScreenOpen_toHome);
            }
            finish();
        }
    }

    /**
     * The quick-navigation button is shown only when the user setting is on and a page has asked
     * for it; with the setting off, the button is always hidden.
     */
    @Override
    public void onResume() {

        navActionRightName = null;


        if (AppTools.getFastNavigation(this)) {
            if (showFastNavigation) {
                ll_fast_navigation.setVisibility(View.VISIBLE);
            }
        } else {
            ll_fast_navigation.setVisibility(View.GONE);
        }

        // Only this app's broadcasts reach the receiver: from API 33 through
        // Context.RECEIVER_NOT_EXPORTED, before that through the app's own signature permission.
        if (Build.VERSION.SDK_INT >= 33) {
            this.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(mReceiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }

        super.onResume();
    }

    /**
     * The page is told it is hidden, and the receiver is unregistered, so broadcasts sent while
     * paused are not handled. This call must stay paired with the registration in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        H5Push("webview.hide", new JSONObject(), cwv_webview.webview);
        Log.e("PAGETAG", "页面隐藏");
        this.unregisterReceiver(mReceiver);
    }

    /**
     * Counterpart to the "webview.hide" push in onPause; called when a page finishes loading.
     */
    private void webviewShow() {
        H5Push("webview.show", new JSONObject(), cwv_webview.webview);
    }

    /**
     * Pending scroll-watch messages are removed so the handler cannot touch views after destroy.
     * For "/oneminute/list/" pages, the script call that sets visible to 0 must run before the web
     * view is destroyed on the last line.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        handler.removeMessages(touchEventId);

        BaseApplication.getInstance().isTabShop = false;

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        try {
            if (url != null && url.contains("/oneminute/list/")) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("visible", 0);

                final String funLink = "javascript:WZWeb.exec('webview.setState'," + jsonObject.toString() + ")";
                WZwebLoadJs.loadJs(cwv_webview.webview, funLink);
            }
        } catch (Exception ex) {
            BizCollectMain.getInstance().getpControlApp().catchException(ex, "onDestroy");
        }

        cwv_webview.webview.destroy();
    }

    /**
     * For a logged-in user (USER_ID > 0), a redirect URL still pending in the static field is
     * applied to this web view when the activity restarts.
     */
    @Override
    protected void onRestart() {
        //判断是否登入
        if (AppTools.USER_ID > 0) {
            //判断是否有重定向参数
            if (NetWorkH5Utils.redirectUrl.length() > 0) {
                //加载判断参数
                NetWorkH5Utils netWorkH5Utils = new NetWorkH5Utils();
                netWorkH5Utils.RedirectUrl(CommonH5Activity.this, cwv_webview.webview);
            }
        }
        super.onRestart();
    }

    /**
     * Detects when scrolling has stopped. Each tick compares the scroll Y with lastY. If it moved,
     * the handler narrows the button, saves the position, resets stillTicks and checks again in 10
     * ms. If not, it checks again every 50 ms until stillTicks reaches 2, then restores the
     * button. Example: with the scroll stopped, tick 1 sets stillTicks 0→1, tick 2 sets 1→2, and
     * tick 3 calls handleStop, about 100 ms after the first unchanged check.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            View v = (View) msg.obj;
            if (msg.what == touchEventId) {
                if (lastY == v.getScrollY()) {
                    if (stillTicks == 2) {
                        handleStop();
                        stillTicks = 0;
                    } else {
                        Message msg2 = handler.obtainMessage(touchEventId, v);
                        handler.sendMessageDelayed(msg2, 50);
                        stillTicks++;
                    }
                } else {
                    Message msg2 = handler.obtainMessage(touchEventId, v);
                    handler.sendMessageDelayed(msg2, 10);
                    stillTicks = 0;
                    narrow(); // 开始变小

                    lastY = v.getScrollY();
                }
            }
        }
    };

    private void handleStop() {
        enlarge();
    }

    /**
     * BACK goes through onBackClick and history. CLOSE skips history, routes ad launches home and
     * finishes. SHARE opens the share menu. H5ACTION forwards the action string to the page. Each
     * is logged first.
     */
    NavActionListener navActionListener = new NavActionListener() {
        @Override
        public void doAction(NavActionEnum navAction, String actionData) {
            switch (navAction) {
                case BACK:
                    BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(getPageName(), "返回", cwv_webview.webview.getUrl(), "");

                    UserActionManager.getInstance().collectEvent("返回");
                    onBackClick();
                    break;
                case CLOSE:
                    if (isPageAd) {
                        Intent openPage = new Intent();
                        BizRouteMain.getInstance().shortLinkJumpPage(CommonH5Activity.this, openPage, BizRouteMain.getInstance().advertisementScreenOpen_toHome);
                    }

                    BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(getPageName(), "关闭", cwv_webview.webview.getUrl(), "");
                    UserActionManager.getInstance().collectEvent("关闭");
                    finish();
                    break;
                case SHARE:
                    UserActionManager.getInstance().collectEvent("分享三个点");
                    more();
                    break;
                case H5ACTION:
                    UserActionManager.getInstance().collectEvent(actionData);
                    doH5Action(actionData);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * @Title: more
     * @Description: 分享 "更多功能"
     */
    private void more() {
        // The launch share URL takes priority; without one, the web view's current URL is shared.
        String url;
        if (shareUrl != null && shareUrl.length() > 0) {
            url = shareUrl;
        } else {
            url = cwv_webview.webview.getUrl();
        }

        BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(getPageName(), "更多", url, "");

        // With no URL at all, only the click is logged and no menu appears.
        if (!TextUtils.isEmpty(url)) {
            H5Meta h5Meta = new H5Meta();
            h5Meta.getH5Metas(cwv_webview.webview);

            // Title and description both take h5Title, and the other fields are reset each time;
            // copyUrl is always the live URL, even when a separate share URL is being shared.
            shareData.put("title", h5Title);
            shareData.put("description", h5Title);
            shareData.put("subType", "");
            shareData.put("from", "");
            shareData.put("image", "");
            shareData.put("url", url);

            shareData.put("copyUrl", cwv_webview.webview == null ? url : cwv_webview.webview.getUrl());

            // 实例弹出不同的分享菜单. 接收到信息后判断是否需要重置回默认菜单.
            JSharePopupData sData = SdkShareMain.getInstance().getControlApp().getSharePopupData();
            String customOperateData = sData.getSharePopupData();

            // 若存在弹出菜单
            if (!TextUtils.isEmpty(customOperateData)) {
                new PWOperateCustomManager().showH5OperateCustom(CommonH5Activity.this, cwv_webview.webview, shareData, customOperateData, new IShareSuccess() {
                    @Override
                    public void onSuccess() {
                        Log.e("TAG", "分享成功");
                    }
                });

                // 重置分享菜单
                if (sData.isShowOnce()) {
                    sData.setSharePopupData("");
                    sData.setShowOnce(false);
                    SdkShareMain.getInstance().getControlApp().setSharePopupData(sData);
                }
            } else {
                Map<Object, Object> extraMap = new HashMap<>();
                extraMap.put("title", CommonH5Activity.this.title);
                extraMap.put("url", url);
                extraMap.put("copyUrl", cwv_webview.webview == null ? url : cwv_webview.webview.getUrl());
                extraMap.put("function", "more");

                BizCollectMain.getInstance().getpControlApp().doShareLog(0, 1, "all", extraMap);
                IOperateManager operateManager = new PWOperateManager();
                ActionStatisticsManager.actionStatistics(CommonH5Activity.this,"10000005");
                operateManager.showH5Operate(CommonH5Activity.this, cwv_webview.webview, shareData, new IShareSuccess() {
                    @Override
                    public void onSuccess() {
                    }
                });

                // Popup data saved from a page broadcast is applied to the default menu after it
                // has been shown.
                if (operateData != null && operateData.length() > 0) {
                    operateManager.h5SetOperate(operateData);
                }
            }
        }
    }

    /**
     * Builds a javascript: call to the page's exec bridge with the action wrapped in JSON, so
     * quotes in the action are escaped. Example: action "refresh" gives
     * javascript:WZWeb.exec('do.action',{"action":"refresh"}). Any failure is reported to the
     * collector.
     */
    private void doH5Action(String action) {
        try {
            if (!TextUtils.isEmpty(navActionRightName) && navActionRightName.equals("全部已读")) {
                ActionStatisticsManager.actionStatistics(CommonH5Activity.this, "mine_messageAllread");
                BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(getPageName(), "全部已读", "", "");
            }

            JSONObject obDoAction = new JSONObject();
            obDoAction.put("action", action);

            final String funLink = "javascript:WZWeb.exec('do.action'," + obDoAction.toString() + ")";
            WZwebLoadJs.loadJs(cwv_webview.webview, funLink);
        } catch (Exception ex) {
            BizCollectMain.getInstance().getpControlApp().catchException(ex, "doH5Action");
        }
    }

    /**
     * Each item overwrites navActionRightName, so the last item's text wins. Example: items "A"
     * then "B" leave "B". Bad JSON is only printed.
     */
    private void analysisData(String data) {
        try {
            JSONObject jData = new JSONObject(data);
            JSONArray items = JsonUtil.getJSONArray(jData, "items");

            for (int i = 0; i < items.length(); i++) {
                JSONObject jAtom = items.getJSONObject(i);
                navActionRightName = JsonUtil.getString(jAtom, "text");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only when the app-level obtainBackStage flag is on, the page is told through
     * "notice.backStage" that the app returned to the foreground (0); foregroundToBackStage sends
     * 1.
     */
    @Override
    public void backStageToForeground() {
        super.backStageToForeground();

        if (BaseApplication.getInstance().obtainBackStage) {
            JSONObject obData = new JSONObject();
            try {
                obData.put("backStage", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            H5Push("notice.backStage", obData, cwv_webview.webview);
        }
    }

    @Override
    public void foregroundToBackStage() {
        super.foregroundToBackStage();

        if (BaseApplication.getInstance().obtainBackStage) {
            JSONObject obData = new JSONObject();
            try {
                obData.put("backStage", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            H5Push("notice.backStage", obData, cwv_webview.webview);
        }
    }

    /**
     * The orientation is requested only when it currently differs, so an activity already in
     * landscape makes no request; setUnLandScape mirrors this for portrait.
     */
    private void setLandScape() {
        // Activity旋转屏幕
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void setUnLandScape() {
        // Activity旋转屏幕
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Mode 0 restores the nav bar and normal window and puts the web view below the bar; any other
     * value hides the bar, sets FLAG_FULLSCREEN and lets the web view take the full height.
     */
    private void setScreenMode(int mode) {
        if (mode == 0) {
            nb.setVisibility(View.VISIBLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

                if (useStatusBarColor) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                } else {
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // The status bar is first made transparent, then painted with the page-set color
                // if there is one. statusBarColor is cleared when parsing fails in the receiver,
                // so a stored value always parses here.
                window.setStatusBarColor(Color.TRANSPARENT);

                if (!TextUtils.isEmpty(statusBarColor)) {
                    window.setStatusBarColor(Color.parseColor(statusBarColor));
                }
            }

            setWebviewLayout(nb.getHeight());
        } else {
            nb.setVisibility(View.GONE);

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setWebviewLayout(0);
        }
    }

    /**
     * Replaces the web view's layout params with full-size ones, using topMargin as the only
     * margin.
     */
    private void setWebviewLayout(int topMargin) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, topMargin, 0, 0);
        cwv_webview.setLayoutParams(layoutParams);
    }

    /**
     * @ClassName: MyReceiver
     * @Description: 其它页面调用时回掉事件
     */
    private class MyReceiver extends BroadcastReceiver {

        /**
         * Handles the broadcasts in the filter built in onCreate, one branch per action; a null
         * intent or action is ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;

            String action = intent.getAction();
            if (action == null) return;

            if (action.equals(FMAppConstants.FS_CHOOSE_LOCALFILE)) {
                // 选择本地文件
                ToolSystemMain.getInstance().getControlApp().chooseLocalFile(CommonH5Activity.this);
            } else if (action.equals(FMAppConstants.PAGEINFO_UPDATE)) {
                // 更新相同页面的标题栏文本
                String pageTile = intent.getStringExtra("pageTitle");

                // The nav title is updated only when the sent title differs from the web view's
                // own title.
                if (!TextUtils.isEmpty(pageTile) && !pageTile.equals(cwv_webview.webview.getTitle())) {
                    tv_title.setText(pageTile);
                }
            } else if (action.equals("WZAPP_WEBVIEW_SHOWPOPUPBUTTONS")) {
                // 弹出分享窗口
                more();
            } else if (action.equals("WZAPP_WEBVIEW_SETPOPUPBUTTONS")) {
                // 保存H5设置的弹出菜单数据
                String data = intent.getStringExtra("paramsData");

                // An empty payload keeps the previously saved popup data.
                if (!TextUtils.isEmpty(data)) {
                    operateData = data;
                }
            } else if (action.equals(AppConstants.CALL_WZAPP_NAVIGATION_SHOW)) {
                // show 0 hides the button and records the choice. Any other value shows it only
                // when the user setting allows it. onResume reapplies the recorded choice.
                int show = intent.getIntExtra("show", 0);

                if (show == 0) {
                    showFastNavigation = false;
                    ll_fast_navigation.setVisibility(View.GONE);
                } else {
                    if (AppTools.getFastNavigation(CommonH5Activity.this)) {
                        showFastNavigation = true;
                        ll_fast_navigation.setVisibility(View.VISIBLE);
                    }
                }
            } else if (action.equals(FMAppConstants.DO_SETSCREENMODE)) {
                // 恢复到默认状态(即关闭全屏显示)
                boolean _backType = intent.getBooleanExtra("isReset", false);
                // isReset forces mode 0; otherwise the mode extra is used, and it also defaults to
                // 0.
                if (_backType) {
                    setScreenMode(0);
                } else {
                    int mode = intent.getIntExtra("mode", 0);

                    setScreenMode(mode);
                }
            } else if (action.equals(FMAppConstants.DO_LANDSCAPE)) {
                // 旋转为横屏显示
                ToolSystemMain.getInstance().getControlApp().setScreenOrient(CommonH5Activity.this, 0);
            } else if (action.equals(FMAppConstants.DO_UNLANDSCAPE)) {
                // 旋转为纵屏显示
                ToolSystemMain.getInstance().getControlApp().setScreenOrient(CommonH5Activity.this, 1);
            } else if (action.equals(FMAppConstants.HISTORY_GO)) {
                // 后退或者前进多个页面
                int delta = intent.getIntExtra("delta", 0);
                // 若执行返回动作则关闭活动页面
                ToolSystemMain.getInstance().getControlApp().goBackOrForward(delta, cwv_webview.webview, new IWebviewGoListener() {

                    @Override
                    public void webviewClose() {
                        finish(); // 关闭当前页面
                    }
                });
            } else if (action.equals("WZAPP_TOPNAV_SETTITLE")) {
                String th = intent.getStringExtra("title");

                if (!TextUtils.isEmpty(th)) {
                    nb.getNavTitle().setText(th);
                }
            } else if (action.equals("WZAPP_STATUSBAR_SETCOLOR")) {
                // The color is stored for setScreenMode but applied here to the nav bar; a value
                // Color.parseColor rejects is reset to null.
                statusBarColor = intent.getStringExtra("color");

                if (!TextUtils.isEmpty(statusBarColor)) {
                    try {
                        nb.setBackgroundColor(Color.parseColor(statusBarColor));
                    } catch (IllegalArgumentException e) {
                        statusBarColor = null;
                    }
                }
            } else if (action.equals("WZAPP_TOPNAV_SETBGCOLOR")) {
                // Unlike the status bar color, this color is not stored, and an invalid value is
                // simply ignored.
                String topColor = intent.getStringExtra("color");
                if (!TextUtils.isEmpty(topColor)) {
                    try {
                        nb.setBackgroundColor(Color.parseColor(topColor));
                    } catch (IllegalArgumentException e) {
                    }
                }
            } else if (action.equals("WZAPP_TOPNAV_SETRIGHTBUTTON")) {

                // The right button is rebuilt from the page config, then its label is parsed for
                // doH5Action.
                String data = intent.getStringExtra("rightData");

                H5UIExec.setNavRightButton(nb, data, navActionListener);
                analysisData(data);
            } else if (action.equals("WZAPP_APP_SHARE")) {
                H5UIExec.appShare(CommonH5Activity.this, cwv_webview.webview, intent.getStringExtra("data"), operateData);
            } else if (action.equals(FMAppConstants.WEBVIEW_DOSHARETO_ACTION)) {
                BizSystemMain.getInstance().getmControlApp().doShareTo(CommonH5Activity.this, cwv_webview.webview, SdkShareMain.getInstance().getControlApp().getmJsDoShareToInfo());
            }
        }
    }

    /**
     * 分离快速导航相关功能
     */
    private void initFastNavigation() {
        // Web view touches: DOWN records the scroll Y, MOVE narrows the button once the scroll
        // differs by more than 10 px, and UP starts the stop detector only while the button is
        // visible. Returning false leaves every touch to the web view.
        cwv_webview.webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastY = v.getScrollY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (Math.abs((lastY - v.getScrollY())) > 10)
                        narrow(); // 开始变小
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    //判断快速导航按钮是否需要展开
                    if (ll_fast_navigation.getVisibility() == View.VISIBLE) {
                        Message msg = handler.obtainMessage(touchEventId, v);
                        handler.sendMessageDelayed(msg, 10); // 只要手指抬了解，就发送消息，进行延迟一段时间
                    }
                    stillTicks = 0;
                }
                return false;
            }
        });

        // 计算快速导航I的高度 = 整个屏幕高度 - 顶部导航栏高度
        fastScreenHeight = getResources().getDisplayMetrics().heightPixels - ToolSystemMain.getInstance().getControlApp().dip2px(this, 70);
        // 获取快速导航V的宽度
        cwv_webview.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Read on every pre-draw, so the drag bounds follow width changes such as
                // rotation; returning true lets drawing continue.
                fastScreenWidth = cwv_webview.getWidth();
                return true;
            }
        });

        // lastX and lastY here are local to this listener and shadow the scroll field. DOWN
        // records the starting raw position and the button size used for snapping.
        ll_fast_navigation.setOnTouchListener(new View.OnTouchListener() {
            int lastX, lastY;
            int startX, startY;
            private int btnWidth, btnHeight;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = startX = (int) event.getRawX();
                        lastY = startY = (int) event.getRawY();

                        btnHeight = ll_fast_navigation.getHeight();
                        btnWidth = ll_fast_navigation.getWidth();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 计算移动的偏移量
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;

                        // The drag statistic is logged at most once per calendar day, by comparing
                        // today's yyyy-MM-dd string with the date stored in preferences.
                        if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            Date nowTIme = new Date();
                            String mFormat = format.format(nowTIme);
                            String aFormat = (String) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), "sp_fast_navigation_time", "");
                            if (!mFormat.equals(aFormat)) {
                                ActionStatisticsManager.actionStatistics(CommonH5Activity.this, "floatMenu_Drag");
                                SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "sp_fast_navigation_time", mFormat);
                            }
                        }
                        // 获取移动后的四个点
                        int left = v.getLeft() + dx;
                        int right = v.getRight() + dx;
                        int top = v.getTop() + dy;
                        int bottom = v.getBottom() + dy;

                        // 对移动时的四个点进行极限值判断，移动时不能超出屏幕
                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }

                        if (right > fastScreenWidth) {
                            right = fastScreenWidth;
                            left = right - v.getWidth();
                        }

                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }

                        if (bottom > fastScreenHeight) {
                            bottom = fastScreenHeight;
                            top = bottom - v.getHeight();
                        }

                        v.layout(left, top, right, bottom);

                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    // On release, the button snaps to whichever half its left edge is in. Example:
                    // width 1080 and left 500 give 500 < 540, so it docks at x 0 with direction 0
                    // and the left arrow shown.
                    case MotionEvent.ACTION_UP:
                        int dx2 = (int) event.getRawX() - lastX;
                        int dy2 = (int) event.getRawY() - lastY;

                        // 获取移动后的四个点
                        left = v.getLeft() + dx2;
                        top = v.getTop() + dy2;
                        right = v.getRight();
                        bottom = v.getBottom() + dy2;

                        // 按左右两半吸附到左边或右边
                        if (left < (fastScreenWidth / 2)) {
                            direction = 0; // 方向变左
                            v.layout(0, top, this.btnWidth, bottom);
                        } else {
                            direction = 1; // 方向变右
                            v.layout((fastScreenWidth - this.btnWidth), top, fastScreenWidth, bottom);
                        }

                        // 显示对应方向上的箭头
                        if (left < (fastScreenWidth / 2)) {
                            iv_left.setVisibility(View.VISIBLE);
                            iv_right.setVisibility(View.GONE);
                        } else {
                            iv_left.setVisibility(View.GONE);
                            iv_right.setVisibility(View.VISIBLE);
                        }

                        // lastX and lastY hold the last MOVE position. A total move of 8 px or
                        // less returns false so the release still counts as a click; a larger move
                        // returns true, which consumes the release so no click fires.
                        if (Math.abs(lastX - startX) <= 8 && Math.abs(lastY - startY) <= 8) {
                            flag = false;
                        } else {
                            flag = true;
                            UserActionManager.getInstance().collectEvent("拖动快速导航悬浮窗");
                        }

                        // The snapped position is written into the margins; otherwise the next
                        // layout pass would put the button back where layout() alone had moved it.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(v.getLeft(), v.getTop(), 0, 0);
                        v.setLayoutParams(layoutParams);
                        break;
                    default:
                        break;
                }
                return flag;
            }
        });

        // A tap that was not a drag opens the quick-navigation popup and logs the click.
        ll_fast_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionStatisticsManager.actionStatistics(CommonH5Activity.this, "floatMenu");
                new PWFastNavigationManager(CommonH5Activity.this).showCommentWindow();
                UserActionManager.getInstance().collectEvent("点击快速导航悬浮窗");
                BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(getPageName(), "快速导航", "", "");
            }
        });
    }

    /**
     * Last known web view scroll Y, shared by the touch listener and the stop-detector handler.
     */
    private int lastY = 0;

    /**
     * Message id for the stop-detector messages, also used by onDestroy to remove pending ones.
     */
    private int touchEventId = -9983761;
    /**
     * Number of consecutive stop-detector ticks that saw no scroll change.
     */
    private int stillTicks = 0;
    private boolean showFastNavigation = false;//是否显示快速导航,onResume中使用

    private int fastScreenHeight = 0;
    private int fastScreenWidth = 0;

    /**
     * Set when a drag is released and read by narrow to choose the slide direction.
     */
    private int direction = 1; // 判断悬浮按钮吸附方向。0：左 1：右
    /**
     * Non-null while the button is slid out; narrow does nothing while it is set, and enlarge
     * clears it.
     */
    Animation animation = null;

    /**
     * Slides the button 32 dp toward the edge it is docked on, over 100 ms, and holds it there
     * with fillAfter. Only the drawing moves, not the layout position. Direction 0 slides left by
     * a negative offset; any other value slides right.
     */
    private void narrow() {// 开始变小
        Log.e("STOP", "滑动中");
        if (ll_fast_navigation.getVisibility() != View.VISIBLE)
            return;

        if (animation != null)
            return;

        int slideOffset = ToolSystemMain.getInstance().getControlApp().dip2px(this, 32);
        if (direction == 0) {
            animation = new TranslateAnimation(0, -slideOffset, 0, 0);
            animation.setDuration(100);
            animation.setFillAfter(true);
            ll_fast_navigation.startAnimation(animation);
        } else {
            animation = new TranslateAnimation(0, slideOffset, 0, 0);
            animation.setDuration(100);
            animation.setFillAfter(true);
            ll_fast_navigation.startAnimation(animation);
        }
    }

    /**
     * Clearing the animation drops the held translation, so the button jumps straight back, and
     * resetting the field lets the next scroll slide it out again.
     */
    private void enlarge() {// 变大
        if (ll_fast_navigation.getVisibility() != View.VISIBLE)
            return;

        ll_fast_navigation.clearAnimation();
        animation = null;
    }
}
