/*
 * Drives one android.hardware.Camera and one MediaRecorder for an Activity. setSurfaceView
 * registers a holder callback that opens the camera when the surface appears. When the surface is
 * destroyed, the callback stops any recording (keeping the file) and releases the camera. record
 * unlocks the open camera, hands it to a fresh MediaRecorder and starts writing. The stop methods
 * stop and release the recorder and relock the camera. isRecording guards record, both stops and
 * switchCamera; releaseRecorder is the only place that clears it.
 */
package com.renrotix.app.util.video.record;

import android.app.Activity;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.util.List;

/**
 * Camera preview on a SurfaceView and MP4 recording (H.264 + AAC) of that camera into a file.
 * The camera opens when the surface exists and is released when it goes away.
 */
public class VideoRecorderUtil {
    private static final String TAG = "VideoRecorderUtil";

    private final Activity mActivity;
    private SurfaceHolder mHolder;
    /**
     * True between surfaceCreated and surfaceDestroyed, or set at once when the surface already
     * exists; switchCamera reopens the camera only while this is true.
     */
    private boolean isSurfaceReady = false;

    private Camera mCamera;
    /**
     * The facing openCamera looks for. switchCamera flips it, and openCamera overwrites it with
     * camera 0's facing when no camera matches.
     */
    private int mFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Id of the last camera opened, -1 until openCamera succeeds; record passes it to
     * getCameraInfo for the orientation hint.
     */
    private int mCameraId = -1;

    private MediaRecorder mRecorder;
    private boolean isRecording = false;
    /**
     * Absolute path of the latest recording. It is set before the recorder starts and is kept
     * after a stop, so getTargetFilePath and deleteTargetFile still see it once recording ends.
     */
    private String mTargetFilePath;

    public VideoRecorderUtil(Activity activity) {
        mActivity = activity;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        mHolder = surfaceView.getHolder();
        mHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                isSurfaceReady = true;
                openCamera();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                isSurfaceReady = false;
                if (isRecording) {
                    // The recorder holds the camera while recording, so it is stopped (file kept)
                    // and the camera relocked before releaseCamera.
                    stopRecordSave();
                }
                releaseCamera();
            }
        });
        // addCallback does not replay surfaceCreated for a surface that already exists, so the
        // camera is opened here in that case.
        if (mHolder.getSurface() != null && mHolder.getSurface().isValid()) {
            isSurfaceReady = true;
            openCamera();
        }
    }

    /**
     * Records into targetPath/fileName; chunkTime is the longest recording in seconds (0 or less:
     * no limit), after which the recording stops and the file is kept.
     */
    public void record(String targetPath, String fileName, int chunkTime) {
        // A second call while recording is ignored, leaving the running recorder and its file
        // alone.
        if (isRecording) {
            return;
        }
        // The camera may be closed, for example after the surface went away or an open failed, so
        // one more open is tried first.
        if (mCamera == null) {
            openCamera();
        }
        if (mCamera == null) {
            Log.e(TAG, "no camera to record from");
            return;
        }
        File dir = new File(targetPath);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create " + dir);
            return;
        }
        File file = new File(dir, fileName);
        // An older file with the same name is removed first; the result of delete is not checked.
        if (file.exists()) {
            file.delete();
        }
        mTargetFilePath = file.getAbsolutePath();

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        // Read while the camera is still locked to this process; after unlock the recorder owns
        // it.
        Camera.Size size = chooseVideoSize(mCamera.getParameters());

        mRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: camera, then sources, then output format, then
            // encoders, size, rate and limits, then output file, prepare and start.
            mCamera.unlock();
            mRecorder.setCamera(mCamera);
            mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            if (size != null) {
                mRecorder.setVideoSize(size.width, size.height);
            }
            mRecorder.setVideoFrameRate(30);
            // 2 * 1024 * 1024 = 2,097,152 bits per second.
            mRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
            // The sensor's mounting angle (e.g. 90) is stored as a rotation hint in the MP4 rather
            // than rotating the frames.
            mRecorder.setOrientationHint(info.orientation);
            if (chunkTime > 0) {
                // Seconds to milliseconds: a chunkTime of 30 gives 30000.
                mRecorder.setMaxDuration(chunkTime * 1000);
            }
            mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        // Reaching the limit goes through the same keep-the-file stop as a manual
                        // stop.
                        stopRecordSave();
                    }
                }
            });
            if (mHolder != null) {
                mRecorder.setPreviewDisplay(mHolder.getSurface());
            }
            mRecorder.setOutputFile(mTargetFilePath);
            mRecorder.prepare();
            mRecorder.start();
            // Set only after start succeeds, so a failure at any step above leaves the flag false.
            isRecording = true;
        } catch (Exception e) {
            Log.e(TAG, "cannot start recording", e);
            // On failure the recorder is torn down, the camera is relocked and the partly created
            // file is removed.
            releaseRecorder();
            deleteTargetFile();
        }
    }

    /**
     * Ends the recording and keeps the file.
     */
    public void stopRecordSave() {
        if (!isRecording) {
            return;
        }
        // stopRecorder returns false when MediaRecorder.stop threw; the recorder is released
        // either way.
        if (!stopRecorder()) {
            // stopped before any data was written: the file is not playable
            deleteTargetFile();
        }
    }

    /**
     * Ends the recording and deletes the file.
     */
    public void stopRecordUnSave() {
        if (!isRecording) {
            return;
        }
        // The result of stopRecorder is not needed here, since the file is deleted in both cases.
        stopRecorder();
        deleteTargetFile();
    }

    public String getTargetFilePath() {
        return mTargetFilePath;
    }

    /**
     * Returns true only when the file existed and was deleted. The path is kept, so a second call
     * returns false.
     */
    public boolean deleteTargetFile() {
        if (mTargetFilePath == null) {
            return false;
        }
        File file = new File(mTargetFilePath);
        return file.exists() && file.delete();
    }

    /**
     * Swaps between the back and front camera; not while recording.
     */
    public void switchCamera() {
        if (isRecording) {
            return;
        }
        // Only the wanted facing flips. On a device without that facing, openCamera falls back to
        // camera 0, so the switch reopens the same camera.
        mFacing = mFacing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        releaseCamera();
        // With no surface the camera stays closed; the next surfaceCreated or record call opens it
        // with the new facing.
        if (isSurfaceReady) {
            openCamera();
        }
    }

    public boolean isRecording() {
        return isRecording;
    }

    private boolean stopRecorder() {
        boolean ok = true;
        try {
            // stop can throw a RuntimeException; that is turned into false instead of propagating
            // to the caller.
            mRecorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        releaseRecorder();
        return ok;
    }

    private void releaseRecorder() {
        // Cleared first so that every path through here, including a failed start, ends as not
        // recording.
        isRecording = false;
        if (mRecorder != null) {
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
        if (mCamera != null) {
            try {
                // Takes the camera back from the recorder after record's unlock.
                mCamera.lock();
            } catch (RuntimeException e) {
                // already locked
            }
        }
    }

    private void openCamera() {
        if (mCamera != null) {
            return;
        }
        int count = Camera.getNumberOfCameras();
        int id = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Picks the first camera whose facing matches mFacing. If none matches, camera 0 and its
        // facing are used; with no cameras nothing opens.
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == mFacing) {
                id = i;
                break;
            }
        }
        if (id < 0 && count > 0) {
            id = 0;
            Camera.getCameraInfo(0, info);
            mFacing = info.facing;
        }
        if (id < 0) {
            Log.e(TAG, "this device has no camera");
            return;
        }
        try {
            // mCameraId is set only once open succeeds; info still holds the chosen camera's data
            // for the orientation below.
            mCamera = Camera.open(id);
            mCameraId = id;
            mCamera.setDisplayOrientation(displayOrientation(info));
            if (mHolder != null) {
                mCamera.setPreviewDisplay(mHolder);
            }
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "cannot open camera " + id, e);
            // A partial open, such as a failed preview, is released so mCamera stays null and the
            // next call retries.
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private int displayOrientation(Camera.CameraInfo info) {
        int degrees = 0;
        // The display rotation constant becomes degrees: 0, 90, 180 or 270.
        switch (mActivity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera is mirrored. For example, orientation 270 with display 90 gives
            // (360 - 360 % 360) % 360 = 0; the outer % 360 turns 360 into 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera: orientation 90 with display 0 gives 90, and with display 270 gives (90 -
        // 270 + 360) % 360 = 180.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * The largest supported size no wider than 1280 pixels, or null to keep the recorder's default.
     */
    private static Camera.Size chooseVideoSize(Camera.Parameters parameters) {
        if (parameters == null) {
            return null;
        }
        // getSupportedVideoSizes returns null when video uses the preview sizes, so the preview
        // list is used then.
        List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
        if (sizes == null) {
            sizes = parameters.getSupportedPreviewSizes();
        }
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        for (Camera.Size s : sizes) {
            // Only sizes whose longer side is at most 1280 qualify, and the largest area wins. For
            // example, 1280x720 (921600) beats 960x720 (691200), and 1920x1080 is skipped. On
            // equal areas the earlier size stays.
            if (Math.max(s.width, s.height) <= 1280
                    && (best == null || s.width * s.height > best.width * best.height)) {
                best = s;
            }
        }
        // Null when nothing fits, and record then leaves the recorder's own size.
        return best;
    }
}
