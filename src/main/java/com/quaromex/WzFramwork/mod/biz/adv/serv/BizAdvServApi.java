package com.quaromex.WzFramwork.mod.biz.adv.serv;

import com.quaromex.WzFramwork.base.CommonRes;
import com.quaromex.WzFramwork.base.api.ServApi;
import com.quaromex.WzFramwork.base.interfaces.IResCallback;
import com.quaromex.WzFramwork.mod.biz.adv.BizAdvMain;
import com.quaromex.WzFramwork.mod.biz.adv.model.JAdvertplan;
import com.quaromex.WzFramwork.mod.io.kvdb.IoKvdbMain;
import com.quaromex.WzFramwork.mod.net.http.NetHttpMain;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Ad plans: fetched from the app's server by page key (the api path, e.g. "/biz/wz/www/wzapp-launch/")
 * and place ("posKey", e.g. "fullScreen"), kept in memory, and in the kv store when the caller asks
 * for isCacheToDb.
 */
public class BizAdvServApi extends ServApi {
    private static BizAdvServApi mBizAdvServApi;
    private BizAdvMain mMain;

    // page key + place -> last plan known in this process
    private final Map<String, JAdvertplan> mPlans = new HashMap<>();

    protected BizAdvServApi(BizAdvMain main) {
        super(main);
        mMain = main;
    }

    public static BizAdvServApi getInstance(BizAdvMain main) {
        synchronized (BizAdvServApi.class) {
            if (mBizAdvServApi == null) {
                mBizAdvServApi = new BizAdvServApi(main);
            }
        }
        return mBizAdvServApi;
    }

    @Override
    public void born() {
        super.born();
    }

    /**
     * Kv key of a plan: "BizAdvServApi:" + page key + "|" + place.
     */
    private String getKey(String bizKey, String posKey) {
        return "BizAdvServApi:" + bizKey + "|" + posKey;
    }

    /**
     * The plan known for this page and place: from memory, else (when fromDb) from the kv store.
     * Null when there is none.
     */
    public JAdvertplan getCachePlan(String bizKey, String posKey, boolean fromDb) {
        String key = getKey(bizKey, posKey);
        synchronized (mPlans) {
            JAdvertplan plan = mPlans.get(key);
            if (plan != null || !fromDb) {
                return plan;
            }
        }
        try {
            JAdvertplan plan = IoKvdbMain.getInstance().getObject(key, JAdvertplan.class);
            if (plan != null) {
                synchronized (mPlans) {
                    mPlans.put(key, plan);
                }
            }
            return plan;
        } catch (Exception e) {
            w("BizAdvServApi", "getCachePlan " + key + ": " + e.getMessage());
            return null;
        }
    }

    private void putCachePlan(String bizKey, String posKey, JAdvertplan plan, boolean toDb) {
        String key = getKey(bizKey, posKey);
        synchronized (mPlans) {
            mPlans.put(key, plan);
        }
        if (toDb) {
            try {
                IoKvdbMain.getInstance().put(key, plan);
            } catch (Exception e) {
                w("BizAdvServApi", "putCachePlan " + key + ": " + e.getMessage());
            }
        }
    }

    /**
     * Asks the server for the plan of this page and place. A reply with error_code 0 replaces the
     * cached plan (an empty plan too, so a withdrawn ad disappears); an error or a failed request
     * keeps the old one. The callback runs on the network thread; its resObj is the new plan.
     */
    public void loadPlan(final String bizKey, final String posKey, final boolean toDb,
                         final IResParseCallback<JAdvertplan> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("posKey", posKey);
        d("BizAdvServApi", "loadPlan " + bizKey + " " + posKey);
        NetHttpMain.getInstance().getServApi().reqGetResByWzApi(JAdvertplan.class, bizKey, params, new IResCallback<JAdvertplan>() {
            @Override
            public void onFinish(CommonRes<JAdvertplan> res) {
                CommonRes<JAdvertplan> out;
                if (res != null && res.isOk()) {
                    JAdvertplan plan = res.getResObj() != null ? res.getResObj() : new JAdvertplan();
                    putCachePlan(bizKey, posKey, plan, toDb);
                    out = new CommonRes<>(true, 0, plan);
                } else {
                    out = new CommonRes<>(false, res != null ? res.getErrorCode() : -1);
                }
                if (callback != null) {
                    callback.onFinish(out);
                }
            }

            @Override
            public void onFailure(IOException e) {
                w("BizAdvServApi", "loadPlan " + bizKey + " " + posKey + " failed: " + e);
                if (callback != null) {
                    callback.onFinish(new CommonRes<JAdvertplan>(false, -1));
                }
            }
        });
    }
}
