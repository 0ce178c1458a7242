/*
 * Saves general information as common.txt under the given store folder through the shared file
 * helper, but only when the folder name and the text are both non-empty.
 */
package com.evlalio.performance.DataManager.store;

import android.content.Context;

import com.evlalio.performance.DataManager.file.FileUtils;

public class CommonAnalysisStore {
    private static CommonAnalysisStore commonAnalysisStore;

    public static CommonAnalysisStore getInstance() {
        if (commonAnalysisStore == null) {
            synchronized (CommonAnalysisStore.class) {
                if (commonAnalysisStore == null) {
                    commonAnalysisStore = new CommonAnalysisStore();
                }
            }
        }
        return commonAnalysisStore;
    }


    /**
     * 通用信息存储
     *
     * @param rootPathName 存储目录的名称
     * @param result       通用信息内容
     */
    public void store(Context context, String rootPathName, String result) {
        // Null or empty input returns early, so nothing is queued for writing and no folder is
        // created.
        if (rootPathName == null || rootPathName.length() == 0) {
            return;
        }
        if (result == null || result.length() == 0) {
            return;
        }
        // Overwrites, so only the latest result is kept.
        FileUtils.getInstance().writeFile(context, rootPathName, "common.txt", result, false);
    }

}
