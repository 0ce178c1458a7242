/*
 * Gives the app one process-wide MediaManager that forwards calls to a video recorder and a video
 * player. Every caller of getInstance reaches the same two helpers. The recorder is set up by
 * initRecorder and the player by initPlayer. The player calls check for a missing player and do
 * nothing, or return 0, before initPlayer has run. The recorder calls have no such check.
 */
package com.renrotix.app.util.video;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.renrotix.app.util.video.cache.VideoCacheDel;
import com.renrotix.app.util.video.play.IMediaPlay;
import com.renrotix.app.util.video.play.IMediaPlayerPrepared;
import com.renrotix.app.util.video.play.VideoPlayerUtil;
import com.renrotix.app.util.video.record.VideoRecorderUtil;

/**
 * 统一管理录像机和播放器
 */
public class MediaManager {
    /**
     * Created lazily by getInstance and shared by all callers, so the recorder and player fields
     * below are shared state too.
     */
    private static MediaManager mMediaManager;

    private VideoPlayerUtil videoPlayerUtil;
    private VideoRecorderUtil videoRecorderUtil;

    /**
     * Double-checked creation: the outer null check skips the lock once the instance exists, and
     * the inner one stops two threads that both passed the outer check from each building an
     * instance.
     */
    public static MediaManager getInstance() {
        if (mMediaManager == null) {
            synchronized (MediaManager.class) {
                if (mMediaManager == null) {
                    mMediaManager = new MediaManager();
                }
            }
        }
        return mMediaManager;
    }

    /**
     * Replaces any earlier recorder with a new one bound to this activity and surface. It must run
     * before any recorder method below, because they use the field without a null check.
     */
    public void initRecorder(Activity context, SurfaceView sv_view) {
        videoRecorderUtil = new VideoRecorderUtil(context);
        videoRecorderUtil.setSurfaceView(sv_view);
    }

    public void startRecord(String targetPath, String fileName, int chunkTime) {
        videoRecorderUtil.record(targetPath, fileName, chunkTime);
    }

    public void stopRecordSave() {
        videoRecorderUtil.stopRecordSave();
    }

    public void stopRecordUnSave() {
        videoRecorderUtil.stopRecordUnSave();
    }

    public String getTargetFilePath() {
        return videoRecorderUtil.getTargetFilePath();
    }

    public boolean deleteTargetFile() {
        return videoRecorderUtil.deleteTargetFile();
    }

    public void switchCamera() {
        videoRecorderUtil.switchCamera();
    }

    public boolean isRecording() {
        return videoRecorderUtil.isRecording();
    }


    /**
     * Binds the shared VideoPlayerUtil to this context and these callbacks, then calls
     * VideoCacheDel.delFile with the same context on every initialisation.
     */
    public void initPlayer(Context context, IMediaPlayerPrepared prepared, IMediaPlay mediaPlay) {
        this.videoPlayerUtil = VideoPlayerUtil.getInstance();
        videoPlayerUtil.initVideoPlayerUtil(context);
        videoPlayerUtil.initPlayer(prepared, mediaPlay);
        VideoCacheDel.getInstance().delFile(context);
    }

    public void startPlay(String uri, SurfaceHolder holder) {
        if (videoPlayerUtil != null) {
            videoPlayerUtil.startPlay(uri, holder);
        }
    }

    public void startPlay() {
        if (videoPlayerUtil != null) {
            videoPlayerUtil.startPlay();
        }
    }

    public void pause() {
        if (videoPlayerUtil != null) {
            videoPlayerUtil.pause();
        }
    }

    public void seekTo(int progress) {
        if (videoPlayerUtil != null) {
            videoPlayerUtil.seekTo(progress);
        }
    }

    public void stopPlay() {
        if (videoPlayerUtil != null) {
            videoPlayerUtil.stopPlay();
        }
    }

    public void replay(String uri, SurfaceHolder holder) {
        if (videoPlayerUtil != null) {
            videoPlayerUtil.replay(uri, holder);
        }
    }

    /**
     * Before initPlayer has run this reports 0 instead of failing, and getDuration below does the
     * same.
     */
    public int getCurrentPosition() {
        if (videoPlayerUtil != null) {
            return videoPlayerUtil.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        if (videoPlayerUtil != null) {
            return videoPlayerUtil.getDuration();
        }
        return 0;
    }
}
