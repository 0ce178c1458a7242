/*
 * Registers the system business module as a lazily created singleton that owns its config, service
 * and control parts. The constructor creates the three parts, and born() starts them after the
 * framework's own setup. Background state is answered by the control part. The tab name passed in
 * through the app-status interface is stored and read back with a leading dot.
 */
package com.renrotix.app.mod.biz.system;

import android.text.TextUtils;

import com.renrotix.app.R;
import com.renrotix.app.mod.biz.system.conf.BizSystemConfApi;
import com.renrotix.app.mod.biz.system.control.BizSystemControlApp;
import com.renrotix.app.mod.biz.system.serv.BizSystemServApi;
import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.interfaces.IAppStatus;
import com.quaromex.WzFramwork.base.main.ModMain;

public class BizSystemMain extends ModMain implements IAppStatus {
    /**
     * Shared instance, created under the class lock in getInstance and kept for the life of the
     * process.
     */
    private static BizSystemMain mBizSystemMain;
    private String mTabName;

    public BizSystemConfApi mConfApi;
    public BizSystemServApi mServApi;
    public BizSystemControlApp mControlApp;

    /**
     * Each part receives this module as its owner; they are only created here and do no work until
     * born runs.
     */
    private BizSystemMain() {
        mConfApi = BizSystemConfApi.getInstance(this);
        mServApi = BizSystemServApi.getInstance(this);
        mControlApp = BizSystemControlApp.getInstance(this);
    }

    @Override
    public ModType getModType() {
        //你的模块的类型，Mod的类型是决定Mod是在什么阶段和什么时刻生产/销毁的（详见ModType）
        return ModType.MODE_BIZ;
    }

    @Override
    public String getModName() {
        //你的模块的模块名，尽量与你的模块是一一对应的，方便以后排查中找到对应的日志内容
        return "BizSystemMain";
    }

    @Override
    public String gitVersion() {
        //你的最新代码的git的commit的序列号
        return "14b0823";
    }

    @Override
    public int splashLogo() {
        return R.drawable.icon_splash_logo;
    }

    @Override
    public int advLogo() {
        return R.drawable.logo;
    }

    /**
     * Locking on the class makes the null check and the construction one step, so concurrent first
     * callers still get a single instance.
     */
    public static BizSystemMain getInstance() {
        synchronized (BizSystemMain.class) {
            if (mBizSystemMain == null) {
                mBizSystemMain = new BizSystemMain();
            }
        }
        return mBizSystemMain;
    }

    @Override
    public void born() {
        // The framework's setup runs first, then the config, service and control parts start in
        // that order.
        super.born();
        mConfApi.born();
        mServApi.born();
        mControlApp.born();
    }

    public BizSystemControlApp getmControlApp() {
        return mControlApp;
    }

    @Override
    public boolean isBackGround() {
        return mControlApp.isBackGround();
    }

    @Override
    public void setTabName(String tabName) {
        mTabName = tabName;
    }

    /**
     * A null or empty name gives "", otherwise the name is returned with a dot in front, e.g.
     * "home" gives ".home".
     */
    public String getmTabName() {
        if(TextUtils.isEmpty(mTabName)){
            return "";
        }
        return "." + mTabName;
    }
}
