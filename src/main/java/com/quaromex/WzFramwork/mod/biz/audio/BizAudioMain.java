/*
 * Holds the one audio module instance and wires its three parts: configuration, recording service
 * and control layer. Each part is built once with this module as its owner. The constructor
 * creates them in that order, and born() passes the lifecycle call to each in the same order after
 * the base class. Callers reach recording and playback through the public fields or getpControl().
 */
package com.quaromex.WzFramwork.mod.biz.audio;

import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;
import com.quaromex.WzFramwork.mod.biz.audio.conf.BizAudioConfApi;
import com.quaromex.WzFramwork.mod.biz.audio.control.BizAudioControlApp;
import com.quaromex.WzFramwork.mod.biz.audio.serv.BizAudioRecordServ;

/**
 * 录音与播放模块（H5 的 voice.* 调用）：配置、录音服务与控制层。
 */
public class BizAudioMain extends ModMain {
    private static BizAudioMain mBizAudioMain;
    public final BizAudioConfApi mConf;
    public final BizAudioRecordServ mServ;
    public final BizAudioControlApp mControl;

    public static BizAudioMain getInstance() {
        // The instance is created lazily under the class lock, so concurrent first calls still
        // share one module.
        synchronized (BizAudioMain.class) {
            if (mBizAudioMain == null) {
                mBizAudioMain = new BizAudioMain();
            }
        }
        return mBizAudioMain;
    }

    /**
     * Configuration is built first, before the parts that read the recording format from it.
     */
    private BizAudioMain() {
        mConf = BizAudioConfApi.getInstance(this);
        mServ = BizAudioRecordServ.getInstance(this);
        mControl = BizAudioControlApp.getInstance(this);
    }

    @Override
    public ModType getModType() {
        return ModType.MODE_BIZ;
    }

    @Override
    public String getModName() {
        return "BizAudioMain";
    }

    @Override
    public void born() {
        super.born();
        mConf.born();
        mServ.born();
        mControl.born();
    }

    public BizAudioControlApp getpControl() {
        return mControl;
    }
}
