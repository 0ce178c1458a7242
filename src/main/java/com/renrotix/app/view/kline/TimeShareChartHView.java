/*
 * Draws an intraday price chart in a custom view: an upper pane with a price line, an
 * average-price line and price and percent labels, and a lower pane with one volume bar per entry.
 * Data arrives through setKLineModelList or set5dayKLineModelList. Each stores the entries and the
 * previous close, runs setKLMaxAndMin to fix the price and volume ranges, and requests a redraw.
 * onSizeChanged splits the height into the two panes, and onDraw paints the frames, the horizontal
 * grid with axis labels, the vertical grid with time or date labels, then the lines and bars.
 * Touch handling shares the indicator flags and touch coordinates with drawing: a long press shows
 * a crosshair, a drag moves it, and release hides it after two seconds.
 */
package com.renrotix.app.view.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.renrotix.app.R;
import com.renrotix.app.entity.KLineInfo;
import com.renrotix.app.entity.StockInfo;

import java.util.ArrayList;
import java.util.List;

public class TimeShareChartHView extends BaseKLineView {
    public TimeShareChartHView(Context context) {
        super(context);
        initView();
    }

    public TimeShareChartHView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TimeShareChartHView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Left margin added to every x coordinate; initView sets it to 0, so the plot starts at the
     * left edge of the view.
     */
    private float xAxisOffset;// 设置 Y 轴字体的长度;
    private float yMaxPrice = 0;// Y轴 最大价格值
    private float yMinPrice = 0; // Y轴最小价格值
    /**
     * Percent values written by drawAllXLine at the top and bottom grid levels;
     * drawIndicateLineText interpolates between them to get the percent under the finger.
     */
    private float yMaxRatio = 0;// Y轴 最大涨幅值
    private float yMinRatio = 0;// Y轴最小涨幅值
    private float openPrice; //开盘价格值
    /**
     * Reference price for the symmetric price range, the percent labels and the colour of the
     * first volume bar; it is set before setKLMaxAndMin runs.
     */
    private float lastClosePrice;// 昨收的价格
    public ITimeShareClickListener mOnClickSurfaceListener;

    /**
     * Volume range for the lower pane; setKLMaxAndMin resets minFT to 0 and sets maxFT to the
     * largest turnover volume.
     */
    private float maxFT = 0;//最大的fenTe值 柱状图
    private float minFT = 0;// 最小的fenTe值 柱状图
    /**
     * One date string per day column in five-day mode; only the first five entries are drawn.
     */
    private List<String> show5daysDates;// 显示5天分时线时的分割日期字符串
    private float spaceHeight;//上方分时图和下方柱状图的间隔距离
    private float timeCanvasWidth;//分时图画布的宽
    private float timeCanvasHeight;//分时图画布的高
    private float figureHeight;//成交量画布高度
    /**
     * Baseline of the top volume label, set in drawAllXLine and reused by drawTurnoverVolText for
     * the summary text.
     */
    private float figureY;//最大成交量画布Y,最大成交量显示的y
    private float borderWidth;//线宽
    private boolean isShow5Day = false;//是否显示显示5天分时线

    /**
     * Number of horizontal slots across the chart; each entry advances x by timeCanvasWidth /
     * dotCount, in both modes.
     */
    private int dotCount = 240;//点的个数，确定点的宽度
    private float dotWidth = 0;//每个点的宽度
    /**
     * Labels drawn at the left, middle and right of the time axis in single-day mode; they do not
     * affect where points are placed.
     */
    private String openTime = "9:30";//上午开盘时间，目前写死
    private String leisureTime = "11:30";//中午休息时间，目前写死
    private String closeTime = "15:00";//下午收盘时间，目前写死

    public ITimeShareGestureListener timeShareGestureCallBack;
    private int RTPriceLineColor = 0xFF047CC6;//分时价格
    private int RTAveragePriceLineColor = 0xFFE9409F;// 平均价格

    /**
     * Stores the value shown after 现手 in the summary text and redraws.
     */
    public void setXianShou(double xianShou) {
        this.xianshou = xianShou;
        invalidate();
    }

    private double xianshou = 0;

    /**
     * Entries in time order, where the entry at index i is drawn in slot i; it holds the list
     * returned by getKlineData.
     */
    private List<KLineInfo> kLineModelList = new ArrayList<>();

    /**
     * Called from every constructor after the base constructor, so mContext is available for the
     * colour lookup and the gesture detector.
     */
    protected void initView() {
        xAxisOffset = 0;
        borderWidth = dip2px(1);
        spaceHeight = dip2px(20);
        RTAveragePriceLineColor = ContextCompat.getColor(mContext, R.color.stock_chart_time_average);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(borderWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        initGestureListener();
    }

    protected void initGestureListener() {
        // The detector is created once and captured by the touch listener, which feeds it every
        // event.
        final GestureDetector mGestureDetector = new GestureDetector(mContext, new GestureListener());

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // While the indicator is visible, a drag moves it, but only within the x range
                // covered by the last draw: from xAxisOffset up to lastX, the x of the final
                // point.
                if (event.getAction() == MotionEvent.ACTION_MOVE && isShowIndicateLine) {
                    float x = event.getX();
                    if (x >= xAxisOffset && x < lastX) {
                        isShowIndicateLine = true;
                        touchX = x;
                        touchY = event.getY();
                        invalidate();
                    }

                }
                // Release ends the long press and reports the current state to the callback; a
                // visible indicator stays for two seconds before it is hidden.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isLongPress = false;
                    if (timeShareGestureCallBack != null) {
                        timeShareGestureCallBack.onTimeShareShowIndicateLine(isShowIndicateLine);
                    }
                    invalidate();
                    if (isShowIndicateLine) {
                        disappearIndicateLine();
                    }
                }
                // A fresh touch that is not part of a long press hides the indicator; the detector
                // turns it back on if this touch becomes a long press.
                if (event.getAction() == MotionEvent.ACTION_DOWN && !isLongPress) {
                    isShowIndicateLine = false;
                }
                mGestureDetector.onTouchEvent(event);
                // Returning true consumes the event, so the later MOVE and UP events of the same
                // gesture reach this listener.
                return true;
            }
        });
    }

    /**
     * Hides the indicator after 2000 ms unless a new long press has begun in the meantime; in that
     * case isLongPress is true and the indicator is left as it is.
     */
    private void disappearIndicateLine() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLongPress) {
                    isShowIndicateLine = false;
                    if (timeShareGestureCallBack != null) {
                        timeShareGestureCallBack.onTimeShareShowIndicateLine(isShowIndicateLine);
                    }
                    invalidate();
                }
            }
        }, 2000);
    }

    /**
     * Turns a long press into a visible crosshair at the press point. Presses left of xAxisOffset
     * are ignored, and an x beyond lastX is clamped to lastX, so the crosshair never passes the
     * last drawn point.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            Log.i("GestureListener", "onLongPress " + e.getX());
            float x = e.getX();
            if (x >= xAxisOffset) {
                isShowIndicateLine = true;
                isLongPress = true;
                if (timeShareGestureCallBack != null) {
                    timeShareGestureCallBack.onTimeShareShowIndicateLine(isShowIndicateLine);
                }
                x = x >= lastX ? lastX : x;
                touchX = x;
                touchY = e.getY();
                invalidate();
            }
        }
    }

    /**
     * Gives the price pane two thirds of the height left after the gap, and the volume pane the
     * rest. For example, a height of 620 px with a 20 px gap gives timeCanvasHeight 400 and
     * figureHeight 200, and a width of 720 gives dotWidth 3.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        canvasWidth = getWidth();
        canvasHeight = getHeight();
        timeCanvasHeight = (canvasHeight - spaceHeight) * 2 / 3;
        figureHeight = canvasHeight - timeCanvasHeight - spaceHeight;
        timeCanvasWidth = canvasWidth - xAxisOffset;
        dotWidth = timeCanvasWidth / dotCount;//点的宽度
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Fills the background and outlines both panes; the volume pane starts below the gap, at
        // timeCanvasHeight + spaceHeight.
        canvas.drawColor(getResources().getColor(R.color.stock_chart_black));
        mPaint.setColor(getResources().getColor(R.color.stock_chart_border));
        mPaint.setStrokeWidth(dip2px(0.5f));
        //画边框
        canvas.drawRect(xAxisOffset, 0, canvasWidth, timeCanvasHeight, mPaint);
        canvas.drawRect(xAxisOffset, timeCanvasHeight + spaceHeight, canvasWidth, canvasHeight, mPaint);

        // The order matters: drawAllXLine sets figureY, yMaxRatio and yMinRatio, and
        // drawTimeLine's summary and indicator text read them.
        drawAllXLine(canvas);
        drawAllYLine(canvas);
        drawTimeLine(canvas);
    }

    /**
     * 画所有的X线(横线)及价格、涨幅、成交量刻度文字
     */

    private void drawAllXLine(Canvas canvas) {

        // Splits the price range into four equal steps, giving five levels. priceStep stays 0 when
        // yMinPrice is 0 or the range is empty, and then no price or percent label is drawn.
        float priceStep = 0;
        if (yMinPrice != 0 && yMaxPrice > yMinPrice) {
            priceStep = (yMaxPrice - yMinPrice) / 4;// 价格的步长
        }

        float yStep = timeCanvasHeight / 4;// 分时图 X 轴滑动图的步长 (也就是横切割了四份)
        float ratioCount;

        mPaint.setStrokeWidth(dip2px(0.5f));

        // Levels 0 and 4 lie on the frame edges, so only levels 1 to 3 get a line; level 2 is
        // dashed in a highlight colour.
        for (int ii = 0; ii < 5; ii++) {
            float y = yStep * ii;

            //画横线
            if (ii > 0 && ii < 4) {
                // 第三根线（中间的线）
                if (ii == 2) {
                    mPaint.setColor(getResources().getColor(R.color.stock_chart_timer_0_h_light));
                    mPaint.setPathEffect(new DashPathEffect(new float[]{15, 15, 15, 15}, 1));
                } else {
                    mPaint.setColor(getResources().getColor(R.color.stock_chart_border));
                    mPaint.setPathEffect(null);
                }
                Path linePath = new Path();
                linePath.moveTo(xAxisOffset, y);
                linePath.lineTo(canvasWidth, y);
                canvas.drawPath(linePath, mPaint);
            }
            // Clears the dash so the labels and later strokes are drawn solid.
            mPaint.setPathEffect(null);

            //画右边涨幅数值
            ratioCount = getTwoStepFloat((yMaxPrice - lastClosePrice - ii * priceStep) * 100.0f / lastClosePrice);
            // ratioCount is the percent change of this level from the previous close. With close
            // 10, max 10.5 and step 0.25, level 0 gives 5, level 2 gives 0 and is drawn grey, and
            // level 4 gives -5.
            if (priceStep != 0) {
                int ratioColor;
                if (ratioCount == 0) {
                    ratioColor = 0xffaaaaaa;
                } else {
                    ratioColor = ratioCount > 0 ? colorRise : colorFall;
                }

                //y是坐标，也就是每一个价格坐标点
                switch (ii) {
                    // Shifts each label so it sits inside the pane: the top label moves down 10
                    // dp, the bottom label up 3 dp, and the middle labels 3 dp below their line.
                    case 0:
                        y += dip2px(10);
                        break;
                    case 1:
                        y += dip2px(3);
                        break;
                    case 2:
                        y += dip2px(3);
                        break;
                    case 3:
                        y += dip2px(3);
                        break;
                    case 4:
                        y -= dip2px(3);
                        break;
                }
                // Prices are drawn on the left at the top, middle and bottom levels only, each
                // divided by priceWeight before formatting.
                if (ii == 0 || ii == 2 || ii == 4) {
                    String pricerShowStr = getTwoStep((yMaxPrice - ii * priceStep) / priceWeight); //价格
                    setText(pricerShowStr, xAxisOffset + dip2px(3), y, canvas, Paint.Align.LEFT, ratioColor, 10);

                }
                // Percent labels go on the right at the top and bottom; storing them here gives
                // drawIndicateLineText its interpolation range.
                if ((ii == 0 || ii == 4) && lastClosePrice != 0) {
                    if (ii == 0) {
                        yMaxRatio = ratioCount;
                    } else if (ii == 4) {
                        yMinRatio = ratioCount;
                    }
                    setText(getTwoStep(ratioCount) + "%", canvasWidth - dip2px(3), y, canvas, Paint.Align.RIGHT, ratioColor, 10);
                }
            }
        }

        // The volume pane has three levels, but only the middle line and the top label are drawn,
        // and the label shows maxFT.
        float ftStep = figureHeight / 2;// 所有量步长
        float ftCount = (maxFT - minFT) / 2;
        float fentem;
        for (int i = 0; i < 3; i++) {
            fentem = ftStep * i + timeCanvasHeight + spaceHeight;
            if (i == 1) {
                mPaint.setColor(getResources().getColor(R.color.stock_chart_border));
                mPaint.setPathEffect(null);
                mPaint.setStrokeWidth(dip2px(0.5f));
                Path linePath = new Path();
                linePath.moveTo(xAxisOffset, fentem);
                linePath.lineTo(canvasWidth, fentem);
                canvas.drawPath(linePath, mPaint);
            }
            if (i == 0) {
                fentem += dip2px(10);
            } else if (i == 2) {
                fentem -= dip2px(3);
            }
            if (maxFT >= minFT) {
                if (i == 0) {
                    String ftStr;
                    // Picks the unit from the size of maxFT. Above 10^10 the value is divided by
                    // 10^10 and suffixed 亿手; above 10^6 it is divided by 10^6 and suffixed 万手;
                    // otherwise it is divided by 100. For example, 5,000,000 becomes 5 with 万手.
                    if (maxFT > 10f * 1000 * 1000 * 1000) {
                        ftStr = getTwoStep((maxFT - i * ftCount) / 100000000 / 100) + "亿手";
                    } else if (maxFT > 10 * 1000 * 100) {
                        ftStr = getTwoStep((maxFT - i * ftCount) / 10000 / 100) + "万手";
                    } else {
                        ftStr = getTwoStep((maxFT - i * ftCount) / 100) + "";
                    }

                    //显示数量
                    mPaint.setPathEffect(null);
                    // Remembers this baseline for drawTurnoverVolText.
                    figureY = fentem;
                    setText(ftStr, canvasWidth - dip2px(3), fentem, canvas, Paint.Align.RIGHT, getResources().getColor(R.color.stock_chart_white), 10);
                }
            }
        }
        mPaint.setPathEffect(null);
    }

    /**
     * 成交量、现手、成交额文字
     *
     * @param canvas 画布
     * @param turnoverDouble 成交量
     * @param amount 成交额
     */
    private void drawTurnoverVolText(Canvas canvas, double turnoverDouble, double amount) {
        // Joins volume, 现手 and amount into one line, drawn on the left at figureY near the top of
        // the volume pane.
        String volStr = "量:" + StockUtils.showTurnoverVol(turnoverDouble);
        String xianShouStr = "现手:" + StockUtils.showTurnoverVol(xianshou);
        String moneyStr = "额:" + StockUtils.showOfferAmount(amount);
        setText(volStr + "   " + xianShouStr + "   " + moneyStr, xAxisOffset + dip2px(3), figureY, canvas, Paint.Align.LEFT, -1, 10);
    }

    /**
     * Draws a price box at the left and a percent box at the right of the price pane, at touchY,
     * and returns for touchY below 0 or past the bottom of the gap. The price is interpolated from
     * the y range, falling back to dertY when the range is empty. With pane height 400, touchY 100
     * and range 9.5 to 10.5, priceY is 0.75 × 1 + 9.5 = 10.25, and with percents from -5 to 5 the
     * right box reads 2.5%.
     */
    private void drawIndicateLineText(Canvas canvas, float x, double dertY) {

        //不画横线和里面的文字
        if (touchY > (timeCanvasHeight + spaceHeight) || touchY < 0) {
            return;
        }
        String priceStr = StockUtils.df2.format(dertY);//保留两位小数
        if (yMaxPrice > yMinPrice) {
            double priceY = (double) ((timeCanvasHeight - touchY) / timeCanvasHeight) * (yMaxPrice - yMinPrice) + yMinPrice;
            priceStr = StockUtils.df2.format(priceY);
        }

        //百分比
        String temp;
        temp = "";
        if (yMaxRatio > yMinRatio) {
            temp = getTwoStep((double) ((timeCanvasHeight - touchY) / timeCanvasHeight) * (yMaxRatio - yMinRatio) + yMinRatio) + "%";
        }

        // A local paint measures the text at size 10 to size the boxes, leaving the shared mPaint
        // untouched.
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(sp2px(10));
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float width = mPaint.measureText(priceStr);// 数字的字体长度
        float width2 = mPaint.measureText(temp);
        // The box height is the font height plus 10 px.
        float height = (float) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 10);// 文字的高度
        //(1)每个坐标点画一个类似按钮的选择框
        float left = xAxisOffset;
        float right = width + dip2px(6);
        float top = touchY - height / 2;
        float bottom = touchY + height / 2;
        // Keeps the box inside the price pane: it is clamped at the bottom edge first, then at the
        // top.
        if (bottom > timeCanvasHeight) {
            bottom = timeCanvasHeight;
            top = bottom - height;
        }
        if (top < 0) {
            top = 0;
            bottom = height;
        }
        drawRect(left, top, right, bottom, canvas, Paint.Style.FILL, sp2px(1), getResources().getColor(R.color.stock_chart_bg));
        drawRect(left, top, right, bottom, canvas, Paint.Style.STROKE, sp2px(1), Color.WHITE);
        //(2)文字，在按钮上面显示文字
        setText(priceStr, dip2px(3), top + height * 3 / 4, canvas, Paint.Align.LEFT, getResources().getColor(R.color.stock_chart_white), 10);
        //(1)、(2)左上角

        if (temp.length() > 0) {
            //右上角框架
            left = timeCanvasWidth - (width2 + dip2px(6));
            // The percent box ends at timeCanvasWidth and is as wide as its text plus 6 dp.
            right = timeCanvasWidth;
            drawRect(left, top, right, bottom, canvas, Paint.Style.FILL, sp2px(1), getResources().getColor(R.color.stock_chart_bg));
            drawRect(left, top, right, bottom, canvas, Paint.Style.STROKE, sp2px(1), Color.WHITE);
            //右上角文字
            setText(temp, left + dip2px(3), top + height * 3 / 4, canvas, Paint.Align.LEFT, getResources().getColor(R.color.stock_chart_white), 10);
        }

    }

    /**
     * Shows the volume under the finger in a box at the left of the volume pane. It returns unless
     * touchY lies between the pane top, held in bottom, and canvasHeight, held in top. The value
     * scales maxFT by the distance from the base: with the pane from 420 to 620 and touchY 520, it
     * shows half of maxFT.
     */
    private void drawIndicateLineDownText(Canvas canvas) {
        float top = canvasHeight, bottom = timeCanvasHeight + spaceHeight;
        if (touchY > top || touchY < bottom) {
            return;
        }
        String ftStr = StockUtils.showTurnoverVol((top - touchY) / (top - bottom) * maxFT);

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(sp2px(10));
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float width = mPaint.measureText(ftStr);

        float height = (float) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 10);
        //图框
        float right = width + dip2px(6);
        float left, rTop, rBottom;
        rTop = touchY - height / 2;
        rBottom = touchY + height / 2;
        // Clamps the box to the volume pane, at the lower edge first, then at the upper one.
        if (rBottom > top) {
            rTop = top - height;
            rBottom = top;
        }
        if (rTop < bottom) {
            rTop = bottom;
            rBottom = bottom + height;
        }
        left = xAxisOffset;
        drawRect(left, rTop, right, rBottom, canvas, Paint.Style.FILL, sp2px(1), getResources().getColor(R.color.stock_chart_bg));
        drawRect(left, rTop, right, rBottom, canvas, Paint.Style.STROKE, sp2px(1), Color.WHITE);

        //文字
        setText(ftStr, dip2px(3), rTop + height * 3 / 4, canvas, Paint.Align.LEFT, getResources().getColor(R.color.stock_chart_white), 10);
    }

    /**
     * 画所有的Y线(竖线)及底部时间或日期文字
     */
    private void drawAllYLine(Canvas canvas) {
        // Five-day mode splits the width into five day columns, with separators at columns 1 to 4
        // in both panes and a date under each column.
        if (isShow5Day) {
            float xStep = timeCanvasWidth / 5;

            mPaint.setColor(getResources().getColor(R.color.stock_chart_border));
            mPaint.setStrokeWidth(dip2px(0.5f));
            for (int i = 0; i < 6; i++) {
                float x = xStep * i + xAxisOffset;

                //画分割点，也就是画竖线
                if (i > 0 && i < 5) {
                    mPaint.setColor(getResources().getColor(R.color.stock_chart_border));
                    Path path = new Path();
                    path.moveTo(x, 0);
                    path.lineTo(x, timeCanvasHeight);
                    canvas.drawPath(path, mPaint);
                    path.moveTo(x, spaceHeight + timeCanvasHeight);
                    path.lineTo(x, spaceHeight + timeCanvasHeight + figureHeight);
                    canvas.drawPath(path, mPaint);
                }
                if (i < 5 && show5daysDates != null && show5daysDates.size() > i) {
                    String showDate = show5daysDates.get(i).trim();
                    float textWidth = mPaint.measureText(showDate);
                    // Offsets the date from the column's left edge by a third of the space its
                    // text leaves free in the column.
                    float xFive = (xStep - textWidth) / 3 + x;
                    setText(showDate, xFive, timeCanvasHeight + dip2px(13), canvas, Paint.Align.LEFT, getResources().getColor(R.color.stock_chart_white), 10);
                }
            }
            mPaint.setPathEffect(null);
        } else {
            // Single-day mode uses four columns with three inner separators; the time labels sit
            // at the left edge, the centre and the right edge, each aligned to stay inside the
            // frame.
            float xStep = timeCanvasWidth / 4;

            mPaint.setColor(getResources().getColor(R.color.stock_chart_border));
            mPaint.setStrokeWidth(dip2px(0.5f));
            for (int i = 0; i < 5; i++) {
                float x = xStep * i + xAxisOffset;

                //画分割点
                if (i > 0 && i < 4) {
                    mPaint.setColor(getResources().getColor(R.color.stock_chart_border));
                    Path path = new Path();
                    path.moveTo(x, 0);
                    path.lineTo(x, timeCanvasHeight);
                    canvas.drawPath(path, mPaint);
                    path.moveTo(x, spaceHeight + timeCanvasHeight);
                    path.lineTo(x, spaceHeight + timeCanvasHeight + figureHeight);
                    canvas.drawPath(path, mPaint);
                }

                //底部时间轴文字
                if (i == 0) {
                    setText(openTime, x, timeCanvasHeight + dip2px(13), canvas, Paint.Align.LEFT, getResources().getColor(R.color.stock_chart_white), 10);
                } else if (i == 2) {
                    setText(leisureTime, x, timeCanvasHeight + dip2px(13), canvas, Paint.Align.CENTER, getResources().getColor(R.color.stock_chart_white), 10);
                } else if (i == 4) {
                    setText(closeTime, x, timeCanvasHeight + dip2px(13), canvas, Paint.Align.RIGHT, getResources().getColor(R.color.stock_chart_white), 10);
                }
            }
            mPaint.setPathEffect(null);
        }
    }

    /**
     * 分时线
     *
     * @param canvas 画布
     */

    private void drawTimeLine(Canvas canvas) {
        // Draws the price and average lines and the volume bars, then the crosshair. x starts at
        // xAxisOffset and advances by dotWidth from the second entry on, and lastCurrentY stays 0
        // until entry 1 is stored, so the lines begin at entry 1; entry 0 draws only its volume
        // bar. amount and turnOverAll add up every entry drawn so far, for a running average when
        // an entry has none.
        if (kLineModelList.size() == 0) return;
        //重置起始x
        lastX = xAxisOffset;
        double newPriceLast = 0;
        double amount = 0;
        double turnOverAll = 0;
        float lastCurrentY = 0;
        float lastFtY = 0;
        float tempX = 0;//暂时用来替换当前的为了触屏

        String dateDay = "";
        // In five-day mode, dateDay starts as the part of the first date before a space; if there
        // is no space it stays empty, which every date contains.
        if (isShow5Day && kLineModelList.size() > 0 && kLineModelList.get(0).getTradingDate().length() > 0) {
            String date = kLineModelList.get(0).getTradingDate();
            if (date.indexOf(" ") != -1) {
                dateDay = date.substring(0, date.indexOf(" "));
            }
        }
        for (int i = 0; i < kLineModelList.size(); i++) {
            KLineInfo entity = kLineModelList.get(i);
            // The summary line shows the last entry unless the crosshair is visible, in which case
            // the entry under the finger is shown later instead.
            if (i == kLineModelList.size() - 1) {
                //左上角现手，量等相关
                if (!isShowIndicateLine) {
                    double money = entity.getTurnoverVol() * entity.getNewPrice();
                    drawTurnoverVolText(canvas, entity.getTurnoverVol(), money);
                }
            }
            float x = lastX;//x的具体值

            double newPrice = entity.getNewPrice();
            double avgPrice = entity.getAvgPx();
            amount += entity.getAmount();
            turnOverAll += entity.getTurnoverVol();

            float currentY = 0;//要么是0，要么是具体坐标值
            float ftY = 0;//要么是0，要么是具体坐标值
            mPaint.setStrokeWidth(dip2px(1));
            if (isShow5Day) {
                if (i > 0) {
                    x = lastX + dotWidth;
                    mPaint.setColor(RTPriceLineColor);
                    currentY = getCutoffTimeY(newPrice);
                    // 一天的价格
                    if (entity.getTradingDate().contains(dateDay)) {
                        if (lastCurrentY > 0) {
                            canvas.drawLine(lastX, lastCurrentY, x, currentY, mPaint);
                        }
                        // Fallback average: the cumulative amount over the cumulative volume,
                        // scaled by priceWeight and rounded. For example, amount 50,000 and volume
                        // 5,000 with priceWeight 1 give 10.
                        if (avgPrice == 0 && turnOverAll != 0) {
                            avgPrice = Math.round(priceWeight * amount / turnOverAll);
                        }
                        if (avgPrice > 0) {
                            ftY = getCutoffTimeY(avgPrice);
                            if (lastFtY > 0 && ftY > 0) {
                                mPaint.setColor(RTAveragePriceLineColor);
                                canvas.drawLine(lastX, lastFtY, x, ftY, mPaint);
                            }
                        }
                    }
                    // Records this entry's day for the next comparison: the part before the first
                    // space, or the whole date if it has none.
                    if (entity.getTradingDate().length() > 0) {
                        dateDay = entity.getTradingDate().indexOf(" ") > -1 ? entity.getTradingDate().substring(0, entity.getTradingDate().indexOf(" ")) : entity.getTradingDate();
                    }
                }
            } else {
                if (i > 0) {
                    x = lastX + dotWidth;
                    mPaint.setColor(RTPriceLineColor);
                    currentY = getCutoffTimeY(newPrice);
                    // 一天的价格
                    if (lastCurrentY > 0) {
                        canvas.drawLine(lastX, lastCurrentY, x, currentY, mPaint);
                    }
                    // Uses the same running-average fallback as the five-day branch.
                    if (avgPrice == 0 && turnOverAll != 0) {
                        avgPrice = Math.round(priceWeight * amount / turnOverAll);
                    }
                    if (avgPrice > 0) {
                        ftY = getCutoffTimeY(avgPrice);
                        if (lastFtY > 0 && ftY > 0) {
                            mPaint.setColor(RTAveragePriceLineColor);
                            canvas.drawLine(lastX, lastFtY, x, ftY, mPaint);
                        }
                    }
                }
            }
            //下图量图
            if (i == 0) {
                if (newPrice > lastClosePrice) {//第一个点与昨收比较
                    mPaint.setColor(colorRise);
                } else if (newPrice < lastClosePrice) {
                    mPaint.setColor(colorFall);
                } else {
                    mPaint.setColor(Color.WHITE);
                }
            } else if (newPrice > newPriceLast) {//与前一个点比较
                mPaint.setColor(colorRise);
            } else if (newPrice < newPriceLast) {
                mPaint.setColor(colorFall);
            } else {
                mPaint.setColor(Color.WHITE);//与之前相等，那就是白
            }

            //绘制分时的下方量（量手图）
            mPaint.setStrokeWidth(dotWidth * 2 / 3);
            // Each bar runs from the bottom of the view up to the scaled volume and is two thirds
            // of a slot wide.
            canvas.drawLine(x, canvasHeight,
                    x, getCutoffFTY(entity.getTurnoverVol()), mPaint);

            // Remembers the index of the entry whose segment from lastX to x contains touchX; if
            // none matches, tempX stays 0 and the first entry is used.
            if (isShowIndicateLine) {
                if (touchX >= lastX && touchX <= x) {
                    tempX = i;
                }
            }
            newPriceLast = newPrice;
            // Entry 0 does not move lastX, so entry 1 is drawn one slot to the right of it.
            if (i > 0) {
                lastX = x;
                lastCurrentY = currentY;
                lastFtY = ftY;
            }
        }

        // Runs on every draw: the last entry is given lastClosePrice and passed to the listener.
        if (mOnClickSurfaceListener != null) {
            KLineInfo entity = kLineModelList.get(kLineModelList.size() - 1);
            entity.setBefore5DaysPreclosePx(lastClosePrice);
            mOnClickSurfaceListener.onChartCreated(entity);
        }

        //绘制手指 触摸屏幕后开始分时图的指示器效果 类似十字架
        if (isShowIndicateLine) {
            KLineInfo indicateLineModel = kLineModelList.get((int) tempX);

            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(getResources().getColor(R.color.stock_chart_white));
            mPaint.setStrokeWidth(dip2px(0.5f));
            canvas.drawLine(touchX, 0, touchX, timeCanvasHeight, mPaint);//竖线
            canvas.drawLine(touchX, spaceHeight + timeCanvasHeight, touchX, canvasHeight, mPaint);//竖线

            // A touch in the gap snaps to the bottom of the price pane; the horizontal line and
            // the boxes then use the clamped touchY, which stays between 0 and canvasHeight.
            if (touchY > timeCanvasHeight && touchY < spaceHeight + timeCanvasHeight) {
                touchY = timeCanvasHeight;
            }
            if (touchY > canvasHeight) {
                touchY = canvasHeight;
            }
            if (touchY < 0) touchY = 0;
            canvas.drawLine(xAxisOffset, touchY, canvasWidth, touchY, mPaint);//画横线
            // The amount in the summary is the volume times the entry's average price.
            double amountY = indicateLineModel.getTurnoverVol() * indicateLineModel.getAvgPx();// 当前的成交额
            drawTurnoverVolText(canvas, indicateLineModel.getTurnoverVol(), amountY);
            //绘制价格和涨幅
            drawIndicateLineText(canvas, touchY, indicateLineModel.getNewPrice());
            // 绘制下方的成交量
            drawIndicateLineDownText(canvas);

            // Reported on every redraw while the crosshair is visible, not just once per touch.
            if (mOnClickSurfaceListener != null) {
                indicateLineModel.setBefore5DaysPreclosePx(lastClosePrice);
                mOnClickSurfaceListener.onTimeClick(isShowIndicateLine, indicateLineModel);
            }
        }

    }

    /**
     * Maps a price to y in the price pane, with yMaxPrice at 0 and yMinPrice at timeCanvasHeight.
     * Values below the range are clamped to the bottom; values above it are not. With range 9.5 to
     * 10.5 and height 400, a price of 10 maps to 200.
     */
    private float getCutoffTimeY(double value) {
        float y = (float) (timeCanvasHeight - timeCanvasHeight * (value - yMinPrice) / (yMaxPrice - yMinPrice));
        return y > timeCanvasHeight ? timeCanvasHeight : y;
    }

    /**
     * Maps a volume to y in the lower pane, clamped to the pane. With minFT 0, maxFT 1000 and
     * figureHeight 200, a volume of 500 sits 100 px above canvasHeight.
     */
    private float getCutoffFTY(double value) {
        float y = (float) (canvasHeight - figureHeight * (value - minFT) / (maxFT - minFT));
        if (y < canvasHeight - figureHeight) {
            y = canvasHeight - figureHeight;
        }
        return y > canvasHeight ? canvasHeight : y;
    }

    /**
     * 设置数据的最大最小值
     */
    public void setKLMaxAndMin() {
        // Finds the price and volume range, then centres the price range on lastClosePrice, so
        // lastClosePrice must be set first. Prices and averages of 0 or less are skipped when
        // widening the range.
        if (kLineModelList.size() == 0) {
            return;
        }
        openPrice = (float) kLineModelList.get(0).getNewPrice();
        yMaxPrice = openPrice;
        yMinPrice = openPrice;// 最小的价格值
        minFT = 0;
        maxFT = (float) kLineModelList.get(0).getTurnoverVol();// 设置最大的成交量
        for (int i = 0; i < kLineModelList.size(); i++) {
            KLineInfo kLineModel = kLineModelList.get(i);
            if (kLineModel.getNewPrice() > 0.0) {
                yMinPrice = yMinPrice < kLineModel.getNewPrice() ? yMinPrice : (float) kLineModel.getNewPrice();// Y
                // 轴 最小的价格
                yMaxPrice = yMaxPrice > kLineModel.getNewPrice() ? yMaxPrice : (float) kLineModel.getNewPrice();// Y
                // 轴 最大的价格
            }

            if (kLineModel.getAvgPx() > 0.0) {
                yMinPrice = yMinPrice < kLineModel.getAvgPx() ? yMinPrice : (float) kLineModel.getAvgPx();// Y
                // 轴 最小的价格
                yMaxPrice = yMaxPrice > kLineModel.getAvgPx() ? yMaxPrice : (float) kLineModel.getAvgPx();// Y
                // 轴 最大的价格
            }
            maxFT = maxFT > kLineModel.getTurnoverVol() ? maxFT : (float) kLineModel.getTurnoverVol();// 设置最大的成交量
        }

        //修正上方和下方一样的差值，也就是永远保持上下涨幅是对等的
        if (yMaxPrice - lastClosePrice >= lastClosePrice - yMinPrice) {
            yMinPrice = 2 * lastClosePrice - yMaxPrice;
        } else {
            yMaxPrice = 2 * lastClosePrice - yMinPrice;
        }

        //最大最小值按昨收的万分之一取整
        if (lastClosePrice > 0) {
            // Widens the range outward to a whole multiple of 0.0001 × close, rounding max up and
            // min down; with close 10, a max of 10.5 stays 10.5.
            yMaxPrice = (float) (lastClosePrice * Math.ceil(yMaxPrice * 10000f / lastClosePrice) / 10000);
            yMinPrice = (float) (lastClosePrice * Math.floor(yMinPrice * 10000f / lastClosePrice) / 10000);
        }
        //1个点的时，上下都加一点波动
        if ((yMinPrice == yMaxPrice)) {
            // When all prices are equal the range would be empty, so it is widened by 1% each way;
            // 10 becomes 9.9 to 10.1.
            yMinPrice = (float) (yMinPrice - yMinPrice * 0.01);
            yMaxPrice = (float) (yMaxPrice + yMaxPrice * 0.01);
        }

    }

    /**
     * Loads single-day data and ignores null or empty input, keeping the previous data.
     * lastClosePrice is set before setKLMaxAndMin because the range is centred on it, and any
     * visible crosshair is hidden.
     */
    public void setKLineModelList(StockInfo stockInfo) {
        if (stockInfo == null || stockInfo.getKlineData() == null || stockInfo.getKlineData().size() == 0) {
            return;
        }

        kLineModelList = stockInfo.getKlineData();
        lastClosePrice = (float) stockInfo.getPreclosePx();

        isShow5Day = false;
        setKLMaxAndMin();
        isShowIndicateLine = false;
        invalidate();
    }

    /**
     * Loads five-day data with a caller-supplied reference close and the date labels for the day
     * columns, then recomputes the ranges and redraws the same way setKLineModelList does.
     */
    public void set5dayKLineModelList(StockInfo stockInfo, float lastClosePrice, List<String> show5daysDates) {
        if (stockInfo == null || stockInfo.getKlineData() == null || stockInfo.getKlineData().size() == 0) {
            return;
        }
        kLineModelList = stockInfo.getKlineData();
        this.lastClosePrice = lastClosePrice;
        this.show5daysDates = show5daysDates;

        isShow5Day = true;
        setKLMaxAndMin();
        isShowIndicateLine = false;
        invalidate();
    }

    public void setOnClickSurfaceListener(ITimeShareClickListener mOnClickSurfaceListener) {
        this.mOnClickSurfaceListener = mOnClickSurfaceListener;
    }

    public void setTimeShareGestureCallBack(ITimeShareGestureListener timeShareGestureCallBack) {
        this.timeShareGestureCallBack = timeShareGestureCallBack;
    }
}
