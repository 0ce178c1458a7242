/*
 * Draws a horizontal bar with one label per entry of the tick text list, spaced evenly from the
 * left edge to the right edge, and converts x positions to the nearest tick. The constructor fixes
 * the geometry and paints, draw paints the line and then the labels, and the nearest-tick methods
 * let a Thumb's x be snapped to a tick position.
 */
package com.renrotix.app.view.FontSliderBar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动条
 */

public class Bar {
    /**
     * 绘制辅助对象
     */
    private Paint mBarPaint;
    private Paint mTextPaint;

    private final float mLeftX;
    private final float mRightX;
    private final float mTickStartY;
    private final float mTickEndY;
    private final float mY;
    private final float mTickHeight;
    private final float mPadding;
    private float mTickDistance;

    //分成几段
    private int mSegments;
    //刻度文字显示
    private List<String> mTickTextList = new ArrayList<>();
    private int mMinTextSize;

    public Bar(float leftX, float y, float length, List<String> mTickTextList, float tickHeight, float barHeight, int lineColor,
               int textColor, int mMinTextSize, int padding) {
        this.mLeftX = leftX;
        this.mRightX = leftX + length;
        this.mY = y;
        this.mPadding = padding;
        this.mTickTextList = mTickTextList;
        // With n labels there are n - 1 gaps, so the first label sits at mLeftX and the last at
        // mRightX; for example, length 300 with 4 labels gives a tick distance of 100.
        mSegments = mTickTextList.size() - 1;
        mTickDistance = length / mSegments;
        this.mTickHeight = tickHeight;
        // The tick band is centred on the bar line, and labels are drawn above its top edge.
        mTickStartY = mY - tickHeight / 2;
        mTickEndY = mY + tickHeight / 2;
        mBarPaint = new Paint();
        mBarPaint.setColor(lineColor);
        mBarPaint.setStrokeWidth(barHeight);
        mBarPaint.setAntiAlias(true);

        mTextPaint = new Paint();
        mTextPaint.setColor(textColor);
        mTextPaint.setTextSize(mMinTextSize);
        mTextPaint.setAntiAlias(true);

        this.mMinTextSize = mMinTextSize;
    }

    /**
     * 绘制bar
     */
    public void draw(Canvas canvas) {
        drawLine(canvas);
        drawTicks(canvas);
    }

    public float getLeftX() {
        return mLeftX;
    }

    public float getRightX() {
        return mRightX;
    }

    /**
     * 获取指定thumb滑动的位置
     */
    public float getNearestTickCoordinate(Thumb thumb) {
        int nearestTickIndex = getNearestTickIndex(thumb);
        return mLeftX + nearestTickIndex * mTickDistance;
    }

    /**
     * 获取指定thumb移动到的位置
     */
    public int getNearestTickIndex(Thumb thumb) {
        return getNearestTickIndex(thumb.getX());
    }

    public int getNearestTickIndex(float x) {
        // Adding half a gap and truncating rounds to the nearest tick: with left 0 and distance
        // 100, x = 160 gives (160 + 50) / 100 = 2.1, which becomes index 2 at coordinate 200.
        // Values are not clamped, so x = 400 gives index 4.
        return (int) (((x - mLeftX) + mTickDistance / 2f) / mTickDistance);
    }

    private void drawLine(Canvas canvas) {
        canvas.drawLine(mLeftX, mY, mRightX, mY, mBarPaint);
    }

    private void drawTicks(Canvas canvas) {
        for (int i = 0; i < mTickTextList.size(); i++) {
            float x = mLeftX + i * mTickDistance;
            String text = mTickTextList.get(i);
            if (!TextUtils.isEmpty(text)) {
                // Each label is 6 larger than the one before, so with a minimum of 14 the label at
                // index 2 is drawn at size 26. This must run before getTextWidth, because the
                // width is measured with the paint's current size.
                mTextPaint.setTextSize(mMinTextSize + i * 6);
                // The first label starts at its tick, the last ends at its tick, and the middle
                // ones are centred, which keeps the end labels inside the bar's span.
                if (i == 0) {
                    canvas.drawText(text, x, mTickStartY - mPadding, mTextPaint);
                } else if (i == mTickTextList.size() - 1) {
                    canvas.drawText(text, x - getTextWidth(text), mTickStartY - mPadding, mTextPaint);
                } else {
                    canvas.drawText(text, x - getTextWidth(text) / 2f, mTickStartY - mPadding, mTextPaint);
                }
            }

        }
    }

    float getTextWidth(String text) {
        return mTextPaint.measureText(text);
    }

    /**
     * Both paints are dropped, so draw must not be called afterwards.
     */
    public void destroyResources() {
        if (mBarPaint != null) {
            mBarPaint = null;
        }

        if (mTextPaint != null) {
            mTextPaint = null;
        }
    }
}
