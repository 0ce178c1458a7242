package com.renrotix.app.util.actioncollection;

import android.content.Context;
import android.text.TextUtils;

import com.renrotix.app.base.AppConstants;

import java.util.Map;

/**
 * 统计管理器(工具类)
 */
public class ActionStatisticsManager {

    /**
     * @param context   context
     * @param eventName the key of the event
     */
    public static void actionStatistics(Context context, String eventName) {
        // Development builds record nothing.
        if (AppConstants.IS_DEVELOPMENT) {
            return;
        }
        // Null or empty event names are dropped before reaching either sink.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        YoumengStatistics.actionStatistics(context, eventName);
        AppStatistics.pageCollectStatistics(eventName);
    }

    /**
     * @param context   context
     * @param eventName the key of the event
     * @param map       a Map to contain some properties of the event, as well as the
     *                  properties' values
     */
    public static void actionStatistics(Context context, String eventName, Map<String, String> map) {
        if (AppConstants.IS_DEVELOPMENT) {
            return;
        }
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        YoumengStatistics.actionStatistics(context, eventName, map);
        // The map goes only to the first sink. AppStatistics receives just the event name, the
        // same as in the overload without a map.
        AppStatistics.pageCollectStatistics(eventName);
    }
}
