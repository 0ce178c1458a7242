/*
 * Builds a wrap-content popup from popwin_stock_more_operate with buy, sell and help tabs for the
 * current stock. The constructor inflates the layout, looks up the views, sets their font and
 * click handlers, then measures the content into popupWidth and popupHeight. setIsDapan hides or
 * shows the buy and sell tabs and measures again. Buy and sell first ask for the phone-state
 * permission and stop if it is not granted. Otherwise each tab records the click, opens its target
 * and dismisses the popup.
 */
package com.renrotix.app.view.kline.moreOperate;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.activity.StockHelpActivity;
import com.renrotix.app.entity.StockInfo;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.actioncollection.AppStatistics;
import com.renrotix.app.util.actioncollection.YoumengStatistics;
import com.renrotix.app.util.cjzq.CjkhUtils;
import com.renrotix.app.util.permission.PermissionUtils;
import com.renrotix.app.util.stockdata.StockData;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;
import com.quaromex.WzFramwork.mod.tool.permission.request.IRequestPermissions;

/**
 * K线-更多操作
 */
public class PWMoreOperate extends PopupWindow {
    private View view;
    /**
     * Activity used for the permission request, the trading pages, statistics and starting the
     * help screen.
     */
    private Activity context;
    /**
     * Stock whose code and last price are passed to the buy and sell pages.
     */
    private StockInfo currStock;
    private RelativeLayout rl_tab_buy;
    private RelativeLayout rl_tab_sell;
    private RelativeLayout rl_tab_help;

    private TextView tv_tab_buy;
    private TextView tv_tab_sell;
    private TextView tv_tab_help;
    /**
     * Divider for the help tab; made INVISIBLE rather than GONE, so it keeps its space when buy
     * and sell are hidden.
     */
    private View v_bline_help;
    public IRequestPermissions requestPermissions;
    /**
     * Content size measured with no size limits, refreshed after each visibility change in
     * setIsDapan.
     */
    public int popupWidth, popupHeight;
    public PWMoreOperate(Activity context, StockInfo currStock, IRequestPermissions requestPermissions) {
        super(context);
        this.context = context;
        this.currStock = currStock;
        this.requestPermissions = requestPermissions;
        onCreate();
    }

    public void setIsDapan(int dapan){
        if(rl_tab_buy==null||rl_tab_sell==null||v_bline_help==null)return;
        // A value of 1 hides buy and sell whether or not dealing is open; any other value shows
        // them only when StockData reports dealing open.
        if(dapan==1){
            rl_tab_buy.setVisibility(View.GONE);
            rl_tab_sell.setVisibility(View.GONE);
            v_bline_help.setVisibility(View.INVISIBLE);
        }else{
            if(StockData.getInstance().isOpenStockDeal(context)){
                rl_tab_buy.setVisibility(View.VISIBLE);
                rl_tab_sell.setVisibility(View.VISIBLE);
                v_bline_help.setVisibility(View.VISIBLE);
            }else{
                rl_tab_buy.setVisibility(View.GONE);
                rl_tab_sell.setVisibility(View.GONE);
                v_bline_help.setVisibility(View.INVISIBLE);
            }
        }
        // Measuring again is needed because hiding or showing the tabs changes the content size,
        // and the cached values would otherwise describe the old layout.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWidth = view.getMeasuredWidth();
        popupHeight = view.getMeasuredHeight();
    }

    private void onCreate() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popwin_stock_more_operate, null);
        // initView must run before initEvent, which sets listeners on the views it looks up.
        initView();
        initEvent();

        //设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        //设置弹出窗体的View
        this.setContentView(view);
        //设置弹出窗体的宽
        this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体的高
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Measured with no constraint, so the size is the content's natural size before the popup
        // is shown.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWidth = view.getMeasuredWidth();
        popupHeight = view.getMeasuredHeight();
    }

    private void initView() {
        rl_tab_buy = (RelativeLayout) view.findViewById(R.id.rl_tab_buy);
        rl_tab_sell = (RelativeLayout) view.findViewById(R.id.rl_tab_sell);
        rl_tab_help = (RelativeLayout) view.findViewById(R.id.rl_tab_help);

        tv_tab_buy = (TextView) view.findViewById(R.id.tv_tab_buy);
        tv_tab_sell = (TextView) view.findViewById(R.id.tv_tab_sell);
        tv_tab_help = (TextView) view.findViewById(R.id.tv_tab_help);
        v_bline_help = view.findViewById(R.id.v_bline_help);

        FontUtils.setFontStyle(context, tv_tab_buy, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_tab_sell, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_tab_help, FontEnum.PingFang);
    }

    private void initEvent() {
        rl_tab_buy.setOnClickListener(new MyOnClickListener(context.getClass(),
                "买入",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("买入");
                // When requestPermissions returns false the click ends here: only the click event
                // is recorded, no page opens and the popup stays open.
                if (!requestPermissions.requestPermissions(context,
                        new String[]{Manifest.permission.READ_PHONE_STATE},PermissionUtils.ResultCode1)) {
                    return;
                }
                // 应用统计
                AppStatistics.pageCollectStatistics("EventCJLandBuy");
                YoumengStatistics.actionStatistics(context, "10000020");
                // Opens the buy page with the stock's code and last price; the sell handler below
                // does the same with its own event names and the sell page.
                CjkhUtils.getInstance().toCjDealBuyPage(context, currStock.getStockCode(), currStock.getLastPx(), 0);
                PWMoreOperate.this.dismiss();
            }
        }));
        rl_tab_sell.setOnClickListener(new MyOnClickListener(context.getClass(),
                "卖出",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("卖出");
                if (!requestPermissions.requestPermissions(context,
                        new String[]{Manifest.permission.READ_PHONE_STATE},PermissionUtils.ResultCode1)) {
                    return;
                }
                // 应用统计
                AppStatistics.pageCollectStatistics("EventCJLandSell");
                YoumengStatistics.actionStatistics(context, "10000021");
                CjkhUtils.getInstance().toCjDealSellPage(context, currStock.getStockCode(), currStock.getLastPx(), 0);
                PWMoreOperate.this.dismiss();
            }
        }));
        rl_tab_help.setOnClickListener(new MyOnClickListener(context.getClass(),
                "帮助",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Help needs no permission: it records the click, starts StockHelpActivity and
                // closes the popup.
                UserActionManager.getInstance().collectEvent("帮助");
                ActionStatisticsManager.actionStatistics(context, "market_horizontal_optionHelp");
                Intent intent = new Intent (context, StockHelpActivity.class);
                context.startActivity(intent);
                PWMoreOperate.this.dismiss();
            }
        }));
    }
}
