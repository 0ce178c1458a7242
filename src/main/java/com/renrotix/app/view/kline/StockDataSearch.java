/*
 * Fetches stock quotes, intraday and candlestick series, recent ticks, comment counts and
 * watchlist state with HTTP GET calls through NetWorkUtils, and passes the parsed results to small
 * listener interfaces declared in the class. Most loaders first check their arguments and network
 * availability and return without a request or callback if either check fails; then they build a
 * parameter map, send one GET, and in onSuccess accept the body only when "error_code" is 0.
 * Several loaders write parsed fields or a fresh KLineInfo list into the caller's StockInfo before
 * calling back, so the listener receives that same object. Parse exceptions go to the
 * catchException hook, and the remaining callbacks do nothing except close any wait dialog the
 * call opened.
 */
package com.renrotix.app.view.kline;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.entity.KLineInfo;
import com.renrotix.app.entity.StockInfo;
import com.renrotix.app.util.DialogUtil;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-request state, so one instance can serve several screens; each request keeps its
 * listener, StockInfo and optional dialog in final locals captured by its own anonymous
 * INetWorkCallback.
 */
public class StockDataSearch {

    public static final int AppendCount = 380;
    /**
     * Sent as lineCount by both loadStockHLineData overloads in place of the caller's count
     * whenever startDateTime is empty.
     */
    public static final int SearchCount = 1000;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static StockDataSearch stockDataSearch;
    /**
     * Not read by the loaders; each call that shows a wait dialog keeps it in a local, so its
     * callbacks dismiss the dialog that call opened.
     */
    private Dialog dialog;

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test under the class lock stops two threads that both passed the outer test from
     * each building an instance.
     */
    public static StockDataSearch getInstance() {
        if (stockDataSearch == null) {
            synchronized (StockDataSearch.class) {
                if (stockDataSearch == null) {
                    stockDataSearch = new StockDataSearch();
                }
            }
        }
        return stockDataSearch;
    }

    //获取股票指数信息
    public void loadStockInfo(final Context context, final StockInfo currStock, final OnLoadStockListener listener) {
        // All three arguments must be non-null; if any is null or the network check fails, no
        // request is sent and the listener is never called, so the caller gets no signal at all.
        if (context != null && currStock != null && listener != null) {
            if (NetWorkUtils.getInstance().isNetworkAvailable(context)) {
                // Quotation endpoint for a single code, queried by indexCode with the inner code
                // of currStock.
                final String url = AppConstants.STOCK_INDEX_QUOTATION;
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("indexCode", currStock.getInnerCode());
                // Comma-separated field names for the server to return; the parsing below reads
                // every value from the first object of the "data" array.
                paramMap.put("fields", "prod_name,last_px,px_change,open_px,preclose_px,high_px,low_px,px_change_rate,business_amount,turnover_ratio,vol_ratio,bid_grp,offer_grp,trade_status,rise_count,fall_count,business_balance,ipo_price");
                // Response handling happens only in onSuccess; the other three callbacks are
                // empty, so a failed or cancelled request reaches neither the listener nor the
                // exception hook.
                NetWorkUtils.getInstance().get(context, url, paramMap, new INetWorkCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // An empty or null body ends the callback here, with no listener call.
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Any non-zero error_code skips both the field copy and
                                // onLoadSucess, so the caller keeps its previous values and hears
                                // nothing.
                                int ret = JsonUtil.getInt(jsonObject, "error_code");
                                if (ret == 0) {
                                    // A null or empty array skips the copy but still reaches
                                    // onLoadSucess below, handing back currStock with its earlier
                                    // values unchanged.
                                    JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "data");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        if (jsonArray.length() > 0) {
                                            // Every setter writes into the caller's StockInfo in
                                            // place. If any read throws partway through, the
                                            // fields already copied stay set and onLoadSucess is
                                            // skipped.
                                            currStock.setStockName(JsonUtil.getString(jsonArray.getJSONObject(0), "prod_name"));
                                            currStock.setLastPx(JsonUtil.getDouble(jsonArray.getJSONObject(0), "last_px"));
                                            currStock.setPxChange(JsonUtil.getDouble(jsonArray.getJSONObject(0), "px_change"));
                                            currStock.setPxChangeRate(JsonUtil.getDouble(jsonArray.getJSONObject(0), "px_change_rate"));
                                            currStock.setOpenPx(JsonUtil.getDouble(jsonArray.getJSONObject(0), "open_px"));
                                            currStock.setPreclosePx(JsonUtil.getDouble(jsonArray.getJSONObject(0), "preclose_px"));
                                            currStock.setHighPx(JsonUtil.getDouble(jsonArray.getJSONObject(0), "high_px"));
                                            currStock.setLowPx(JsonUtil.getDouble(jsonArray.getJSONObject(0), "low_px"));
                                            currStock.setIpoPrice(JsonUtil.getDouble(jsonArray.getJSONObject(0), "ipo_price"));
                                            // Volume ratio, stored as the double the server
                                            // returns.
                                            currStock.setVolRatio(JsonUtil.getDouble(jsonArray.getJSONObject(0), "vol_ratio")); //量比
                                            currStock.setBusinessAmount(JsonUtil.getDouble(jsonArray.getJSONObject(0), "business_amount"));//成交量
                                            currStock.setBusinessBalance(JsonUtil.getDouble(jsonArray.getJSONObject(0), "business_balance"));//成交额
                                            currStock.setTurnoverRatio(JsonUtil.getDouble(jsonArray.getJSONObject(0), "turnover_ratio"));
                                            // Trade status and the bid and offer groups are stored
                                            // as raw strings, left for other code to parse.
                                            currStock.setTradeStatus(JsonUtil.getString(jsonArray.getJSONObject(0), "trade_status"));
                                            currStock.setOfferGrp(JsonUtil.getString(jsonArray.getJSONObject(0), "offer_grp"));
                                            currStock.setBidGrp(JsonUtil.getString(jsonArray.getJSONObject(0), "bid_grp"));
                                        }
                                    }
                                    // Reached whenever error_code is 0, whether or not the data
                                    // array held anything.
                                    listener.onLoadSucess(currStock);
                                }
                            } catch (Exception e) {
                                // The exception is reported and swallowed, so the listener is not
                                // called for a malformed body.
                                BizCollectMain.getInstance().getpControlApp().catchException(e, "StockDataSearch-loadStockInfo");
                            }
                        }
                    }

                    // Ignored: a network failure produces no callback and no report.
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }
    }

    //获取大盘指数信息
    public void loadDapanStockInfo(final Context context, final StockInfo currStock, final OnLoadStockListener listener) {
        // Same guard as loadStockInfo: a null argument or no network means no request and no
        // callback.
        if (context != null && currStock != null && listener != null) {
            if (NetWorkUtils.getInstance().isNetworkAvailable(context)) {
                // Uses the real-time index endpoint rather than the quotation endpoint that
                // loadStockInfo queries, with the same indexCode parameter.
                final String url = AppConstants.STOCK_REAL_INDEX_DATA;
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("indexCode", currStock.getInnerCode());
                // This list requests rise_count and fall_count, which only this loader copies into
                // currStock.
                paramMap.put("fields", "prod_name,last_px,px_change,open_px,preclose_px,high_px,low_px,px_change_rate,turnover_ratio,bid_grp,offer_grp,trade_status,rise_count,fall_count,business_balance,business_amount");
                NetWorkUtils.getInstance().get(context, url, paramMap, new INetWorkCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int ret = JsonUtil.getInt(jsonObject, "error_code");
                                if (ret == 0) {
                                    JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "data");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        if (jsonArray.length() > 0) {
                                            // Copies the first data object into currStock in
                                            // place, following the same order as loadStockInfo; a
                                            // throw partway leaves the earlier fields set.
                                            currStock.setStockName(JsonUtil.getString(jsonArray.getJSONObject(0), "prod_name"));
                                            currStock.setLastPx(JsonUtil.getDouble(jsonArray.getJSONObject(0), "last_px"));
                                            currStock.setPxChange(JsonUtil.getDouble(jsonArray.getJSONObject(0), "px_change"));
                                            currStock.setPxChangeRate(JsonUtil.getDouble(jsonArray.getJSONObject(0), "px_change_rate"));
                                            currStock.setOpenPx(JsonUtil.getDouble(jsonArray.getJSONObject(0), "open_px"));
                                            currStock.setPreclosePx(JsonUtil.getDouble(jsonArray.getJSONObject(0), "preclose_px"));
                                            currStock.setHighPx(JsonUtil.getDouble(jsonArray.getJSONObject(0), "high_px"));
                                            currStock.setLowPx(JsonUtil.getDouble(jsonArray.getJSONObject(0), "low_px"));
                                            currStock.setIpoPrice(JsonUtil.getDouble(jsonArray.getJSONObject(0), "ipo_price"));
                                            currStock.setVolRatio(JsonUtil.getDouble(jsonArray.getJSONObject(0), "vol_ratio")); //量比
                                            currStock.setBusinessAmount(JsonUtil.getDouble(jsonArray.getJSONObject(0), "business_amount"));//成交量
                                            currStock.setBusinessBalance(JsonUtil.getDouble(jsonArray.getJSONObject(0), "business_balance"));//成交额
                                            currStock.setTurnoverRatio(JsonUtil.getDouble(jsonArray.getJSONObject(0), "turnover_ratio"));
                                            currStock.setTradeStatus(JsonUtil.getString(jsonArray.getJSONObject(0), "trade_status"));
                                            // The rise and fall counts are set only when the key
                                            // is present and not JSON null, as org.json isNull
                                            // reports true for both. Otherwise the values already
                                            // on currStock stay unchanged.
                                            if (!jsonArray.getJSONObject(0).isNull("rise_count")) {
                                                currStock.setRiseCount(JsonUtil.getInt(jsonArray.getJSONObject(0), "rise_count"));
                                            }
                                            if (!jsonArray.getJSONObject(0).isNull("fall_count")) {
                                                currStock.setFallCount(JsonUtil.getInt(jsonArray.getJSONObject(0), "fall_count"));
                                            }
                                        }
                                    }
                                    // Called whenever error_code is 0, including when the data
                                    // array was empty.
                                    listener.onLoadSucess(currStock);
                                }
                            } catch (Exception e) {
                                // Reported under this method's own tag; the listener is not
                                // called.
                                BizCollectMain.getInstance().getpControlApp().catchException(e, "StockDataSearch-loadDapanStockInfo");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }
    }

    //获取股票分时信息
    public void loadStockTimeData(final Context context, final boolean isShowDialog, final StockInfo currStock, final OnLoadStockListener listener) {

        // Requires non-null context, currStock and listener; otherwise, or without network,
        // neither the dialog nor the request is started.
        if (context != null && currStock != null && listener != null) {
            if (NetWorkUtils.getInstance().isNetworkAvailable(context)) {
                // The wait dialog appears before the request is sent and is kept in a local, so
                // only this call's callbacks dismiss it; it stays null when isShowDialog is false.
                final Dialog dialog = isShowDialog ? new DialogUtil(context).showBlackBgWaitDialog() : null;
                Map<String, String> paramMap = new HashMap<>();
                // The trend endpoint takes innerCode, where the two quote loaders send indexCode.
                paramMap.put("innerCode", currStock.getInnerCode());
                NetWorkUtils.getInstance().get(context, AppConstants.STOCK_TREND_DATA, paramMap, new INetWorkCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Any non-zero error_code leaves currStock's klineData as it was,
                                // yet the listener below is still called with it.
                                int ret = JsonUtil.getInt(jsonObject, "error_code");
                                if (ret == 0) {
                                    JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "data");
                                    // A new list replaces klineData as a whole instead of adding
                                    // to it.
                                    List<KLineInfo> infos = new ArrayList<>();
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        // Keeps the server's order, unlike the candlestick
                                        // loaders, which walk the array backwards.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            KLineInfo info = new KLineInfo();
                                            // Each point carries a time string, latest price,
                                            // average price and volume; no open, high, low or
                                            // close is set here.
                                            info.setTradingDate(JsonUtil.getString(jsonArray.getJSONObject(i), "trading_date"));
                                            info.setNewPrice(JsonUtil.getDouble(jsonArray.getJSONObject(i), "new_price"));
                                            info.setAvgPx(JsonUtil.getDouble(jsonArray.getJSONObject(i), "avg_px"));
                                            info.setTurnoverVol(JsonUtil.getDouble(jsonArray.getJSONObject(i), "turnover_vol"));
                                            infos.add(info);
                                        }
                                    }
                                    // Runs even for an empty data array, so a successful empty
                                    // reply clears the intraday series on currStock.
                                    currStock.setKlineData(infos);
                                }
                            } catch (Exception e) {
                                // The listener call sits outside this try, so a parse failure is
                                // reported and the method still calls back with whatever klineData
                                // currStock already held.
                                BizCollectMain.getInstance().getpControlApp().catchException(e, "StockDataSearch-loadStockTimeData");
                            }
                            //昨收值为0时先延时一下
                            if (currStock.getPreclosePx() == 0) {
                                // The 300 ms pause runs on whatever thread delivers onSuccess, and
                                // only when getPreclosePx() is exactly 0; a preclose of 12.5, for
                                // example, calls back at once.
                                try {
                                    Thread.sleep(300L);
                                } catch (Exception e) {
                                    BizCollectMain.getInstance().getpControlApp().catchException(e, "StockDataSearch-loadStockTimeData");
                                }
                            }

                            // Called for every non-empty body, even with a non-zero error_code or
                            // a parse failure; only an empty body skips it.
                            listener.onLoadSucess(currStock);
                        }

                        // Closes the dialog after the listener call; onFinished closes it again,
                        // which has no further effect on a dialog that is no longer showing.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Closes the dialog on error; the listener is not told of the failure.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancelled() {
                        // A cancelled request also closes its dialog and calls no listener.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFinished() {
                        // Closes the dialog on every outcome, including paths where none of the
                        // callbacks above ran.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        }
    }

    //获取股票K线信息
    public void loadStockVLineData(final Context context, int kLineType, final StockInfo currStock, final OnLoadStockListener listener) {
        // Same guard as the other loaders: nothing is sent without all three arguments and a
        // network.
        if (context != null && currStock != null && listener != null) {
            if (NetWorkUtils.getInstance().isNetworkAvailable(context)) {
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("innerCode", currStock.getInnerCode());
                // The candle type goes out as its decimal string; kLineRight and lineCount are
                // fixed at 1 and 100 for this loader.
                paramMap.put("kLineType", kLineType + "");
                paramMap.put("kLineRight", "1");
                paramMap.put("lineCount", "100");
                // Same candlestick endpoint as loadStockHLineData and loadStock5DayInfo, but with
                // no dialog and no start time.
                NetWorkUtils.getInstance().get(context, AppConstants.STOCK_KLINE_REAL_DATA, paramMap, new INetWorkCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // A missing or null error_code skips everything, including the
                                // listener.
                                if (!jsonObject.isNull("error_code")) {
                                    int ret = JsonUtil.getInt(jsonObject, "error_code");
                                    if (ret == 0) {
                                        JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "data");
                                        List<KLineInfo> infos = new ArrayList<>();
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            // Walks the array from its last element to its first,
                                            // so the list is the reverse of the server's order: a
                                            // reply of [c, b, a] becomes [a, b, c].
                                            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                                                KLineInfo info = new KLineInfo();
                                                info.setTradingDate(JsonUtil.getString(jsonArray.getJSONObject(i), "trading_date"));
                                                info.setClosePrice(JsonUtil.getDouble(jsonArray.getJSONObject(i), "close_price"));
                                                info.setOpenPrice(JsonUtil.getDouble(jsonArray.getJSONObject(i), "open_price"));
                                                // The high price is read from the key "hight_price"
                                                // in both candlestick parsers.
                                                info.setHighPrice(JsonUtil.getDouble(jsonArray.getJSONObject(i), "hight_price"));
                                                info.setLowPrice(JsonUtil.getDouble(jsonArray.getJSONObject(i), "low_price"));
                                                info.setTurnoverVol(JsonUtil.getDouble(jsonArray.getJSONObject(i), "turnover_vol"));
                                                infos.add(info);
                                            }
                                        }
                                        // Replaces the series on currStock and then calls back;
                                        // both steps happen only when error_code is 0.
                                        currStock.setKlineData(infos);
                                        listener.onLoadSucess(currStock);
                                    }
                                }
                            } catch (Exception e) {
                                // A malformed element aborts the whole parse; klineData is not
                                // replaced and no callback fires.
                                BizCollectMain.getInstance().getpControlApp().catchException(e, "StockDataSearch-loadStockVLineData");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onFinished() {
                    }
                });
            }
        }
    }

    //获取股票K线信息
    public void loadStockHLineData(final Context context, int kLineType, final StockInfo currStock, int kLineRight, String startDateTime, int lineCount, final boolean isApendKChartData, final OnLoadStockHListener listener) {
        // Guards only context, currStock and listener; startDateTime must be non-null too, with an
        // empty string meaning no start time.
        if (context != null && currStock != null && listener != null) {
            if (NetWorkUtils.getInstance().isNetworkAvailable(context)) {
                // The wait dialog is always shown in this overload, so dialog is never null in the
                // callbacks below.
                final Dialog dialog = new DialogUtil(context).showBlackBgWaitDialog();
                // With no start time the caller's lineCount is replaced: passing 50 with an empty
                // startDateTime sends 1000, while any non-empty start sends 50 as given.
                if (startDateTime.length() <= 0) {
                    lineCount = SearchCount; //无起始时间时按默认数量查询
                }
                // Clears the current series before the request goes out, so until a successful
                // reply, or after a failed one, currStock holds no candles. getKlineData must
                // return a non-null list.
                currStock.getKlineData().clear();
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("innerCode", currStock.getInnerCode());
                paramMap.put("kLineType", String.valueOf(kLineType));
                paramMap.put("kLineRight", String.valueOf(kLineRight));
                paramMap.put("lineCount", String.valueOf(lineCount));
                // startDateTime is sent only when non-empty, matching the lineCount rule above.
                if (startDateTime.length() > 0) {
                    paramMap.put("startDateTime", startDateTime);
                }
                NetWorkUtils.getInstance().get(context, AppConstants.STOCK_KLINE_REAL_DATA, paramMap, new INetWorkCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Declared outside the error_code check, so an append request with
                                // a bad code still passes an empty list to onAppendStockInfo.
                                List<KLineInfo> infos = new ArrayList<>();
                                if (!jsonObject.isNull("error_code")) {
                                    int ret = JsonUtil.getInt(jsonObject, "error_code");
                                    if (ret == 0) {
                                        // For kLineType 10 the data array is not read, so infos
                                        // stays empty and an empty series is stored.
                                        if (kLineType != 10) {
                                            JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "data");

                                            if (jsonArray != null && jsonArray.length() > 0) {
                                                // Reverses the server's order, just as
                                                // loadStockVLineData does.
                                                for (int i = jsonArray.length() - 1; i >= 0; i--) {
                                                    KLineInfo info = new KLineInfo();
                                                    info.setTradingDate(JsonUtil.getString(jsonArray.getJSONObject(i), "trading_date"));
                                                    info.setClosePrice(JsonUtil.getDouble(jsonArray.getJSONObject(i), "close_price"));
                                                    info.setOpenPrice(JsonUtil.getDouble(jsonArray.getJSONObject(i), "open_price"));
                                                    info.setHighPrice(JsonUtil.getDouble(jsonArray.getJSONObject(i), "hight_price"));
                                                    info.setLowPrice(JsonUtil.getDouble(jsonArray.getJSONObject(i), "low_price"));
                                                    info.setTurnoverVol(JsonUtil.getDouble(jsonArray.getJSONObject(i), "turnover_vol"));
                                                    // MACD and KDJ values come from the response for
                                                    // each candle; nothing here computes them.
                                                    info.setMacdDif(JsonUtil.getDouble(jsonArray.getJSONObject(i), "dif"));
                                                    info.setMacdDea(JsonUtil.getDouble(jsonArray.getJSONObject(i), "dea"));
                                                    info.setMacdMacd(JsonUtil.getDouble(jsonArray.getJSONObject(i), "macd"));
                                                    info.setKdjK(JsonUtil.getDouble(jsonArray.getJSONObject(i), "k_value"));
                                                    info.setKdjD(JsonUtil.getDouble(jsonArray.getJSONObject(i), "d_value"));
                                                    info.setKdjJ(JsonUtil.getDouble(jsonArray.getJSONObject(i), "j_value"));
                                                    infos.add(info);
                                                }
                                            }
                                        }
                                        // Only runs when error_code is 0; on any other code
                                        // currStock keeps the empty list left by the clear before
                                        // the request.
                                        currStock.setKlineData(infos);
                                    }
                                }

                                // Runs whenever the body parses as JSON, whatever error_code said.
                                // For example, error_code 1 with isApendKChartData false calls
                                // onSetKLineModelList with currStock holding the list cleared
                                // before the request.
                                if (isApendKChartData) { //当前为加载更多数据
                                    listener.onAppendStockInfo(infos);
                                } else {
                                    // The kLineRight argument is returned as the first parameter,
                                    // so the listener can tell which adjustment the data belongs
                                    // to.
                                    listener.onSetKLineModelList(kLineRight, currStock);
                                }
                            } catch (Exception e) {
                                // A parse exception skips both listener calls; the dialog is still
                                // closed below.
                                BizCollectMain.getInstance().getpControlApp().catchException(e, "StockDataSearch-loadStockHLineData");
                            }
                        }

                        // Closes the dialog on every non-exceptional path, including an empty
                        // body.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Network errors only close the dialog; the listener gets no callback.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancelled() {
                        // Cancellation likewise only closes the dialog.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFinished() {
                        // Closes the dialog on any outcome, after the callbacks above.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        }
    }

    /**
     * Same as the overload above, plus a direction parameter, and an optional wait dialog kept in
     * a local, so overlapping requests each close their own.
     */
    public void loadStockHLineData(final Context context, int kLineType, final StockInfo currStock, int kLineRight, String startDateTime, int lineCount, int direction, final boolean isApendKChartData, final boolean isShowDialog, final OnLoadStockHListener listener) {
        // Requires non-null context, currStock and listener, plus a non-null startDateTime, which
        // is read below without a check.
        if (context != null && currStock != null && listener != null) {
            if (NetWorkUtils.getInstance().isNetworkAvailable(context)) {
                // The helper is created even when no dialog will be shown; only
                // showBlackBgWaitDialog opens one.
                DialogUtil dialogUtil = new DialogUtil(context);
                // When isShowDialog is false the dialog is null, and every null check in the
                // callbacks skips the dismiss.
                final Dialog dialog = isShowDialog ? dialogUtil.showBlackBgWaitDialog() : null;
                // Same rule as the other overload: an empty start time forces lineCount to
                // SearchCount.
                if (startDateTime.length() <= 0) {
                    lineCount = SearchCount; //无起始时间时按默认数量查询
                }
                // Empties the series before the request, so a failed request leaves currStock with
                // no candles.
                currStock.getKlineData().clear();
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("innerCode", currStock.getInnerCode());
                paramMap.put("kLineType", String.valueOf(kLineType));
                paramMap.put("kLineRight", String.valueOf(kLineRight));
                paramMap.put("lineCount", String.valueOf(lineCount));
                // direction is always sent as its integer string, alongside the start time when
                // there is one.
                paramMap.put("direction", String.valueOf(direction));
                // The start time parameter is left out entirely when empty, so the server applies
                // its own default start.
                if (startDateTime.length() > 0) {
                    paramMap.put("startDateTime", startDateTime);
                }
                NetWorkUtils.getInstance().get(context, AppConstants.STOCK_KLINE_REAL_DATA, paramMap, new INetWorkCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Created before the error check, so an append call gets an empty
                                // list back even when the code is non-zero or missing.
                                List<KLineInfo> infos = new ArrayList<>();
                                if (!jsonObject.isNull("error_code")) {
                                    int ret = JsonUtil.getInt(jsonObject, "error_code");
                                    if (ret == 0) {
                                        // kLineType 10 again leaves the list empty without reading
                                        // "data".
                                        if (kLineType != 10) {
                                            JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "data");
                                            if (jsonArray != null && jsonArray.length() > 0) {
                                                // Builds the list back to front from the server's
                                                // order, with the same fields as the other overload,
                                                // MACD and KDJ included.
                                                for (int i = jsonArray.length() - 1; i >= 0; i--) {
                                                    KLineInfo info = new KLineInfo();
                                                    info.setTradingDate(JsonUtil.getString(jsonArray.getJSONObject(i), "trading_date"));
                                                    info.setClosePrice(JsonUtil.getDouble(jsonArray.getJSONObject(i), "close_price"));
                                                    info.setOpenPrice(JsonUtil.getDouble(jsonArray.getJSONObject(i), "open_price"));
                                                    info.setHighPrice(JsonUtil.getDouble(jsonArray.getJSONObject(i), "hight_price"));
                                                    info.setLowPrice(JsonUtil.getDouble(jsonArray.getJSONObject(i), "low_price"));
                                                    info.setTurnoverVol(JsonUtil.getDouble(jsonArray.getJSONObject(i), "turnover_vol"));
                                                    info.setMacdDif(JsonUtil.getDouble(jsonArray.getJSONObject(i), "dif"));
                                                    info.setMacdDea(JsonUtil.getDouble(jsonArray.getJSONObject(i), "dea"));
                                                    info.setMacdMacd(JsonUtil.getDouble(jsonArray.getJSONObject(i), "macd"));
                                                    info.setKdjK(JsonUtil.getDouble(jsonArray.getJSONObject(i), "k_value"));
                                                    info.setKdjD(JsonUtil.getDouble(jsonArray.getJSONObject(i), "d_value"));
                                                    info.setKdjJ(JsonUtil.getDouble(jsonArray.getJSONObject(i), "j_value"));
                                                    infos.add(info);
                                                }
                                            }
                                        }
                                        // Stores the new list on currStock only after a zero
                                        // error_code.
                                        currStock.setKlineData(infos);
                                    }
                                }

                                // Chooses between the two listener methods on the caller's flag
                                // alone, not on whether any data arrived.
                                if (isApendKChartData) { //当前为加载更多数据
                                    listener.onAppendStockInfo(infos);
                                } else {
                                    listener.onSetKLineModelList(kLineRight, currStock);
                                }
                            } catch (Exception e) {
                                // Shares its tag with the other overload, so the exception report
                                // does not say which one failed.
                                BizCollectMain.getInstance().getpControlApp().catchException(e, "StockDataSearch-loadStockHLineData");
                            }
                        }

                        // This reads the local dialog of this call, so each response closes
                        // only the dialog its own call opened.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // On error this call's dialog, if any, is closed and the listener is not
                        // called.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancelled() {
                        // Cancellation closes only this call's dialog.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFinished() {
                        // Closes this call's dialog on any outcome; a second dismiss after
                        // onSuccess has no further effect.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        }
    }

    /**
     * Requests a short list of recent ticks for one inner code and hands the raw JSON array to the
     * listener without parsing its elements.
     */
    public void loadStockMingxi(final Context context, String innercode, final OnLoadMingxiListener listener) {
        // innercode must be non-null, though an empty string is accepted and sent as is.
        if (context != null && innercode != null && listener != null) {
            if (NetWorkUtils.getInstance().isNetworkAvailable(context)) {

                if (NetWorkUtils.getInstance().isNetworkAvailable(context)) {
                    final String url = AppConstants.STOCK_TICK_DATA;
                    Map<String, String> paramMap = new HashMap<>();
                    paramMap.put("innerCode", innercode);
                    // pn and ps are sent as the fixed values 1 and 10; the caller cannot change
                    // them.
                    paramMap.put("pn", "1");
                    paramMap.put("ps", "10");
                    NetWorkUtils.getInstance().get(context, url, paramMap, new INetWorkCallback() {
                        @Override
                        public void onSuccess(String result) {
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    int ret = JsonUtil.getInt(jsonObject, "error_code");
                                    if (ret == 0) {
                                        JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "data");

                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            // The listener is called only for a non-empty data
                                            // array; an empty array, a non-zero code or a parse
                                            // error all produce silence.
                                            listener.onLoadSucess(jsonArray);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Parse failures are reported and no callback is made.
                                    BizCollectMain.getInstance().getpControlApp().catchException(e, "StockDataSearch-loadStockMingxi");
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                        }

                        @Override
                        public void onCancelled() {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
            }
        }
    }

    /**
     * Receives the unparsed tick array, so element layout is up to the implementer.
     */
    public interface OnLoadMingxiListener {
        void onLoadSucess(JSONArray jsonArray);
    }

    /**
     * Shared by loadStockInfo, loadDapanStockInfo, loadStockTimeData and loadStockVLineData; each
     * passes back the StockInfo instance the caller supplied, already updated.
     */
    public interface OnLoadStockListener {
        void onLoadSucess(StockInfo stockInfo);
    }

    /**
     * Callback pair for both loadStockHLineData overloads: exactly one of the two methods is
     * called per parsed response, chosen by isApendKChartData.
     */
    public interface OnLoadStockHListener {
        /**
         * kLineModel carries the kLineRight value of the request; stockInfo has its klineData
         * replaced only when error_code was 0.
         */
        void onSetKLineModelList(int kLineModel, StockInfo stockInfo);

        /**
         * Gets only this response's candles in reversed server order, not merged with any earlier
         * data; currStock's klineData is set to the same list when the code is 0.
         */
        void onAppendStockInfo(List<KLineInfo> infos);
    }

    /**
     * Fetches a multi-day intraday series plus a close price and a list of distinct days,
     * returning all three through OnLoad5DayListener.
     */
    public void loadStock5DayInfo(final Context context, final StockInfo currStock, int kLineType, final OnLoad5DayListener listener) {
        // Unlike the other loaders, listener is not checked here, so a null listener fails inside
        // onSuccess and is reported by the catch.
        if (context != null && currStock != null) {
            if (NetWorkUtils.getInstance().isNetworkAvailable(context)) {
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("innerCode", currStock.getInnerCode());
                paramMap.put("kLineType", String.valueOf(kLineType));
                // Always asks for 1000 lines; no start time, kLineRight or direction is sent.
                paramMap.put("lineCount", String.valueOf(1000));
                NetWorkUtils.getInstance().get(context, AppConstants.STOCK_KLINE_REAL_DATA, paramMap, new INetWorkCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                List<KLineInfo> infos = new ArrayList<>();
                                List<String> timeLine = new ArrayList<>();
                                if (!jsonObject.isNull("error_code")) {
                                    int ret = JsonUtil.getInt(jsonObject, "error_code");
                                    if (ret == 0) {
                                        // Here "data" is an object holding two arrays rather than
                                        // an array itself.
                                        JSONObject dataObject = JsonUtil.getJsonObject(jsonObject, "data");

                                        // If either key is missing, org.json getJSONArray throws,
                                        // the catch reports it, and no callback is made.
                                        JSONArray closeJsonArray = dataObject.getJSONArray("6dsl");
                                        JSONArray jsonArray = dataObject.getJSONArray("5msl");

                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            // Keeps the server's order, so infos and timeLine
                                            // follow the response.
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                KLineInfo info = new KLineInfo();
                                                info.setTradingDate(JsonUtil.getString(jsonArray.getJSONObject(i), "trading_date"));
                                                info.setNewPrice(JsonUtil.getDouble(jsonArray.getJSONObject(i), "new_price"));
                                                info.setTurnoverVol(JsonUtil.getDouble(jsonArray.getJSONObject(i), "turnover_vol"));
                                                // The average is read from "avg_price" here, while
                                                // loadStockTimeData reads "avg_px".
                                                info.setAvgPx(JsonUtil.getDouble(jsonArray.getJSONObject(i), "avg_price"));
                                                infos.add(info);

                                                // Collects each distinct day: the part of
                                                // trading_date before its first space, with hyphens
                                                // turned into slashes, so "YYYY-MM-DD hh:mm" gives
                                                // "YYYY/MM/DD". Values without a space add nothing,
                                                // and a day is added only once, in first-seen order.
                                                if (info.getTradingDate().length() > 0) {
                                                    if (info.getTradingDate().indexOf(" ") != -1) {
                                                        String time = info.getTradingDate().substring(0, info.getTradingDate().indexOf(" ")).replace('-', '/');
                                                        if (!timeLine.contains(time)) {
                                                            timeLine.add(time);
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // Stays 0 when the "6dsl" array is empty; otherwise it
                                        // takes close_price from that array's first element.
                                        double closePrice = 0;
                                        if (closeJsonArray.length() > 0) {
                                            closePrice = JsonUtil.getDouble(closeJsonArray.getJSONObject(0), "close_price");
                                        }

                                        currStock.setKlineData(infos);
                                        // The close price goes through its string form into a
                                        // float, so it keeps only float precision; 0 arrives as
                                        // 0.0f.
                                        listener.OnResult(currStock, Float.parseFloat("" + closePrice), timeLine);
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception, including one thrown from the listener itself, is
                                // reported here.
                                BizCollectMain.getInstance().getpControlApp().catchException(e, "StockDataSearch-loadStock5DayInfo");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }
    }


    //判断是否为大盘
    public void isDapanStock(final Context context, String searchKey, final OnIsDapanListener listener) {
        // Requires non-null context, searchKey and listener, and a network, before the search
        // request is sent.
        if (context != null && searchKey != null && listener != null) {
            if (NetWorkUtils.getInstance().isNetworkAvailable(context)) {
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("searchKey", searchKey);
                // Queries the hot-stock search endpoint and looks only at the first hit.
                NetWorkUtils.getInstance().get(context, AppConstants.HOT_STOCK_SEARCH_RESULT_URL, paramMap, new INetWorkCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // No empty check on the body: an empty or non-JSON result throws inside
                        // the try, is reported, and no callback is made.
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "data");
                            // error_code is not examined; a missing or empty data array simply
                            // produces no callback.
                            if (jsonArray != null && jsonArray.length() != 0) {
                                // A stock_category of exactly "4" gives 1 to the listener and any
                                // other value gives 0; for example "1" yields 0.
                                boolean isDapan = JsonUtil.getString(jsonArray.getJSONObject(0), "stock_category").equals("4") ? true : false;

                                listener.OnResult(isDapan ? 1 : 0);
                            }
                        } catch (Exception e) {
                            // Parse failures are reported and the listener hears nothing.
                            BizCollectMain.getInstance().getpControlApp().catchException(e, "StockDataSearch-isDapanStock");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }
    }

    //判断是否添加过自选
    public void isIfAddOptional(final Context context, String stockCode, final OnOptionalListener listener) {
        // Rejects a null or empty stockCode, a null context or listener, and the absence of a
        // network, all without any callback.
        if (context != null && stockCode != null && stockCode.length() != 0 && listener != null) {
            if (NetWorkUtils.getInstance().isNetworkAvailable(context)) {
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("stockCode", stockCode);
                NetWorkUtils.getInstance().get(context, AppConstants.STOCK_MY_CHECK, paramMap, new INetWorkCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            // Passes the body on as a raw string; parsing it and checking
                            // error_code is left to the listener.
                            listener.onResult(result);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }
    }


    //添加或删除自选
    public void addOrDelOptional(final Context context, boolean isAdd, String stockCode, int positionId, final OnOptionalListener listener) {
        // Same guard as isIfAddOptional: stockCode must be non-empty and context and listener
        // non-null.
        if (context != null && stockCode != null && stockCode.length() != 0 && listener != null) {
            if (NetWorkUtils.getInstance().isNetworkAvailable(context)) {
                Map<String, String> paramMap = new HashMap<>();
                // groupid and stockType are always sent as "0", for adds and deletes alike.
                paramMap.put("groupid", "0");
                paramMap.put("stockType", "0");
                paramMap.put("stockCode", stockCode);
                // The position id is sent only when deleting; on add, positionId is ignored.
                if (!isAdd) {
                    paramMap.put("id", "" + positionId);
                }
                // isAdd picks the endpoint; both operations are sent as GET with the same
                // parameter map.
                String url = isAdd ? AppConstants.OPTIONAL_STOCK_ADD_URL : AppConstants.OPTIONAL_STOCK_DELETE_URL;
                NetWorkUtils.getInstance().get(context, url, paramMap, new INetWorkCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            // The raw body is passed on unparsed, as in isIfAddOptional, so both
                            // share OnOptionalListener.
                            listener.onResult(result);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }
    }

    //获取评论数
    public void getStockComment(final Context context, String innerCode, final OnStockCommentListener listener) {
        // innerCode must be non-empty; otherwise, or with no network, nothing is sent.
        if (context != null && innerCode != null && innerCode.length() != 0 && listener != null) {
            if (NetWorkUtils.getInstance().isNetworkAvailable(context)) {
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("innerCode", innerCode);
                NetWorkUtils.getInstance().get(context, AppConstants.STOCK_COMMENT_INFO, paramMap, new INetWorkCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int ret = JsonUtil.getInt(jsonObject, "error_code");
                                // Defaults are kept for a non-zero error_code, so the listener
                                // still gets called with (0, "").
                                int threads = 0;
                                String url = "";
                                if (ret == 0) {
                                    threads = JsonUtil.getInt(jsonObject, "threads");
                                    url = JsonUtil.getString(jsonObject, "url");
                                }
                                // Logs the whole response body at error level under the tag
                                // "RESULT" on every parse that gets this far.
                                Log.e("RESULT", "result" + result);
                                // Called once per parsed body: with the server's threads and url
                                // when error_code is 0, otherwise with 0 and an empty string.
                                listener.onResult(threads, url);
                            } catch (Exception e) {
                                BizCollectMain.getInstance().getpControlApp().catchException(e, "StockDataSearch-getStockComment");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }
    }

    //获取更多指数信息
    public void getStockRealIndexData(final Context context, final StockInfo currStock, final OnMorePropertyListener listener) {
        // No null checks here: context, currStock and listener must all be non-null, and only
        // network availability can stop the request.
        if (NetWorkUtils.getInstance().isNetworkAvailable(context)) {
            Map<String, String> paramMap = new HashMap<>();
            // Sends the inner code as indexCode to the real index data endpoint, with the field
            // list below.
            paramMap.put("indexCode", currStock.getInnerCode());
            // The requested fields map to the display rows built below; rows appear only for keys
            // present and non-null in the reply.
            paramMap.put("fields", "open_px,high_px,vol_ratio,avg_px,low_px,turnover_ratio,up_px,business_amount,amplitude,down_px,business_balance,entrust_rate,pe_rate,business_amount_in,circulation_amount,business_amount_out,circulation_value,dyn_pb_rate,market_value,total_shares");
            NetWorkUtils.getInstance().get(context, AppConstants.STOCK_KLINE_REAL_INDEX_DATA, paramMap, new INetWorkCallback() {
                @Override
                public void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int ret = JsonUtil.getInt(jsonObject, "error_code");
                            if (ret == 0) {
                                // The array is used without a null check, so a missing "data" key
                                // would throw and be reported by the catch.
                                JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "data");

                                if (jsonArray.length() > 0) {
                                    // Each entry is {label, formatted value} or {label, formatted
                                    // value, colour int as a decimal string}; the array length
                                    // tells the consumer whether a colour is present.
                                    List<String[]> properties = new ArrayList<>();

                                    // Only the first object of the data array is turned into rows.
                                    JSONObject object = jsonArray.getJSONObject(0);

                                    // Each row is skipped when its key is missing or JSON null, so
                                    // row order is fixed but rows can be absent.
                                    if (!object.isNull("open_px")) {
                                        double openPx = JsonUtil.getDouble(object, "open_px"); //开盘
                                        // The colour compares the value against currStock's
                                        // preclose price, which must already be filled in, for
                                        // example by loadStockInfo, for the comparison to mean
                                        // anything.
                                        properties.add(new String[]{"开盘", StockUtils.showOfferAmount(openPx), String.valueOf(StockUtils.getStockPropertyColor(context, currStock.getPreclosePx(), openPx))});
                                    }
                                    if (!object.isNull("high_px")) {
                                        double highPx = JsonUtil.getDouble(object, "high_px"); //最高
                                        properties.add(new String[]{"最高", StockUtils.showOfferAmount(highPx), String.valueOf(StockUtils.getStockPropertyColor(context, currStock.getPreclosePx(), highPx))});
                                    }
                                    if (!object.isNull("low_px")) {
                                        double lowPx = JsonUtil.getDouble(object, "low_px"); //最低
                                        properties.add(new String[]{"最低", StockUtils.showOfferAmount(lowPx), String.valueOf(StockUtils.getStockPropertyColor(context, currStock.getPreclosePx(), lowPx))});
                                    }
                                    if (!object.isNull("avg_px")) {
                                        double avgPx = JsonUtil.getDouble(object, "avg_px");  //均价
                                        // The average price always uses the fixed average-line
                                        // colour rather than comparing against preclose.
                                        properties.add(new String[]{"均价", StockUtils.showOfferAmount(avgPx), String.valueOf(ContextCompat.getColor(context, R.color.stock_chart_time_average))});
                                    }
                                    // high_px is read a second time to build a row with the move
                                    // relative to preclose, formatted by showPXChangeRate.
                                    if (!object.isNull("high_px")) {
                                        double highPx = JsonUtil.getDouble(object, "high_px"); //最高
                                        properties.add(new String[]{"最高(幅)", StockUtils.showPXChangeRate(highPx, currStock.getPreclosePx()), String.valueOf(StockUtils.getStockPropertyColor(context, currStock.getPreclosePx(), highPx))});
                                    }
                                    // low_px likewise gets a second row showing its move relative
                                    // to preclose.
                                    if (!object.isNull("low_px")) {
                                        double lowPx = JsonUtil.getDouble(object, "low_px"); //最低
                                        properties.add(new String[]{"最低(幅)", StockUtils.showPXChangeRate(lowPx, currStock.getPreclosePx()), String.valueOf(StockUtils.getStockPropertyColor(context, currStock.getPreclosePx(), lowPx))});
                                    }
                                    // The up limit always gets the fixed red colour, with no
                                    // comparison.
                                    if (!object.isNull("up_px")) {
                                        double upPx = JsonUtil.getDouble(object, "up_px");  //涨停
                                        properties.add(new String[]{"涨停", StockUtils.showOfferAmount(upPx), String.valueOf(ContextCompat.getColor(context, R.color.stock_chart_red))});
                                    }
                                    if (!object.isNull("vol_ratio")) {
                                        double volRatio = JsonUtil.getDouble(object, "vol_ratio");  //量比
                                        // The colour depends on the ratio alone: 1.25 gives red,
                                        // 0.8 gives green, and exactly 1.00 gives a two-element
                                        // row with no colour.
                                        if (volRatio > 1.00) {
                                            properties.add(new String[]{"量比", StockUtils.showOfferAmount(volRatio), String.valueOf(ContextCompat.getColor(context, R.color.stock_chart_red))});
                                        } else if (volRatio < 1.00) {
                                            properties.add(new String[]{"量比", StockUtils.showOfferAmount(volRatio), String.valueOf(ContextCompat.getColor(context, R.color.stock_chart_green))});
                                        } else {
                                            properties.add(new String[]{"量比", StockUtils.showOfferAmount(volRatio)});
                                        }
                                    }

                                    if (!object.isNull("turnover_ratio")) {
                                        // Read as a string and shown with "%" appended, so the
                                        // number appears exactly as the server sent it.
                                        String turnoverRatio = JsonUtil.getString(object, "turnover_ratio"); //换手
                                        properties.add(new String[]{"换手", turnoverRatio + "%"});
                                    }
                                    if (!object.isNull("down_px")) {
                                        // The down limit always gets the fixed green colour.
                                        double downPx = JsonUtil.getDouble(object, "down_px");  //跌停
                                        properties.add(new String[]{"跌停", StockUtils.showOfferAmount(downPx), String.valueOf(ContextCompat.getColor(context, R.color.stock_chart_green))});
                                    }
                                    if (!object.isNull("business_amount")) {
                                        double businessAmount = JsonUtil.getDouble(object, "business_amount"); //总手
                                        // Total volume is formatted by showTurnoverVol, unlike the
                                        // other amounts, which use showOfferAmount.
                                        properties.add(new String[]{"总手", StockUtils.showTurnoverVol(businessAmount)});
                                    }
                                    if (!object.isNull("amplitude")) {
                                        // Amplitude, like turnover, is shown as the server's
                                        // string with "%" appended.
                                        String amplitude = JsonUtil.getString(object, "amplitude"); //振幅
                                        properties.add(new String[]{"振幅", amplitude + "%"});
                                    }
                                    if (!object.isNull("pe_rate")) {
                                        String peRate = JsonUtil.getString(object, "pe_rate"); //市盈(动)
                                        // The dynamic P/E is shown as the raw string, with no
                                        // unit.
                                        properties.add(new String[]{"市盈(动)", peRate});
                                    }
                                    if (!object.isNull("business_balance")) {
                                        double businessBalance = JsonUtil.getDouble(object, "business_balance"); //金额
                                        properties.add(new String[]{"金额", StockUtils.showOfferAmount(businessBalance)});
                                    }
                                    if (!object.isNull("entrust_rate")) {
                                        double entrustRate = JsonUtil.getDouble(object, "entrust_rate");  //委比
                                        // Formatted with StockUtils.df2 before "%" is appended.
                                        properties.add(new String[]{"委比", StockUtils.df2.format(entrustRate) + "%"});
                                    }
                                    if (!object.isNull("business_amount_in")) {
                                        double businessAmountIn = JsonUtil.getDouble(object, "business_amount_in");  //内盘
                                        // Inner volume is always green and outer volume (below)
                                        // always red, regardless of size.
                                        properties.add(new String[]{"内盘", StockUtils.showOfferAmount(businessAmountIn), String.valueOf(ContextCompat.getColor(context, R.color.stock_chart_green))});
                                    }
                                    if (!object.isNull("circulation_amount")) {
                                        double circulationAmount = JsonUtil.getDouble(object, "circulation_amount"); //流通股
                                        properties.add(new String[]{"流通股", StockUtils.showOfferAmount(circulationAmount)});
                                    }
                                    if (!object.isNull("dyn_pb_rate")) {
                                        // The P/B value is passed through as the raw string.
                                        String dynPbRate = JsonUtil.getString(object, "dyn_pb_rate"); //市净率
                                        properties.add(new String[]{"市净率", dynPbRate});
                                    }
                                    if (!object.isNull("business_amount_out")) {
                                        double businessAmountOut = JsonUtil.getDouble(object, "business_amount_out"); //外盘
                                        properties.add(new String[]{"外盘", StockUtils.showOfferAmount(businessAmountOut), String.valueOf(ContextCompat.getColor(context, R.color.stock_chart_red))});
                                    }
                                    if (!object.isNull("circulation_value")) {
                                        double circulationValue = JsonUtil.getDouble(object, "circulation_value"); //流通值
                                        properties.add(new String[]{"流通值", StockUtils.showOfferAmount(circulationValue)});
                                    }

                                    if (!object.isNull("market_value")) {
                                        // Market value and total shares below are both formatted
                                        // with showOfferAmount and carry no colour.
                                        double marketValue = JsonUtil.getDouble(object, "market_value"); //总市值
                                        properties.add(new String[]{"总市值", StockUtils.showOfferAmount(marketValue)});
                                    }

                                    if (!object.isNull("total_shares")) {
                                        double totalShares = JsonUtil.getDouble(object, "total_shares"); //总股本
                                        properties.add(new String[]{"总股本", StockUtils.showOfferAmount(totalShares)});
                                    }

                                    // Called only when error_code is 0 and the data array is
                                    // non-empty; the list itself can still be empty if every key
                                    // was null.
                                    listener.onPropertySearch(properties);
                                }
                            }
                        } catch (Exception e) {
                            // Parse errors, including a null data array, are reported with no
                            // callback.
                            BizCollectMain.getInstance().getpControlApp().catchException(e, "StockDataSearch-getStockRealIndexData");
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled() {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * commnetCount receives the "threads" value, and url the "url" string, from getStockComment.
     */
    public interface OnStockCommentListener {
        void onResult(int commnetCount, String url);
    }

    /**
     * Receives the raw response body, shared by isIfAddOptional and addOrDelOptional.
     */
    public interface OnOptionalListener {
        void onResult(String result);
    }

    /**
     * Receives 0 for every other stock_category value; it is never called when the search finds
     * nothing.
     */
    public interface OnIsDapanListener {
        void OnResult(int isDapan); //1代表大盘
    }

    /**
     * preClosePx is the first close_price of "6dsl" or 0, and timeLine holds the distinct day
     * strings in first-seen order.
     */
    public interface OnLoad5DayListener {
        void OnResult(StockInfo stockInfo, float preClosePx, List<String> timeLine);
    }

    /**
     * Each array has two elements, or three when a colour int is appended as its decimal string.
     */
    public interface OnMorePropertyListener {
        void onPropertySearch(List<String[]> properties);
    }
}
