/*
 * Lazily created singleton that forwards one finished network request (URL, start and end time,
 * result code) to PageAnalysisStore.
 */
package com.evlalio.performance.AppPerformance.network;

import android.util.Log;

import com.evlalio.performance.DataManager.store.PageAnalysisStore;

public class NetworkUtils {

    public static NetworkUtils networkUtils;

    public static NetworkUtils getInstance() {
        if (null == networkUtils) {
            synchronized (NetworkUtils.class) {
                if (null == networkUtils) {
                    networkUtils = new NetworkUtils();
                }
            }
        }
        return networkUtils;
    }

    /**
     * Any exception from the store is printed and swallowed here, so it does not propagate into
     * the caller's request handling.
     */
    public void statNetwork(String url, Long startTime, Long endDate, int code) {
        try {

            Log.i("PerformanceStat", "@@ Sampler 记录网络");

            PageAnalysisStore.getInstance().storePageNetwork(url, startTime, endDate, code);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
