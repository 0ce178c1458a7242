/*
 * A HorizontalScrollView that reports each scroll offset change to one optional listener.
 */
package com.renrotix.app.view.kline.KLineTouch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class KLineScrollView extends HorizontalScrollView {
    public KLineScrollView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KLineScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KLineScrollView(Context context) {
        super(context);
    }

    /**
     * Only one listener is kept; setting another replaces it, and null turns reporting off.
     */
    private IKLineScrollViewListener scrollViewListener;

    public void setScrollViewListener(IKLineScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The parent call runs first, so the view's own scroll handling is done before the
        // listener sees the new offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

}
