/*
 * Drives the home module at run time. born() reads the stored privacy-policy flag, sets up the UI
 * data loader and the message tip helper, makes sure the share image exists on storage and starts
 * a stock data update once. reqHomeData() then sends the home-screen requests through that loader,
 * and message registration is handed to the tip helper. Each phase() call rereads the policy flag,
 * so isShowPrivacyPolicy() reflects the latest stored value.
 */
package com.renrotix.app.mod.biz.home.control;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.mod.biz.home.BizHomeMain;
import com.renrotix.app.mod.biz.home.model.HomeInfo;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.bitmap.SaveBitmap;
import com.renrotix.app.util.messages.MessageTip;
import com.renrotix.app.util.stockdata.StockDataUpdate;
import com.renrotix.app.util.uidata.UIDataLoad;
import com.quaromex.WzFramwork.base.EAppPhase;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

/**
 * 模块控制
 */
public class BizHomeControlApp extends ControlApp {
    private static BizHomeControlApp mBizHomeControlApp;
    private BizHomeMain mMain;

    private UIDataLoad mUIDataLoad;
    private MessageTip messageTip;

    /**
     * Cached copy of the sp_show_policy preference, which is false when it has never been stored.
     */
    private boolean isShow;

    protected BizHomeControlApp(BizHomeMain main) {
        super(main);
        mMain = main;
    }


    public static BizHomeControlApp getInstance(BizHomeMain main) {
        synchronized (BizHomeControlApp.class) {
            if (mBizHomeControlApp == null) {
                mBizHomeControlApp = new BizHomeControlApp(main);
            }
        }
        return mBizHomeControlApp;
    }

    @Override
    public void born() {
        super.born();

        isShow = (Boolean) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), "sp_show_policy", false);
        mUIDataLoad = new UIDataLoad(BaseApplication.getInstance());

        messageTip = MessageTip.getInstance();

        saveQQShareBitmap();
        // Guards the stock update so that a repeated born() on this same instance does not start
        // it again.
        if (!isUpdateStockData) {
            isUpdateStockData = true;
            StockDataUpdate.getInstance().update(BaseApplication.getInstance());
        }
    }

    private boolean isUpdateStockData = false;

    /**
     * Must run after born(), since it uses the loader created there.
     */
    public void reqHomeData() {
        //请求首页
        mUIDataLoad.getTabbarData();

        //请求更新资源版本
        BaseApplication.getInstance().resUpdateManager.registerLoadResVersion();

        mUIDataLoad.getUserInfo(null);

        mUIDataLoad.getSplashAdInfo();

        UserInfo user = AppTools.getCurrUser();
        // The token request and the reset of the delay counter happen only for a logged-in user
        // with a positive uid.
        if (user != null && user.getUid() > 0) {
            mUIDataLoad.getMqttToken();
            BaseApplication.getInstance();
            BaseApplication.mPostDelayedCount = 0;
        }
    }


    /**
     * Reads the current unread count, then starts message checking for the given context;
     * unRegisterMessageBroadcast stops the checking.
     */
    public void registerMessageBroadcast(Context activity) {
        messageTip.getMessageTipNum(activity);
        messageTip.checkMessage(activity);
    }

    public void unRegisterMessageBroadcast(Context activity) {
        messageTip.unCheckMessage(activity);
    }

    public HomeInfo getHomeInfo() {
        return mMain.mModelApi.getHomeInfo();
    }

    /**
     * Writes the bundled share drawable to storage only when no file with that name can be read
     * back, so it is copied once. Any failure is reported to the collect module rather than
     * thrown.
     */
    private void saveQQShareBitmap() {
        try {
            if (SaveBitmap.getImageFromSDCard("ic_share2.png", BaseApplication.getInstance().getmActivity()) == null) {
                SaveBitmap.saveImage(BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.ic_share2),
                        "ic_share2.png", BaseApplication.getInstance().getmActivity());
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "saveQQShareBitmap");
        }
    }

    public boolean isShowPrivacyPolicy() {
        return isShow;
    }

    public void phase(EAppPhase phase) {
        isShow = (Boolean) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), "sp_show_policy", false);
    }
}
