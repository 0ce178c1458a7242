/*
 * Receives every call a web page makes through the bridge and routes it to a dealer registered
 * with the control part. exec() moves the work onto the main thread, and dispatch() picks a path
 * by cmd, parses the params and hands them to dealJsCall, dealJsPub or dealJsExecute. Each of
 * those looks up its dealer by name and returns whether one was found. Replies and pushes go back
 * to the page as javascript: URLs through jsExecute, which any thread may call.
 */
package com.quaromex.WzFramwork.mod.bus.event.serv;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quaromex.WzFramwork.base.api.ServApi;
import com.quaromex.WzFramwork.mod.bus.event.BusEventMain;
import com.quaromex.WzFramwork.mod.bus.event.model.IJsCallDealer;
import com.quaromex.WzFramwork.mod.bus.event.model.IJsCallResponse;
import com.quaromex.WzFramwork.mod.bus.event.model.IJsExecuteDealer;
import com.quaromex.WzFramwork.mod.bus.event.model.IJsPubDealer;
import com.quaromex.WzFramwork.mod.bus.event.model.IJsPushCallBack;
import com.quaromex.WzFramwork.mod.bus.event.model.JsCall;
import com.quaromex.WzFramwork.mod.bus.event.model.JsExecute;
import com.quaromex.WzFramwork.mod.bus.event.model.JsPub;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyWebview;

/**
 * Desc: 事件总线 服务 -- 网页 JS 桥的分发与回复
 * <p>
 * 网页调用应用：WZApp.exec(cmd, params) -> exec(web, cmd, params)
 * <ul>
 * <li>cmd "call"：params {cid, method, query}，交给 method 的 IJsCallDealer，
 * 回复 WZWeb.exec('call', {cid, errorCode, method, result})</li>
 * <li>cmd "pub"：params {name, data}，交给 name 的 IJsPubDealer</li>
 * <li>其它 cmd：交给 cmd 的 IJsExecuteDealer，内容为 params 原文</li>
 * </ul>
 */
public class BusEventServApi extends ServApi {
    private static BusEventServApi mBusEventServApi;

    private static final String TAG = "BusEvent";

    /** 网页调用应用的函数调用 (call) 指令 */
    public static final String CMD_CALL = "call";
    /** 网页发布消息 (pub) 指令 */
    public static final String CMD_PUB = "pub";

    /** 没有处理者时回复网页的错误码 */
    public static final int ERROR_NO_DEALER = -404;

    private BusEventMain mMain;
    /**
     * Bound to the main looper; scripts and dispatches from other threads are posted through it.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    protected BusEventServApi(BusEventMain main) {
        super(main);
        mMain = main;
    }

    public static BusEventServApi getInstance(BusEventMain main) {
        synchronized (BusEventServApi.class) {
            if (mBusEventServApi == null) {
                mBusEventServApi = new BusEventServApi(main);
            }
        }
        return mBusEventServApi;
    }

    /**
     * 在网页中执行脚本 ("javascript:..." 地址)；在主线程执行，可在任意线程调用
     */
    public void jsExecute(final MyWebview web, final String javascriptUrl) {
        if (web == null || TextUtils.isEmpty(javascriptUrl)) {
            return;
        }
        // On the main thread the script loads at once; on any other thread it is posted and runs
        // after work already queued on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            web.loadUrl(javascriptUrl);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    web.loadUrl(javascriptUrl);
                }
            });
        }
    }

    /**
     * 网页 JS 桥入口 (JavascriptInterface 的 exec(cmd, params) 调用)。
     * 桥在后台线程调用，分发在主线程进行。
     */
    public void exec(final MyWebview web, final String cmd, final String params) {
        // An empty cmd matches no path, so it is dropped before any thread switch.
        if (TextUtils.isEmpty(cmd)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(web, cmd, params);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(web, cmd, params);
                }
            });
        }
    }

    private void dispatch(MyWebview web, String cmd, String params) {
        if (CMD_CALL.equals(cmd)) {
            // A missing cid reads as 0 through getIntValue. A missing method gives null, which
            // finds no dealer and gets the -404 reply.
            JSONObject obj = parseObject(params);
            dealJsCall(web, obj.getIntValue("cid"), obj.getString("method"), toText(obj.get("query")));
        } else if (CMD_PUB.equals(cmd)) {
            JSONObject obj = parseObject(params);
            final String name = obj.getString("name");
            // This callback only logs start and end; a pub gets no reply to the page.
            dealJsPub(name, toText(obj.get("data")), new IJsPushCallBack() {
                @Override
                public void onStart(int code, String data) {
                    d(TAG, "pub " + name + " start " + code);
                }

                @Override
                public void onEnd(int code, String data) {
                    d(TAG, "pub " + name + " end " + code);
                }
            });
        } else {
            // Any other cmd is itself the dealer name, and params are passed on as raw text
            // without parsing.
            dealJsExecute(web, cmd, params);
        }
    }

    /**
     * 网页函数调用：交给 method 的处理者；没有处理者时回复错误码 ERROR_NO_DEALER
     *
     * @return 是否有处理者
     */
    public boolean dealJsCall(final MyWebview web, final int cid, final String method, String query) {
        // The response captures web, cid and method, so a dealer may keep it and answer later from
        // any thread, since every reply ends in jsExecute.
        IJsCallResponse response = new IJsCallResponse() {
            @Override
            public void onResponse(int errorCode, Object result) {
                JSONObject reply = new JSONObject();
                reply.put("cid", cid);
                reply.put("errorCode", errorCode);
                reply.put("method", method);
                reply.put("result", result);
                jsExecute(web, "javascript:WZWeb.exec('call'," + reply.toJSONString() + ")");
            }

            @Override
            public void onPush(int errorCode, String name, Object data) {
                JSONObject message = new JSONObject();
                // Here the message name also serves as the push id; in appToWebpush the caller
                // supplies the id.
                message.put("id", name);
                message.put("name", name);
                message.put("ctime", "" + System.currentTimeMillis());
                message.put("errorCode", errorCode);
                message.put("data", data);
                jsExecute(web, mMain.getpControlApp().pushScript(message, name));
            }

            @Override
            public MyWebview obtainWebview() {
                return web;
            }
        };
        IJsCallDealer dealer = mMain.getpControlApp().getJsCallDealer(method);
        if (dealer == null) {
            w(TAG, "no js call dealer: " + method);
            // Without a dealer the page still gets a reply for this cid, with code -404 and a null
            // result.
            response.onResponse(ERROR_NO_DEALER, null);
            return false;
        }
        try {
            // An empty or null query is replaced by "{}" so that getParam has an object to parse.
            dealer.call(new JsCall(cid, method, TextUtils.isEmpty(query) ? "{}" : query), response);
        } catch (RuntimeException e) {
            // a query the dealer can't read (bad JSON, a missing number) is answered, not thrown
            w(TAG, "invalid js call " + method + ": " + e.getMessage());
            // The failure gets the same -404 code as a missing dealer, and the method still
            // returns true because a dealer was found.
            response.onResponse(ERROR_NO_DEALER, null);
        }
        return true;
    }

    /**
     * 网页指令：交给 action 的处理者
     *
     * @return 是否有处理者
     */
    public boolean dealJsExecute(MyWebview web, String action, String content) {
        IJsExecuteDealer dealer = mMain.getpControlApp().getJsExecuteDealer(action);
        if (dealer == null) {
            w(TAG, "no js execute dealer: " + action);
            return false;
        }
        // An exception from this dealer is not caught here and reaches dispatch.
        dealer.execute(new JsExecute(web, content));
        return true;
    }

    /**
     * 网页发布的消息：交给 name 的处理者
     *
     * @param callBack 处理开始、结束的回调，可为 null
     * @return 是否有处理者
     */
    public boolean dealJsPub(String name, String data, IJsPushCallBack callBack) {
        IJsPubDealer dealer = mMain.getpControlApp().getJsPubDealer(name);
        if (dealer == null) {
            w(TAG, "no js pub dealer: " + name);
            return false;
        }
        // The callback is passed through as given, so a direct caller may pass null.
        dealer.pub(new JsPub(data), callBack);
        return true;
    }

    /**
     * Never returns null: empty text, text fastjson cannot parse and a null parse result all
     * become an empty object, so dispatch can read fields without checks.
     */
    private JSONObject parseObject(String params) {
        if (TextUtils.isEmpty(params)) {
            return new JSONObject();
        }
        JSONObject obj;
        try {
            obj = JSON.parseObject(params);
        } catch (RuntimeException e) {
            w(TAG, "invalid js params: " + e.getMessage());
            return new JSONObject();
        }
        return obj == null ? new JSONObject() : obj;
    }

    /** JSON 值转为文本：字符串原样，其它转为 JSON 文本，null 为 null */
    private String toText(Object value) {
        if (value == null) {
            return null;
        }
        // A query sent as an object such as {a:1} reaches the dealer as the text {"a":1}, while a
        // query sent as a string passes through unchanged.
        return value instanceof String ? (String) value : JSON.toJSONString(value);
    }
}
