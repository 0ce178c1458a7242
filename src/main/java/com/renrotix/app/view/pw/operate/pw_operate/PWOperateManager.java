/*
 * Shows a bottom popup menu of share and page actions for a news, stock or H5 page, and carries
 * out the item the user picks. Each show method first stores its page's share data and page type
 * in instance fields. It then calls showOperateWindow, which builds the PW_Operate popup once,
 * shows it, wires its listeners and logs a share event. Item clicks reach OperateItemClick, which
 * calls doShare or a do* helper that reads those stored fields, so a show method must run before
 * any item is handled. Fields that a show call does not set keep the values from earlier calls.
 */
package com.renrotix.app.view.pw.operate.pw_operate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.renrotix.app.util.ShortcutUtils;
import com.renrotix.app.util.network.h5.H5Operate.H5FontChange;
import com.renrotix.app.util.network.h5.H5Operate.H5Search;
import com.renrotix.app.util.network.h5.WZwebLoadJs;
import com.renrotix.app.util.thirdparty.shareutil.IShareManagerProxy;
import com.renrotix.app.util.thirdparty.shareutil.IShareResult;
import com.renrotix.app.util.thirdparty.shareutil.ShareManagerProxy;
import com.renrotix.app.view.pw.BasePwMgr;
import com.renrotix.app.view.pw.operate.IShareSuccess;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PWOperateManager extends BasePwMgr implements IOperateManager {

    /**
     * Called by doRefresh after the page reloads; while null, a refresh only reloads the web view.
     */
    private IOperateListener operateListener;

    public interface IOperateListener{
        void onRefresh();
    }

    /**
     * Created by the first showOperateWindow call with that call's page type, then reused on every
     * later show.
     */
    private PW_Operate pw_operate;    //操作菜单

    //页面分享用到的参数定义
    private String url = "";
    private String title ="";
    private String content="";
    private String iconUrl="";

    private MyAppX5WebView webView;
    /**
     * doShare switches on this value to pick the field-based share or the map-based H5 share.
     */
    private String pageType;    //"pageNews"新闻,"pageH5"H5,"pageStock"股票

    private IShareSuccess iShareSuccess;     //分享成功回调

    //H5界面分享用到的参数定义，其象限基本同上
    private Map<String, String> h5Data;    //H5的数据
    /**
     * Set only by showH5Operate; it is read only into the share log map in showOperateWindow.
     */
    private String copyUrl; //复制url

    //股票界面分享用到的参数定义
    private Bitmap icon = null;//分享的个性化图标

    ///////////////////////////////////////////////////////////////////////////
    // 接口方法实现
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void showNewsOperate(Activity activity, final MyAppX5WebView webView, String url, String title, String content, String iconUrl, IShareSuccess iShareSuccess) {
        // Exceptions thrown while showing the popup go to catchException with a method tag and do
        // not reach the caller.
        this.mActivity = activity;
        this.webView = webView;
        this.url = url;
        this.title = title;
        this.content = content;
        this.iconUrl = iconUrl;
        this.pageType = "pageNews";
        this.iShareSuccess = iShareSuccess;
        try {
            showOperateWindow("pageNews");
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "PWOperateManager-showNewsOperate");
        }
    }

    @Override
    public void showStockOperate(Activity activity, final MyAppX5WebView webView, String url, String title, String content, Bitmap logo, IShareSuccess iShareSuccess) {
        this.mActivity = activity;
        this.webView = webView;
        this.url = url;
        this.title = title;
        this.content = content;
        // The logo goes into icon, which doShare passes along with iconUrl; iconUrl is not set
        // here, so it keeps any earlier value.
        this.icon = logo;
        this.pageType = "pageStock";
        this.iShareSuccess = iShareSuccess;
        try {
            showOperateWindow("pageStock");
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "PWOperateManager-showStockOperate");
        }
    }

    @Override
    public void showH5Operate(Activity activity, MyAppX5WebView webView, Map<String, String> h5Data, IShareSuccess iShareSuccess) {
        this.mActivity = activity;
        this.webView = webView;
        this.h5Data = h5Data;
        this.pageType = "pageH5";
        // These reads sit outside the try, so a null h5Data map throws NullPointerException to the
        // caller; a missing key just leaves the field null.
        this.url = this.h5Data.get("url");
        this.copyUrl = this.h5Data.get("copyUrl");
        this.title = this.h5Data.get("title");
        this.iShareSuccess = iShareSuccess;
        try {
            showOperateWindow("pageH5");
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "PWOperateManager-showH5Operate");
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 显示分享
    ///////////////////////////////////////////////////////////////////////////
    private void showOperateWindow(String pageType) {
        BaseApplication.getInstance().pwName = "分享有奖";
        // The popup is built only once, so later calls only show it again and re-attach its
        // listeners.
        if (pw_operate == null) {
            pw_operate = new PW_Operate(mActivity, pageType);
            pw_operate.setFocusable(true);
        }
        pw_operate.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //显示在下方
        setBackgroundAlpha(0.5f);   //设置背景透明度
        // The listeners are set again on every show, so the popup always calls back into this
        // manager's current state.
        pw_operate.setOnDismissListener(new poponDismissListener());
        pw_operate.setOnItemClick(new OperateItemClick());  //初始化操作项目的响应件

        // The log captures the fields as they are at show time; for a news or stock page copyUrl
        // is null unless an earlier H5 show set it.
        Map<Object, Object> map = new HashMap<>();
        map.put("title", title);
        map.put("url", url);
        map.put("content", content);
        map.put("pageType", pageType);
        map.put("copyUrl", copyUrl);
        map.put("function", "showOperateWindow");
        BizCollectMain.getInstance().getpControlApp().doShareLog(1, 1, "all", map);
    }

    /**
     * Maps each menu item to an action and dismisses the popup afterwards; shareContribution does
     * nothing, and shareSetting leaves the dismiss to toAwards.
     */
    class OperateItemClick implements PW_Operate.OnItemClick {

        @Override
        public void shareContribution() {
        }

        @Override
        public void shareSetting() {
            toAwards();
        }

        @Override
        public void shareWeChatFriend() {
            // The channel key picks the target inside the share manager; the fields doShare reads
            // stay set after the dismiss that follows.
            doShare("wx", iShareSuccess);
            pw_operate.dismiss();
        }

        @Override
        public void shareChatRoom() {
            doShare("room", iShareSuccess);
            pw_operate.dismiss();
        }

        @Override
        public void shareWeChatMoments() {
            doShare("pyq", iShareSuccess);
            pw_operate.dismiss();
        }

        @Override
        public void shareQQFriend() {
            doShare("qq", iShareSuccess);
            pw_operate.dismiss();
        }

        @Override
        public void shareQQZone() {
            doShare("qzone", iShareSuccess);
            pw_operate.dismiss();
        }

        @Override
        public void shareSinaMicroblog() {
            doShare("wb", iShareSuccess);
            pw_operate.dismiss();
        }

        @Override
        public void shareSms() {
            doShare("sms", iShareSuccess);
            pw_operate.dismiss();
        }

        @Override
        public void shareMail() {
            doShare("mail", iShareSuccess);
            pw_operate.dismiss();
        }

        @Override
        public void openBrowser() {
            doOpenBrowser();
            pw_operate.dismiss();
        }

        @Override
        public void search() {
            doSearch();
            pw_operate.dismiss();
        }

        @Override
        public void refresh() {
            doRefresh();
            pw_operate.dismiss();
        }

        @Override
        public void copyUrl() {
            // Copying the link is handled as one more share channel, "copy", not as a local
            // clipboard write.
            doShare("copy", iShareSuccess);
            pw_operate.dismiss();
        }

        @Override
        public void fontChange() {
            doFontChange();
            pw_operate.dismiss();
        }

        @Override
        public void feedBack() {
            doFeedBack();
            pw_operate.dismiss();
        }

        @Override
        public void h5Callback(String action) {
            doH5Callback(action);
            pw_operate.dismiss();
        }

        @Override
        public void nativeCallback(String action, String data) {
            doNativeCallback(action, data);
            pw_operate.dismiss();
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // 页面跳转与操作
    ///////////////////////////////////////////////////////////////////////////
    private void toAwards() {
        // Opens the reward URL through the short-link route and then closes the popup itself.
        Intent intent = new Intent();
        intent.putExtra("url", AppConstants.BBS_REWARD_URL);
        BizRouteMain.getInstance().shortLinkJumpPage(mActivity, intent, "news_newsList_toAdvertisement");
        pw_operate.dismiss();
    }

    private void toContribution() {
        Toast.makeText(mActivity, "点击贡献值", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.putExtra("url", "");
        BizRouteMain.getInstance().shortLinkJumpPage(mActivity, intent, "news_newsList_toAdvertisement");
        pw_operate.dismiss();

    }

    /**
     * News and stock pages share the stored fields, while H5 pages hand the whole h5Data map to
     * shareH5. In both cases iShareSuccess fires only when isSuccess is true and the callback is
     * non-null; failures are ignored.
     */
    private void doShare(String channel, final IShareSuccess iShareSuccess) {

        IShareManagerProxy shareManager = ShareManagerProxy.getInstance();
        String appUrl = url;    //APP内真正指向的url，优先取webView当前地址
        MyAppX5WebView webView;
        switch (pageType) {
            case "pageNews":
            case "pageStock":

                webView = this.webView;
                if (webView != null) {
                    try {
                        appUrl = webView.getUrl();
                        if (appUrl == null || !appUrl.startsWith("http")) {
                            appUrl = url;
                        }
                    } catch (Exception e) {
                        // If getUrl throws, appUrl still holds url and sharing goes on.
                        BizCollectMain.getInstance().getpControlApp().catchException(e, "PWOperateManager-doShare");
                    }
                }
                // The stored url is sent as the share link and appUrl as a separate argument, so
                // the two may differ.
                shareManager.share(mActivity, channel,
                        title, content, url, appUrl,
                        iconUrl, icon,
                        "", "",
                        new IShareResult() {
                            @Override
                            public void onShareResult(boolean isSuccess, String resultCode) {
                                if (isSuccess) {
                                    if (iShareSuccess != null) {
                                        iShareSuccess.onSuccess();
                                    }
                                }
                            }
                        });
                break;
            case "pageH5":
                shareManager.shareH5(mActivity, channel, this.h5Data, new IShareResult() {
                    @Override
                    public void onShareResult(boolean isSuccess, String resultCode) {
                        if (isSuccess) {
                            if (iShareSuccess != null) {
                                iShareSuccess.onSuccess();
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * 打开浏览器跳转
     */
    private void doOpenBrowser() {
        // Only URLs starting with "http", which includes "https", are opened; a null, empty or
        // other URL shows a toast that names it.
        if (url == null || url.length() == 0 || !url.startsWith("http")) {
            Toast.makeText(mActivity, "错误的跳转地址：" + url, Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            Intent intent = new Intent();
            // The implicit VIEW intent needs an installed app to handle it; if none does,
            // startActivity throws and the catch shows a toast instead.
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            mActivity.startActivity(intent);    //用浏览器打开
        } catch (Exception e) {
            BizTipsMain.getInstance().getControlApp().showToast("未识别到浏览器");
        }
    }

    /**
     * H5搜索
     */
    public void doSearch() {
        // webView may be null here if the page was shown without one; H5Search receives it as is.
        H5Search.getInstance().search(mActivity, webView);
    }

    /**
     * 刷新
     */
    public void doRefresh() {
        if (webView != null) {
            // Reloads whatever URL the view currently holds; the listener below is told to refresh
            // even when webView is null.
            webView.loadUrl(webView.getUrl());
        }
        if (operateListener != null) operateListener.onRefresh();   //通知外界刷新
    }

    /**
     * 字号切换
     */
    public void doFontChange() {
        H5FontChange.getInstance().fontChange(mActivity, webView);
    }

    /**
     * 反馈
     */
    public void doFeedBack() {
        BizRouteMain.getInstance().shortLinkJumpPage(this.mActivity, new Intent(), "userCenter_toFeedback_Help");
    }

    /**
     * H5回调
     */
    public void doH5Callback(String action) {
        // Returns without any action if there is no web view or no action name.
        if (webView == null) return;
        if (action == null || action.length() == 0) return;
        try {
            // Example: action "share" runs javascript:WZWeb.exec('do.action',{"action":"share"}).
            // JSONObject escapes quotes in the action, and post queues the load on the view's UI
            // thread.
            final JSONObject jo = new JSONObject();
            jo.put("action", action);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    WZwebLoadJs.loadJs(webView, "javascript:WZWeb.exec('do.action'," + jo.toString() + ")");
                }
            });
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "PWOperateManager-doH5Callback");
        }
    }

    /**
     * 通知原生级回调
     */
    public void doNativeCallback(String action, String data) {
        // A null action throws NullPointerException here, outside the try; of the action names,
        // only "addKToDesktop" has an effect.
        if (action.length() == 0) return;
        try {
            if ("addKToDesktop".equals(action)) {
                if (webView != null) {
                    // The shortcut points at the web view's current URL, not the stored url field.
                    ShortcutUtils.getShortcutUtils().createMustShortCut(mActivity, webView.getUrl()); //添加到桌面
                }
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "PWOperateManager-doNativeCallback");
        }
    }


    @Override
    public void setOperateListener(IOperateListener operateListener) {
        this.operateListener = operateListener;
    }

    @Override
    public void h5SetOperate(String data) {
        // Null or empty data is ignored, as is any data that arrives before the first show creates
        // the popup.
        if (data == null || data.length() == 0) return;
        if (pw_operate != null) {
            pw_operate.appendData(data);
        }
    }
}
