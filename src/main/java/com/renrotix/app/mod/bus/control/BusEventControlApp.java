/*
 * Singleton control app for the app-side bus module (not the framework's event bus), recording
 * user actions. Each `collect` overload records the event name with the user action manager and
 * reports a button click for the panel to the framework's collect module. Only the four-argument
 * overload also sends the event id to the action statistics manager.
 */
package com.renrotix.app.mod.bus.control;

import android.content.Context;

import com.renrotix.app.mod.bus.BusEventMain;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

/**
 * App组件
 * * "业务总线"子模块
 * * * "事件主动采集"业务总线
 */
public class BusEventControlApp extends ControlApp {
    private static BusEventControlApp mBusEventControlApp;

    /**
     * Protected, so creation normally goes through `getInstance` and its single stored instance.
     */
    protected BusEventControlApp(BusEventMain pMain) {
        super(pMain);
    }//end constructor

    /**
     * Always locks, then creates once. Later `pMain` values are ignored.
     */
    public static BusEventControlApp getInstance(BusEventMain pMain) {
        synchronized (BusEventControlApp.class) {
            if (mBusEventControlApp == null) {
                mBusEventControlApp = new BusEventControlApp(pMain);
            }
        }//end synchronized
        return mBusEventControlApp;
    }//end getInstance

    @Override
    public void born() {
        super.born();
    }

    /**
     * 表示用户行为采集
     *
     * @param eventId   自定义事件id，events.xml中定义
     * @param panelType 所在panle，paneType.xml中定义
     * @param eventName 事件名称(按钮名)
     */
    public void collect(Context context, String eventId, String panelType, String eventName) {
        //采集
        UserActionManager.getInstance().collectEvent(eventName);
        // This statistics step needs a context and an event id, which is why the two-argument
        // overload skips it.
        ActionStatisticsManager.actionStatistics(context, eventId);
        // The last two click-event arguments are passed as empty strings. Only the panel type and
        // event name are filled in.
        BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(panelType,eventName,"","");
    }


    /**
     * 表示用户行为采集
     *
     * @param panelType 所在panle，paneType.xml中定义
     * @param eventName 事件名称(按钮名)
     */
    public void collect(String panelType, String eventName) {
        //采集
        UserActionManager.getInstance().collectEvent(eventName);
        // Same click report as the longer overload, minus the event-id statistics.
        BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(panelType,eventName,"","");
    }
}//end class BusEventControlApp
