package com.renrotix.app.util.member.network;

import android.content.Context;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 埋点网络请求
 */

public class BurialPointNetwork {
    private static BurialPointNetwork mBurialPointNetwork;

    public static BurialPointNetwork getInstance() {
        if (mBurialPointNetwork == null) {
            synchronized (BurialPointNetwork.class) {
                if (mBurialPointNetwork == null) {
                    mBurialPointNetwork = new BurialPointNetwork();
                }
            }
        }
        return mBurialPointNetwork;
    }

    public void ObtainGrassroots(final Context context,
                                 final int type, int objId, String url, String des,
                                 final INetworkCallback networkCallback) {
        if (!NetWorkUtils.getInstance().isNetworkAvailable(context)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("url", url);
        params.put("ubId", String.valueOf(type));
        params.put("des", des);
        if (objId != 0) {
            params.put("objId", String.valueOf(objId));
        }

        // H5网络请求方式
        NetWorkUtils.getInstance().get(context, AppConstants.USER_POWER_DAILY, params, new INetWorkCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                try {
                    JSONObject jsBase = new JSONObject(jsonStr);
                    final int error_code = JsonUtil.getInt(jsBase, "error_code");
                    if (error_code == 0) {
                        final int haveDone = JsonUtil.getInt(jsBase, "haveDone");
                        if (haveDone == 0) {
                            if (networkCallback != null) {
                                networkCallback.onSuccess(jsonStr, haveDone, "", 0);
                                return;
                            }
                        } else if (haveDone == 1) { // 今天已经获得长草路
                            if (networkCallback != null) {
                                networkCallback.onSuccess(jsonStr, haveDone, "", 0);
                                return;
                            }
                        } else if (haveDone == 2) { // 刚获得长草路
                            String exp = JsonUtil.getString(jsBase, "exp");
                            int seed = JsonUtil.getInt(jsBase, "seed");
                            if (networkCallback != null) {
                                networkCallback.onSuccess(jsonStr, haveDone, exp, seed);
                                return;
                            }
                        }
                    } else {
                        BaseApplication.errorPromptUtil.showPrompt(AppConstants.USER_POWER_DAILY, error_code);
                    }
                    if (networkCallback != null)
                        networkCallback.onSuccess(jsonStr, -1, "", 0);

                } catch (Exception e) {
                    if (networkCallback != null)
                        networkCallback.onException();
                    BizCollectMain.getInstance().getpControlApp().catchException(e, AppConstants.USER_POWER_DAILY);
                }
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                if (networkCallback != null)
                    networkCallback.onException();
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onFinished() {
                if (networkCallback != null)
                    networkCallback.onFinished();
            }
        });
    }
}
