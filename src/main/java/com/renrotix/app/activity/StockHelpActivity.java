/*
 * Displays a static help page explaining how to read the MACD, BOLL and KDJ stock indicators and
 * the daily high and low change figures. A close icon records a user action and then dismisses the
 * screen. onCreate inflates the layout, fills the text view from a constant string, and attaches a
 * click listener wrapped in the framework's MyOnClickListener.
 */
package com.renrotix.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;

public class StockHelpActivity extends Activity{

    TextView tv_msg;
    ImageView iv_close;

    /**
     * Help text shown as is in tv_msg. Line breaks come from the embedded \n characters, and the
     * lone "\n" pieces give the blank lines between sections.
     */
    final String MESSAGE =
            "MACD使用说明：\n" +
            "MACD指数平滑异同移动平均线为两条长、短的平滑平均线。 其买卖原则为：\n" +
            "1. DIFF、DEA均为正，DIFF向上突破DEA，买入信号参考。\n" +
            "2. DIFF、DEA均为负，DIFF向下跌破DEA，卖出信号参考。\n" +
            "3. DEA线与K线发生背离，行情可能出现反转信号。\n" +
            "4. 分析MACD柱状线，由红変绿(正变负)，卖出信号参考；由绿变红，买入信号参考。\n" +
            "\n" +
            "BOLL使用说明：\n" +
            "1. 股价处于盘整状态时，股价下碰支撑线买入，上碰阻力线卖出。\n" +
            "2. 股价连续上涨时，会沿着中线和阻力线形成的通道上升。当股价不能再触及阻力线时，则上涨趋势减弱，应卖出。\n" +
            "3. 当股价连续下跌时，会沿着中线和支撑线形成的下降通道下跌，当股价不能再触及支撑线时，下跌趋势减弱，应买入。\n" +
            "\n" +
            "KDJ使用说明：\n" +
            "KDJ,其综合动量观念、强弱指标及移动平均线的优点，早年应用在期货投资方面，功能颇为显著，目前为股市中最常被使用的指标之一。\n" +
            "买卖原则：\n" +
            "1. K线由右边向下交叉D值做卖，K线由右边向上交叉D值做买。\n" +
            "2. 高档连续二次向下交叉确认跌势，低挡连续二次向上交叉确认涨势。\n" +
            "3. D值<20%超卖，D值>80%超买，J>100%超买，J<10%超卖。\n" +
            "4. KD值于50%左右徘徊或交叉时，无意义。\n" +
            "5. 投机性太强的个股不适用。\n" +
            "6. 可观察KD值同股价的背离，以确认高低点。\n" +
            "\n" +
            "最高（低）价及涨跌幅说明（示例）：\n" +
            "最高（幅）：19.12（2.4%）\n" +
            "“19.12”：为今日最高价\n" +
            "“2.4%”：为今日最高价相对于上一交易日收盘价的涨跌幅。\n" +
            "最低（幅）同理（例：“最低（幅）：21.12（-1.2%）”）。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls, or those lookups would find no views in an empty
        // content.
        setContentView(R.layout.activity_stock_help);
        tv_msg = ((TextView) findViewById(R.id.tv_msg));
        iv_close = ((ImageView) findViewById(R.id.iv_close));
        tv_msg.setText(MESSAGE);
        // The inner listener is wrapped by MyOnClickListener together with this class and the same
        // label "关闭" that the inner handler passes to collectEvent.
        iv_close.setOnClickListener(new MyOnClickListener(StockHelpActivity.class, "关闭", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close action is logged before finish() ends the activity, so the event is
                // sent while the screen still exists.
                UserActionManager.getInstance().collectEvent("关闭");
                finish();
            }
        }));
    }
}
