package com.quaromex.WzFramwork.mod.biz.audio.serv;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The "wzspx" path: records 8 kHz mono 16-bit PCM with AudioRecord into "path.pcm" and, when the
 * part ends, converts it through PcmToSpx into "path.wzspx". Mirrors MediaRecordManager: one part
 * per start; pause and stop(back) keep the part, stop(false) discards it.
 */
public class AudioRecordManager {

    private static final int SAMPLE_RATE = 8000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    // One Speex narrow-band frame: 160 samples, 320 bytes.
    private static final int FRAME_BYTES = 320;

    private static AudioRecordManager mAudioRecordManager;

    private AudioRecord mAudioRecord;
    private Thread mRecordThread;
    private volatile boolean isRecording;
    private String mPath;
    private String mPcmPath;
    private IToolAudiioServCallBack mCallBack;

    public static AudioRecordManager getInstance() {
        synchronized (AudioRecordManager.class) {
            if (mAudioRecordManager == null) {
                mAudioRecordManager = new AudioRecordManager();
            }
        }
        return mAudioRecordManager;
    }

    private AudioRecordManager() {
    }

    /**
     * @param duration longest part in milliseconds; 0 or less means no limit
     */
    public synchronized void start(int duration, String path, final String type, boolean outSd, IToolAudiioServCallBack callBack) {
        // A part still running is discarded first, as MediaRecordManager resets its recorder.
        if (isRecording) {
            stop(false);
        }
        mPath = path + "." + type;
        mPcmPath = path + ".pcm";
        mCallBack = callBack;

        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
        int bufferSize = Math.max(minSize, FRAME_BYTES * 4);
        try {
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
        } catch (Exception e) {
            mAudioRecord = null;
        }
        if (mAudioRecord == null || mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            release();
            if (mCallBack != null) {
                mCallBack.onError("AudioRecord初始化失败！", mPath);
            }
            return;
        }
        if (mCallBack != null) {
            mCallBack.onPrepare();
        }

        final FileOutputStream out;
        try {
            File pcm = new File(mPcmPath);
            if (pcm.getParentFile() != null && !pcm.getParentFile().exists()) {
                pcm.getParentFile().mkdirs();
            }
            out = new FileOutputStream(pcm);
        } catch (IOException e) {
            release();
            if (mCallBack != null) {
                mCallBack.onError("录音文件创建失败！", mPath);
            }
            return;
        }

        try {
            mAudioRecord.startRecording();
        } catch (IllegalStateException e) {
            closeQuietly(out);
            release();
            if (mCallBack != null) {
                mCallBack.onError("录音启动失败！", mPath);
            }
            return;
        }
        isRecording = true;
        // Bytes allowed for this part: 2 bytes per sample at 8000 samples a second.
        final long maxBytes = duration > 0 ? (long) duration * SAMPLE_RATE * 2 / 1000 : Long.MAX_VALUE;
        final AudioRecord record = mAudioRecord;
        final IToolAudiioServCallBack back = mCallBack;
        mRecordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[FRAME_BYTES];
                long written = 0;
                boolean over = false;
                try {
                    while (isRecording) {
                        int read = record.read(buffer, 0, buffer.length);
                        if (read <= 0) {
                            continue;
                        }
                        out.write(buffer, 0, read);
                        written += read;
                        if (written >= maxBytes) {
                            over = true;
                            break;
                        }
                    }
                } catch (IOException e) {
                    // the part ends with what was written
                } finally {
                    closeQuietly(out);
                }
                // Reaching the limit is reported like MediaRecorder's MAX_DURATION_REACHED.
                if (over && back != null) {
                    back.recordOver();
                }
            }
        }, "AudioRecordManager");
        mRecordThread.start();
        if (mCallBack != null) {
            mCallBack.onStart();
        }
    }

    /**
     * Ends the part and keeps it; back gets the Speex file path.
     */
    public void pause(IRecordStopCallBack back) {
        stop(back);
    }

    /**
     * Keeps the file and passes its path to back; repeat calls are no-ops.
     */
    public void stop(IRecordStopCallBack back) {
        String path;
        synchronized (this) {
            if (mAudioRecord == null) {
                return;
            }
            finishRecording();
            path = mPath;
            try {
                PcmToSpx.pcm2spx(mPcmPath, mPath);
            } catch (Exception e) {
                if (mCallBack != null) {
                    mCallBack.onError("转码失败！", mPath);
                }
            }
            new File(mPcmPath).delete();
        }
        if (back != null) {
            back.onStop(path);
        }
    }

    /**
     * @param keep false discards the part (files deleted) and reports recordOver, as
     *             MediaRecordManager.stop() does; true keeps it like stop(null).
     */
    public void stop(boolean keep) {
        if (keep) {
            stop((IRecordStopCallBack) null);
            return;
        }
        IToolAudiioServCallBack back;
        synchronized (this) {
            if (mAudioRecord == null) {
                return;
            }
            finishRecording();
            new File(mPcmPath).delete();
            new File(mPath).delete();
            back = mCallBack;
        }
        if (back != null) {
            back.recordOver();
        }
    }

    private void finishRecording() {
        isRecording = false;
        try {
            mAudioRecord.stop();
        } catch (IllegalStateException e) {
            // never started
        }
        Thread thread = mRecordThread;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        mRecordThread = null;
        release();
    }

    private void release() {
        if (mAudioRecord != null) {
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }

    private static void closeQuietly(FileOutputStream out) {
        try {
            out.close();
        } catch (IOException e) {
            // nothing to do
        }
    }
}
