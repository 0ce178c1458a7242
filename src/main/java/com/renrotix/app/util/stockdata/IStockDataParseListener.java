/*
 * Holds the JSON field names used for quote records and the callback that receives a search result
 * as a string.
 */
package com.renrotix.app.util.stockdata;

/**
 * 行情数据 JSON 中使用的字段名及解析结果回调
 */

public interface IStockDataParseListener {

    String keyInnerCode = "inner_code";
    String keyStockCategory = "stock_category";
    String keyStockName = "stock_name";
    String keyChiSpelling = "chi_spelling";
    String keyList = "list";

    void OnResult(String result);

}
