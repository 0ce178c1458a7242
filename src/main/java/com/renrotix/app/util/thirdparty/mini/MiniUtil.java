package com.renrotix.app.util.thirdparty.mini;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.partern.wxapi.WeiXinManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

/**
 * Opens a WeChat mini program through the app's WeChat API.
 */
public class MiniUtil {
    private static MiniUtil mMiniUtil;

    private MiniUtil() {
    }

    public static MiniUtil getInstance() {
        synchronized (MiniUtil.class) {
            if (mMiniUtil == null) {
                mMiniUtil = new MiniUtil();
            }
        }
        return mMiniUtil;
    }

    /**
     * Opens path ("" for its start page) in the mini program miniAppId (its original id); the
     * preview version in development mode, else the release. False when WeChat can't be asked.
     */
    public boolean openMiniProgram(String miniAppId, String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniAppId;
        req.path = path == null ? "" : path;
        req.miniprogramType = AppConstants.IS_DEVELOPMENT
                ? WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW
                : WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        return WeiXinManager.getInstance().getWXApi().sendReq(req);
    }
}
