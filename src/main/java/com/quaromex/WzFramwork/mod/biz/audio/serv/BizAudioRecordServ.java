/*
 * Routes recording calls to one of two singleton recorders by a type string: "wzspx" goes to
 * AudioRecordManager, any other type to MediaRecordManager. The chosen type is kept in mType
 * between calls, so pause and both stop methods reach the recorder the last start picked. Each of
 * them then clears mType, which turns later calls into no-ops until the next start.
 */
package com.quaromex.WzFramwork.mod.biz.audio.serv;

import android.text.TextUtils;

import com.quaromex.WzFramwork.base.api.ServApi;
import com.quaromex.WzFramwork.mod.biz.audio.BizAudioMain;

public class BizAudioRecordServ extends ServApi {


    /**
     * Shared instance; getInstance uses main only when it creates it, and later arguments are
     * ignored.
     */
    private static BizAudioRecordServ mBizAudioRecordServ;

    private String mType;

    protected BizAudioRecordServ(BizAudioMain main) {
        super(main);
    }

    public static BizAudioRecordServ getInstance(BizAudioMain main) {
        if (mBizAudioRecordServ == null) {
            synchronized (BizAudioRecordServ.class) {
                if (mBizAudioRecordServ == null) {
                    mBizAudioRecordServ = new BizAudioRecordServ(main);
                }
            }
        }
        return mBizAudioRecordServ;
    }

    @Override
    public void born() {
        super.born();
    }

    /**
     * An empty or null type keeps the previous mType, so a repeat start reuses the last recorder
     * kind.
     */
    public void start(int duration, String path, final String type, boolean outSd, IToolAudiioServCallBack callBack) {
        if (!TextUtils.isEmpty(type)) {
            mType = type;
        }
        if (mType.equals("wzspx")){
            AudioRecordManager.getInstance().start(duration,path,type,outSd,callBack);
        }else{
            MediaRecordManager.getInstance().start(duration,path,type,outSd,callBack);
        }
    }

    /**
     * MediaRecordManager has no pause, so on that path this ends the recording through stop and
     * reports the path to back.
     */
    public void pause(IRecordStopCallBack back){
        if (TextUtils.isEmpty(mType)) return;
        if (mType.equals("wzspx")){
            AudioRecordManager.getInstance().pause(back);
        }else{
            MediaRecordManager.getInstance().stop(back);
        }
        mType = "";
    }

    public void resume(){

    }

    public void stop(IRecordStopCallBack back){
        if (TextUtils.isEmpty(mType)) return;
        if (mType.equals("wzspx")){
            AudioRecordManager.getInstance().stop(back);
        }else{
            MediaRecordManager.getInstance().stop(back);
        }
        mType = "";

    }

    public void stop(){
        if (TextUtils.isEmpty(mType)) return;
        if (mType.equals("wzspx")){
            AudioRecordManager.getInstance().stop(false);

        }else{
            MediaRecordManager.getInstance().stop();
        }
        mType = "";

    }
}
