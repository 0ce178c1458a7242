/*
 * Callbacks for a time click and for chart creation, each passing a KLineInfo.
 */
package com.renrotix.app.view.kline;

import com.renrotix.app.entity.KLineInfo;

public interface ITimeShareClickListener {
    void onTimeClick(boolean type, KLineInfo mod);

    void onChartCreated(KLineInfo mod);
}
