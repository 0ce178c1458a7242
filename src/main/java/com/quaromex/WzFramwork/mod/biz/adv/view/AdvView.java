/*
 * Base RelativeLayout for ad views that carries a reported height and an optional visibility
 * listener for containers to read.
 */
package com.quaromex.WzFramwork.mod.biz.adv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 支持广告模块的公共View
 * */

public class AdvView extends RelativeLayout {
    public OnVisibleListener mOnVisibleListener;


    //设置广告view，用于高度的传递
    private int viewHeight = 0;

    public AdvView(Context context) {
        super(context);
    }

    public AdvView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns 0 until setViewHeight is called; WzAdvTextLinksView overrides it to compute the
     * height instead.
     */
    public int getViewHeight() {
        return viewHeight;
    }

    /**
     * The listener is only stored here; nothing in this class invokes it.
     */
    public void setVisibleListener(OnVisibleListener mOnVisibleListener) {
        this.mOnVisibleListener = mOnVisibleListener;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public interface OnVisibleListener{
        void setVisible(int visible);
    }
}
