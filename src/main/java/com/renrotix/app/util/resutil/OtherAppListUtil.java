/*
 * Decides whether a given text contains any app name from a JSON list stored in a resource file.
 * isInOtherAppList picks the source and hands the stream to getApplist, which parses it into
 * names. The bundled asset is used when BaseApplication.isUseAssets is set. Otherwise the
 * downloaded copy under the resource update directory is used, if a resource version above zero
 * exists and the file is present, and the asset is the fallback. Any failure is reported to the
 * collector and yields false.
 */
package com.renrotix.app.util.resutil;

import android.content.Context;

import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.json.JsonUtil;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.common.file.ToolFileMain;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 检测字符串中是否包含其他应用列表中的应用名
 */

public class OtherAppListUtil {
    private final String app_list_path = "otherapplist/otherapplist.txt";

    public boolean isInOtherAppList(Context context, String str) {
        try {
            String filePath = ToolFileMain.getInstance().mControl.getResUpdateFileDir(context) + "/" + app_list_path;
            File file = new File(filePath);
            InputStream in = null;
            if (BaseApplication.isUseAssets) {
                in = context.getAssets().open(app_list_path);
            } else {
                // Both conditions must hold to prefer the updated file; with a resource version of
                // 0 or no file on disk, the bundled asset is read instead.
                if (AppTools.getResVersion() > 0 && file.exists() == true) {

                    in = new FileInputStream(file);

                } else {
                    in = context.getAssets().open(app_list_path);
                }
            }
            List<String> list = getApplist(in);
            for (String s : list) {
                // A plain substring test: with the list ["foo"], str "my foo app" matches. An
                // empty name in the list would match any str.
                if (str.contains(s)) {
                    return true;
                }

            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "OtherAppListUtil-checkAppVersion");
        }
        return false;
    }

    /**
     * Reads the whole stream as UTF-8 and expects a JSON array of objects, collecting each
     * object's "app" value in array order. A null stream or an empty array gives an empty list,
     * and a parse error returns whatever was collected before it.
     */
    private List<String> getApplist(InputStream in) {
        List<String> mKeys = new ArrayList<String>();
        if (in == null) {
            return mKeys;
        }
        try {
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            String json = new String(buffer, "utf-8");
            in.close();
            JSONArray arr = new JSONArray(json);
            if (arr.length() == 0) {
                return mKeys;
            }
            for (int i = 0; i < arr.length(); i++) {
                mKeys.add(JsonUtil.getString(arr.getJSONObject(i), "app"));
            }

        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "OtherAppListUtil-getApplist");
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
        return mKeys;
    }
}
