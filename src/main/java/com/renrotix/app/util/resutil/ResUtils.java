/*
 * Offers shared helpers for resource JSON through a lazily created singleton. readJsonFromFile
 * loads a relative path from either the update directory or the bundled assets. getKeylist pulls
 * the key strings for one type out of a JSON array. readJsonFromFile falls back to the caller's
 * default on any failure, so the URL and web view config code, which pass "", treat an empty
 * result as no data.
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
import org.json.JSONObject;

public class ResUtils {
    private static ResUtils mResUtils = null;

    /**
     * The outer null test skips the lock once the instance exists. The inner test stops two
     * threads that both passed the outer check from each creating an instance.
     */
    public static ResUtils getInstance() {
        if (mResUtils == null) {
            synchronized (ResUtils.class) {
                if (mResUtils == null) {
                    mResUtils = new ResUtils();
                }
            }
        }
        return mResUtils;
    }

    /**
     * Expects data like [{"type":"A","keys":["x","y"]}] and returns the keys of the first entry
     * whose type equals str_type, so later entries with the same type are ignored. Unparseable
     * data or no match gives an empty list.
     */
    public List<String> getKeylist(String str_type, String data) {
        List<String> mKeys = new ArrayList<String>();
        try {
            JSONArray ja_part = new JSONArray(data);
            if (ja_part.length() == 0) {
                return mKeys;
            }
            for (int i = 0; i < ja_part.length(); i++) {
                JSONObject obj_part = ja_part.getJSONObject(i);
                String str_type_jo = JsonUtil.getString(obj_part, "type");
                if (str_type_jo.equals(str_type)) {
                    JSONArray ja_keys = JsonUtil.getJSONArray(obj_part, "keys");
                    for (int j = 0; j < ja_keys.length(); j++) {
                        mKeys.add(ja_keys.getString(j));
                    }
                    return mKeys;
                }

            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "ResUtils-getKeylist");
        }
        return mKeys;
    }

    public String readJsonFromFile(Context context, String path, String def_str) {
        InputStream in = null;
        try {
            String filePath = ToolFileMain.getInstance().mControl.getResUpdateFileDir(context) + "/" + path;
            File file = new File(filePath);
            if (BaseApplication.isUseAssets) {
                in = context.getAssets().open(path);
            } else {
                // Assets are used when isUseAssets is set; otherwise the updated file is used only
                // if a resource version above zero exists and the file is on disk.
                if (AppTools.getResVersion() > 0 && file.exists() == true) {

                    in = new FileInputStream(file);

                } else {
                    in = context.getAssets().open(path);
                }
            }
            // The buffer is sized from available(), and its bytes are decoded as UTF-8.
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            String json = new String(buffer, "utf-8");
            in.close();
            return json;
        } catch (Exception e) {
            // Any failure, such as a missing asset, is reported and the stream closed before
            // falling through to return def_str.
            BizCollectMain.getInstance().getpControlApp().catchException(e, "ResUtils-readJsonFromFile");
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return def_str;
    }

}
