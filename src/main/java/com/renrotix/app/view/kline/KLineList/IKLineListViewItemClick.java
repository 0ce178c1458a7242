/*
 * Reports a tapped stock row by its name and code.
 */
package com.renrotix.app.view.kline.KLineList;

public interface IKLineListViewItemClick {
    void onItemClick(String stockName,String stockCode);
}
