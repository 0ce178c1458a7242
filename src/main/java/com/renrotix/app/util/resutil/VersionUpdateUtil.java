/*
 * Reads an update description from the downloaded versionupdate/versionupdate.txt and decides
 * whether to offer a newer app version through DialogUtil. initVersionUpdateData fills the
 * instance fields and returns true only when all of these hold: the file exists outside asset
 * mode, the version whitelist admits the installed version, the offered code is higher, the upload
 * type is at most 4, and any user whitelist admits the user. checkAppVersion is the automatic
 * path, adding a per-version skip date and dropping upload types of 4 or more. checkAppUpload is
 * the manual path; it toasts when nothing qualifies.
 */
package com.renrotix.app.util.resutil;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.renrotix.app.util.DialogUtil;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.json.JsonUtil;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.common.file.ToolFileMain;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class VersionUpdateUtil {
    private final String version_update_path = "versionupdate/versionupdate.txt";

    /**
     * 应用带版本更新，用于通用，可指定对应API版本
     */
    public void checkAppVersion(final Context context) {
        boolean flag = initVersionUpdateData(context);
        if (!flag) return;


        // The skip key is per offered version code, e.g. code 120 reads
        // "120sp_is_version_update_time". When its stored value equals today's yyyy-MM-dd date,
        // the dialog is suppressed; a value stored under another code has no effect.
        String sp_is_version_update_time = app_version_code + "sp_is_version_update_time";
        String str_skip_date = (String) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), sp_is_version_update_time, "");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = dateFormat.format(new Date());
        if (today.equals(str_skip_date)) {
            return;
        }
        // initVersionUpdateData already rejects types above 4, so this check drops type 4 on the
        // automatic path.
        if (app_upload_type >= 4) {
            return;
        }
        DialogUtil dialogUtil = new DialogUtil(context);
        // A non-zero app_api with a newer device SDK selects the special dialog, which also
        // receives app_instructions. For example, app_api 28 on SDK 30 takes the special path,
        // while on SDK 28 it takes the plain one.
        if (app_api != 0 && Build.VERSION.SDK_INT > app_api) {
            dialogUtil.showSpecialVersionUpdateDialog(context, app_version_code, app_upload_type, app_version_name, app_desc, app_instructions, app_path);
        } else {
            dialogUtil.showVersionUpdateDialog(app_path, app_version_code, app_version_name, app_upload_type, app_desc);
        }
    }

    /**
     * Filled by initVersionUpdateData and read by both check methods. Once parsing has run, they
     * keep those values even when a later whitelist or version test returns false.
     */
    private int app_version_code = 0;
    public String app_version_name = "";
    private int app_upload_type = 0;
    private String app_path = "";
    private String app_desc = "";
    private String app_instructions = "";
    private int app_api = 0;


    public boolean initVersionUpdateData(Context context) {
        InputStream in = null;
        try {
            String filePath = ToolFileMain.getInstance().mControl.getResUpdateFileDir(context) + "/" + version_update_path;
            File file = new File(filePath);
            // In asset mode, with resource version 0, or with no file on disk, the method returns
            // false without reading anything.
            if (BaseApplication.isUseAssets) {
                return false;
            } else {
                if (AppTools.getResVersion() > 0 && file.exists() == true) {

                } else {
                    return false;
                }
            }
            in = new FileInputStream(file);
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            String json = new String(buffer, "utf-8");
            in.close();
            JSONObject jo = new JSONObject(json);
            app_version_code = JsonUtil.getInt(jo, "app_version_code");
            app_version_name = JsonUtil.getString(jo, "app_version_name");
            app_upload_type = JsonUtil.getInt(jo, "app_upload_type");
            app_path = JsonUtil.getString(jo, "app_path");
            app_desc = JsonUtil.getString(jo, "app_desc");
            app_instructions = JsonUtil.getString(jo, "app_instructions");
            app_api = JsonUtil.getInt(jo, "app_api");
            Log.i("VersionUpdate", "app_desc: "+app_desc);

            String app_version_code_whitelist = JsonUtil.getString(jo, "app_version_code_whitelist");
            String app_upload_uid_whitelist = JsonUtil.getString(jo, "app_upload_uid_whitelist");
            int curr_version_code = AppTools.getVersionCode();

            // An empty value or "**" applies to every version. "*N" accepts versions up to N
            // ("*120" with current 121 fails), and "N*" accepts versions from N on. A comma list
            // such as "118,120" needs an exact entry, and any other value must equal the current
            // code. A non-numeric N throws, is reported and gives false.
            if (!TextUtils.isEmpty(app_version_code_whitelist) && !app_version_code_whitelist.equals("**")) {
                if (app_version_code_whitelist.startsWith("*")) {
                    //"*N"：仅对不大于N的版本生效
                    if (curr_version_code > Integer.valueOf(app_version_code_whitelist.substring(1))) {
                        return false;
                    }
                } else if (app_version_code_whitelist.endsWith("*")) {
                    //"N*"：仅对不小于N的版本生效
                    if (curr_version_code < Integer.valueOf(app_version_code_whitelist.substring(0, app_version_code_whitelist.length() - 1))) {
                        return false;
                    }
                } else if (app_version_code_whitelist.contains(",")) {
                    //多个指定生效版本
                    String[] arr_whitelist = app_version_code_whitelist.split(",");
                    List<String> whitelist = new ArrayList<>();
                    for (String ver : arr_whitelist) {
                        whitelist.add(ver);
                    }
                    if (!whitelist.contains(String.valueOf(curr_version_code))) {
                        return false;
                    }
                } else if (!app_version_code_whitelist.equals(String.valueOf(curr_version_code))) {
                    //单个指定生效版本
                    return false;
                }
            }

            // A current code of 0 blocks the offer. For example, installed 118, offered 120 and
            // type 2 passes, while offered 118 returns false.
            if (curr_version_code != 0 && curr_version_code < app_version_code && app_upload_type <= 4) {
                // With a user whitelist present, a user ID of 0 is rejected. Otherwise the ID must
                // equal the value or appear in its comma list, e.g. "7,42" admits user 42.
                if (!TextUtils.isEmpty(app_upload_uid_whitelist)) {
                    if (AppTools.USER_ID == 0) {
                        return false;
                    }

                    if (app_upload_uid_whitelist.contains(",")) {
                        //多个指定生效用户ID
                        String[] arr_uid_whitelist = app_upload_uid_whitelist.split(",");
                        List<String> uid_whitelist = new ArrayList<>();
                        for (String uid : arr_uid_whitelist) {
                            uid_whitelist.add(uid);
                        }
                        if (!uid_whitelist.contains(String.valueOf(AppTools.USER_ID))) {
                            return false;
                        }
                    } else if (!app_upload_uid_whitelist.equals(String.valueOf(AppTools.USER_ID))) {
                        //单个指定生效用户ID
                        return false;
                    }
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "initVersionUpdateData");
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        // Reached only when every test passed, so BaseApplication receives the offered code only
        // for a qualifying update.
        BaseApplication.getInstance().app_version_code = app_version_code;
        return true;
    }

    public void checkAppUpload(final Context context) {

        DialogUtil dialogUtil = new DialogUtil(context);

        // Unlike checkAppVersion, this path ignores the skip date and lets type 4 through. It
        // passes upload type 1 as 1 and every other type as 2.
        boolean flag = initVersionUpdateData(context);
        if (!flag) {
            BizTipsMain.getInstance().getControlApp().showToast("未检测到新版本！");
            return;
        }

        if (app_api != 0 && Build.VERSION.SDK_INT > app_api) {
            dialogUtil.showSpecialVersionUpdateDialog(context, app_version_code, app_upload_type == 1 ? 1 : 2, app_version_name, app_desc, app_instructions, app_path);
        } else {
            dialogUtil.showVersionUpdateDialog(app_path, app_version_code, app_version_name, app_upload_type == 1 ? 1 : 2, app_desc);
        }


    }


}
