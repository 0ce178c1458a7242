/*
 * Callbacks for a chart click and for chart creation, each passing a KLineInfo.
 */
package com.renrotix.app.view.kline;

import com.renrotix.app.entity.KLineInfo;

public interface IKLineSurfaceListener {
    void onChartClick(boolean type, KLineInfo wzKLineMod);

    void onChartCreated(KLineInfo wzKLineMod);
}
