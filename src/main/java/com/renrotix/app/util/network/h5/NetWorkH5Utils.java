/*
 * Opens H5 pages in an X5 webview and decides which navigations stay in the page and which leave
 * it. Each load call stores the page location in webViewPageEnum, loads the URL as rewritten by
 * NetWorkUtils.getH5Params, and then installs the page, URL-change and client callbacks.
 * Page-start, finish and host errors go to the optional IH5Listener, while URL changes and errors
 * are logged through BizCollectMain. The interceptUrl callback matches path fragments and opens a
 * native stock chart or a routed page instead. The context must be an Activity, because the
 * routing helpers cast it to play the slide animation.
 */
package com.renrotix.app.util.network.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import com.renrotix.app.R;
import com.renrotix.app.activity.StockChartActivity;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.enums.WebViewPageEnum;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.util.FormatUtils;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.UrlParse;
import com.renrotix.app.util.resutil.UrlRedirectUtil;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.biz.collect.constants.LogConstance;
import com.quaromex.WzFramwork.mod.tool.common.file.ToolFileMain;
import com.quaromex.WzFramwork.mod.tool.webview.interfaces.IOnPageFinished;
import com.quaromex.WzFramwork.mod.tool.webview.interfaces.IShouldOverrideUrlLoading;
import com.quaromex.WzFramwork.mod.tool.webview.interfaces.IWebViewClientListener;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;

import java.io.File;
import java.net.URLDecoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetWorkH5Utils {

    /* 是否拦截重定向 */
    public boolean isIntercept = false;
    /* 页面是在首页还是单独页面 */
    private WebViewPageEnum webViewPageEnum;

    /* 需要重定向的url */
    public static String redirectUrl = "";

    /**
     * Fragments are matched with contains, so they may appear anywhere in the URL. The three list
     * fragments are tested against the lower-cased URL, so they must stay lower-case.
     */
    private final String NewsDetail = "/webview/v2/news/detail/"; // 新闻详情
    private final String StockDetail = "/webview/v2/stock/detail/"; // 个股分时/K线
    private final String YanBaoDetail = "/webview/v2/finance/yanbao-detail/"; // 研报详情
    private final String GonggaoDetail = "/webview/v2/finance/gonggao-detail/"; // 公告详情
    private final String GainianList = "/webview/v2/quotation/gainian-list/"; // 概念板块列表
    private final String DiyuList = "/webview/v2/quotation/diyu-list/"; // 地域板块列表
    private final String HangyeList = "/webview/v2/quotation/hangye-list/"; // 行业板块列表
    private final String marketUpDown = "/market/updown/"; // 涨跌分析

    /**
     * Built once when the object is created; interceptUrl compares it with equals, so the same
     * address with a query string is not a match.
     */
    private final String marketUrl = AppConstants.get_MASTERSTATION_URL() + "/market/updown/index"; // 涨跌分析url

    /**
     * Stays null when the no-argument constructor is used; every callback checks it before
     * calling.
     */
    private IH5Listener h5Listener;

    public NetWorkH5Utils() {

    }

    public NetWorkH5Utils(IH5Listener h5Listener){
        this.h5Listener = h5Listener;
    }

    /*** Activity加载 */
    public void loadURL(final Context context, MyAppX5WebView webview, String url, WebViewPageEnum webViewPageEnum) {
        // Stored before the callbacks are installed because interceptUrl reads it on each
        // navigation; the latest load call decides the behaviour for this instance.
        this.webViewPageEnum = webViewPageEnum;
        webview.loadUrl(NetWorkUtils.getInstance().getH5Params(webview, context,url));
        initWebviewClient(context,webview);
    }

    /*** Fragment加载 */
    public void loadURL(final Context context,MyAppX5WebView webview,String url, int index, WebViewPageEnum webViewPageEnum) {
        // Same steps as the Activity overload.
        this.webViewPageEnum = webViewPageEnum;
        webview.loadUrl(NetWorkUtils.getInstance().getH5Params(webview, context, url));
        initWebviewClient(context,webview);
    }

    /*** 本地加载 */
    public void loadLocalURL(final Context context, MyAppX5WebView webview,String url,WebViewPageEnum webViewPageEnum) {
        this.webViewPageEnum = webViewPageEnum;
        webview.loadUrl(NetWorkUtils.getInstance().getH5Params(webview, context, url));
        initWebviewClient(context,webview);
    }

    /*** 设置Webview Client */
    private void initWebviewClient(final Context context,final MyAppX5WebView webview) {
        // 初始化 处理重定向URL
        UrlRedirectUtil.getInstance().initData(context);

        webview.setmIOnPageFinished(new IOnPageFinished() {
            @Override
            public void onPageFinished(String url) {
                if (h5Listener!=null){
                    h5Listener.onH5Finish();
                }
            }
        });

        // Always returns false, so the webview keeps its default handling and this hook only
        // records each URL change.
        webview.setShouldOverrideUrlLoading(new IShouldOverrideUrlLoading() {
            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                BizCollectMain.getInstance().getpControlApp().doH5Data(LogConstance.H5TypeUrlChange, url);
                return false;
            }
        });

        webview.setWebViewClientListener(new IWebViewClientListener() {
            @Override
            public boolean routerUrl(String url) {
                // Custom-scheme links go to long-link routing; returning true stops the webview
                // from loading them itself.
                if (url.startsWith("renrotix.app://")) { // 处理长链接跳转
                    BizRouteMain.getInstance().longLinkJumpPage(context, url, false);
                    // overridePendingTransition exists from API 5 (ECLAIR), so the slide animation
                    // is only requested there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                        ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean interceptUrl(String url) {
                // Checks run in order and the first match wins, so a URL with the stock fragment
                // is never treated as a report or notice. Returning true keeps the webview from
                // loading the URL.
                if (url.contains(StockDetail)) { // 个股
                    showStockDetail(context, url);
                    return true;
                } else if (url.contains(YanBaoDetail)) { // 研报
                    showYanBaoDetail(context, url);
                    return true;
                } else if (url.contains(GonggaoDetail)) { // 公告
                    showGonggaoDetail(context, url);
                    return true;
                } else if (url.toLowerCase().contains(HangyeList) || url.toLowerCase().contains(DiyuList) || url.toLowerCase().contains(GainianList)) { // 行业/地域/概念分类
                    showHangyeDiyuGainianList(context, url);
                    return true;
                } else if (url.contains(marketUpDown)) {
                    // 涨跌分析
                    if (webViewPageEnum == WebViewPageEnum.InFragment) { // 首页
                        // With the home-page enum, "…/market/updown/index" reloads in this
                        // webview, while "…/market/updown/index?upDownStatus=2" opens a separate
                        // page. With any other enum the check falls through to false.
                        if (url.equals(marketUrl)) { // 一级涨跌分析
                            webview.loadUrl(url);
                        } else { // 二级涨跌分析
                            showCommonWebview(context, url);
                        }
                        return true;
                    }
                }

                // False lets the webview load the URL normally.
                return false;
            }

            @Override
            public void onPageStarted(MyAppX5WebView view, String url, Bitmap favicon) {
                if (h5Listener!=null){
                    h5Listener.onPageStarted(view,url,favicon);
                }
            }

            @Override
            public void onReceivedHttpError(int errorCode, Uri url, boolean is_host) {
                // Only host errors reach the listener, with empty description and URL strings;
                // every error is logged whatever is_host is.
                if (h5Listener!=null&&is_host){
                    h5Listener.onH5ReceivedError(errorCode,"","");
                }
                String msg = errorCode + ":" + url;
                BizCollectMain.getInstance().getpControlApp().doH5Data(LogConstance.H5TypeWebviewError, msg);
            }

            @Override
            public void onReceivedError(int errorCode, String description, String failingUrl, boolean is_host) {
                if (h5Listener!=null&&is_host){
                    h5Listener.onH5ReceivedError(errorCode,description,failingUrl);
                }
                String msg = errorCode + ":" + description + " " + failingUrl;
                BizCollectMain.getInstance().getpControlApp().doH5Data(LogConstance.H5TypeWebviewError, msg);
            }

            @Override
            public void onReceivedSslError(int errorCode, String description) {
                String msg = errorCode + " " + description;
                BizCollectMain.getInstance().getpControlApp().doH5Data(LogConstance.H5TypeWebviewError, msg);
            }
        });
    }

    /*** 重定向Url */
    public void RedirectUrl(Context context,MyAppX5WebView webview) {
        // The static flag on MyAppX5WebView asks it to clear history, so the redirected page
        // replaces earlier entries.
        MyAppX5WebView.isClearHistory = true; // 标记清除历史记录
        isIntercept = false; // 重置拦截标志
        // redirectUrl is static, so any instance may set it; it is loaded once and then reset to
        // an empty string.
        webview.loadUrl(NetWorkUtils.getInstance().getH5Params(webview, context, redirectUrl));
        redirectUrl = "";
    }

    /*** 个股分时/K线详情 */
    private boolean showStockDetail(final Context context,String url) {
        // code=SZ,000002&isHorizontal=1&isDapan=0&innerCode=004498&kLineType=4&indexKey=volume
        if (url.contains("code") || url.contains("innerCode")) {
            // Opens a page only if "code" or "innerCode" appears somewhere in the URL; otherwise
            // nothing opens, but interceptUrl still reports the URL handled.
            Map<String, String> urlParams = UrlParse.getUrlParams(url);

            Intent intent = new Intent();
            int isHorizontal = 0;
            // Known keys are converted; any other key is copied as a string extra. A numeric key
            // whose value fails FormatUtils.isNum also falls to that copy, so "isDapan=x" arrives
            // as a string. Both "code" and "innerCode" write the innerCode extra, so when both are
            // present the later key in the map's iteration order is kept.
            for (String key : urlParams.keySet()) {
                String value = urlParams.get(key);
                if (key.equals("code")) {
                    intent.putExtra("innerCode", value);
                } else if (key.equals("isHorizontal")) {
                    // Only the exact value "1" selects landscape; any other value keeps portrait.
                    if (value.equals("1")) {
                        isHorizontal = 1;
                    }
                } else if (key.equals("isDapan") && FormatUtils.isNum(value)) {
                    intent.putExtra("isDapan", Integer.parseInt(value));
                } else if (key.equals("kLineType") && FormatUtils.isNum(value)) {
                    intent.putExtra("kLineType", Integer.parseInt(value));
                } else if (key.equals("startDateTime")) {
                    intent.putExtra("startDateTime", value);
                } else if (key.equals("kLineCount") && FormatUtils.isNum(value)) {
                    intent.putExtra("kLineCount", Integer.parseInt(value));
                } else if (key.equals("kLineRight") && FormatUtils.isNum(value)) {
                    intent.putExtra("kLineRight", Integer.parseInt(value));
                } else if (key.equals("indexKey")) {
                    // Matched without regard to case, so "MACD" becomes 1. Unknown names add no
                    // indexKey extra.
                    String ikey = value.toLowerCase();
                    if (ikey.equals("volume")) {
                        intent.putExtra("indexKey", 0);
                    } else if (ikey.equals("macd")) {
                        intent.putExtra("indexKey", 1);
                    } else if (ikey.equals("kdj")) {
                        intent.putExtra("indexKey", 2);
                    } else if (ikey.equals("boll")) {
                        intent.putExtra("indexKey", 3);
                    }
                } else {
                    intent.putExtra(key, value);
                }
            }
            // For "code=SZ,000002&isHorizontal=1" StockChartActivity starts directly with the
            // extras. Without isHorizontal=1 the route also gets the raw query string in
            // kLineH5Params for the H5 chart.
            if (isHorizontal == 1) { // 横屏，原生
                intent.setClass(context, StockChartActivity.class);
                context.startActivity(intent);
            } else { // 竖屏，h5
                String kLineParams = UrlParse.getUrlParamStr(url);
                intent.putExtra("kLineH5Params", kLineParams);
                BizRouteMain.getInstance().shortLinkJumpPage(context, intent, "quotation_toStockDetail");
            }

            ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }

        return true;
    }

    /*** 研报详情 */
    private boolean showYanBaoDetail(final Context context,String url) {
        // Builds "<res dir>/h5/html/finance/yanbao-detail.html?<query>" from the tapped URL's
        // query string.
        String params = UrlParse.getUrlParamStr(url);
        String dir = ToolFileMain.getInstance().mControl.getResUpdateFileDir(context);
        StringBuilder path = new StringBuilder(dir);
        path.append("/").append("h5/html/finance/yanbao-detail.html");
        File file = new File(path.toString());
        String h5Url = path.toString() + "?" + params;
        // The local copy is used only when assets are not in use, a resource version above zero
        // exists and the file is present. Otherwise the online URL is used unchanged.
        if (!BaseApplication.isUseAssets && AppTools.getResVersion()>0 && file.exists()) {
            h5Url = "file://" + h5Url;
        } else {
            h5Url = url;// 在线网址
        }

        // The routed page displays the chosen local or online address and shares the original online URL.
        Intent intent = new Intent();
        intent.putExtra("url",h5Url);
        intent.putExtra("shareUrl",url);
        intent.putExtra("title","研报详情");
        BizRouteMain.getInstance().shortLinkJumpPage(context, intent, "news_newsList_toAdvertisement");
        ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);

        return true;
    }

    /*** 公告详情 */
    private boolean showGonggaoDetail(final Context context,String url) {
        // Same steps as the report page, with the notice HTML file and title.
        String params = UrlParse.getUrlParamStr(url);
        String dir = ToolFileMain.getInstance().mControl.getResUpdateFileDir(context);
        StringBuilder path = new StringBuilder(dir);
        path.append("/").append("h5/html/finance/gonggao-detail.html");
        File file = new File(path.toString());
        String h5Url = path.toString() + "?" + params;
        if (!BaseApplication.isUseAssets && AppTools.getResVersion()>0 && file.exists()) {// 使用本地网址
            h5Url = "file://" + h5Url;
        } else {
            h5Url = url;// 在线网址
        }

        // The routed page displays the chosen local or online address and shares the original online URL.
        Intent intent = new Intent();
        intent.putExtra("url",h5Url);
        intent.putExtra("shareUrl",url);
        intent.putExtra("title","公告详情");
        BizRouteMain.getInstance().shortLinkJumpPage(context, intent, "news_newsList_toAdvertisement");
        ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);

        return true;
    }

    /*** 行业/地域/概念列表 */
    private boolean showHangyeDiyuGainianList(final Context context,String url) {
        Pattern patternId = Pattern.compile("Id=(\\d+)");
        Matcher matcherId = patternId.matcher(url);

        // The class accepts digits, word characters, dots and a literal "|", so
        // "code=BK0475&name=x" gives "BK0475". Without a code match nothing opens, yet true is
        // still returned.
        Pattern patternCode = Pattern.compile("code=([\\d|\\w|\\.]+)");
        Matcher matcherCode = patternCode.matcher(url);

        if (matcherCode.find()) {
            String code = matcherCode.group(1);
            Intent intent = new Intent();
            intent.putExtra("industry_code", code);

            // name 行业名称
            String name = "";
            // The greedy group takes everything after the first "name=" to the end of the URL,
            // including any later parameters.
            Pattern patternName = Pattern.compile("name=(.*)");
            Matcher matcherName = patternName.matcher(url);
            if (matcherName.find()) {
                try {
                    String encodeStr = matcherName.group(1);
                    // Decoded as UTF-8; if decoding throws, the exception is logged and the name
                    // stays empty.
                    name = URLDecoder.decode(encodeStr, "utf-8");
                } catch (Exception e) {
                    BizCollectMain.getInstance().getpControlApp().catchException(e, "showHangyeDiyuGainianList");
                }
            }
            intent.putExtra("industryName", name);
            BizRouteMain.getInstance().shortLinkJumpPage(context,intent, "quotation_tradesConceptualArea_toList");

            ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }

        return true;
    }

    /*** 普通Webview */
    private boolean showCommonWebview(final Context context,String url) {
        Intent intent = new Intent();
        intent.putExtra("url",url);
        intent.putExtra("title","");
        // Only a URL containing "upDownStatus=2" adds the green colour extra; otherwise no colour
        // is passed and the title is empty.
        if (url.contains("upDownStatus=2")) {
            intent.putExtra("color", Color.parseColor("#00BB00"));
        }
        BizRouteMain.getInstance().shortLinkJumpPage(context,intent, "news_newsList_toTopics");
        ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
        return true;
    }

}
