/*
 * Searches quote records by keyword against a response that is fetched once and then cached in
 * memory. getStockInfo downloads from the update endpoint only when the cache is empty. parse then
 * filters the cached JSON list by substring on code or name and hands the matches to the listener
 * as a JSON array string. The cache lives in the shared instance from getInstance, so callers
 * reuse one download until parse clears it after a bad body. isOpenStockDeal separately reads a
 * dealstatus config entry to report whether trading is switched on.
 */
package com.renrotix.app.util.stockdata;

import android.content.Context;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.renrotix.app.util.resutil.ConfigListUtil;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 行情数据
 */

public class StockData implements IStockData {

    /**
     * Lazily created shared instance; only callers that go through getInstance share the cached
     * response below.
     */
    private static StockData stockData;
    /**
     * 缓存的行情数据
     */
    private String jsonStockData;

    public static StockData getInstance() {

        if (stockData == null) {
            stockData = new StockData();
        }

        return stockData;
    }

    @Override
    public void getStockInfo(final Context activity, final String s, final IStockDataParseListener iStockDataParseListener) {

        // A null or empty cache means download first; otherwise the search runs at once on the
        // cached text, on the caller's thread.
        if (jsonStockData == null || jsonStockData.length() <= 0) {
            getStockData(activity, new IStockDataParseListener() {
                @Override
                public void OnResult(String result) {
                    // The raw response is cached before parsing; parse clears an unusable body so
                    // a later search fetches again.
                    if (result == null) {
                        if (iStockDataParseListener != null) {
                            iStockDataParseListener.OnResult(new JSONArray().toString());
                        }
                        return;
                    }
                    jsonStockData = result;
                    parse(s, iStockDataParseListener);
                }
            });

        } else {
            parse(s, iStockDataParseListener);
        }
    }

    private void parse(String s, IStockDataParseListener iStockDataParseListener) {


        // Returns without calling the listener when the cache, the keyword or the listener is
        // null, so a null keyword never reports any result.
        if ((jsonStockData == null) || (s == null) || (iStockDataParseListener == null)) {
            return;
        }

        try {

                JSONObject jobject = new JSONObject(jsonStockData);
                JSONArray jsonArray = JsonUtil.getJSONArray(jobject, IStockDataParseListener.keyList);

                // A body without a list array is dropped from the cache, and the listener is not
                // called.
                if (jsonArray == null) {
                    jsonStockData = null;
                    return;
                }

                JSONArray arry_box = new JSONArray();

                for (int j = 0; j < jsonArray.length(); j++) {

                    JSONObject boxObj = jsonArray.getJSONObject(j);

                    String inner_code = JsonUtil.getString(boxObj, IStockDataParseListener.keyInnerCode);
                    String stock_name = JsonUtil.getString(boxObj, IStockDataParseListener.keyStockName);

                    // Plain case-sensitive substring match: a keyword of "600" keeps an entry
                    // whose inner_code is "600519". An empty keyword matches every entry, since
                    // every string contains the empty string.
                    if (inner_code.contains(s) || stock_name.contains(s))
                    {
                        // Matches keep their original order and the whole record, including fields
                        // other than code and name.
                        arry_box.put(boxObj);
                    }


                }

                iStockDataParseListener.OnResult(arry_box.toString());

        } catch (Exception e) {

            // Any parse error also clears the cache and leaves the listener without a call.
            jsonStockData = null;
            BizCollectMain.getInstance().getpControlApp().catchException(e, "StockData-parse");
        }

    }

    /**
     * Sends a GET with no parameters to the same endpoint that StockDataUpdate uses, and forwards
     * the body unchanged.
     */
    private void getStockData(Context context, final IStockDataParseListener listener) {

        HashMap<String, String> params = new HashMap<>();

        NetWorkUtils.getInstance().get(context, AppConstants.STOCK_DATE_UPDATE, params, new INetWorkCallback() {

            @Override
            public void onSuccess(String result) {
                // On error or cancel the listener receives null, which ends the search with no
                // matches.
                listener.OnResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listener.OnResult(null);
            }

            @Override
            public void onCancelled() {
                listener.OnResult(null);
            }

            @Override
            public void onFinished() {

            }
        });

    }

    /***
     * 判断是否开启交易
     */
    public boolean isOpenStockDeal(Context context){
        // A missing config entry, a value other than the exact string "true", or any exception all
        // give false.
        try {
            String dealstatusJsonStr = ConfigListUtil.getUrlListUtil().getJsonData(context, "dealstatus");
            if (dealstatusJsonStr != null && dealstatusJsonStr.length() > 0) {
                // 服务状态 "true" 为服务开启
                String isOpen = JsonUtil.getString(new JSONObject(dealstatusJsonStr), "isOpen");
                if (isOpen.equals("true")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
