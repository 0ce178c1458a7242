/*
 * Computes three BOLL series for a K-line list and draws them in a band area below the K-line area
 * and a centre gap. initData must run before any drawing: it stores the full list, the visible
 * slice and the sizes, clears cached state, fills the up, down and middle arrays through
 * StockAverageUtils.calcBollPath, and then sets minY and maxY from the visible bars. getAxisY maps
 * values into the band, and drawBollChartPath joins each point to the one kept from the previous
 * call, so bars are drawn left to right. Text helpers draw the header and the value label for the
 * indicator line.
 */
package com.renrotix.app.view.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.renrotix.app.R;
import com.renrotix.app.entity.KLineInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KLineDownBoll {
    private Context context;
    /**
     * 上下文传递进来的集合
     */
    private List<KLineInfo> kLineModelList = new ArrayList<>();
    /**
     * Visible slice of kLineModelList; its index i matches i + offsetCount in the full list and in
     * the band arrays.
     */
    private List<KLineInfo> showKLineModelList = new ArrayList<>();
    //指标CanvasWidth
    protected float canvasWidth;
    //指标CanvasHeight
    protected float canvasHeight;
    //k线图 CanvasHeight
    private float kLCanvasHeight;
    //成交量图 CanvasHeight
    private float downHeight;
    private float centerHeight;
    private int offsetCount;


    //红
    private int colorUp;
    //绿
    private int colorDown;
    //蓝
    private int colorMd;
    /**
     * Screen y of each series' last drawn point; 0 means no point yet, so the next point is only
     * recorded. initData resets them to 0.
     */
    private float yUpPre = 0.0F;
    private float yDownPre = 0.0F;
    private float yMdPre = 0.0F;
    private double maxY = 0.0D;
    private double minY = 0.0D;

    private double[] upData = null;
    private double[] downData = null;
    private double[] mdData = null;
    /**
     * Caches the arrays under "1" up, "2" down and "3" middle; initData sets it to null first, so
     * every initData call recalculates them.
     */
    private Map<String, double[]> bollMap = null;
    /**
     * The first bollDays - 1 full-list bars lack a full window, so the range, lines and labels
     * either skip them or show "--".
     */
    private int bollDays = 20;
    private int bollWidth = 2;

    public KLineDownBoll() {
    }

    public void initData(Context context,List<KLineInfo> kLineModelList, List<KLineInfo> showKLineModelList, int offsetCount,  float canvasWidth, float canvasHeight, float kLCanvasHeight, float downHeight, float centerHeight) {
        this.context = context;
        this.kLineModelList = kLineModelList;
        this.showKLineModelList = showKLineModelList;
        this.offsetCount = offsetCount;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        this.kLCanvasHeight = kLCanvasHeight;
        this.downHeight = downHeight;
        this.centerHeight = centerHeight;

        colorUp = context.getResources().getColor(R.color.stock_chart_red);
        colorDown = context.getResources().getColor(R.color.stock_chart_green);
        colorMd = context.getResources().getColor(R.color.stock_chart_blue);
        bollMap = null;
        yUpPre = 0.0F;
        yDownPre = 0.0F;
        yMdPre = 0.0F;
        maxY = 0.0D;
        minY = 0.0D;
        // initBollPath must come before setAxisYMaxAndMin, which reads upData and downData to
        // widen the range.
        initBollPath();
        setAxisYMaxAndMin();
    }


    /**
     * Reuses the cached arrays when bollMap is set; otherwise it allocates arrays as long as the
     * full list, has calcBollPath fill them and caches them.
     */
    private void initBollPath() {
        if (this.bollMap != null) {
            this.upData = this.bollMap.get("1");
            this.downData = this.bollMap.get("2");
            this.mdData = this.bollMap.get("3");
        } else {
            this.upData = new double[kLineModelList.size()];
            this.downData = new double[kLineModelList.size()];
            this.mdData = new double[kLineModelList.size()];
            StockAverageUtils.calcBollPath(kLineModelList, this.upData, this.downData, this.mdData, this.bollDays, this.bollWidth);
            this.bollMap = new HashMap();
            this.bollMap.put("1", this.upData);
            this.bollMap.put("2", this.downData);
            this.bollMap.put("3", this.mdData);
        }

    }

    /**
     * Starts at the first visible bar's low and high, then widens with each visible bar's prices
     * and, past the warm-up window, its down and up band values; an empty visible list leaves both
     * at 0.
     */
    private void setAxisYMaxAndMin() {
        int lenth = showKLineModelList.size();
        if (showKLineModelList == null || lenth == 0) {
            return;
        }

        minY = showKLineModelList.get(0).getLowPrice();
        maxY = showKLineModelList.get(0).getHighPrice();

        for (int i = 0; i < showKLineModelList.size(); i++) {
            KLineInfo modi = showKLineModelList.get(i);
            minY = minY < modi.getLowPrice() ? minY : modi.getLowPrice();
            minY = minY < getMinKL(i, downData, minY) ? minY : getMinKL(i, downData, minY);
            maxY = maxY > modi.getHighPrice() ? maxY : modi.getHighPrice();
            maxY = maxY > getMaxKL(i, upData, maxY) ? maxY : getMaxKL(i, upData, maxY);
        }

        // A flat range is widened by 10% each way, e.g. 50 becomes 45 to 55; at 0 it stays 0 to 0,
        // which getAxisY handles.
        if (minY == maxY) {
            minY = minY - (minY * 0.1);
            maxY = maxY + (maxY * 0.1);
        }
    }

    /**
     * 取Boll数据与当前最小值中的较小者
     */
    private double getMinKL(int i, double[] shareData, double shareMin) {
        // Only full-list indices from bollDays-1 on count, so incomplete-window band values never widen the range.
        if (shareData != null && shareData.length > i + offsetCount) {
            if (i + offsetCount >= bollDays - 1) {
                shareMin = shareMin < shareData[i + offsetCount] ? shareMin : shareData[i + offsetCount];
            }
        }
        return shareMin;
    }

    /**
     * 取Boll数据与当前最大值中的较大者
     */
    private double getMaxKL(int i, double[] shareData, double shareMax) {
        // Mirror of getMinKL: indices outside the array or inside the warm-up window return
        // shareMax unchanged.
        if (shareData != null && shareData.length > i + offsetCount) {
            if (i + offsetCount >= bollDays - 1) {
                shareMax = shareMax > shareData[i + offsetCount] ? shareMax : shareData[i + offsetCount];
            }
        }
        return shareMax;
    }

    /**
     * 画BOll
     */
    public void drawBollChart(float y, float y2, float y3, float y4, Canvas canvas, Paint mPaint, int picStdWidth, int oneBarWidth, float startX, float stopX) {
        // Converts all four values with getAxisY, then draws y as a tick from startX to the
        // centre, y2 as a tick from the centre to stopX, and a vertical line from y3 to y4 at the
        // centre.
        y = (float) getAxisY(y);
        y2 = (float) getAxisY(y2);
        y3 = (float) getAxisY(y3);
        y4 = (float) getAxisY(y4);
        float centerX = (stopX - startX) / 2 + startX;
        canvas.drawLine(startX, y, centerX, y, mPaint);
        canvas.drawLine(centerX, y2, stopX, y2, mPaint);
        canvas.drawLine(centerX, y3, centerX, y4, mPaint);
    }

    /**
     * 画Boll的线
     */
    public void drawBollChartPath(int i, int left, Canvas canvas, Paint mPaint, float startX, float stopX, boolean showDefaultText, boolean isOnLongPress) {
        // i is the on-screen position and left is the full-list offset; e.g. after initData with
        // bollDays 20 and left 15, i 3 (index 18) draws nothing, i 4 only records points, and i 5
        // draws the first segments from startX at the kept y to stopX.
        int index = (i + left);
        if (index >= bollDays-1 && index >= 0 && index < kLineModelList.size()) {
            float y;
            if (upData.length > index) {
                y = (float) getAxisY(upData[index]);
                if (yUpPre > 0.0F) {
                    mPaint.setColor(colorUp);
                    canvas.drawLine(startX, yUpPre, stopX, y, mPaint);
                }
                yUpPre = y;
            }

            if (downData.length > index) {
                y = (float) getAxisY(downData[index]);
                if (yDownPre > 0.0F) {
                    mPaint.setColor(colorDown);
                    canvas.drawLine(startX, yDownPre, stopX, y, mPaint);
                }
                yDownPre = y;
            }

            if (mdData.length > index) {
                y = (float) getAxisY(mdData[index]);
                if (yMdPre > 0.0F) {
                    mPaint.setColor(colorMd);
                    canvas.drawLine(startX, yMdPre, stopX, y, mPaint);
                }
                yMdPre = y;
            }

            // The header is redrawn on every drawn bar unless a long press is active, and it shows
            // maxY rather than a band value.
            if (showDefaultText && !isOnLongPress) {
                drawDefaultBollText(canvas);
            }
        }
    }

    /**
     * 画标准Boll字符
     */
    private void drawDefaultBollText(Canvas canvas) {
        // Placed 3dp from the left and 13dp below the band's top edge at kLCanvasHeight +
        // centerHeight.
        float xScreen = (float) StockUtils.dip2px(context, 3f);
        float yScreen = kLCanvasHeight + centerHeight + StockUtils.dip2px(context, 13f);
        String sText = "BOLL(" + bollDays + ", " + bollWidth + ")  " + StockUtils.df2.format(maxY);

        StockUtils.setText(context, sText, xScreen, yScreen, canvas, Paint.Align.LEFT,
                Color.WHITE, 10);

    }

    /**
     * 画指示线的Boll标题
     */
    public void drawIndicateLineBollText(int i, Canvas canvas) {
        // Here i is a full-list index, not a visible one. Labels run left to right, each starting
        // at the previous x plus the value StockUtils.setText returns plus a 5dp gap; a series no
        // longer than i is skipped, and warm-up indices show "--".
        if (i >= 0 && i < kLineModelList.size()) {
            float str_wid = 0.0F;
            float xScreen = (float) StockUtils.dip2px(context, 3f);
            float yScreen = kLCanvasHeight + centerHeight + StockUtils.dip2px(context, 13f);
            float wid = (float) StockUtils.dip2px(context, 5f);
            String sText = "BOLL(" + bollDays + "," + bollWidth + ")";
            float tmp = StockUtils.setText(context, sText, xScreen + str_wid, yScreen, canvas, Paint.Align.LEFT,
                    Color.WHITE, 10);
            str_wid = str_wid + tmp + wid;
            if (upData.length > i) {
                sText = i >= bollDays-1 ? "UP:" + StockUtils.df2.format(upData[i]) : "UP:--";
                tmp = StockUtils.setText(context, sText, xScreen + str_wid, yScreen, canvas, Paint.Align.LEFT,
                        colorUp, 10);
                str_wid = str_wid + tmp + wid;
            }
            if (mdData.length > i) {
                sText = i >= bollDays-1 ? "MD:" + StockUtils.df2.format(mdData[i]) : "MD:--";
                tmp = StockUtils.setText(context, sText, xScreen + str_wid, yScreen, canvas, Paint.Align.LEFT,
                        colorMd, 10);
                str_wid = str_wid + tmp + wid;
            }
            if (downData.length > i) {
                sText = i >= bollDays-1 ? "LOW:" + StockUtils.df2.format(downData[i]) : "LOW:--";
                tmp = StockUtils.setText(context, sText, xScreen + str_wid, yScreen, canvas, Paint.Align.LEFT,
                        colorDown, 10);
                str_wid = str_wid + tmp + wid;
            }
        }
    }

    /**
     * 画指示线的Y轴
     */
    public void drawIndicateLineText(Canvas canvas, float pY) {
        // Maps pY back to a value linearly, with minY at canvasHeight and maxY at canvasHeight -
        // downHeight; e.g. minY 10, maxY 20, downHeight 100 and pY 25 above the bottom give 0.25
        // of the range, which is 12.5. Touches outside the band return without drawing.
        float axisY = canvasHeight;
        float axisY_Start = canvasHeight - downHeight;

        if (pY > axisY || pY < axisY_Start) {
            return;
        }
        double price = maxY - minY;
        double tmp = (axisY - pY) / (axisY - axisY_Start);
        double indicatePrice = price * tmp + minY;
        String sY = StockUtils.df2.format(indicatePrice);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(StockUtils.sp2px(context, 10f));
        Paint.FontMetrics fm = paint.getFontMetrics();
        float fWid = paint.measureText(sY);
        // The box is the font's ascent-to-descent height rounded up plus 10px, centred on pY and
        // as wide as the text plus 6dp.
        float fHi = (float) (Math.ceil(fm.descent - fm.ascent) + 10);
        float pTop = pY - (fHi / 2);
        float pRight = fWid + StockUtils.dip2px(context, 6);
        float pBottom = pY + (fHi / 2);

        // Clamps the box into the band: it moves up if it passes the bottom, then down if it
        // passes the top, so the top wins when the box is taller than the band.
        if (pBottom > axisY) {
            pTop = axisY - fHi;
            pBottom = axisY;
        }
        if (pTop < axisY_Start) {
            pTop = axisY_Start;
            pBottom = pTop + fHi;
        }
        drawRect(0, pTop, pRight, pBottom, canvas, Paint.Style.FILL, StockUtils.sp2px(context, 1), context.getResources().getColor(R.color.stock_chart_bg));
        drawRect(0, pTop, pRight, pBottom, canvas, Paint.Style.STROKE, StockUtils.sp2px(context, 1), Color.WHITE);
        setText(sY, StockUtils.dip2px(context, 3), pTop + fHi * 3 / 4, canvas, Paint.Align.LEFT,
                context.getResources().getColor(R.color.stock_chart_white), 10);
    }


    /**
     * Builds a new Paint on each call, so no state carries over between rectangles.
     */
    protected void drawRect(float left, float top, float right, float bottom, Canvas canvas, Paint.Style style, int strokeWidth, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1);
        paint.setTextSize(StockUtils.sp2px(context, 1));
        paint.setPathEffect(null);

        paint.setStyle(style);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        canvas.drawRect(left, top, right, bottom, paint);
    }

    protected void setText(String content, float x, float y, Canvas canvas, Paint.Align align, int color, int fontSize) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(StockUtils.sp2px(context, fontSize));
        paint.setColor(color);
        paint.setTextAlign(align);
        canvas.drawText(content, x, y, paint);
    }

    /**
     * The bottom edge kLCanvasHeight + centerHeight + downHeight holds minY, and maxY sits
     * downHeight above it; e.g. 300, 20 and 100 with a range of 10 to 20 put 15 at 420 - 50 = 370.
     * A zero range puts every value on the bottom edge, and results are capped at canvasHeight.
     */
    private double getAxisY(double price) {
        double diff = price - this.minY;
        double range = this.maxY - this.minY;
        double y = (float) ((kLCanvasHeight + centerHeight + this.downHeight) - (range == 0 ? 0 : (this.downHeight * diff) / range));

        if (y < 0) y = this.minY;
        if (y > canvasHeight) y = canvasHeight;

        return y;
    }
}
