/*
 * Draws the KDJ indicator in the lower pane of a K-line chart. initData takes the full candle
 * list, the visible slice and the pane geometry. It computes K, D and J over the whole list
 * through StockAverageUtils, then scans only the visible window, which starts at offsetCount, for
 * the vertical range. drawKdj draws one segment per line per call, joining the point at index i +
 * j to the y saved from the previous call in yKPre, yDPre and yJPre. The crosshair methods reuse
 * the same arrays and range to print the values at a touched index or height. initData has to run
 * before any draw call, because until then the arrays are null and the range is unset.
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

public class KLineDownKdj {

    private Context context;
    //k线的数据
    private List<KLineInfo> kLineModelList = new ArrayList<>();
    //显示在屏幕上的数据
    private List<KLineInfo> showKLineModelList = new ArrayList<>();
    /**
     * Per-candle K, D and J values, indexed the same way as kLineModelList, so index n belongs to
     * candle n of the full list.
     */
    private double[] kData = null;
    private double[] dData = null;
    private double[] jData = null;
    /**
     * Holds the three arrays under the keys "1", "2" and "3" (K, D, J). initData sets it back to
     * null, so every init recomputes the arrays instead of reusing old ones.
     */
    private Map<String, double[]> kdjMap = null;
    //左侧Y轴最大值，最小值
    private double maxY = 100, minY = 0;
    //偏移量-主要是用来显示第一根
    private int offsetCount;
    //画布宽高
    protected float canvasWidth, canvasHeight;
    //k线图中间的间距
    private float centerHeight;
    //KDJ 指标参数
    private int KdjParam1 = 9, KdjParam2 = 3, KdjParam3 = 3;
    //颜色
    private int colorK, colorD, colorJ;
    //k线图画布的高度
    private float kLCanvasHeight;

    /**
     * Pixel height of the indicator pane; getAxisY spreads minY..maxY over this height.
     */
    private float downHeight;

    /**
     * 初始化KDJ指标
     *
     * @param context
     */
    public void initData(Context context, List<KLineInfo> kLineModelList, List<KLineInfo> showKLineModelList, int offsetCount,
                         float canvasWidth, float canvasHeight, float kLCanvasHeight, float downHeight, float centerHeight) {
        this.context = context;
        this.kLineModelList = kLineModelList;
        this.showKLineModelList = showKLineModelList;
        this.offsetCount = offsetCount;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        this.kLCanvasHeight = kLCanvasHeight;
        this.downHeight = downHeight;
        this.centerHeight = centerHeight;
        colorK = context.getResources().getColor(R.color.stock_kdj_chart_k);
        colorD = context.getResources().getColor(R.color.stock_kdj_chart_d);
        colorJ = context.getResources().getColor(R.color.stock_kdj_chart_j);
        // Clearing the cache makes initKdjData recompute for the new list. Zeroing the previous y
        // values makes the next drawKdj call only record its points, without joining them to the
        // old data.
        kdjMap = null;
        yKPre = 0;
        yDPre = 0;
        yJPre = 0;
        // If the visible list is empty, setAxisYMaxAndMin returns at once and both bounds stay 0.
        maxY = 0;
        minY = 0;
        //初始化kdj数据
        initKdjData();
        //显示可见数据范围内的k,d,j最大/最小值
        setAxisYMaxAndMin();
    }

    /**
     * 初始化KDJ数据
     */
    private void initKdjData() {
        // Reuses cached arrays when the map is set; after initData it is always null, so the else
        // branch runs.
        if (kdjMap != null) {
            kData = kdjMap.get("1");
            dData = kdjMap.get("2");
            jData = kdjMap.get("3");
        } else {
            kData = new double[kLineModelList.size()];
            dData = new double[kLineModelList.size()];
            jData = new double[kLineModelList.size()];
            // The arrays are sized to the full list rather than the visible slice, so drawKdj can
            // index them directly with i + j.
            StockAverageUtils.calcKdjData(kLineModelList, kData, dData, jData, KdjParam1, KdjParam2, KdjParam3);
            kdjMap = new HashMap<>();
            kdjMap.put("1", kData);
            kdjMap.put("2", dData);
            kdjMap.put("3", jData);
        }
    }

    /**
     * 设置坐标系连续Y轴最大和最小值
     */
    private void setAxisYMaxAndMin() {
        if (showKLineModelList.size() == 0) return;
        // Seeds both bounds with the first visible K value instead of 0, so a range such as 40..80
        // is not stretched down to 0. If K is too short to reach offsetCount, the seeds stay 0.
        if (kData.length > offsetCount) {
            minY = kData[offsetCount];
            maxY = kData[offsetCount];
        }
        // i counts visible positions; the helpers add offsetCount, so visible position i reads
        // full index i + offsetCount.
        for (int i = 0; i < showKLineModelList.size(); i++) {
            minY = getMinKL(i, kData, minY);
            minY = getMinKL(i, dData, minY);
            minY = getMinKL(i, jData, minY);
            maxY = getMaxKL(i, kData, maxY);
            maxY = getMaxKL(i, dData, maxY);
            maxY = getMaxKL(i, jData, maxY);
        }
        // 这种情况出现在kdj指标中，K,D,J 三条线的数值一样
        if (minY == maxY) {
            // Widens a flat range by 10% of its size each way (1 when it is 0) so the scale gets
            // height. For example, 50 and 50 become 45 and 55.
            double pad = minY == 0 ? 1 : Math.abs(minY) * 0.1;
            minY = minY - pad;
            maxY = maxY + pad;
        }
    }

    /**
     * Returns mData[i + offsetCount] when that value is not above minKL, otherwise minKL. When the
     * array is null or too short it returns minKL unchanged, so a missing series never narrows the
     * range.
     */
    private double getMinKL(int i, double[] mData, double minKL) {
        if (mData != null && mData.length > i + offsetCount) {
            if (!(minKL < mData[i + offsetCount])) {
                minKL = mData[i + offsetCount];
            }
        }
        return minKL;//可能有正负
    }

    /**
     * Mirror of getMinKL: keeps the larger of maxKL and mData[i + offsetCount], and leaves maxKL
     * unchanged when the index is out of reach.
     */
    private double getMaxKL(int i, double[] mData, double maxKL) {
        if (mData != null && mData.length > i + offsetCount) {
            if (!(maxKL > mData[i + offsetCount])) {
                maxKL = mData[i + offsetCount];
            }
        }
        return maxKL;//可能有正负
    }

    /********************
     * 画指标
     **********************/
    private float yKPre = 0, yDPre = 0, yJPre = 0;

    /**
     * 画指标
     *
     * @param i      下标
     * @param j      偏移量
     * @param canvas
     * @param paint
     * @param startX
     * @param stopX
     * @param isDraw
     */
    public void drawKdj(int i, int j, Canvas canvas, Paint paint, float startX, float stopX,
                        boolean isDraw, boolean isSaveBitmap) {
        // num is the index into the full list and the K, D and J arrays.
        int num = i + j;
        if (num >= 0 && num < kLineModelList.size()) {
            if (kData.length > num) {
                float yk = (float) getAxisY(kData[num]);
                // A stored y of 0 counts as "no previous point". The first call after initData
                // only records yk, and each later call draws from (startX, yKPre) to (stopX, yk).
                if (yKPre > 0) {
                    paint.setColor(colorK);
                    canvas.drawLine(startX, yKPre, stopX, yk, paint);
                }
                yKPre = yk;
            }
            if (dData.length > num) {
                float yd = (float) getAxisY(dData[num]);
                if (yDPre > 0) {
                    paint.setColor(colorD);
                    canvas.drawLine(startX, yDPre, stopX, yd, paint);
                }
                yDPre = yd;
            }
            if (jData.length > num) {
                float yj = (float) getAxisY(jData[num]);
                if (yJPre > 0) {
                    paint.setColor(colorJ);
                    canvas.drawLine(startX, yJPre, stopX, yj, paint);
                }
                yJPre = yj;
            }
            // The left-hand caption is drawn only when the caller passes isDraw and is not
            // rendering into a saved bitmap.
            if (isDraw && !isSaveBitmap) {//说明是循环到最后一条要画文字
                drawDefaultKdjText(canvas);//默认的最左侧的KDJ文字描述
            }
        }
    }

    /**
     * 画默认的最左侧的KDJ文字描述
     *
     * @param canvas
     */
    private void drawDefaultKdjText(Canvas canvas) {
        float startX = StockUtils.dip2px(context, 3) + 0;
        // The text baseline sits 13dp below the top of the lower pane, which begins at
        // kLCanvasHeight + centerHeight.
        float y = kLCanvasHeight + centerHeight + StockUtils.dip2px(context, 13);
        // Shows the parameters, then the current top of the scale, formatted with StockUtils.df2.
        String text = "KDJ(" + KdjParam1 + ", " + KdjParam2 + ", " + KdjParam3 +
                ")  " + StockUtils.df2.format(maxY);//记录完整的字符串
        StockUtils.setText(context, text, startX, y, canvas, Paint.Align.LEFT, Color.WHITE, 10);
    }

    /**
     * 画十字线触发的KDJ文字描述
     *
     * @param posIndex
     * @param canvas
     */
    public void drawIndicateLineKdjText(int posIndex, Canvas canvas) {
        if (posIndex >= 0 && posIndex < kLineModelList.size()) {
            float startX = StockUtils.dip2px(context, 3);
            float y = kLCanvasHeight + centerHeight + StockUtils.dip2px(context, 13);
            float margin = StockUtils.dip2px(context, 5);
            String name = "KDJ(" + KdjParam1 + "," + KdjParam2 + "," + KdjParam3 + ")";
            // StockUtils.setText returns the width it drew. Each label moves startX past the
            // previous one plus a 5dp margin, so K, D and J sit side by side.
            float nameLen = StockUtils.setText(context, name, startX, y, canvas, Paint.Align.LEFT, Color.WHITE, 10);
            startX += nameLen;
            if (kData.length > posIndex) {
                String K = "K:" + StockUtils.df2.format(kData[posIndex]);
                float kLen = StockUtils.setText(context, K, startX + margin, y, canvas, Paint.Align.LEFT, colorK, 10);
                startX += margin + kLen;
            }
            if (jData.length > posIndex) {
                String D = "D:" + StockUtils.df2.format(dData[posIndex]);
                float dLen = StockUtils.setText(context, D, startX + margin, y, canvas, Paint.Align.LEFT, colorD, 10);
                startX += margin + dLen;
            }
            if (dData.length > posIndex) {
                String J = "J:" + StockUtils.df2.format(jData[posIndex]);
                StockUtils.setText(context, J, startX + margin, y, canvas, Paint.Align.LEFT, colorJ, 10);
            }
        }
    }

    /**
     * 画十字线左侧description
     *
     * @param canvas
     * @param posY
     */
    public void drawIndicateLineText(Canvas canvas, float posY) {
        // The pane runs from canvasHeight - downHeight at the top to canvasHeight at the bottom;
        // touches outside it draw nothing.
        float max = canvasHeight;
        float min = canvasHeight - downHeight;
        //是否超出坐标系Y轴最大最小范围
        if (posY > max || posY < min) return;
        //超出屏幕范围以外的部分不显示，只显示坐标系Y轴最大、最小值范围内的数据
        //按屏幕缩放Y轴的比例计算出数值
        double s = (max - posY) / (max - min);
        double yV = (s * (maxY - minY)) + minY;//得出实际坐标系里的数值
        String yValue = StockUtils.df2.format(yV);
        Paint tp = new Paint(Paint.ANTI_ALIAS_FLAG);
        tp.setTextSize(StockUtils.sp2px(context, 10));
        Paint.FontMetrics fm = tp.getFontMetrics();
        float tw = tp.measureText(yValue);
        float padding = 5;
        // th is the text height rounded up, plus 5 px of padding above and below.
        float th = (float) (Math.ceil(fm.descent - fm.ascent) + padding * 2);
        float startY = posY - th / 2;//以触屏Y为中心
        float endX = tw + StockUtils.dip2px(context, 6);//y轴左侧预留
        float endY = posY + th / 2;
        //边界控制
        if (endY > max) {
            startY = max - th;
            endY = max;
        }
        if (startY < min) {
            startY = min;
            endY = startY + th;
        }
        //画背景
        drawRect(0, startY, endX, endY, canvas, Paint.Style.FILL,
                StockUtils.sp2px(context, 1), context.getResources().getColor(R.color.stock_chart_bg));
        //画边框
        drawRect(0, startY, endX, endY, canvas, Paint.Style.STROKE,
                StockUtils.sp2px(context, 1), Color.WHITE);
        //画数值
        setText(yValue, StockUtils.dip2px(context, 3), startY + th * 3 / 4,
                canvas, Paint.Align.LEFT, context.getResources().getColor(R.color.stock_chart_white), 10);
    }

    /**
     * 画矩形
     *
     * @param canvas
     * @param style
     * @param color
     */
    protected void drawRect(float startX, float startY, float stopX, float stopY, Canvas canvas,
                            Paint.Style style, int strokeWidth, int color) {
        // Builds a new Paint on each call. The later setStrokeWidth(strokeWidth) overrides the
        // earlier width of 1.
        Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setStrokeWidth(1);
        rectPaint.setTextSize(StockUtils.sp2px(context, 1));
        rectPaint.setPathEffect(null);
        rectPaint.setStyle(style);
        rectPaint.setStrokeWidth(strokeWidth);
        rectPaint.setColor(color);
        canvas.drawRect(startX, startY, stopX, stopY, rectPaint);
    }

    /**
     * 设置文字
     *
     * @param canvas
     */
    protected void setText(String text, float startX, float endY, Canvas canvas,
                           Paint.Align align, int color, int textSize) {
        // textSize is in sp and is turned into pixels through StockUtils.sp2px before drawing.
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(StockUtils.sp2px(context, textSize));
        textPaint.setColor(color);
        textPaint.setTextAlign(align);//align位置
        canvas.drawText(text, startX, endY, textPaint);
    }

    /**
     * Y轴点SET
     *
     * @param v
     * @return
     */
    private double getAxisY(double v) {
        //下方指标算法
        double y = (float) (kLCanvasHeight + centerHeight + downHeight - (downHeight * (v - minY) / (maxY - minY)));
        // y is now a pixel row: minY lands on the pane bottom (kLCanvasHeight + centerHeight +
        // downHeight) and maxY on its top. For example, with heights 600, 20 and 200 and a range
        // of 0..100, v = 25 gives 820 - 50 = 770.
        y = y < 0 ? minY : y;
        // A row below the canvas bottom is pulled back to canvasHeight.
        y = y > canvasHeight ? canvasHeight : y;
        return y;
    }

}
