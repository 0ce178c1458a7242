/*
 * Bridges web-page events into the account module: on born it registers handlers with the
 * framework event bus for login, profile-change, logout and registration events published from
 * script. Login and registration both run obtainAccount, which copies the token and uid from the
 * event's JSON payload into the stored current user. Logout hands off to the module's control app.
 * Each handler that does work wraps it in the optional callback's onStart and onEnd calls, both
 * with code 0 and the raw payload.
 */
package com.renrotix.app.mod.biz.account.control.event;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.mod.biz.account.BizAccountMain;
import com.renrotix.app.util.GsonUtils;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.mod.bus.event.BusEventMain;
import com.quaromex.WzFramwork.mod.bus.event.model.IJsPubDealer;
import com.quaromex.WzFramwork.mod.bus.event.model.IJsPushCallBack;
import com.quaromex.WzFramwork.mod.bus.event.model.JsPub;

/**
 * JsAccountPushDealer
 *
 * 函数调用推送事件 处理类
 *
 */
public class JsAccountPushDealer extends ControlApp {

    private static JsAccountPushDealer mJsAccountPushDealer = null;
    private BizAccountMain mMain = null;

    protected JsAccountPushDealer(BizAccountMain main ) {
        super(main);
        mMain = main;
    }

    /**
     * Only the first call's main is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static JsAccountPushDealer getInstance( BizAccountMain main ) {
        synchronized (JsAccountPushDealer.class) {
            if(mJsAccountPushDealer == null){
                mJsAccountPushDealer = new JsAccountPushDealer(main);
            }
        }
        return mJsAccountPushDealer;
    }

    /**
     * Handlers are registered after the parent's born, and they are added again each time born
     * runs.
     */
    public void born(){
        super.born();
        hookPush();
    }


    /**
     * hook callJs event
     */
    private void hookPush(){
        BusEventMain.getInstance().addJsPubDealer("webLogin.success", new IJsPubDealer() {
            @Override
            public void pub(JsPub pub, IJsPushCallBack iJsPushCallBack) {
                // The callback is optional; onStart and onEnd both report code 0 and the unchanged
                // payload around the account update.
                if(iJsPushCallBack != null){
                    iJsPushCallBack.onStart(0, pub.getData());
                }

                obtainAccount(pub);

                if(iJsPushCallBack != null){
                    iJsPushCallBack.onEnd(0, pub.getData());
                }
            }
        });

        BusEventMain.getInstance().addJsPubDealer("webMyInfo.changed", new IJsPubDealer() {
            @Override
            public void pub(JsPub pub, IJsPushCallBack iJsPushCallBack) {

            }
        });

        BusEventMain.getInstance().addJsPubDealer("webLogout.success", new IJsPubDealer() {
            @Override
            public void pub(JsPub pub, IJsPushCallBack iJsPushCallBack) {
                if(iJsPushCallBack != null){
                    iJsPushCallBack.onStart(0, pub.getData());
                }

                // Logout is delegated entirely to the module's control app, and the payload is not
                // read.
                mMain.controlApp.doLogout();

                if(iJsPushCallBack != null){
                    iJsPushCallBack.onEnd(0, pub.getData());
                }
            }
        });

        BusEventMain.getInstance().addJsPubDealer("webRegister.success", new IJsPubDealer() {
            @Override
            public void pub(JsPub pub, IJsPushCallBack iJsPushCallBack) {
                if(iJsPushCallBack != null){
                    iJsPushCallBack.onStart(0, pub.getData());
                }

                // Registration is handled like login: the token and uid in the payload become the
                // current user's.
                obtainAccount(pub);

                if(iJsPushCallBack != null){
                    iJsPushCallBack.onEnd(0, pub.getData());
                }
            }
        });
    }

    /**
     * 获取账号数据
     * @param pub
     */
    private void obtainAccount(JsPub pub){
        // For data such as {"token":"t","uid":5}, the current user gets token "t" and uid 5. It is
        // then saved back as a JSON string, so the user's other fields are kept.
        JSONObject jsonObject = JSON.parseObject(pub.getData());
        UserInfo userInfo = AppTools.getCurrUser();
        userInfo.setToken(jsonObject.getString("token"));
        userInfo.setUid(jsonObject.getInteger("uid"));
        AppTools.setCurrUser(GsonUtils.toJsonString(userInfo));
    }
}
