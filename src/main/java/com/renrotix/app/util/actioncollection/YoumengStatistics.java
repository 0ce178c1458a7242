package com.renrotix.app.util.actioncollection;

import android.content.Context;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.enums.PageStatisticsState;

import java.util.Map;

/**
 * Every method returns at once when AppConstants.IS_DEVELOPMENT is true, before it uses any
 * argument.
 */
public class YoumengStatistics {

	/**
	 * 行为统计
	 *
	 * @param context
	 * @param actionName
	 */
	public static void actionStatistics(final Context context, final String actionName) {
		if (AppConstants.IS_DEVELOPMENT) {
			return;
		}
	}

	/**
	 * 具体事件的获取统计
	 *
	 * @param context
	 * @param actionName
	 * @param map
	 */
	public static void actionStatistics(final Context context, final String actionName, final Map<String, String> map) {
		if (AppConstants.IS_DEVELOPMENT) {
			return;
		}
	}

	/**
	 * 具体事件的获取统计
	 *
	 * @param context
	 * @param actionName
	 * @param map
	 * @param actionTime
	 */
	public static void actionStatistics(final Context context, final String actionName, final Map<String, String> map, final int actionTime) {
		if (AppConstants.IS_DEVELOPMENT) {
			return;
		}
	}

	/**
	 * Activity界面统计
	 *
	 * @param context
	 * @param pageName
	 * @param pageState
	 */
	public static void activityStatistics(final Context context, final String pageName, final PageStatisticsState pageState) {
		if (AppConstants.IS_DEVELOPMENT) {
			return;
		}
		// pageState is tested with PageStart.equals, so a null pageState takes the else branch and
		// does not throw.
		if (PageStatisticsState.PageStart.equals(pageState)) {
		} else {
		}
	}

	/**
	 * Fragment界面统计
	 *
	 * @param pageName
	 * @param pageState
	 */
	public static void fragmentStatistics(final String pageName, final PageStatisticsState pageState) {
		if (AppConstants.IS_DEVELOPMENT) {
			return;
		}
		if (PageStatisticsState.PageStart.equals(pageState)) {
		} else {
		}
	}

}
