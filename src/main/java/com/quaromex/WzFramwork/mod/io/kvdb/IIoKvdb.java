/*
 * Key-value store contract: put any object, read it back as a requested class.
 */
package com.quaromex.WzFramwork.mod.io.kvdb;

public interface IIoKvdb {
    void put(String key,Object value)throws Exception;
    <T> T getObject(String key,  Class<T> cls)throws Exception;
}
