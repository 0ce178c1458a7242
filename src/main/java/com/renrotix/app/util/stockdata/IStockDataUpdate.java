package com.renrotix.app.util.stockdata;

import android.content.Context;

/**
 * 更新行情
 */

public interface IStockDataUpdate {

    /**
     * @param context
     *  context
     */
    void update(Context context);

}
