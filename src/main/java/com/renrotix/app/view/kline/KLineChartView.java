/*
 * Draws a candlestick chart with price candles and moving averages in the top two-thirds of the
 * view, a 20dp gap for date labels, and volume bars below. setKLineModelList copies the data and
 * clears the cached averages. Each onDraw then picks the visible window from the end of the list,
 * computes or reuses 5-, 10- and 20-period averages over the whole list, and derives the price and
 * volume ranges from the window. Those ranges scale every shape and label. A long press shows a
 * crosshair snapped to a candle; moving the finger updates it and lifting hides it after two
 * seconds. drawKLine stores the last candle centre in lastX, and the touch code uses it to clamp
 * the crosshair.
 */
package com.renrotix.app.view.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.entity.KLineInfo;
import com.renrotix.app.entity.StockInfo;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KLineChartView extends BaseKLineView {

    private float borderWidth;                         //边框线粗
    private float xAxisOffset;                         //横坐标偏移量
    private float centerHeight;                        //中间的空白框高度
    private float kLCanvasHeight;                      //K线图画布的高度
    private float figureHeight;                      //量表高度
    private float kLCanvasWidth;                       //K线图画布的宽度
    private double maxKL = 0;                          //K线图的最大最小值
    private double minKL = 0;
    private double maxFT = 0;                          //成交量的最大最小值
    private double minFT = 0;
    /**
     * Pixel width of one candle slot; onSizeChanged recomputes it through
     * StockUtils.getVKlineWidth, and columnCount is the chart width divided by it.
     */
    private int klineWidth = 24;                       //单根K线的宽度
    private int columnCount;                           //K线图的数量

    private GestureDetector mGestureDetector;
    /**
     * Owned copy of the full data set, cleared and refilled by setKLineModelList; all average
     * arrays are indexed against this list.
     */
    private List<KLineInfo> kLineModelList = new ArrayList<>();
    /**
     * Either a subList view of kLineModelList covering the visible window or the very same list
     * when everything fits, so it must be rebuilt after kLineModelList changes.
     */
    private List<KLineInfo> showKLineModelList = new ArrayList<>();
    private int colorAvlData5 = 0xfffdaf3f;      //均值5日的颜色
    private int colorAvlData10 = 0xff4f91e1;     //均值10日的颜色
    private int colorAvlData30 = 0xfff69294;     //均值20日的颜色
    private double[] initAverageData5 = null;           //5日均值数据
    private double[] initAverageData10 = null;          //10日均值数据
    private double[] initAverageData30 = null;          //20日均值数据
    /**
     * Index in kLineModelList of the first visible candle; adding it to a window index k gives
     * that candle's slot in the average arrays.
     */
    private int offsetCount = 0;
    private OnClickKLineSurfaceListener mOnClickSurfaceListener; //事件处理
    /**
     * Number of newest candles hidden to the right of the window; 0 shows the latest data, and
     * onRefresh resets it to 0.
     */
    private int leftDeviant = 0;        //左右偏移量
    /**
     * Cache of the three average arrays; null means they are recomputed on the next draw, which
     * initData forces.
     */
    private Map<String, double[]> averageMap = null;
    /**
     * Chooses the date-label rule in getDateTxt: values 6, 7 and 8 each have a rule, and any other
     * value yields no date labels.
     */
    private int kLineType = 6;
    /**
     * Only the parity matters: for type 8, labels appear on years whose parity matches this value.
     */
    private int lastYear = 2016;  //年K线标注日期时的奇偶基准年

    private boolean isMore = true;

    /**
     * 基本K线
     */
    public KLineChartView(Context context) {
        super(context);
        initView();
    }

    public KLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public KLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Sets the gap height, the default stroke and candle width, and installs the touch handling
     * that drives the crosshair together with GestureListener.
     */
    protected void initView() {
        mGestureDetector = new GestureDetector(mContext, new GestureListener());
        xAxisOffset = 0;
        borderWidth = dip2px(1);
        centerHeight = dip2px(20);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(borderWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        klineWidth = (int) StockUtils.getVKlineWidth(klineWidth, AppTools.getScreenWidth(), 10);
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.setKeepScreenOn(true);
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dragging moves the crosshair only once a long press has shown it, and only
                // between xAxisOffset and lastX, the last candle centre from the previous draw.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (isShowIndicateLine) {
                        float x = event.getX();
                        isShowIndicateLine = true;
                        if (x >= xAxisOffset && x < lastX) {
                            touchX = event.getX();
                            touchY = event.getY();
                            invalidate();
                        }
                    }
                }
                // A fresh touch that is not part of a long press hides any crosshair left from
                // before.
                if (event.getAction() == MotionEvent.ACTION_DOWN && !isLongPress) {
                    isShowIndicateLine = false;
                }

                // On lift the listener learns whether the crosshair is visible; after a long press
                // a hide is scheduled and the event is consumed, so the gesture detector never
                // sees this up.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (null != kLineGestureCallBack)
                        kLineGestureCallBack.onKLineShowIndicateLine(isShowIndicateLine);
                    invalidate();

                    if (isLongPress) {
                        isLongPress = false;
                        disappearIndicateLine();
                        return true;
                    }
                }
                // Passing every other event on is what lets GestureListener detect the long press;
                // returning false leaves the view's default handling in place.
                mGestureDetector.onTouchEvent(event);
                return false;
            }
        });
    }

    /***
     * 十字坐标几秒钟消失
     *
     */
    private void disappearIndicateLine() {
        // Hides the crosshair 2000 ms later unless a new long press has started by then, so a
        // second press keeps it visible.
        postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!isLongPress) {
                    isShowIndicateLine = false;
                    invalidate();
                }
            }
        }, 2000);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Splits the height into a price area, a fixed gap and a volume area. With a height of 320
        // and a gap of 20, the price area is 2 * 300 / 3 = 200 and the volume area is 100. A width
        // of 360 with 24-pixel candles gives 15 columns, with the remainder truncated.
        canvasWidth = this.getWidth();
        canvasHeight = this.getHeight();
        kLCanvasHeight = 2 * (canvasHeight - centerHeight) / 3;
        figureHeight = canvasHeight - centerHeight - kLCanvasHeight;
        kLCanvasWidth = canvasWidth - xAxisOffset;
        klineWidth = (int) StockUtils.getVKlineWidth(klineWidth, this.getWidth(), klineWidth);
        columnCount = (int) (kLCanvasWidth / klineWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The paint is shared with the drawing helpers, which leave colours, styles and dash
        // effects behind, so it is reset before the two area borders are drawn.
        mPaint.setColor(colorCoordinates);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(null);
        canvas.drawColor(Color.WHITE);
        mPaint.setStrokeWidth(dip2px(0.5f));
        canvas.drawRect(xAxisOffset, 0, canvasWidth, kLCanvasHeight, mPaint);
        canvas.drawRect(xAxisOffset, kLCanvasHeight
                + centerHeight, canvasWidth, canvasHeight, mPaint);
        //绘制
        try {
            drawLine(canvas);
        } catch (Exception e) {
            // Any exception thrown while drawing is reported to the collector instead of crashing
            // the view; the borders above are already drawn.
            BizCollectMain.getInstance().getpControlApp().catchException(e, "KLineChartView-onDraw");
        }
    }

    /**
     * The steps must run in this order: the window sets offsetCount, the averages are needed for
     * the range, and the range scales everything that follows.
     */
    private void drawLine(Canvas canvas) {
        // K线图
        getShowKLineModelList();
        initAverageData();
        setKLMaxAndMin();
        drawAllXLine(canvas);
        drawKLine(canvas);
    }

    /***
     * 获取当前K线图根据个数处理列表
     */
    private void getShowKLineModelList() {
        // The window ends leftDeviant candles before the newest. With 100 items, 15 columns and
        // leftDeviant 10 it is subList(75, 90) and offsetCount is 75. leftDeviant must stay within
        // 0..size-columnCount, because outside that range subList throws and onDraw stops drawing.
        if (columnCount < kLineModelList.size()) {
            showKLineModelList = kLineModelList
                    .subList(kLineModelList.size() - columnCount - leftDeviant,
                            kLineModelList.size() - leftDeviant);
            offsetCount = kLineModelList.size() - columnCount - leftDeviant;
        } else {
            showKLineModelList = kLineModelList;
            offsetCount = 0;
        }
    }

    /**
     * 初始化均值数据
     */
    private void initAverageData() {
        // Averages are computed over the full list rather than the window, so a window scrolled
        // back still gets values that depend on earlier candles.
        if (averageMap != null) {
            initAverageData5 = averageMap.get("5");
            initAverageData10 = averageMap.get("10");
            initAverageData30 = averageMap.get("30");
        } else {
            averageMap = new HashMap<>();
            initAverageData5 = StockAverageUtils.calcAverageData(
                    kLineModelList, 5);
            initAverageData10 = StockAverageUtils.calcAverageData(
                    kLineModelList, 10);
            // The entry stored under the "30" key uses a period of 20.
            initAverageData30 = StockAverageUtils.calcAverageData(
                    kLineModelList, 20);
            averageMap.put("5", initAverageData5);
            averageMap.put("10", initAverageData10);
            averageMap.put("30", initAverageData30);
        }
    }

    /***
     * 画线
     * draw All XLine
     *
     * @param canvas
     */
    private void drawAllXLine(Canvas canvas) {
        // Splits the price range into four bands and labels five levels from maxKL down to minKL,
        // divided by priceWeight. With min 10 and max 18 the step is 2, giving 18, 16, 14, 12 and
        // 10. Labels appear only when minKL >= 0 and the range is not flat.
        double priceInterval = 0;
        if (minKL >= 0 && maxKL > minKL) {
            priceInterval = (maxKL - minKL) / 4;
        }
        float yInterval = kLCanvasHeight / 4;
        float timeInterval = figureHeight / 2;
        mPaint.setColor(0xffdddddd);
        mPaint.setStrokeWidth(dip2px(0.5f));
        for (int i = 0; i < 5; i++) {
            float stopY = i * yInterval;
            // Levels 0 and 4 lie on the border that onDraw draws, so only the three inner lines
            // are drawn here, and the middle one is dashed in its own colour.
            if (i > 0 && i < 4) {
                if (i == 2) {
                    mPaint.setColor(getResources().getColor(R.color.stock_chart_timer_0_light));
                    PathEffect effects = new DashPathEffect(new float[]{15, 15, 15, 15}, 1);
                    mPaint.setPathEffect(effects);
                } else {
                    mPaint.setPathEffect(null);
                }
                Path path = new Path();
                path.moveTo(xAxisOffset, stopY);
                path.lineTo(canvasWidth, stopY);
                canvas.drawPath(path, mPaint);
            }
            mPaint.setPathEffect(null);
            int textColor = 0;
            float textHeight = stopY;
            if (priceInterval != 0) {
                // Each label is nudged so the top one sits below the top edge and the bottom one
                // above the lower edge; the upper two use the rise colour, the middle one black
                // and the lower two the fall colour.
                if (i == 0) {
                    textHeight += dip2px(10);
                    textColor = colorRise;
                } else if (i == 1) {
                    textHeight += dip2px(3);
                    textColor = colorRise;
                } else if (i == 2) {
                    textHeight += dip2px(3);
                    textColor = 0xff000000;
                } else if (i == 3) {
                    textHeight += dip2px(3);
                    textColor = colorFall;
                } else {
                    textHeight -= dip2px(3);
                    textColor = colorFall;
                }
                setText(getTwoStep(((maxKL - i * priceInterval) / priceWeight)), dip2px(3),
                        textHeight, canvas, Paint.Align.LEFT, textColor, 10);
            }
        }
        // 量表3个Y坐标
        float centraly = kLCanvasHeight + centerHeight;
        double fTPriceInterval = (maxFT - minFT) / 2;
        for (int i = 0; i < 3; i++) {
            float stopY = centraly + i * timeInterval;
            // Only the top volume level is labelled, and since i is 0 the value is maxFT divided
            // by a unit weight. For example, maxFT 3,500,000 exceeds 1,000,000, so it is divided
            // by 1,000,000 to give 3.5 before the unit suffix is appended.
            if (i == 0 && maxFT > minFT) {
                double weight = 100.0;
                String lastTimeStr = "";
                if (maxFT > 10000000000d) {
                    lastTimeStr = "亿手";
                    weight = 100000000 * 100.0;
                } else if (maxFT > 10000 * 100) {
                    lastTimeStr = "万手";
                    weight = 10000 * 100.0;
                }
                lastTimeStr = getTwoStep(((maxFT - i * fTPriceInterval) / weight)) + lastTimeStr;
                mPaint.setPathEffect(null);
                setText(lastTimeStr, xAxisOffset + dip2px(3), stopY
                        + dip2px(10), canvas, Paint.Align.LEFT, Color.BLACK, 9);
            }
            // A single middle line splits the volume area into halves.
            if (i == 1) {
                //量表中线
                mPaint.setStrokeWidth(dip2px(0.5f));
                Path path = new Path();
                path.moveTo(xAxisOffset, stopY);
                path.lineTo(canvasWidth, stopY);
                canvas.drawPath(path, mPaint);
            }
        }
        mPaint.setPathEffect(null);
    }

    /***
     * 画蜡烛线 draw K-line
     *
     * @param canvas
     */
    private void drawKLine(Canvas canvas) {
        // With no candles nothing is drawn, lastX keeps its old value and the click listener is
        // not called.
        if (showKLineModelList.size() == 0) {
            return;
        }
        // lastX is rebuilt by the average loop below and ends at the centre of the last visible
        // candle.
        lastX = -1;
        float startX = 0;
        int lastXMonthPosition = 0;
        float lastOpenPrice = 0;
        int showIndex = 0;
        for (int i = 0; i < showKLineModelList.size(); i++) {
            KLineInfo kLineInfo = showKLineModelList.get(i);
            float openPrice = (float) kLineInfo.getOpenPrice();
            float closePrice = (float) kLineInfo.getClosePrice();
            float highPrice = (float) kLineInfo.getHighPrice();
            float lowPrice = (float) kLineInfo.getLowPrice();
            float turnoverVol = (float) kLineInfo.getTurnoverVol();
            float highY = getCutoffKLY(highPrice);
            float lowY = getCutoffKLY(lowPrice);
            float startY = getCutoffKLY(openPrice);
            float stopY = getCutoffKLY(closePrice);
            // A candle whose high equals its low, or whose open equals its close, would be zero
            // pixels tall, so one end is moved 2 pixels to keep a visible mark.
            if (lowY == highY) {
                highY += 2;
            }
            if (startY == stopY) {
                stopY += 2;
            }
            String xText = getDateTxt(kLineInfo);
            // A date boundary gets a vertical guide through the candle centre in both areas and a
            // label in the gap. Labels are at least 5 candles apart, and because the counter
            // starts at 0 the first label cannot appear before index 5.
            if (!TextUtils.isEmpty(xText) && i >= lastXMonthPosition + 5) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(dip2px(0.5f));
                mPaint.setColor(0xffdddddd);
                Path path = new Path();
                path.moveTo(startX + klineWidth / 2, 0);
                path.lineTo(startX + klineWidth / 2, kLCanvasHeight);
                canvas.drawPath(path, mPaint);

                path.moveTo(startX + klineWidth / 2, kLCanvasHeight
                        + centerHeight);
                path.lineTo(startX + klineWidth / 2, canvasHeight);
                canvas.drawPath(path, mPaint);
                setText(xText, startX + klineWidth / 2, kLCanvasHeight
                        + dip2px(13), canvas, Paint.Align.CENTER, 0xff000000,
                        8);
                lastXMonthPosition = i;
            }
            //K线
            mPaint.setStrokeWidth(dip2px(1));
            float cen = (klineWidth / 2 + startX);
            float left = startX + 1;
            float right = (klineWidth + startX);
            right = right - 1;
            float rectW;
            mPaint.setStrokeWidth(dip2px(0.7f));
            // A candle counts as falling when it closes below its open, or when open equals close
            // and the close is below the previous candle's close. lastOpenPrice actually holds
            // that previous close. For example, a previous close of 10.2 and open = close = 10.0
            // is drawn as falling.
            if (closePrice < openPrice || (closePrice == openPrice && lastOpenPrice > 0 && closePrice < lastOpenPrice)) {
                mPaint.setColor(colorFall);
                // For a falling candle the open is the upper body edge, so one wick runs from the
                // close down to the low and the other from the open up to the high; the rising
                // branch swaps those ends.
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawLine(startX + klineWidth / 2, stopY, cen, lowY, mPaint);
                canvas.drawLine(startX + klineWidth / 2, startY, cen, highY, mPaint);
                rectW = 1;
            } else {
                mPaint.setColor(colorRise);
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawLine(startX + klineWidth / 2, stopY, cen, highY, mPaint);
                canvas.drawLine(startX + klineWidth / 2, startY, cen, lowY, mPaint);
                rectW = dip2px(0.3f);
            }
            // Falling bodies are filled and inset 1 pixel from each side; rising bodies are
            // stroked outlines inset 0.3dp.
            if (closePrice < openPrice || (closePrice == openPrice && lastOpenPrice > 0 && closePrice < lastOpenPrice)) {
                mPaint.setColor(colorFall);
                canvas.drawRect(left + rectW, startY, right - rectW, stopY, mPaint);
            } else {
                drawRect(left + rectW, stopY, right - rectW, startY, canvas, Paint.Style.STROKE,
                        sp2px(1), colorRise);
            }
            //量
            mPaint.setStrokeWidth(dip2px(0.7f));
            if (closePrice < openPrice || (closePrice == openPrice && lastOpenPrice > 0 && closePrice < lastOpenPrice)) {
                mPaint.setColor(colorFall);
                mPaint.setStyle(Paint.Style.FILL);
            } else {
                mPaint.setColor(colorRise);
                mPaint.setStyle(Paint.Style.STROKE);
            }
            // The volume bar runs from the scaled volume down to the bottom of the volume area and
            // uses the same colour and fill rule as its candle.
            canvas.drawRect(left + rectW, getCutoffFTY(turnoverVol), right - rectW,
                    kLCanvasHeight + centerHeight + figureHeight, mPaint);
            lastOpenPrice = closePrice;
            //十字坐标
            if (isShowIndicateLine && touchX >= startX && touchX < (klineWidth + startX)) {
                touchX = startX + klineWidth / 2;
                showIndex = i;
            }
            startX = startX + klineWidth;
        }

        //均线
        float ft_startX = 0;
        float avg5Y = -1;
        float avg10Y = -1;
        float avg30Y = -1;
        // Each average is drawn as segments between consecutive candle centres. A segment starts
        // only when the previous point's value is positive, so non-positive entries break the
        // line. If an array is too short for an index, its y stays 0, the top edge.
        for (int k = 0; k < showKLineModelList.size(); k++) {
            float y5 = 0;
            if (initAverageData5 != null && initAverageData5.length > k + offsetCount) {
                y5 = getCutoffKLY(initAverageData5[k + offsetCount]);
            }
            float y10 = 0;
            if (initAverageData10 != null && initAverageData10.length > k + offsetCount) {
                y10 = getCutoffKLY(initAverageData10[k + offsetCount]);
            }
            float y30 = 0;
            if (initAverageData30 != null && initAverageData30.length > k + offsetCount) {
                y30 = getCutoffKLY(initAverageData30[k + offsetCount]);
            }
            mPaint.setStrokeWidth(dip2px(1));
            float ft_stopX = ft_startX + klineWidth / 2;
            if (k != 0) {
                //均线5(MA5)
                if (initAverageData5 != null && initAverageData5[k + offsetCount - 1] > 0) {
                    mPaint.setColor(colorAvlData5);
                    canvas.drawLine(lastX, avg5Y, ft_stopX, y5, mPaint);
                }
                //均线10(MA10)
                if (initAverageData10 != null && initAverageData10[k + offsetCount - 1] > 0) {
                    mPaint.setColor(colorAvlData10);
                    canvas.drawLine(lastX, avg10Y, ft_stopX, y10, mPaint);
                }
                //均线20(MA20)
                if (initAverageData30 != null && initAverageData30[k + offsetCount - 1] > 0) {
                    mPaint.setColor(colorAvlData30);
                    canvas.drawLine(lastX, avg30Y, ft_stopX, y30, mPaint);
                }
            }
            lastX = ft_stopX;
            ft_startX += klineWidth;
            avg5Y = y5;
            avg10Y = y10;
            avg30Y = y30;
        }
        // The crosshair spans both areas. A touchY inside the gap snaps to the bottom of the price
        // area, and any value is clamped to the view. Each value label shows only when the line
        // lies in its own area.
        if (isShowIndicateLine) {
            KLineInfo kLineInfo = showKLineModelList.get(showIndex);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(indexLineColor);
            canvas.drawLine(touchX, 0, touchX, kLCanvasHeight, mPaint);
            canvas.drawLine(touchX, kLCanvasHeight + centerHeight, touchX,
                    canvasHeight, mPaint);
            if (touchY > kLCanvasHeight && touchY < kLCanvasHeight + centerHeight) {
                touchY = kLCanvasHeight;
            }
            if (touchY > canvasHeight) {
                touchY = canvasHeight;
            }
            if (touchY < 0) {
                touchY = 0;
            }
            canvas.drawLine(xAxisOffset, touchY, canvasWidth, touchY, mPaint);
            drawIndicateLineText(canvas, touchY, kLineInfo.getClosePrice());
            drawIndicateLineText(canvas, touchY);
        }
        // 事件处理
        if (mOnClickSurfaceListener != null) {
            KLineInfo kLineInfo = showKLineModelList.get(showIndex);
            mOnClickSurfaceListener.onTimeClick(isShowIndicateLine, kLineInfo);
        }
    }

    /***
     * 十字坐标
     *
     * @param canvas
     * @param y
     * @param dValue
     */
    private void drawIndicateLineText(Canvas canvas, float y, double dValue) {
        // Converts the crosshair y back into a price by inverting getCutoffKLY. With height 200,
        // min 10, max 18 and y 50, that is 150 / 200 * 8 + 10 = 16. The close passed in is shown
        // only when the range is flat.
        if (touchY > kLCanvasHeight + centerHeight || touchY < 0) {
            return;
        }
        String leftText = StockUtils.df2.format(dValue);
        if (maxKL > minKL) {
            leftText = StockUtils.df2.format((kLCanvasHeight - y) / kLCanvasHeight * (maxKL - minKL) + minKL);
        }
        float leftTextBottom = 0;
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(sp2px(10));
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float radioWidth = textPaint.measureText(leftText);
        float radioHeight = (float) Math.ceil(metrics.descent
                - metrics.ascent + 10);
        float left = xAxisOffset;
        float right = dip2px(6) + radioWidth;
        float top = y - radioHeight / 2;
        float bottom = y + radioHeight / 2;
        // The label box is shifted so it never crosses the bottom or top of the price area; the
        // text baseline sits three quarters down the box.
        if (bottom > kLCanvasHeight) {
            bottom = kLCanvasHeight;
            top = bottom - radioHeight;
        }
        if (top < 0) {
            top = 0;
            bottom = radioHeight;
        }
        leftTextBottom = top + radioHeight * 3 / 4;
        //框
        drawRect(left, top, right, bottom, canvas, Paint.Style.FILL, sp2px(1), Color.WHITE);
        //线
        drawRect(left, top, right, bottom, canvas, Paint.Style.STROKE, sp2px(1), indexLineColor);
        //值
        setText(leftText, dip2px(3), leftTextBottom, canvas, Paint.Align.LEFT, Color.BLACK, 10);
    }

    /**
     * Converts a y inside the volume area into a volume, treating the bottom as 0 and the top as
     * maxFT. For an area from 220 to 320, a y of 270 reads as half of maxFT. The box is clamped to
     * the volume area in the same way as the price label.
     */
    public void drawIndicateLineText(Canvas canvas, float y) {
        float bottom = canvasHeight;
        float top = kLCanvasHeight + centerHeight;
        if (y > bottom || y < top) {
            return;
        }
        String leftText = StockUtils.showTurnoverVol((bottom - y) / (bottom - top) * maxFT);
        float leftTextBottom = 0;
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(StockUtils.sp2px(mContext, 10));
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float radioWidth = textPaint.measureText(leftText);
        float radioHeight = (float) Math.ceil(metrics.descent
                - metrics.ascent + 10);
        float left = 0;
        float right = StockUtils.dip2px(mContext, 6) + radioWidth;
        top = y - radioHeight / 2;
        bottom = y + radioHeight / 2;
        if (bottom > canvasHeight) {
            bottom = canvasHeight;
            top = bottom - radioHeight;
        }
        if (top < kLCanvasHeight + centerHeight) {
            top = kLCanvasHeight + centerHeight;
            bottom = top + radioHeight;
        }
        leftTextBottom = top + radioHeight * 3 / 4;
        //框
        drawRect(left, top, right, bottom, canvas, Paint.Style.FILL, sp2px(1), Color.WHITE);
        //线
        drawRect(left, top, right, bottom, canvas, Paint.Style.STROKE, sp2px(1), indexLineColor);
        //值
        setText(leftText, dip2px(3), leftTextBottom, canvas, Paint.Align.LEFT, Color.BLACK, 10);
    }

    /***
     * 返回日期文本
     *
     * @param model
     * @return
     */
    private String getDateTxt(KLineInfo model) {
        // Returns a label only where this candle starts a new period compared with the previous
        // visible candle, so the first visible candle never gets one. Dates must be 10 characters
        // long: the first 7 characters are compared and the first 4 are parsed as the year.
        String dateTxt = "";
        try {
            int index = showKLineModelList.indexOf(model);
            if (index > 0) {
                KLineInfo tempModel = showKLineModelList.get(index - 1);
                String newCurCode = model.getTradingDate();
                String oldCurCode = tempModel.getTradingDate();
                if (kLineType == 6) {
                    if (newCurCode.length() == 10
                            && oldCurCode.length() == 10
                            && !newCurCode.substring(0, 7).equals(oldCurCode
                            .substring(0, 7))) {
                        dateTxt = newCurCode.substring(0, 7);
                    }
                } else if (kLineType == 7) {
                    if (newCurCode.length() == 10 && oldCurCode.length() == 10) {
                        newCurCode.substring(5, 7);
                        if (!newCurCode.substring(0, 7).equals(oldCurCode.substring(0, 7))
                                && (newCurCode.substring(5, 7).equals("01")
                                || newCurCode.substring(5, 7).equals("07"))) {
                            dateTxt = newCurCode.substring(0, 7);
                        }
                    }
                } else if (kLineType == 8) {
                    if (newCurCode.length() == 10 && oldCurCode.length() == 10
                            && !newCurCode.substring(0, 4).equals(oldCurCode.substring(0, 4))
                            && Integer.parseInt(newCurCode.substring(0, 4)) % 2 == lastYear % 2) {
                        dateTxt = newCurCode.substring(0, 7);
                    }
                }
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "KLineChartView-getDateTxt");
        }
        return dateTxt;
    }

    /**
     * 设置K线数据
     *
     * @param stockInfo
     */
    public void setKLineModelList(final StockInfo stockInfo) {
        // An empty list is ignored and the previous data stays on screen; otherwise the entries
        // are copied in and the average cache is cleared before redrawing.
        if (stockInfo.getKlineData().size() == 0) {
            return;
        }
        kLineModelList.clear();
        kLineModelList.addAll(stockInfo.getKlineData());
        isMore = false;
        initData();
        invalidate();
    }

    public void setKLineType(int kLineType) {
        this.kLineType = kLineType;
        // For type 8 the parity base is the current year from June onward and the previous year
        // before June.
        if (kLineType == 8) {
            Calendar calendar = Calendar.getInstance();
            int month = calendar.get(Calendar.MONTH) + 1;
            int year = calendar.get(Calendar.YEAR);
            if (month >= 6) {
                lastYear = year;
            } else {
                lastYear = year - 1;
            }
        }
    }

    /***
     * 默认页面初始化
     *
     */
    private void initData() {
        // Clearing the cache makes the next draw recompute the averages from the current list.
        columnCount = (int) (kLCanvasWidth / klineWidth);
        averageMap = null;
    }

    /***
     * 计算K线区和量表的最大最小值
     *
     */
    public void setKLMaxAndMin() {
        if (showKLineModelList.size() == 0) {
            return;
        }
        // Starts from the first visible candle and widens the range with every visible high, low
        // and positive in-range average value, so the average lines fit in the area. The volume
        // minimum is always 0.
        minKL = showKLineModelList.get(0).getLowPrice();
        maxKL = showKLineModelList.get(0).getHighPrice();
        minFT = 0;
        maxFT = showKLineModelList.get(0).getTurnoverVol();
        for (int i = 0; i < showKLineModelList.size(); i++) {
            KLineInfo info = showKLineModelList.get(i);
            minKL = minKL < info.getLowPrice() ? minKL : info.getLowPrice();
            maxKL = maxKL > info.getHighPrice() ? maxKL : info.getHighPrice();
            maxFT = maxFT > info.getTurnoverVol() ? maxFT : info.getTurnoverVol();
            if (initAverageData5 != null && initAverageData5
                    .length > i + offsetCount
                    && initAverageData5[i + offsetCount] > 0) {
                minKL = minKL < initAverageData5[i + offsetCount] ? minKL
                        : initAverageData5[i + offsetCount];
                maxKL = maxKL > initAverageData5[i + offsetCount] ? maxKL
                        : initAverageData5[i + offsetCount];
            }
            if (initAverageData10 != null && initAverageData10
                    .length > i + offsetCount
                    && initAverageData10[i + offsetCount] > 0) {
                minKL = minKL < initAverageData10[i + offsetCount] ? minKL
                        : initAverageData10[i + offsetCount];
                maxKL = maxKL > initAverageData10[i + offsetCount] ? maxKL
                        : initAverageData10[i + offsetCount];
            }
            if (initAverageData30 != null && initAverageData30
                    .length > i + offsetCount
                    && initAverageData30[i + offsetCount] > 0) {
                minKL = minKL < initAverageData30[i + offsetCount] ? minKL
                        : initAverageData30[i + offsetCount];
                maxKL = maxKL > initAverageData30[i + offsetCount] ? maxKL
                        : initAverageData30[i + offsetCount];
            }
        }
        // A flat range would make getCutoffKLY divide by zero, so it is widened to start at zero.
        // All prices at 10 give a range of 0 to 20; all prices at 0 give 0 to 1.
        if (minKL == maxKL) {
            minKL = 0;
            maxKL = maxKL == 0 ? 1 : maxKL * 2;
        }
    }

    /***
     * 返回一个Y,该Y位于K-Line区域内
     * return one Y,The area locate at K-line
     *
     * @param price
     * @return
     */
    private float getCutoffKLY(double price) {
        // Maps maxKL to the top and minKL to the bottom of the price area, clamping anything
        // outside. With height 200 and a range of 10 to 18, a price of 14 maps to 200 - 200 * 4 /
        // 8 = 100.
        float value = (float) (kLCanvasHeight - (kLCanvasHeight * (price - minKL) / (maxKL - minKL)));
        if (value < 0) {
            value = 0;
        }
        if (value > kLCanvasHeight) {
            value = kLCanvasHeight;
        }
        return value;
    }

    /***
     * 返回一个Y,该Y位于成交量区域内
     * return one Y,The area locate at volume
     *
     * @param price
     * @return
     */
    private float getCutoffFTY(double price) {
        // Out-of-range volumes are only logged; the clamp below still keeps the result inside the
        // view.
        if (price > maxFT || price < minFT) {
            Log.i("price", "price:" + price + ";maxFT:" + maxFT + ";minFT:" + minFT);
        }
        // Maps minFT to the bottom of the volume area and maxFT to its top. With the area starting
        // at 220, a height of 100 and maxFT 1000, a volume of 250 maps to 320 - 25 = 295.
        float value = (float) (kLCanvasHeight + centerHeight + figureHeight - (figureHeight
                * (price - minFT) / (maxFT - minFT)));
        if (value < 0) {
            value = 0;
        }
        if (value > canvasHeight) {
            value = canvasHeight;
        }
        return value;
    }

    /***
     * 绑定指数点击事件监听器
     * Bind index click event listener
     *
     * @param listener
     */
    public void setOnClickSurfaceListener(OnClickKLineSurfaceListener listener) {
        this.mOnClickSurfaceListener = listener;
    }

    public void IsMore(boolean isMore) {
        this.isMore = isMore;
    }

    /**
     * Scrolls back to the newest candles and clears the average cache before redrawing.
     */
    public void onRefresh() {
        this.leftDeviant = 0;
        initData();
        invalidate();
    }

    /**
     * Receives whether the crosshair is shown and the candle it selects, or the first visible
     * candle when it is hidden.
     */
    public interface OnClickKLineSurfaceListener {
        void onTimeClick(boolean isClick, KLineInfo stockTimeModel);
    }

    public IKLineGestureListener kLineGestureCallBack;

    public void setKLineGestureCallBack(IKLineGestureListener kLineGestureCallBack) {
        this.kLineGestureCallBack = kLineGestureCallBack;
    }

    /**
     * A long press right of xAxisOffset shows the crosshair and marks the press. x is clamped to
     * lastX so it cannot pass the last candle, and the redraw snaps it to a candle centre.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            Log.i("GestureListener", "onLongPress " + e.getX());
            isLongPress = true;
            float x = e.getX();
            if (x >= xAxisOffset) {
                isShowIndicateLine = true;
                if (null != kLineGestureCallBack)
                    kLineGestureCallBack.onKLineShowIndicateLine(isShowIndicateLine);
                if (x >= lastX) {
                    x = lastX;
                }
                touchX = x;
                touchY = e.getY();
                invalidate();
            }
        }
    }


}
