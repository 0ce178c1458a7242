/*
 * Lazily created singleton that extends BaseMgr and decides which module singletons the app
 * registers. Its override of initMoreMods registers them in seven groups, in a fixed order: core
 * config, event bus, tools, IO (currently empty), HTTP networking, SDKs (third-party, push, share,
 * pay), then business modules. Within each group, addMod receives each module's getInstance()
 * result in the order it is written. Nothing here calls initMoreMods itself; it runs only when
 * inherited code invokes it, and what addMod does with each module is defined by BaseMgr.
 */
package com.renrotix.app.mod;

import com.renrotix.app.mod.biz.account.BizAccountMain;
import com.renrotix.app.mod.biz.bbs.BizBBSMain;
import com.renrotix.app.mod.biz.device.BizDeviceMain;
import com.renrotix.app.mod.biz.find.BizFindMain;
import com.renrotix.app.mod.biz.home.BizHomeMain;
import com.renrotix.app.mod.biz.intelligence.BizIntelligenceMain;
import com.renrotix.app.mod.biz.mine.BizMineMain;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.mod.biz.system.BizSystemMain;
import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.renrotix.app.mod.biz.user.BizUserMain;
import com.renrotix.app.mod.biz.webview.BizWebviewMain;
import com.renrotix.app.mod.bus.BusEventMain;
import com.renrotix.app.mod.sdk.pay.SdkPayMain;
import com.renrotix.app.mod.sdk.push.MySdkPushMain;
import com.renrotix.app.mod.sdk.share.SdkShareMain;
import com.renrotix.app.mod.sdk.thirdparty.SdkThirdPartyMain;
import com.renrotix.app.mod.tool.ToolMain;
import com.quaromex.WzFramwork.mod.BaseMgr;
import com.quaromex.WzFramwork.mod.biz.adv.BizAdvMain;
import com.quaromex.WzFramwork.mod.biz.audio.BizAudioMain;
import com.quaromex.WzFramwork.mod.biz.popups.BizPopupsMain;
import com.quaromex.WzFramwork.mod.core.config.CoreConfigMain;
import com.quaromex.WzFramwork.mod.net.http.NetHttpMain;

/**
 * Title：模块主类。
 */

public class Mgr extends BaseMgr {

    /**
     * 私有化全局唯一实例
     */
    private static Mgr mMgr = null;

    /**
     * 提供外部的全局唯一实例访问
     *
     * @return 全局唯一实例
     */
    public static Mgr getInstance() {
        // Each call takes the class lock, including calls after creation. This prevents two
        // threads from both seeing null and building two instances.
        synchronized (Mgr.class) {
            if (mMgr == null) {
                // The constructor is private, so this is the only place an instance is made, and
                // it happens on the first call.
                mMgr = new Mgr();
            }
        }
        // Returning outside the lock is consistent because mMgr is assigned only above and is
        // never set back to null in this class.
        return mMgr;
    }

    // 私有化构造函数，单例模式
    private Mgr() {
    }

    // 初始化其它模块 -  子类实现
    @Override
    protected void initMoreMods() {

        // 1)核心模块
        getCoreModMains();

        // 2)总线模块
        getBusModMains();

        // 3)工具模块
        getToolModMains();

        // 4)IO模块
        getIoModMains();

        // 5)网络模块
        getNetModMains();

        // 6)SDK模块
        getSdkModMains();

        // 7)业务模块
        getBizModMains();

    }

    /**
     * 100-核心模块
     */
    private void getCoreModMains() {
        // 配置
        addMod(CoreConfigMain.getInstance());
    }

    /**
     * 200-总线模块
     */
    private void getBusModMains() {
        // 事件总线
        addMod(BusEventMain.getInstance());
    }

    /**
     * 300-工具模块
     */
    private void getToolModMains() {
        // 全工具
        addMod(ToolMain.getInstance());
    }


    /**
     * 400-IO模块
     */
    private void getIoModMains() {
    }


    /**
     * 500-网络模块
     */
    private void getNetModMains() {
        // HTTP请求
        addMod(NetHttpMain.getInstance());
    }

    /**
     * 600-SDK模块
     */
    private void getSdkModMains() {
        // 第三方库
        addMod(SdkThirdPartyMain.getInstance());

        // 推送库
        addMod(MySdkPushMain.getInstance());

        // 分享SDK
        addMod(SdkShareMain.getInstance());
        //支付SDK
        addMod(SdkPayMain.getInstance());
    }


    /**
     * 700-业务模块
     */
    private void getBizModMains() {
        // 路由模块
        addMod(BizRouteMain.getInstance());
        // 广告
        addMod(BizAdvMain.getInstance());
        // 提醒
        addMod(BizTipsMain.getInstance());
        // 音频
        addMod(BizAudioMain.getInstance());
        // 弹窗
        addMod(BizPopupsMain.getInstance());
        // 系统
        addMod(BizSystemMain.getInstance());
        // 设备
        addMod(BizDeviceMain.getInstance());
        // WebView
        addMod(BizWebviewMain.getInstance());
        // 首页
        addMod(BizHomeMain.getInstance());
        // 用户
        addMod(BizUserMain.getInstance());
        // 账户
        addMod(BizAccountMain.getInstance());
        //发现
        addMod((BizFindMain.getInstance()));
        //智能柜台
        addMod((BizIntelligenceMain.getInstance()));
        //我的
        addMod((BizMineMain.getInstance()));
        //社群
        addMod((BizBBSMain.getInstance()));
    }


}
