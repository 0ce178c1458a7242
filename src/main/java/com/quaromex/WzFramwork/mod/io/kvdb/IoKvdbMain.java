package com.quaromex.WzFramwork.mod.io.kvdb;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quaromex.WzFramwork.WzFramworkApplication;
import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;

/**
 * Key-value store kept in the app's private storage (SharedPreferences), so it survives restarts.
 * Small values (getParam/setParam) keep their type; objects (put/getObject, getGlobalDb) are
 * stored as JSON.
 */
public class IoKvdbMain extends ModMain implements IIoKvdb {

    private static final String DEFAULT_STORE = "wz_kvdb";
    private static final String PARAM_SUFFIX = "_param";
    private static final String OBJECT_SUFFIX = "_object";

    private static IoKvdbMain mIoKvdbMain;

    public final IoKvdbConfApi mConf;
    private final IoKvdbGlobalDb mGlobalDb;

    private SharedPreferences mParams;
    private SharedPreferences mObjects;

    public static IoKvdbMain getInstance() {
        synchronized (IoKvdbMain.class) {
            if (mIoKvdbMain == null) {
                mIoKvdbMain = new IoKvdbMain();
            }
        }
        return mIoKvdbMain;
    }

    private IoKvdbMain() {
        mConf = IoKvdbConfApi.getInstance(this);
        mGlobalDb = new IoKvdbGlobalDb(this);
    }

    @Override
    public ModType getModType() {
        return ModType.MODE_IO;
    }

    @Override
    public String getModName() {
        return "IoKvdbMain";
    }

    @Override
    public void born() {
        super.born();
        // open() borns mConf first: the store name comes from the config.
        open();
    }

    /**
     * Opens the store under the configured mmapId (default name when none is configured).
     */
    private synchronized void open() {
        if (mParams != null) {
            return;
        }
        Context context = WzFramworkApplication.getmContext();
        if (context == null) {
            throw new IllegalStateException("IoKvdbMain: no context (BaseMgr.loop not called)");
        }
        // The store name comes from the config, also when the store is used before born().
        mConf.born();
        String name = DEFAULT_STORE;
        String mmapId = mConf.getMmapId();
        if (!TextUtils.isEmpty(mmapId)) {
            name = mmapId;
        }
        mParams = context.getSharedPreferences(name + PARAM_SUFFIX, Context.MODE_PRIVATE);
        mObjects = context.getSharedPreferences(name + OBJECT_SUFFIX, Context.MODE_PRIVATE);
    }

    private SharedPreferences params() {
        open();
        return mParams;
    }

    private SharedPreferences objects() {
        open();
        return mObjects;
    }

    /**
     * @return the value stored under key (with the type it was stored with), or def
     */
    public Object getParam(String key, Object def) {
        Object value = params().getAll().get(key);
        return value != null ? value : def;
    }

    /**
     * Stores a Boolean, Integer, Long, Float or String; any other value as its text; null removes
     * the key.
     */
    public void setParam(String key, Object value) {
        SharedPreferences.Editor editor = params().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        // Written at once: the crash marks are set right before the process ends.
        editor.commit();
    }

    @Override
    public void put(String key, Object value) throws Exception {
        writeObject(key, value);
    }

    @Override
    public <T> T getObject(String key, Class<T> cls) throws Exception {
        return readObject(key, cls);
    }

    /**
     * The same object store in the SnappyDB call forms.
     */
    public IoKvdbGlobalDb getGlobalDb() {
        return mGlobalDb;
    }

    <T> T readObject(String key, Class<T> cls) {
        String json = objects().getString(key, null);
        if (json == null) {
            return null;
        }
        return JSON.parseObject(json, cls);
    }

    void writeObject(String key, Object value) {
        if (value == null) {
            deleteObject(key);
            return;
        }
        objects().edit().putString(key, JSON.toJSONString(value)).apply();
    }

    void deleteObject(String key) {
        objects().edit().remove(key).apply();
    }
}
