/*
 * Draws the MACD indicator in the lower pane of a K-line chart: histogram bars plus DIFF and DEA
 * lines. initData stores the candle lists and pane geometry and computes the three series over the
 * whole list with StockAverageUtils.calcMacdData. It then widens a range that starts at 0..0 to
 * cover every visible value. drawMacd draws one vertical bar per call from the zero row.
 * drawDiffDea draws one segment per line per call, joined to the y saved from its previous call.
 * The crosshair methods print values at a touched index or height. initData must come first,
 * because the arrays are null until it runs.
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

public class KLineDownMacd {

    private Context context;
    //k线的数据
    private List<KLineInfo> kLineModelList = new ArrayList<>();
    //显示在屏幕上的数据
    private List<KLineInfo> showKLineModelList = new ArrayList<>();
    /**
     * The histogram, DIFF and DEA values, each indexed like kLineModelList.
     */
    private double[] macdData = null;
    private double[] diffData = null;
    private double[] deaData = null;
    /**
     * Caches the arrays under the keys "1", "2" and "3"; initData clears it, so every init
     * recomputes.
     */
    private Map<String, double[]> macdMap = null;
    //左侧Y轴最大值，最小值
    private double maxY = 0, minY = 0;
    //偏移量-主要是用来显示第一根
    private int offsetCount;
    //画布宽高
    protected float canvasWidth, canvasHeight;
    //k线图中间的间距
    private float centerHeight;
    //MACD 指标参数
    private int param1 = 12, param2 = 26, param3 = 9;
    //颜色
    private int colorMacdRed, colorMacdGreen, colorDiff, colorDea;
    //k线图画布的高度
    private float kLCanvasHeight;

    /**
     * Pixel height of the indicator pane; getAxisY maps minY..maxY onto it.
     */
    private float downHeight;

    /**
     * 初始化MACD指标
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
        colorMacdRed = context.getResources().getColor(R.color.stock_chart_red);
        colorMacdGreen = context.getResources().getColor(R.color.stock_chart_green);
        colorDiff = context.getResources().getColor(R.color.stock_macd_chart_diff);
        colorDea = context.getResources().getColor(R.color.stock_macd_chart_dea);
        // Clearing the cache and both previous y values makes the next drawDiffDea call start new
        // lines instead of joining them to old data.
        macdMap = null;
        yDiffPre = 0;
        yDeaPre = 0;
        // Both bounds start at 0 and setAxisYMaxAndMin does not reseed them, so the range always
        // contains 0, the base of the bars. For example, visible values 0.5..2 give a range of
        // 0..2.
        maxY = 0;
        minY = 0;
        //初始化Macd数据
        initMacdPath();
        //显示可见数据范围内的最大/最小值
        setAxisYMaxAndMin();
    }

    /**
     * 初始化Macd数据
     */
    private void initMacdPath() {
        // Reads the cached arrays when the map is set; after initData it is null, so they are
        // recomputed.
        if (macdMap != null) {
            macdData = macdMap.get("1");
            diffData = macdMap.get("2");
            deaData = macdMap.get("3");
        } else {
            macdData = new double[kLineModelList.size()];
            diffData = new double[kLineModelList.size()];
            deaData = new double[kLineModelList.size()];
            // Uses fixed periods 12, 26 and 9 over the full list, so each array index matches a
            // candle index.
            StockAverageUtils.calcMacdData(kLineModelList, macdData, diffData, deaData, param1, param2, param3);
            macdMap = new HashMap<>();
            macdMap.put("1", macdData);
            macdMap.put("2", diffData);
            macdMap.put("3", deaData);
        }
    }

    /**
     * 设置坐标系连续Y轴最大和最小值
     */
    private void setAxisYMaxAndMin() {
        if (showKLineModelList.size() == 0) return;
        // Visible position i reads index i + offsetCount in each series, through the helpers.
        for (int i = 0; i < showKLineModelList.size(); i++) {
            minY = getMinKL(i, macdData, minY);
            minY = getMinKL(i, diffData, minY);
            minY = getMinKL(i, deaData, minY);
            maxY = getMaxKL(i, macdData, maxY);
            maxY = getMaxKL(i, diffData, maxY);
            maxY = getMaxKL(i, deaData, maxY);
        }
        // 这种情况出现在Macd指标中，macd数值一样
        if (minY == maxY) {
            // A flat range, such as all zeros, becomes -1..1, so the scale has height.
            minY = minY - 1;
            maxY = maxY + 1;
        }
    }

    /**
     * Keeps the smaller of minKL and mData[i + offsetCount]. A null or too-short array leaves
     * minKL as it was.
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
     * Keeps the larger of maxKL and mData[i + offsetCount], and returns maxKL unchanged when the
     * index is out of reach.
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

    /**
     * 画MAcd
     */
    public void drawMacd(int i, int j, Canvas canvas, Paint paint, float startX, float endX) {
        // num is the full-list index of the candle being drawn.
        int num = i + j;
        if (num >= 0 && num < kLineModelList.size()) {
            if (macdData.length > num) {
                // startY is the pixel row of value 0, so bars grow up or down from one shared
                // baseline. For example, with a range of -1..1, 0 maps to the middle of the pane.
                float startY = (float) getAxisY(0);
                float endY = (float) getAxisY(macdData[num]);
                // The bar is drawn as a vertical line through the middle of the candle slot.
                float xc = (endX - startX) / 2 + startX;
                // Only strictly positive values are red; zero and negative values use the green
                // colour.
                if (macdData[num] > 0) {//大于0 红
                    paint.setColor(colorMacdRed);
                } else {
                    paint.setColor(colorMacdGreen);
                }
                canvas.drawLine(xc, startY, xc, endY, paint);
            }
        }
    }

    /**
     * 记录上次画画线的点数据
     */
    private float yDiffPre = 0, yDeaPre = 0;

    /**
     * 画DIFF和DEA线
     */
    public void drawDiffDea(int i, int j, Canvas canvas, Paint paint, float startX, float stopX,
                            boolean isDraw, boolean isSaveBitmap) {
        int num = i + j;
        if (num >= 0 && num < kLineModelList.size()) {
            if (diffData.length > num) {
                float yDiff = (float) getAxisY(diffData[num]);
                // The first call after initData finds 0 stored and only records yDiff; later calls
                // join each point to the one before.
                if (yDiffPre > 0) {//有上一个点时才连线
                    paint.setColor(colorDiff);
                    canvas.drawLine(startX, yDiffPre, stopX, yDiff, paint);
                }
                yDiffPre = yDiff;
            }
            if (deaData.length > num) {
                float yDea = (float) getAxisY(deaData[num]);
                if (yDeaPre > 0) {//有上一个点时才连线
                    paint.setColor(colorDea);
                    canvas.drawLine(startX, yDeaPre, stopX, yDea, paint);
                }
                yDeaPre = yDea;
            }
            //循环到最后以后显示文字
            if (isDraw && !isSaveBitmap) {//说明是循环到最后一条要画文字
                drawDefaultMacdText(canvas);//默认的最左侧的Macd文字描述
            }
        }
    }

    /**
     * 画默认的最左侧的MACD文字描述
     */
    private void drawDefaultMacdText(Canvas canvas) {
        float startX = StockUtils.dip2px(context, 3) + 0;
        // The baseline sits 13dp below the top of the lower pane.
        float y = kLCanvasHeight + centerHeight + StockUtils.dip2px(context, 13);
        // The parameters print in the order param3, param1, param2, which gives "MACD(9, 12, 26)",
        // followed by the top of the scale.
        String text = "MACD(" + param3 + ", " + param1 + ", " + param2 +
                ")  " + StockUtils.df2.format(maxY);//记录完整的字符串
        StockUtils.setText(context, text, startX, y, canvas, Paint.Align.LEFT, Color.WHITE, 10);
    }

    /**
     * 画十字线触发的MACD文字描述
     *
     * @param posIndex
     * @param canvas
     */
    public void drawIndicateLineMacdText(int posIndex, Canvas canvas) {
        if (posIndex >= 0 && posIndex < kLineModelList.size()) {
            float startX = StockUtils.dip2px(context, 3);
            float y = kLCanvasHeight + centerHeight + StockUtils.dip2px(context, 13);
            float margin = StockUtils.dip2px(context, 5);
            String name = "MACD(" + param3 + ", " + param1 + ", " + param2 + ")";
            // Each label starts past the width returned for the previous one, plus a 5dp margin.
            float nameLen = StockUtils.setText(context, name, startX, y, canvas, Paint.Align.LEFT, Color.WHITE, 10);
            startX += nameLen;
            if (macdData.length > posIndex) {
                String macd = "MACD:" + StockUtils.df2.format(macdData[posIndex]);
                // The histogram value is printed in the DIFF colour.
                float macdLen = StockUtils.setText(context, macd, startX + margin, y, canvas, Paint.Align.LEFT, colorDiff, 10);
                startX += margin + macdLen;
            }
            if (deaData.length > posIndex) {
                String diff = "DIFF:" + StockUtils.df2.format(diffData[posIndex]);
                float DIFFLen = StockUtils.setText(context, diff, startX + margin, y, canvas, Paint.Align.LEFT, colorDiff, 10);
                startX += margin + DIFFLen;
            }
            if (diffData.length > posIndex) {
                String dea = "DEA:" + StockUtils.df2.format(deaData[posIndex]);
                StockUtils.setText(context, dea, startX + margin, y, canvas, Paint.Align.LEFT, colorDea, 10);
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
        float max = canvasHeight;
        // The pane spans from canvasHeight - downHeight to canvasHeight; touches outside it draw
        // nothing.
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
        // The text height is rounded up, with 5 px padding on each side.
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
        // Builds a fresh Paint per call; the stroke width passed in replaces the earlier value of
        // 1.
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
        // The size is given in sp and is converted through StockUtils.sp2px.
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
        // y is now a pixel row, with minY at the pane bottom (kLCanvasHeight + centerHeight +
        // downHeight) and maxY at its top. For example, with heights 600, 20 and 200 and a range
        // of -1..1, v = 0 gives 820 - 100 = 720.
        y = y < 0 ? minY : y;
        // A row past the canvas bottom is pulled back to canvasHeight.
        y = y > canvasHeight ? canvasHeight : y;
        return y;
    }

}
