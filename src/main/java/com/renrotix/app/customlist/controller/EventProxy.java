/*
 * Bridges the app-wide default EventBus and a single data-change observer. Callers post requests
 * and responses through one lazily created instance. Once register() has been called, every
 * UIResposeMessageInfo on the bus is turned into a UIUpdateInfo and handed to the observer set by
 * setObserver, including responses posted through this class.
 */
package com.renrotix.app.customlist.controller;

import com.renrotix.app.customlist.controller.data.UIRequestMessageInfo;
import com.renrotix.app.customlist.controller.data.UIResposeMessageInfo;
import com.renrotix.app.customlist.table.event.data.UIUpdateInfo;
import com.renrotix.app.customlist.table.observable.NotifyDataChanged;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EventProxy {
    private static EventProxy eventProxy;
    NotifyDataChanged mObserver;

    public static EventProxy getInstance() {
        if (eventProxy == null) {
            synchronized (EventProxy.class) {
                if (eventProxy == null) {
                    eventProxy = new EventProxy();
                }
            }
        }
        return eventProxy;
    }

    /**
     * Checks registration first so repeated calls do not register twice, and returns this so it
     * can be chained after getInstance().
     */
    public EventProxy register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return this;
    }

    public void unRegister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void post(Object object) {
        EventBus.getDefault().post(object);
    }

    public void post(UIRequestMessageInfo uiRequestMessageInfo) {
        EventBus.getDefault().post(uiRequestMessageInfo);
    }

    public void post(UIResposeMessageInfo uiResposeMessageInfo) {
        EventBus.getDefault().post(uiResposeMessageInfo);
    }

    /**
     * Runs on the posting thread, which is the EventBus default mode. Responses are dropped while
     * no observer is set or the type is null.
     */
    @Subscribe
    public void onEvent(UIResposeMessageInfo uiResposeMessageInfo) {
        if (mObserver != null && uiResposeMessageInfo.getType() != null) {
            UIUpdateInfo info = new UIUpdateInfo(uiResposeMessageInfo.getType(), uiResposeMessageInfo.getText(),
                    uiResposeMessageInfo.getUri());
            mObserver.notifyDataChanged(info);
        }
    }

    public void setObserver(NotifyDataChanged observer) {
        mObserver = observer;
    }
}
