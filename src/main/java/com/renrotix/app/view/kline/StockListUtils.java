/*
 * Holds one app-wide stock list and its title in static fields, so every caller sees the same
 * list. setStockList replaces the whole list. addStock and deleteStock only change it while the
 * title equals TYPE_OPTION. indexOfStock matches entries by stock code.
 */
package com.renrotix.app.view.kline;

import com.renrotix.app.entity.StockInfo;

import java.util.ArrayList;
import java.util.List;

public class StockListUtils {
	public static String		TYPE_OPTION			= "自选股";
	private static String		listTitle			= "";
	private static List<StockInfo>	currentStockInfoList	= new ArrayList<StockInfo>();

	/**
	 * Each row must hold the name at [0] and the code at [1], and the code is used as both inner
	 * code and stock code. A null or empty array leaves the list empty and the title blank.
	 */
	public static void setStockList(String title, String[][] array) {
		listTitle = "";
		currentStockInfoList.clear();
		if (array == null || array.length == 0)
			return;
		listTitle = title;
		for (int i = 0; i < array.length; i++) {
			StockInfo stockInfo = new StockInfo();
			stockInfo.setStockName(array[i][0]);
			stockInfo.setInnerCode(array[i][1]);
			stockInfo.setStockCode(array[i][1]);
			currentStockInfoList.add(stockInfo);
		}
	}

	/**
	 * Returns the shared list itself, so changes the caller makes affect every other reader.
	 */
	public static List<StockInfo> getStockList() {
		return currentStockInfoList;
	}

	public static String getStockListTitle() {
		if (listTitle != null && listTitle.length() > 0)
			return listTitle;
		return "股票列表";
	}

	/**
	 * Ignores codes already in the list, so a code is added at most once through this method.
	 */
	public static void addStock(String stockName, String stockCode) {
		if (!listTitle.equals(TYPE_OPTION)) {
			return;
		}
		if (indexOfStock(stockCode) == -1) {
			StockInfo stockInfo = new StockInfo();
			stockInfo.setStockName(stockName);
			stockInfo.setInnerCode(stockCode);
			stockInfo.setStockCode(stockCode);
			currentStockInfoList.add(stockInfo);
		}
	}

	public static void deleteStock(String stockCode) {
		if (!listTitle.equals(TYPE_OPTION)) {
			return;
		}
		int index = indexOfStock(stockCode);
		if (index != -1) {
			currentStockInfoList.remove(index);
		}
	}

	/**
	 * Scans the whole list without stopping early, so it returns the last match. For example, a
	 * code found at 1 and 4 gives 4. It returns -1 when the code is absent.
	 */
	public static int indexOfStock(String stockCode) {
		int index = -1;
		for (int i = 0; i < currentStockInfoList.size(); i++) {
			if (currentStockInfoList.get(i).getStockCode().equals(stockCode)) {
				index = i;
			}
		}

		return index;
	}
}
