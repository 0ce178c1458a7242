/*
 * Single callback taking a path; MediaRecordManager.stop(back) passes its output file path.
 */
package com.quaromex.WzFramwork.mod.biz.audio.serv;

public interface IRecordStopCallBack {
    void onStop(String path) ;
}
