/*
 * Drives segmented recording and playback for the H5 voice calls. startRecord opens a session, and
 * each pause closes the current part through the recording service, keeping its path and elapsed
 * time. Resume opens a new part with the time left, and stopRecord hands all kept paths plus the
 * rounded total seconds to the caller and resets the session. Ordinary sources play through
 * MediaPlayer, and Speex files play through an AudioTrack fed by a worker thread. releasePlay is
 * the teardown point for both, and callbacks re-enter through this instance's lock or the
 * main-thread Handler.
 */
package com.quaromex.WzFramwork.mod.biz.audio.control;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quaromex.WzFramwork.WzFramworkApplication;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.mod.biz.audio.BizAudioMain;
import com.quaromex.WzFramwork.mod.biz.audio.model.IRecordStopCallBack;
import com.quaromex.WzFramwork.mod.biz.audio.model.IStartRecordCallBack;
import com.quaromex.WzFramwork.mod.biz.audio.serv.IAudiioPlay;
import com.quaromex.WzFramwork.mod.biz.audio.serv.IAudioPlayStop;
import com.quaromex.WzFramwork.mod.biz.audio.serv.IToolAudiioServCallBack;
import com.quaromex.WzFramwork.mod.biz.audio.serv.PcmToSpx;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 录音（分段：暂停结束一段，继续开始新的一段，结束时交出所有分段）与播放。
 */
public class BizAudioControlApp extends ControlApp {
    /**
     * Request code passed to requestPermissions when the microphone permission is missing.
     */
    public static final int REQUEST_RECORD_AUDIO = 0x3A01;
    /**
     * Format name that selects the Speex-to-PCM AudioTrack path instead of MediaPlayer.
     */
    private static final String TYPE_SPX = "wzspx";

    private static BizAudioControlApp mBizAudioControlApp;
    private final BizAudioMain mMain;
    /**
     * The recording limit event and the end of track playback are posted here, so their state
     * changes run on the main thread under the lock.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    // 录音状态
    private final List<String> mPaths = new ArrayList<>();
    /**
     * Path of the most recently finished part, set even when its file does not exist and so was
     * not added to mPaths.
     */
    private String mLastPath;
    /**
     * True only between startPart and finishPart, or until the service reports an error for the
     * part.
     */
    private boolean isRecording;
    /**
     * True from startRecord until stopRecord or initAudioRecorder; resumeRecord only opens a part
     * while this is set and no part is open.
     */
    private boolean isStarted;
    /**
     * Wall-clock start of the open part; finishPart adds the current time minus this value to
     * mRecordedMs.
     */
    private long mPartStart;
    /**
     * Total milliseconds over finished parts, capped at mMaxDuration seconds when a limit is set.
     */
    private long mRecordedMs;
    /**
     * Limit in seconds for the whole session, not for each part; 0 or less means no limit.
     */
    private int mMaxDuration;
    private IStartRecordCallBack mStartCallBack;
    /**
     * Activity of the last startRecord, passed back as the context of error callbacks.
     */
    private Object mContext;

    // 播放状态
    private MediaPlayer mPlayer;
    /**
     * Set by the prepared listener; resuming the same source is only tried after this is set,
     * because start() before preparation is not valid.
     */
    private volatile boolean mPrepared;
    private AudioTrack mTrack;
    private Thread mTrackThread;
    /**
     * Source of the current playback, compared in startAudioPlay to choose between resuming and
     * restarting.
     */
    private String mPlaySrc;
    private IAudiioPlay mAudioPlay;

    protected BizAudioControlApp(BizAudioMain main) {
        super(main);
        mMain = main;
    }

    public static BizAudioControlApp getInstance(BizAudioMain main) {
        synchronized (BizAudioControlApp.class) {
            if (mBizAudioControlApp == null) {
                mBizAudioControlApp = new BizAudioControlApp(main);
            }
        }
        return mBizAudioControlApp;
    }

    @Override
    public void born() {
        super.born();
    }

    /**
     * 录音文件目录：外部缓存下的 audio/record（无外部存储时用内部缓存）。
     */
    public String getRoutPath() {
        Context context = WzFramworkApplication.getmContext();
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "audio" + File.separator + "record");
        // The folders are created on each call, so every part path and every base64 decode gets an
        // existing directory.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 新的一次录音前清理：丢弃正在录的一段，清空分段与时长。
     */
    public synchronized void initAudioRecorder() {
        // An open part goes to the service's stop() without finishPart, so its time and path are
        // not added to the totals cleared below.
        if (isRecording) {
            isRecording = false;
            mMain.mServ.stop();
        }
        isStarted = false;
        mPaths.clear();
        mLastPath = null;
        mRecordedMs = 0;
        mStartCallBack = null;
    }

    /**
     * @param maxDuration 最长录音时长（秒），0 表示不限
     * @param type        录音格式，空时用配置里的格式；给出时写回配置
     */
    public synchronized void startRecord(Activity activity, int maxDuration, String type, IStartRecordCallBack callBack) {
        // Stored before the permission check, so error callbacks have a context even when this
        // call returns early.
        mContext = activity;
        // A null activity skips the permission check and goes straight to recording.
        if (activity != null && ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // The permission request is asynchronous; this call reports an error at once, and the
            // caller must call startRecord again after the grant.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            if (callBack != null) {
                callBack.onError(activity, "没有录音权限");
            }
            return;
        }
        // An empty type keeps the configured format; a non-empty one also becomes the default for
        // later sessions and for naming decoded playback files.
        if (!TextUtils.isEmpty(type)) {
            mMain.mConf.setRecordType(type);
        }
        mMaxDuration = maxDuration;
        mStartCallBack = callBack;
        // isStarted is set before startPart, so if the first part fails to open, resumeRecord can
        // still try again.
        isStarted = true;
        startPart();
    }

    public synchronized void pauseRecord(final IRecordStopCallBack callBack, int state) {
        // Pausing while already paused is not an error: the caller gets the same last path, a copy
        // of the part list and the rounded seconds.
        if (!isRecording) {
            if (callBack != null) {
                callBack.onSuccess(mLastPath, new ArrayList<>(mPaths), getDurationSec());
            }
            return;
        }
        finishPart(callBack);
    }

    public synchronized void resumeRecord(IStartRecordCallBack callBack) {
        // A non-null callback replaces the session callback even when the resume is then refused,
        // so later limit events reach the newest caller.
        if (callBack != null) {
            mStartCallBack = callBack;
        }
        // The resume is refused when no session was started or a part is already open, and the
        // message says which.
        if (!isStarted || isRecording) {
            if (callBack != null) {
                callBack.onError(mContext, isRecording ? "正在录音" : "未开始录音");
            }
            return;
        }
        startPart();
    }

    /**
     * @param state 0 取消录音（调用方清空结果），其它为正常结束
     */
    public synchronized void stopRecord(final IRecordStopCallBack callBack, int state) {
        // The copy below only includes this part if the service has already reported its path
        // through onStop.
        if (isRecording) {
            finishPart(null);
        }
        // Results are copied before the session is reset, so the callback still gets them after
        // mPaths is cleared.
        List<String> paths = new ArrayList<>(mPaths);
        String last = mLastPath;
        int duration = getDurationSec();
        isStarted = false;
        mPaths.clear();
        mLastPath = null;
        mRecordedMs = 0;
        if (callBack == null) {
            return;
        }
        // An empty list means no part left an existing file, so this branch reports an error
        // whatever state was passed.
        if (paths.isEmpty()) {
            callBack.onError(mContext, "没有录音");
        } else {
            callBack.onSuccess(last, paths, duration);
        }
    }

    private int getDurationSec() {
        // Rounds to the nearest second: 1499 ms gives 1, and 1500 ms gives (1500 + 500) / 1000 =
        // 2.
        return (int) ((mRecordedMs + 500) / 1000);
    }

    private void startPart() {
        // remain stays 0 without a limit; with a 60 s limit and 45000 ms already recorded, it is
        // 60000 - 45000 = 15000 ms for this part.
        long remain = 0;
        if (mMaxDuration > 0) {
            remain = mMaxDuration * 1000L - mRecordedMs;
            // With no time left, recordOver is reported instead of opening an empty part.
            if (remain <= 0) {
                notifyRecordOver();
                return;
            }
        }
        // The part is named by the current millisecond time in the record folder, with no
        // extension at this point.
        String path = getRoutPath() + File.separator + System.currentTimeMillis();
        // The callback is captured now, so a later resumeRecord with a new callback does not
        // redirect this part's events.
        final IStartRecordCallBack callBack = mStartCallBack;
        // The part is marked open and its start time taken before the service call, so an error or
        // limit event raised during start finds the part open.
        isRecording = true;
        mPartStart = System.currentTimeMillis();
        try {
            mMain.mServ.start((int) remain, path, mMain.mConf.getRecordType(), false, newServCallBack(callBack));
        } catch (RuntimeException e) {
            // MediaRecorder throws when the microphone cannot be opened.
            isRecording = false;
            if (callBack != null) {
                callBack.onError(mContext, String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * Adapts the service callback: prepare and start pass straight through, a limit hit is moved
     * onto the main thread, and an error closes the part.
     */
    private IToolAudiioServCallBack newServCallBack(final IStartRecordCallBack callBack) {
        return new IToolAudiioServCallBack() {
            @Override
            public void onPrepare() {
                if (callBack != null) {
                    callBack.onPrepare();
                }
            }

            @Override
            public void onStart() {
                if (callBack != null) {
                    callBack.onStart();
                }
            }

            @Override
            public void recordOver() {
                // Reached the longest duration: the part is kept and H5 is told, on the main thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The lock is taken on the main thread, and the isRecording check drops
                        // the event if the part was paused or stopped before this runnable ran.
                        synchronized (BizAudioControlApp.this) {
                            if (!isRecording) {
                                return;
                            }
                            // finishPart adds the capped elapsed time before notifyRecordOver
                            // reads the total.
                            finishPart(null);
                            notifyRecordOver();
                        }
                    }
                });
            }

            @Override
            public void onError(Object result, String path) {
                // Only the flag is cleared, so a failed part adds no time and no path.
                synchronized (BizAudioControlApp.this) {
                    isRecording = false;
                }
                if (callBack != null) {
                    callBack.onError(mContext, String.valueOf(result));
                }
            }
        };
    }

    /**
     * Uses the session's current callback, which resumeRecord may have replaced.
     */
    private void notifyRecordOver() {
        if (mStartCallBack != null) {
            mStartCallBack.recordOver(getDurationSec());
        }
    }

    /**
     * Callers hold the lock. The elapsed time is added before the service pause, so a part the
     * service fails to stop still counts toward the total although its file is dropped.
     */
    private void finishPart(final IRecordStopCallBack callBack) {
        isRecording = false;
        mRecordedMs += System.currentTimeMillis() - mPartStart;
        if (mMaxDuration > 0) {
            // With a 60 s limit and 60300 ms measured, the total is clamped to 60000 ms, so 60 s
            // is reported rather than over the limit.
            mRecordedMs = Math.min(mRecordedMs, mMaxDuration * 1000L);
        }
        try {
            mMain.mServ.pause(new com.quaromex.WzFramwork.mod.biz.audio.serv.IRecordStopCallBack() {
                @Override
                public void onStop(String path) {
                    // mLastPath is set even for a missing file, while only existing files join
                    // mPaths.
                    mLastPath = path;
                    if (new File(path).exists()) {
                        mPaths.add(path);
                    }
                    if (callBack != null) {
                        // The callback gets a copy, so later resets of mPaths do not change what
                        // the caller holds.
                        callBack.onSuccess(path, new ArrayList<>(mPaths), getDurationSec());
                    }
                }
            });
        } catch (RuntimeException e) {
            // MediaRecorder.stop throws when nothing was recorded; the part is dropped.
            if (callBack != null) {
                callBack.onError(mContext, String.valueOf(e.getMessage()));
            }
        }
    }

    // ------------------------------------------------------------------ 播放

    /**
     * 播放 src（本地路径、网址，或 encodeFileBase64 给出的 base64 内容）；palyType 为 "wzspx" 时先解码为
     * PCM 再播放。同一 src 暂停后再调用即继续播放；换一个 src 时，前一个的 breakAudioPlay 被调用。
     */
    public synchronized void startAudioPlay(String src, String palyType, final IAudiioPlay audioPlay) {
        // Resume applies only to a prepared, paused MediaPlayer with the same src; a new src, an
        // unprepared player or AudioTrack playback is torn down and started over.
        if (mPlayer != null && mPrepared && TextUtils.equals(src, mPlaySrc) && !mPlayer.isPlaying()) {
            // The new listener replaces the old one without a breakAudioPlay call.
            mAudioPlay = audioPlay;
            mPlayer.start();
            if (audioPlay != null) {
                audioPlay.startAudioPlay();
            }
            return;
        }
        // Passing true gives the previous listener breakAudioPlay before the new source takes
        // over.
        releasePlay(true);
        mPlaySrc = src;
        mAudioPlay = audioPlay;
        String file = obtainFile(src, palyType);
        // An empty or undecodable src ends at once with breakAudioPlay to the new listener.
        if (file == null) {
            mPlaySrc = null;
            mAudioPlay = null;
            if (audioPlay != null) {
                audioPlay.breakAudioPlay();
            }
            return;
        }
        if (TYPE_SPX.equals(palyType)) {
            // The Speex path never sets mPlayer, so a later pause releases it instead of pausing
            // it.
            playPcm(file, audioPlay);
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        // mPrepared is reset before preparation, so a resume call cannot start a player that is
        // still preparing.
        mPrepared = false;
        mPlayer = player;
        try {
            player.setDataSource(file);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mPrepared = true;
                    mp.start();
                    if (audioPlay != null) {
                        audioPlay.startAudioPlay();
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Each listener passes its own player, so onPlayEnd ignores events from a
                    // player that has since been replaced.
                    onPlayEnd(player);
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    onPlayEnd(player);
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            // Preparation is asynchronous, so network sources do not block the caller; playback
            // begins in onPrepared.
            player.prepareAsync();
        } catch (Exception e) {
            // A setDataSource failure takes the same end path, so the listener gets
            // breakAudioPlay.
            onPlayEnd(player);
        }
    }

    /**
     * A MediaPlayer is paused in place and its position is reported in whole seconds; AudioTrack
     * playback cannot be resumed, so it is released without breakAudioPlay and reports 0.
     */
    public synchronized void pauseAudioPlay(String method, int cid, IAudioPlayStop audioPlayStop) {
        int place = 0;
        if (mPlayer != null) {
            try {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                }
                // The position is truncated, so 2999 ms gives 2.
                place = mPlayer.getCurrentPosition() / 1000;
            } catch (IllegalStateException e) {
                // not prepared yet
            }
        } else if (mTrack != null) {
            releasePlay(false);
        }
        if (audioPlayStop != null) {
            audioPlayStop.pauseAudioPlay(method, cid, place);
        }
    }

    /**
     * The position is read before releasing because the player is gone afterwards; the play
     * listener is dropped silently and only audioPlayStop is told.
     */
    public synchronized void stopAudioPlay(String method, int cid, IAudioPlayStop audioPlayStop) {
        int place = 0;
        if (mPlayer != null) {
            try {
                place = mPlayer.getCurrentPosition() / 1000;
            } catch (IllegalStateException e) {
                // not prepared yet
            }
        }
        releasePlay(false);
        if (audioPlayStop != null) {
            audioPlayStop.stopAudioPlay(method, cid, place);
        }
    }

    private synchronized void onPlayEnd(MediaPlayer player) {
        // A player already replaced or released by another call is ignored.
        if (player != mPlayer) {
            return;
        }
        releasePlay(true);
    }

    /**
     * @param notify true: the current IAudiioPlay gets breakAudioPlay (ended or interrupted)
     */
    private void releasePlay(boolean notify) {
        // The listener and whether anything was playing are captured first, because both are
        // cleared below before breakAudioPlay is called.
        IAudiioPlay play = mAudioPlay;
        boolean had = mPlayer != null || mTrack != null;
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                // not started
            }
            mPlayer.release();
            mPlayer = null;
        }
        if (mTrack != null) {
            AudioTrack track = mTrack;
            // mTrack is cleared before stopping, so the worker loop, which checks mTrack == track,
            // ends on its next pass.
            mTrack = null;
            try {
                track.stop();
            } catch (IllegalStateException e) {
                // not started
            }
            // The join is skipped on the worker thread itself and is bounded to 1 s, because the
            // caller holds the lock while waiting.
            if (mTrackThread != null && mTrackThread != Thread.currentThread()) {
                try {
                    mTrackThread.join(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // The track is released only after the worker has had time to stop writing to it.
            track.release();
            mTrackThread = null;
        }
        mPlaySrc = null;
        mAudioPlay = null;
        // breakAudioPlay fires only when a player or track existed, so releasing with nothing
        // playing stays silent.
        if (notify && had && play != null) {
            play.breakAudioPlay();
        }
    }

    /**
     * Speex 录音：解码为 8 kHz 单声道 16 位 PCM 后用 AudioTrack 播放。
     */
    private void playPcm(String spxFile, final IAudiioPlay audioPlay) {
        // The decoded PCM sits next to the source file, and the worker deletes it when playback
        // ends.
        final String pcm = spxFile + ".play.pcm";
        // Decoding runs on the calling thread while the lock is held, before the track is created.
        PcmToSpx.spx2pcm(spxFile, pcm);
        // The buffer is at least 1024 bytes, matching the write chunk used by the worker.
        int minSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 1024), AudioTrack.MODE_STREAM);
        mTrack = track;
        mTrackThread = new Thread(new Runnable() {
            @Override
            public void run() {
                FileInputStream in = null;
                try {
                    in = new FileInputStream(pcm);
                    track.play();
                    byte[] buffer = new byte[1024];
                    int read;
                    // The loop stops at end of file, or as soon as releasePlay has cleared or
                    // replaced mTrack.
                    while (mTrack == track && (read = in.read(buffer)) != -1) {
                        track.write(buffer, 0, read);
                    }
                } catch (Exception e) {
                    // ends the playback
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            // nothing to do
                        }
                    }
                    new File(pcm).delete();
                }
                // The natural end is reported on the main thread, and the check skips it when a
                // stop or a new source already released this track.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (BizAudioControlApp.this) {
                            if (mTrack == track) {
                                releasePlay(true);
                            }
                        }
                    }
                });
            }
        }, "BizAudioPlay");
        // startAudioPlay is reported before the thread starts, whereas the MediaPlayer path
        // reports it only after preparing.
        if (audioPlay != null) {
            audioPlay.startAudioPlay();
        }
        mTrackThread.start();
    }

    /**
     * 网址和已有文件原样返回；其它内容按 base64 解码到缓存文件。
     */
    private String obtainFile(String src, String palyType) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        // Only http and https URLs and paths of existing files are used as they are; everything
        // else is treated as base64.
        if (src.startsWith("http://") || src.startsWith("https://") || new File(src).exists()) {
            return src;
        }
        try {
            // Invalid base64 makes Base64.decode throw IllegalArgumentException, which is caught
            // below, so the source counts as unusable.
            byte[] data = Base64.decode(src, Base64.NO_WRAP);
            String ext = TextUtils.isEmpty(palyType) ? mMain.mConf.getRecordType() : palyType;
            // Every decoded source writes to the same play.<ext> file, so each decode overwrites
            // the previous one.
            File file = new File(getRoutPath(), "play." + ext);
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
