/*
 * Shows a popup of four interval tabs (5, 15, 30 and 60 minutes) and reports which one the user
 * picks. The constructor builds it at once: it inflates the layout, looks up the tabs and sets
 * their font, wires the clicks, and sets a transparent background and a wrap-content size. It then
 * measures the content so popupWidth and popupHeight are ready before the popup is shown.
 * chartType is the shared state. Each tab click logs two events, ignores a tap on the code already
 * held, and otherwise stores the new code, repaints the tabs through resetTabPage and tells the
 * listener. The constructor does not paint a highlight; resetTabPage must be called for that.
 */
package com.renrotix.app.view.kline.selectType;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;

public class PWStockType extends PopupWindow {
    private Activity context;
    private View view;
    // 2 = 5分, 3 = 15分, 4 = 30分, 5 = 60分
    private int chartType = 0;

    private IPWStockTypeListener listener;
    /**
     * Both are filled in by the measurement in onCreate and stay public so callers can use them to
     * place the popup.
     */
    public int popupWidth;
    public int popupHeight;

    private RelativeLayout rl_tab_5m;
    private RelativeLayout rl_tab_15m;
    private RelativeLayout rl_tab_30m;
    private RelativeLayout rl_tab_60m;

    private View v_bline_5m;
    private View v_bline_15m;
    private View v_bline_30m;
    private View v_bline_60m;

    private TextView tv_tab_5m;
    private TextView tv_tab_15m;
    private TextView tv_tab_30m;
    private TextView tv_tab_60m;

    /**
     * The listener may be null; clicks then still update the popup and log events, but nobody is
     * told.
     */
    public PWStockType(Activity context, int chartType,IPWStockTypeListener listener) {
        super(context);
        this.context = context;
        this.chartType = chartType;
        this.listener = listener;
        onCreate();
    }

    /**
     * This only stores the code and does not repaint. It also changes which tab tap is ignored as
     * a repeat, so call resetTabPage as well to keep the highlight in step.
     */
    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    /**
     * 相当于oncreate
     */
    private void onCreate() {
        //得到布局的View
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // It is inflated with no parent, so the size set below and the manual measurement decide
        // its size.
        view = inflater.inflate(R.layout.popwin_stock_type, null);
        //事件初始化
        initView();
        // This must follow initView, because the listeners are attached to the tab layouts found
        // there.
        initEvent();
        //设置背景
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setContentView(view);
        //设置宽高
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //获取自身的长宽高
        view.measure(0,0);
        popupWidth = view.getMeasuredWidth();
        popupHeight =  view.getMeasuredHeight();
    }

    private void initView(){
        rl_tab_5m = (RelativeLayout) view.findViewById(R.id.rl_tab_5m);
        rl_tab_15m = (RelativeLayout) view.findViewById(R.id.rl_tab_15m);
        rl_tab_30m = (RelativeLayout) view.findViewById(R.id.rl_tab_30m);
        rl_tab_60m = (RelativeLayout) view.findViewById(R.id.rl_tab_60m);
        v_bline_5m = view.findViewById(R.id.v_bline_5m);
        v_bline_15m = view.findViewById(R.id.v_bline_15m);
        v_bline_30m = view.findViewById(R.id.v_bline_30m);
        v_bline_60m = view.findViewById(R.id.v_bline_60m);
        tv_tab_5m = (TextView)view.findViewById(R.id.tv_tab_5m);
        tv_tab_15m = (TextView)view.findViewById(R.id.tv_tab_15m);
        tv_tab_30m = (TextView)view.findViewById(R.id.tv_tab_30m);
        tv_tab_60m = (TextView)view.findViewById(R.id.tv_tab_60m);
        // All four labels get the same font, so the tabs line up the same way whichever one is
        // selected.
        FontUtils.setFontStyle(context,tv_tab_5m,FontEnum.PingFang);
        FontUtils.setFontStyle(context,tv_tab_15m,FontEnum.PingFang);
        FontUtils.setFontStyle(context,tv_tab_30m,FontEnum.PingFang);
        FontUtils.setFontStyle(context,tv_tab_60m,FontEnum.PingFang);
    }

    private void initEvent(){
        // Each of the four handlers follows the same steps: record the label, send a statistics
        // key, skip a repeat, store the code, repaint, and notify with the label.
        rl_tab_5m.setOnClickListener(new MyOnClickListener(context.getClass(), "5分", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("5分");
                ActionStatisticsManager.actionStatistics(context,"market_horizontal_more_5min");
                // A repeat tap still logs both events, but it neither repaints nor calls the
                // listener. For example, if chartType is already 2, tapping 5分 stops here.
                if(chartType==2) return;
                // The field is set before resetTabPage and the callback so that both see the new
                // code.
                chartType = 2;
                resetTabPage(chartType);
                // The label sent with the code matches the tracking label of the tab.
                if(null!=listener) listener.onSelectStockType(chartType,"5分");
            }
        }));
        rl_tab_15m.setOnClickListener(new MyOnClickListener(context.getClass(), "15分", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("15分");
                ActionStatisticsManager.actionStatistics(context,"market_horizontal_more_15min");
                if(chartType==3) return;
                chartType = 3;
                resetTabPage(chartType);
                if(null!=listener) listener.onSelectStockType(chartType,"15分");
            }
        }));
        // It works like the tabs above, with code 4 and its own statistics key.
        rl_tab_30m.setOnClickListener(new MyOnClickListener(context.getClass(), "30分", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("30分");
                ActionStatisticsManager.actionStatistics(context,"market_horizontal_more_30min");
                if(chartType==4) return;
                chartType = 4;
                resetTabPage(chartType);
                if(null!=listener) listener.onSelectStockType(chartType,"30分");
            }
        }));
        // It works like the tabs above, with code 5 and its own statistics key.
        rl_tab_60m.setOnClickListener(new MyOnClickListener(context.getClass(), "60分", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("60分");
                ActionStatisticsManager.actionStatistics(context,"market_horizontal_more_60min");
                if(chartType==5) return;
                chartType = 5;
                resetTabPage(chartType);
                if(null!=listener) listener.onSelectStockType(chartType,"60分");
            }
        }));
    }

    /**
     * Every underline and label is first set back to the default colours, then at most one tab is
     * painted red. For example, type 4 turns only the 30-minute label and underline red, while a
     * type outside 2 to 5 leaves all four at the default colours.
     */
    public void resetTabPage(int type){
        v_bline_5m.setBackgroundColor(context.getResources().getColor(R.color.stock_chart_line));
        v_bline_15m.setBackgroundColor(context.getResources().getColor(R.color.stock_chart_line));
        v_bline_30m.setBackgroundColor(context.getResources().getColor(R.color.stock_chart_line));
        v_bline_60m.setBackgroundColor(context.getResources().getColor(R.color.stock_chart_line));

        tv_tab_5m.setTextColor(context.getResources().getColor(R.color.stock_chart_white));
        tv_tab_15m.setTextColor(context.getResources().getColor(R.color.stock_chart_white));
        tv_tab_30m.setTextColor(context.getResources().getColor(R.color.stock_chart_white));
        tv_tab_60m.setTextColor(context.getResources().getColor(R.color.stock_chart_white));

        // Cases 3 to 5 also set their underline to VISIBLE; case 2 changes only the colours of its
        // tab.
        switch (type){
            case 2:
                tv_tab_5m.setTextColor(context.getResources().getColor(R.color.stock_chart_red));
                v_bline_5m.setBackgroundColor(context.getResources().getColor(R.color.stock_chart_red));
                break;
            case 3:
                v_bline_15m.setVisibility(View.VISIBLE);
                tv_tab_15m.setTextColor(context.getResources().getColor(R.color.stock_chart_red));
                v_bline_15m.setBackgroundColor(context.getResources().getColor(R.color.stock_chart_red));
                break;
            case 4:
                v_bline_30m.setVisibility(View.VISIBLE);
                tv_tab_30m.setTextColor(context.getResources().getColor(R.color.stock_chart_red));
                v_bline_30m.setBackgroundColor(context.getResources().getColor(R.color.stock_chart_red));
                break;
            case 5:
                v_bline_60m.setVisibility(View.VISIBLE);
                tv_tab_60m.setTextColor(context.getResources().getColor(R.color.stock_chart_red));
                v_bline_60m.setBackgroundColor(context.getResources().getColor(R.color.stock_chart_red));
                break;
        }
    }
}
