/*
 * Builds addresses for the web trading hall, buy page and sell page, and opens them through
 * BizRouteMain.toCJJY. Each method reads a device id from AppTools.getImei and appends it as
 * auth_bind_station; the buy and sell methods also add optional code, price and quantity
 * parameters. If the id is null or empty, nothing opens. The second argument passed to toCJJY is
 * always the trading hall index address. Callers reach the methods through getInstance, which
 * lazily creates one shared instance.
 */
package com.renrotix.app.util.cjzq;

import android.content.Context;

import com.renrotix.app.base.AppTools;
import com.renrotix.app.mod.biz.route.BizRouteMain;

public class CjkhUtils {
    public static final String cjkh_pro = "https://kh.95579.com/mt/index.html?activity_id=10593";//开户正式地址
    public static final String cjkh_dev = "http://203.0.113.10:9190/m5/index.html?activity_id=10593";//开户测试地址
    /**
     * Each trade address already ends in a query string, so the methods add further parameters
     * with a leading '&' rather than '?'.
     */
    private final String cjdeal_index_pro = "https://h5trade.95579.com:7090/mn/trade/views/account/index.html?sign=YOUR_PRO_SIGN&hideHead=true&deleteHq=true&source=WZCJ";//交易大厅  --正式
    private final String cjdeal_buy_pro = "https://h5trade.95579.com:7090/mn/trade/views/stock/stockBuy.html?sign=YOUR_PRO_SIGN&hideHead=true&deleteHq=true&source=WZCJ";//买入页面
    private final String cjdeal_sell_pro = "https://h5trade.95579.com:7090/mn/trade/views/stock/stockSell.html?sign=YOUR_PRO_SIGN&hideHead=true&deleteHq=true&source=WZCJ";//卖出页面

    private final String cjdeal_index_dev = "http://203.0.113.10:8889/mn/trade/views/account/index.html?sign=YOUR_DEV_SIGN&hideHead=true&deleteHq=true&source=WZCJ";//交易大厅  --测试
    private final String cjdeal_buy_dev = "http://203.0.113.10:8889/mn/trade/views/stock/stockBuy.html?sign=YOUR_DEV_SIGN&hideHead=true&deleteHq=true&source=WZCJ";//买入页面
    private final String cjdeal_sell_dev = "http://203.0.113.10:8889/mn/trade/views/stock/stockSell.html?sign=YOUR_DEV_SIGN&hideHead=true&deleteHq=true&source=WZCJ";//卖出页面

    /**
     * Declared volatile so the double-checked locking in getInstance never hands another thread a
     * reference before construction finishes.
     */
    public static volatile CjkhUtils cjkhUtils;

    public CjkhUtils() {

    }

    /**
     * The first check skips the lock once the instance exists, and the second check inside the
     * lock ensures two threads racing on first use still create only one instance.
     */
    public static CjkhUtils getInstance() {
        if (cjkhUtils == null) {
            synchronized (CjkhUtils.class) {
                if (cjkhUtils == null) {
                    cjkhUtils = new CjkhUtils();
                }
            }
        }
        return cjkhUtils;
    }


    /**
     * 功能描述: 跳转交易大厅首页
     */
    public void toCjDealIndexPage(Context context) {
        String cjdealStr = cjdeal_index_pro;
        String cjdealAPPStr = cjdeal_index_pro;//cjdeal_index_pro 正式地址 cjdeal_index_dev开发地址
        final String bindStationId = AppTools.getImei(context);
        // The id is appended before the check below; when it is missing, the early return discards
        // the built string.
        cjdealStr = cjdealStr + "&auth_bind_station=" + bindStationId;
        if (bindStationId == null || bindStationId.length() == 0) {
            return;
        }
        BizRouteMain.getInstance().toCJJY(context, cjdealStr, cjdealAPPStr);
    }

    /**
     * 功能描述: 跳转交易大厅买入页
     *
     * @param stockCode  股票代码
     * @param stockPrice 股票价格
     * @param stockNum   股票数量
     */
    public void toCjDealBuyPage(Context context, String stockCode, double stockPrice, int stockNum) {
        // Drops everything from the first dot on, so a code such as 000001.SZ becomes 000001;
        // codes without a dot pass unchanged.
        if (stockCode != null && stockCode.contains(".")) {
            stockCode = stockCode.substring(0, stockCode.indexOf("."));
        }

        String cjdealBuyStr = cjdeal_buy_pro;
        // Even for the buy page, the second argument is the trading hall index address, not the
        // buy address.
        String cjdealAPPStr = cjdeal_index_pro;//cjdeal_index_pro 正式地址 cjdeal_index_dev开发地址
        final String bindStationId = AppTools.getImei(context);
        if (bindStationId == null || bindStationId.length() == 0) {
            return;
        }
        StringBuilder builder = new StringBuilder(cjdealBuyStr);
        builder.append("&auth_bind_station=");
        builder.append(bindStationId);

        if (stockCode != null && stockCode.length() > 0) {
            builder.append("&code=");
            builder.append(stockCode);
        }
        // A price or quantity of zero or less leaves that parameter out; the price is written the
        // way Java prints a double, so 12.5 gives price=12.5 and 10 gives price=10.0.
        if (stockPrice > 0) {
            builder.append("&price=");
            builder.append(stockPrice);
        }
        if (stockNum > 0) {
            builder.append("&num=");
            builder.append(stockNum);
        }
        // Example: id X, code 000001, price 12.5 and quantity 100 yield the buy address followed
        // by &auth_bind_station=X&code=000001&price=12.5&num=100.
        BizRouteMain.getInstance().toCJJY(context, builder.toString(), cjdealAPPStr);
    }


    /**
     * 功能描述: 跳转交易大厅卖出页
     *
     * @param stockCode  股票代码
     * @param stockPrice 股票价格
     * @param stockNum   股票数量
     */
    public void toCjDealSellPage(Context context, String stockCode, double stockPrice, int stockNum) {
        // Same steps as toCjDealBuyPage; only the base address differs.
        if (stockCode != null && stockCode.contains(".")) {
            stockCode = stockCode.substring(0, stockCode.indexOf("."));
        }

        String cjdealSellStr = cjdeal_sell_pro;
        String cjdealAPPStr = cjdeal_index_pro;//cjdeal_index_pro 正式地址 cjdeal_index_dev开发地址
        final String bindStationId = AppTools.getImei(context);
        if (bindStationId == null || bindStationId.length() == 0) {
            return;
        }
        StringBuilder builder = new StringBuilder(cjdealSellStr);
        builder.append("&auth_bind_station=");
        builder.append(bindStationId);

        if (stockCode != null && stockCode.length() > 0) {
            builder.append("&code=");
            builder.append(stockCode);
        }
        if (stockPrice > 0) {
            builder.append("&price=");
            builder.append(stockPrice);
        }
        if (stockNum > 0) {
            builder.append("&num=");
            builder.append(stockNum);
        }
        BizRouteMain.getInstance().toCJJY(context, builder.toString(), cjdealAPPStr);
    }
}
