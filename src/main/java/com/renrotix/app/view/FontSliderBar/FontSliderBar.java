/*
 * Draws a Bar and a Thumb built by build from the view size, padding and setter values, and moves
 * the thumb by touch. Down presses the thumb and follows the finger, and move follows while it is
 * pressed. Up or cancel releases the thumb, and settle snaps it to the nearest tick, animated or
 * at once. Setter changes take effect only through applay, setThumbIndex or a size change, since
 * those call build. currentIndex is the shared state: build places the thumb from it, and settle
 * updates it.
 */
package com.renrotix.app.view.FontSliderBar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A slider with labelled ticks (the font-size picker): the thumb is dragged along the bar and
 * snaps to the nearest tick; the listener hears the new tick index. Set up with the chained
 * setters, then applay().
 */
public class FontSliderBar extends View {
    /**
     * Used only when fewer than two labels are given; setTickCount keeps it at least 2, so ticks()
     * - 1 in build never divides by zero.
     */
    private int tickCount = 2;
    /**
     * Two or more labels set the tick count themselves, overriding tickCount.
     */
    private List<String> tickTextList = new ArrayList<>();
    private float tickHeight = 24f;
    private int barColor = 0xFFD2D2D2;
    private float barWeight = 4f;
    private int textColor = 0xFF666666;
    private int textPadding = 20;
    private int textSize = 30;
    private float thumbRadius = 20f;
    private int thumbColorNormal = 0xFFFD534F;
    private int thumbColorSolid = 0xFFD2D2D2;
    private boolean animation = true;

    private Bar bar;
    private Thumb thumb;
    private int currentIndex = 0;
    private ValueAnimator animator;
    private OnSliderBarChangeListener listener;

    public interface OnSliderBarChangeListener {
        void onIndexChanged(FontSliderBar rangeBar, int index);
    }

    public FontSliderBar(Context context) {
        super(context);
    }

    public FontSliderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontSliderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FontSliderBar setTickCount(int tickCount) {
        this.tickCount = Math.max(2, tickCount);
        return this;
    }

    public FontSliderBar setTickTextList(List<String> tickTextList) {
        // A null list becomes an empty one; a given list is stored as the same object.
        this.tickTextList = tickTextList == null ? new ArrayList<String>() : tickTextList;
        return this;
    }

    public FontSliderBar setTickHeight(float tickHeight) {
        this.tickHeight = tickHeight;
        return this;
    }

    public FontSliderBar setBarColor(int barColor) {
        this.barColor = barColor;
        return this;
    }

    public FontSliderBar setBarWeight(float barWeight) {
        this.barWeight = barWeight;
        return this;
    }

    public FontSliderBar setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public FontSliderBar setTextPadding(int textPadding) {
        this.textPadding = textPadding;
        return this;
    }

    public FontSliderBar setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public FontSliderBar setThumbRadius(float thumbRadius) {
        this.thumbRadius = thumbRadius;
        return this;
    }

    public FontSliderBar setThumbColorNormal(int thumbColorNormal) {
        this.thumbColorNormal = thumbColorNormal;
        return this;
    }

    public FontSliderBar setThumbColorSolid(int thumbColorSolid) {
        this.thumbColorSolid = thumbColorSolid;
        return this;
    }

    public FontSliderBar withAnimation(boolean animation) {
        this.animation = animation;
        return this;
    }

    /** Applies the settings and redraws. */
    public void applay() {
        build();
        invalidate();
    }

    public void setOnSliderBarChangeListener(OnSliderBarChangeListener listener) {
        this.listener = listener;
    }

    /** The tick the thumb is on. */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /** Moves the thumb to tick index (without telling the listener). */
    public FontSliderBar setThumbIndex(int index) {
        // Clamped into 0..ticks()-1, so 7 with 5 ticks becomes 4.
        currentIndex = Math.max(0, Math.min(index, ticks() - 1));
        build();
        invalidate();
        return this;
    }

    private int ticks() {
        return tickTextList.size() >= 2 ? tickTextList.size() : tickCount;
    }

    private List<String> labels() {
        if (tickTextList.size() >= 2) {
            return tickTextList;
        }
        // Without labels, each tick gets one empty label so Bar still has one entry per tick.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < tickCount; i++) {
            list.add("");
        }
        return list;
    }

    private void build() {
        int w = getWidth();
        int h = getHeight();
        // Before layout there is no size, so bar and thumb stay as they were (null at first) until
        // onSizeChanged or onDraw builds them.
        if (w <= 0 || h <= 0) {
            return;
        }
        // The thumb radius is inset at both ends so the thumb at either end stays inside the
        // padding.
        float left = getPaddingLeft() + thumbRadius;
        float length = w - getPaddingRight() - thumbRadius - left;
        // The bar sits above the bottom padding by the larger of the thumb radius and half the
        // tick height, plus the bar weight. With height 200, padding 0, radius 20, tick 24 and
        // weight 4, that gives 200 - 20 - 4 = 176.
        float y = h - getPaddingBottom() - Math.max(thumbRadius, tickHeight / 2f) - barWeight;
        bar = new Bar(left, y, length, labels(), tickHeight, barWeight, barColor, textColor, textSize, textPadding);
        // Ticks are evenly spaced: left 20, length 600, 5 ticks and index 2 give 20 + 600 * 2 / 4
        // = 320.
        float x = left + length * currentIndex / (float) (ticks() - 1);
        thumb = new Thumb(x, y, thumbColorNormal, thumbColorSolid, thumbRadius, barWeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sums the text size, 6 px per tick, text padding, tick height and thumb diameter. The
        // defaults with 2 ticks give 30 + 12 + 20 + 24 + 40 = 126 plus vertical padding.
        int minHeight = (int) (textSize + 6 * ticks() + textPadding + tickHeight + 2 * thumbRadius + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(minHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        build();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Builds lazily when the size came before the settings or an earlier build was skipped.
        if (bar == null || thumb == null) {
            build();
        }
        if (bar != null && thumb != null) {
            bar.draw(canvas);
            thumb.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || bar == null || thumb == null) {
            // Before the bar exists the touch is declined, so it passes on to other views.
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels an unfinished snap so the animation cannot overwrite the
                // finger position.
                if (animator != null) {
                    animator.cancel();
                }
                thumb.press();
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (thumb.isPressed()) {
                    moveThumb(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (thumb.isPressed()) {
                    thumb.release();
                    // The thumb takes the final x first, so the snap is measured from where the
                    // finger left.
                    moveThumb(x);
                    settle();
                }
                return true;
            default:
                return true;
        }
    }

    private void moveThumb(float x) {
        // x is clamped to the bar ends.
        thumb.setX(Math.max(bar.getLeftX(), Math.min(x, bar.getRightX())));
        invalidate();
    }

    private void settle() {
        // Index and target are both taken from the release position, before any animation runs.
        final int index = bar.getNearestTickIndex(thumb);
        final float target = bar.getNearestTickCoordinate(thumb);
        if (animation) {
            animator = ValueAnimator.ofFloat(thumb.getX(), target);
            animator.setDuration(80);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    thumb.setX((Float) animation.getAnimatedValue());
                    invalidate();
                }
            });
            animator.start();
        } else {
            thumb.setX(target);
            invalidate();
        }
        // The listener hears only real changes, at release time rather than when the snap
        // animation ends.
        if (index != currentIndex) {
            currentIndex = index;
            if (listener != null) {
                listener.onIndexChanged(this, index);
            }
        }
    }
}
