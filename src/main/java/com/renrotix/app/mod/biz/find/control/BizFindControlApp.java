/*
 * Fetches the discovery page's content through the find service, saves each raw reply in shared
 * preferences, parses it into the find model and then broadcasts ACTION_UPDATE_FIND. The three
 * entry points cover user functions, notices or picks chosen by pid, and the main discovery list,
 * and each writes only its own model field and preferences key. Audit mode and a logged-out user
 * skip the fetch but still broadcast, so listeners redraw from what the model already holds. A
 * failed, cancelled or non-JSON reply changes nothing and sends no broadcast.
 */
package com.renrotix.app.mod.biz.find.control;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.find.BizFindMain;
import com.renrotix.app.mod.biz.find.model.ChoicestInfo;
import com.renrotix.app.mod.biz.find.model.FindListInfo;
import com.renrotix.app.mod.biz.find.model.FunctionInfo;
import com.renrotix.app.mod.biz.find.model.NoticeInfo;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.audit.AuditManager;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.quaromex.WzFramwork.base.app.ControlApp;

public class BizFindControlApp extends ControlApp {
    private final BizFindMain mMain;
    private static BizFindControlApp mBizControlApp=null;
    protected BizFindControlApp(BizFindMain master) {
        super(master);
        mMain=master;
    }

    /**
     * Synchronized lazy singleton that keeps the master from the first call.
     */
    public static BizFindControlApp getInstance(BizFindMain master){
        synchronized (BizFindControlApp.class){
            if(mBizControlApp==null){
                mBizControlApp=new BizFindControlApp(master);
            }
        }
        return mBizControlApp;
    }

    /**
     * 获取用户功能
     */
    public void getPersonalityData() {
        // A missing user or a uid of 0 counts as logged out. The saved user data is cleared to an
        // empty string and the model gets an empty FunctionInfo, so it holds no user items.
        if (AppTools.getCurrUser() == null || AppTools.getCurrUser().getUid() == 0) {
            SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "sp_discovery_user_data", "");
            mMain.pModel.setFunctionInfo(new FunctionInfo());
            updateFind();
            return;
        }
        mMain.pServ.getPersonalityData(new INetWorkCallback() {
            @Override
            public void onSuccess(String result) {
                // An empty reply leaves the model and preferences unchanged and sends no
                // broadcast.
                if (!TextUtils.isEmpty(result)) {
                    SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "sp_discovery_user_data", result);
                    FunctionInfo functionInfo = JSON.parseObject(result, FunctionInfo.class);
                    mMain.pModel.setFunctionInfo(functionInfo);
                    updateFind();
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取精选、公告
     *
     * @param pid 精选 100003084 公告 100003083
     */
    public void getNoticeSelectDiscoveryData(String pid) {
        // In audit mode the notice request is skipped entirely, but picks are still fetched, and
        // the broadcast still goes out.
        if (AuditManager.getInstance().isAudit() && pid.equals("100003083")) {
            updateFind();
            return;
        }
        mMain.pServ.getNoticeSelectDiscoveryData(pid, new INetWorkCallback() {
            @Override
            public void onSuccess(String result) {
                if (JsonUtil.isJson(result)) {
                    // One callback serves both pids, and the pid decides which preferences key and
                    // which model field receive the reply.
                    if (pid.equals("100003083")) {
                        SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "sp_discovery_notice_data", result);
                        NoticeInfo noticeInfo = JSON.parseObject(result, NoticeInfo.class);
                        mMain.pModel.setNoticeInfo(noticeInfo);
                    } else if (pid.equals("100003084")) {
                        SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "sp_discovery_select_data", result);
                        ChoicestInfo choicestInfo = JSON.parseObject(result, ChoicestInfo.class);
                        mMain.pModel.setChoicestInfo(choicestInfo);
                    }
                    // Runs for any valid JSON, so a pid other than the two handled ones stores
                    // nothing but still broadcasts.
                    updateFind();
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void getDiscoveryData() {
        // Audit mode skips the whole discovery list, so the model keeps whatever born() loaded.
        if (AuditManager.getInstance().isAudit()) {
            updateFind();
            return;
        }
        mMain.pServ.getDiscoveryData(new INetWorkCallback() {
            @Override
            public void onSuccess(String result) {
                if (JsonUtil.isJson(result)) {
                    // The raw reply is saved before parsing so that the next born() can rebuild
                    // the list from it.
                    SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "sp_discovery_data", result);
                    FindListInfo findListInfo = JSON.parseObject(result, FindListInfo.class);
                    mMain.pModel.setFindListInfo(findListInfo);
                    updateFind();
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                // Only this fetch logs its failure, and the model keeps its previous list.
                Log.e("TAG", e.getLocalizedMessage() + isOnCallback);
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The intent carries no extras, so the fetched data can be reached only through
     * BizFindModelApi and the preferences keys above.
     */
    private void updateFind() {
        Intent intent = new Intent();
        intent.setAction("ACTION_UPDATE_FIND");
        BaseApplication.getInstance().sendBroadcast(intent);
    }

}
