/*
 * Records a battery snapshot as a JSON string for the current session. statBattery must be called
 * first, as Performance does at startup, because selectBattery reads the context and session id
 * that it stores.
 */
package com.evlalio.performance.AppPerformance.battery;

import android.content.Context;
import android.util.Log;

import com.evlalio.performance.DataManager.store.BatteryAnalysisStore;

import org.json.JSONObject;

public class BatteryUtils {
    public static BatteryUtils batteryUtils;
    private Context context;
    private String sessionId;

    public static BatteryUtils getInstance() {
        if (batteryUtils == null) {
            synchronized (BatteryUtils.class) {
                if (batteryUtils == null) {
                    batteryUtils = new BatteryUtils();
                }
            }
        }
        return batteryUtils;
    }


    public void statBattery(Context context, String sessionId) {
        this.context = context;
        this.sessionId = sessionId;
    }

    /**
     * Builds one object with the keys startBattery, endBattery, appStartTime and appEndTime and
     * hands its text to BatteryAnalysisStore. Any exception from building or storing it is
     * printed, and that record is dropped.
     */
    public void selectBattery(int startBattery, int endBattery, String appStartTime, String appEndTime) {
        try {
            JSONObject object = new JSONObject();
            object.put("startBattery", startBattery);
            object.put("endBattery", endBattery);
            object.put("appStartTime", appStartTime);
            object.put("appEndTime", appEndTime);
            BatteryAnalysisStore.getInstance().store(context, sessionId, object.toString());
            Log.i("PerformanceStat", "@@ Sampler 记录电量  " + startBattery + " -- " + endBattery);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
