/*
 * Requests the discovery screen's data over the network and preloads an advertising slot when the
 * service starts. One shared instance is created lazily through getInstance. Each request method
 * first checks that the network is available; if it is not, the method returns without sending
 * anything. Results go only to the INetWorkCallback the caller passes in.
 */
package com.renrotix.app.mod.biz.find.serv;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.find.BizFindMain;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.quaromex.WzFramwork.base.api.ServApi;
import com.quaromex.WzFramwork.mod.biz.adv.BizAdvMain;

import java.util.HashMap;
import java.util.Map;

public class BizFindServApi extends ServApi  {
    private static BizFindServApi mBizFindServApi;
    private BizFindMain mMain;
    protected BizFindServApi(BizFindMain pMain){
        super(pMain);
        this.mMain = pMain;
    }

    /**
     * Creation happens under a class lock, so concurrent first calls still produce a single
     * instance. Later calls return that first instance and ignore their argument.
     */
    public static BizFindServApi getInstance(BizFindMain pMain){
        synchronized (BizFindServApi.class){
            if(mBizFindServApi == null){
                mBizFindServApi = new BizFindServApi(pMain);
            }
        }
        return mBizFindServApi;
    }

    @Override
    public void born() {
        super.born();
        // Preloading runs only after the base born step has finished.
        preLoadFocusData();
    }
    private void preLoadFocusData() {
        Map<Object, Object> paramsMap = new HashMap<>();
        // This flag travels to preLoadAdv inside the params map, alongside the two keys.
        paramsMap.put("isCacheToDb", true);
        // Each key is picked by AppTools.getKey from two candidates, and the same argument order
        // is used for the business key and the slot key.
        String bizKey = AppTools.getKey("/biz/wz/other/default/", "/biz/wz/www/discover/");
        String posKey = AppTools.getKey("audit.topSlider",
                "topSlider");
        BizAdvMain.getInstance().preLoadAdv(bizKey ,posKey,paramsMap);

    }

    /**
     * 请求个性栏目数据
     * @param pCb
     */
    public void getPersonalityData(INetWorkCallback pCb) {
        // When the network is unavailable, pCb is never invoked, so callers get neither a result
        // nor an error callback.
        if (NetWorkUtils.getInstance().isNetworkAvailable(BaseApplication.getInstance())) {
            NetWorkUtils.getInstance().get(BaseApplication.getInstance(), AppConstants.APPSYSTEM_DISCOVERY_LIST_URL, pCb);
        }
    }

    /**
     * 请求选择栏目数据
     * @param pid
     * @param pCb
     */
    public void getNoticeSelectDiscoveryData(String pid, INetWorkCallback pCb) {
        if (NetWorkUtils.getInstance().isNetworkAvailable(BaseApplication.getInstance())) {
            Map<String, String> paramsMap= new HashMap<>();
            paramsMap.put("pid", pid);
            // pn and pc are always sent as 1 and 5, so pid is the only value the caller controls.
            paramsMap.put("pn", String.valueOf(1));
            paramsMap.put("pc", String.valueOf(5));
            NetWorkUtils.getInstance().get(BaseApplication.getInstance(), AppConstants.NEWS_GET_LIST,paramsMap, pCb);
        }
    }

    /**
     * 请求发现页所有数据
     * @param pCb
     */
    public void getDiscoveryData(INetWorkCallback pCb) {
        if (NetWorkUtils.getInstance().isNetworkAvailable(BaseApplication.getInstance())) {
            NetWorkUtils.getInstance().get(BaseApplication.getInstance(), AppConstants.DISCOVERY_LIST_URL, pCb);
        }
    }
}
