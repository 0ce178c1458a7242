/*
 * Holds the dealer tables and sends messages from the app to a page. App events map a name to an
 * ordered list of dealers, and publish() calls them in turn. The three web tables map one name to
 * one dealer and are read by the service part when a page call arrives. Pushes are wrapped in a
 * script and handed to the service part's jsExecute, which moves them onto the main thread.
 */
package com.quaromex.WzFramwork.mod.bus.event.control;

import com.alibaba.fastjson.JSONObject;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.base.interfaces.IMyEvent;
import com.quaromex.WzFramwork.mod.bus.event.BusEventMain;
import com.quaromex.WzFramwork.mod.bus.event.model.IJsCallDealer;
import com.quaromex.WzFramwork.mod.bus.event.model.IJsExecuteDealer;
import com.quaromex.WzFramwork.mod.bus.event.model.IJsPubDealer;
import com.quaromex.WzFramwork.mod.bus.event.model.IMyEventDealer;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyWebview;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Desc: 事件总线 控制 -- 事件处理者表、JS 处理者表，应用向网页推送消息
 * <p>
 * The tables are built with the object, so registrations made before born are kept. A dealer may
 * remove itself while an event is being dispatched.
 */
public class BusEventControlApp extends ControlApp {
    /**
     * Singleton; once it exists, the main passed to a later getInstance call is ignored.
     */
    private static BusEventControlApp mBusEventControlApp;

    private BusEventMain mMain;

    // 事件名 -> 处理者 (按注册顺序)
    private final Map<String, List<IMyEventDealer>> mDealers = new ConcurrentHashMap<>();
    // 函数名 / 指令名 / 消息名 -> 处理者 (同名后注册的替换先注册的)
    private final Map<String, IJsCallDealer> mJsCallDealers = new ConcurrentHashMap<>();
    private final Map<String, IJsExecuteDealer> mJsExecuteDealers = new ConcurrentHashMap<>();
    private final Map<String, IJsPubDealer> mJsPubDealers = new ConcurrentHashMap<>();

    protected BusEventControlApp(BusEventMain main) {
        super(main);
        mMain = main;
    }

    public static BusEventControlApp getInstance(BusEventMain main) {
        synchronized (BusEventControlApp.class) {
            if (mBusEventControlApp == null) {
                mBusEventControlApp = new BusEventControlApp(main);
            }
        }
        return mBusEventControlApp;
    }

    /*=======================================================================================
     应用内事件
     *=======================================================================================*/

    /** 注册事件处理者；同一处理者对同一事件只注册一次 */
    public void addDealer(String eventName, IMyEventDealer dealer) {
        // Null names and dealers are ignored; ConcurrentHashMap would throw on a null key.
        if (eventName == null || dealer == null) {
            return;
        }
        // The lock on the map is taken only when no list exists yet. The second get inside it
        // makes two threads adding the first dealer for one name share one list, instead of one
        // list overwriting the other.
        List<IMyEventDealer> list = mDealers.get(eventName);
        if (list == null) {
            synchronized (mDealers) {
                list = mDealers.get(eventName);
                if (list == null) {
                    // Copy-on-write means publish() iterates over a snapshot. A dealer that
                    // removes itself or adds another during dispatch does not disturb the loop,
                    // and the change takes effect from the next publish.
                    list = new CopyOnWriteArrayList<>();
                    mDealers.put(eventName, list);
                }
            }
        }
        ((CopyOnWriteArrayList<IMyEventDealer>) list).addIfAbsent(dealer);
    }

    public void removeDealer(String eventName, IMyEventDealer dealer) {
        if (eventName == null) {
            return;
        }
        // The list stays in the map even when emptied; publish() treats an empty list the same as
        // no list.
        List<IMyEventDealer> list = mDealers.get(eventName);
        if (list != null) {
            list.remove(dealer);
        }
    }

    /** 在当前线程依次回调该事件的处理者；没有处理者时不处理 */
    public void publish(IMyEvent event) {
        if (event == null || event.getName() == null) {
            return;
        }
        List<IMyEventDealer> list = mDealers.get(event.getName());
        if (list == null || list.isEmpty()) {
            d("BusEvent", "no dealer for " + event.getName());
            return;
        }
        // There is no catch here, so a dealer that throws ends the dispatch and the exception
        // reaches the publisher.
        for (IMyEventDealer dealer : list) {
            dealer.onOccur(event);
        }
    }

    /*=======================================================================================
     JS 处理者
     *=======================================================================================*/

    public void addJsCallDealer(String method, IJsCallDealer dealer) {
        // put replaces any earlier dealer for the same name; nulls are skipped because the map
        // rejects them.
        if (method != null && dealer != null) {
            mJsCallDealers.put(method, dealer);
        }
    }

    public void addJsExecuteDealer(String action, IJsExecuteDealer dealer) {
        if (action != null && dealer != null) {
            mJsExecuteDealers.put(action, dealer);
        }
    }

    public void addJsPubDealer(String name, IJsPubDealer dealer) {
        if (name != null && dealer != null) {
            mJsPubDealers.put(name, dealer);
        }
    }

    /** @return method 的处理者；没有时为 null */
    public IJsCallDealer getJsCallDealer(String method) {
        // A null name is answered with null before ConcurrentHashMap.get, which would throw on it.
        return method == null ? null : mJsCallDealers.get(method);
    }

    /** @return action 的处理者；没有时为 null */
    public IJsExecuteDealer getJsExecuteDealer(String action) {
        return action == null ? null : mJsExecuteDealers.get(action);
    }

    /** @return name 的处理者；没有时为 null */
    public IJsPubDealer getJsPubDealer(String name) {
        return name == null ? null : mJsPubDealers.get(name);
    }

    /*=======================================================================================
     应用 -> 网页
     *=======================================================================================*/

    /**
     * 向网页推送消息：WZAppMQ.push({id, name, ctime, data})，ctime 为当前毫秒时间
     *
     * @param web    网页
     * @param pushId 消息 id
     * @param name   消息名，如 "live.room.playing"
     * @param data   消息数据
     */
    public void appToWebpush(MyWebview web, String pushId, String name, JSONObject data) {
        JSONObject message = new JSONObject();
        message.put("id", pushId);
        message.put("name", name);
        message.put("ctime", "" + System.currentTimeMillis());
        message.put("data", data);
        // The service part skips a null page and posts the script to the main thread when called
        // from another thread.
        mMain.mServ.jsExecute(web, pushScript(message, name));
    }

    /**
     * 推送脚本；网页出错时抛出的错误带上消息名
     */
    public String pushScript(JSONObject message, String name) {
        // The page's own error is rethrown with the message name appended, so for the name
        // live.room.playing the thrown text ends with ' WZAppMQ.push: live.room.playing'.
        return "javascript:try {WZAppMQ.push(" + message.toJSONString()
                + ")} catch(e) {throw e + ' WZAppMQ.push: " + name + "'}";
    }
}
