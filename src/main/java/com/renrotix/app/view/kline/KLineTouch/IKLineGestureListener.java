/*
 * Callbacks through which KLineGesture forwards scroll changes, touch phases, multi-pointer events
 * and long-press checks from the chart scroll view.
 */
package com.renrotix.app.view.kline.KLineTouch;

import android.view.MotionEvent;
import android.view.View;

public interface IKLineGestureListener{
    void onMove(View scrollView, int left, int top, int oldl, int oldt);
    void onTouch(View view, MotionEvent event);
    void onLongPress(View view, MotionEvent event);
    void onScaleChanged(View view, MotionEvent event);
    void onUp();
    void onDown(View view, MotionEvent event);
}
