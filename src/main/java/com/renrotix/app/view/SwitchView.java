/*
 * Draws a pill-shaped on/off switch and turns a tap into a request to its listener instead of a
 * state change. performClick calls toggleToOff while opened and toggleToOn otherwise; the owner
 * then calls toggleSwitch, which updates opened and redraws only when the value differs. With no
 * listener set, a tap changes nothing.
 */
package com.renrotix.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch. A tap asks the listener to turn it on or off (toggleToOn / toggleToOff); the
 * state itself changes only through toggleSwitch, so the owner decides.
 */
public class SwitchView extends View {
    /** Background colour of the "on" state, shared by all switches. */
    public static int backColor = 0xFF4BD763;
    private static final int OFF_COLOR = 0xFFE3E3E3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened = false;
    private OnStateChangedListener listener;

    public interface OnStateChangedListener {
        void toggleToOn();

        void toggleToOff();
    }

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    /** Sets the state (and redraws). */
    public void toggleSwitch(boolean open) {
        if (opened != open) {
            opened = open;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 51 by 31 dp, for example 102 by 62 px at density 2; resolveSize
        // keeps an exact size from the parent and caps the default at an AT_MOST limit.
        int w = resolveSize((int) (51 * density), widthMeasureSpec);
        int h = resolveSize((int) (31 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // A corner radius of half the height gives round ends; the thumb centre sits r in from the
        // left when off and r in from the right when on, for example with h 62 the radius is 31,
        // the padding 3.72 and the thumb radius 27.28.
        float r = h / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(opened ? backColor : OFF_COLOR);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        float pad = h * 0.06f;
        float cx = opened ? w - r : r;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, r, r - pad, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch does not consume the touch, so it reaches the views behind it.
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        // Every action is consumed so that ACTION_UP arrives; each UP counts as a tap, wherever
        // the finger has moved.
        return true;
    }

    @Override
    public boolean performClick() {
        // super.performClick runs any OnClickListener and sends the accessibility click event
        // before the listener is asked.
        super.performClick();
        if (listener != null) {
            if (opened) {
                listener.toggleToOff();
            } else {
                listener.toggleToOn();
            }
        }
        return true;
    }
}
