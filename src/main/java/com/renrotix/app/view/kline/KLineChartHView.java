/*
 * Draws a landscape candlestick chart, with a price pane on top, a thin centre strip, and an
 * indicator pane below that shows volume, MACD, KDJ or Bollinger data. All loaded bars live in
 * kLineModelList. offsetCount and columnCount pick the window that each draw copies into
 * showKLineModelList, and every drawing step reads that window. Drags from KLineGesture pan by
 * changing offsetCount, and pinches change klineWidth and columnCount. A long press shows a
 * crosshair that reports the touched bar to the listener. Panning near either end asks
 * StockDataSearch for more bars, and its callbacks insert or append them. Moving averages are
 * cached in averageMap until initData clears it. The price range is recomputed from the window on
 * every draw, and a Handler-driven runnable fades a band between two dates in and out.
 */
package com.renrotix.app.view.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.entity.KLineInfo;
import com.renrotix.app.entity.StockInfo;
import com.renrotix.app.view.kline.KLineTouch.IKLineGestureListener;
import com.renrotix.app.view.kline.KLineTouch.KLineGesture;
import com.renrotix.app.view.kline.KLineTouch.KLineScrollView;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * k线横屏
 */

public class KLineChartHView extends BaseKLineView {

    /**
     * Left edge of the plotting area; every x coordinate adds it. initView sets it to 0, so price
     * labels drawn at 3dp sit inside the chart.
     */
    private float xAxisOffset;// 轴线偏移
    private float centerHeight;// 中间分隔线
    /**
     * Set in onSizeChanged as canvasWidth minus xAxisOffset; columnCount, the pinch-centre
     * fraction and the date boxes all divide or position by it.
     */
    private float kLCanvasWidth;
    /**
     * Price pane height: two thirds of the height left after the centre strip. For example, a
     * 620px view with a 20px strip gives (620 - 20) * 2 / 3 = 400px.
     */
    private float kLCanvasHeight;
    /**
     * Whatever remains below the strip; for the example above, 620 - 20 - 400 = 200px.
     */
    private float downHeight;//底部区域高度
    private float borderWidth;

    /**
     * The five MA colours serve both MA groups; isShowBackFiveMA only changes which arrays are
     * drawn with them.
     */
    private int colorMa1;
    private int colorMa2;
    private int colorMa3;
    private int colorMa4;
    private int colorMa5;

    /**
     * Vertical price range of the top pane. setKLMaxAndMin rebuilds it on every draw from the
     * visible bars and the active averages, and getCutoffKLY maps prices into it.
     */
    private double maxKL = 0;
    private double minKL = 0;
    /**
     * Pixel width of one column. It is first adjusted to the screen width in initView, and
     * pinching keeps it within klineMinWidth..klineMaxWidth.
     */
    private float klineWidth = 24.0F;//K线宽度
    private float klineMinWidth = 10.0F;
    private float klineMaxWidth = 40.0F;

    /**
     * Every loaded bar, drawn left to right. Left-side loads are inserted at index 0 and
     * right-side loads appended, so offsetCount must shift when rows are inserted in front.
     */
    private List<KLineInfo> kLineModelList = new ArrayList<>();
    /**
     * A subList view of kLineModelList rather than a separate list. It is taken again on every
     * draw because a structural change to the backing list leaves an old view unusable.
     */
    private List<KLineInfo> showKLineModelList = new ArrayList<>();//实际绘图的集合，从kLineModelList取值

    /**
     * The price pane gets five horizontal levels: the top and bottom frame edges plus three inner
     * lines.
     */
    private int axisYCount = 5;//y轴的个数
    /**
     * Filled by drawAllXLine and printed by drawKLine. The values stay from the previous draw when
     * the price range is not usable.
     */
    private float[] axisYData = new float[5];//y轴价格表, 从上依次递减
    private float[] axisYPosition = new float[5];//y轴位置



    /**
     * Periods of the ten averages. The first five form one group and the last five the other. The
     * last entry also limits how close to the left end a pan must get before older data is
     * requested.
     */
    private int[] parasAver = {5, 10, 20, 55, 89, 144, 233, 377, 450, 610};//均线参数
    /**
     * Each average array is indexed like kLineModelList, so the value for visible column i is at i
     * + offsetCount.
     */
    private double[] initAverageData1 = null;//均线1
    private double[] initAverageData2 = null;//均线2
    private double[] initAverageData3 = null;//均线3
    private double[] initAverageData4 = null;//均线4
    private double[] initAverageData5 = null;//均线5
    private double[] initAverageData6 = null;//均线6
    private double[] initAverageData7 = null;//均线7
    private double[] initAverageData8 = null;//均线8
    private double[] initAverageData9 = null;//均线9
    private double[] initAverageData10 = null;//均线10

    /**
     * Chooses the group: 0 uses arrays 1-5 and periods 5..89; 1 uses arrays 6-10 and periods
     * 144..610.
     */
    private int isShowBackFiveMA = 0;    //前5条或后5条均线MA( 0:前5条，1：后5条)
    /**
     * Index in kLineModelList of the leftmost visible column. Panning, zooming and resizing keep
     * it between 0 and size - columnCount.
     */
    private int offsetCount = 0;

    private GestureDetector mGestureDetector;
    private ScaleGestureDetector scaleGestureDetector;//缩放手势监听
    /**
     * True from onScaleBegin to onScaleEnd. While true, the pinch centre is frozen and long
     * presses are ignored.
     */
    private boolean isFingerScale = false;
    private KLineGesture kLineGesture;
    private KLineScrollView k_scrollview;
    private IKLineSurfaceListener mOnClickSurfaceListener = null;
    /**
     * Cache of the ten average arrays under keys "1".."10". null means the next initAverageData
     * recomputes them from kLineModelList.
     */
    private Map<String, double[]> averageMap = null;
    private KLineTurnoverVol kLineTurnoverVol;
    private KLineDownMacd kLineDownMacd;
    private KLineDownBoll kLineDownBoll;
    private KLineDownKdj kLineDownKdj;

    /**
     * Period code passed unchanged to StockDataSearch when more bars are loaded.
     */
    private int kLineType = 6;//k线周期
    /**
     * Set from the type argument of setKLineModelList and passed to every later load.
     */
    private int kLineRight = 0;
    /**
     * Only the helper matching this value is initialised and drawn in each frame.
     */
    private int klineIndexType = 0;// 附图指标 0:成交量 1:MACD 2:KDJ 3:布林线
    private StockInfo currStock;
    /**
     * Date of the first bar at the time of the last left-side request. The same date is not
     * requested twice.
     */
    private String searchDateTime = "";
    /**
     * Cleared for 100ms after a pinch ends, so the finger movements that follow it do not pan.
     */
    private boolean isCanMoveKLine = true;

    /**
     * Drag anchor in pixels; 0 means no anchor yet, and the next move sets it.
     */
    private float t_s_startX = 0.0F;
    private float t_s_currentX = 0.0F;
    /**
     * Set when a pan hits either bound and cleared on finger up. At the right bound it limits each
     * gesture to one load request.
     */
    private boolean isShowMsgToast = false;

    //动态加载数据用
    private boolean isSearchLeftData = true;//是否可向左加载数据
    /**
     * Off until appendKLineModelList receives a full batch, so right-side loading starts only
     * after a first append has happened.
     */
    private boolean isSearchRightData = false;//是否可向右加载数据
    /**
     * false after new data is set. The next draw then shows the newest bars and sets it to true.
     */
    private boolean isInitShowKLineModelList = false;

    /**
     * Columns that fit in kLCanvasWidth, e.g. 1080 / 24 = 45. It is recomputed on resize, pinch
     * and initData.
     */
    private int columnCount;//屏幕上可显示列数

    /**
     * Runs the flicker animation on the thread that created the view.
     */
    private Handler mHandler = new Handler();

    private Context context;

    public KLineChartHView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public KLineChartHView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public KLineChartHView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * kLineGesture is only created in setTouchGestureListener, so this must run before
     * setKLineModelList, which calls kLineGesture.initKlineGesture().
     */
    public void setKLineScrollView(KLineScrollView k_scrollview) {
        this.k_scrollview = k_scrollview;
        setTouchGestureListener();
    }

    public void setKlineWidth(int number) {
        // columnCount is not recomputed here. It changes on the next resize, pinch or data change
        // that calls initData.
        klineWidth = StockUtils.getHKlineWidth(klineWidth, number, AppTools.getScreenWidth(), klineMinWidth);
    }


    /**
     * 初始化布局
     */
    protected void initView() {


        // With a zero offset the chart starts at the view's left edge.
        xAxisOffset = 0;
        borderWidth = dip2px(1);
        centerHeight = dip2px(20);

        mPaint = getMPaint();// 设置画笔
        mPaint.setStrokeWidth(borderWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        initColor();
        setFocusable(true);
        setFocusableInTouchMode(true);
        setKeepScreenOn(true);

        // Adjusts the starting column width to the screen width before any size is known.
        klineWidth = StockUtils.getHKlineWidth(klineWidth, AppTools.getScreenWidth(),klineMinWidth);

        kLineTurnoverVol = new KLineTurnoverVol();
        kLineDownBoll = new KLineDownBoll();
        kLineDownMacd = new KLineDownMacd();
        kLineDownKdj = new KLineDownKdj();
    }

    /**
     * 初始化图形的设置颜色
     */
    private void initColor() {
        colorRise = getResources().getColor(R.color.stock_chart_red);
        colorFall = getResources().getColor(R.color.stock_chart_green);
        colorCoordinates = getResources().getColor(R.color.stock_chart_border);
        indexLineColor = getResources().getColor(R.color.stock_chart_white);

        colorMa1 = getResources().getColor(R.color.stock_k_chart_ma5);
        colorMa2 = getResources().getColor(R.color.stock_k_chart_ma10);
        colorMa3 = getResources().getColor(R.color.stock_k_chart_ma20);
        colorMa4 = getResources().getColor(R.color.stock_k_chart_ma55);
        colorMa5 = getResources().getColor(R.color.stock_k_chart_ma89);
    }

    /**
     * 设置触摸事件
     */
    private void setTouchGestureListener() {
        // mContext comes from the base view. The GestureDetector only handles long presses that
        // onLongPress forwards to it.
        mGestureDetector = new GestureDetector(mContext, new GestureListener());
        scaleGestureDetector = new ScaleGestureDetector(mContext, new ScaleGestureListener());

        kLineGesture = new KLineGesture(k_scrollview, new IKLineGestureListener() {


            @Override
            public void onMove(View view, int moveX, int moveY, int scrollStartX, int scrollEndX) {
                // Panning is ignored right after a pinch and while the crosshair is shown. In that
                // case the finger moves the crosshair through onTouch instead.
                if (isCanMoveKLine) {
                    if (!isShowIndicateLine) {
                        //缩放和左右移动
                        if (t_s_startX == 0f) {
                            // The first move after finger up anchors here, so no columns are
                            // shifted by the first event.
                            t_s_startX = moveX;   // 初始化
                        }
                        t_s_currentX = moveX;   // 记录当前的位置

                        // StockUtils decides from the anchor, the current x and klineWidth whether
                        // the drag counts and in which direction. Orientation 1 lowers offsetCount
                        // and 2 raises it.
                        int orientation = StockUtils.moveKlineOrientation(
                                t_s_startX, t_s_currentX, klineWidth);
                        if (orientation == 1) {
                            //向右走，查看左边数据
                            float moveDistance = t_s_startX - t_s_currentX;//两点间的移动距离
                            int vInternal = (int) moveDistance;
                            kLineMoveToRight(vInternal);
                            // Moving the anchor to the current point means each pixel is counted
                            // once. The fraction of a column left over is dropped: a 60px drag at
                            // width 24 shifts 2 columns and discards 12px.
                            t_s_startX = t_s_currentX;
                        } else if (orientation == 2) {
                            //向左走，查看右边数据
                            float moveDistance = t_s_currentX - t_s_startX;//两点间的移动距离
                            int vInternal = (int) (moveDistance);
                            kLineMoveToLeft(vInternal);
                            t_s_startX = t_s_currentX;
                        }
                    }
                }
            }


            @Override
            public void onTouch(View v, MotionEvent e) {
                kLineShowIndicateLine(e);
            }

            @Override
            public void onDown(View v, MotionEvent e) {

                // A plain touch-down hides the crosshair unless a long press is still active.
                if (!isLongPress) {
                    isShowIndicateLine = false;
                }


            }

            @Override
            public void onLongPress(View v, MotionEvent e) {
                // Forwards the event to the GestureDetector, whose GestureListener.onLongPress
                // turns the crosshair on.
                mGestureDetector.onTouchEvent(e);
            }

            @Override
            public void onScaleChanged(View v, MotionEvent e) {
                kLineScaleChanged(e);
            }


            @Override
            public void onUp() {
                kLineFingerUp();

            }
        });
    }


    /**
     * k线向右移动
     */
    private void kLineMoveToRight(int kLineMoveDistance) {
        if (kLineModelList.size() > 0) {
            // Older bars are requested only when left loading is enabled, at least 1000 bars are
            // held, the first date differs from the last request, and the window starts within the
            // largest MA period of index 0. For example, offsetCount 600 gives 600 - 610 = -10, so
            // a request is made.
            if (isSearchLeftData && kLineModelList.size() >= 1000 && !searchDateTime.equals(kLineModelList.get(0).getTradingDate()) &&( offsetCount - parasAver[parasAver.length-1]) <= 0) {
                // Stored before the request so that further moves in the same drag do not repeat
                // it.
                searchDateTime = kLineModelList.get(0).getTradingDate();

                StockDataSearch.getInstance().

                        loadStockHLineData(context, kLineType, currStock, kLineRight, searchDateTime, StockDataSearch.SearchCount, true, new StockDataSearch.OnLoadStockHListener() {
                                    @Override
                                    public void onAppendStockInfo(List<KLineInfo> list) {
                                        insertKLineModelList(list);
                                    }

                                    @Override
                                    public void onSetKLineModelList(int type, StockInfo stock) {
                                        setKLineModelList(stock, type);
                                    }
                                }

                        );
                // A drag that triggers a request ends there: the anchors are cleared and the
                // gesture stops counting as a move, so no columns shift on that event.
                kLineFingerUp();
                kLineGesture.isMove = false;
            }else {
                // Whole columns covered by the drag, e.g. 60px / 24 = 2.
                int moveCount = (int) (kLineMoveDistance / klineWidth);
                t_s_startX = t_s_currentX;   // 初始化
                // Steps one column at a time. Reaching -1 undoes the step and stops, so the window
                // never starts before index 0. Repeated invalidate calls in one pass still give
                // one redraw.
                for (int i = 0; i < moveCount; i++) {
                    offsetCount--;
                    if (offsetCount < 0) {
                        if (!isShowMsgToast) {
                            isShowMsgToast = true;
                        }
                        offsetCount++;
                        break;
                    } else {
                        invalidate();
                    }
                }


            }
        }

    }

    /**
     * k线向左移动
     */
    private void kLineMoveToLeft(int kLineMoveDistance) {
        // 如果未移动到最右边，认为表是可以拖动
        int moveCount = (int) (kLineMoveDistance / klineWidth);
        t_s_startX = t_s_currentX;   // 初始化

        // Steps right until the window would pass the end. With 500 bars and 45 columns,
        // offsetCount stops at 455.
        for (int i = 0; i < moveCount; i++) {
            offsetCount++;
            if (offsetCount + columnCount > kLineModelList.size()) {
                if (!isShowMsgToast) {
                    isShowMsgToast = true;
                    // At most one right-side request is made until appendKLineModelList sets the
                    // flag again on a full batch.
                    if (isSearchRightData) {
                        isSearchRightData = false;
                        String lastDateTime = kLineModelList.get(kLineModelList.size() - 1).getTradingDate();
                        if (lastDateTime != null && lastDateTime.length() > 0) {
                            // The request starts on the day after the last loaded date.
                            lastDateTime = StockUtils.addDay(lastDateTime, 1);
                        }
                        StockDataSearch.getInstance().

                                loadStockHLineData(mContext, kLineType, currStock, kLineRight, lastDateTime, StockDataSearch.AppendCount, 1, true, true, new StockDataSearch.OnLoadStockHListener() {
                                    @Override
                                    public void onAppendStockInfo(List<KLineInfo> list) {
                                        appendKLineModelList(list);
                                    }

                                    @Override
                                    public void onSetKLineModelList(int type, StockInfo stock) {
                                    }
                                }
                        );
                    }


                }
                // Undoes the increment that crossed the end.
                offsetCount--;
                break;
            } else {
                invalidate();
            }
        }
    }

    /**
     * 是否显示十字线
     * @param e
     */
    private void kLineShowIndicateLine(MotionEvent e) {
        // Only moves a crosshair that a long press has already shown.
        if (isShowIndicateLine) {
            float tx2 = e.getX();
            float ty2 = e.getY();
            // 在K线范围内才更新十字光标位置
            if (tx2 >= xAxisOffset
                    && tx2 < lastX) {
                isShowIndicateLine = true;
                this.touchX = tx2;
                this.touchY = ty2;
                invalidate();
            }
        }

    }

    /**
     * 双指缩放
     */
    private void kLineScaleChanged(MotionEvent e) {
        // The zoom centre is taken from the two fingers only before the detector reports the start
        // of a scale, so it stays fixed during the pinch.
        if (!isFingerScale) {


            // 手指放在什么位置，怎么移动的
            float tx1 = e.getX(0);
            float tx2 = e.getX(1);
            if (tx2 > tx1) {
                // Midpoint of the fingers as a fraction of the chart width. Fingers at 200 and 600
                // on a 1000px chart give 0.4.
                scalePointXScale = ((Math.abs(tx2 - tx1) / 2) + tx1) / kLCanvasWidth;//计算出放大中心点的坐标比例
            } else {
                scalePointXScale = ((Math.abs(tx2 - tx1) / 2) + tx2) / kLCanvasWidth;//计算出放大中心点的坐标比例
            }
        }
        // Every two-finger event goes to the detector, which calls ScaleGestureListener.
        scaleGestureDetector.onTouchEvent(e);

    }




    /**
     * 手指离开
     */
    private void kLineFingerUp() {

        // Lets the crosshair hide after the delay and lets onDown hide it.
        isLongPress = false;//重置长按

        isShowMsgToast = false;

        invalidate();

        // Zeroed anchors make the next drag re-anchor instead of jumping.
        t_s_startX = 0;
        t_s_currentX = 0;


        // 控制十字显示
        if (isShowIndicateLine) {
            disappearIndicateLine();
        }
    }

    /**
     * 消失十字
     */
    private void disappearIndicateLine() {


        // After 2 seconds the crosshair is hidden, unless a new long press has started in the
        // meantime.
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
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {           //改变大小执行
        // The panes are sized from the laid-out view, not from the callback arguments.
        canvasWidth = getWidth();
        canvasHeight = getHeight();

        kLCanvasHeight = (canvasHeight - centerHeight) * 2 / 3;
        downHeight = canvasHeight - centerHeight - kLCanvasHeight;
        kLCanvasWidth = canvasWidth - xAxisOffset;
        // Column count for the new width, e.g. 1080 / 24 = 45.
        columnCount = (int) (kLCanvasWidth / klineWidth);
        // Keeps the window inside the data. With 300 bars and 45 columns the highest start is 255,
        // so an offsetCount of 280 becomes 255. If all bars fit, the start is 0.
        if (columnCount < kLineModelList.size()) {

            int diff = kLineModelList.size() - columnCount;

            if (diff < offsetCount) {

                offsetCount = kLineModelList.size() - columnCount;
            }
        } else {
            offsetCount = 0;
        }
    }


    /**
     * 绘图
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // Any exception while drawing is passed to BizCollectMain's exception handler, and that
        // frame shows only what was drawn before it.
        try {
            // Other drawing steps leave colour, style and dash effects on the shared paint, so
            // they are reset before the frames.
            mPaint.setColor(colorCoordinates);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setPathEffect(null);
            canvas.drawColor(getResources().getColor(R.color.stock_chart_black));

            //绘制k线及指标外边框
            mPaint.setStrokeWidth(dip2px(0.5F));
            // Frames around the price pane and around the lower pane, with the centre strip left
            // between them.
            canvas.drawRect(xAxisOffset, 0, canvasWidth, kLCanvasHeight, mPaint);
            canvas.drawRect(xAxisOffset, kLCanvasHeight + centerHeight, canvasWidth, canvasHeight, mPaint);

            // 绘制图形
            drawChart(canvas);


        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "KLineChartHView-onDraw");
        }

    }

    /**
     * 绘制图形
     *
     * @param canvas 画布
     */
    private void drawChart(Canvas canvas) {
        // With no data only the frames are drawn, and the listener gets an empty KLineInfo.
        if (kLineModelList.size() == 0) {
            if (mOnClickSurfaceListener != null) {
                mOnClickSurfaceListener.onChartCreated(new KLineInfo());
            }
            return;
        } else {

            // The first draw after new data shows the newest bars. Later draws take the window
            // from offsetCount.
            if (isInitShowKLineModelList) {
                getShowKLineModelList();
            } else {
                initShowKLineModelList();
                isInitShowKLineModelList = true;
            }


            //附图图形初始化，主要是最大最小值
            initDownChartObject();
            //初始化均线数据
            initAverageData();
            //设置K线的最大最小值
            setKLMaxAndMin();

            // 绘制所有Y轴坐标
            drawAllXLine(canvas);
            // 绘制所有X轴坐标
            drawAllYLine(canvas);
            // 绘制k线图
            drawKLine(canvas);
        }
    }

    private void initDownChartObject() {
        // Each helper gets the full list, the window, the offset and the pane geometry, and works
        // out its own scale. Only the selected helper is prepared.
        if (klineIndexType == 0) {
            kLineTurnoverVol.initData(context, kLineModelList, showKLineModelList, offsetCount, canvasWidth, canvasHeight, kLCanvasHeight, downHeight, centerHeight);
        } else if (klineIndexType == 1) {
            kLineDownMacd.initData(context, kLineModelList, showKLineModelList, offsetCount, canvasWidth, canvasHeight, kLCanvasHeight, downHeight, centerHeight);
        } else if (klineIndexType == 2) {
            kLineDownKdj.initData(context, kLineModelList, showKLineModelList, offsetCount, canvasWidth, canvasHeight, kLCanvasHeight, downHeight, centerHeight);
        } else if (klineIndexType == 3) {
            kLineDownBoll.initData(context, kLineModelList, showKLineModelList, offsetCount, canvasWidth, canvasHeight, kLCanvasHeight, downHeight, centerHeight);
        }
    }

    private void initShowKLineModelList() {
        // Takes the last columnCount bars. With 300 bars and 45 columns this is subList(255, 300)
        // and offsetCount 255.
        if (columnCount < kLineModelList.size()) {
            showKLineModelList = kLineModelList.subList(kLineModelList.size() - columnCount, kLineModelList.size());
            offsetCount = kLineModelList.size() - columnCount;
        } else {
            showKLineModelList = kLineModelList;
            offsetCount = 0;
        }
    }

    private void getShowKLineModelList() {

        int startPosition = offsetCount;
        int endPosition = startPosition + columnCount;
        // A window that would fall outside the list is not taken, and the previous window stays.
        if (startPosition >= 0 && endPosition <= kLineModelList.size()) {
            showKLineModelList = kLineModelList.subList(startPosition, endPosition);
        }

    }

    private void initAverageData() {
        // Cached arrays are reused until initData clears averageMap. Only then are all ten series
        // recomputed.
        if (averageMap != null) {
            initAverageData1 = averageMap.get("1");
            initAverageData2 = averageMap.get("2");
            initAverageData3 = averageMap.get("3");
            initAverageData4 = averageMap.get("4");
            initAverageData5 = averageMap.get("5");
            initAverageData6 = averageMap.get("6");
            initAverageData7 = averageMap.get("7");
            initAverageData8 = averageMap.get("8");
            initAverageData9 = averageMap.get("9");
            initAverageData10 = averageMap.get("10");

        } else {
            // Each array matches the length of the full list at the time it is computed.
            initAverageData1 = new double[kLineModelList.size()];
            initAverageData2 = new double[kLineModelList.size()];
            initAverageData3 = new double[kLineModelList.size()];
            initAverageData4 = new double[kLineModelList.size()];
            initAverageData5 = new double[kLineModelList.size()];
            initAverageData6 = new double[kLineModelList.size()];
            initAverageData7 = new double[kLineModelList.size()];
            initAverageData8 = new double[kLineModelList.size()];
            initAverageData9 = new double[kLineModelList.size()];
            initAverageData10 = new double[kLineModelList.size()];

            // Fills each array with the average of the paired period from parasAver.
            StockAverageUtils.calcAverageData(kLineModelList, initAverageData1, parasAver[0], initAverageData2, parasAver[1], initAverageData3, parasAver[2], initAverageData4, parasAver[3],
                    initAverageData5, parasAver[4], initAverageData6, parasAver[5], initAverageData7, parasAver[6], initAverageData8, parasAver[7],
                    initAverageData9, parasAver[8], initAverageData10, parasAver[9]);

            averageMap = new HashMap<>();
            averageMap.put("1", initAverageData1);
            averageMap.put("2", initAverageData2);
            averageMap.put("3", initAverageData3);
            averageMap.put("4", initAverageData4);
            averageMap.put("5", initAverageData5);
            averageMap.put("6", initAverageData6);
            averageMap.put("7", initAverageData7);
            averageMap.put("8", initAverageData8);
            averageMap.put("9", initAverageData9);
            averageMap.put("10", initAverageData10);


        }
    }

    /**
     * 画各Y轴
     */
    private void drawAllXLine(Canvas canvas) {
        // 画Y轴坐标轴虚线
        double verticalCount = 0D;
        // Price step between the five levels. It stays 0 when the range is empty or minKL is
        // negative, and then the labels keep their previous values.
        if (minKL >= 0 && maxKL > minKL) {
            verticalCount = (maxKL - minKL) / 4;
        }
        // The pane is split into four bands: 400px gives lines at 0, 100, 200, 300 and 400.
        float avgPixelsY = kLCanvasHeight;
        float stepPixelsY = avgPixelsY / 4;


        // 获取不同象限Y轴坐标数值
        mPaint.setColor(colorCoordinates);
        mPaint.setStrokeWidth(dip2px(0.5F));

        for (int i = 0; i < axisYCount; i++) {
            float y = i * stepPixelsY;
            // Only the three inner lines are drawn, because the top and bottom ones lie on the
            // frame. The middle line is dashed and uses a different colour.
            if (i > 0 && i < 4) {
                if (i == 2) {
                    mPaint.setColor(getResources().getColor(R.color.stock_chart_timer_0_h_light));
                    PathEffect effects = new DashPathEffect(new float[]{15, 15, 15, 15}, 1);
                    mPaint.setPathEffect(effects);
                } else {
                    mPaint.setColor(getResources().getColor(R.color.stock_chart_border));
                    mPaint.setPathEffect(null);
                }
                Path path = new Path();
                path.moveTo(xAxisOffset, y);
                path.lineTo(canvasWidth, y);
                canvas.drawPath(path, mPaint);
            }

            // The dash is cleared so the next line and the later text are solid.
            mPaint.setPathEffect(null);

            float yAxisY = y;
            // The top label moves 10dp down to stay below the frame edge, the bottom one 3dp up to
            // stay above it, and the others sit 3dp below their line.
            if (verticalCount != 0) {
                if (i == 0) {
                    yAxisY += dip2px(10);
                } else if (i == 1) {
                    yAxisY += dip2px(3);
                } else if (i == 2) {
                    yAxisY += dip2px(3);
                } else if (i == 3) {
                    yAxisY += dip2px(3);
                } else {
                    yAxisY -= dip2px(3);
                }
                if (axisYData.length > i) {
                    // Level i is maxKL minus i steps, divided by priceWeight. A range of 80..120
                    // gives 120, 110, 100, 90, 80 before that division.
                    axisYData[i] = (float) ((maxKL - i * verticalCount) / priceWeight);
                    axisYPosition[i] = yAxisY;
                }
            }
        }
        // The lower pane is cut in half. Only the middle line is drawn, because the other two lie
        // on the frame.
        float axisYDownDivide = downHeight / 2;
        for (int i = 0; i < 3; i++) {

            float y = kLCanvasHeight + centerHeight + i * axisYDownDivide;
            if (i == 1) {
                mPaint.setStrokeWidth(dip2px(0.5F));
                Path path = new Path();
                path.moveTo(xAxisOffset, y);
                path.lineTo(canvasWidth, y);
                canvas.drawPath(path, mPaint);
            }
        }
        mPaint.setPathEffect(null);
    }

    /**
     * 画各X轴
     */
    private void drawAllYLine(Canvas canvas) {
        // Three vertical lines at the quarter points of the width, each moved right by half a
        // column. A 1000px width gives 250, 500 and 750 plus klineWidth / 2.
        float xDivide = kLCanvasWidth / 4;

        float x = 0;
        for (int i = 0; i < 3; i++) {
            x += xDivide;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dip2px(0.5F));
            mPaint.setColor(colorCoordinates);
            Path path = new Path();
            path.moveTo(x + klineWidth / 2, 0);
            path.lineTo(x + klineWidth / 2, kLCanvasHeight);
            canvas.drawPath(path, mPaint);
            // The same path carries on into the lower pane, so the line skips the centre strip.
            path.moveTo(x + klineWidth / 2, kLCanvasHeight + centerHeight);
            path.lineTo(x + klineWidth / 2, canvasHeight);
            canvas.drawPath(path, mPaint);
        }
    }

    /**
     * 绘制K线图
     *
     * @param canvas 画布
     */
    private void drawKLine(Canvas canvas) {

        // Nothing is drawn when no window has been taken.
        if (showKLineModelList.size() == 0) return;

        // lastX is set to each candle centre by the average loop, so each average segment starts
        // at the previous centre. After the draw it holds the last centre, which limits the
        // crosshair.
        lastX = -1f;

        float x_s = 0, y_m = 0, y_s = 0;
        int touchPosition = 0;
        //画k线
        float currentK = 0;
        for (int i = 0; i < showKLineModelList.size(); i++) {
            KLineInfo model = showKLineModelList.get(i);
            //open close low high
            float open = (float) model.getOpenPrice();
            float close = (float) model.getClosePrice();
            float high = (float) model.getHighPrice();
            float low = (float) model.getLowPrice();
            float volume = (float) model.getTurnoverVol();

            // y_s is the y of the high and y_m the y of the low. Higher prices get smaller y
            // values.
            y_s = getCutoffKLY(high);
            y_m = getCutoffKLY(low);

            //避免k线图重合
            float startY = getCutoffKLY(open);
            float stopY = getCutoffKLY(close);

            // Bars with no range, or no body, are stretched by 2px so they still show.
            if (y_m == y_s) {
                y_s += 2;
            }
            if (startY == stopY) {
                stopY += 2;
            }
            x_s = xAxisOffset + i * klineWidth;
            // The first visible date is printed at the left and the last at the right, both in the
            // centre strip.
            if (i == 0) {

                drawCharDate(canvas, model.getTradingDate(), true);
            }
            if (i == showKLineModelList.size() - 1) {
                drawCharDate(canvas, model.getTradingDate(), false);
            }
            // Dashed markers at the two flicker dates. The column of flickerStartDateTime records
            // its x in drawFlickerEndLineX and the other date records drawFlickerStartLineX, and
            // the band is filled between the two.
            if (isDrawFlickerStartEndLine) {

                if (model.getTradingDate().equals(flickerStartDateTime)) {

                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setColor(indexLineColor);
                    mPaint.setStrokeWidth(dip2px(0.2F));
                    PathEffect effects = new DashPathEffect(new float[]{15, 15, 15, 15}, 1);
                    mPaint.setPathEffect(effects);
                    Path path = new Path();
                    path.moveTo(x_s + klineWidth - 1, 0);
                    path.lineTo(x_s + klineWidth - 1, canvasHeight);
                    drawFlickerEndLineX = x_s + klineWidth - 1;
                    canvas.drawPath(path, mPaint);

                } else if (model.getTradingDate().equals(flickerEndDateTime)) {
                    mPaint.setStyle(Paint.Style.STROKE);

                    mPaint.setColor(indexLineColor);

                    mPaint.setStrokeWidth(dip2px(0.2F));
                    PathEffect effects = new DashPathEffect(new float[]{15, 15, 15, 15}, 1);
                    mPaint.setPathEffect(effects);
                    Path path = new Path();
                    path.moveTo(x_s + klineWidth - 1, 0);
                    path.lineTo(x_s + klineWidth - 1, canvasHeight);
                    drawFlickerStartLineX = x_s + klineWidth - 1;
                    canvas.drawPath(path, mPaint);
                }
            }
            float cntr = x_s + klineWidth / 2;
            float preK = currentK;
            // Body edges are set in from the column edges so neighbouring candles do not touch.
            float high1 = x_s + 1;
            float high2 = x_s + klineWidth - 1;
            boolean falg = false;
            mPaint.setStrokeWidth(dip2px(0.7F));
            // A bar is falling when it closes below its open, or when open equals close and the
            // close is below the previous visible close. For example, open = close = 10 after a
            // close of 10.5 counts as falling.
            if ((close < open) || (close == open && preK > 0.0f && close < preK)) {
                //收盘低于开盘，绘制绿色
                falg = false;
                mPaint.setColor(colorFall);
                mPaint.setStyle(Paint.Style.FILL);
                // For a falling bar the close is the lower body edge, so the lower wick goes from
                // close to low and the upper wick from open to high. The rising branch swaps them.
                canvas.drawLine(x_s + klineWidth / 2, stopY, cntr, y_m, mPaint);
                canvas.drawLine(x_s + klineWidth / 2, startY, cntr, y_s, mPaint);
                // Falling bodies are set in one more pixel on each side. Rising bodies are set in
                // by 0.3dp, because they are drawn as outlines.
                high1++;
                high2--;
            } else {
                //收盘高于开盘，绘制红色
                falg = true;
                mPaint.setColor(colorRise);
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawLine(x_s + klineWidth / 2, stopY, cntr, y_s, mPaint);
                canvas.drawLine(x_s + klineWidth / 2, startY, cntr, y_m, mPaint);
                high1 += dip2px(0.3F);
                high2 -= dip2px(0.3F);

            }

            // Rising bodies are drawn hollow in the rise colour. Falling bodies are filled with
            // the FILL style set above.
            if (falg) {
                drawRect(high1, stopY, high2, startY, canvas, Paint.Style.STROKE, sp2px(1), colorRise);
            } else {

                mPaint.setColor(colorFall);
                canvas.drawRect(high1, startY, high2, stopY, mPaint);

            }

            /**
             * 附图
             */
            if (klineIndexType == 0) {

                kLineTurnoverVol.drawTurnoverVol(falg, canvas, mPaint, colorFall, colorRise, volume,
                        high1, high2);

            } else if (klineIndexType == 1) {
                kLineDownMacd.drawMacd(i, offsetCount, canvas, mPaint, high1, high2);
            } else if (klineIndexType == 2) {
                //kdj
            } else if (klineIndexType == 3) {

                kLineDownBoll.drawBollChart(close, open, high, low, canvas, mPaint, colorFall, colorRise,
                        high1, high2);
            }

            currentK = close;
            // A crosshair inside this column snaps to the candle centre, and the column index is
            // saved for the readout.
            if (isShowIndicateLine) {
                if (touchX >= x_s && touchX < x_s + klineWidth) {
                    touchX = cntr;
                    touchPosition = i;
                }
            }

        }


        // -1 means no previous point yet. drawAverLine only joins two points when the previous y
        // is positive.
        float preMA_1 = -1;    //记录前一时刻均线值
        float preMA_2 = -1;
        float preMA_3 = -1;
        float preMA_4 = -1;
        float preMA_5 = -1;

        //画均线
        for (int i = 0; i < showKLineModelList.size(); i++) {
            mPaint.setStrokeWidth(dip2px(1.0F));
            float cntr = i * klineWidth + klineWidth / 2;
            float py = 0;
            // Both groups reuse the same five colours and previous-point slots.
            if (isShowBackFiveMA == 0) {
                preMA_1 = drawAverLine(i, initAverageData1, canvas, mPaint, colorMa1, lastX, preMA_1, cntr, py);
                preMA_2 = drawAverLine(i, initAverageData2, canvas, mPaint, colorMa2, lastX, preMA_2, cntr, py);
                preMA_3 = drawAverLine(i, initAverageData3, canvas, mPaint, colorMa3, lastX, preMA_3, cntr, py);
                preMA_4 = drawAverLine(i, initAverageData4, canvas, mPaint, colorMa4, lastX, preMA_4, cntr, py);
                preMA_5 = drawAverLine(i, initAverageData5, canvas, mPaint, colorMa5, lastX, preMA_5, cntr, py);
            } else {
                preMA_1 = drawAverLine(i, initAverageData6, canvas, mPaint, colorMa1, lastX, preMA_1, cntr, py);
                preMA_2 = drawAverLine(i, initAverageData7, canvas, mPaint, colorMa2, lastX, preMA_2, cntr, py);
                preMA_3 = drawAverLine(i, initAverageData8, canvas, mPaint, colorMa3, lastX, preMA_3, cntr, py);
                preMA_4 = drawAverLine(i, initAverageData9, canvas, mPaint, colorMa4, lastX, preMA_4, cntr, py);
                preMA_5 = drawAverLine(i, initAverageData10, canvas, mPaint, colorMa5, lastX, preMA_5, cntr, py);
            }
            // Tells the lower-pane helper it is drawing the last column.
            boolean isLastDraw = false;
            if (i == showKLineModelList.size() - 1) {
                isLastDraw = true;
            }

            if (klineIndexType == 0) {

                kLineTurnoverVol.drawTurnoverVolAverLine(i, offsetCount, canvas, mPaint, colorMa1, colorMa2, lastX,
                        cntr, isLastDraw, isShowIndicateLine);

            } else if (klineIndexType == 1) {

                kLineDownMacd.drawDiffDea(i, offsetCount, canvas, mPaint, lastX,
                        cntr, isLastDraw, isShowIndicateLine);
            } else if (klineIndexType == 2) {

                kLineDownKdj.drawKdj(i, offsetCount, canvas, mPaint, lastX,
                        cntr, isLastDraw, isShowIndicateLine);
            } else if (klineIndexType == 3) {

                kLineDownBoll.drawBollChartPath(i, offsetCount, canvas, mPaint, lastX,
                        cntr, isLastDraw, isShowIndicateLine);
            }

            // Updated only after every series for this column is drawn, so all of them start from
            // the previous centre.
            lastX = cntr;

        }

        //////实时更新K线图的回调///////
        notifyUiShowStockNewKlineData();
        ///////////////////////////

        //  画价格标签
        for (int i = 0; i < axisYData.length; i++) {
            setText(StockUtils.df2.format(axisYData[i]), dip2px(3), axisYPosition[i], canvas, Paint.Align.LEFT, Color.WHITE, 10);
        }

        //显示十字线上数据
        if (isShowIndicateLine) {
            KLineInfo model = showKLineModelList.get(touchPosition);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(indexLineColor);
            canvas.drawLine(touchX, 0, touchX, kLCanvasHeight, mPaint);
            canvas.drawLine(touchX, kLCanvasHeight + centerHeight, touchX, canvasHeight, mPaint);
            // A touch in the centre strip moves the horizontal line to the bottom of the price
            // pane. Touches outside the view are clamped to its edges.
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

            drawIndicateLineText(canvas, touchY, model.getClosePrice());

            // Converts the visible column to an index in the full list, which the helpers and the
            // average arrays use.
            int position = offsetCount + touchPosition;
            if (klineIndexType == 0) {

                kLineTurnoverVol.drawIndicateLineTurnoverVolText(position, canvas);
                kLineTurnoverVol.drawIndicateLineText(canvas, touchY);
            } else if (klineIndexType == 1) {

                kLineDownMacd.drawIndicateLineMacdText(position, canvas);
                kLineDownMacd.drawIndicateLineText(canvas, touchY);
            } else if (klineIndexType == 2) {

                kLineDownKdj.drawIndicateLineKdjText(position, canvas);
                kLineDownKdj.drawIndicateLineText(canvas, touchY);
            } else if (klineIndexType == 3) {

                kLineDownBoll.drawIndicateLineBollText(position, canvas);
                kLineDownBoll.drawIndicateLineText(canvas, touchY);
            }

            // The reported bar is given its averages, the previous bar, and its change against the
            // previous close. A close of 10.5 after 10 gives a change of 0.5 and a rate of 5. The
            // first bar is compared with the stock's IPO price, and no rate is set when the base
            // price is 0.
            if (mOnClickSurfaceListener != null) {
                double[] avg = getIndicateLineAvg(position);
                model.setAvg(avg);
                if ((position - 1) >= 0) {
                    model.setFrontKLineInfo(kLineModelList.get(position - 1));
                }
                if (position - 1 >= 0) {
                    double frontPrice = kLineModelList.get(position - 1).getClosePrice();
                    double pxChange = model.getClosePrice() - frontPrice;
                    model.setPxChange(pxChange);
                    if (frontPrice != 0) {
                        model.setPxChangeRate((pxChange / frontPrice) * 100);
                    }
                } else if (position - 1 < 0) {
                    double frontPrice = currStock.getIpoPrice();
                    double pxChange = model.getClosePrice() - frontPrice;
                    model.setPxChange(pxChange);
                    if (frontPrice != 0) {
                        model.setPxChangeRate((pxChange / frontPrice) * 100);
                    }
                }

                mOnClickSurfaceListener.onChartClick(isShowIndicateLine, model);
                // The date box in the top right is drawn only while a listener is set.
                drawDate(canvas, model.getTradingDate());

            }

        }


        //绘制闪烁
        if (isFlickerKline) {
            // The band needs both marker positions recorded by earlier draws. Until then nothing
            // is filled.
            if (drawFlickerStartLineX == -1f || drawFlickerEndLineX == -1f) {
                return;
            }
            mPaint.setColor(Color.WHITE);

            // The alpha comes from flickerKlineRunnable, so each tick redraws the band at a new
            // strength.
            mPaint.setAlpha(flickerAlpha);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(drawFlickerStartLineX, 0, drawFlickerEndLineX, canvasHeight, mPaint);

        }
    }

    //绘制日期
    private void drawDate(Canvas canvas, String date) {
        // Measures and draws the date with its own paint, so the shared paint's state is left
        // alone.
        Paint mPaint = getMPaint();

        mPaint.setTextSize(sp2px(13));

        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float dateWidtnh = mPaint.measureText(date);
        float dateHeight = (float) (Math.ceil(fm.descent - fm.ascent) + 10);
        // The date is right-aligned 10px from the chart's right edge, inside a background box that
        // reaches 20px further left.
        float startX = kLCanvasWidth - 10 - dateWidtnh;
        drawRect(startX - 20, 10, kLCanvasWidth - 10, 10 + dateHeight, canvas, Paint.Style.FILL, sp2px(1), getResources().getColor(R.color.stock_chart_bg));
        setText(date, startX - 10, 10 + dateHeight * 3 / 4, canvas, Paint.Align.LEFT, getResources().getColor(R.color.stock_chart_white), 13);

    }

    /**
     * Returns the y of this column's average. If the array has no positive value at i +
     * offsetCount, it returns the incoming py (0 at the call sites), so the segment to the next
     * column is skipped.
     */
    private float drawAverLine(int i, double[] values, Canvas canvas, Paint paint, int color, float lastX, float preMA_X, float cntr, float py) {
        int start = i + offsetCount;
        if (values != null && values.length > start && values[start] > 0) {
            py = getCutoffKLY(values[start]);

            if (preMA_X > 0) {
                paint.setColor(color);
                canvas.drawLine(lastX, preMA_X, cntr, py, paint);
            }
        }
        return py;
    }

    /**
     * 获取当前手指点位的均线值
     *
     * @param touchPosition
     * @return
     */
    private double[] getIndicateLineAvg(int touchPosition) {

        // Indexes the full arrays directly. Positions past an array's end give -1, and the active
        // group decides which five are returned.
        double avg1 = -1;
        double avg2 = -1;
        double avg3 = -1;
        double avg4 = -1;
        double avg5 = -1;
        if (isShowBackFiveMA == 0) {
            avg1 = initAverageData1.length > touchPosition ? initAverageData1[touchPosition] : -1;
            avg2 = initAverageData2.length > touchPosition ? initAverageData2[touchPosition] : -1;
            avg3 = initAverageData3.length > touchPosition ? initAverageData3[touchPosition] : -1;
            avg4 = initAverageData4.length > touchPosition ? initAverageData4[touchPosition] : -1;
            avg5 = initAverageData5.length > touchPosition ? initAverageData5[touchPosition] : -1;
        } else {
            avg1 = initAverageData6.length > touchPosition ? initAverageData6[touchPosition] : -1;
            avg2 = initAverageData7.length > touchPosition ? initAverageData7[touchPosition] : -1;
            avg3 = initAverageData8.length > touchPosition ? initAverageData8[touchPosition] : -1;
            avg4 = initAverageData9.length > touchPosition ? initAverageData9[touchPosition] : -1;
            avg5 = initAverageData10.length > touchPosition ? initAverageData10[touchPosition] : -1;
        }
        return new double[]{avg1, avg2, avg3, avg4, avg5};

    }


    /**
     * K线图价格指示线的文字
     *
     * @param canvas     画布
     * @param touchY     触摸的Y坐标
     * @param closePrice 收盘价
     */
    private void drawIndicateLineText(Canvas canvas, float touchY, double closePrice) {


        // A touch in the lower pane gets no price label.
        if (touchY > kLCanvasHeight + centerHeight) {
            return;
        }

        if (touchY < 0) {
            return;
        }

        // 根据Y坐标求出收盘价格
        String prices = StockUtils.df2.format(closePrice);
        // Turns the y back into a price, the reverse of getCutoffKLY. With a 400px pane, y 100 and
        // a range of 80..120: (300 / 400) * 40 + 80 = 110. The close price is shown only when the
        // range is empty.
        if (maxKL > minKL) {
            prices = StockUtils.df2.format(((kLCanvasHeight - touchY) / kLCanvasHeight) * (maxKL - minKL) + minKL);
        }

        Paint mPaint = getMPaint();
        mPaint.setTextSize(sp2px(10));
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float textWidth = mPaint.measureText(prices);
        float textHeight = (float) (Math.ceil(fm.descent - fm.ascent) + 10);
        float startX = xAxisOffset;
        // The box starts at the left edge and is 6dp wider than the text.
        float stopX = textWidth + dip2px(6);
        float startY = touchY - textHeight / 2;
        float stopY = touchY + textHeight / 2;
        // The box is pushed back inside the price pane when the touch is near its top or bottom.
        if (stopY > kLCanvasHeight) {
            startY = kLCanvasHeight - textHeight;
            stopY = kLCanvasHeight;
        }
        if (startY < 0) {
            startY = 0;
            stopY = textHeight;
        }
        drawRect(startX, startY, stopX, stopY, canvas, Paint.Style.FILL, sp2px(1), getResources().getColor(R.color.stock_chart_bg));
        drawRect(startX, startY, stopX, stopY, canvas, Paint.Style.STROKE, sp2px(1), Color.WHITE);
        setText(prices, dip2px(3), startY + textHeight * 3 / 4, canvas, Paint.Align.LEFT, getResources().getColor(R.color.stock_chart_white), 10);
    }


    private void drawCharDate(Canvas canvas, String date, boolean isFirst) {

        float sx = 0;
        // The first date is 3dp from the left. The last is measured at 10sp so it ends 3dp before
        // the right edge.
        if (isFirst) {
            sx = StockUtils.dip2px(context, 3);
        } else {

            Paint mPaint = getMPaint();
            mPaint.setTextSize(StockUtils.sp2px(context, 10));
            mPaint.setTextAlign(Paint.Align.LEFT);
            float dateWidtnh = mPaint.measureText(date);
            sx = kLCanvasWidth - dateWidtnh - StockUtils.dip2px(context, 3);

        }
        // 14dp below the price pane, inside the centre strip.
        float sy = kLCanvasHeight + StockUtils.dip2px(context, 14);
        StockUtils.setText(context, date, sx, sy, canvas, Paint.Align.LEFT, Color.WHITE, 10);

    }

    /////////////////////////
    // 界面实时更新
    ///////////////////////
    private void notifyUiShowStockNewKlineData() {

        // drawChart returns early on an empty list, so the last index is valid here.
        if (mOnClickSurfaceListener != null) {
            int position = kLineModelList.size() - 1;
            KLineInfo model = kLineModelList.get(position);

            double[] avg = getIndicateLineAvg(position);
            model.setAvg(avg);
            if ((position - 1) >= 0) {
                model.setFrontKLineInfo(kLineModelList.get(position - 1));
            }

            mOnClickSurfaceListener.onChartCreated(model);
        }

    }

    private void initData() {
        // Recomputes the columns for the current width and clears the average cache, so the next
        // draw recomputes all ten series.
        columnCount = (int) (kLCanvasWidth / klineWidth);
        averageMap = null;
    }

    /**
     * 设置最大值、最小值
     */
    public void setKLMaxAndMin() {

        // Starts from the first visible bar's low and high. It then widens the range with each
        // visible bar and each positive value of the active averages at that bar's index.
        if (showKLineModelList.size() == 0) {
            return;
        }

        this.minKL = showKLineModelList.get(0).getLowPrice();
        this.maxKL = showKLineModelList.get(0).getHighPrice();

        for (int i = 0; i < showKLineModelList.size(); i++) {
            KLineInfo model = showKLineModelList.get(i);

            minKL = minKL < model.getLowPrice() ? minKL : model.getLowPrice();
            maxKL = maxKL > model.getHighPrice() ? maxKL : model.getHighPrice();

            if (isShowBackFiveMA == 0) {
                minKL = getMinKL(i, initAverageData1, minKL);
                minKL = getMinKL(i, initAverageData2, minKL);
                minKL = getMinKL(i, initAverageData3, minKL);
                minKL = getMinKL(i, initAverageData4, minKL);
                minKL = getMinKL(i, initAverageData5, minKL);

                maxKL = getMaxKL(i, initAverageData1, maxKL);
                maxKL = getMaxKL(i, initAverageData2, maxKL);
                maxKL = getMaxKL(i, initAverageData3, maxKL);
                maxKL = getMaxKL(i, initAverageData4, maxKL);
                maxKL = getMaxKL(i, initAverageData5, maxKL);

            } else {

                minKL = getMinKL(i, initAverageData6, minKL);
                minKL = getMinKL(i, initAverageData7, minKL);
                minKL = getMinKL(i, initAverageData8, minKL);
                minKL = getMinKL(i, initAverageData9, minKL);
                minKL = getMinKL(i, initAverageData10, minKL);


                maxKL = getMaxKL(i, initAverageData6, maxKL);
                maxKL = getMaxKL(i, initAverageData7, maxKL);
                maxKL = getMaxKL(i, initAverageData8, maxKL);
                maxKL = getMaxKL(i, initAverageData9, maxKL);
                maxKL = getMaxKL(i, initAverageData10, maxKL);
            }

        }
        // If the range is flat, widen it to 0 through twice the value. For example, all prices at
        // 10 give a range of 0 to 20, with the price in the middle. All prices at 0 give 0 to 1.
        if (minKL == maxKL) {//当均线的最大值等于均线的最小值,或都为0
            minKL = 0;
            maxKL = maxKL == 0 ? 1 : maxKL * 2;
        }

    }

    /**
     * Null arrays, indices past the end and values of 0 or less leave the minimum unchanged. For
     * example, a minimum of 9.8 and an average of 9.5 give 9.5.
     */
    private double getMinKL(int i, double[] initAverageData1, double minKL) {
        if (initAverageData1 == null) {
            return minKL;
        }
        if (initAverageData1.length > (i + offsetCount)) {
            minKL = initAverageData1[i + offsetCount] > 0
                    ? minKL < initAverageData1[i + offsetCount]
                    ? minKL
                    : initAverageData1[i + offsetCount]
                    : minKL;
        }
        return minKL;
    }

    /**
     * Same rules as getMinKL, keeping the larger value.
     */
    private double getMaxKL(int i, double[] initAverageData1, double maxKL) {
        if (initAverageData1 == null) {
            return maxKL;
        }
        if (initAverageData1.length > (i + offsetCount)) {
            maxKL = initAverageData1[i + offsetCount] > 0
                    ? maxKL > initAverageData1[i + offsetCount]
                    ? maxKL
                    : initAverageData1[i + offsetCount]
                    : maxKL;
        }
        return maxKL;
    }

    /**
     * 根据K线值，获取在K线画布上的Y坐标
     *
     * @param kLValue k线Y轴坐标值
     * @return .
     */
    private float getCutoffKLY(double kLValue) {
        // 求出该K线值占整个 坐标的 百分比
        float kLY = (float) (kLCanvasHeight - kLCanvasHeight * ((kLValue - minKL) / (maxKL - minKL)));
        // 如果小于0，即到了底端，直接等于
        if (kLY < 0) {
            kLY = 0;
        }
        // 如果大于K线高度值，即到了顶端
        if (kLY > kLCanvasHeight) {
            kLY = kLCanvasHeight;
        }

        return kLY;
    }


    ///////////////////////
    // 手势回调方法，以下经量不可处理复杂逻辑
    ///////////////////////

    /**
     * 手势识别监听
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {


        @Override
        public void onLongPress(MotionEvent e) {
            // Long presses during a pinch are ignored, as are presses left of the plotting area.
            if (isFingerScale) {
                return;
            }
            float tx = e.getX();
            float ty = e.getY();

            if (tx < xAxisOffset) {
                return;
            }
            isShowIndicateLine = true;

            // Keeps the crosshair from being hidden by onDown or by the delayed hide.
            isLongPress = true;
            // A press right of the last candle centre puts the crosshair on the last candle.
            if (tx >= lastX) {
                tx = lastX;
            }

            touchX = tx;
            touchY = ty;

            invalidate();
        }
    }


    /**
     * 缩放监听
     */
    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Zoom is off while the crosshair is shown.
            if (isShowIndicateLine) {
                return false;
            }
            float scaleX = detector.getScaleFactor();
            // The pinch factor is damped to a fifth of its change: 0.9 becomes 0.98 and 1.1
            // becomes 1.02.
            if (scaleX < 1) {             //缩小
                //缩放K线的值 = 手指缩放的动态值
                scaleX = 1 - (1 - scaleX) / 5;
            } else {
                scaleX = 1 + (scaleX - 1) / 5;
            }
            // For example, 24 * 1.02 = 24.48px. The result is then clamped to 10..40.
            klineWidth = scaleX * klineWidth;

            if (klineWidth < klineMinWidth) {
                klineWidth = klineMinWidth;
            }
            if (klineWidth > klineMaxWidth) {
                klineWidth = klineMaxWidth;
            }
            //重新计算在屏幕上可显示的列
            int columnCountTemp = (int) (kLCanvasWidth / klineWidth);
            // The window start moves by the change in column count, weighted by where the fingers
            // are. Zooming out from 41 to 45 columns with the centre at 0.5 moves offsetCount back
            // by 2, so the bars under the fingers stay roughly in place.
            if (scaleX < 1) {//向外滑动将间隔数减少,offsetCount需要相应移动columnCountTemp-columnCount
                offsetCount -= Math.round(Math.abs(columnCountTemp - columnCount) * scalePointXScale);
                Log.i("onScale", "offsetCount:" + offsetCount + "  columnCountTemp:" + columnCountTemp);
            } else {//想内滑动将间隔数变多，
                offsetCount += Math.round(Math.abs(columnCountTemp - columnCount) * scalePointXScale);
                Log.i("onScale", "offsetCount:" + offsetCount + "  columnCountTemp:" + columnCountTemp);
            }
            // The right bound is applied before the left one. If all bars fit, offsetCount ends at
            // 0.
            if (offsetCount + columnCountTemp > kLineModelList.size()) {//向左移动越界将offloadset归位
                offsetCount = kLineModelList.size() - columnCountTemp;
                Log.i("onScale", "右边界offsetCount:" + offsetCount + "  columnCountTemp:" + columnCountTemp + "   kLineModelList.size():" + kLineModelList.size());
            }
            if (offsetCount <= 0) { //向左移动越界将offloadset归位
                offsetCount = 0;
                Log.i("onScale", "右边界offsetCount:" + offsetCount + "  columnCountTemp:" + columnCountTemp + "   kLineModelList.size():" + kLineModelList.size());
            }
            // Saved before the window is taken again, so getShowKLineModelList uses the new count.
            columnCount = columnCountTemp;
            getShowKLineModelList();

            invalidate();


            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Freezes the zoom centre and blocks long presses until the pinch ends.
            isFingerScale = true;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            isFingerScale = false;
            // Move events that arrive just after the fingers separate do not pan the chart.
            isCanMoveKLine = false;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    isCanMoveKLine = true;
                }
            }, 100);

        }
    }

    /**
     * 设置k线数据
     */
    public void setKLineModelList(StockInfo obj, int type) {

        // Replaces all bars. type becomes the kLineRight value used by later loads.
        currStock = obj;
        kLineRight = type;
        kLineModelList.clear();
        kLineModelList.addAll(obj.getKlineData());
        // A new data set allows left-side loading again, and the next draw shows the newest bars.
        isSearchLeftData = true;
        isInitShowKLineModelList = false;
        kLineGesture.initKlineGesture();
        // Clears the average cache, so the next draw computes averages for the new bars.
        initData();
        invalidate();

    }


    /**
     * 添加左侧数据
     */
    public void insertKLineModelList(List<KLineInfo> list) {
        kLineModelList.addAll(0, list);
        // A batch of fewer than 380 bars ends left-side loading.
        if (list.size() < 380) {//没有更多数据
            isSearchLeftData = false;
        }
        // Keeps the same bars on screen: an offset of 100 with 400 inserted bars becomes 500.
        offsetCount = offsetCount + list.size();
        initAverageData();
        initData();
        invalidate();
    }

    /**
     * 添加右侧数据
     */
    public void appendKLineModelList(List<KLineInfo> list) {
        kLineModelList.addAll(list);
        // Right-side loading stays on only after a full batch of 380 or more.
        if (list.size() < 380) {//没有更多数据
            isSearchRightData = false;
        } else {
            isSearchRightData = true;
        }
        initAverageData();
        initData();
        invalidate();
    }

    /**
     * 均线参数前5个或后5个切换
     */
    public void setKLineMAType(int type) {

        // initAverageData reloads from the cache, then initData clears the cache, so the next draw
        // recomputes all ten series and picks the new group.
        isShowBackFiveMA = type;
        // 重新计算所有均线
        initAverageData();
        initData();
        invalidate();
    }

    /**
     * k线下部指标变化
     */
    public void setKlineIndexType(int type) {
        // The next draw initialises and draws only the helper for this type.
        klineIndexType = type;

        invalidate();
    }

    /**
     * Pinch centre as a fraction of the chart width, set in kLineScaleChanged and read in onScale.
     */
    private float scalePointXScale;//放大中心点的X点所占宽的比例
    private boolean isFlickerKline = false;
    private boolean isDrawFlickerStartEndLine = false;
    /**
     * -1 means the marker for that date has not been drawn yet, and the band waits for both.
     */
    private float drawFlickerStartLineX = -1;
    private float drawFlickerEndLineX = -1;
    private String flickerStartDateTime = "";
    private String flickerEndDateTime = "";
    /**
     * The animation runs in 150ms ticks until the total passes 3000ms, which is about 20 ticks.
     */
    private int flickerMaxTime = 3000;
    private int flickerPeriod = 150;//闪烁周期
    private int flickerPeriodCount = 0;
    private float flickerRatio = 0;
    private int flickerAlpha = 0;
    /**
     * Brightness steps per tick. The alpha is ratio * 126, so 0.6 gives 75.
     */
    private float[] flickerRatios = {0, 0.2f, 0.3f, 0.6f, 0.7f, 1, 0.8f, 0.6f, 0.4f, 0.2f};
    private int flickerRatioIndex = 0;

    //实线日期指定闪烁，前面为起点，起点前n周期为重点日期
    public void flickerKline(String date, int period) {
        // An empty date, a zero period or an empty list leaves the flicker state unchanged.
        if (date == null || date.length() == 0 || period == 0) {
            return;
        }
        if (kLineModelList.size() == 0) {
            return;
        }
        flickerStartDateTime = date;

        int kpeiod;
        // Searches from the newest bar backwards. The other edge of the band is period bars
        // earlier, clamped to index 0: a match at 200 with period 20 gives index 180. If no bar
        // matches, the previous end date is kept.
        for (int i = kLineModelList.size() - 1; i >= 0; i--) {
            KLineInfo kLineInfo = kLineModelList.get(i);

            if (kLineInfo.getTradingDate().equals(date)) {

                if (i > period) {
                    kpeiod = i - period;
                } else {
                    kpeiod = 0;
                }
                flickerEndDateTime = kLineModelList.get(kpeiod).getTradingDate();
                break;
            }

        }

        if (flickerEndDateTime == null || flickerEndDateTime.length() == 0) {
            return;
        }
        isDrawFlickerStartEndLine = true;
        // The markers show at once, and the band starts fading after 1 second.
        mHandler.postDelayed(flickerKlineRunnable, 1000);
    }

    private Runnable flickerKlineRunnable = new Runnable() {
        @Override
        public void run() {

            isFlickerKline = true;
            // Each tick adds one period. Past the limit, the band is cleared, the counter reset
            // and no further tick is posted.
            flickerPeriodCount += flickerPeriod;
            if (flickerPeriodCount > flickerMaxTime) {
                flickerRatio = 1;
                flickerAlpha = 0;
                invalidate();
                isFlickerKline = false;
                flickerPeriodCount = 0;
                mHandler.removeCallbacks(this);
                return;
            }
            // Wraps after the ten ratios. The index is not reset when a run ends, so the next run
            // continues from where this one stopped.
            if (flickerRatioIndex > 9) {
                flickerRatioIndex = 0;
            }
            flickerRatio = flickerRatios[flickerRatioIndex];
            flickerAlpha = (int) (flickerRatio * 126);
            flickerRatioIndex++;
            invalidate();

            Log.i("flicker", "flickerPeriodCount:" + flickerPeriodCount + "  flickerRatio:" + flickerRatio + "  flickerAlpha:" + flickerAlpha);
            // Each tick posts the next tick, which keeps the animation going until the limit is
            // reached.
            mHandler.postDelayed(this, flickerPeriod);
        }
    };

    /**
     * Bind chart click and create listener
     *
     * @param listener
     */
    public void setOnClickSurfaceListener(IKLineSurfaceListener listener) {
        // The listener gets onChartCreated on every draw and onChartClick while the crosshair is
        // shown.
        this.mOnClickSurfaceListener = listener;
    }
}
