/*
 * Recorder lifecycle hooks; MediaRecordManager calls each one, and onError gets a message and
 * path.
 */
package com.quaromex.WzFramwork.mod.biz.audio.serv;

public interface IToolAudiioServCallBack {

    void onPrepare();

    void onStart();

    void recordOver();

    void onError(Object result, String path);
}
