/*
 * Picks one push provider per device and turns its registration id into the app's launch phase. On
 * the BORN phase it enables launching and installs a listener on the framework push module. It
 * then starts Huawei push on EMUI, Xiaomi push on MIUI, or Jg push otherwise, and a Huawei failure
 * falls back to Jg. The provider that reports an id calls a launch method, which stores the id in
 * a new PushIdInfo and moves Mgr to APP_PHASE_LAUNCH. On APP_PHASE_LAUNCH_OK it registers the
 * matching provider's topic or alias.
 */
package com.renrotix.app.mod.sdk.push.control;

import android.content.Context;

import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.Mgr;
import com.renrotix.app.mod.biz.device.BizDeviceMain;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.mod.sdk.push.MySdkPushMain;
import com.renrotix.app.mod.sdk.thirdparty.SdkThirdPartyMain;
import com.renrotix.app.partern.huawei.HwPushManager;
import com.renrotix.app.partern.huawei.IHwPushListener;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.base.EAppPhase;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.sdk.push.SdkPushMain;
import com.quaromex.WzFramwork.mod.sdk.push.interfaces.ISdkPushListener;
import com.quaromex.WzFramwork.mod.sdk.push.model.PushIdInfo;
import com.quaromex.WzFramwork.partern.jpush.IJpushListener;
import com.quaromex.WzFramwork.partern.jpush.JPushManager;
import com.quaromex.WzFramwork.partern.xiaomi.MiPushManager;

public class MySdkPushControlApp extends ControlApp {

    private static MySdkPushControlApp mSdkPushControlApp;

    public MySdkPushMain mMain;

    public MySdkPushControlApp(MySdkPushMain m) {
        super(m);
        this.mMain = m;
    }

    /**
     * The argument matters only on the first call. Later callers get the instance bound to the
     * first MySdkPushMain.
     */
    public static MySdkPushControlApp getInstance(MySdkPushMain m) {
        if (mSdkPushControlApp == null) {
            synchronized (MySdkPushControlApp.class) {
                if (mSdkPushControlApp == null) {
                    mSdkPushControlApp = new MySdkPushControlApp(m);
                }
            }
        }
        return mSdkPushControlApp;
    }

    /**
     * False until the BORN phase arrives and never reset afterwards. Ids reported before then are
     * dropped, for example a token delivered to MyHmsMessageService earlier. Every id reported
     * later triggers the launch phase again.
     */
    private boolean allowLaunch;

    public void phase(EAppPhase ePhase) {
        if(ePhase == EAppPhase.APP_PHASE_BORN) {
            allowLaunch = true;
            // The framework reports Xiaomi ids and notification clicks through this listener.
            // Clicks are routed by URI through BizRouteMain.
            SdkPushMain.getInstance().getmControl().setSdkPushListener(new ISdkPushListener() {
                @Override
                public void launchByMiId(String miId) {
                    launchMiId(miId);
                }

                @Override
                public void pushClickToUri(Context context,String uri) {
                    BizRouteMain.getInstance().toUri(context,uri);
                }
            });

            if(BizDeviceMain.getInstance().pControlApp.isEMUI()){
                initHwPush();
            }else {
                if (BizDeviceMain.getInstance().pControlApp.isMIUI()) {
                    initMiPush();
                } else {
                    initJgPush();
                }
            }

            UserActionManager.getInstance().initEvents();
        }else if(ePhase == EAppPhase.APP_PHASE_LAUNCH_OK){
            // 注册华为 / 小米别名 / 极光别名
            if(BizDeviceMain.getInstance().pControlApp.isEMUI()) {
                // Passes a fixed topic string instead of the device's Did, unlike the Xiaomi and
                // Jg branches.
                HwPushManager.getInstance().subscribe(BaseApplication.getAppContext(), "caogenwang");
            }else{
                if(BizDeviceMain.getInstance().pControlApp.isMIUI()) {
                    MiPushManager.getInstance().setAlais(BaseApplication.getAppContext(), BizDeviceMain.getInstance().getLaunch().getDid());
                }else{
                    JPushManager.getInstance().setAlias(BizDeviceMain.getInstance().getLaunch().getDid());
                }
            }
        }
    }

    public void initMiPush(){
        MiPushManager.getInstance().registerPush(BaseApplication.getInstance(), SdkThirdPartyMain.getInstance().getControl().getJThirdPartyInfo().getMiAppId(),
                SdkThirdPartyMain.getInstance().getControl().getJThirdPartyInfo().getMiAppKey());
    }

    public void initJgPush(){
        JPushManager.getInstance().initJpush(new IJpushListener() {
            @Override
            public void onSuccess(String ID) {
                launchJgId(ID);
                // Only the Jg path logs the id to the collect module here.
                BizCollectMain.getInstance().getpControlApp().doPushLog(0,"jg",ID);
            }
        });
    }

    public void initHwPush(){
        HwPushManager.getInstance().initHwPush(new IHwPushListener() {
            @Override
            public void onSuccess(String ID) {
                launchHwId(ID);
            }

            @Override
            public void onError() {
                // If Huawei registration fails, Jg push is started instead, so the id then arrives
                // through launchJgId.
                initJgPush();
            }
        });
    }

    /**
     * Each launch method builds a fresh PushIdInfo holding only its own id and replaces the stored
     * one. After a Huawei launch, for example, the Mi and Jg fields are whatever a new PushIdInfo
     * holds by default.
     */
    public void launchHwId(String hId){
        if (allowLaunch) {
            PushIdInfo mPushIdInfo = new PushIdInfo();
            mPushIdInfo.setHwId(hId);
            SdkPushMain.getInstance().getmControl().setmPushIdInfo(mPushIdInfo);
            Mgr.getInstance().phase(EAppPhase.APP_PHASE_LAUNCH);
        }
    }

    public void launchMiId(String mId){
        if (allowLaunch) {
            PushIdInfo mPushIdInfo = new PushIdInfo();
            mPushIdInfo.setMiId(mId);
            SdkPushMain.getInstance().getmControl().setmPushIdInfo(mPushIdInfo);
            Mgr.getInstance().phase(EAppPhase.APP_PHASE_LAUNCH);
        }
    }

    public void launchJgId(String jpushid){
        if (allowLaunch) {
            PushIdInfo mPushIdInfo = new PushIdInfo();
            mPushIdInfo.setJgId(jpushid);
            SdkPushMain.getInstance().getmControl().setmPushIdInfo(mPushIdInfo);
            Mgr.getInstance().phase(EAppPhase.APP_PHASE_LAUNCH);
        }
    }

    /**
     * These getters read the PushIdInfo stored by the most recent launch method. Only the getter
     * matching that provider returns a reported id.
     */
    public String getHwId(){
        return SdkPushMain.getInstance().getmControl().getmPushIdInfo().getHwId();
    }

    public String getMiId(){
        return SdkPushMain.getInstance().getmControl().getmPushIdInfo().getMiId();
    }

    public String getJgId(){
        return SdkPushMain.getInstance().getmControl().getmPushIdInfo().getJgId();
    }
}
