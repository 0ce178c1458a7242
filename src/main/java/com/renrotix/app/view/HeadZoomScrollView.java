/*
 * Turns a downward pull at the top of the scroll content into a stretch of a header view, then
 * springs the header back on release. If no header has been set by the end of inflation,
 * onFinishInflate uses the first child of the scroll view's own first child. onTouchEvent caches
 * the views' measured sizes on the first touch after layout and turns downward finger travel past
 * a baseline into a pixel distance. setZoom then uses that distance to grow the header, and the
 * optional group and image views, through their layout params. On release or cancel, replyView
 * animates the distance back to 0 through setReplyZoom, which can also scroll to the top; scroll
 * changes and presses go to an optional OnScrollListener.
 */
package com.renrotix.app.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class HeadZoomScrollView extends ScrollView {
    /**
     * zoomView is the view whose height stretches; zoomGroupView and zoomImageView are optional
     * and, when set, are resized in step with it by setZoom and setReplyZoom.
     */
    private View zoomView,zoomGroupView,zoomImageView;
    /**
     * Finger Y at which the current stretch started; it is reset on every move while not scaling
     * and at the scroll top, so the first such move yields distance 0 and fixes the baseline.
     */
    private float y = 0;
    /**
     * Unstretched sizes taken from measurement; 0 means not yet read, and once both values of a
     * pair are positive they are never refreshed, so they stay the base for every later stretch.
     */
    private int zoomViewWidth = 0,zoomViewHeight = 0,
                zoomGroupViewWidth = 0,zoomGroupViewHeight = 0,
                zoomImageViewWidth =0,zoomImageViewHeight = 0;

    /**
     * True from the first move at the scroll top until release or cancel; while it is true the
     * baseline y is kept and moves skip the scroll-position check.
     */
    private boolean mScaling = false;
    /**
     * mScaleRatio turns finger travel into stretch pixels (200 px of travel at 0.4 gives 80);
     * mScaleTimes caps the header's height scale, so 2.0 allows at most double height.
     */
    private float mScaleRatio = 0.4f,mScaleTimes = 2.0f;
    /**
     * Milliseconds of spring-back per pixel of stretch distance.
     */
    private float mReplyRatio = 0.5f;
    /**
     * Set only from outside; when positive, each spring-back resize step scrolls the view to the
     * top.
     */
    private int scrollDistanceY;
    private OnScrollListener onScrollListener;


    public HeadZoomScrollView(Context context) {
        super(context);
    }
    public HeadZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    public HeadZoomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setZoomImageView(View zoomImageView) {
        this.zoomImageView = zoomImageView;
    }
    public void setZoomView(View zoomView) {
        this.zoomView = zoomView;
    }
    public void setZoomGroupView(View zoomGroupView) {
        this.zoomGroupView = zoomGroupView;
    }
    public void setmScaleRatio(float mScaleRatio) {
        this.mScaleRatio = mScaleRatio;
    }
    /**
     * Takes an int, so the cap can only be set to whole multiples.
     */
    public void setmScaleTimes(int mScaleTimes) {
        this.mScaleTimes = mScaleTimes;
    }
    public void setmReplyRatio(float mReplyRatio) {
        this.mReplyRatio = mReplyRatio;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Turns off the platform's overscroll edge effect, so pulling past the top shows only the
        // header stretch.
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Fallback header: this runs once at the end of inflation and only if no zoom view was set
        // yet; a later setZoomView call replaces it.
        if (getChildAt(0) != null && getChildAt(0) instanceof ViewGroup && zoomView == null) {
            ViewGroup viewGroup = (ViewGroup) getChildAt(0);
            if (viewGroup.getChildCount() > 0)
                zoomView = viewGroup.getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Sizes are read here rather than at construction because measured sizes are 0 before the
        // first layout.
        if (zoomView != null && (zoomViewWidth <= 0 || zoomViewHeight <= 0)) {
            zoomViewWidth = zoomView.getMeasuredWidth();
            zoomViewHeight = zoomView.getMeasuredHeight();
        }
        if(zoomGroupView != null && (zoomGroupViewWidth <=0 || zoomGroupViewHeight <= 0)){
            zoomGroupViewWidth = zoomGroupView.getMeasuredWidth();
            zoomGroupViewHeight = zoomGroupView.getMeasuredHeight();
        }
        if(zoomImageView != null && (zoomImageViewWidth <=0 || zoomImageViewHeight <= 0)){
            zoomImageViewWidth = zoomImageView.getMeasuredWidth();
            zoomImageViewHeight = zoomImageView.getMeasuredHeight();
        }
        // Without a header or its measured size, every event gets ordinary ScrollView handling.
        if (zoomView == null || zoomViewWidth <= 0 || zoomViewHeight <= 0) {
            return super.onTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // down is reported on each press, but only once a header with a measured size
                // exists.
                if(onScrollListener != null){
                    onScrollListener.down();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScaling) {
                    // 如果滚动了，取消缩放动作
                    // 是否已经在顶部
                    if (getScrollY() == 0) {
                        y = ev.getY(); // 滚动到顶部时记录位置，否则正常返回
                    } else {
                        break;
                    }
                }
                // Stretch distance in pixels: with a baseline of 300, the finger at 500 and a
                // ratio of 0.4, (500 - 300) * 0.4 = 80.
                int distance = (int) ((ev.getY() - y) * mScaleRatio);
                // A finger above the baseline gives a negative distance, which leaves the current
                // size unchanged and passes the move to ScrollView.
                if (distance >= 0) {
                    // 放大图像
                    mScaling = true;
                    setZoom(distance);
                    return true; // 返回true表示已经完全处理触摸事件，不再处理

                }
                break;
            // Release or cancel ends scaling and starts the spring-back.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mScaling = false;
                // Runs on every release; with no stretch the animation goes from 0 to 0 with zero
                // duration.
                replyView();
                break;
        }
        // Moves that stretched the header returned early above; every other event still reaches
        // ScrollView, so normal scrolling keeps working.
        return super.onTouchEvent(ev);
    }
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    /**
     * 按下拉距离放大头部控件
     */
    private void setZoom(float distance) {
        // Height scale from the width-based distance: width 400 and distance 80 give (400 + 80) /
        // 400 = 1.2; above mScaleTimes the method returns and the views keep their last size.
        float mScale = (float) ((zoomViewWidth + distance) / (zoomViewWidth * 1.0));
        // 设置最大放大倍数
        if (mScale > mScaleTimes) return;
        // 设置控件缩放倍数
        ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
        lp.width = zoomViewWidth;
        // Width stays at its base and only height scales: a base of 300 at 1.2 becomes 360.
        lp.height = (int) (zoomViewHeight * mScale);
        ((MarginLayoutParams) lp).setMargins(zoomGroupView != null ? -(lp.width - zoomGroupViewWidth) / 2 : 0, 0, 0, 0);
        // A left margin of minus half the width difference centres a header wider than the group;
        // the cast needs margin-capable layout params from the parent, otherwise a
        // ClassCastException is thrown.
        zoomView.setLayoutParams(lp);
        if(zoomGroupView != null){
            ViewGroup.LayoutParams lp2 = zoomGroupView.getLayoutParams();
            lp2.width = zoomGroupViewWidth;
            // The group grows by the same pixels the header gained: 300 * (1.2 - 1) = 60 added to
            // its base height.
            lp2.height = (int) (zoomGroupViewHeight+zoomViewHeight*(mScale - 1.0f));
            ((MarginLayoutParams) lp2).setMargins(-(lp2.width - zoomGroupViewWidth) / 2, 0, 0, 0);
            zoomGroupView.setLayoutParams(lp2);
        }
        if(zoomImageView != null){
            ViewGroup.LayoutParams lp3 = zoomImageView.getLayoutParams();
            // The image widens by the raw distance and gets equal negative left and right margins
            // of half that gain, so an 80 px gain gives -40 on each side and keeps it centred.
            lp3.width = (int) (zoomImageViewWidth+distance);
            lp3.height = (int) (zoomViewHeight * mScale);
            ((MarginLayoutParams) lp3).setMargins(-(lp3.width - zoomImageViewWidth) / 2, 0, -(lp3.width - zoomImageViewWidth) / 2, 0);
            zoomImageView.setLayoutParams(lp3);
        }

    }

    /**
     * Same resizing as setZoom, but driven by the spring-back animator instead of by touch.
     */
    private void setReplyZoom(float distance){
        float mScale = (float) ((zoomViewWidth + distance) / (zoomViewWidth * 1.0));
        // Positive only while the image is measured wider than the header's base width; only then
        // do the resize steps below call replySrollView.
        int max_margins = zoomImageView != null ? zoomImageView.getMeasuredWidth() - zoomViewWidth : 0;
        // 设置最大放大倍数
        if (mScale > mScaleTimes) return;
        // 设置控件缩放倍数
        ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
        lp.width = zoomViewWidth;
        lp.height = (int) (zoomViewHeight * mScale);
        ((MarginLayoutParams) lp).setMargins(zoomGroupView != null ? -(lp.width - zoomGroupViewWidth) / 2 : 0, 0, 0, 0);
        zoomView.setLayoutParams(lp);
        if(max_margins > 0){
            replySrollView();
        }
        if(zoomGroupView != null){
            ViewGroup.LayoutParams lp2 = zoomGroupView.getLayoutParams();
            lp2.width = zoomGroupViewWidth;
            lp2.height = (int) (zoomGroupViewHeight+zoomViewHeight*(mScale - 1.0f));
            ((MarginLayoutParams) lp2).setMargins(-(lp2.width - zoomGroupViewWidth) / 2, 0, 0, 0);
            zoomGroupView.setLayoutParams(lp2);
            if(max_margins > 0){
                replySrollView();
            }
        }
        if(zoomImageView != null) {
            ViewGroup.LayoutParams lp3 = zoomImageView.getLayoutParams();
            lp3.width = (int) (zoomImageViewWidth+distance);
            lp3.height = (int) (zoomViewHeight * mScale);
            ((MarginLayoutParams) lp3).setMargins(-(lp3.width - zoomImageViewWidth) / 2, 0, -(lp3.width - zoomImageViewWidth) / 2, 0);
            zoomImageView.setLayoutParams(lp3);
            if(max_margins > 0){
                replySrollView();
            }
        }
    }

    /**
     * Animates the zoom view's current stretch distance down to 0 through setReplyZoom. Duration grows
     * with distance: with mReplyRatio 0.5, 80 px takes 40 ms.
     */
    private void replyView() {
        // 缩放倍数大于0，开始回弹动画，即底部整体控件triggerWidth属性值逐渐减小

        float triggerWidth = (zoomView.getMeasuredHeight() - zoomViewHeight) * zoomViewWidth / (float) zoomViewHeight;
        // Converts the header's extra height back into the width-based distance that setZoom used:
        // a 400 by 300 header now 360 tall gives 60 * 400 / 300 = 80, which is animated down to 0.
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(triggerWidth, 0);
        valueAnimator.setDuration((long) ((triggerWidth) * mReplyRatio));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float f = (Float) animation.getAnimatedValue();
                // Each frame reapplies the sizes for the animated distance, ending at distance 0,
                // which gives the base sizes.
                setReplyZoom(f);
            }
        });
        valueAnimator.start();

    }

    private void replySrollView(){
        // fullScroll with FOCUS_UP jumps to the top of the content; nothing happens while
        // scrollDistanceY is 0 or less.
        if(scrollDistanceY > 0){
            fullScroll(ScrollView.FOCUS_UP);
        }
    }

    @Override
    protected void onScrollChanged(int x,int y,int oldX,int oldY){
        super.onScrollChanged(x,y,oldX,oldY);
        // Every scroll offset change is forwarded, including those that fullScroll causes.
        if(onScrollListener != null){
            onScrollListener.onScroll(x,y,oldX,oldY);
        }
    }

    /**
     * Callbacks for scroll offset changes and for presses that reach the stretch handling.
     */
    public interface OnScrollListener{
        void onScroll(int x,int y,int oldX,int oldY);
        void down();
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setScrollDistanceY(int scrollDistanceY){
        this.scrollDistanceY = scrollDistanceY;
    }

    public int getScrollDistanceY() {
        return scrollDistanceY;
    }

}
