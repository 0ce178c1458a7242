/*
 * Module entry for account business: a lazily created singleton whose fields build the model,
 * service and control components, each handed this instance, so the components reach one another
 * through it. born() starts the base class first, then model, service and controller in that
 * order. Callers usually reach the controller through getInstance().getControlApp().
 */
package com.renrotix.app.mod.biz.account;

import com.renrotix.app.mod.biz.account.control.BizAccountControlApp;
import com.renrotix.app.mod.biz.account.model.BizAccountModelApi;
import com.renrotix.app.mod.biz.account.serv.BizAccountServApi;
import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;

/**
 * @Name Account
 * @Description 账户业务
 */
public class BizAccountMain extends ModMain {

    /**
     * Held for the life of the process once getInstance creates it; never reset here.
     */
    private static BizAccountMain mBizAccountMain;
    /*
    数据解释 接口请求 缓存
     */
    public final BizAccountModelApi modelApi = BizAccountModelApi.getInstance(this);
    /**
     * Field initializers run in declaration order while the private constructor runs, so each
     * component receives this instance before born() is called.
     */
    public final BizAccountServApi servApi = BizAccountServApi.getInstance(this);
    public final BizAccountControlApp controlApp = BizAccountControlApp.getInstance(this);

    @Override
    public ModType getModType() {
        return ModType.MODE_BIZ;
    }

    /**
     * @Description 获取实例
     * @return mBizAccountMain
     */
    public static BizAccountMain getInstance() {
        // The lock covers both the null check and the assignment, so concurrent first calls build
        // only one instance.
        synchronized (BizAccountMain.class) {
            if (mBizAccountMain == null) {
                mBizAccountMain = new BizAccountMain();
            }
        }
        return mBizAccountMain;
    }

    /**
     * @Description 构造方法，在getInstance调用。
     */
    private BizAccountMain() {
    }

    /**
     * @Description 初始化各组件
     */
    @Override
    public void born() {
        // Base setup runs first; the controller is started last because its born() creates the
        // push dealer from this module.
        super.born();
        modelApi.born();
        servApi.born();
        controlApp.born();
    }

    /**
     * @Description 获取控制器
     * @return BizAccountControlApp
     */
    public BizAccountControlApp getControlApp() {
        return controlApp;
    }

    @Override
    public String getModName() {
        return "BizAccountMain";
    }
}
