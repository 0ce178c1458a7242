/*
 * Service layer for the BBS module. It sends GET requests through NetWorkUtils using the
 * application context, and keeps one cached list response as a string in SharedPreferences.
 * Callbacks are handed straight to NetWorkUtils, so results are delivered however that utility
 * delivers them.
 */
package com.renrotix.app.mod.biz.bbs.serv;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.bbs.BizBBSMain;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.quaromex.WzFramwork.base.api.ServApi;

import java.util.HashMap;
import java.util.Map;

public class BizBBSServApi extends ServApi {
    private static BizBBSServApi mBizBBSServApi;

    protected BizBBSServApi(BizBBSMain bizBBSMain) {
        super(bizBBSMain);
    }

    /**
     * As with the control singleton, the argument matters only on the first call.
     */
    public static BizBBSServApi getInstance(BizBBSMain bizBBSMain) {
        synchronized (BizBBSServApi.class) {
            if (mBizBBSServApi == null) {
                mBizBBSServApi = new BizBBSServApi(bizBBSMain);
            }
        }

        return mBizBBSServApi;
    }


    public void born() {
        super.born();
    }

    public void reqDisSignTime(INetWorkCallback callback) {
        // This request is sent with an empty parameter map.
        HashMap<String, String> hashMap = new HashMap<>();
        NetWorkUtils.getInstance().get(BaseApplication.getInstance(), AppConstants.BBS_DISCUZ_DSUSIGN_URL, hashMap, callback);
    }

    /**
     * All four arguments are sent as string parameters; for example col "all", sort "dateline",
     * start 0 and pageNum 10 become col=all, start=0, pageNum=10 and sort=dateline.
     */
    public void reqListData(String col, String sort, int start, int pageNum, INetWorkCallback netWorkCallback) {
        Map<String, String> param = new HashMap<>();
        param.put("col", col);
        param.put("start", String.valueOf(start));
        param.put("pageNum", String.valueOf(pageNum));
        param.put("sort", sort);
        NetWorkUtils.getInstance().get(BaseApplication.getInstance(), AppConstants.BBS_PORTAL_LIST_URL, param, netWorkCallback);
    }

    /**
     * Reads the cache under the key "BizBBSListData" and returns the default "" when nothing is
     * stored; the cast assumes the stored value is a String.
     */
    public String getListDataFromDb() {
        return (String) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), "BizBBSListData", "");
    }

    /**
     * Overwrites the single cached entry, so only one list response is kept at a time.
     */
    public void setListDataToDb(String jsonStr) {
        SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "BizBBSListData", jsonStr);
    }
}
