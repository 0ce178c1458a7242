/*
 * Callbacks for a plain click and for showing or hiding the indicator line.
 */
package com.renrotix.app.view.kline;

public interface ITimeShareGestureListener {
    void onClick();

    void onTimeShareShowIndicateLine(boolean isShowIndicateLine);
}
