/*
 * Registers event-bus handlers, one per action name sent from web pages, that turn each page
 * request into native behavior. Most handlers parse the JsExecute content as JSON with fastjson
 * and then either broadcast an Intent with a WZAPP_* action or open another page through
 * BizRouteMain. The handlers are registered by hookExecute(), which is called from born() on the
 * instance that getInstance() creates. The api.send handler builds a GET URL from host, path and
 * query, sends it only when the network is up, and passes the response and the original request
 * back to the page by calling WZWeb.exec('api.success', ...) on the webview.
 */
package com.renrotix.app.mod.biz.device.control.event;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.account.BizAccountMain;
import com.renrotix.app.mod.biz.device.BizDeviceMain;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.renrotix.app.util.network.h5.NetWorkH5Utils;
import com.renrotix.app.util.network.h5.WZwebLoadJs;
import com.renrotix.app.view.webview.property.WebviewProperty;
import com.quaromex.WzFramwork.base.MyObject;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.biz.collect.constants.LogConstance;
import com.quaromex.WzFramwork.mod.bus.event.BusEventMain;
import com.quaromex.WzFramwork.mod.bus.event.model.IJsExecuteDealer;
import com.quaromex.WzFramwork.mod.bus.event.model.JsExecute;
import com.quaromex.WzFramwork.mod.tool.common.file.ToolFileMain;
import com.quaromex.WzFramwork.mod.tool.common.file.control.FileConrtolApp;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyWebview;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Singleton holding the web-to-native action handlers for the device module. It keeps no
 * per-request state, so every handler works only from the JsExecute it is given and from
 * application-wide singletons.
 */
public class JsDeviceExecuteDealer extends ControlApp {
    /**
     * The one instance. It is created lazily under the class lock in getInstance() and is never
     * reset.
     */
    private static JsDeviceExecuteDealer mJsDeviceExecuteDealer = null;

    private BizDeviceMain mMain = null;

    /**
     * Protected so that instances come through getInstance(). The module is passed to ControlApp
     * and also kept in mMain.
     */
    protected JsDeviceExecuteDealer(BizDeviceMain pBizMain) {
        super(pBizMain);

        this.mMain = pBizMain;
    }

    /**
     * The first call creates the instance inside a lock on the class, so concurrent first calls
     * get the same object. Later calls ignore pBizMain and return the instance built from the
     * first module passed in.
     */
    public static JsDeviceExecuteDealer getInstance(BizDeviceMain pBizMain) {
        synchronized (JsDeviceExecuteDealer.class) {
            if (mJsDeviceExecuteDealer == null) {
                mJsDeviceExecuteDealer = new JsDeviceExecuteDealer(pBizMain);
            }
        }

        return mJsDeviceExecuteDealer;
    }

    /**
     * Base setup runs first, then the handlers are registered. hookExecute() is private and this
     * is its only caller, so none of the actions below are handled until born() has run.
     */
    @Override
    public void born() {
        super.born();

        // 钩子执行者
        this.hookExecute();
    }

    /**
     * Each addJsExecuteDealer call binds one action name to an anonymous handler. For most actions
     * the content is a JSON object string that the handler parses itself.
     */
    private void hookExecute() {
        /**
         * 注册JsExecute消息响应事件，显示弹窗按钮列表
         **/
        BusEventMain.getInstance().addJsExecuteDealer("webview.showPopupButtons",
                new IJsExecuteDealer() {
                    @Override
                    public void execute(JsExecute pJsExecute) {
                        // The broadcast carries only the action and no extras.
                        Intent intent = new Intent();
                        intent.setAction("WZAPP_WEBVIEW_SHOWPOPUPBUTTONS");
                        BaseApplication.getAppContext().sendBroadcast(intent);

                    }
                });

        /**
         * 注册JsExecute消息响应事件，设置弹窗按钮
         **/
        BusEventMain.getInstance().addJsExecuteDealer("webview.setPopupButtons",
                new IJsExecuteDealer() {
                    @Override
                    public void execute(JsExecute pJsExecute) {
                        // 要设置的按钮列表，原样转发给接收方

                        String string = pJsExecute.getContent();

                        // The content is not parsed here. Receivers read it from the paramsData
                        // extra.
                        Intent intent = new Intent();
                        intent.putExtra("paramsData", string);
                        intent.setAction("WZAPP_WEBVIEW_SETPOPUPBUTTONS");
                        BaseApplication.getAppContext().sendBroadcast(intent);

                    }
                });

        /**
         * 注册JsExecute消息响应事件，根据参数值，设置webview相应属性
         **/
        BusEventMain.getInstance().addJsExecuteDealer("webview.setAttribute",
                new IJsExecuteDealer() {
                    @Override
                    public void execute(JsExecute pJsExecute) {
                        // Content is expected as an object with name and data. The data field is a
                        // nested JSON string and is read only when name is orientation.
                        String string = pJsExecute.getContent();
                        final MyWebview webView = pJsExecute.getWebView();
                        JSONObject jsonObject = JSON.parseObject(string);
                        final String name = jsonObject.getString("name");
                        String data = jsonObject.getString("data");

                        if (name.equals("orientation")) {
                            // When there is no current activity, an orientation request changes
                            // nothing.
                            if (BaseApplication.getInstance().getmActivity() != null) {
                                JSONObject dataObject = JSON.parseObject(data);
                                String suported = dataObject.getString("suported");
                                String current = dataObject.getString("current");
                                // Both current and suported use codes "1" to "4" for portrait,
                                // landscape, reverse landscape and reverse portrait. Any other
                                // code is ignored.
                                if (current != null) {
                                    if (current.equals("1")) {
                                        BaseApplication.getInstance().getmActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    } else if (current.equals("2")) {
                                        BaseApplication.getInstance().getmActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                    } else if (current.equals("3")) {
                                        BaseApplication.getInstance().getmActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                                    } else if (current.equals("4")) {
                                        BaseApplication.getInstance().getmActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                                    }
                                }

                                // suported is applied after current, so the later call is the one
                                // left in force. For example, current "2" with suported "1" ends
                                // in portrait. A suported value containing '|', such as "1|2",
                                // hands rotation to the sensor instead.
                                if (suported != null) {
                                    if (suported.equals("1")) {
                                        BaseApplication.getInstance().getmActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    } else if (suported.equals("2")) {
                                        BaseApplication.getInstance().getmActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                    } else if (suported.equals("3")) {
                                        BaseApplication.getInstance().getmActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                                    } else if (suported.equals("4")) {
                                        BaseApplication.getInstance().getmActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                                    } else if (suported.indexOf("|") > -1) {
                                        BaseApplication.getInstance().getmActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                                    }
                                }
                            }
                        } else if (name.equals("navTitle")) {

                        } else {
                            // Any other attribute name is applied through the webview's post
                            // queue. The webview is cast to MyAppX5WebView, so this branch
                            // requires the calling page to be in that view type.
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    WebviewProperty.getWebviewProperty().h5SetWebviewProperties(BaseApplication.getInstance(), (MyAppX5WebView) webView, name);
                                }
                            });
                        }
                    }
                });

        /**
         * 注册JsExecute消息响应事件，登出APP
         **/
        BusEventMain.getInstance().addJsExecuteDealer("user.logout",
                new IJsExecuteDealer() {
                    @Override
                    public void execute(JsExecute pJsExecute) {

                        // Logout is delegated entirely to the account module's control object. The
                        // content is not read.
                        BizAccountMain.getInstance().getControlApp().doLogout();

                    }
                });

        /**
         * 注册JsExecute消息响应事件，设置标题
         **/
        BusEventMain.getInstance().addJsExecuteDealer("topNav.setTitle",
                new IJsExecuteDealer() {
                    @Override
                    public void execute(JsExecute pJsExecute) {

                        String string = pJsExecute.getContent();

                        // Only the title field is forwarded, in the title extra. When the field is
                        // missing, fastjson's getString returns null and the extra is null.
                        JSONObject jsonObject = JSON.parseObject(string);

                        String title = jsonObject.getString("title");

                        Intent intent = new Intent();
                        intent.putExtra("title", title);
                        intent.setAction("WZAPP_TOPNAV_SETTITLE");
                        BaseApplication.getAppContext().sendBroadcast(intent);

                    }
                });

        /**
         * 注册JsExecute消息响应事件，设置状态栏颜色
         **/
        BusEventMain.getInstance().addJsExecuteDealer("statusBar.setColor",
                new IJsExecuteDealer() {
                    @Override
                    public void execute(JsExecute pJsExecute) {
                        // color (String) "#5097ff" 颜色

                        String string = pJsExecute.getContent();

                        // The color text, such as "#5097ff", is forwarded unchanged in the color
                        // extra. This handler does not check the format.
                        JSONObject jsonObject = JSON.parseObject(string);

                        String color = jsonObject.getString("color");

                        Intent intent = new Intent();
                        intent.putExtra("color", color);
                        intent.setAction("WZAPP_STATUSBAR_SETCOLOR");
                        BaseApplication.getAppContext().sendBroadcast(intent);

                    }
                });

        /**
         * 注册JsExecute消息响应事件，设置APP的TopNav背景颜色
         **/
        BusEventMain.getInstance().addJsExecuteDealer("topNav.setBgColor",
                new IJsExecuteDealer() {
                    @Override
                    public void execute(JsExecute pJsExecute) {
                        // color (String) "#5097ff" 颜色

                        String string = pJsExecute.getContent();

                        // Same steps as statusBar.setColor. The only difference is the
                        // WZAPP_TOPNAV_SETBGCOLOR action.
                        JSONObject jsonObject = JSON.parseObject(string);

                        String color = jsonObject.getString("color");

                        Intent intent = new Intent();
                        intent.putExtra("color", color);
                        intent.setAction("WZAPP_TOPNAV_SETBGCOLOR");
                        BaseApplication.getAppContext().sendBroadcast(intent);
                    }
                });

        /**
         * 注册JsExecute消息响应事件，设置APP的按钮
         **/
        BusEventMain.getInstance().addJsExecuteDealer("topNav.setRightButton",
                new IJsExecuteDealer() {
                    @Override
                    public void execute(JsExecute pJsExecute) {
                        String string = pJsExecute.getContent();

                        // The whole button description is forwarded as raw text in the rightData
                        // extra. Receivers parse it.
                        Intent intent = new Intent();
                        intent.putExtra("rightData", string);
                        intent.setAction("WZAPP_TOPNAV_SETRIGHTBUTTON");
                        BaseApplication.getAppContext().sendBroadcast(intent);

                    }
                });

        /**
         * 注册JsExecute消息响应事件，获取log.warn数据
         **/
        BusEventMain.getInstance().addJsExecuteDealer("log.warn",
                new IJsExecuteDealer() {
                    @Override
                    public void execute(JsExecute pJsExecute) {
                        String string = pJsExecute.getContent();
                        // The raw payload goes to the collect module with the warning type before
                        // it is parsed. Collection therefore gets the full content even though
                        // only the message field is logged locally.
                        BizCollectMain.getInstance().getpControlApp().doH5Data(LogConstance.H5TypeLogWarning, string);

                        JSONObject jsonObject = JSON.parseObject(string);
                        MyObject.w("log warn", jsonObject.getString("message"));
                    }
                });

        /**
         * 注册JsExecute消息响应事件，获取log.error数据
         **/
        BusEventMain.getInstance().addJsExecuteDealer("log.error",
                new IJsExecuteDealer() {
                    @Override
                    public void execute(JsExecute pJsExecute) {
                        String string = pJsExecute.getContent();
                        // Same order as log.warn, but with the error type for collection. The
                        // local line still goes through MyObject.w, tagged "log error".
                        BizCollectMain.getInstance().getpControlApp().doH5Data(LogConstance.H5TypeLogError, string);

                        JSONObject jsonObject = JSON.parseObject(string);
                        MyObject.w("log error", jsonObject.getString("message"));
                    }
                });

        /**
         * 注册JsExecute消息响应事件，获取log.info数据
         **/
        BusEventMain.getInstance().addJsExecuteDealer("log.info",
                new IJsExecuteDealer() {
                    @Override
                    public void execute(JsExecute pJsExecute) {
                        String string = pJsExecute.getContent();
                        // Same order as log.warn, but with the info type for collection.
                        BizCollectMain.getInstance().getpControlApp().doH5Data(LogConstance.H5TypeLogInfo, string);

                        JSONObject jsonObject = JSON.parseObject(string);
                        MyObject.w("log info", jsonObject.getString("message"));
                    }
                });

        /**
         * 注册JsExecute消息响应事件，注册用户
         **/
        BusEventMain.getInstance().addJsExecuteDealer("user.register",
                new IJsExecuteDealer() {
                    @Override
                    public void execute(JsExecute pJsExecute) {
                        // LOGINED_TYPE is set to 0 before the jump to the register page.
                        AppTools.LOGINED_TYPE = 0;

                        //通过网址跳转
                        BizRouteMain.getInstance().shortLinkJumpPage(BaseApplication.getInstance().getmActivity(), new Intent()
                                , BizRouteMain.getInstance().userCenter_home_toRegister);

                        String string = pJsExecute.getContent();

                        JSONObject jsonObject = JSON.parseObject(string);

                        // The redirect URL is stored in a static field on NetWorkH5Utils. The
                        // user.login handler also writes that field, so the most recent of the two
                        // requests decides its value.
                        NetWorkH5Utils.redirectUrl = jsonObject.getString("redirectUrl");
                    }
                });

        /**
         * 注册JsExecute消息响应事件，用户登录
         **/
        BusEventMain.getInstance().addJsExecuteDealer("user.login",
                new IJsExecuteDealer() {
                    @Override
                    public void execute(JsExecute pJsExecute) {
                        // Mirrors user.register, but routes to the login page.
                        AppTools.LOGINED_TYPE = 0;

                        //通过网址跳转
                        BizRouteMain.getInstance().shortLinkJumpPage(BaseApplication.getInstance().getmActivity(), new Intent()
                                , BizRouteMain.getInstance().userCenter_home_toLogin);

                        String string = pJsExecute.getContent();

                        JSONObject jsonObject = JSON.parseObject(string);

                        NetWorkH5Utils.redirectUrl = jsonObject.getString("redirectUrl");

                    }
                });

        /**
         * 注册JsExecute消息响应事件，跳转到研报详情
         **/
        BusEventMain.getInstance().addJsExecuteDealer("news.stock.report.view",
                new IJsExecuteDealer() {
                    @Override
                    public void execute(JsExecute pJsExecute) {
                        String string = pJsExecute.getContent();

                        JSONObject jsonObject = JSON.parseObject(string);

                        String entityId = jsonObject.getString("entityId");

                        // The query suffix for the detail page is built from entityId. For
                        // example, entityId 123 gives "?entityId=123".
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("?");
                        stringBuilder.append("entityId=");
                        stringBuilder.append(entityId);

                        String resUpdateFileDir = ToolFileMain.getInstance().mControl.getResUpdateFileDir(BaseApplication.getAppContext());
                        StringBuilder resUpdateFileStringBuilder = new StringBuilder(resUpdateFileDir);
                        resUpdateFileStringBuilder.append("/h5/html/finance/yanbao-detail.html");
                        // The File is used only for the exists() check on the updated copy.
                        File file = new File(resUpdateFileStringBuilder.toString());
                        String url = "";

                        // Page source choice: bundled assets when isUseAssets is set; otherwise
                        // the updated copy under the res-update directory when a resource version
                        // above 0 exists and the file is present; otherwise the bundled asset
                        // again. The query suffix is appended in every case.
                        if (BaseApplication.isUseAssets) {
                            url = "file:///android_asset/h5/html/finance/yanbao-detail.html" + stringBuilder.toString();
                        } else if (AppTools.getResVersion() > 0 && file.exists()) {
                            url = "file://" + resUpdateFileStringBuilder.toString() + stringBuilder.toString();
                        } else {
                            url = "file:///android_asset/h5/html/finance/yanbao-detail.html" + stringBuilder.toString();
                        }

                        // The page opens through the news_newsList_toTopics route with the chosen
                        // url and a fixed title in the extras.
                        Intent addIntent = new Intent();
                        addIntent.putExtra("url", url);
                        addIntent.putExtra("title", "研报详情");
                        //通过网址跳转
                        BizRouteMain.getInstance().shortLinkJumpPage(BaseApplication.getInstance().getmActivity(), addIntent
                                , BizRouteMain.getInstance().news_newsList_toTopics);
                    }
                });

        /**
         * 注册JsExecute消息响应事件，跳转到公告详情
         **/
        BusEventMain.getInstance().addJsExecuteDealer("news.stock.notice.view",
                new IJsExecuteDealer() {
                    @Override
                    public void execute(JsExecute pJsExecute) {
                        String string = pJsExecute.getContent();

                        JSONObject jsonObject = JSON.parseObject(string);

                        String entityId = jsonObject.getString("entityId");

                        // Same steps as news.stock.report.view, with the notice detail page and
                        // its own title.
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("?");
                        stringBuilder.append("entityId=");
                        stringBuilder.append(entityId);

                        String resUpdateFileDir = ToolFileMain.getInstance().mControl.getResUpdateFileDir(BaseApplication.getAppContext());
                        StringBuilder resUpdateFileStringBuilder = new StringBuilder(resUpdateFileDir);
                        resUpdateFileStringBuilder.append("/h5/html/finance/gonggao-detail.html");
                        File file = new File(resUpdateFileStringBuilder.toString());
                        String url = "";

                        if (BaseApplication.isUseAssets) {
                            url = "file:///android_asset/h5/html/finance/gonggao-detail.html" + stringBuilder.toString();
                        } else if (AppTools.getResVersion() > 0 && file.exists()) {
                            url = "file://" + resUpdateFileStringBuilder.toString() + stringBuilder.toString();
                        } else {
                            url = "file:///android_asset/h5/html/finance/gonggao-detail.html" + stringBuilder.toString();
                        }

                        Intent addIntent = new Intent();
                        addIntent.putExtra("url", url);
                        addIntent.putExtra("title", "公告详情");
                        //通过网址跳转
                        BizRouteMain.getInstance().shortLinkJumpPage(BaseApplication.getInstance().getmActivity(), addIntent
                                , BizRouteMain.getInstance().news_newsList_toTopics);
                    }
                });

        /**
         * 注册JsExecute消息响应事件，打开链接
         **/
        BusEventMain.getInstance().addJsExecuteDealer("location.go",
                new IJsExecuteDealer() {
                    @Override
                    public void execute(JsExecute pJsExecute) {
                        String string = pJsExecute.getContent();

                        JSONObject jsonObject = JSON.parseObject(string);

                        // The url is passed to longLinkJumpPage unchanged, with false as its last
                        // argument.
                        String url = jsonObject.getString("url");

                        //跳转webview
                        BizRouteMain.getInstance().longLinkJumpPage(BaseApplication.getInstance().getmActivity(), url, false);
                    }
                });

        /**
         * 注册JsExecute消息响应事件，打开评论
         **/
        BusEventMain.getInstance().addJsExecuteDealer("news.comments.more",
                new IJsExecuteDealer() {
                    @Override
                    public void execute(JsExecute pJsExecute) {
                        String string = pJsExecute.getContent();

                        JSONObject jsonObject = JSON.parseObject(string);

                        //跳转到评论页面(需要objType和objId)
                        if (string.contains("objType") && string.contains("objId")) {
                            Intent intent = new Intent();
                            // objType is read as an Integer for commentType. The current news id
                            // and url are sent as empty strings.
                            intent.putExtra("commentType", jsonObject.getInteger("objType"));
                            intent.putExtra("commentObjId", jsonObject.getString("objId"));
                            intent.putExtra("currNewsId", "");
                            intent.putExtra("currNewsUrl", "");
                            //通过网址跳转
                            BizRouteMain.getInstance().shortLinkJumpPage(BaseApplication.getInstance().getmActivity(), intent
                                    , BizRouteMain.getInstance().news_newsDetail_toComment);
                        }
                    }
                });

        /**
         * 注册JsExecute消息响应事件，查看图片
         **/
        BusEventMain.getInstance().addJsExecuteDealer("news.img.view",
                new IJsExecuteDealer() {
                    @Override
                    public void execute(JsExecute pJsExecute) {
                        String string = pJsExecute.getContent();

                        JSONObject jsonObject = JSON.parseObject(string);

                        String original = jsonObject.getString("original");

                    }
                });

        /**
         * 注册JsExecute消息响应事件，分享
         **/
        BusEventMain.getInstance().addJsExecuteDealer("app.share",
                new IJsExecuteDealer() {
                    @Override
                    public void execute(JsExecute pJsExecute) {
                        Intent intent = new Intent();
                        intent.setAction("WZAPP_APP_SHARE");
                        // The whole content is forwarded unparsed in the data extra.
                        intent.putExtra("data", pJsExecute.getContent());
                        BaseApplication.getAppContext().sendBroadcast(intent);
                    }
                });

        /**
         * 注册JsExecute消息响应事件，请求接口并将结果回传给网页
         **/
        BusEventMain.getInstance().addJsExecuteDealer("api.send",
                new IJsExecuteDealer() {
                    @Override
                    public void execute(final JsExecute res) {

                        // Declared final because the success callback sends this exact request
                        // text back to the page.
                        final String content = res.getContent();

                        JSONObject request = JSON.parseObject(content);

                        // Example: host "H", path "/p" and query {k:"x y"} give "H/p?k=x+y". An
                        // empty or missing host or path is skipped.
                        final StringBuilder url = new StringBuilder();

                        String host = request.getString("host");//域名
                        if (!TextUtils.isEmpty(host)) {
                            url.append(host);
                        }

                        String path = request.getString("path");//路径
                        if (!TextUtils.isEmpty(path)) {
                            url.append(path);
                        }

                        // Holds the unencoded query values, which are passed to get() along with
                        // the already-encoded URL.
                        Map<String, String> queryParams = new HashMap<String, String>();
                        JSONObject query = request.getJSONObject("query");
                        // No '?' is added when query is missing or empty. Pairs are appended in
                        // the order of the JSONObject's key set.
                        if (query != null && query.size() > 0) {
                            url.append("?");
                            Iterator<String> keys = query.keySet().iterator();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                String value = query.getString(key);
                                url.append(key);
                                url.append("=");
                                url.append(encodeQueryValue(value));
                                queryParams.put(key, value);
                                // '&' is added only when another key follows, so the URL never
                                // ends with a separator.
                                if (keys.hasNext()) {
                                    url.append("&");
                                }
                            }
                        }

                        // When no network is available, no request is made and the page gets no
                        // reply.
                        if (NetWorkUtils.getInstance().isNetworkAvailable(BaseApplication.getAppContext())) {
                            NetWorkUtils.getInstance().get(BaseApplication.getAppContext(), url.toString(), queryParams, new INetWorkCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    // The response and the original request are joined with a
                                    // comma and placed directly into the script. For example, a
                                    // result {"a":1} gives
                                    // WZWeb.exec('api.success',{"a":1},<request>). Both parts must
                                    // be valid JavaScript expressions for the call to run.
                                    final String params = result + "," + content;
                                    // Posting to the webview runs loadJs from the webview's own
                                    // queue, whichever thread delivered the response.
                                    res.getWebView().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            WZwebLoadJs.loadJs(res.getWebView(), "javascript:WZWeb.exec('api.success'," + params + ")");
                                        }
                                    });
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
                    }
                });

        BusEventMain.getInstance().addJsExecuteDealer("config.env",
                new IJsExecuteDealer() {
                    @Override
                    public void execute(JsExecute pJsExecute) {
                    }
                });
    }

    /**
     * URL-encodes a query value with UTF-8, so "a&b c" becomes "a%26b+c". A null value is returned
     * as null, and StringBuilder then appends it as the text "null". If the encoding is not
     * supported, the value is returned unchanged.
     */
    private static String encodeQueryValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

}
