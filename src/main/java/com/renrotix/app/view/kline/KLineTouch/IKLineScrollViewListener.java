/*
 * Receives each scroll offset change reported by KLineScrollView.
 */
package com.renrotix.app.view.kline.KLineTouch;

public interface IKLineScrollViewListener{
	void onScrollChanged(KLineScrollView scrollView,
                         int x, int y, int oldx, int oldy);
}
