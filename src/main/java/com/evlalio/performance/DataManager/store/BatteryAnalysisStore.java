/*
 * Saves a battery report for a given store folder by passing it to the shared file helper, which
 * writes it off the caller's thread.
 */
package com.evlalio.performance.DataManager.store;

import android.content.Context;

import com.evlalio.performance.DataManager.file.FileUtils;

public class BatteryAnalysisStore {
    private Context context;
    private static BatteryAnalysisStore batteryAnalysisStore;

    public static BatteryAnalysisStore getInstance() {
        if (batteryAnalysisStore == null) {
            synchronized (BatteryAnalysisStore.class) {
                if (batteryAnalysisStore == null) {
                    batteryAnalysisStore = new BatteryAnalysisStore();
                }
            }
        }
        return batteryAnalysisStore;
    }

    /**
     * 电池内容
     *
     * @param rootPathName 存储目录的名称
     * @param result       电池内容
     */
    public void store(Context context, String rootPathName, String result) {
        // Append is false, so each call replaces battery.txt with this result as its only line.
        FileUtils.getInstance().writeFile(context, rootPathName, "battery.txt", result, false);
    }

}
