/*
 * Drives a horizontal chart screen for one stock. It has a quote header, a row of period tabs,
 * indicator and price-adjustment toggles, and a slide-out list of other stocks. Types 1 and 10
 * show the time-share chart, optionally with a five-level order book and a recent-trade list;
 * every other type shows the K-line chart. The stock arrives either as a serialized StockInfo
 * extra or as a code in a URI or extra, and StockDataSearch callbacks then redraw from currStock.
 * resetTabPage starts the data fetch for the chosen chartType and loadChart switches the visible
 * chart, so the tab handlers call them in that order. A Handler re-posts one runnable every
 * refreshTime ms; it is paused in onStop and while the time-share indicator line is shown.
 */
package com.renrotix.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.entity.KLineInfo;
import com.renrotix.app.entity.StockInfo;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.UrlParse;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.guid.PWGuid;
import com.renrotix.app.view.kline.IKLineSurfaceListener;
import com.renrotix.app.view.kline.ITimeShareClickListener;
import com.renrotix.app.view.kline.ITimeShareGestureListener;
import com.renrotix.app.view.kline.KLineChartHView;
import com.renrotix.app.view.kline.KLineList.IKLineListViewItemClick;
import com.renrotix.app.view.kline.KLineList.KLineListView;
import com.renrotix.app.view.kline.KLineTouch.KLineScrollView;
import com.renrotix.app.view.kline.StockDataSearch;
import com.renrotix.app.view.kline.StockListUtils;
import com.renrotix.app.view.kline.StockOptionalUtils;
import com.renrotix.app.view.kline.StockUtils;
import com.renrotix.app.view.kline.TimeShareChartHView;
import com.renrotix.app.view.kline.moreOperate.PWMoreOperate;
import com.renrotix.app.view.kline.moreProperty.PWStockMoreProperty;
import com.renrotix.app.view.kline.selectType.IPWStockTypeListener;
import com.renrotix.app.view.kline.selectType.PWStockType;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StockChartActivity extends BaseActivity {
    /**
     * The one stock object handed to every StockDataSearch loader, to the popups and to the list
     * view. The load callbacks ignore their stockInfo argument and redraw from this field, so the
     * screen shows whatever it holds when a callback runs.
     */
    private StockInfo currStock;

    //stock info view
    private LinearLayout ll_stock_name;//股票名称区域
    private TextView tv_stock_name;//股票名称
    private TextView tv_stock_code;//股票代码
    private ImageView iv_stock_more;//股票列表展开、隐藏 按钮
    private TextView tv_stock_price;//股票当前价格
    private LinearLayout ll_stock_price_rate;//股票涨跌区域
    private TextView tv_stock_price_add;//股票涨跌价格
    private TextView tv_stock_price_rate;//股票涨跌百分比
    private TextView tv_stock_openprice;//股票今开
    private TextView tv_stock_closeprice;//股票昨收
    private TextView tv_stock_highprice;//股票最高价
    private TextView tv_stock_lowprice;//股票最低
    private TextView tv_stock_turnovervol;//股票成交量
    private TextView tv_stock_rate;//股票换手率
    private TextView tv_stock_openprice_title;
    private TextView tv_stock_closeprice_title;
    private TextView tv_stock_highprice_title;
    private TextView tv_stock_lowprice_title;
    private TextView tv_stock_turnovervol_title;
    private TextView tv_stock_rate_title;
    private TextView tv_stock_date;//股票时间
    private LinearLayout ll_top;//股票信息顶部
    private ImageView iv_close;//关闭页面

    //tab时间bar
    private RelativeLayout rl_tab_time;
    private RelativeLayout rl_tab_5day;
    private RelativeLayout rl_tab_5m;
    private RelativeLayout rl_tab_15m;
    private RelativeLayout rl_tab_30m;
    private RelativeLayout rl_tab_60m;
    private RelativeLayout rl_tab_day;
    private RelativeLayout rl_tab_week;
    private RelativeLayout rl_tab_month;
    private RelativeLayout rl_tab_more;
    private View v_bline_time;
    private View v_bline_5day;
    private View v_bline_5m;
    private View v_bline_15m;
    private View v_bline_30m;
    private View v_bline_60m;
    private View v_bline_day;
    private View v_bline_week;
    private View v_bline_month;
    private View v_bline_more;
    private TextView tv_tab_time;
    private TextView tv_tab_5day;
    private TextView tv_tab_5m;
    private TextView tv_tab_15m;
    private TextView tv_tab_30m;
    private TextView tv_tab_60m;
    private TextView tv_tab_day;
    private TextView tv_tab_week;
    private TextView tv_tab_month;
    private TextView tv_tab_more;
    private ImageView iv_tab_more;

    //view
    private KLineChartHView k_chart;
    private KLineScrollView k_scrollview;
    private LinearLayout ll_k_chart_wrap;
    private TextView tv_k_chart_ma1;
    private TextView tv_k_chart_ma2;
    private TextView tv_k_chart_ma3;
    private TextView tv_k_chart_ma4;
    private TextView tv_k_chart_ma5;
    private TextView tv_k_chart_ma6;
    private ImageView iv_k_chart_ma;

    private TextView tv_ktype_chuquan;//除权
    private TextView tv_ktype_qianfuquan;//前复权
    private TextView tv_ktype_chengjiaoliang;//成交量
    private TextView tv_ktype_macd;//macd
    private TextView tv_ktype_kdj;//kdj
    private TextView tv_ktype_boll;//boll
    private TextView tv_help;//说明
    private TextView tv_add_to_option;//加自选

    private TimeShareChartHView time_chart;//分时视图
    private LinearLayout ll_time_chart_wrap;

    private LinearLayout ll_fivespeed_wrap;//五档包裹
    private TextView tv_five_speed;
    private TextView tv_mingxi;
    private LinearLayout ll_fivespeed_box;//五档
    private LinearLayout ll_mingxi_box;//明细

    private TextView tv_cur_time;//当前k线时间
    private TextView tv_cur_price;//当前价格
    private TextView tv_cur_price_average;//当前均价
    private TextView tv_cur_price_fu;//当前涨跌
    private TextView tv_cur_price_rate;//当前涨跌百分比
    private TextView tv_cur_turnovervol;//当前成交量
    private TextView tv_cur_rate;//当前换手率
    private TextView tv_cur_sum;//当前成交额
    private LinearLayout ll_stock_other_prop;

    //视图
    private RelativeLayout rl_stocks;
    private RecyclerView rv_stocks;//股票列表
    private LinearLayout ll_expand;//展开区域
    private KLineListView kLineListView;

    //属性
    private StockOptionalUtils stockOptionalUtils = new StockOptionalUtils();
    /**
     * Watchlist entry id of the current stock; 0 means it is not in the watchlist, and the
     * add/remove button treats any other value as "already added" and passes it to deleteOptional.
     */
    private int optionalStockId;
    /**
     * The refresh task; it stays null until timerRefreshStockInfo runs, which is why every pause
     * and resume path checks for null first.
     */
    private Runnable runnable;//定时器
    /**
     * Created together with runnable; a no-argument Handler binds to the looper of the calling
     * thread, here the UI thread, so posted refreshes touch views safely.
     */
    private Handler handler;
    /**
     * Delay in milliseconds between the end of one refresh cycle and the next; resuming after a
     * pause waits the full 5000 ms again.
     */
    private int refreshTime = 5000;//定时刷新时间 5秒
    /**
     * Chooses loadDapanStockInfo over loadStockInfo for quotes, and in loadChart it hides the
     * five-level and trade panel for time-share charts.
     */
    private int isDapan = 0;//1是大盘指数 0不是
    /**
     * Persisted under SP_ISSHOW_BACKFIVEMA; 0 labels the averages MA5 to MA89 and 1 labels them
     * MA144 to MA610 in initAvg, and the same value is passed to k_chart.setKLineMAType.
     */
    private int isShowBackFiveMA = 0;//0是前5后5均线 1是后5前5均线
    /**
     * Persisted under SP_KLINE_RIGHT and sent to loadStockHLineData with each K-line request; only
     * 0 and 1 change the toggle colors in initKlineRightView.
     */
    private int kLineRight = 1;//0不复权，1前复权
    /**
     * Persisted under SP_KLINEINDEX_TYPE and forwarded to k_chart.setKlineIndexType; changing it
     * only redraws the lower indicator and never reloads data.
     */
    private int klineIndexType = 0;//0成交量，1macd，2kdj，3boll
    /**
     * Start date sent with the K-line request; stays empty unless the screen was opened by code
     * instead of with a StockInfo extra.
     */
    private String route_startDateTime = "";//路由地址起始时间
    /**
     * Only filled on the extras path of parseStockRoute, where it is the date handed to
     * k_chart.flickerKline.
     */
    private String route_flickerKline = "";//目标日期
    /**
     * Number of bars to flicker; the flicker branch in loadStockKline runs only when this is above
     * zero.
     */
    private int route_kLineCount = 0;//数据数量

    /**
     * Tracks whether rl_stocks is shown; onActivityResult only syncs the list when it is true.
     */
    private boolean isExpandStocks = false;//true是展开 false是收起
    /**
     * False blocks the stock list entirely; parseStockRoute always clears it, so only screens
     * opened with a StockInfo extra can show the list.
     */
    private boolean isShowList = true;//是否显示展开
    /**
     * True while the K-line chart is being touched; showLeftStockInfo then skips its update so the
     * header keeps the touched bar.
     */
    private boolean isShowIndicate = false; // k图 是否显示指示线

    /**
     * Chart type code shared by tabs, popup and loaders: 1 time share, 10 five-day, 2 to 5 minute
     * bars, 6 day, 7 week, 8 month and 0 the more tab; 6 is the fallback when no type is given.
     */
    private int chartType = 6;//类型
    /**
     * Which side panel of the time-share chart is shown, 1 for the order book and 2 for trades;
     * the two button handlers keep colors and visibility in line with it.
     */
    private int timeChartRightType = 1;//1是五档 2是明细

    //PopupWindow
    private PWStockType pwStockType;
    private PWMoreOperate pwMoreOperate;
    private PWStockMoreProperty pwStockMoreProperty;
    private PWGuid pwGuid;//引导

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, and initView must run before initEvent and
        // initData because both dereference the view fields. initAddOption comes last because both
        // initData paths leave currStock non-null.
        setContentView(R.layout.activity_stock_chart);
        initView();
        initEvent();
        initData();
        initAddOption();
    }

    //初始化view
    private void initView() {
        //顶部视图
        ll_stock_name = (LinearLayout) findViewById(R.id.ll_stock_name);
        tv_stock_name = (TextView) findViewById(R.id.tv_stock_name);
        tv_stock_code = (TextView) findViewById(R.id.tv_stock_code);
        iv_stock_more = (ImageView) findViewById(R.id.iv_stock_more);
        tv_stock_price = (TextView) findViewById(R.id.tv_stock_price);
        ll_stock_price_rate = (LinearLayout) findViewById(R.id.ll_stock_price_rate);
        tv_stock_price_add = (TextView) findViewById(R.id.tv_stock_price_add);
        tv_stock_price_rate = (TextView) findViewById(R.id.tv_stock_price_rate);
        tv_stock_openprice = (TextView) findViewById(R.id.tv_stock_openprice);
        tv_stock_closeprice = (TextView) findViewById(R.id.tv_stock_closeprice);
        tv_stock_highprice = (TextView) findViewById(R.id.tv_stock_highprice);
        tv_stock_lowprice = (TextView) findViewById(R.id.tv_stock_lowprice);
        tv_stock_turnovervol = (TextView) findViewById(R.id.tv_stock_turnovervol);
        tv_stock_rate = (TextView) findViewById(R.id.tv_stock_rate);
        tv_stock_openprice_title = (TextView) findViewById(R.id.tv_stock_openprice_title);
        tv_stock_closeprice_title = (TextView) findViewById(R.id.tv_stock_closeprice_title);
        tv_stock_highprice_title = (TextView) findViewById(R.id.tv_stock_highprice_title);
        tv_stock_lowprice_title = (TextView) findViewById(R.id.tv_stock_lowprice_title);
        tv_stock_turnovervol_title = (TextView) findViewById(R.id.tv_stock_turnovervol_title);
        tv_stock_rate_title = (TextView) findViewById(R.id.tv_stock_rate_title);
        tv_stock_date = (TextView) findViewById(R.id.tv_stock_date);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        iv_close = (ImageView) findViewById(R.id.iv_close);

        //按钮视图
        rl_tab_time = (RelativeLayout) findViewById(R.id.rl_tab_time);
        rl_tab_5day = (RelativeLayout) findViewById(R.id.rl_tab_5day);
        rl_tab_5m = (RelativeLayout) findViewById(R.id.rl_tab_5m);
        rl_tab_15m = (RelativeLayout) findViewById(R.id.rl_tab_15m);
        rl_tab_30m = (RelativeLayout) findViewById(R.id.rl_tab_30m);
        rl_tab_60m = (RelativeLayout) findViewById(R.id.rl_tab_60m);
        rl_tab_day = (RelativeLayout) findViewById(R.id.rl_tab_day);
        rl_tab_week = (RelativeLayout) findViewById(R.id.rl_tab_week);
        rl_tab_month = (RelativeLayout) findViewById(R.id.rl_tab_month);
        rl_tab_more = (RelativeLayout) findViewById(R.id.rl_tab_more);
        v_bline_time = findViewById(R.id.v_bline_time);
        v_bline_5day = findViewById(R.id.v_bline_5day);
        v_bline_5m = findViewById(R.id.v_bline_5m);
        v_bline_15m = findViewById(R.id.v_bline_15m);
        v_bline_30m = findViewById(R.id.v_bline_30m);
        v_bline_60m = findViewById(R.id.v_bline_60m);
        v_bline_day = findViewById(R.id.v_bline_day);
        v_bline_week = findViewById(R.id.v_bline_week);
        v_bline_month = findViewById(R.id.v_bline_month);
        v_bline_more = findViewById(R.id.v_bline_more);
        tv_tab_time = (TextView) findViewById(R.id.tv_tab_time);
        tv_tab_5day = (TextView) findViewById(R.id.tv_tab_5day);
        tv_tab_5m = (TextView) findViewById(R.id.tv_tab_5m);
        tv_tab_15m = (TextView) findViewById(R.id.tv_tab_15m);
        tv_tab_30m = (TextView) findViewById(R.id.tv_tab_30m);
        tv_tab_60m = (TextView) findViewById(R.id.tv_tab_60m);
        tv_tab_day = (TextView) findViewById(R.id.tv_tab_day);
        tv_tab_week = (TextView) findViewById(R.id.tv_tab_week);
        tv_tab_month = (TextView) findViewById(R.id.tv_tab_month);
        tv_tab_more = (TextView) findViewById(R.id.tv_tab_more);
        iv_tab_more = (ImageView) findViewById(R.id.iv_tab_more);

        //kLine Right
        k_chart = (KLineChartHView) findViewById(R.id.k_chart);
        k_scrollview = (KLineScrollView) findViewById(R.id.k_scrollview);
        // Links the chart to its scroll container so K-line drags and the surrounding scroll view
        // work together; it must precede any data load into k_chart.
        k_chart.setKLineScrollView(k_scrollview);
        ll_k_chart_wrap = (LinearLayout) findViewById(R.id.ll_k_chart_wrap);
        tv_k_chart_ma1 = (TextView) findViewById(R.id.tv_k_chart_ma1);
        tv_k_chart_ma2 = (TextView) findViewById(R.id.tv_k_chart_ma2);
        tv_k_chart_ma3 = (TextView) findViewById(R.id.tv_k_chart_ma3);
        tv_k_chart_ma4 = (TextView) findViewById(R.id.tv_k_chart_ma4);
        tv_k_chart_ma5 = (TextView) findViewById(R.id.tv_k_chart_ma5);
        tv_k_chart_ma6 = (TextView) findViewById(R.id.tv_k_chart_ma6);
        iv_k_chart_ma = (ImageView) findViewById(R.id.iv_k_chart_ma);
        tv_ktype_chuquan = (TextView) findViewById(R.id.tv_ktype_chuquan);
        tv_ktype_qianfuquan = (TextView) findViewById(R.id.tv_ktype_qianfuquan);
        tv_ktype_chengjiaoliang = (TextView) findViewById(R.id.tv_ktype_chengjiaoliang);
        tv_ktype_macd = (TextView) findViewById(R.id.tv_ktype_macd);
        tv_ktype_kdj = (TextView) findViewById(R.id.tv_ktype_kdj);
        tv_ktype_boll = (TextView) findViewById(R.id.tv_ktype_boll);
        tv_help = (TextView) findViewById(R.id.tv_help);
        tv_add_to_option = (TextView) findViewById(R.id.tv_add_to_option);

        // time right
        time_chart = (TimeShareChartHView) findViewById(R.id.time_chart);
        ll_time_chart_wrap = (LinearLayout) findViewById(R.id.ll_time_chart_wrap);
        ll_fivespeed_wrap = (LinearLayout) findViewById(R.id.ll_fivespeed_wrap);
        tv_five_speed = (TextView) findViewById(R.id.tv_five_speed);
        tv_mingxi = (TextView) findViewById(R.id.tv_mingxi);
        ll_fivespeed_box = (LinearLayout) findViewById(R.id.ll_fivespeed_box);
        ll_mingxi_box = (LinearLayout) findViewById(R.id.ll_mingxi_box);
        tv_cur_time = (TextView) findViewById(R.id.tv_cur_time);
        tv_cur_price = (TextView) findViewById(R.id.tv_cur_price);
        tv_cur_price_average = (TextView) findViewById(R.id.tv_cur_price_average);
        tv_cur_price_fu = (TextView) findViewById(R.id.tv_cur_price_fu);
        tv_cur_price_rate = (TextView) findViewById(R.id.tv_cur_price_rate);
        tv_cur_turnovervol = (TextView) findViewById(R.id.tv_cur_turnovervol);
        tv_cur_rate = (TextView) findViewById(R.id.tv_cur_rate);
        tv_cur_sum = (TextView) findViewById(R.id.tv_cur_sum);
        ll_stock_other_prop = (LinearLayout) findViewById(R.id.ll_stock_other_prop);

        //股票列表
        rl_stocks = (RelativeLayout) findViewById(R.id.rl_stocks);
        rv_stocks = (RecyclerView) findViewById(R.id.rv_stocks);
        // A RecyclerView lays nothing out without a layout manager, and KLineListView binds its
        // adapter to this view later, when the list is first expanded.
        rv_stocks.setLayoutManager(new LinearLayoutManager(this));
        ll_expand = (LinearLayout) findViewById(R.id.ll_expand);

        initTextFontStyle();
    }

    //init text font style
    private void initTextFontStyle() {
        // Views left out of this array, such as the more tab label, the help and watchlist buttons
        // and the turnover sum, keep the font from the layout.
        TextView[] tvs = {tv_stock_name, tv_stock_code, tv_stock_price, tv_stock_price_add, tv_stock_price_rate
                , tv_stock_openprice, tv_stock_closeprice, tv_stock_highprice, tv_stock_lowprice, tv_stock_turnovervol
                , tv_stock_rate, tv_stock_openprice_title, tv_stock_closeprice_title, tv_stock_highprice_title
                , tv_stock_lowprice_title, tv_stock_turnovervol_title, tv_stock_rate_title, tv_stock_date, tv_tab_time
                , tv_tab_5day, tv_tab_5m, tv_tab_15m, tv_tab_30m, tv_tab_60m, tv_tab_day, tv_tab_week, tv_tab_month
                , tv_k_chart_ma1, tv_k_chart_ma2, tv_k_chart_ma3, tv_k_chart_ma4, tv_k_chart_ma5, tv_k_chart_ma6
                , tv_ktype_chuquan, tv_ktype_qianfuquan, tv_ktype_chengjiaoliang, tv_ktype_macd, tv_ktype_kdj
                , tv_ktype_boll, tv_five_speed, tv_mingxi, tv_cur_time, tv_cur_price, tv_cur_price_average
                , tv_cur_price_fu, tv_cur_price_rate, tv_cur_turnovervol, tv_cur_rate};
        FontUtils.setFontStyle(this, tvs, FontEnum.PingFang);
    }

    //init event
    private void initEvent() {
        //关闭页面
        iv_close.setOnClickListener(new MyOnClickListener(StockChartActivity.class, "关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("关闭");
                finish();
            }
        }));

        //股票顶部属性
        ll_top.setOnClickListener(new MyOnClickListener(StockChartActivity.class, "顶部属性", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("顶部属性");
                showStockMoreProperty();
            }
        }));

        //分时
        rl_tab_time.setOnClickListener(new MyOnClickListener(StockChartActivity.class, "分时", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("分时");
                ActionStatisticsManager.actionStatistics(StockChartActivity.this, "minuteHour");
                // Tapping the tab that is already active returns before anything is reset, so no
                // duplicate request is made; analytics are still logged first. resetTabPage
                // highlights the tab and starts the data fetch, then loadChart swaps the visible
                // chart.
                if (chartType == 1) return;
                chartType = 1;
                resetTabPage();
                loadChart();
            }
        }));

        //5日
        rl_tab_5day.setOnClickListener(new MyOnClickListener(StockChartActivity.class, "5日", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("5日");
                if (chartType == 10) return;
                chartType = 10;
                resetTabPage();
                loadChart();
            }
        }));

        //5分
        rl_tab_5m.setOnClickListener(new MyOnClickListener(StockChartActivity.class, "5分", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("5分");
                if (chartType == 2) return;
                chartType = 2;
                resetTabPage();
                loadChart();
            }
        }));

        //15分
        rl_tab_15m.setOnClickListener(new MyOnClickListener(StockChartActivity.class, "15分", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("15分");
                if (chartType == 3) return;
                chartType = 3;
                resetTabPage();
                loadChart();
            }
        }));

        //30分
        rl_tab_30m.setOnClickListener(new MyOnClickListener(StockChartActivity.class, "30分", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("30分");
                if (chartType == 4) return;
                chartType = 4;
                resetTabPage();
                loadChart();
            }
        }));

        //60分
        rl_tab_60m.setOnClickListener(new MyOnClickListener(StockChartActivity.class, "60分", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("60分");
                if (chartType == 5) return;
                chartType = 5;
                resetTabPage();
                loadChart();
            }
        }));

        //day
        rl_tab_day.setOnClickListener(new MyOnClickListener(StockChartActivity.class, "日K", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("日K");
                ActionStatisticsManager.actionStatistics(StockChartActivity.this, "dayk");
                if (chartType == 6) return;
                chartType = 6;
                resetTabPage();
                loadChart();
            }
        }));

        //week
        rl_tab_week.setOnClickListener(new MyOnClickListener(StockChartActivity.class, "周K", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("周K");
                ActionStatisticsManager.actionStatistics(StockChartActivity.this, "week");
                if (chartType == 7) return;
                chartType = 7;
                resetTabPage();
                loadChart();
            }
        }));

        //month
        rl_tab_month.setOnClickListener(new MyOnClickListener(StockChartActivity.class, "月K", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("月K");
                ActionStatisticsManager.actionStatistics(StockChartActivity.this, "monthk");
                if (chartType == 8) return;
                chartType = 8;
                resetTabPage();
                loadChart();
            }
        }));

        //more
        rl_tab_more.setOnClickListener(new MyOnClickListener(StockChartActivity.class, "更多", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("更多");
                ActionStatisticsManager.actionStatistics(StockChartActivity.this, "market_horizontal_more");
                // The more tab does not change chartType itself; the popup listener does that only
                // when the user picks an entry.
                showStockTypeMore();
            }
        }));

        //操作说明
        tv_help.setOnClickListener(new MyOnClickListener(StockChartActivity.class, "操作", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("操作");
                ActionStatisticsManager.actionStatistics(StockChartActivity.this, "market_horizontal_option");
                showStockMoreOperate();
            }
        }));

        //加减自选
        tv_add_to_option.setOnClickListener(new MyOnClickListener(StockChartActivity.class, "加减自选", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-zero id means the stock is already in the watchlist, so the same button
                // removes it. Only the add path logs the "加自选" event.
                if (optionalStockId != 0) {//已经添加自选
                    deleteOption();
                } else {
                    UserActionManager.getInstance().collectEvent("加自选");
                    addOption();
                }
            }
        }));

        //五档
        tv_five_speed.setOnClickListener(new MyOnClickListener(StockChartActivity.class, "五档", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("五档");
                // The order book and trade panels share one slot; the selected label gets the red
                // text and filled background, the other the white text and unchecked background,
                // and the matching box becomes visible.
                if (timeChartRightType == 1) return;
                timeChartRightType = 1;
                tv_five_speed.setBackgroundResource(R.drawable.five_speed_mingxi);
                tv_mingxi.setBackgroundResource(R.drawable.five_speed_mingxi_uncheck);
                tv_five_speed.setTextColor(getResources().getColor(R.color.stock_chart_red));
                tv_mingxi.setTextColor(getResources().getColor(R.color.stock_chart_white));
                ll_fivespeed_box.setVisibility(View.VISIBLE);
                ll_mingxi_box.setVisibility(View.GONE);
            }
        }));

        //明细
        tv_mingxi.setOnClickListener(new MyOnClickListener(StockChartActivity.class, "明细", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("明细");
                if (timeChartRightType == 2) return;
                timeChartRightType = 2;
                tv_five_speed.setBackgroundResource(R.drawable.five_speed_mingxi_uncheck);
                tv_mingxi.setBackgroundResource(R.drawable.five_speed_mingxi);
                tv_five_speed.setTextColor(getResources().getColor(R.color.stock_chart_white));
                tv_mingxi.setTextColor(getResources().getColor(R.color.stock_chart_red));
                ll_fivespeed_box.setVisibility(View.GONE);
                ll_mingxi_box.setVisibility(View.VISIBLE);
            }
        }));

        //k line right
        k_chart.setOnClickSurfaceListener(new IKLineSurfaceListener() {
            // On each new chart, the header is first filled from the live quote.
            // initKChartklineInfo then overwrites the lower fields with the newest bar's values,
            // and showLeftStockInfo restores the name, price and change from currStock because the
            // indicator was just cleared.
            @Override
            public void onChartCreated(KLineInfo kLineInfo) {
                // Clearing the flag before showLeftStockInfo is what lets that method run; if a
                // stale true were left from an earlier touch, the top price would keep the last
                // touched bar.
                isShowIndicate = false;
                showStockInfo();
                initAvg(kLineInfo);
                initKChartklineInfo(kLineInfo);
                showLeftStockInfo();
            }

            @Override
            public void onChartClick(boolean isClick, KLineInfo kLineInfo) {
                // While the finger is on the chart isClick is true and the header follows the
                // touched bar. The left price block is not restored here, so it keeps the touched
                // bar until the next chart creation.
                isShowIndicate = isClick;
                initAvg(kLineInfo);
                initKChartklineInfo(kLineInfo);
            }
        });

        //time right
        time_chart.setOnClickSurfaceListener(new ITimeShareClickListener() {
            @Override
            public void onTimeClick(boolean isClick, KLineInfo timeChartModel) {
                // Both the touch and the creation callbacks go through initTimeChartklineInfo;
                // creation passes false so the volume ratio, turnover and sum row is shown.
                initTimeChartklineInfo(isClick, timeChartModel);
            }

            @Override
            public void onChartCreated(KLineInfo kLineInfo) {
                initTimeChartklineInfo(false, kLineInfo);
            }
        });

        // Only the indicator callback does anything; taps on the time-share chart are ignored
        // here.
        time_chart.setTimeShareGestureCallBack(new ITimeShareGestureListener() {
            @Override
            public void onClick() {

            }

            @Override
            public void onTimeShareShowIndicateLine(boolean isShow) {
                // The refresh timer is stopped while the indicator line is visible and re-posted
                // with the full delay once it hides, so a refresh never reloads the time-share
                // data during a touch.
                if (isShow) {
                    if (handler != null && runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                } else {
                    if (handler != null && runnable != null) {
                        handler.postDelayed(runnable, refreshTime);
                    }
                }
            }
        });

        //前五后五均线
        iv_k_chart_ma.setOnClickListener(new MyOnClickListener(StockChartActivity.class, "前5、后5均线", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between the two moving-average sets, swaps the icon, tells the chart and
                // stores the new mode. The MA labels are only relabeled on the next initAvg call
                // from a chart callback.
                if (isShowBackFiveMA == 0) {//是前五后五 切换为后五前五
                    UserActionManager.getInstance().collectEvent("前五均线");
                    ActionStatisticsManager.actionStatistics(StockChartActivity.this, "market_backFiveAverage");
                    isShowBackFiveMA = 1;
                    iv_k_chart_ma.setImageResource(R.drawable.stock_h_five_back);
                    k_chart.setKLineMAType(isShowBackFiveMA);
                    SharedPreferencesUtils.setParam(BaseApplication.getInstance(), AppConstants.SP_ISSHOW_BACKFIVEMA, 1);
                } else {//后五前五 切换为前五后五
                    UserActionManager.getInstance().collectEvent("后五均线");
                    ActionStatisticsManager.actionStatistics(StockChartActivity.this, "market_frontFiveAverage");
                    isShowBackFiveMA = 0;
                    iv_k_chart_ma.setImageResource(R.drawable.stock_h_five_front);
                    k_chart.setKLineMAType(isShowBackFiveMA);
                    SharedPreferencesUtils.setParam(BaseApplication.getInstance(), AppConstants.SP_ISSHOW_BACKFIVEMA, 0);
                }
            }
        }));

        //除权
        tv_ktype_chuquan.setOnClickListener(new MyOnClickListener(StockChartActivity.class, "除权", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("除权");
                ActionStatisticsManager.actionStatistics(StockChartActivity.this, "market_exRights");
                // The preference is written before the early return, so it is saved even when the
                // mode is unchanged. Only loadStockKline is called, so the visible chart wrapper
                // stays as it is; on a time-share tab the K-line data is refetched behind it.
                SharedPreferencesUtils.setParam(BaseApplication.getInstance(), AppConstants.SP_KLINE_RIGHT, 0);
                if (kLineRight == 0) return;
                kLineRight = 0;
                tv_ktype_chuquan.setBackgroundColor(getResources().getColor(R.color.stock_chart_bg_front));
                tv_ktype_qianfuquan.setBackgroundColor(getResources().getColor(R.color.stock_chart_bg));
                loadStockKline();
            }
        }));

        //前复权
        tv_ktype_qianfuquan.setOnClickListener(new MyOnClickListener(StockChartActivity.class, "前复权", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("前复权");
                ActionStatisticsManager.actionStatistics(StockChartActivity.this, "market_former_complex_rights");
                SharedPreferencesUtils.setParam(BaseApplication.getInstance(), AppConstants.SP_KLINE_RIGHT, 1);
                if (kLineRight == 1) return;
                kLineRight = 1;
                tv_ktype_chuquan.setBackgroundColor(getResources().getColor(R.color.stock_chart_bg));
                tv_ktype_qianfuquan.setBackgroundColor(getResources().getColor(R.color.stock_chart_bg_front));
                loadStockKline();
            }
        }));

        //成交量
        tv_ktype_chengjiaoliang.setOnClickListener(new MyOnClickListener(StockChartActivity.class, "成交量", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("成交量");
                ActionStatisticsManager.actionStatistics(StockChartActivity.this, "market_volume");
                // The index preference is also saved before the unchanged check. resetKlineIndex
                // only recolors the labels and tells k_chart which lower panel to draw, with no
                // network request.
                SharedPreferencesUtils.setParam(BaseApplication.getInstance(), AppConstants.SP_KLINEINDEX_TYPE, 0);
                if (klineIndexType == 0) return;
                klineIndexType = 0;
                resetKlineIndex();
            }
        }));

        //macd
        tv_ktype_macd.setOnClickListener(new MyOnClickListener(StockChartActivity.class, "MACD", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("MACD");
                ActionStatisticsManager.actionStatistics(StockChartActivity.this, "market_macd");
                SharedPreferencesUtils.setParam(BaseApplication.getInstance(), AppConstants.SP_KLINEINDEX_TYPE, 1);
                if (klineIndexType == 1) return;
                klineIndexType = 1;
                resetKlineIndex();
            }
        }));

        //kdj
        tv_ktype_kdj.setOnClickListener(new MyOnClickListener(StockChartActivity.class, "KDJ", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("KDJ");
                ActionStatisticsManager.actionStatistics(StockChartActivity.this, "market_kdj");
                SharedPreferencesUtils.setParam(BaseApplication.getInstance(), AppConstants.SP_KLINEINDEX_TYPE, 2);
                if (klineIndexType == 2) return;
                klineIndexType = 2;
                resetKlineIndex();
            }
        }));

        //boll
        tv_ktype_boll.setOnClickListener(new MyOnClickListener(StockChartActivity.class, "BOLL", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("BOLL");
                ActionStatisticsManager.actionStatistics(StockChartActivity.this, "market_boll");
                SharedPreferencesUtils.setParam(BaseApplication.getInstance(), AppConstants.SP_KLINEINDEX_TYPE, 3);
                if (klineIndexType == 3) return;
                klineIndexType = 3;
                resetKlineIndex();
            }
        }));

        //股票名称展开、隐藏列表
        ll_stock_name.setOnClickListener(new MyOnClickListener(StockChartActivity.class, "股票列表展开、隐藏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("展开");
                // The same three checks as in showStockInfo: an empty shared list, a screen opened
                // by code, or a current stock that is not in the list hides the arrow and ignores
                // the tap.
                if (StockListUtils.getStockList().size() == 0 || !isShowList
                        || StockListUtils.indexOfStock(currStock.getInnerCode()) == -1) {
                    iv_stock_more.setVisibility(View.GONE);
                    return;
                }
                iv_stock_more.setVisibility(View.VISIBLE);
                if (!isExpandStocks) {//未展开，需要展开
                    rl_stocks.setVisibility(View.VISIBLE);
                    iv_stock_more.setImageResource(R.drawable.stock_more_up);
                    // A new KLineListView is built on every expand, bound to the current inner
                    // code; picking an item goes through reflashStockData, so the list stays open
                    // while the stock changes.
                    kLineListView = new KLineListView();
                    kLineListView.bindRecyclerView(StockChartActivity.this, rv_stocks, currStock.getInnerCode(), new IKLineListViewItemClick() {
                        @Override
                        public void onItemClick(String stockName, String stockCode) {
                            reflashStockData(stockName, stockCode); //刷新股票数据
                        }
                    });
                } else {//需要隐藏
                    rl_stocks.setVisibility(View.GONE);
                    iv_stock_more.setImageResource(R.drawable.stock_more_down);
                }
                // The flag is flipped only after the branch has used the old value, so the next
                // tap does the opposite.
                isExpandStocks = !isExpandStocks;
            }
        }));

        // 拦截展开区域的点击
        ll_expand.setOnClickListener(new MyOnClickListener(new View.OnClickListener() {
            // Setting a listener makes the expand area clickable, so it consumes taps and none
            // reach the chart underneath; the empty body is intended.
            @Override
            public void onClick(View v) {
            }
        }));
    }

    /**
     * Logs the statistic, then asks StockOptionalUtils to add the current inner code.
     */
    private void addOption() {
        ActionStatisticsManager.actionStatistics(StockChartActivity.this, "plusOptional");
        // The id and button change only when the add succeeds, so a failed add leaves "加自选".
        stockOptionalUtils.addOptional(this, currStock.getInnerCode(), new StockOptionalUtils.IAddOptionalListener() {
            @Override
            public void onAddOptional(boolean isSuccess, int optionalId) {
                // A successful add keeps the returned id for later removal and turns the button
                // into "减自选" with the delete color.
                if (isSuccess) {
                    optionalStockId = optionalId;
                    BizTipsMain.getInstance().getControlApp().showToast("添加自选成功");
                    tv_add_to_option.setText("减自选");
                    tv_add_to_option.setBackgroundColor(ContextCompat.getColor(StockChartActivity.this, R.color.stock_delete_option));
                }
            }
        });
    }

    private void deleteOption() {
        ActionStatisticsManager.actionStatistics(StockChartActivity.this, "deleteOptional");
        // Uses the id stored by initAddOption or addOption; after a successful delete the id
        // returns to 0, so the next tap takes the add path.
        stockOptionalUtils.deleteOptional(this, optionalStockId, new StockOptionalUtils.IDeleteOptionalListener() {
            @Override
            public void onDeleteOptional(boolean isSuccess) {
                if (isSuccess) {
                    optionalStockId = 0;
                    BizTipsMain.getInstance().getControlApp().showToast("删除自选成功");
                    tv_add_to_option.setText("加自选");
                    tv_add_to_option.setBackgroundColor(ContextCompat.getColor(StockChartActivity.this, R.color.stock_chart_red));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 carries a chosen stock. Both the name and the inner code must be
        // present, and the position extra defaults to 0.
        if (resultCode == 1) {
            String stockName = data.getStringExtra("stockName");
            String stockCode = data.getStringExtra("innerCode");
            int position = data.getIntExtra("position", 0);
            if (stockName != null && stockCode != null) {
                // The open list is re-pointed at the new code and scrolled to position + 1, so a
                // pick at position 4 scrolls to row 5. The header and chart are reloaded whether
                // or not the list is open.
                if (kLineListView != null && isExpandStocks) {
                    kLineListView.resetStockCode(stockCode);
                    rv_stocks.scrollToPosition(position + 1);
                }
                reflashStockData(stockName, stockCode); //刷新股票数据
            }
        }
    }

    //init data
    private void initData() {
        Intent intent = getIntent();
        // A serialized StockInfo means the caller already has quote data, so the screen can render
        // before any request.
        currStock = (StockInfo) intent.getSerializableExtra("StockInfo");
        // Stored preferences are applied before either path. The code-only path may then override
        // kLineRight and klineIndexType from its extras.
        initLastData();
        // Without a StockInfo, parseStockRoute builds one from a code, and rendering and the timer
        // start only inside its load callback.
        if (currStock == null) {
            parseStockRoute(intent);
        } else {
            chartType = intent.getIntExtra("kLineType", 6);
            isDapan = intent.getIntExtra("isDapan", 0);
            isShowList = intent.getBooleanExtra("isShowList", true);
            resetTabPage();
            showStockInfo();
            loadChart();
            // On this path the timer starts at once; it runs the first refresh after refreshTime
            // ms.
            timerRefreshStockInfo();
        }
    }

    private void initLastData() {
        // The casts assume the stored values are Integers. The defaults are 1 for the adjustment
        // mode and 0 for the MA and index modes.
        kLineRight = (Integer) SharedPreferencesUtils.getParam(BaseApplication.getInstance(),
                AppConstants.SP_KLINE_RIGHT, 1);
        initKlineRightView();
        isShowBackFiveMA = (Integer) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), AppConstants.SP_ISSHOW_BACKFIVEMA, 0);
        // Values other than 0 and 1 leave the icon and chart MA mode as the layout and chart
        // default them.
        if (isShowBackFiveMA == 0) {
            iv_k_chart_ma.setImageResource(R.drawable.stock_h_five_front);
            k_chart.setKLineMAType(isShowBackFiveMA);
        } else if (isShowBackFiveMA == 1) {
            iv_k_chart_ma.setImageResource(R.drawable.stock_h_five_back);
            k_chart.setKLineMAType(isShowBackFiveMA);
        }

        klineIndexType = (Integer) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), AppConstants.SP_KLINEINDEX_TYPE, 0);
        resetKlineIndex();
    }

    private void initKlineRightView() {
        // Only the selected option gets the front background color; any value other than 0 or 1
        // leaves both labels as they were.
        if (kLineRight == 0) {
            tv_ktype_chuquan.setBackgroundColor(getResources().getColor(R.color.stock_chart_bg_front));
            tv_ktype_qianfuquan.setBackgroundColor(getResources().getColor(R.color.stock_chart_bg));
        } else if (kLineRight == 1) {
            tv_ktype_chuquan.setBackgroundColor(getResources().getColor(R.color.stock_chart_bg));
            tv_ktype_qianfuquan.setBackgroundColor(getResources().getColor(R.color.stock_chart_bg_front));
        }
    }

    //路由打开 解析数据
    private void parseStockRoute(Intent intent) {
        // -1 marks a missing extra, so only values of 0 and above override the stored adjustment
        // mode.
        int route_kLineRight = intent.getIntExtra("kLineRight", -1);
        if (route_kLineRight >= 0) {
            kLineRight = route_kLineRight;
            initKlineRightView();
        }
        // The stored index type is read again here; resetKlineIndex runs only when an indexKey
        // extra is given, because initLastData already applied the stored value.
        klineIndexType = (Integer) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), AppConstants.SP_KLINEINDEX_TYPE, 0);
        int route_indexKey = intent.getIntExtra("indexKey", -1);
        if (route_indexKey >= 0) {
            klineIndexType = route_indexKey;
            resetKlineIndex();
        }
        String innerCode;
        // A URI with query parameters takes priority; without one the same values come from intent
        // extras, and only the extras path sets a flicker date and a narrow bar width.
        Uri uri = intent.getData();
        if (uri != null) {
            innerCode = uri.getQueryParameter("innerCode");
            if (innerCode == null || innerCode.length() == 0) {
                finish();
            }
            isDapan = UrlParse.getIntUriParam(uri, "isDapan");
            chartType = UrlParse.getIntUriParam(uri, "kLineType");
            route_startDateTime = UrlParse.getUriParam(uri, "startDateTime");
            route_kLineCount = UrlParse.getIntUriParam(uri, "kLineCount");
        } else {
            innerCode = intent.getStringExtra("innerCode");
            if (innerCode == null || innerCode.length() == 0) {
                finish();
            }
            isDapan = intent.getIntExtra("isDapan", 0);
            chartType = intent.getIntExtra("kLineType", 6);
            // On this path the startDateTime extra names the bar to flicker, and the load start is
            // derived from it by StockUtils.addDay with 28.
            route_flickerKline = intent.hasExtra("startDateTime") ? intent.getStringExtra("startDateTime") : "";
            route_startDateTime = StockUtils.addDay(route_flickerKline, 28);
            route_kLineCount = intent.getIntExtra("kLineCount", 0);
            if (k_chart != null) {
                // A bar width of 120 is set only on the extras path, before any bars arrive.
                k_chart.setKlineWidth(120);
            }
        }
        // A fresh StockInfo with only the inner code; the loader fills in the rest, and
        // showStockInfo draws nothing useful until onLoadSucess.
        currStock = new StockInfo();
        currStock.setInnerCode(innerCode);

        //is show list
        isShowList = false;
        // Index and ordinary stocks use different loaders. Either way the tab, chart and refresh
        // timer start only after the first load succeeds, so a failed load leaves the timer
        // unstarted.
        if (isDapan == 1) {
            StockDataSearch.getInstance().loadDapanStockInfo(this, currStock, new StockDataSearch.OnLoadStockListener() {
                @Override
                public void onLoadSucess(StockInfo stockInfo) {
                    resetTabPage();
                    showStockInfo();
                    loadChart();
                    timerRefreshStockInfo();
                }
            });
        } else {
            StockDataSearch.getInstance().loadStockInfo(this, currStock, new StockDataSearch.OnLoadStockListener() {
                @Override
                public void onLoadSucess(StockInfo stockInfo) {
                    resetTabPage();
                    showStockInfo();
                    loadChart();
                    timerRefreshStockInfo();
                }
            });
        }
    }

    //初始化自选
    private void initAddOption() {
        // Queries the watchlist state for currStock and updates the button label and color. It
        // runs at creation and again after every stock switch.
        stockOptionalUtils.isAddOptional(this, currStock.getInnerCode(), new StockOptionalUtils.IStockOptionalListener() {
            @Override
            public void onIfAddOptional(boolean isAdd, int optionalStockId) {
                // The id is stored whatever the answer, so a later delete uses the id returned
                // here.
                StockChartActivity.this.optionalStockId = optionalStockId;
                if (isAdd) {
                    tv_add_to_option.setText("减自选");
                    tv_add_to_option.setBackgroundColor(ContextCompat.getColor(StockChartActivity.this, R.color.stock_delete_option));
                } else {
                    tv_add_to_option.setText("加自选");
                    tv_add_to_option.setBackgroundColor(ContextCompat.getColor(StockChartActivity.this, R.color.stock_chart_red));
                }
            }
        });
    }

    //刷新数据
    private void reflashStockData(final String stockName, final String stockCode) {
        // The index check comes first because it decides which loader fetches the new stock.
        StockDataSearch.getInstance().isDapanStock(this, stockCode, new StockDataSearch.OnIsDapanListener() {
            @Override
            public void OnResult(int isDapan) {
                // Updating isDapan and the codes in place also retargets the running refresh task,
                // since it reads these fields each time it runs; that is why the timer is not
                // restarted here.
                StockChartActivity.this.isDapan = isDapan;
                // Both the inner code and the display code are set to the selected code;
                // showStockInfo later strips anything after a dot from the display code.
                currStock.setInnerCode(stockCode);
                currStock.setStockCode(stockCode);
                // After the new quote arrives, the current tab is reloaded for the new stock and
                // the watchlist button is queried again, so the button never shows the old stock's
                // state after a successful load.
                if (isDapan == 1) {
                    StockDataSearch.getInstance().loadDapanStockInfo(StockChartActivity.this, currStock, new StockDataSearch.OnLoadStockListener() {
                        @Override
                        public void onLoadSucess(StockInfo stockInfo) {
                            resetTabPage();
                            showStockInfo();
                            loadChart();
                            initAddOption();
                        }
                    });
                } else {
                    StockDataSearch.getInstance().loadStockInfo(StockChartActivity.this, currStock, new StockDataSearch.OnLoadStockListener() {
                        @Override
                        public void onLoadSucess(StockInfo stockInfo) {
                            resetTabPage();
                            showStockInfo();
                            loadChart();
                            initAddOption();
                        }
                    });
                }
            }
        });
    }

    //show stock more type
    private void showStockTypeMore() {
        // The popup is built once and reused. Its listener sets chartType, shows the chosen name
        // on the more tab, reloads through resetTabPage and loadChart, then closes.
        if (pwStockType == null) {
            pwStockType = new PWStockType(this, chartType, new IPWStockTypeListener() {
                @Override
                public void onSelectStockType(int type, String name) {
                    chartType = type;
                    tv_tab_more.setText(name);
                    resetTabPage();
                    loadChart();
                    pwStockType.dismiss();
                }
            });
            pwStockType.setFocusable(true);
            // Dismissing the popup, by selection or outside tap, sets the more-tab arrow back to
            // up; showing it sets it to down.
            pwStockType.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    iv_tab_more.setImageResource(R.drawable.stock_more_up);
                }
            });
        }
        // The reused popup is told the current type each time, because a tab tap may have changed
        // it since the last show.
        pwStockType.setChartType(chartType);
        int location[] = new int[2];
        rl_tab_more.getLocationOnScreen(location);
        int margin = StockUtils.dip2px(this, 5);
        // Anchors the popup above the tab: x is the tab's left edge minus 5dp and y is its top
        // minus the popup height minus 5dp. With the tab at (900, 1000), a 5dp margin of 15px and
        // a 400px popup, it opens at (885, 585).
        pwStockType.showAtLocation(rl_tab_more, Gravity.NO_GRAVITY, location[0] - margin, location[1] - pwStockType.popupHeight - margin);
        iv_tab_more.setImageResource(R.drawable.stock_more_down);
    }

    //show  more operate type
    private void showStockMoreOperate() {
        // Built once with currStock; the later stock switches change that same object, so it is
        // not rebuilt.
        if (pwMoreOperate == null) {
            pwMoreOperate = new PWMoreOperate(this, currStock, requestPermissions);
            pwMoreOperate.setFocusable(true);
        }
        // isDapan is refreshed on every show because reflashStockData can change it after the
        // popup was built.
        pwMoreOperate.setIsDapan(isDapan);
        int location[] = new int[2];
        tv_help.getLocationOnScreen(location);
        int margin = StockUtils.dip2px(this, 5);
        // Same placement rule as the chart-type popup, using the help button as the anchor.
        pwMoreOperate.showAtLocation(tv_help, Gravity.NO_GRAVITY, location[0] - margin, location[1] - pwMoreOperate.popupHeight - margin);
    }

    //股票顶部属性
    private void showStockMoreProperty() {
        // The first show builds the popup from currStock; later shows call initData so the values
        // reflect the latest refresh.
        if (pwStockMoreProperty == null) {
            pwStockMoreProperty = new PWStockMoreProperty(this, currStock);
            pwStockMoreProperty.setFocusable(true);
        } else {
            pwStockMoreProperty.initData();
        }
        // Centered over the whole window through the decor view, not anchored to the header.
        pwStockMoreProperty.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    //弹出引导层
    private void showStockGuid() {
        // Guide display depends on the SP_GUID_STOCK_H flag; while it reads false the guide opens
        // every time the window gains focus.
        boolean isShowStockGuid = (boolean) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), "SP_GUID_STOCK_H", false);
        if (!isShowStockGuid) {//没有显示过引导页
            // Highlight bounds are measured only when the guide is first built; later shows call
            // resetData and keep those first bounds.
            if (pwGuid == null) {
                List<PWGuid.GuidData> guidDataList = new ArrayList<>();
                // Measured on window focus, after layout has run, so getMeasuredWidth and
                // getMeasuredHeight are non-zero.
                int[] stockTypeLocation = getViewPosition(ll_stock_name);
                int[] topPropLocation = getViewPosition(ll_top);
                guidDataList.add(new PWGuid.GuidData(stockTypeLocation[0], stockTypeLocation[1], stockTypeLocation[2], stockTypeLocation[3], "可查看本股票所在列表并直接切换"));
                guidDataList.add(new PWGuid.GuidData(topPropLocation[0], topPropLocation[1], topPropLocation[2], topPropLocation[3], "点一点，看完整行情数据"));
                pwGuid = new PWGuid(this, guidDataList);
            } else {
                pwGuid.resetData();
            }
            pwGuid.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * Returns screen bounds as left, top, right and bottom. A view at (40, 100) measuring 200 by
     * 60 gives [40, 100, 240, 160].
     */
    private int[] getViewPosition(View view) {
        int[] bound = new int[4];
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        bound[0] = location[0] - 0;
        bound[1] = location[1] - 0;
        bound[2] = location[0] + view.getMeasuredWidth() + 0;
        bound[3] = location[1] + view.getMeasuredHeight() + 0;
        return bound;
    }

    //定时更新股票信息
    private void timerRefreshStockInfo() {
        // Each call makes a new Handler and runnable. It is called once per screen open, from
        // initData or from the first load callback.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // The quote is refreshed for every chart type. Only the time-share types also
                // reload their series, so K-line charts keep their bars between refreshes.
                if (isDapan == 1) {//大盘指数
                    StockDataSearch.getInstance().loadDapanStockInfo(StockChartActivity.this, currStock, new StockDataSearch.OnLoadStockListener() {
                        @Override
                        public void onLoadSucess(StockInfo stockInfo) {
                            showStockInfo();
                        }
                    });
                } else {
                    StockDataSearch.getInstance().loadStockInfo(StockChartActivity.this, currStock, new StockDataSearch.OnLoadStockListener() {
                        @Override
                        public void onLoadSucess(StockInfo stockInfo) {
                            showStockInfo();
                        }
                    });
                }

                // Time-share refreshes pass false to loadStockTimeData, unlike tab selection, and
                // also rebuild the order book and trade list; the five-day chart only reloads its
                // series.
                if (chartType == 1) {
                    loadStockTimeData(false);
                    showFiveSpeedMingxi();
                } else if (chartType == 10) {
                    loadStock5Day();
                }
                // The task re-posts itself after starting the loads, so the next cycle runs
                // refreshTime ms later whether or not the requests have answered.
                handler.postDelayed(this, refreshTime);
            }
        };
        // The first run is delayed too, because the first data load was already started by
        // resetTabPage.
        handler.postDelayed(runnable, refreshTime);
    }

    //重置kType
    private void resetTabPage() {
        // All underlines and tab colors are cleared first so exactly one tab is highlighted after
        // the switch; unknown chartType values leave none highlighted.
        v_bline_time.setVisibility(View.INVISIBLE);
        v_bline_5day.setVisibility(View.INVISIBLE);
        v_bline_5m.setVisibility(View.INVISIBLE);
        v_bline_15m.setVisibility(View.INVISIBLE);
        v_bline_30m.setVisibility(View.INVISIBLE);
        v_bline_60m.setVisibility(View.INVISIBLE);
        v_bline_day.setVisibility(View.INVISIBLE);
        v_bline_week.setVisibility(View.INVISIBLE);
        v_bline_month.setVisibility(View.INVISIBLE);
        v_bline_more.setVisibility(View.INVISIBLE);

        tv_tab_time.setTextColor(getResources().getColor(R.color.stock_chart_white));
        tv_tab_5day.setTextColor(getResources().getColor(R.color.stock_chart_white));
        tv_tab_5m.setTextColor(getResources().getColor(R.color.stock_chart_white));
        tv_tab_15m.setTextColor(getResources().getColor(R.color.stock_chart_white));
        tv_tab_30m.setTextColor(getResources().getColor(R.color.stock_chart_white));
        tv_tab_60m.setTextColor(getResources().getColor(R.color.stock_chart_white));
        tv_tab_day.setTextColor(getResources().getColor(R.color.stock_chart_white));
        tv_tab_week.setTextColor(getResources().getColor(R.color.stock_chart_white));
        tv_tab_month.setTextColor(getResources().getColor(R.color.stock_chart_white));
        tv_tab_more.setTextColor(getResources().getColor(R.color.stock_chart_more));
        // For minute types 2 to 5 the more tab keeps the label the popup set. For other types the
        // popup is reset to that type and the label goes back to "更多".
        if (pwStockType != null) {
            if (chartType != 2 && chartType != 3
                    && chartType != 4 && chartType != 5) {
                pwStockType.resetTabPage(chartType);//重置chart 类型
                tv_tab_more.setText("更多");
            }
        }

        // This switch is where series data is requested; loadChart only changes which wrapper is
        // visible. Type 1 passes true to loadStockTimeData, while the timer passes false.
        switch (chartType) {
            // Type 0 only highlights the more tab and requests no data.
            case 0://更多
                v_bline_more.setVisibility(View.VISIBLE);
                tv_tab_more.setTextColor(getResources().getColor(R.color.stock_chart_red));
                break;
            case 1://分时
                v_bline_time.setVisibility(View.VISIBLE);
                tv_tab_time.setTextColor(getResources().getColor(R.color.stock_chart_red));
                loadStockTimeData(true);
                break;
            case 10://5日
                v_bline_5day.setVisibility(View.VISIBLE);
                tv_tab_5day.setTextColor(getResources().getColor(R.color.stock_chart_red));
                loadStock5Day();
                break;
            // Minute charts highlight the more tab, not their own tab views, since they are
            // reported as a choice under "更多".
            case 2://5分
                v_bline_more.setVisibility(View.VISIBLE);
                tv_tab_more.setTextColor(getResources().getColor(R.color.stock_chart_red));
                loadStockKline();
                break;
            case 3://15分
                v_bline_more.setVisibility(View.VISIBLE);
                tv_tab_more.setTextColor(getResources().getColor(R.color.stock_chart_red));
                loadStockKline();
                break;
            case 4://30分
                v_bline_more.setVisibility(View.VISIBLE);
                tv_tab_more.setTextColor(getResources().getColor(R.color.stock_chart_red));
                loadStockKline();
                break;
            case 5://60分
                v_bline_more.setVisibility(View.VISIBLE);
                tv_tab_more.setTextColor(getResources().getColor(R.color.stock_chart_red));
                loadStockKline();
                break;
            case 6://日
                v_bline_day.setVisibility(View.VISIBLE);
                tv_tab_day.setTextColor(getResources().getColor(R.color.stock_chart_red));
                loadStockKline();
                break;
            case 7://周
                v_bline_week.setVisibility(View.VISIBLE);
                tv_tab_week.setTextColor(getResources().getColor(R.color.stock_chart_red));
                loadStockKline();
                break;
            case 8://月
                v_bline_month.setVisibility(View.VISIBLE);
                tv_tab_month.setTextColor(getResources().getColor(R.color.stock_chart_red));
                loadStockKline();
                break;
            default:
                break;
        }
    }

    //show stock data 展示股票中间数据
    public void showStockInfo() {
        // Fills the whole header from the live quote and resets the field titles, undoing the
        // bar-based titles set by initKChartklineInfo.
        if (currStock == null) return;
        int textColor;
        String jia;
        // The sign of pxChange picks the color: above 0 is red with a "+" prefix, below 0 green,
        // and exactly 0 grey, both without a prefix. The same color tints the price text and the
        // change block background.
        if (currStock.getPxChange() > 0) {
            textColor = R.color.stock_chart_red;
            jia = "+";
        } else if (currStock.getPxChange() < 0) {
            textColor = R.color.stock_chart_green;
            jia = "";
        } else {
            textColor = R.color.stock_chart_grey;
            jia = "";
        }

        tv_stock_name.setText(currStock.getStockName());
        // Anything from the first dot on is cut off, so "600000.SS" shows as "600000"; a code
        // without a dot is shown whole.
        if (currStock.getStockCode().contains(".")) {
            tv_stock_code.setText(currStock.getStockCode().substring(0, currStock.getStockCode().indexOf(".")));
        } else {
            tv_stock_code.setText(currStock.getStockCode());
        }
        tv_stock_price.setText(StockUtils.df2.format(currStock.getLastPx()) + "");
        tv_stock_price_add.setText(jia + StockUtils.df2.format(currStock.getPxChange()));
        tv_stock_price_rate.setText(jia + StockUtils.df2.format(currStock.getPxChangeRate()) + "%");
        tv_stock_openprice_title.setText("今开");
        tv_stock_closeprice_title.setText("昨收");
        tv_stock_highprice_title.setText("最高");
        tv_stock_lowprice_title.setText("最低");
        tv_stock_turnovervol_title.setText("成交量");
        tv_stock_rate_title.setText("换手率");
        tv_stock_openprice.setText(StockUtils.df2.format(currStock.getOpenPx()) + "");
        tv_stock_closeprice.setText(StockUtils.df2.format(currStock.getPreclosePx()) + "");
        tv_stock_highprice.setText(StockUtils.df2.format(currStock.getHighPx()) + "");
        tv_stock_lowprice.setText(StockUtils.df2.format(currStock.getLowPx()) + "");
        tv_stock_turnovervol.setText(StockUtils.showTurnoverVol(currStock.getBusinessAmount()));
        tv_stock_rate.setText(StockUtils.df2.format(currStock.getTurnoverRatio()) + "%");
        // The date is cleared because these values describe the live quote, not a single bar.
        tv_stock_date.setText("");

        tv_stock_price.setTextColor(getResources().getColor(textColor));
        ll_stock_price_rate.setBackgroundColor(getResources().getColor(textColor));
        tv_stock_openprice.setTextColor(StockUtils.showPriceColor(this, currStock.getOpenPx(), currStock.getPreclosePx()));
        // The previous close is compared with itself, so its color is whatever showPriceColor
        // gives for equal prices.
        tv_stock_closeprice.setTextColor(StockUtils.showPriceColor(this, currStock.getPreclosePx(), currStock.getPreclosePx()));
        tv_stock_highprice.setTextColor(StockUtils.showPriceColor(this, currStock.getHighPx(), currStock.getPreclosePx()));
        tv_stock_lowprice.setTextColor(StockUtils.showPriceColor(this, currStock.getLowPx(), currStock.getPreclosePx()));

        // Shows the list arrow only when the shared list is non-empty, the screen allows the list
        // and the current stock is in it; this matches the guard in the name click handler.
        if (StockListUtils.getStockList().size() == 0 || !isShowList
                || StockListUtils.indexOfStock(currStock.getInnerCode()) == -1) {
            iv_stock_more.setVisibility(View.GONE);
            return;
        }
        iv_stock_more.setVisibility(View.VISIBLE);
    }

    //展示股票左侧价格涨跌数据
    public void showLeftStockInfo() {
        // Refreshes just the name, code and price block from the live quote. The title fields that
        // initKChartklineInfo set are left alone.
        if (currStock == null) return;
        // While a bar is touched the header belongs to that bar, so nothing is overwritten.
        if (isShowIndicate) {// 指示线 return
            return;
        }
        int textColor;
        String jia;
        if (currStock.getPxChange() > 0) {
            textColor = R.color.stock_chart_red;
            jia = "+";
        } else if (currStock.getPxChange() < 0) {
            textColor = R.color.stock_chart_green;
            jia = "";
        } else {
            textColor = R.color.stock_chart_grey;
            jia = "";
        }

        tv_stock_name.setText(currStock.getStockName());
        if (currStock.getStockCode().contains(".")) {
            tv_stock_code.setText(currStock.getStockCode().substring(0, currStock.getStockCode().indexOf(".")));
        } else {
            tv_stock_code.setText(currStock.getStockCode());
        }
        tv_stock_price.setText(StockUtils.df2.format(currStock.getLastPx()) + "");
        tv_stock_price_add.setText(jia + StockUtils.df2.format(currStock.getPxChange()));
        tv_stock_price_rate.setText(jia + StockUtils.df2.format(currStock.getPxChangeRate()) + "%");

        tv_stock_price.setTextColor(getResources().getColor(textColor));
        ll_stock_price_rate.setBackgroundColor(getResources().getColor(textColor));
    }

    //load stock moment time data 加载股票分时数据
    public void loadStockTimeData(final boolean isReset) {
        // isReset is true when the tab is selected and false from the timer; when the load
        // succeeds the time chart is redrawn from currStock.
        StockDataSearch.getInstance().loadStockTimeData(this, isReset, currStock, new StockDataSearch.OnLoadStockListener() {
            @Override
            public void onLoadSucess(StockInfo stockInfo) {
                // The chart is given currStock, not the stockInfo argument, like the other load
                // callbacks.
                time_chart.setKLineModelList(currStock);
            }
        });
    }

    //加载5日数据
    public void loadStock5Day() {
        // chartType is passed with the request and the callback supplies the close before the
        // five-day span and the time axis labels.
        StockDataSearch.getInstance().loadStock5DayInfo(this, currStock, chartType, new StockDataSearch.OnLoad5DayListener() {
            @Override
            public void OnResult(StockInfo stockInfo, float preclosePX, List<String> timeList) {
                // The float is turned into text and parsed back into a float before it is handed
                // to the chart along with currStock and the time labels.
                time_chart.set5dayKLineModelList(currStock, Float.parseFloat(preclosePX + ""), timeList);
            }
        });
    }

    //加载K线数据
    private void loadStockKline() {
        // Requests SearchCount bars from route_startDateTime, which is empty unless the screen was
        // opened by code, with the current adjustment mode. Paged results arrive through
        // onAppendStockInfo and are inserted; the first full set arrives through
        // onSetKLineModelList.
        StockDataSearch.getInstance().loadStockHLineData(this, chartType, currStock, kLineRight, route_startDateTime, StockDataSearch.SearchCount, false, new StockDataSearch.OnLoadStockHListener() {
            @Override
            public void onAppendStockInfo(List<KLineInfo> tempList) {
                // Pages from this request go through insertKLineModelList, while pages from the
                // second request below use appendKLineModelList.
                k_chart.insertKLineModelList(tempList);
            }

            @Override
            public void onSetKLineModelList(int lastCount, StockInfo kLineDataModel) {
                // lastCount comes from the loader with the model and is handed straight to the
                // chart.
                k_chart.setKLineModelList(kLineDataModel, lastCount);

                //flicker anim
                if (chartType == 6 && route_startDateTime != null
                        && route_startDateTime.length() > 0 && route_kLineCount > 0) {
                    // Runs only for a day chart opened with a start date and a positive
                    // kLineCount. After flickering the target bars, a second request continues
                    // from the day after the start date.
                    k_chart.flickerKline(route_flickerKline, route_kLineCount);

                    // Within the outer condition the start date is never empty, so tradeTime
                    // always comes from addDay.
                    String tradeTime;
                    if (route_startDateTime != null && route_startDateTime.length() > 0) {
                        //从起始时间的后一天开始加载
                        tradeTime = StockUtils.addDay(route_startDateTime, 1);
                    } else {
                        tradeTime = route_startDateTime;
                    }
                    //继续向后加载 380 根K线
                    StockDataSearch.getInstance().loadStockHLineData(StockChartActivity.this, chartType,
                            kLineDataModel, lastCount, tradeTime, StockDataSearch.AppendCount, 1,
                            true, false, new StockDataSearch.OnLoadStockHListener() {
                                @Override
                                public void onAppendStockInfo(List<KLineInfo> tempList) {
                                    k_chart.appendKLineModelList(tempList);
                                }

                                @Override
                                public void onSetKLineModelList(int lastCount, StockInfo kLineDataModel) {

                                }
                            });
                }
            }
        });
    }

    /**
     * 加载图表数据
     */
    private void loadChart() {
        // Only visibility and the time-chart content change here; data requests were already
        // started by resetTabPage. Any type other than 1 or 10 shows the K-line wrapper.
        if (chartType == 1) {
            ll_time_chart_wrap.setVisibility(View.VISIBLE);
            ll_k_chart_wrap.setVisibility(View.GONE);
            //show
            if (currStock != null) {
                time_chart.setKLineModelList(currStock);
                // An index has no order book, so for type 1 the panel is hidden; for a stock it is
                // shown and filled from currStock and a trade request.
                if (isDapan == 1) {//大盘指数 五档明细隐藏
                    ll_fivespeed_wrap.setVisibility(View.GONE);
                } else {
                    ll_fivespeed_wrap.setVisibility(View.VISIBLE);
                    showFiveSpeedMingxi();
                    showStockInfo();
                }
            }
        } else if (chartType == 10) {
            // The five-day chart always hides the side panel, whether or not the stock is an
            // index.
            ll_time_chart_wrap.setVisibility(View.VISIBLE);
            ll_k_chart_wrap.setVisibility(View.GONE);
            //show
            if (currStock != null) {
                time_chart.setKLineModelList(currStock);
                ll_fivespeed_wrap.setVisibility(View.GONE);
                showStockInfo();
            }
        } else {
            // K-line types just swap wrappers; k_chart redraws itself when its data arrives.
            ll_time_chart_wrap.setVisibility(View.GONE);
            ll_k_chart_wrap.setVisibility(View.VISIBLE);
        }
    }

    //reset klineIndex
    private void resetKlineIndex() {
        // All four labels are reset to white, then only the active one turns blue. A value outside
        // 0 to 3 leaves all four white but is still passed to the chart.
        int defaultTextColor = getResources().getColor(R.color.stock_chart_white);
        int selectTextColor = getResources().getColor(R.color.stock_chart_blue);
        tv_ktype_chengjiaoliang.setTextColor(defaultTextColor);
        tv_ktype_macd.setTextColor(defaultTextColor);
        tv_ktype_kdj.setTextColor(defaultTextColor);
        tv_ktype_boll.setTextColor(defaultTextColor);
        switch (klineIndexType) {
            case 0:
                tv_ktype_chengjiaoliang.setTextColor(selectTextColor);
                break;
            case 1:
                tv_ktype_macd.setTextColor(selectTextColor);
                break;
            case 2:
                tv_ktype_kdj.setTextColor(selectTextColor);
                break;
            case 3:
                tv_ktype_boll.setTextColor(selectTextColor);
                break;
        }
        // The chart gets the type even when unchanged, which is how initLastData applies the
        // stored value at startup.
        k_chart.setKlineIndexType(klineIndexType);
    }

    /**
     * The order book comes from currStock fields already loaded, while trades need a separate
     * request that fills its box later.
     */
    private void showFiveSpeedMingxi() {
        initStockWuDangInfo();
        getStockMingXi();
    }

    private void getStockMingXi() {
        // Without a network the request is skipped and the previous trade rows stay on screen.
        if (NetWorkUtils.getInstance().isNetworkAvailable(this)) {
            Map<String, String> params = new HashMap<>();
            // Asks for page 1 with 10 trades for the current inner code.
            params.put("innerCode", currStock.getInnerCode());
            params.put("pn", "1");
            params.put("ps", "10");
            NetWorkUtils.getInstance().get(this, AppConstants.STOCK_TICK_DATA, params, new INetWorkCallback() {
                @Override
                public void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The list is rebuilt only when error_code is 0 and data is a
                            // non-empty array. Other replies leave the old rows, and parse errors
                            // are reported through catchException.
                            if (JsonUtil.getInt(jsonObject, "error_code") == 0) {
                                JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    initStockMingXi(jsonArray);
                                }
                            }
                        } catch (Exception e) {
                            BizCollectMain.getInstance().getpControlApp().catchException(e, "StockChartActivity-getStockMingXi");
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onCancelled() {

                }
            });
        }
    }

    //初始化五档信息
    private void initStockWuDangInfo() {
        // A malformed number makes parseDouble throw; the exception is reported and the box keeps
        // whatever rows were added before it.
        try {
            // Cleared first because each refresh rebuilds every row.
            ll_fivespeed_box.removeAllViews();
            //五档卖5-卖1
            if (!TextUtils.isEmpty(currStock.getOfferGrp()) && currStock.getOfferGrp().split(",").length == 15) {
                // The offer string must hold exactly 15 comma-separated values, three per level
                // for five levels, or the sell side is skipped. Levels are drawn 5 down to 1 so
                // the best offer sits next to the separator.
                for (int i = 5; i >= 1; i--) {
                    View view = View.inflate(this, R.layout.layout_stock_fivespeed, null);
                    TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                    TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
                    TextView tv_amount = (TextView) view.findViewById(R.id.tv_amount);

                    tv_title.setText("卖" + i);
                    tv_title.setTextColor(getResources().getColor(R.color.stock_chart_white));
                    // Level i reads its price at index i*3-3 and its volume at i*3-2; the third
                    // value of each group is not shown. For level 2 these are indexes 3 and 4.
                    double price = Double.parseDouble(currStock.getOfferGrp().split(",")[i * 3 - 3]);
                    // A price of 0 shows as "--".
                    tv_price.setText((price == 0 ? "--" : StockUtils.df2.format(price)));
                    tv_price.setTextColor(StockUtils.showColor(this, price, currStock.getPreclosePx()));
                    tv_amount.setText(StockUtils.showTurnoverVol(Double.parseDouble(currStock.getOfferGrp().split(",")[i * 3 - 2])));
                    tv_amount.setTextColor(getResources().getColor(R.color.stock_chart_blue));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    view.setLayoutParams(layoutParams);
                    ll_fivespeed_box.addView(view);
                }
            }
            //分隔符
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, ToolSystemMain.getInstance().getControlApp().dip2px(this, 1));
            // The 1dp separator with 2dp top and bottom margins is added even when one or both
            // sides were skipped, so an empty book still shows the line.
            params.setMargins(0, ToolSystemMain.getInstance().getControlApp().dip2px(this, 2), 0, ToolSystemMain.getInstance().getControlApp().dip2px(this, 2));
            View htab = new View(this);
            htab.setLayoutParams(params);
            htab.setBackgroundColor(getResources().getColor(R.color.stock_chart_border));
            ll_fivespeed_box.addView(htab);
            //五档买1-买5
            if (!TextUtils.isEmpty(currStock.getBidGrp()) && currStock.getBidGrp().split(",").length == 15) {
                // The bid side uses the same 15-value rule and index layout, but runs from level 1
                // to 5 so the best bid sits under the separator.
                for (int i = 1; i <= 5; i++) {
                    View view = View.inflate(this, R.layout.layout_stock_fivespeed, null);
                    TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                    TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
                    TextView tv_amount = (TextView) view.findViewById(R.id.tv_amount);

                    tv_title.setText("买" + i);
                    tv_title.setTextColor(getResources().getColor(R.color.stock_chart_white));
                    double price = Double.parseDouble(currStock.getBidGrp().split(",")[i * 3 - 3]);
                    tv_price.setText((price == 0 ? "--" : StockUtils.df2.format(price)));
                    tv_price.setTextColor(StockUtils.showColor(this, price, currStock.getPreclosePx()));
                    tv_amount.setText(StockUtils.showTurnoverVol(Double.parseDouble(currStock.getBidGrp().split(",")[i * 3 - 2])));
                    tv_amount.setTextColor(getResources().getColor(R.color.stock_chart_blue));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    view.setLayoutParams(layoutParams);
                    ll_fivespeed_box.addView(view);
                }
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "StockChartActivity-initStockWuDangInfo");
        }
    }

    //初始化明细信息
    private void initStockMingXi(JSONArray jsonArray) {
        try {
            // Rows are rebuilt from scratch on every successful trade reply.
            ll_mingxi_box.removeAllViews();
            // The array is walked from the end, so the first element of the reply becomes the last
            // row on screen.
            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                View view = View.inflate(this, R.layout.layout_stock_fivespeed, null);
                TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
                TextView tv_amount = (TextView) view.findViewById(R.id.tv_amount);

                tv_title.setText(JsonUtil.getString(jsonArray.getJSONObject(i), "business_time"));
                tv_title.setTextColor(ContextCompat.getColor(this, R.color.stock_chart_white));
                double lastPx = JsonUtil.getDouble(jsonArray.getJSONObject(i), "hq_px");
                tv_price.setText(StockUtils.df2.format(lastPx));
                tv_price.setTextColor(StockUtils.showColor(this, lastPx, currStock.getPreclosePx()));
                double businessAmount = JsonUtil.getDouble(jsonArray.getJSONObject(i), "business_amount");
                tv_amount.setText(StockUtils.showTurnoverVol(businessAmount));
                tv_amount.setTextColor(ContextCompat.getColor(this, R.color.stock_chart_white));

                // The volume of array element 0, drawn as the bottom row, is also handed to the
                // time chart.
                if (i == 0) {//第一条
                    time_chart.setXianShou(businessAmount);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                view.setLayoutParams(layoutParams);
                ll_mingxi_box.addView(view);
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "StockChartActivity-initStockMingXi");
        }
    }

    //初始化顶部信息
    private void initTimeChartklineInfo(boolean isClick, KLineInfo kLineDataModel) {
        // During a touch the extra row is hidden and only the price line follows the finger.
        // Without a touch, the row shows volume ratio, turnover and total amount from the live
        // quote.
        if (isClick) {//点击了分时线
            ll_stock_other_prop.setVisibility(View.GONE);
        } else {
            ll_stock_other_prop.setVisibility(View.VISIBLE);
            //量比
            double turnoverVolRate = currStock.getVolRatio();
            // Volume ratio above 1 is red, below 1 green, and exactly 1 white.
            tv_cur_turnovervol.setText("量比:" + StockUtils.df2.format(turnoverVolRate));
            if (turnoverVolRate > 1) {
                tv_cur_turnovervol.setTextColor(ContextCompat.getColor(StockChartActivity.this, R.color.stock_chart_red));
            } else if (turnoverVolRate < 1) {
                tv_cur_turnovervol.setTextColor(ContextCompat.getColor(StockChartActivity.this, R.color.stock_chart_green));
            } else {
                tv_cur_turnovervol.setTextColor(ContextCompat.getColor(StockChartActivity.this, R.color.stock_chart_white));
            }
            //当前换手率
            tv_cur_rate.setText(StockUtils.df2.format(currStock.getTurnoverRatio()) + "%");
            //当前总额
            tv_cur_sum.setText(StockUtils.showOfferAmount(currStock.getBusinessBalance()));
        }
        //当前时间 涨跌
        if (kLineDataModel != null) {
            double pxChange = 0;//涨跌幅
            double priceRate = 0;//涨跌幅%
            //比较收盘价
            double closePrice = currStock.getPreclosePx();
            // The five-day chart measures change against the close before its first day, which
            // comes from the point itself, not against the previous close of the quote.
            if (chartType == 10) {//5日分时 收盘价换成 5日前的收盘价
                closePrice = kLineDataModel.getBefore5DaysPreclosePx();
            }
            // Change is the point price minus the base close, and the rate is that over the base
            // times 100: 10.50 against 10.00 gives 0.50 and 5.00. When the base is 0 the method
            // returns before any of these labels change.
            pxChange = kLineDataModel.getNewPrice() - closePrice;
            priceRate = pxChange / closePrice * 100;
            //没有收盘价 无法显示涨跌幅
            if (closePrice == 0) return;
            // White is the default so an unchanged price is neither red nor green.
            int textColor = ContextCompat.getColor(StockChartActivity.this, R.color.stock_chart_white);
            if (pxChange > 0) { //涨
                textColor = ContextCompat.getColor(StockChartActivity.this, R.color.stock_chart_red);
            } else if (pxChange < 0) { //跌
                textColor = ContextCompat.getColor(StockChartActivity.this, R.color.stock_chart_green);
            }
            tv_cur_price.setTextColor(textColor);
            tv_cur_price_fu.setTextColor(textColor);
            tv_cur_price_rate.setTextColor(textColor);

            // Only positive values get a "+" prefix, so 0.50 becomes "+0.50" and "+5.00%".
            String pxChangeStr = StockUtils.df2.format(pxChange);
            String pxRateStr = StockUtils.df2.format(priceRate) + "%";
            if (pxChange > 0) {
                pxChangeStr = "+" + pxChangeStr;
                pxRateStr = "+" + pxRateStr;
            }
            tv_cur_time.setText(kLineDataModel.getTradingDate());
            tv_cur_price.setText("价: " + StockUtils.df2.format(kLineDataModel.getNewPrice()));
            tv_cur_price_average.setText(StockUtils.df2.format(kLineDataModel.getAvgPx()));
            tv_cur_price_fu.setText(pxChangeStr);
            tv_cur_price_rate.setText(pxRateStr);
        }
    }

    //初始化K线 顶部信息
    private void initKChartklineInfo(KLineInfo kLineDataModel) {
        // Fills the header from a single bar. The titles switch to "收", "量" and "幅", and the rate
        // field shows the bar's change from the previous bar.
        if (kLineDataModel == null) return;
        int textColor;
        String jia;
        if (kLineDataModel.getPxChange() > 0) {
            textColor = R.color.stock_chart_red;
            jia = "+";
        } else if (kLineDataModel.getPxChange() < 0) {
            textColor = R.color.stock_chart_green;
            jia = "";
        } else {
            textColor = R.color.stock_chart_grey;
            jia = "";
        }

        // These titles stay in place until showStockInfo writes the quote titles back.
        tv_stock_openprice_title.setText("今开");
        tv_stock_closeprice_title.setText("收");
        tv_stock_highprice_title.setText("最高");
        tv_stock_lowprice_title.setText("最低");
        tv_stock_turnovervol_title.setText("量");
        tv_stock_rate_title.setText("幅");
        tv_stock_openprice.setText(StockUtils.df2.format(kLineDataModel.getOpenPrice()) + "");
        tv_stock_closeprice.setText(StockUtils.df2.format(kLineDataModel.getClosePrice()) + "");
        tv_stock_highprice.setText(StockUtils.df2.format(kLineDataModel.getHighPrice()) + "");
        tv_stock_lowprice.setText(StockUtils.df2.format(kLineDataModel.getLowPrice()) + "");
        tv_stock_turnovervol.setText(StockUtils.showTurnoverVol(kLineDataModel.getTurnoverVol()));
        // The big price shows the bar's close, and its color follows the bar's own pxChange sign.
        tv_stock_price.setText(StockUtils.df2.format(kLineDataModel.getClosePrice()) + "");
        tv_stock_price_add.setText(jia + StockUtils.df2.format(kLineDataModel.getPxChange()));
        tv_stock_price_rate.setText(jia + StockUtils.df2.format(kLineDataModel.getPxChangeRate()) + "%");
        double preClosePX;
        // The first bar has no predecessor, so its open serves as the base; the rate and colors
        // are then measured from the open.
        if (kLineDataModel.getFrontKLineInfo() == null) {//第一条数据，没有前一条，用当前的开盘价
            preClosePX = kLineDataModel.getOpenPrice();
        } else {//有前一条数据，用前一条的收盘
            preClosePX = kLineDataModel.getFrontKLineInfo().getClosePrice();
        }
        // Close over base: a bar closing at 11 after a previous close of 10 is formatted by
        // showPXChangeRate from those two values.
        tv_stock_rate.setText(StockUtils.showPXChangeRate(kLineDataModel.getClosePrice(), preClosePX));
        tv_stock_date.setText(kLineDataModel.getTradingDate());

        tv_stock_openprice.setTextColor(StockUtils.showPriceColor(this, kLineDataModel.getOpenPrice(), preClosePX));
        tv_stock_closeprice.setTextColor(StockUtils.showPriceColor(this, kLineDataModel.getClosePrice(), preClosePX));
        tv_stock_highprice.setTextColor(StockUtils.showPriceColor(this, kLineDataModel.getHighPrice(), preClosePX));
        tv_stock_lowprice.setTextColor(StockUtils.showPriceColor(this, kLineDataModel.getLowPrice(), preClosePX));
        tv_stock_rate.setTextColor(StockUtils.showPriceColor(this, kLineDataModel.getClosePrice(), preClosePX));

        tv_stock_price.setTextColor(getResources().getColor(textColor));
        ll_stock_price_rate.setBackgroundColor(getResources().getColor(textColor));
    }

    //设置Ma
    private void initAvg(KLineInfo kLineInfo) {
        // Labels as many averages as the bar carries, up to six. With three values in mode 0, only
        // MA5, MA10 and MA20 change, and the other labels keep their earlier text.
        double[] avgs = kLineInfo.getAvg();
        // A bar without averages leaves every MA label untouched.
        if (avgs == null || avgs.length == 0) return;
        // The periods in the labels depend only on isShowBackFiveMA; the values themselves come
        // from the chart's bar.
        if (isShowBackFiveMA == 0) {
            for (int i = 0; i < avgs.length; i++) {
                if (i == 0) {
                    tv_k_chart_ma1.setText("MA5:" + StockUtils.showMinusNum(avgs[i]));
                } else if (i == 1) {
                    tv_k_chart_ma2.setText("MA10:" + StockUtils.showMinusNum(avgs[i]));
                } else if (i == 2) {
                    tv_k_chart_ma3.setText("MA20:" + StockUtils.showMinusNum(avgs[i]));
                } else if (i == 3) {
                    tv_k_chart_ma4.setText("MA55:" + StockUtils.showMinusNum(avgs[i]));
                } else if (i == 4) {
                    tv_k_chart_ma5.setText("MA89:" + StockUtils.showMinusNum(avgs[i]));
                } else if (i == 5) {
                    // The sixth label is made visible only when a sixth value exists.
                    tv_k_chart_ma6.setVisibility(View.VISIBLE);
                    tv_k_chart_ma6.setText("?" + StockUtils.showMinusNum(avgs[i]));
                }
            }
        } else {
            // The same slot order with the longer periods, used when isShowBackFiveMA is 1.
            for (int i = 0; i < avgs.length; i++) {
                if (i == 0) {
                    tv_k_chart_ma1.setText("MA144:" + StockUtils.showMinusNum(avgs[i]));
                } else if (i == 1) {
                    tv_k_chart_ma2.setText("MA233:" + StockUtils.showMinusNum(avgs[i]));
                } else if (i == 2) {
                    tv_k_chart_ma3.setText("MA377:" + StockUtils.showMinusNum(avgs[i]));
                } else if (i == 3) {
                    tv_k_chart_ma4.setText("MA450:" + StockUtils.showMinusNum(avgs[i]));
                } else if (i == 4) {
                    tv_k_chart_ma5.setText("MA610:" + StockUtils.showMinusNum(avgs[i]));
                } else if (i == 5) {
                    tv_k_chart_ma6.setVisibility(View.VISIBLE);
                    tv_k_chart_ma6.setText("?" + StockUtils.showMinusNum(avgs[i]));
                }
            }
        }
    }


    @Override
    protected void onStop() {
        // Removing the callbacks stops the refresh loop while the screen is not visible; a request
        // already sent can still answer and update views.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        // onRestart follows onStop, which removed the task, so posting here restarts one loop with
        // a full delay.
        if (handler != null && runnable != null) {
            handler.postDelayed(runnable, refreshTime);
        }
        super.onRestart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The guide check runs on every focus gain, after layout, so its highlight bounds can be
        // measured.
        if (hasFocus) showStockGuid();
    }
}
