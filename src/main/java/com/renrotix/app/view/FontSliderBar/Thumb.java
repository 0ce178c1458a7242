/*
 * Holds a draggable round knob whose y is fixed and whose x the caller moves with setX. draw fills
 * the bar from the left edge up to the knob, then draws an outer ring and an inner solid circle on
 * top. isInTargetZone hit-tests touches, and press and release only record a pressed flag for the
 * caller to read.
 */
package com.renrotix.app.view.FontSliderBar;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 滑块绘制控件
 */
public class Thumb {
    /**
     * 最小响应触摸的半径
     */
    private static final float MINIMUM_TARGET_RADIUS = 80;
    /**
     * 纵坐标
     */
    private final float mY;
    /**
     * 当前位置
     */
    private float mX;
    /**
     * 是否被按住
     */
    private boolean mIsPressed;
    /**
     * 默认响应触摸的半径
     */
    private final float mTouchZone;
    /**
     * 滑块圆环颜色
     */
    private int mRingColor;
    /**
     * 滑块填充颜色
     */
    private int mSolidColor;
    /**
     * 滑块圆环半径
     */
    private float mRingRadius;
    /**
     * 滑块绘画工对象
     */
    private Paint mPaintThumb;
    /**
     * 滑块内部的填充颜色
     */
    private Paint mPaintSolid;

    /**
     * Strokes the filled part of the bar in the ring colour, with the given line height.
     */
    private Paint mBarPaint;

    public Thumb(float x, float y, int ringColor, int solidColor, float ringRadius, float lineHeight) {
        mBarPaint = new Paint();
        mBarPaint.setColor(ringColor);
        mBarPaint.setStrokeWidth(lineHeight);
        mBarPaint.setAntiAlias(true);

        mRingRadius = ringRadius;
        mRingColor = ringColor;
        mSolidColor = solidColor;

        mPaintThumb = new Paint();
        mPaintThumb.setColor(mRingColor);
        mPaintThumb.setAntiAlias(true);

        mPaintSolid = new Paint();
        mPaintSolid.setColor(mSolidColor);
        mPaintSolid.setAntiAlias(true);

        // 获取比较大的半径
        mTouchZone = (int) Math.max(MINIMUM_TARGET_RADIUS, ringRadius);

        this.mX = x;
        this.mY = y;
    }


    public void setX(float mX) {
        this.mX = mX;
    }

    public float getX() {
        return mX;
    }

    public boolean isPressed() {
        return mIsPressed;
    }

    public void press() {
        this.mIsPressed = true;
    }

    public void release() {
        this.mIsPressed = false;
    }


    /**
     * 判断触摸的x、y 坐标是否在合理的范围内
     */
    public boolean isInTargetZone(float x, float y) {
        // The zone is a square, not a circle: offsets of 60 in x and 70 in y both fall within 80,
        // so the touch counts even though its straight-line distance is about 92.
        return Math.abs(x - mX) <= mTouchZone && Math.abs(y - mY) <= mTouchZone;
    }

    /**
     * 绘制滑块
     */
    public void draw(Canvas canvas) {
        // The line ends at the knob centre, so the circles drawn next cover its end; a ring radius
        // of 20 gives an inner solid circle of radius 12.
        canvas.drawLine(0f + mRingRadius, mY, mX, mY, mBarPaint);
        canvas.drawCircle(mX, mY, mRingRadius, mPaintThumb);
        canvas.drawCircle(mX, mY, mRingRadius * 3 / 5f, mPaintSolid);
    }

    public void destroyResources() {
        if (mPaintThumb != null) {
            mPaintThumb = null;
        }
        if (mPaintSolid != null) {
            mPaintSolid = null;
        }
    }
}
