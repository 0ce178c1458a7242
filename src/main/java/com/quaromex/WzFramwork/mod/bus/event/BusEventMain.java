/*
 * Entry point other modules use for the event bus. It creates the control part, which holds every
 * dealer table, and the service part, which runs the web bridge. Each registration and publish
 * call is forwarded to the control part. Both parts are singletons that receive this instance when
 * first built.
 */
package com.quaromex.WzFramwork.mod.bus.event;

import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.interfaces.IMyEvent;
import com.quaromex.WzFramwork.base.main.ModMain;
import com.quaromex.WzFramwork.mod.bus.event.control.BusEventControlApp;
import com.quaromex.WzFramwork.mod.bus.event.model.IJsCallDealer;
import com.quaromex.WzFramwork.mod.bus.event.model.IJsExecuteDealer;
import com.quaromex.WzFramwork.mod.bus.event.model.IJsPubDealer;
import com.quaromex.WzFramwork.mod.bus.event.model.IMyEventDealer;
import com.quaromex.WzFramwork.mod.bus.event.serv.BusEventServApi;

/**
 * Desc: 主体逻辑 -- 事件总线：应用内事件 (按事件名分发) 和网页 JS 桥 (call / execute / pub 的处理者表)。
 * <p>
 * 各模块的处理者在自己的 born() 中注册，可能早于本模块 born，所以处理者表在构造时就已建好。
 */
public class BusEventMain extends ModMain {
    /**
     * Created lazily under the class lock; the constructor is private, so only one instance
     * exists.
     */
    private static BusEventMain mBusEventMain;

    /**
     * Public so the control part can run its push scripts through jsExecute.
     */
    public final BusEventServApi mServ;
    private final BusEventControlApp pControlApp;

    private BusEventMain() {
        // The control part is created before the service part; each keeps this instance to reach
        // the other.
        pControlApp = BusEventControlApp.getInstance(this);
        mServ = BusEventServApi.getInstance(this);
    }

    public static BusEventMain getInstance() {
        synchronized (BusEventMain.class) {
            if (mBusEventMain == null) {
                mBusEventMain = new BusEventMain();
            }
        }
        return mBusEventMain;
    }

    @Override
    public ModType getModType() {
        return ModType.MODE_BUS;
    }

    @Override
    public String getModName() {
        return "BusEventMain";
    }

    @Override
    public void born() {
        super.born();
        mServ.born();
        pControlApp.born();
    }

    /**
     * The service part looks up web dealers through this getter when a page call arrives.
     */
    public BusEventControlApp getpControlApp() {
        return pControlApp;
    }

    /** 注册事件处理者 */
    public void addDealer(String eventName, IMyEventDealer dealer) {
        pControlApp.addDealer(eventName, dealer);
    }

    /** 注销事件处理者 */
    public void removeDealer(String eventName, IMyEventDealer dealer) {
        pControlApp.removeDealer(eventName, dealer);
    }

    /** 发布事件：在当前线程依次回调 event.getName() 的处理者 */
    public void publish(IMyEvent event) {
        // Runs on the caller's thread; a dealer that throws stops the dealers after it.
        pControlApp.publish(event);
    }

    /** 注册网页函数调用 (call) 的处理者 */
    public void addJsCallDealer(String method, IJsCallDealer dealer) {
        pControlApp.addJsCallDealer(method, dealer);
    }

    /** 注册网页指令 (execute) 的处理者 */
    public void addJsExecuteDealer(String action, IJsExecuteDealer dealer) {
        pControlApp.addJsExecuteDealer(action, dealer);
    }

    /** 注册网页发布消息 (pub) 的处理者 */
    public void addJsPubDealer(String name, IJsPubDealer dealer) {
        pControlApp.addJsPubDealer(name, dealer);
    }
}
