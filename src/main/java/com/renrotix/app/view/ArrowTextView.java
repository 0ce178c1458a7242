/*
 * A TextView that paints a speech-bubble background behind its text: a filled rounded rectangle,
 * plus a triangle pointing up from the top center. Color and corner radius come from the ArrowView
 * styleable or from the setters. onDraw swaps in defaults for any zero value. The rectangle's top
 * sits textPaddingTop (10dp by default) above the text's top padding, and the triangle fills the
 * gap above it.
 */
package com.renrotix.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.renrotix.app.R;

public class ArrowTextView extends TextView {

    private float radius;
    private int color;
    private float textPaddingTop;

    public ArrowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArrowView);

        // Styleable indices are used by position: 2 for radius, 0 for color.
        radius = typedArray.getDimension(2, 0);
        color = typedArray.getColor(0,Color.parseColor("#FF7F36"));
        typedArray.recycle();
    }

    public ArrowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    /**
     * This constructor skips init, so color and radius start at 0 and the defaults in onDraw
     * apply.
     */
    public ArrowTextView(Context context) {
        super(context);
    }


    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setBgColor(int color){
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        // A color of 0 (fully transparent) counts as unset and draws orange, so setBgColor(0)
        // gives orange too.
        paint.setColor(color==0?Color.parseColor("#FF7F36"):color);
        paint.setAntiAlias(true);

        // The 5dp default is stored into the field, so any later zero radius is also replaced at
        // the next draw.
        if (radius == 0) {
            radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        }

        if(textPaddingTop == 0){
            textPaddingTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        }

        // Top padding must be larger than textPaddingTop for the arrow to point up. For example,
        // 40 px padding minus 30 px (10dp at 3x density) puts the rectangle at y=10, with an arrow
        // 10 px tall and 5 px each side.
        int paddTop = (int) (getPaddingTop() -textPaddingTop);

        RectF rectf = new RectF(0, paddTop, getWidth(), getHeight());


        canvas.drawRoundRect(rectf, radius, radius, paint);

        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);

        int basePoint = getWidth() / 2;
        int arrowSize = paddTop / 2;
        path.moveTo(basePoint, 0);
        path.lineTo(basePoint - arrowSize, paddTop);
        path.lineTo(basePoint + arrowSize, paddTop);
        path.lineTo(basePoint, 0);
        path.close();
        canvas.drawPath(path, paint);


        // The text is drawn last so it sits on top of the bubble.
        super.onDraw(canvas);
    }
}
