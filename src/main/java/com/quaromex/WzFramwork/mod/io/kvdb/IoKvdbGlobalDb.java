package com.quaromex.WzFramwork.mod.io.kvdb;

import com.snappydb.SnappydbException;

/**
 * The global object store of IoKvdbMain in the SnappyDB call forms (callers catch
 * SnappydbException). A missing key reads as null.
 */
public class IoKvdbGlobalDb {
    private final IoKvdbMain mMain;

    IoKvdbGlobalDb(IoKvdbMain main) {
        mMain = main;
    }

    public <T> T getObject(String key, Class<T> cls) throws SnappydbException {
        try {
            return mMain.readObject(key, cls);
        } catch (RuntimeException e) {
            throw new SnappydbException(e.toString());
        }
    }

    public void put(String key, Object value) throws SnappydbException {
        try {
            mMain.writeObject(key, value);
        } catch (RuntimeException e) {
            throw new SnappydbException(e.toString());
        }
    }

    public void del(String key) throws SnappydbException {
        try {
            mMain.deleteObject(key);
        } catch (RuntimeException e) {
            throw new SnappydbException(e.toString());
        }
    }
}
