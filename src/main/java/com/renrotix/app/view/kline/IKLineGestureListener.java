/*
 * Callback that reports whether the indicator line is shown or hidden.
 */
package com.renrotix.app.view.kline;

public interface IKLineGestureListener {
    /**
     * 显示指示线
     */
    void onKLineShowIndicateLine(boolean isShowIndicateLine);

}
