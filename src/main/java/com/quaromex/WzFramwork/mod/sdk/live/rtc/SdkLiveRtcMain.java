/*
 * Registers the live RTC module with the framework as an SDK-type module, reached through a lazily
 * created shared instance whose born() just runs the base module's lifecycle.
 */
package com.quaromex.WzFramwork.mod.sdk.live.rtc;

import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;

public class SdkLiveRtcMain extends ModMain {

    private static SdkLiveRtcMain mInstance = null;

    public static SdkLiveRtcMain getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from each building an instance.
        if (mInstance == null) {
            synchronized (SdkLiveRtcMain.class) {
                if (mInstance == null) {
                    mInstance = new SdkLiveRtcMain();
                }
            }
        }
        return mInstance;
    }

    public SdkLiveRtcMain(){}

    @Override
    public ModType getModType() {

        return ModType.MODE_SDK;
    }

    @Override
    public void born() {
        super.born();
    }

    @Override
    public String getModName() {
        return "SdkLiveRtcMain";
    }

}
