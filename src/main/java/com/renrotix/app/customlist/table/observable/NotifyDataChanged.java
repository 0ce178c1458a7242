/*
 * Contract for announcing a data change, passed as a UIUpdateInfo.
 */
package com.renrotix.app.customlist.table.observable;

import com.renrotix.app.customlist.table.event.data.UIUpdateInfo;

public interface NotifyDataChanged {
    //数据变化接口
    void notifyDataChanged(UIUpdateInfo uiUpdateInfo);
}
