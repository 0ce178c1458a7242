/*
 * RecyclerView that measures with a huge AT_MOST height so it reports the full height of its
 * items, with nested scrolling turned off so an enclosing scroll container does the scrolling.
 */
package com.quaromex.WzFramwork.mod.tool.common.system.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Desc: 不自己滑动的 RecyclerView -- 放在可滚动的父布局中时按全部内容的高度显示，由父布局滚动
 */
public class NoSlidingRecyclerView extends RecyclerView {

    public NoSlidingRecyclerView(Context context) {
        super(context);
        setNestedScrollingEnabled(false);
    }

    public NoSlidingRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    public NoSlidingRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // 高度不受限，显示全部条目
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // MeasureSpec keeps the mode in the top two bits, so MAX_VALUE >> 2 is the largest size
        // the spec can carry.
        super.onMeasure(widthSpec, expandSpec);
    }
}
