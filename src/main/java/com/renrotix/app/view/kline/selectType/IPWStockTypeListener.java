/*
 * Receives the chart type code and its label when the user picks a new interval.
 */
package com.renrotix.app.view.kline.selectType;

public interface IPWStockTypeListener{
    void onSelectStockType(int chartType,String stockType);
}
