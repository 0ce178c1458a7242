/*
 * Saves and loads FloatingWindowPermissionInfo objects in the application's key-value store. Each
 * key is the fixed module name plus a name the caller gives. Results come back wrapped in
 * CommonRes, which carries a success flag, a code and, when found, the object. As with the model,
 * getInstance builds one instance on the first call and keeps the first main passed to it.
 */
package com.quaromex.WzFramwork.mod.sdk.live.play.serv;

import com.quaromex.WzFramwork.WzFramworkApplication;
import com.quaromex.WzFramwork.base.CommonRes;
import com.quaromex.WzFramwork.base.api.ServApi;
import com.quaromex.WzFramwork.mod.sdk.live.play.SdkLivePlayMain;
import com.quaromex.WzFramwork.mod.sdk.live.play.model.FloatingWindowPermissionInfo;

public class SdkLivePlayServApi extends ServApi {
    //单例
    private static SdkLivePlayServApi mSdkLivePlayServApi;
    //父框架Main
    private SdkLivePlayMain mMain;
    protected SdkLivePlayServApi(SdkLivePlayMain main) {
        super(main);
        mMain = main;
    }
    public static SdkLivePlayServApi getInstance(SdkLivePlayMain main) {
        synchronized (SdkLivePlayServApi.class){
            if (mSdkLivePlayServApi == null) {
                mSdkLivePlayServApi = new SdkLivePlayServApi(main);
            }
        }
        return mSdkLivePlayServApi;
    }
    @Override
    public void born() {
        super.born();
    }


    //获取悬浮窗权限信息
    public CommonRes<FloatingWindowPermissionInfo> getFloatingWindowPermissionInfo(String name){
        try {
            // Key example: name "live" reads "SdkLivePlayServApi:live". A missing entry still
            // counts as success but carries code 10001 and no data, so callers must check the
            // code, not just the flag, against 0.
            FloatingWindowPermissionInfo info = WzFramworkApplication.getmIoKvdb().getObject(getModName() + ":" + name,
                    FloatingWindowPermissionInfo.class);
            if(info == null){
                //暂无缓存信息
                return new CommonRes<>(true,10001);
            }
            return new CommonRes<>(true,0,info);
        }catch (Exception e){
            // Any exception from the store becomes a result built only from false, with no data.
            return new CommonRes<>(false);
        }
    }
    //设置悬浮窗权限信息
    public CommonRes<FloatingWindowPermissionInfo> setFloatingWindowPermissionInfo(String name,FloatingWindowPermissionInfo info){
        try {
            // Uses the same key scheme as the getter, so a later get with the same name returns
            // what is stored here.
            WzFramworkApplication.getmIoKvdb().put(getModName() + ":" + name,info);
            return new CommonRes<>(true);
        }catch (Exception e){
            return new CommonRes<>(false);
        }
    }
    private String getModName() {
        return "SdkLivePlayServApi";
    }
}
