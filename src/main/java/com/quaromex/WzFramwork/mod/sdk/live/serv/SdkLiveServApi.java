/*
 * Wraps three live-room HTTP endpoints: connect, operation and heartbeat. Each request method puts
 * its arguments into a string map and passes it, with a response class and a path, to the HTTP
 * module's reqGetResByWzApi, which reports to the caller's callback. One shared instance is kept,
 * built from the first SdkLiveMain given to getInstance.
 */
package com.quaromex.WzFramwork.mod.sdk.live.serv;

import com.quaromex.WzFramwork.base.JBase;
import com.quaromex.WzFramwork.base.api.ServApi;
import com.quaromex.WzFramwork.base.interfaces.IResCallback;
import com.quaromex.WzFramwork.mod.net.http.NetHttpMain;
import com.quaromex.WzFramwork.mod.sdk.live.SdkLiveMain;
import com.quaromex.WzFramwork.mod.sdk.live.model.JLiveInfo;

import java.util.HashMap;
import java.util.Map;

public class SdkLiveServApi extends ServApi {

    private static SdkLiveServApi mSdkLiveServApi = null;

    protected SdkLiveServApi(SdkLiveMain main) {
        super(main);
    }

    public static SdkLiveServApi getInstance(SdkLiveMain main) {

        // Locks on every call, not only the first; a later call with a different main still gets
        // the instance built from the first one.
        synchronized (SdkLiveServApi.class) {
            if(mSdkLiveServApi == null) {
                mSdkLiveServApi = new SdkLiveServApi(main);
            }
        }

        return mSdkLiveServApi;
    }

    /**
     * Serv层初使化方法
     */
    public void born() {
        super.born();
    }

    /**
     *  请求现场连接
     */
    public void reqLiveConnect(int lsId, int master, IResCallback<JLiveInfo> pIResCallback) {

        Map<String, String> params = new HashMap<>();
        // Numbers go out as decimal strings, so lsId 42 and master 1 become "42" and "1".
        params.put("lsId", String.valueOf(lsId));
        params.put("master", String.valueOf(master));
        // JLiveInfo.class sets the type the callback receives, while the operation and heartbeat
        // calls use JBase.
        NetHttpMain.getInstance().getServApi().reqGetResByWzApi(JLiveInfo.class, "/xshpai/live/connect/", params, pIResCallback);
    }

    /**
     *  请求现场操作
     */
    public void reqLiveOprate(int lsId, String oprate, IResCallback<JBase> pIResCallback) {

        Map<String, String> params = new HashMap<>();
        params.put("lsId", String.valueOf(lsId));
        params.put("oprate", oprate);
        NetHttpMain.getInstance().getServApi().reqGetResByWzApi(JBase.class, "/xshpai/live/oprate/", params, pIResCallback);
    }

    /**
     *  请求现场心跳
     */
    public void reqLiveHeart(String lsId, IResCallback<JBase> pIResCallback){

        Map<String, String> params = new HashMap<>();
        // Unlike the other two requests, lsId arrives here already as a string and is sent
        // unchanged.
        params.put("lsId", lsId);
        NetHttpMain.getInstance().getServApi().reqGetResByWzApi(JBase.class, "/xshpai/live/heart/", params, pIResCallback);
    }

}
