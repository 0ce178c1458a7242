/*
 * Applies UI changes that a web page requests as JSON strings to native views: the nav bar, its
 * title and colour, the status bar colour, and a share panel. Each method returns quietly when a
 * required argument is null. Apart from setNavRightButton, each method parses the string itself
 * and sends any exception, such as bad JSON or an unreadable colour, to the shared catchException
 * handler under its own name. The methods keep no state.
 */
package com.renrotix.app.util.network.h5;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.view.navbar.NavBar;
import com.renrotix.app.view.navbar.event.NavActionListener;
import com.renrotix.app.view.pw.operate.IShareSuccess;
import com.renrotix.app.view.pw.operate.pw_operate.IOperateManager;
import com.renrotix.app.view.pw.operate.pw_operate.PWOperateManager;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class H5UIExec {

    public static void setNavRightButton(NavBar navBar, String data, NavActionListener navActionListener) {
        if (navBar == null || data == null || navActionListener == null)
            return;

        // The data string is passed through unparsed under the fixed name CommonH5Activity, so
        // NavBar does the JSON handling and any error it raises is not caught here.
        navBar.loadNavBarData("CommonH5Activity", data, navActionListener);
    }

    public static void setNavTitle(TextView view, String data) {
        if (view == null || data == null)
            return;

        try {
            JSONObject jsonObject = new JSONObject(data);
            String title = JsonUtil.getString(jsonObject, "title");
            // An empty title leaves the current text in place rather than blanking it.
            if (title.length() > 0) {
                view.setText(title);
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "setNavTitle");
        }
    }

    public static void setNavBarColor(NavBar navBar, String data) {
        if (navBar == null || data == null)
            return;

        try {
            JSONObject jsonObject = new JSONObject(data);
            String color = JsonUtil.getString(jsonObject, "color");
            if (color.length() > 0) {
                // Color.parseColor takes forms such as #FF0000 or #80FF0000. An unreadable value
                // throws IllegalArgumentException, which the catch below reports, and the bar
                // keeps its colour.
                navBar.setBackgroundColor(Color.parseColor(color));
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "setNavBarColor");
        }
    }

    public static void setStatusBarColor(View statusBar, String data) {
        if (statusBar == null || data == null)
            return;

        try {
            JSONObject jsonObject = new JSONObject(data);
            String color = JsonUtil.getString(jsonObject, "color");
            if (color.length() > 0) {
                // Follows the same rules as setNavBarColor, applied to the given status bar view.
                statusBar.setBackgroundColor(Color.parseColor(color));
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "setStatusBarColor");
        }
    }

    public static void appShare(final Activity activity, MyAppX5WebView webView, String data, String operate) {
        if (activity == null || webView == null || data == null)
            return;
        try {
            JSONObject jsonObject = new JSONObject(data);
            String url = JsonUtil.getString(jsonObject, "url");
            String title = JsonUtil.getString(jsonObject, "title");
            String detail = JsonUtil.getString(jsonObject, "detail");
            String img = JsonUtil.getString(jsonObject, "img");

            String subType = JsonUtil.getString(jsonObject, "subType");
            String from = JsonUtil.getString(jsonObject, "from");

            // Two page keys are renamed for the share panel: detail becomes description and img
            // becomes image. The keys url, title, subType and from keep their names.
            Map<String, String> urlmap = new HashMap<>();
            urlmap.put("title", title);
            urlmap.put("description", detail);

            urlmap.put("subType", subType);
            urlmap.put("from", from);

            urlmap.put("image", img);
            urlmap.put("url", url);

            // copyUrl starts as the page-supplied url and is then replaced by the webview's
            // current address. If getUrl throws, the error is reported and the page-supplied url
            // is kept.
            String copyUrl = url;
            if (webView != null) {
                try {
                    copyUrl = webView.getUrl();
                } catch (Exception e) {
                    BizCollectMain.getInstance().getpControlApp().catchException(e, "appShare");
                }
            }
            urlmap.put("copyUrl", copyUrl);
            final IOperateManager mOperateManagerShare = new PWOperateManager();
            Map<Object, Object> shareLog = new HashMap<>();
            shareLog.put("title", title);
            shareLog.put("url", url);
            shareLog.put("function", "appShare");
            // The share is logged before the panel is shown, so a log entry is written even if
            // showing the panel then fails.
            BizCollectMain.getInstance().getpControlApp().doShareLog(0, 1, "all", shareLog);
            // The success callback is empty, so a completed share triggers nothing further here.
            mOperateManagerShare.showH5Operate(activity, webView, urlmap, new IShareSuccess() {
                @Override
                public void onSuccess() {
                }
            });
            // The operate string is applied only after the panel is shown, and only when it is
            // non-empty.
            if (operate != null && operate.length() > 0) {
                mOperateManagerShare.h5SetOperate(operate);
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "appShare");
        }
    }
}
