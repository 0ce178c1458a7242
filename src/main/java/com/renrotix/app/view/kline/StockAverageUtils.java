/*
 * Fills indicator arrays from a list of K-line entries: moving averages of close price or volume,
 * Bollinger bands, and KDJ and MACD values copied from each entry. The caller allocates each
 * output array, and it must be at least as long as the list. Index i in every array matches list
 * index i, and -1 marks positions with no full window. Each public method catches any exception
 * and passes it to the app's error collector. When that happens, it stops filling partway without
 * rethrowing.
 */
package com.renrotix.app.view.kline;

import com.renrotix.app.entity.KLineInfo;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.List;

public class StockAverageUtils {

	/**
	 * Builds and returns its own array. The first `day` entries are set to -1, and each later
	 * entry is the mean close over the `day` entries ending at i.
	 */
	public static double[] calcAverageData(List<KLineInfo> jnData, int day) {
		double[] averageData = new double[jnData.size()];
		try {
			for (int i = 0; i < jnData.size(); i++) {
				if (i < day) {
					averageData[i] = -1;
				} else {
					averageData[i] = getAverage(jnData.subList(i - day + 1, i + 1));
				}
			}
		} catch (Exception e) {
			BizCollectMain.getInstance().getpControlApp().catchException(e, "StockAverageUtils-calcAverageData");
		}
		return averageData;
	}

	/**
	 * Fills up to ten moving-average arrays in one pass over the list. Each array gets its own
	 * window length.
	 */
	public static void calcAverageData(List<KLineInfo> jnData, double[] averageData1, int day1, double[] averageData2, int day2,
			double[] averageData3, int day3, double[] averageData4, int day4, double[] averageData5, int day5, double[] averageData6,
			int day6, double[] averageData7, int day7, double[] averageData8, int day8, double[] averageData9, int day9,
			double[] averageData10, int day10) {
		try {
			for (int i = 0; i < jnData.size(); i++) {
				setAverageData(jnData, averageData1, day1, i);
				setAverageData(jnData, averageData2, day2, i);
				setAverageData(jnData, averageData3, day3, i);
				setAverageData(jnData, averageData4, day4, i);
				setAverageData(jnData, averageData5, day5, i);
				setAverageData(jnData, averageData6, day6, i);
				setAverageData(jnData, averageData7, day7, i);
				setAverageData(jnData, averageData8, day8, i);
				setAverageData(jnData, averageData9, day9, i);
				setAverageData(jnData, averageData10, day10, i);
			}
		} catch (Exception e) {
			BizCollectMain.getInstance().getpControlApp().catchException(e, "StockAverageUtils-calcAverageData");
		}
	}

	/**
	 * With day 5, indexes 0 to 3 get -1 and index 4 gets the mean close of entries 0 to 4. From
	 * there the window slides one entry per index.
	 */
	private static void setAverageData(List<KLineInfo> jnData, double[] averageData, int day, int i) {
		if (i < day - 1) {
			averageData[i] = -1;
		} else {
			averageData[i] = getAverage(jnData.subList(i - day + 1, i + 1));
		}
	}

	private static double getAverage(List<KLineInfo> jnData) {
		double sum = 0.0;
		for (int i = 0; i < jnData.size(); i++) {
			sum = sum + jnData.get(i).getClosePrice();
		}
		return sum / jnData.size();
	}

	/**
	 * Used for the volume panel's 5- and 10-period lines. It works like the close-price version,
	 * but averages volume.
	 */
	public static void calcAverageTurnoverVol(List<KLineInfo> jnData, double[] averageData1, int day1, double[] averageData2, int day2) {
		try {
			for (int i = 0; i < jnData.size(); i++) {
				setAverageTurnoverVol(jnData, averageData1, day1, i);
				setAverageTurnoverVol(jnData, averageData2, day2, i);
			}
		} catch (Exception e) {
			BizCollectMain.getInstance().getpControlApp().catchException(e, "StockAverageUtils-calcAverageTurnoverVol");
		}
	}

	private static void setAverageTurnoverVol(List<KLineInfo> jnData, double[] averageData, int day, int i) {
		if (i < day - 1) {
			averageData[i] = -1;
		} else {
			averageData[i] = getTurnoverVolAverage(jnData.subList(i - day + 1, i + 1));
		}
	}

	private static double getTurnoverVolAverage(List<KLineInfo> jnData) {
		double sum = 0.0;
		for (int i = 0; i < jnData.size(); i++) {
			sum = sum + jnData.get(i).getTurnoverVol();
		}
		return sum / jnData.size();
	}

	/**
	 * The middle band is the n-period mean close. The outer bands add and subtract k times the
	 * standard deviation over the same window. With closes 9, 10, 11, n 3 and k 2, the middle band
	 * is 10. The deviation is √(2/3) ≈ 0.816, so the bands are about 11.63 and 8.37.
	 */
	public static void calcBollPath(List<KLineInfo> jnData, double[] bollUpPath, double[] bollDownPath, double[] bollMidPath, int n,
			int k) {
		try {
			for (int i = 0; i < jnData.size(); i++) {
				if (i < n - 1) {
					bollUpPath[i] = -1;					//并不是真正会显示的值
					bollDownPath[i] = -1;					//并不是真正会显示的值
					bollMidPath[i] = -1;					//并不是真正会显示的值
				} else {
					double MA = calcBollMA(jnData.subList(i - n + 1, i + 1));			//指标的中轨线
					double MD = calcBollMD(jnData.subList(i - n + 1, i + 1), MA);		//n日内的标准差
					bollMidPath[i] = MA;
					bollUpPath[i] = bollMidPath[i] + k * MD;						//指标的上轨线
					bollDownPath[i] = bollMidPath[i] - k * MD;						//指标的下轨线
				}
			}
		} catch (Exception e) {
			BizCollectMain.getInstance().getpControlApp().catchException(e, "StockAverageUtils-calcBollPath");
		}
	}

	private static double calcBollMA(List<KLineInfo> jnData) {
		double sum = 0.0;
		for (int i = 0; i < jnData.size(); i++) {
			sum = sum + jnData.get(i).getClosePrice();
		}
		return sum / jnData.size();
	}

	/**
	 * Divides by the window size rather than size − 1, which gives the population standard
	 * deviation.
	 */
	private static double calcBollMD(List<KLineInfo> jnData, double average) {
		double sum = 0.0;
		for (int i = 0; i < jnData.size(); i++) {
			sum = sum + Math.pow((jnData.get(i).getClosePrice() - average), 2);
		}
		return Math.sqrt(sum / jnData.size());
	}

	/**
	 * Copies the KDJ values already stored on each entry. Nothing is computed here.
	 */
	public static void calcKdjData(List<KLineInfo> jnData, double[] kData, double[] dData, double[] jData, int nValue, int mValue1,
			int mValue2) {
		try {
			for (int i = 0; i < jnData.size(); i++) {
				kData[i] = jnData.get(i).getKdjK();
				dData[i] = jnData.get(i).getKdjD();
				jData[i] = jnData.get(i).getKdjJ();
			}
		} catch (Exception e) {
			BizCollectMain.getInstance().getpControlApp().catchException(e, "StockAverageUtils-calcKdjData");
		}
	}

	/**
	 * Copies the MACD, DIF and DEA values already stored on each entry.
	 */
	public static void calcMacdData(List<KLineInfo> jnData, double[] macdValueData, double[] difValueData, double[] deaValueData,
			int shortValue, int longValue, int mValue) {

		try {
			for (int i = 0; i < jnData.size(); i++) {
				macdValueData[i] = jnData.get(i).getMacdMacd();
				difValueData[i] = jnData.get(i).getMacdDif();
				deaValueData[i] = jnData.get(i).getMacdDea();
			}
		} catch (Exception e) {
			BizCollectMain.getInstance().getpControlApp().catchException(e, "StockAverageUtils-calcMacdData");
		}

	}

}
