/*
 * Reads the configuration asset into one JSON object and hands out a section at a time, converted
 * to the class the caller asks for. Loading is lazy and guarded by the instance lock, so whichever
 * comes first, born() or getModConf(), performs the single read.
 */
package com.quaromex.WzFramwork.mod.core.config;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quaromex.WzFramwork.WzFramworkApplication;
import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Framework configuration: the JSON asset CONF_FILE, one section per module key
 * (e.g. "mod.io.core", "mod.net.core", "mod.tool.thirdparty").
 */
public class CoreConfigMain extends ModMain {

    /**
     * The config asset shipped with the app.
     */
    public static final String CONF_FILE = "wzframwork_config.json";

    private static CoreConfigMain mCoreConfigMain;

    /**
     * Null until the first getConf(); after that it is never null and holds an empty object if
     * reading failed.
     */
    private JSONObject mConf;

    public static CoreConfigMain getInstance() {
        synchronized (CoreConfigMain.class) {
            if (mCoreConfigMain == null) {
                mCoreConfigMain = new CoreConfigMain();
            }
        }
        return mCoreConfigMain;
    }

    private CoreConfigMain() {
    }

    @Override
    public ModType getModType() {
        return ModType.MODE_CORE;
    }

    @Override
    public String getModName() {
        return "CoreConfigMain";
    }

    @Override
    public void born() {
        super.born();
        getConf();
    }

    /**
     * @return the section under key parsed into cls, or null when the key is missing
     */
    public <T> T getModConf(String key, Class<T> cls) {
        JSONObject conf = getConf();
        // An absent key gives null here and from the method, so callers must handle a missing
        // section.
        JSONObject section = conf.getJSONObject(key);
        if (section == null) {
            return null;
        }
        return section.toJavaObject(cls);
    }

    /**
     * Loaded on first use, so modules born before this one can read it too.
     */
    private synchronized JSONObject getConf() {
        // A failed load or a load without a context also caches its empty object, so the asset is
        // not read again while the process lives.
        if (mConf == null) {
            mConf = load(WzFramworkApplication.getmContext());
        }
        return mConf;
    }

    private JSONObject load(Context context) {
        if (context == null) {
            w("CoreConfigMain", "no context, config not loaded");
            return new JSONObject();
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(CONF_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // All bytes are collected before decoding, so a multi-byte UTF-8 character split
            // across two reads is decoded whole.
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            JSONObject conf = JSON.parseObject(out.toString("UTF-8"));
            // A null parse result becomes an empty object, which keeps mConf non-null.
            return conf != null ? conf : new JSONObject();
        } catch (Exception e) {
            e("CoreConfigMain", "config " + CONF_FILE + " not read", e);
            return new JSONObject();
        } finally {
            // The stream is closed on both the success and the failure path; an error from close
            // is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
