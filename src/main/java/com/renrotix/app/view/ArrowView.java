/*
 * A TextView that paints a filled triangle centered in its bounds, then draws its text on top.
 * Color and direction come from the ArrowView styleable or from setDirection. Direction 0 points
 * up, and any other value points down. The triangle's half-width equals half the view height, so
 * the view's aspect ratio decides whether the shape fits its width.
 */
package com.renrotix.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renrotix.app.R;

public class ArrowView extends TextView {

    private int direction;
    private int color;

    public ArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ini(context,attrs);
    }

    private void ini(Context context,AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArrowView);

        color = typedArray.getColor(0,Color.parseColor("#FF7F36"));
        direction = typedArray.getInteger(1,0);
        typedArray.recycle();
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ini(context,attrs);
    }

    /**
     * This constructor skips ini, so direction 0 (up) and the default color apply.
     */
    public ArrowView(Context context) {
        super(context);
    }

    public void setDirection(int direction) {
        this.direction = direction;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        // A color of 0 counts as unset and draws the default orange.
        paint.setColor(color==0?Color.parseColor("#FF7F36"):color);
        paint.setAntiAlias(true);
        int height = getHeight();
        int width = getWidth();
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);

        // For example, a 40x20 view gives an up triangle with apex (20,0) and base
        // (10,20)-(30,20), or a down triangle (10,0), (20,20), (30,0).
        int basePoint = width / 2;
        int arrowSize = height / 2;
        if (direction == 0) {
            path.moveTo(basePoint, 0);
            path.lineTo(basePoint + arrowSize, height);
            path.lineTo(basePoint - arrowSize, height);
            path.lineTo(basePoint, 0);
        }else {
            path.moveTo(basePoint - arrowSize, 0);
            path.lineTo(basePoint, height);
            path.lineTo(basePoint + arrowSize, 0);
            path.lineTo(basePoint - arrowSize, 0);
        }
        path.close();
        canvas.drawPath(path, paint);
        // The text is drawn after the shape so it stays visible.
        super.onDraw(canvas);
    }
}
