/*
 * Draws a step of an on-screen guide: a translucent black overlay with a rounded hole around a
 * target rectangle, a white dashed outline around that hole, the guide text in a dashed rounded
 * frame beside the target, and a curved dashed line from the frame to the target. showRect stores
 * the target bounds and text and requests a redraw. onDraw then runs drawGuidRect, which calls
 * drawGuidText, which uses calTextPos to place the text and drawLine for the connector. drawAL and
 * rotateVec compute and draw an arrowhead from a shaft's direction.
 */
package com.renrotix.app.view.guid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.renrotix.app.view.kline.StockUtils;

public class GuidView extends View {

    private Paint paint;

    /**
     * Target bounds in this view's pixel coordinates, set by showRect and read on every draw.
     */
    private int left, top, right, bottom;
    private int strokeWidth = 3;

    private String guidText;

    private Context context;

    // 文本和边框空隙
    private int padding = 10;

    public GuidView(Context context) {
        super(context);
        this.context = context;
        // A software layer renders the DIFFERENCE clipPath used in drawGuidRect through the
        // software pipeline.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public GuidView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Bounds and text are stored even when the rectangle is empty or inverted, e.g. left 100 and
     * right 100; only the redraw is skipped, so the next redraw for any other reason still uses
     * them.
     */
    public void showRect(int left, int top, int right, int bottom, String guidText) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.guidText = guidText;
        if (left >= right || top >= bottom) {
            return;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGuidRect(canvas);
    }

    private void drawGuidRect(Canvas canvas) {
        int W = getWidth();
        int H = getHeight();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(200, 0, 0, 0));
        Rect r = new Rect(0, 0, getWidth(), getHeight());
        Path path = new Path();
        // The corner radius equals the target's height, so a target 60 px tall gets radius 60 on
        // both the hole and its outline.
        int round = bottom - top;
        // The hole extends 30 px left and right and 15 px up and down, and is held 3 px inside the
        // view edges; e.g. left 20 gives 3, and right 1060 with width 1080 gives 1077 instead of
        // 1090.
        float l = left - 30 < 0 ? 3 : left - 30;
        float t = top - 15 < 0 ? 3 : top - 15;
        float r1 = right + 30 > W ? W - 3 : right + 30;
        float b1 = bottom + 15 > H ? H - 3 : bottom + 15;

        RectF rectF = new RectF(l, t, r1, b1);
        path.addRoundRect(rectF, round, round, Path.Direction.CW);//矩形扣一个圆
        // The clip stays in force for the rest of this draw, so the fill below and all later
        // drawing skip the hole.
        canvas.clipPath(path, Region.Op.DIFFERENCE);//剪切得到
        canvas.drawRect(r, paint);

        paint.setColor(Color.WHITE);
        // 虚线
        PathEffect effects = new DashPathEffect(new float[]{10, 10, 10, 10}, 1);
        paint.setPathEffect(effects);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // The outline sits 3 px outside the hole on every side, so it lies in the area the clip
        // still allows; it is held at 1 px or the view edge.
        float l1 = left - 33 < 0 ? 1 : left - 33;
        float t1 = top - 18 < 0 ? 1 : top - 18;
        float r2 = right + 33 > W ? W : right + 33;
        float b2 = bottom + 18 > H ? H : bottom + 18;
        canvas.drawRoundRect(new RectF(l1, t1, r2, b2), round, round, paint);

        drawGuidText(canvas);
    }

    /**
     * 绘制引导文案
     */
    private void drawGuidText(Canvas canvas) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(StockUtils.sp2px(context, 20));
        p.setColor(Color.WHITE);
        p.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics fm = p.getFontMetrics();
        float measureText = p.measureText(guidText);
        // Line height is the ceiling of descent minus ascent plus 10 px of slack, which calTextPos
        // uses for vertical room.
        float textH = (float) (Math.ceil(fm.descent - fm.ascent) + 10);

        // pos[0] is the text's left x and pos[1] its baseline y.
        float[] pos = calTextPos((int) measureText, (int) textH);
        // 画出引导文字
        canvas.drawText(guidText, pos[0], pos[1], p);
        // 框框
        float l = pos[0] - padding * 2;
        // The frame spans 20 px beyond the text on the left and right; e.g. x 100, baseline 300,
        // width 200 and textH 60 give left 80, top 250, right 320 and bottom 320.
        float t = (pos[1] - textH / 2) - padding * 2;
        float r = measureText + l + padding * 4;
        float b = pos[1] + padding * 2;
        PathEffect effects = new DashPathEffect(new float[]{10, 10, 10, 10}, 1);
        p.setPathEffect(effects);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(strokeWidth);
        canvas.drawRoundRect(new RectF(l, t, r, b), 40, 40, p);
        // 画出线
        float x1 = (r - l) / 2 + l;
        // The connector joins the frame's horizontal center to the target's horizontal center.
        float x2 = left + (right - left) / 2;
        float y1 = t;
        float y2 = bottom;
        // By default it runs from the frame's top down to the target's bottom; when the whole
        // frame is above the target it runs from the frame's bottom to the target's top.
        if (b < top) { // 文字在上
            y1 = b;
            y2 = top;
        }
        drawLine(canvas, x1, y1, x2, y2, p);
    }

    /**
     * 画线
     */
    private void drawLine(Canvas canvas, float x1, float y1, float x2, float y2, Paint p) {
        Path path = new Path();
        path.moveTo(x1, y1);
        // Both control points stay at x1, so the curve leaves the frame vertically and bends
        // toward x2 near the end. Going downward the second control point lies a third of the drop
        // past the end, e.g. y1 100 and y2 400 give 500, widening the bend.
        if (y1 > y2) {
            path.cubicTo(x1, y1, x1, y2, x2, y2);
        } else {
            path.cubicTo(x1, y1, x1, y2 + (y2 - y1) / 3, x2, y2);
        }
        canvas.drawPath(path, p);
    }

    /**
     * 画箭头线段
     */
    public void drawAL(Canvas canvas, Paint paint, float sx, float sy, float ex, float ey) {
        // The two barbs are rotated plus and minus atan(0.4) from the shaft and have length
        // sqrt(11600), the hypotenuse of legs 100 and 40.
        double beta = Math.atan(0.4);
        double H = Math.sqrt(11600);//箭头高度
        double[] vet1 = rotateVec(ex - sx, ey - sy, beta, true, H);
        double[] vet2 = rotateVec(ex - sx, ey - sy, -beta, true, H);

        // Subtracting the rotated vectors from the end point makes the barbs point back along the
        // shaft.
        double arrX1 = ex - vet1[0];
        double arrY1 = ey - vet1[1];
        double arrX2 = ex - vet2[0];
        double arrY2 = ey - vet2[1];

        // Barb coordinates are truncated to whole pixels.
        float h1 = new Double(arrX1).intValue();
        float h2 = new Double(arrY1).intValue();
        float h3 = new Double(arrX2).intValue();
        int h4 = new Double(arrY2).intValue();

        Path path = new Path();
        path.moveTo(ex, ey);
        path.lineTo(h1, h2);

        path.lineTo(ex, ey);
        path.lineTo(h3, h4);

        path.close();
        canvas.drawPath(path, paint);
    }


    /**
     * Rotates (px, py) by ang radians counterclockwise in standard axes; with isChLen it rescales
     * the result to newLen. A zero input vector makes d zero, so both scaled components become
     * NaN.
     */
    public double[] rotateVec(float px, float py, double ang, boolean isChLen, double newLen) {
        double mathstr[] = new double[2];
        // 矢量旋转函数，参数含义分别是x分量、y分量、旋转角、是否改变长度、新长度
        double vx = px * Math.cos(ang) - py * Math.sin(ang);
        double vy = px * Math.sin(ang) + py * Math.cos(ang);
        if (isChLen) {
            double d = Math.sqrt(vx * vx + vy * vy);
            vx = vx / d * newLen;
            vy = vy / d * newLen;
        }
        mathstr[0] = vx;
        mathstr[1] = vy;
        return mathstr;
    }

    /**
     * Returns the text's left x and baseline y. Each axis picks the side with more free space,
     * falls back to centering when neither side or the chosen side is too small, and never goes
     * below 20 px.
     */
    private float[] calTextPos(int w, int h) {
        float[] pos = new float[2];

        int pw = getWidth();//父控件宽度
        int ph = getHeight();//父控件高度
        int leftSpace = left;
        int rightSpace = pw - right;

        // ↓ 横坐标
        int x;
        if (w > leftSpace && w > rightSpace) {// 左右都放不下
            x = (pw - w) / 2;// 横向居中
        } else if (leftSpace > rightSpace) {// 放左边
            if (w < leftSpace) {
                // On the left the text ends exactly at the target's left edge; on the right it
                // starts 20 px after the target's right edge.
                x = leftSpace - w;
            } else {
                x = (pw - w) / 2;// 左空间不够大，但比右边好
            }
        } else if (w < rightSpace) {// 放右边
            x = right + padding * 2;
        } else {
            x = (pw - w) / 2;// 右空间不够大，但比左边好
        }
        if (x < padding * 2) {
            x = padding * 2;
        }

        // ↓ 纵坐标
        int topSpace = top;
        int bottomSpace = ph - bottom;
        int y;
        if (h > topSpace && h > bottomSpace) {// 上下都放不下
            y = (ph - h) / 2;//  纵向居中
        } else if (topSpace > bottomSpace) {// 放上边
            if (h < topSpace) {
                // Above the target the baseline sits 100 px plus the text height above the
                // target's top; e.g. top 1500, bottom 1600, height 1920 and h 60 give topSpace
                // 1500 over bottomSpace 320 and y 1340.
                y = topSpace - h - padding * 10;
            } else {
                y = (ph - h) / 2;// 上空间不够大，但比下边好
            }
        } else if (h + padding * 10 < bottomSpace) {// 放下边
            y = bottom + h + padding * 10;
        } else {
            y = (ph - h) / 2;// 下空间不够大，但比上边好
        }
        if (y < padding * 2) {
            y = padding * 2;
        }

        pos[0] = x;
        pos[1] = y;
        return pos;
    }
}
