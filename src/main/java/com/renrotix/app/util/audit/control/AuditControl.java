/*
 * Keeps the app's audit switch, stored in shared preferences under "sp_isaudit" with true as the
 * default. While the in-memory flag is true, reqIsAudit asks the server for a version. When
 * compareVersion of that version against the value from AppTools.getVersionName returns zero or
 * more, the switch is set false, saved and announced by a local broadcast. Nothing here sets it
 * back to true, so once it is off, later requests are skipped.
 */
package com.renrotix.app.util.audit.control;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.audit.serv.AuditServ;
import com.renrotix.app.util.audit.serv.CallBack;
import com.renrotix.app.util.json.JsonUtil;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;

import org.json.JSONObject;

public class AuditControl {

    private LocalBroadcastManager localBroadcastManager;

    private String version;
    private static AuditControl mAuditControl;
    /**
     * Only gates reqIsAudit; isAudit() reads preferences every time rather than this field.
     */
    private boolean isAudit = true;

    public AuditControl() {
        //读取本地保存的审核状态
        isAudit = isAudit();
        //获取本地广播管理器
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getInstance());
        }
    }


    public static AuditControl getInstance() {
        if (mAuditControl == null) {
            synchronized (AuditControl.class) {
                if (mAuditControl == null) {
                    mAuditControl = new AuditControl();
                }
            }
        }
        return mAuditControl;
    }

    /**
     * 获取审核开关
     */
    public void reqIsAudit() {
        if (isAudit) {
            AuditServ.getInstance().reqIsAudit("renrotix", 1, new CallBack() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject objet = new JSONObject(result);
                        // Any error_code other than 0 leaves the switch unchanged.
                        int code = JsonUtil.getInt(objet, "error_code");
                        if (code == 0) {
                            JSONObject info = JsonUtil.getJsonObject(objet, "info");
                            version = JsonUtil.getString(info, "version");
                            String appVersion = AppTools.getVersionName();
                            int compareVersion = ToolSystemMain.getInstance().getControlApp().compareVersion(version, appVersion);
                            if (compareVersion >= 0) {
                                //设置关闭审核
                                setAuditInfo(false);
                            }
                        }
                    } catch (Exception e) {
                        // Parse failures are reported under the tag "reqIsAudit" and leave the
                        // switch as it was.
                        BizCollectMain.getInstance().getpControlApp().catchException(e, "reqIsAudit");
                    }
                }

                // Errors, cancellation and completion are ignored, so a failed request keeps the
                // current switch.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled() {

                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    public boolean isAudit() {
        return (Boolean) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), "sp_isaudit", true);
    }

    private void setAuditInfo(boolean isAudit) {
        this.isAudit = isAudit;
        //发送审核状态更新广播，并保存到本地
        if (localBroadcastManager != null) {
            // The broadcast carries only the action, so receivers must call isAudit() to read the
            // new state.
            Intent intent = new Intent();
            intent.setAction(AppConstants.ACTION_UODATEAUDIT);
            localBroadcastManager.sendBroadcast(intent);
        }
        // Saving false makes the constructor load false on later runs, so no further request is
        // made.
        SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "sp_isaudit", isAudit);


    }


}
