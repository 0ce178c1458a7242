/*
 * Holds the single home business module instance, which builds its conf, model and control parts
 * in its constructor and starts them in born(), conf and model before control. Other code reaches
 * the parts through getInstance(), the public fields or getControlApp(). Lifecycle phases go only
 * to the control part.
 */
package com.renrotix.app.mod.biz.home;

import com.renrotix.app.mod.biz.home.conf.BizHomeConfApi;
import com.renrotix.app.mod.biz.home.control.BizHomeControlApp;
import com.renrotix.app.mod.biz.home.model.BizHomeModelApi;
import com.quaromex.WzFramwork.base.EAppPhase;
import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;

/**
 * 模块main
 * 有且只允许存在一个
 * 用于记录模块基础信息
 */
public class BizHomeMain extends ModMain {
    //实例
    private static BizHomeMain mBizHomeMain;
    //控制器
    private BizHomeControlApp mControlApp;

    //专属接口层
    public BizHomeConfApi mConfApi;
    public BizHomeModelApi mModelApi;

    @Override
    public ModType getModType() {
        return ModType.MODE_BIZ;
    }

    /**
     * Lazily creates the one instance under a class lock, and every later call returns that same
     * object.
     */
    public static BizHomeMain getInstance() {
        synchronized (BizHomeMain.class) {
            if (mBizHomeMain == null) {
                mBizHomeMain = new BizHomeMain();
            }
        }

        return mBizHomeMain;
    }

    private BizHomeMain() {
        super();

        mConfApi = BizHomeConfApi.getInstance(this);
        mModelApi = BizHomeModelApi.getInstance(this);

        mControlApp = BizHomeControlApp.getInstance(this);
    }

    //组件诞生，入口
    public void born() {
        super.born();
        //子层

        mConfApi.born();
        mModelApi.born();

        mControlApp.born();
    }

    //生命期
    public void phase(EAppPhase phase) {
        mControlApp.phase(phase);
    }


    public BizHomeControlApp getControlApp() {
        return mControlApp;
    }

    public String getModName() {
        return "BizHomeMain";
    }
}
