/*
 * NestedScrollView whose first child must be a ViewGroup holding a header view at index 0 and a
 * content ViewGroup at index 1. While the header is not fully scrolled past, upward nested scrolls
 * from inner views move this view first. When a fling started here reaches the bottom, the fling
 * distance still left is turned back into a velocity and passed to the first NestedRecyclerView
 * inside the content. setScrollable can stop this view from handling touches until the next up or
 * cancel event, or the next scroll change.
 */
package com.renrotix.app.mod.biz.bbs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.mod.biz.bbs.utils.FlingHelper;

public class MyNestedScrollView extends NestedScrollView {
    /**
     * Set by fling and cleared on the next scroll change, which also resets totalDy, so the
     * distance count starts when the fling begins.
     */
    private boolean isStartFling = false;
    private FlingHelper mFlingHelper;
    /**
     * Pixels scrolled since the current fling began; it is compared with the fling's full
     * distance.
     */
    private int totalDy = 0;
    /**
     * Velocity of the last positive fling; 0 means no handoff is pending.
     */
    private int velocityY = 0;
    private View topChild;
    private ViewGroup contentView;
    private boolean scrollable = true;

    public MyNestedScrollView(@NonNull Context context) {
        this(context, null);
    }

    public MyNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mFlingHelper = new FlingHelper(context);
        setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (isStartFling) {
                    totalDy = 0;
                    isStartFling = false;
                }

                // The view is at its end when scrollY equals the child's height minus this view's
                // height; for a 3000-pixel child in a 1000-pixel view that is 2000. Only exact
                // equality triggers the handoff.
                if (scrollY == getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    dispatchChildFling();
                }
                // The delta is added after the bottom check, so the step that reaches the bottom
                // is not part of the distance used in the handoff.
                totalDy += scrollY - oldScrollY;
                scrollable = true;
            }
        });
    }

    /**
     * Example: if the fling would travel 1500 pixels and totalDy is 1200, the child gets the
     * velocity for the remaining 300. If the fling distance is not larger than totalDy, nothing is
     * passed on, and both counters are reset either way.
     */
    private void dispatchChildFling(){
        if(velocityY != 0){
            Double splineFlingDistance = mFlingHelper.getSplineFlingDistance(velocityY);
            if (splineFlingDistance > totalDy) {
                childFling(mFlingHelper.getVelocityByDistance(splineFlingDistance - (double)totalDy));
            }
        }

        totalDy = 0;
        velocityY = 0;
    }

    private void childFling(int velocityY) {
        RecyclerView childRecyclerView = (RecyclerView) getChildRecyclerView(contentView);
        if (childRecyclerView != null) {
            childRecyclerView.fling(0, velocityY);
        }
    }

    /**
     * Depth-first search for a child whose class is exactly NestedRecyclerView, so subclasses do
     * not match; it returns null if none is found.
     */
    private NestedRecyclerView getChildRecyclerView(ViewGroup view) {
        for (int i=0; i<view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof RecyclerView && view.getChildAt(i).getClass() == NestedRecyclerView.class) {
                return (NestedRecyclerView)view.getChildAt(i);
            } else if (view.getChildAt(i) instanceof ViewGroup) {
                RecyclerView recyclerView = getChildRecyclerView((ViewGroup) view.getChildAt(i));
                if (recyclerView instanceof RecyclerView) {
                    return (NestedRecyclerView)recyclerView;
                }
            }
        }
        return null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These casts and indexes require the child layout described above; a different structure
        // throws here.
        topChild = ((ViewGroup)getChildAt(0)).getChildAt(0);
        contentView = (ViewGroup)((ViewGroup)getChildAt(0)).getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The content is given this view's own measured height on every measure pass.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.height = getMeasuredHeight();
        contentView.setLayoutParams(params);
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);

        // Only a positive velocity starts tracking; zero or a negative value clears velocityY, so
        // no handoff follows.
        if(velocityY <= 0){
            this.velocityY = 0;
        }else{
            isStartFling = true;
            this.velocityY = velocityY;
        }

    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // 手指向上滑动且topChild尚未完全滑出时，由自身先消耗dy
        if (dy > 0 && getScrollY() < topChild.getMeasuredHeight()) {
            scrollBy(0, dy);//调用scrollBy表示自己滑动dy的距离
            consumed[1] = dy;//topChild消耗了dy
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event clears the distance count and the fling-start flag.
        totalDy = 0;
        isStartFling = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //这里表示整体的ScrollView可以滑动了
                scrollable = true;
                break;
        }
        if (scrollable) {
            return super.onTouchEvent(event);
        } else {
            //返回true表示我们可以自己消化掉事件，返回false表示子类可以处理。
            return false;
        }
    }

    /**
     * 设置整体的ScrollView是否滑动
     * @param scrollable
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is disabled, events are neither intercepted nor handled here, so they
        // stay with the children.
        if (scrollable) {
            return super.onInterceptTouchEvent(ev);
        } else {
            //返回true表示我们可以自己消化掉事件，返回false表示子类可以处理。
            return false;
        }
    }
}
