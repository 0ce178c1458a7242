/*
 * Keeps one shared model object for the live-play module, holding the current LivePlayInfo and
 * FloatingWindowPermissionInfo. getInstance builds it once. born() then creates fresh default data
 * objects, so both getters return null until born has run. The setters replace the held objects
 * outright.
 */
package com.quaromex.WzFramwork.mod.sdk.live.play.model;

import com.quaromex.WzFramwork.base.api.ModelApi;
import com.quaromex.WzFramwork.mod.sdk.live.play.SdkLivePlayMain;

public class SdkLivePlayModelApi extends ModelApi{
    //单例
    private static SdkLivePlayModelApi mSdkLivePlayModelApi;

    //直播播放信息数据
    private LivePlayInfo liveInfo;
    //悬浮窗权限信息数据
    private FloatingWindowPermissionInfo permissionInfo;

    protected SdkLivePlayModelApi(SdkLivePlayMain main) {
        super(main);
    }
    /**
     * Only the first call's main is used, and later calls return that same instance. The class
     * lock makes concurrent first calls create just one.
     */
    public static SdkLivePlayModelApi getInstance(SdkLivePlayMain main) {
        synchronized (SdkLivePlayModelApi.class) {
            if (mSdkLivePlayModelApi == null) {
                mSdkLivePlayModelApi = new SdkLivePlayModelApi(main);
            }
        }
        return mSdkLivePlayModelApi;
    }
    @Override
    public void born() {
        // The base class's born steps run first, then any data set earlier is replaced by new
        // default objects each time this runs.
        super.born();
        //初始化数据
        liveInfo = new LivePlayInfo();
        permissionInfo = new FloatingWindowPermissionInfo();
    }

    public LivePlayInfo getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(LivePlayInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public FloatingWindowPermissionInfo getPermissionInfo() {
        return permissionInfo;
    }

    public void setPermissionInfo(FloatingWindowPermissionInfo permissionInfo) {
        this.permissionInfo = permissionInfo;
    }
}
