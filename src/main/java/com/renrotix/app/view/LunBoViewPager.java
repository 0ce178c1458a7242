/*
 * Sizes a ViewPager to its tallest page when its height is not fixed, and shares touch with its
 * parent so that sideways drags stay with the pager while mostly vertical drags can go to the
 * parent. onMeasure measures every page currently added as a child with no height limit, then
 * hands the largest height to ViewPager as an exact size. dispatchTouchEvent records where a
 * gesture starts and, on each move, compares the horizontal and vertical distance from that point.
 */
package com.renrotix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A paging row inside a list: with a wrap_content height it is as tall as its tallest page, and
 * while the user swipes sideways the list around it does not take the touch.
 */
public class LunBoViewPager extends ViewPager {
    /**
     * Start of the current gesture, set on ACTION_DOWN and read on every ACTION_MOVE.
     */
    private float downX;
    private float downY;

    public LunBoViewPager(Context context) {
        super(context);
    }

    public LunBoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only wrap_content or unspecified heights are replaced; an exact height from the parent
        // is used as given.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Only pages already added as child views count, so the height can grow as more
                // pages are added.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // For example, pages of 200 and 340 px give an exact 340; with no children the height
            // is 0.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // The parent is barred from intercepting at first, so the first move still reaches
                // this check.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // A tie keeps the pager in control: dx 30, dy 10 gives true; dx 5, dy 20 gives
                // false, so the parent may take the gesture and scroll.
                getParent().requestDisallowInterceptTouchEvent(dx >= dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
