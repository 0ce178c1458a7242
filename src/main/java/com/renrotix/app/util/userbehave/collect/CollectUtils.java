/*
 * Builds one JSON behaviour record per call and appends it to the local upload file. collect fills
 * a top-level object (time, key, ids, duration), a content object (app, page, tag) and a more
 * object (session, sequence number, start time, referrer, type, optional data). It passes the text
 * to a single lazily created WriteUploadUtils, which may start an upload. The sequence number is a
 * counter kept on the application object, so it continues across every record.
 */
package com.renrotix.app.util.userbehave.collect;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.DateTimeUtils;
import com.renrotix.app.util.userbehave.ActionConstants;
import com.renrotix.app.util.userbehave.utils.CommonUtils;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

/**
 * 数据采集方法
 */

public class CollectUtils implements ICollect {

    private static CollectUtils mInstance;
    WriteUploadUtils writeUploadUtils;

    public static CollectUtils getInstance() {
        if (mInstance == null) {
            synchronized (CollectUtils.class) {
                if (mInstance == null) {
                    mInstance = new CollectUtils();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void collect(Boolean isBegin, String page, String event, String id, String stime,
                        String refer, String operateType, String... data) {
        JSONObject collectJson = new JSONObject();
        // Any exception stops the filling at that point. The catch reports it, and the partly
        // filled object is still logged and written below.
        try {
            collectJson.put("ctime", DateTimeUtils.getCurrentDateCompareWZST());
            collectJson.put("clientId", ActionConstants.CLIENTID);

            StringBuilder sb = new StringBuilder(ActionConstants.APP);
            if (!TextUtils.isEmpty(page)) {
                sb.append("@").append(page);
            }
            if (!TextUtils.isEmpty(event)) {
                sb.append("@").append(event);
            } else {
                sb.append("@").append(operateType);
            }
            // isBegin picks the key prefix: B@ for page and click records, C@ for API callbacks.
            // For example, page home with an empty event and type PageCollectEnd gives
            // B@APP@home@PageCollectEnd.
            if (isBegin) {
                collectJson.put("key", "B@" + sb.toString());
            } else {
                collectJson.put("key", "C@" + sb.toString());
            }
            collectJson.put("id", id);
            // A duration is computed only when a start time is given, as on page end; other
            // records get an empty string.
            collectJson.put("effect1", !TextUtils.isEmpty(stime) ? CommonUtils.getInstance().getTimeDifference(stime, DateTimeUtils.getCurrentDateCompareWZST()) : ""); //持续时间
            collectJson.put("effect2", "");
            collectJson.put("uid", Integer.valueOf(AppTools.USER_ID));
            collectJson.put("did", AppTools.DID);
            //content
            JSONObject contentJson = new JSONObject();
            contentJson.put("app", ActionConstants.APP);
            contentJson.put("page", page);
            contentJson.put("tag", event);

            collectJson.put("content", contentJson);
            //more
            JSONObject moreJson = new JSONObject();
            moreJson.put("sessionId", BaseApplication.getInstance().sessionId);
            moreJson.put("num", getNum());
            moreJson.put("startTime", stime);
            moreJson.put("refer", refer);
            moreJson.put("type", operateType);
            moreJson.put("performance", "");
            // Only the first extra value is kept. With no extra values, the data key is left out
            // entirely.
            if (data != null && data.length > 0) {
                moreJson.put("data", data[0]);
            }

            collectJson.put("more", moreJson);
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "CollectUtils-collect");
        }
        Log.i("行为采集",collectJson.toString());
        // One writer is reused for all records, so its upload handler is created only once.
        if (writeUploadUtils == null) {
            writeUploadUtils = new WriteUploadUtils();
        }
        writeUploadUtils.writeJson(collectJson.toString());
    }

    //计数器自增，会因并发导致数据错误
    private int getNum() {
        if (BaseApplication.getInstance().behaveNum >= 0) {
            BaseApplication.getInstance().behaveNum = BaseApplication.getInstance().behaveNum + 1;
        } else {
            BaseApplication.getInstance().behaveNum = 0;
        }
        return BaseApplication.getInstance().behaveNum;
    }

}
