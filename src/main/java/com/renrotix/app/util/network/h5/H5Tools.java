/*
 * Sends JSON messages into a web page by building a javascript: URL and loading it on the webview
 * through WZwebLoadJs.loadJs. H5Push wraps an event for WZAppMQ.push, and H5CallBack answers a
 * call by its cid through WZWeb.exec. Both queue the load with webview.post, and on a JSON error
 * they report it and send nothing.
 */
package com.renrotix.app.util.network.h5;

import com.renrotix.app.base.AppTools;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyWebview;

import org.json.JSONException;
import org.json.JSONObject;

public class H5Tools {
    public static void H5Push(String ctime, JSONObject data, String name, final MyWebview webview) {
        try {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", AppTools.getPushID());
                jsonObject.put("name", name);
                jsonObject.put("ctime", ctime);
                jsonObject.put("data", data);
            } catch (JSONException e) {
                BizCollectMain.getInstance().getpControlApp().catchException(e, "H5Tools-H5Push");
                return;
            }
            final String exec = "javascript:try {WZAppMQ.push(" + jsonObject.toString() +
                    ")} catch(e) {throw e + ' WZAppMQ.push: " + name + "'}";
            webview.post(new Runnable() {
                @Override
                public void run() {
                    WZwebLoadJs.loadJs(webview, exec);
                }
            });
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "H5Tools-H5Push");
        }
    }

    public static void H5CallBack(int errorCode, int cid, String method, JSONObject result, final MyWebview webview) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cid", cid);
            jsonObject.put("errorCode", errorCode);
            jsonObject.put("method", method);
            jsonObject.put("result", result);
        } catch (JSONException e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "H5Tools-H5CallBack");
            return;
        }
        // Unlike H5Push, this call has no page-side try and no outer catch, so an exception from
        // post reaches the caller.
        final String exec = "javascript:WZWeb.exec('call'," + jsonObject.toString() + ")";
        webview.post(new Runnable() {
            @Override
            public void run() {
                WZwebLoadJs.loadJs(webview, exec);
            }
        });
    }
}
