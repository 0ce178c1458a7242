package com.renrotix.app.util.screenrecord;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;

import com.renrotix.app.util.screenrecord.audio.AudioEncodeConfig;
import com.renrotix.app.util.screenrecord.video.VideoEncodeConfig;

/**
 * Records the screen into an MP4 file: the MediaProjection draws into a virtual display whose
 * surface is the input of a MediaRecorder (video from the surface, sound from the microphone when
 * an audio config is given). MediaRecorder picks the device encoder for each MIME type, so the
 * encoder names and the key-frame interval of the configs are not applied.
 *
 * Work runs on a thread of its own; the callback hears onStart, then onRecording about once a
 * second (a monotonic time in microseconds), and onStop once at the end (null, or the error).
 */
public class ScreenRecorder {
    private static final String TAG = "ScreenRecorder";
    private static final long TICK_MS = 1000;

    public interface Callback {
        void onStop(Throwable error);

        void onStart();

        void onRecording(long presentationTimeUs);
    }

    private final VideoEncodeConfig mVideo;
    private final AudioEncodeConfig mAudio;
    private final int mDpi;
    private final MediaProjection mProjection;
    private final String mDstPath;

    private Callback mCallback;
    private HandlerThread mThread;
    private Handler mHandler;
    private MediaRecorder mRecorder;
    private VirtualDisplay mVirtualDisplay;
    private boolean isStopped = false;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (isStopped) {
                return;
            }
            if (mCallback != null) {
                mCallback.onRecording(SystemClock.elapsedRealtimeNanos() / 1000);
            }
            mHandler.postDelayed(this, TICK_MS);
        }
    };

    /**
     * @param dpi density of the virtual display
     * @param dstPath the output file
     */
    public ScreenRecorder(VideoEncodeConfig video, AudioEncodeConfig audio, int dpi,
                          MediaProjection projection, String dstPath) {
        mVideo = video;
        mAudio = audio;
        mDpi = dpi;
        mProjection = projection;
        mDstPath = dstPath;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public String getSavedPath() {
        return mDstPath;
    }

    public void start() {
        if (mThread != null) {
            throw new IllegalStateException("already started");
        }
        mThread = new HandlerThread(TAG);
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    record();
                } catch (Exception e) {
                    Log.e(TAG, "cannot start recording", e);
                    finish(e);
                }
            }
        });
    }

    /**
     * Stops the recording; onStop follows on the recorder's thread.
     */
    public void quit() {
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                finish(null);
            }
        });
    }

    private void record() throws Exception {
        mProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                // the user or the system ended the capture
                finish(null);
            }
        }, mHandler);

        mRecorder = new MediaRecorder();
        mRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                finish(new RuntimeException("MediaRecorder error " + what + "/" + extra));
            }
        });
        if (mAudio != null) {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        mRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setVideoEncoder(videoEncoder(mVideo.mimeType));
        mRecorder.setVideoSize(mVideo.width, mVideo.height);
        mRecorder.setVideoFrameRate(mVideo.framerate);
        mRecorder.setVideoEncodingBitRate(mVideo.bitrate);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mVideo.codecProfileLevel != null
                && mVideo.codecProfileLevel.profile != 0) {
            mRecorder.setVideoEncodingProfileLevel(mVideo.codecProfileLevel.profile,
                    mVideo.codecProfileLevel.level);
        }
        if (mAudio != null) {
            mRecorder.setAudioEncoder(MediaFormat.MIMETYPE_AUDIO_AAC.equals(mAudio.mimeType)
                    ? MediaRecorder.AudioEncoder.AAC : MediaRecorder.AudioEncoder.DEFAULT);
            mRecorder.setAudioEncodingBitRate(mAudio.bitRate);
            mRecorder.setAudioSamplingRate(mAudio.sampleRate);
            mRecorder.setAudioChannels(mAudio.channelCount);
        }
        mRecorder.setOutputFile(mDstPath);
        mRecorder.prepare();

        mVirtualDisplay = mProjection.createVirtualDisplay(TAG + "-display", mVideo.width, mVideo.height,
                mDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, mRecorder.getSurface(), null, null);
        mRecorder.start();
        if (mCallback != null) {
            mCallback.onStart();
        }
        mHandler.post(mTick);
    }

    /**
     * Runs once, on the recorder's thread: stops and releases everything, then tells the callback.
     */
    private void finish(Throwable error) {
        if (isStopped) {
            return;
        }
        isStopped = true;
        mHandler.removeCallbacks(mTick);
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // nothing was recorded: the file is not playable
                if (error == null) {
                    error = e;
                }
            }
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        mProjection.stop();
        if (mCallback != null) {
            mCallback.onStop(error);
        }
        mThread.quitSafely();
    }

    private static int videoEncoder(String mime) {
        if (MediaFormat.MIMETYPE_VIDEO_AVC.equals(mime)) {
            return MediaRecorder.VideoEncoder.H264;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && MediaFormat.MIMETYPE_VIDEO_HEVC.equals(mime)) {
            return MediaRecorder.VideoEncoder.HEVC;
        }
        return MediaRecorder.VideoEncoder.DEFAULT;
    }
}
