/*
 * Draws an intraday time-share chart. The upper two thirds hold the price and average-price lines,
 * then comes a gap, and below it a volume area with one bar per entry. setKLineModelList stores
 * the entries and the previous close, then calls setKLMaxAndMin, whose price and volume bounds
 * every later coordinate mapping depends on. onDraw paints the grid and axis labels first, which
 * also records the top and bottom percentage changes, then drawTimeLine plots the entries and,
 * when shown, the crosshair and its value boxes. A long press turns the crosshair on, dragging
 * moves it, and lifting the finger schedules it to vanish after two seconds; each redraw reports
 * the indicator state and the entry under it to the click listener.
 */
package com.renrotix.app.view.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.renrotix.app.R;
import com.renrotix.app.entity.KLineInfo;
import com.renrotix.app.entity.StockInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时图（针对股票）
 */
public class TimeShareChartView extends BaseKLineView {
    private float xAxisOffset;          //x轴坐标偏移量
    private float borderWidth;          //边框线宽
    private float spaceHeight;          //价格图与成交量图之间的间隔
    /**
     * The width is split into this many equal slots however many entries arrive; entry i is drawn
     * i slots to the right of xAxisOffset.
     */
    private int dotCount = 240;         //分时图上固定点个数（间隔点数）
    /**
     * Set in onSizeChanged as timeCanvasWidth / dotCount, so a 720 px wide drawing area gives 3 px
     * per slot; it stays 0 until the first size change.
     */
    private float dotWidth = 0;         //每个点占的宽度

    /**
     * Time labels that drawAllYLine draws under the price area at the left edge, the middle and
     * the right edge.
     */
    private String openTime = "9:30";
    private String leisureTime = "11:30";
    private String closeTime = "15:00";

    public ITimeShareClickListener mOnClickSurfaceListener;          //点击回调
    public ITimeShareGestureListener timeShareGestureCallBack;          //手势变化回调

    /**
     * Price bounds computed by setKLMaxAndMin and made symmetric around lastClosePrice; both stay
     * 0 until data arrives, and that keeps the price axis labels from being drawn.
     */
    private float yMaxPrice = 0;    //Y轴最大值
    private float yMinPrice = 0;    //Y轴最小值
    /**
     * drawAllXLine writes these on each draw as the percentage change at the top and bottom grid
     * lines, and drawIndicateLineText reads them to interpolate the crosshair percentage, so the
     * grid must be drawn before the time line.
     */
    private float yMaxRatio = 0;    //作用于 "指示线" 有用
    private float yMinRatio = 0;    //作用于 "指示线" 有用

    /**
     * Volume bounds; setKLMaxAndMin resets minFT to 0, so bars and the crosshair volume are scaled
     * from zero up to maxFT.
     */
    private float maxFT = 0;//成交量图最大的值
    private float minFT = 0;//成交量图最小的值

    private int RTPriceLineColor = 0xFF047CC6;
    private int RTAveragePriceLineColor = 0xFFE9409F;

    /**
     * Holds the list reference passed to setKLineModelList; an entry's x position is its index
     * times dotWidth.
     */
    private List<KLineInfo> kLineModelList = new ArrayList<>();     //分时列表数据

    public TimeShareChartView(Context context) {
        super(context);
        initView();
    }

    public TimeShareChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TimeShareChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化控件
     */
    protected void initView() {
        Log.i("TimeShareChartView", "初始化开始");
        xAxisOffset = 0;
        borderWidth = dip2px(1);
        spaceHeight = dip2px(20);       //默认间隔20dp
        // Replaces the field's default average-line color with the resource color.
        RTAveragePriceLineColor = mContext.getResources().getColor(R.color.stock_chart_time_average);

        // Every drawing step shares this one paint, so each step sets its own color, stroke width
        // and path effect before it draws.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//初始化画笔
        mPaint.setStrokeWidth(borderWidth);//设置画笔的宽度
        mPaint.setStyle(Paint.Style.STROKE);//描边风格

        initGestureListener();
        Log.i("TimeShareChartView", "初始化结束");
    }

    /**
     * @Description: 设置手势监听
     */
    protected void initGestureListener() {
        // The detector gets every event this listener does not consume, and its onLongPress is the
        // only place the crosshair gets switched on.
        final GestureDetector mGestureDetector = new GestureDetector(mContext, new GestureListener());
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dragging only moves a crosshair that is already visible. x values left of the
                // chart, or at or past lastX (the x of the last plotted entry from the previous
                // draw), are ignored, so the line stays over the data.
                if (event.getAction() == MotionEvent.ACTION_MOVE && isShowIndicateLine) {
                    float curX = event.getX();
                    if (curX >= xAxisOffset && curX < lastX) {
                        isShowIndicateLine = true;
                        touchX = curX;
                        touchY = event.getY();
                        invalidate();
                    }
                }

                // A new touch hides the crosshair unless a long press is still marked active.
                if (event.getAction() == MotionEvent.ACTION_DOWN && !isLongPress) {
                    isShowIndicateLine = false;
                }

                // On lift, the gesture callback learns whether the crosshair is still showing;
                // after a long press, the flag is cleared, the hide is scheduled and the event is
                // consumed without reaching the detector.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (timeShareGestureCallBack != null) {
                        timeShareGestureCallBack.onTimeShareShowIndicateLine(isShowIndicateLine);
                    }
                    invalidate();
                    if (isLongPress) {
                        isLongPress = false;
                        disappearIndicateLine();
                        return true;
                    }
                }
                mGestureDetector.onTouchEvent(event);
                // Returning false leaves the event to the view's own onTouchEvent as well.
                return false;
            }
        });
    }

    /**
     * @Description: 指示线消失
     */
    private void disappearIndicateLine() {
        // The check runs after the delay, so a long press begun within those two seconds sets
        // isLongPress again and keeps the crosshair visible.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLongPress) {
                    isShowIndicateLine = false;
                    invalidate();
                }
            }
        }, 2000);//2秒后消失指示线
    }

    /**
     * 测量控件
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.i("TimeShareChartView", "onSizeChanged开始");
        canvasWidth = getWidth();
        canvasHeight = getHeight();

        // Example: a 320 px tall view with a 60 px gap gives the price area (320-60)*2/3 ≈ 173.3
        // px and leaves the volume area the remaining ≈ 86.7 px.
        timeCanvasHeight = (canvasHeight - spaceHeight) * 2 / 3;//价格坐标像素高度
        figureHeight = canvasHeight - timeCanvasHeight - spaceHeight;//成交量坐标像素高度
        timeCanvasWidth = canvasWidth - xAxisOffset;//像素宽度

        // Recomputed only on size changes, so drawTimeLine always steps by the width from the
        // latest layout.
        dotWidth = timeCanvasWidth / dotCount;      //计算每个固定点像素宽度
        Log.i("TimeShareChartView", "onSizeChanged结束");
    }

    /**
     * 绘制图案
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Log.i("TimeShareChartView", "onDraw开始");
        // Each frame repaints everything over white; both frames are stroked in the coordinate
        // color, and the grid lines go on top of them.
        canvas.drawColor(Color.WHITE);
        mPaint.setColor(colorCoordinates);

        //画坐标线
        canvas.drawRect(xAxisOffset, 0, canvasWidth, timeCanvasHeight, mPaint);
        // The second frame begins below the gap and ends at the bottom of the view.
        canvas.drawRect(xAxisOffset, timeCanvasHeight + spaceHeight, canvasWidth, canvasHeight, mPaint);

        // Must run before drawTimeLine, because it refreshes the yMaxRatio and yMinRatio that the
        // crosshair text uses.
        drawAllXLine(canvas);//画X轴线
        drawAllYLine(canvas);//画Y轴线

        drawTimeLine(canvas);
        Log.i("TimeShareChartView", "onDraw结束");
    }

    /**
     * @Description: 画X轴线
     */
    private void drawAllXLine(Canvas canvas) {
        //计算出价格每个格的值
        float p = 0;     //p: 价格线的间隔单位
        // Without a valid price range, p stays 0; the grid lines are still drawn, but every price
        // and percentage label below is skipped.
        if (yMinPrice != 0 && yMaxPrice > yMinPrice) {
            p = (yMaxPrice - yMinPrice) / 4;//均分四份
        }

        // Five levels sit at quarter heights, and only the three inner ones get lines because the
        // frame already covers the top and bottom.
        float t = timeCanvasHeight / 4;//Y轴线格数
        float y;        //Y轴
        mPaint.setStrokeWidth(dip2px(0.5f));
        for (int i = 0; i < 5; i++) {
            y = t * i;
            //画X轴线
            if (i < 4 && i > 0) {
                // The middle line is dashed. setKLMaxAndMin makes the range symmetric around the
                // previous close, so this level sits at that close.
                if (i == 2) {
                    //半虚线
                    mPaint.setColor(mContext.getResources().getColor(R.color.stock_chart_timer_0_light));
                    PathEffect effects1 = new DashPathEffect(new float[]{15, 15, 15, 15}, 1);
                    mPaint.setPathEffect(effects1);
                } else {
                    mPaint.setColor(0xFFDDDDDD);
                    mPaint.setPathEffect(null);
                }
                Path path = new Path();
                path.moveTo(xAxisOffset, y);
                path.lineTo(canvasWidth, y);
                canvas.drawPath(path, mPaint);

            }

            // Reset so the dash never carries over into the text or the following lines.
            mPaint.setPathEffect(null);

            // Distance of this level from the previous close, turned into a percentage below.
            // Example: close 10, yMaxPrice 10.5 and p 0.25 give 0.5 and 5.00% at the top, 0 at the
            // middle, and -0.5 and -5.00% at the bottom.
            float currentPrice = yMaxPrice - lastClosePrice - p * i;
            //计算相对昨收的涨幅（保留两位）
            float b = getTwoStepFloat(currentPrice * 100 / lastClosePrice);
            //画X轴Y上的首尾坐标值
            if (p != 0) {
                //--设置显示的颜色
                int textColor;
                // The color follows the sign of the change: grey at the close level, the rise
                // color above it and the fall color below it.
                if (b == 0) {
                    textColor = 0xFFAAAAAA;
                } else if (b > 0) {
                    textColor = colorRise;
                } else {
                    textColor = colorFall;
                }

                //-- 设置显示的位置
                if (i == 0) {
                    // The offsets keep text inside the area: the top label is pushed down under
                    // the frame, the bottom one is lifted above it, and the others sit just below
                    // their lines.
                    y += dip2px(10);
                } else if (i == 1) {
                    y += dip2px(3);
                } else if (i == 2) {
                    y += dip2px(3);
                } else if (i == 3) {
                    y += dip2px(3);
                } else if (i == 4) {
                    y -= dip2px(3);
                }

                // Prices appear only at the top, middle and bottom levels, divided by priceWeight
                // for display.
                if(i==0 || i==2 || i == 4){
                    //绘制价格
                    String strPrice = getTwoStep((yMaxPrice - p * i) / priceWeight);
                    setText(strPrice, xAxisOffset + dip2px(3), y, canvas, Paint.Align.LEFT, textColor, 10);
                }

                if (i == 0 || i == 4) {
                    //绘制百分比涨幅
                    if (lastClosePrice != 0) {
                        // The top and bottom percentages are saved for the crosshair and then
                        // drawn at the right edge; with a zero close, neither is updated or drawn.
                        if (i == 0) {
                            yMaxRatio = b;
                        } else if (i == 4) {
                            yMinRatio = b;
                        }

                        setText(getTwoStep(b) + "%", canvasWidth - dip2px(3), y, canvas, Paint.Align.RIGHT, textColor, 10);
                    }
                }
            }
        }

        //  成交量 图
        t = figureHeight / 2;//Y轴线格数
        float f;        //Y轴

        // Half the volume range. Only level 0 is labelled below, so p2 * i is zero there and the
        // text shows maxFT.
        float p2 = (maxFT - minFT) / 2;

        for (int i = 0; i < 3; i++) {
            f = t * i;
            f += timeCanvasHeight + spaceHeight;
            // Only the middle volume line is drawn, since the frame covers the top and bottom.
            if (i == 1) {
                //别删除：成交量中的轴线
                mPaint.setColor(0xFFDDDDDD);
                mPaint.setStrokeWidth(dip2px(0.5f));
                Path path = new Path();
                path.moveTo(xAxisOffset, f);
                path.lineTo(canvasWidth, f);
                canvas.drawPath(path, mPaint);
            }

            if (i == 0) {
                f += dip2px(10);
            } else if (i == 2) {
                f -= dip2px(3);
            }
            // An all-zero volume series leaves maxFT equal to minFT, so no volume label appears.
            if (maxFT > minFT) {//异常情况不画
                if (i == 0) {
                    String strFT;
                    // Above 1e10 the scale is 亿手, above 1e6 it is 万手; the /100 converts to 手.
                    // Example: 2.5e10 becomes 2.5亿手.
                    if (maxFT > 10000000000f) { // 亿手
                        strFT = getTwoStep((maxFT - p2 * i) / 100000000 / 100) + "亿手";
                    } else if (maxFT > 10000 * 100) {//万手
                        strFT = getTwoStep((maxFT - p2 * i) / 10000 / 100) + "万手";
                    } else {
                        strFT = getTwoStep((maxFT - p2 * i) / 100);
                    }
                    mPaint.setPathEffect(null);
                    setText(strFT, xAxisOffset + dip2px(3), f, canvas, Paint.Align.LEFT, 0xFFAAAAAA, 9);
                }
            }
        }
        mPaint.setPathEffect(null);
    }

    /**
     * @Description: 画Y轴线
     */
    private void drawAllYLine(Canvas canvas) {
        // Four equal columns across the drawing width; the inner lines are drawn in both areas, at
        // the same quarters the time labels use.
        float t = timeCanvasWidth / 4;//X轴线格数
        float x;        //X轴

        mPaint.setColor(colorCoordinates);
        //画Y轴线
        for (int i = 0; i < 5; i++) {
            x = t * i + xAxisOffset;
            //画Y轴线
            if (i < 4 && i > 0) {
                //价格区域的竖线
                mPaint.setColor(0xFFDDDDDD);
                mPaint.setStrokeWidth(dip2px(0.5f));
                Path path = new Path();
                path.moveTo(x, 0);
                path.lineTo(x, timeCanvasHeight);
                canvas.drawPath(path, mPaint);
                //成交量Y的坐标（0点起始到最大值）
                path.moveTo(x, timeCanvasHeight + spaceHeight);
                path.lineTo(x, timeCanvasHeight + spaceHeight + figureHeight);
                canvas.drawPath(path, mPaint);
            }

            //画时间刻度
            if (i == 0) {
                // Left, centered and right alignment keep the first and last time labels inside
                // the view edges; all three sit 13 dp below the price area, in the gap.
                setText(openTime, x, timeCanvasHeight + dip2px(13), canvas, Paint.Align.LEFT, 0xFF000000, 8);
            } else if (i == 2) {
                setText(leisureTime, x, timeCanvasHeight + dip2px(13), canvas, Paint.Align.CENTER, 0xFF000000, 8);
            } else if (i == 4) {
                setText(closeTime, x, timeCanvasHeight + dip2px(13), canvas, Paint.Align.RIGHT, 0xFF000000, 8);
            }
        }
        mPaint.setPathEffect(null);
    }

    /**
     * @Description: 画分时数据
     */
    private void drawTimeLine(Canvas canvas) {
        // Without entries, nothing is drawn here and the listener callback does not fire.
        if (kLineModelList.size() == 0) {
            return;
        }

        //lastX初始X轴
        lastX = xAxisOffset;
        //成交额累计
        double averagePrice = 0;
        // averagePrice sums getAmount and turnVolTotal sums getTurnoverVol over the entries seen
        // so far; their ratio is the fallback average used below.
        double turnVolTotal = 0;
        // Stays 0 when no entry's x span contains touchX, so the crosshair text and the callback
        // then use the first entry.
        int indicateLineIndex = 0;
        float lastAverageY = 0.0f;
        float lastY = 0.0f;
        double lastKLineNewPrice = 0.0f;

        for (int i = 0; i < kLineModelList.size(); i++) {
            KLineInfo tempKLineModel = kLineModelList.get(i);

            // The first entry only sets the starting point at xAxisOffset; lines begin from the
            // second entry.
            if (i == 0) {
                lastKLineNewPrice = tempKLineModel.getNewPrice();
                lastY = getCutoffTimeY(lastKLineNewPrice);
                lastAverageY = getCutoffTimeY(tempKLineModel.getAvgPx());
            }

            float nextX = lastX;
            float averageY = 0.0f;
            double kLineNewPrice = tempKLineModel.getNewPrice();
            double kLineAvgPrice = tempKLineModel.getAvgPx();
            averagePrice = averagePrice + tempKLineModel.getAmount();
            turnVolTotal = turnVolTotal + tempKLineModel.getTurnoverVol();

            // Each later entry moves one slot right and draws the price segment from the previous
            // point, using the stroke width the previous volume bar left on the paint.
            if (i > 0) {
                nextX = lastX + dotWidth;

                mPaint.setColor(RTPriceLineColor);

                float nextY = getCutoffTimeY(kLineNewPrice);
                // 绘制当前分钟的时间线
                canvas.drawLine(lastX, lastY, nextX, nextY, mPaint);
                // 绘制当前分钟的柱状线
                mPaint.setAlpha(8);
                // Calling setAlpha after setColor makes this fill line, from the previous price
                // point down to the area bottom, nearly transparent; the next setColor call
                // restores alpha from its own color.
                canvas.drawLine(nextX, lastY, nextX, timeCanvasHeight + (0), mPaint);

                //计算价格平均线、手价平均线
                if (kLineAvgPrice == 0 && turnVolTotal != 0) {
                    // Example: with priceWeight 100, summed amount 50000 and summed volume 5000,
                    // the fallback average is round(50000*100/5000) = 1000.
                    kLineAvgPrice = Math.round(averagePrice * priceWeight / turnVolTotal);
                }

                //绘制均价线，没有均价时由成交额与成交量计算而来
                if (kLineAvgPrice > 0) {
                    //画均线价格的线
                    averageY = getCutoffTimeY(kLineAvgPrice);

                    // A y at or above the top edge, including the 0 left behind by an entry with
                    // no average, skips the segment and leaves a gap in the average line.
                    if (lastAverageY > 0 && averageY > 0) {
                        mPaint.setColor(RTAveragePriceLineColor);
                        canvas.drawLine(lastX, lastAverageY, nextX, averageY, mPaint);
                    }
                }

            }

            //绘制成交量
            //-- 设置画笔的颜色
            if (i == 0) {
                // The first bar is colored against the previous close; later bars are colored
                // against the prior entry's price.
                if (kLineNewPrice >= lastClosePrice) {
                    mPaint.setColor(colorRise);
                } else {
                    mPaint.setColor(colorFall);
                }
            } else {
                if (kLineNewPrice >= lastKLineNewPrice) {
                    mPaint.setColor(colorRise);
                } else {
                    mPaint.setColor(colorFall);
                }
            }
            //--线条的宽度
            mPaint.setStrokeWidth(dotWidth * 2 / 3);
            //--绘制成交量线段
            canvas.drawLine(nextX, canvasHeight, nextX, getCutoffFTY(tempKLineModel.getTurnoverVol()), mPaint);

            //画指示线
            if (isShowIndicateLine && touchX >= lastX && touchX <= nextX) {
                // The first entry's span is the single point xAxisOffset, and later spans run from
                // the previous x to this one; on a shared boundary the later entry wins.
                indicateLineIndex = i;
            }

            // The first entry keeps the previous-point values set at its start; lastY is
            // recomputed from the price instead of reusing nextY.
            if (i > 0) {
                //更新上一次更新的坐标点
                lastX = nextX;
                lastKLineNewPrice = kLineNewPrice;
                lastAverageY = averageY;
                lastY = getCutoffTimeY(lastKLineNewPrice);
            }
        }

        // The index chosen in the loop decides which price goes to the price box, though the box
        // shows the value interpolated from touchY whenever the range is valid.
        if (isShowIndicateLine) {
            mPaint.setStrokeWidth(dip2px(1));
            KLineInfo klineInfo = kLineModelList.get(indicateLineIndex);

            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(indexLineColor);

            // The vertical line spans both areas but skips the gap between them.
            canvas.drawLine(touchX, 0, touchX, timeCanvasHeight, mPaint);
            canvas.drawLine(touchX, timeCanvasHeight + spaceHeight, touchX, canvasHeight, mPaint);

            //修正指示线
            if (touchY > timeCanvasHeight && touchY < timeCanvasHeight + spaceHeight) {
                // A y in the gap snaps to the bottom of the price area, and y is then clamped to
                // the view height, so the horizontal line and the boxes stay on the chart.
                touchY = timeCanvasHeight;
            }

            if (touchY > canvasHeight) {
                touchY = canvasHeight;
            }

            if (touchY < 0) {
                touchY = 0;
            }

            canvas.drawLine(xAxisOffset, touchY, canvasWidth, touchY, mPaint);//画横线


            //绘制价格区域的文本
            drawIndicateLineText(
                    canvas, touchY, klineInfo.getNewPrice());
            //画底部的文本
            drawIndicateLineDownText(canvas);
        }

        // 回调点击的 KLine Model
        if (mOnClickSurfaceListener != null) {
            KLineInfo klineInfo = kLineModelList.get(indicateLineIndex);
            // Fires on every draw, even with the indicator hidden, in which case it passes the
            // first entry.
            mOnClickSurfaceListener.onTimeClick(isShowIndicateLine, klineInfo);
        }
    }

    /**
     * 在分时图价格区域画指示线的价格与涨幅文本
     *
     * @param canvas
     */
    private void drawIndicateLineText(Canvas canvas, float touchY, double price) {
        //-- content
        //分时图上方显示的价格
        String strPrice = StockUtils.df2.format(price);
        //对应涨跌幅度的比
        String strRatio = "";

        // Only y values in the price area or the gap get a label; drawTimeLine has already snapped
        // gap values to the area bottom, so touches in the volume area return here.
        if (touchY > timeCanvasHeight + spaceHeight || touchY < 0) {//非范围内
            return;
        }

        //整个分时的（最大最小）
        if (yMaxPrice > yMinPrice) {
            // Linear map from touch height to price. Example: a 200 px area with touchY 50 gives
            // 0.75, and with bounds 9.5 to 10.5 the label reads 10.25.
            double p = (double) ((timeCanvasHeight - touchY) / timeCanvasHeight);
            strPrice = StockUtils.df2.format(p * (yMaxPrice - yMinPrice) + yMinPrice);
        }

        // The percentage uses the bounds recorded by drawAllXLine; unless yMaxRatio is above
        // yMinRatio, strRatio stays empty and no percentage box is drawn.
        if (yMaxRatio > yMinRatio) {
            double p = (double) ((timeCanvasHeight - touchY) / timeCanvasHeight);
            strRatio = getTwoStep(p * (yMaxRatio - yMinRatio) + yMinRatio) + "%";
        }

        Paint tPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tPaint.setTextSize(sp2px(10));

        Paint.FontMetrics fontMetrics = tPaint.getFontMetrics();
        float mPricePaintWidth = tPaint.measureText(strPrice);  // 获得 价格的图案像素长度
        float mRatioPaintWidth = tPaint.measureText(strRatio);  // 获得 百分比涨幅的图案像素长度
        // The box height is the text height plus 10 px, centered on touchY.
        float fontHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 10;

        float left = xAxisOffset;
        float top = touchY - fontHeight / 2;
        // The box begins at xAxisOffset, and its right edge is the text width, measured at 10 sp,
        // plus 6 dp.
        float right = mPricePaintWidth + dip2px(6);
        float bottom = touchY + fontHeight / 2;

        // These two checks push the box back inside the price area when the touch is near its
        // bottom or top.
        if (bottom > timeCanvasHeight) {
            top = timeCanvasHeight - fontHeight;
            bottom = timeCanvasHeight;
        }

        if (top < 0) {
            top = 0;
            bottom = fontHeight;
        }

        //-- 画价格的背景
        //--填充
        drawRect(left, top, right, bottom, canvas, Paint.Style.FILL,
                sp2px(1), 0xFFFFFFFF);
        //--框线
        drawRect(left, top, right, bottom, canvas, Paint.Style.STROKE,
                sp2px(1), indexLineColor);

        left = dip2px(3);
        // Putting the baseline at three quarters of the box height roughly centers the text
        // vertically.
        top = top + fontHeight * 3 / 4;
        //-- 画价格
        setText(strPrice, left, top, canvas, Paint.Align.LEFT, Color.BLACK, 10);

        if (strRatio.length() > 0) {
            //-- 画百分比涨幅的背景
            //--填充
            top = touchY - fontHeight / 2;
            // The percentage box is right-aligned at the end of the drawing width and gets the
            // same vertical clamping as the price box.
            left = timeCanvasWidth - (mRatioPaintWidth + dip2px(6));
            right = timeCanvasWidth;
            bottom = touchY + fontHeight / 2;

            if (bottom > timeCanvasHeight) {
                top = timeCanvasHeight - fontHeight;
                bottom = timeCanvasHeight;
            }

            if (top < 0) {
                top = 0;
                bottom = fontHeight;
            }

            drawRect(left, top, right, bottom, canvas, Paint.Style.FILL,
                    sp2px(1), 0xFFFFFFFF);
            //--框线
            drawRect(left, top, right, bottom, canvas, Paint.Style.STROKE,
                    sp2px(1), indexLineColor);
            //-- 画百分比涨幅
            setText(strRatio, left + dip2px(3), top + fontHeight * 3 / 4, canvas, Paint.Align.LEFT, Color.BLACK, 10);
        }
    }

    /**
     * @Description: 画成交量区域的指示线文本
     */
    private void drawIndicateLineDownText(Canvas canvas) {
        float bottom = canvasHeight;
        float top = timeCanvasHeight + spaceHeight;//成交量区域顶部

        // Only touches inside the volume area produce a box.
        if (touchY > bottom || touchY < top) {
            return;
        }

        //指示线位置对应的成交量
        String durationString = StockUtils.showTurnoverVol((bottom - touchY) / (bottom - top) * maxFT);
        // The volume above is interpolated with the area bottom as 0 and the top as maxFT, so a
        // touch a quarter of the way up shows 0.25 * maxFT.
        Paint tPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tPaint.setTextSize(sp2px(10));
        //获得字体的宽度、高度
        Paint.FontMetrics fontMetrics = tPaint.getFontMetrics();
        //字符长度
        float mDownPaintWidth = tPaint.measureText(durationString);
        float fontHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 10;


        float left = xAxisOffset;
        float top2 = touchY - fontHeight / 2;
        float right = mDownPaintWidth + dip2px(6);
        float bottom2 = touchY + fontHeight / 2;

        //修正上下位置
        if (bottom2 > bottom) {
            // Clamps the box inside the volume area, checking the bottom first and then the top.
            top2 = bottom - fontHeight;
            bottom2 = bottom;
        }

        if (top2 < top) {
            top2 = top;
            bottom2 = top + fontHeight;
        }

        //-- 画底部指示线的背景
        //--填充
        drawRect(left, top2, right, bottom2, canvas, Paint.Style.FILL,
                sp2px(1), 0xFFFFFFFF);
        //--框线
        drawRect(left, top2, right, bottom2, canvas, Paint.Style.STROKE,
                sp2px(1), indexLineColor);

        //-- 画底部的文本
        setText(durationString, dip2px(3), top2 + fontHeight * 3 / 4, canvas,
                Paint.Align.LEFT, Color.BLACK, 10);
    }

    //保证在区域范围内的Y点坐标
    private float getCutoffTimeY(double price) {
        // Maps yMinPrice to the area bottom and yMaxPrice to its top; prices below the range clamp
        // to the bottom, while prices above it give a negative y.
        float cuY = (float) (timeCanvasHeight - timeCanvasHeight * (price - yMinPrice) / (yMaxPrice - yMinPrice));
        if (cuY > timeCanvasHeight) {
            cuY = timeCanvasHeight;
        }
        return cuY;
    }

    //-- 成交量的Y点坐标
    //保证在区域范围内的Y点坐标
    private float getCutoffFTY(double price) {
        // Maps minFT to the view bottom and maxFT to the top of the volume area, clamping both
        // ways. Example: in a 100 px area, a volume of half of maxFT gives a bar 50 px tall.
        float cuY = (float) (canvasHeight - figureHeight * (price - minFT) / (maxFT - minFT));
        if (cuY < canvasHeight - figureHeight) {
            cuY = canvasHeight - figureHeight;
        }
        if (cuY > canvasHeight) {
            cuY = canvasHeight;
        }
        return cuY;
    }

    /**
     * 计算数据列表里面的最大最小值
     */
    public void setKLMaxAndMin() {
        // An empty list keeps the previous bounds.
        if (kLineModelList.size() == 0) {
            return;
        }
        // Bounds are seeded from the first entry even when its price is zero; after that, prices
        // and averages only count when positive.
        openPrice = (float) kLineModelList.get(0).getNewPrice();//开盘价
        yMaxPrice = openPrice;   //最大值
        yMinPrice = openPrice;   //最小值
        minFT = 0;
        maxFT = (float) kLineModelList.get(0).getTurnoverVol();
        for (int i = 0; i < kLineModelList.size(); i++) {
            KLineInfo tempKLineModel = kLineModelList.get(i);

            //处理最大值、最小值
            if (tempKLineModel.getNewPrice() > 0) {
                yMinPrice = (float) (yMinPrice < tempKLineModel.getNewPrice() ? yMinPrice : tempKLineModel.getNewPrice());
                yMaxPrice = (float) (yMaxPrice > tempKLineModel.getNewPrice() ? yMaxPrice : tempKLineModel.getNewPrice());
            }
            // 分时之均价格
            if (tempKLineModel.getAvgPx() > 0) {
                yMinPrice = (float) (yMinPrice < tempKLineModel.getAvgPx() ? yMinPrice : tempKLineModel.getAvgPx());
                yMaxPrice = (float) (yMaxPrice > tempKLineModel.getAvgPx() ? yMaxPrice : tempKLineModel.getAvgPx());
            }
            maxFT = (float) (maxFT > tempKLineModel.getTurnoverVol() ? maxFT : tempKLineModel.getTurnoverVol());
        }

        // 以昨收为中心对称扩展最大值与最小值
        if (yMaxPrice - lastClosePrice >= lastClosePrice - yMinPrice) {
            // Mirrors the farther bound across the previous close so the close lands on the middle
            // grid line. Example: close 10, min 9.8 and max 10.3 give an upside of 0.3 that wins,
            // so min becomes 9.7.
            yMinPrice = lastClosePrice * 2 - yMaxPrice;
        } else {
            yMaxPrice = lastClosePrice * 2 - yMinPrice;
        }

        if (lastClosePrice > 0) {
            // Rounds the bounds outward to whole 0.01% steps of the close so the axis percentages
            // come out even; with a close of 10, a max of 10.3 gives ceil(10300)/10000*10 = 10.3,
            // unchanged.
            yMaxPrice = (float) (lastClosePrice * Math.ceil(yMaxPrice * 10000 / lastClosePrice) / 10000);
            yMinPrice = (float) (lastClosePrice * Math.floor(yMinPrice * 10000 / lastClosePrice) / 10000);
        }
        if (yMinPrice == yMaxPrice) {
            // A flat series would make the coordinate mappings divide by a zero range, so the
            // bounds are spread 1% each way.
            yMinPrice = (float) ((yMinPrice) - yMinPrice * 0.01);
            yMaxPrice = (float) ((yMaxPrice) + yMaxPrice * 0.01);
        }
    }

    /**
     * 设置首包的数据，并且重绘
     */
    public void setKLineModelList(StockInfo stockInfo) {
        // An empty list is ignored, and the earlier data and bounds stay on screen.
        if (stockInfo.getKlineData().size() == 0) {
            return;
        }
        kLineModelList = stockInfo.getKlineData();
        // The previous close must be set before setKLMaxAndMin, which centers the bounds on it.
        lastClosePrice = (float) stockInfo.getPreclosePx();
        setKLMaxAndMin();
        // New data hides any crosshair before the redraw.
        isShowIndicateLine = false;
        invalidate();
    }

    /**
     * @param mOnClickSurfaceListener
     * @Description: 点击回调
     */
    public void setOnClickSurfaceListener(ITimeShareClickListener mOnClickSurfaceListener) {
        this.mOnClickSurfaceListener = mOnClickSurfaceListener;
    }

    /**
     * 外部触碰监听
     *
     * @param timeShareGestureCallBack
     */
    public void setTimeShareGestureCallBack(ITimeShareGestureListener timeShareGestureCallBack) {
        this.timeShareGestureCallBack = timeShareGestureCallBack;
    }

    /************************************* 手势监听 ******************************************/
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            //长按
            Log.i("GestureListener", "onLongPress " + e.getX());
            // The long press is marked even left of the chart, so the next lift still schedules
            // the hide.
            isLongPress = true;
            float curX = e.getX();
            if (curX >= xAxisOffset) {
                isShowIndicateLine = true;

                if (timeShareGestureCallBack != null) {
                    timeShareGestureCallBack.onTimeShareShowIndicateLine(isShowIndicateLine);
                }

                // x is capped at lastX, the last plotted entry, so the crosshair cannot go past
                // the data.
                if (curX >= lastX) {
                    curX = lastX;
                }
                touchX = curX;

                touchY = e.getY();
                invalidate();
            }
        }
    }

    // local data
    private float openPrice;   //首包开盘价
    /**
     * Set from the stock's previous close; the symmetric price range and every percentage are
     * measured against it.
     */
    private float lastClosePrice;   //昨收
    /**
     * These three are recomputed in onSizeChanged and stay 0 before the first layout.
     */
    private float timeCanvasWidth;   //分时图宽
    private float timeCanvasHeight;   //分时图高
    private float figureHeight;     //成交量图高度

}
