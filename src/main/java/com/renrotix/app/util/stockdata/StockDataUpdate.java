/*
 * Refreshes quote data at most once per calendar day, counting only successful refreshes. update
 * stores the context and calls check, which compares a date saved in shared preferences under key
 * with today's date. Only when the two differ does search send the GET to the quote update
 * endpoint. The date is written only when the response carries error_code 0, so a failed,
 * cancelled or erroring request leaves it unchanged and the next update call tries again.
 */
package com.renrotix.app.util.stockdata;

import android.content.Context;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.DateTimeUtils;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 更新行情
 */

public class StockDataUpdate implements IStockDataUpdate {

    public static StockDataUpdate stockDataUpdate;
    private Context context;
    /**
     * Shared-preferences key holding the date of the last successful refresh.
     */
    private String key = "StockDataUpdate";

    public static StockDataUpdate getInstance() {

        if (stockDataUpdate == null) {
            stockDataUpdate = new StockDataUpdate();
        }
        return stockDataUpdate;
    }

    @Override
    public void update(Context context) {

        // Kept in a field because search reads it later; each update call replaces the previous
        // context.
        this.context = context;

        if (!check()) {
            search();
        }

    }

    /**
     * @return 检查是否在当天已经更新了行情数据文件
     */
    private boolean check() {

        // A missing entry reads as an empty string, which does not equal the current date string.
        String date = (String) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), this.key, "");

        if (date.equals(DateTimeUtils.getCurrentDate())) {
            return true;
        }

        return false;
    }

    /**
     * 刷新接口
     */
    private void search() {

        HashMap<String, String> params = new HashMap<>();

        NetWorkUtils.getInstance().get(context, AppConstants.STOCK_DATE_UPDATE, params, new INetWorkCallback() {

            @Override
            public void onSuccess(String result) {

                try {

                    JSONObject jsonObject = new JSONObject(result);

                    // A missing or null error_code counts as a failure, and only an explicit 0
                    // marks the day as done. Only the date is stored here, not the response body.
                    if (!jsonObject.isNull("error_code") && JsonUtil.getInt(jsonObject,"error_code") == 0
                            ) {

                        String date = DateTimeUtils.getCurrentDate();
                        SharedPreferencesUtils.setParam(BaseApplication.getInstance(), key, date);

                    }

                } catch (Exception e) {

                    BizCollectMain.getInstance().getpControlApp().catchException(e, "StockDataUpdate-search");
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
