/*
 * Builds one JSON record per tracked page or collect event and passes its text to
 * ActionCollectJsonFile.writeJson. The three public methods fill the same top-level fields plus a
 * nested more object, whose type is EventCollect, PageCollectBegin or PageCollectEnd. They differ
 * only in which of id, refer and startTime the caller supplies. getNum gives each record a
 * sequence number kept in the num field of the BaseApplication instance, so all three methods
 * share one count.
 */
package com.renrotix.app.util.actioncollection;

import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.DateTimeUtils;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import org.json.JSONObject;

public class AppStatistics {

    /**
     * Written as a number, not a string, into every record.
     */
    private static int clientId = 1047;
    private static String currentTime;

    /**
     * 记录一次收集事件，写入本地打点文件
     * @param key 事件key
     */
    public static void pageCollectStatistics(String key) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("ctime", DateTimeUtils.getCurrentDateCompareWZST());
            jo.put("clientId", clientId);
            jo.put("key", key);
            jo.put("id", "");
            jo.put("effect1", "");
            jo.put("effect2", "");
            jo.put("uid",AppTools.USER_ID);
            jo.put("did",AppTools.DID);
            JSONObject joMore = new JSONObject();
            joMore.put("type", "EventCollect");
            joMore.put("sessionId",BaseApplication.getInstance().sessionId);
            joMore.put("num",getNum());
            joMore.put("startTime","");
            joMore.put("refer", "");
            jo.put("more", joMore);
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "pageCollectStatistics");
        }
        // The write sits outside the try. After a failed put, the record is still written with
        // only the fields added before the failure, and more, added last, is lost first.
        new ActionCollectJsonFile().writeJson(jo.toString());
    }

    /**
     * Takes the page id and refer from the caller and leaves startTime empty. pageEndStatistics
     * mirrors this, taking startTime and leaving refer empty.
     */
    public static void pageStartStatistics(String key, String id, String refer) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("ctime", DateTimeUtils.getCurrentDateCompareWZST());
            jo.put("clientId", clientId);
            jo.put("key", key);
            jo.put("id", id);
            jo.put("effect1", "");
            jo.put("effect2", "");
            jo.put("uid",AppTools.USER_ID);
            jo.put("did",AppTools.DID);
            JSONObject joMore = new JSONObject();
            joMore.put("type", "PageCollectBegin");
            joMore.put("sessionId",BaseApplication.getInstance().sessionId);
            joMore.put("num",getNum());
            joMore.put("startTime","");
            joMore.put("refer", refer);
            jo.put("more", joMore);
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "pageStartStatistics");
        }
        new ActionCollectJsonFile().writeJson(jo.toString());
    }
    public static void pageEndStatistics(String key, String id, String startTime) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("ctime", DateTimeUtils.getCurrentDateCompareWZST());
            jo.put("clientId", clientId);
            jo.put("key", key);
            jo.put("id", id);
            jo.put("effect1", "");
            jo.put("effect2", "");
            jo.put("uid", AppTools.USER_ID);
            jo.put("did", AppTools.DID);
            JSONObject joMore = new JSONObject();
            joMore.put("type", "PageCollectEnd");
            joMore.put("sessionId",BaseApplication.getInstance().sessionId);
            joMore.put("num",getNum());
            joMore.put("startTime",startTime);
            joMore.put("refer","");
            jo.put("more", joMore);
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "pageEndStatistics");
        }
        new ActionCollectJsonFile().writeJson(jo.toString());
    }

    /**
     * Increments the shared counter and returns the new value: 0 becomes 1. A negative num is
     * reset to 0 and 0 is returned, so records after a reset get 0, 1, 2.
     */
    private static int getNum(){
        if(BaseApplication.getInstance().num >= 0){
            BaseApplication.getInstance().num ++;
        }else{
            BaseApplication.getInstance().num = 0;
        }
        return BaseApplication.getInstance().num;
    }
}
