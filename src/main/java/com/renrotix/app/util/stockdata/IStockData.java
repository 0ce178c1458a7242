package com.renrotix.app.util.stockdata;

import android.content.Context;

/**
 * 行情
 */

public interface IStockData {

    /**
     *
     * @param activity
     *  activity
     * @param s
     *  关键字搜索
     * @param iStockDataParseListener
     *  result
     */
    void getStockInfo(Context activity, String s, IStockDataParseListener iStockDataParseListener);
}
