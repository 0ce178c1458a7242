/*
 * Wraps one android.media.MediaRecorder that records the microphone to an AMR-NB file. start
 * builds the output path, replaces any earlier recorder, configures and prepares it, then starts
 * it. It reports through the callback stored by the last start. mMediaRecorder and mPath are
 * shared across calls, so each stop acts on the recording the last start set up. Both stop methods
 * set the recorder to null, so a second stop does nothing.
 */
package com.quaromex.WzFramwork.mod.biz.audio.serv;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class MediaRecordManager {

    private static MediaRecordManager mMediaRecordManager;
    private MediaRecorder mMediaRecorder;
    private String mPath;
    private IToolAudiioServCallBack mCallBack;


    public static MediaRecordManager getInstance() {
        synchronized (MediaRecordManager.class) {
            if (mMediaRecordManager == null) {
                mMediaRecordManager = new MediaRecordManager();
            }
        }
        return mMediaRecordManager;
    }

    private MediaRecordManager() {
    }

    public void start(int duration, String path, final String type, boolean outSd, IToolAudiioServCallBack callBack) {
        // The type becomes the file extension; e.g. path "/data/rec" and type "amr" give
        // "/data/rec.amr".
        mPath = path + "." + type;
        mCallBack = callBack;
        initMediaRecorder();
        preMediaRecorder(duration);
        // preMediaRecorder sets the recorder to null when prepare fails, after sending onError, so
        // the start step is skipped.
        if (mMediaRecorder != null) {
            startMediaRecorder();
        }
    }

    /**
     * A recorder left from an earlier start is stopped and released before a new one is built; if
     * that throws, the old instance is only reset and reused.
     */
    private void initMediaRecorder(){
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        } else {
            try {
                mMediaRecorder.stop();
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = new MediaRecorder();
            }catch (Exception e){
                mMediaRecorder.reset();
            }
        }
    }

    private void preMediaRecorder(int duration){
        // MediaRecorder needs this order: audio source, then output format, then encoder and
        // output file, and prepare last.
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置麦克风
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // The value is in milliseconds; reaching it fires the info listener set in
        // startMediaRecorder.
        mMediaRecorder.setMaxDuration(duration);
        File file = new File(mPath);
        mMediaRecorder.setOutputFile(file.getAbsolutePath());
        try {
            mMediaRecorder.prepare();
            if (mCallBack != null) {
                mCallBack.onPrepare();
            }
        } catch (IOException e) {
            mMediaRecorder.release();
            mMediaRecorder = null;
            if (mCallBack != null) {
                mCallBack.onError("prepare初始化失败！", mPath);
            }
        }
    }

    private void startMediaRecorder(){
        if (mMediaRecorder == null) {
            if (mCallBack != null) {
                mCallBack.onError("未初始化MediaRecorder！", mPath);
            }
            return;
        }

        mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    if (mCallBack != null) {
                        mCallBack.recordOver();
                    }
                }
            }
        });


        mMediaRecorder.start();// 开始录音
        if (mCallBack != null) {
            mCallBack.onStart();
        }

    }

    /**
     * Errors from stop are not caught here: the finally block still frees the recorder, but the
     * exception propagates and back is not called.
     */
    public void stop(IRecordStopCallBack back){
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } finally {
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            if (back != null) {
                back.onStop(mPath);
            }
        }
    }

    public void stop(){
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // 录音过短时 stop 抛出；这一段本就丢弃
            }
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            // This variant throws the recording away: it deletes the file and sends recordOver
            // instead of a path.
            File file = new File(mPath);
            if (file.exists()) {
                file.delete();
            }
            if (mCallBack != null) {
                mCallBack.recordOver();
            }
        }
    }

}
