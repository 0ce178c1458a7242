/*
 * Adapts NotifyDataChanged to java.util.Observable, logging each update's type and forwarding the
 * UIUpdateInfo to registered observers.
 */
package com.renrotix.app.customlist.table.observable;

import android.util.Log;

import com.renrotix.app.customlist.table.event.data.UIUpdateInfo;

import java.util.Observable;

public class TableViewChangedObservable extends Observable implements NotifyDataChanged {

    @Override
    public void notifyDataChanged(UIUpdateInfo uiUpdateInfo) {
        Log.i("TABLEVIEW", "TableViewChangedObservable--------------------------通知cells 数据变化了：" + uiUpdateInfo.getType());
        // Without setChanged, notifyObservers skips every observer, and the flag is cleared again
        // after the notification.
        setChanged();
        notifyObservers(uiUpdateInfo);
    }
}
