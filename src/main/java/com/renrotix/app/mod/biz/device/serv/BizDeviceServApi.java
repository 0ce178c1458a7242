package com.renrotix.app.mod.biz.device.serv;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.mod.biz.device.model.JLaunch;
import com.quaromex.WzFramwork.base.CommonRes;
import com.quaromex.WzFramwork.base.api.ServApi;
import com.quaromex.WzFramwork.base.interfaces.IResCallback;
import com.quaromex.WzFramwork.base.main.ModMain;
import com.quaromex.WzFramwork.mod.io.kvdb.IoKvdbMain;
import com.quaromex.WzFramwork.mod.net.http.NetHttpMain;

import java.util.HashMap;
import java.util.Map;

/**
 * Service part of BizDeviceMain: the client-launch request and the last launch answer kept in the
 * kv store.
 */
public class BizDeviceServApi extends ServApi {
    /** Path of the client-launch request on the API host. */
    public static final String CLIENT_LAUNCH_PATH = "/client/launch/";
    /** Key of the last launch answer in the kv store. */
    private static final String KEY_CUR_LAUNCH = "BizDeviceServApi:curLaunch";

    private static BizDeviceServApi instance;

    protected BizDeviceServApi(ModMain master) {
        super(master);
    }

    /**
     * Only the first call's master is used.
     */
    public static BizDeviceServApi getInstance(ModMain master) {
        synchronized (BizDeviceServApi.class) {
            if (instance == null) {
                instance = new BizDeviceServApi(master);
            }
        }
        return instance;
    }

    /**
     * Tells the server about this client (push channel and id, screen, device) and gets its
     * device id, ip and server time back.
     */
    public void reqClientLaunch(String pushType, String pushId, int scrW, int scrH, String deviceId,
                                String model, IResCallback<JLaunch> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("pushType", pushType == null ? "" : pushType);
        params.put("pushId", pushId == null ? "" : pushId);
        params.put("scrW", String.valueOf(scrW));
        params.put("scrH", String.valueOf(scrH));
        params.put("deviceId", deviceId == null ? "" : deviceId);
        params.put("model", model == null ? "" : model);
        NetHttpMain.getInstance().getServApi().reqGetRes(JLaunch.class, null,
                AppConstants.get_HOST_URL() + CLIENT_LAUNCH_PATH, params, callback);
    }

    /**
     * The launch answer saved by the last setCurLaunchToDb; not ok when none is kept.
     */
    public CommonRes<JLaunch> getCurLaunchFromDb() {
        try {
            JLaunch launch = IoKvdbMain.getInstance().getObject(KEY_CUR_LAUNCH, JLaunch.class);
            if (launch != null) {
                return new CommonRes<>(true, 0, launch);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new CommonRes<>(false);
    }

    /**
     * Keeps the launch answer for the next start.
     */
    public CommonRes<JLaunch> setCurLaunchToDb(JLaunch launch) {
        try {
            IoKvdbMain.getInstance().put(KEY_CUR_LAUNCH, launch);
            return new CommonRes<>(true, 0, launch);
        } catch (Exception e) {
            e.printStackTrace();
            return new CommonRes<>(false);
        }
    }
}
