/*
 * Runs a screen recording session for one Activity. startScreenRecord checks permissions, then
 * asks the system for capture consent with a request code that packs the sound and background
 * choices. The Activity must pass its onActivityResult here, which unpacks that code, builds fixed
 * encoder settings and starts a ScreenRecorder writing test.mp4 in the saving directory.
 * initMediaProjection must run first, because both paths use the projection manager and
 * notifications it creates. A repeated start, the ACTION_STOP broadcast and the recorder's own
 * stop callback all end in stopRecord, which clears the notification, quits the recorder and
 * unregisters the receiver.
 */
package com.renrotix.app.util.screenrecord;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaCodecInfo;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.renrotix.app.util.screenrecord.audio.AudioEncodeConfig;
import com.renrotix.app.util.screenrecord.video.VideoEncodeConfig;

import java.io.File;

public class ScreenRecordManager {

    private Activity mActivity;
    private MediaProjectionManager mMediaProjectionManager;
    /**
     * Non-null only while a session exists, from onActivityResult until stopRecord, so
     * startScreenRecord uses it to decide between starting and stopping.
     */
    private ScreenRecorder mScreenRecorder;
    private Notifications mNotifications;
    private ScreenRecordCallback mCallback;

    /**
     * Registered by startRecorder only for ACTION_STOP, so each delivery here stops the recording
     * and then offers the saved file to a viewer.
     */
    private BroadcastReceiver mStopActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The path is read before stopScreenRecord, because stopRecord sets mScreenRecorder to
            // null.
            File file = new File(mScreenRecorder.getSavedPath());
            if (AppTools.ACTION_STOP.equals(intent.getAction())) {
                stopScreenRecord();
            }
            Toast.makeText(context, "Recorder stopped!\n" + " Saved file " + file, Toast.LENGTH_LONG).show();
            StrictMode.VmPolicy vmPolicy = StrictMode.getVmPolicy();
            try {
                // disable detecting FileUriExposure on public file
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                viewResult(file);
            } finally {
                // Restoring in finally returns the previous policy even when launching the viewer
                // throws.
                StrictMode.setVmPolicy(vmPolicy);
            }
        }

        private void viewResult(File file) {
            Intent view = new Intent(Intent.ACTION_VIEW);
            view.addCategory(Intent.CATEGORY_DEFAULT);
            view.setDataAndType(Uri.fromFile(file), AppTools.VIDEO_AVC);
            view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PackageManager pm = mActivity.getPackageManager();
            // The viewer starts only when some activity resolves the intent, and a failed start is
            // dropped without a message.
            if (pm.resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                try {
                    mActivity.startActivity(view);
                } catch (ActivityNotFoundException e) {
                }
            }
        }
    };

    /**
     * Screen Recording Manager
     *
     * @param activity
     */
    public ScreenRecordManager(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Your Activity's onCreate Method init
     */
    public void initMediaProjection() {
        // Both objects created here are used by startMediaProjection, onActivityResult and
        // stopRecord, so this must run before any of them.
        mMediaProjectionManager = (MediaProjectionManager) mActivity.getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        mNotifications = new Notifications(mActivity.getApplicationContext());
    }

    /**
     * ScreenRecord status Callback
     *
     * @param callback
     */
    public void setScreenRecordCallback(ScreenRecordCallback callback) {
        this.mCallback = callback;
    }

    /**
     * you should set {you Activity}.onActivityResult like this to start real recorder
     * <pre>
     * protected void onActivityResult(int requestCode, int resultCode, Intent data) {
     *
     *         mScreenRecordManager.onActivityResult(requestCode,resultCode,data);
     *
     *         //others...
     *     }
     * </pre>
     * @param isBackstage
     * @param isSound
     */
    public void startScreenRecord(boolean isBackstage, boolean isSound) {
        // A second call while a recorder exists stops it, so one call both starts and stops
        // recording.
        if (mScreenRecorder != null) {
            stopRecord();
        } else if (hasPermissions()) {
            startMediaProjection(isBackstage, isSound);
        } else {
            // requestPermissions needs API 23, so older systems only get a toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestScreenRecordPermissions();
            } else {
                Toast.makeText(mActivity, "您的手机系统版本过低或没有权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * cancel screen record
     */
    public void cancelScreenRecord() {
        // onCancel is reported even when no recorder exists, and then nothing else happens.
        if (mCallback != null) {
            mCallback.onCancel();
        }
        if (mScreenRecorder == null) {
            return;
        }
        stopRecord();
    }

    /**
     * stop screen record
     */
    public void stopScreenRecord() {
        if (mCallback != null) {
            mCallback.onStop();
        }
        stopRecord();
    }

    /**
     * Shared teardown for stop and cancel; it can run more than once, because the recorder is
     * null-checked.
     */
    private void stopRecord() {
        mNotifications.clear();
        if (mScreenRecorder != null) {
            mScreenRecorder.quit();
        }
        mScreenRecorder = null;
        // unregisterReceiver throws IllegalArgumentException if the receiver was never registered,
        // for example when a recording is cancelled before startRecorder runs, so the error is
        // swallowed.
        try {
            mActivity.unregisterReceiver(mStopActionReceiver);
        } catch (Exception e) {
            //ignored
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AppTools.REQUEST_MEDIA_PROJECTION_SOUND_RECEPTION
                || requestCode == AppTools.REQUEST_MEDIA_PROJECTION_NOSOUND_RECEPTION
                || requestCode == AppTools.REQUEST_MEDIA_PROJECTION_SOUND_BACKSTAGE
                || requestCode == AppTools.REQUEST_MEDIA_PROJECTION_NOSOUND_BACKSTAGE) {

            // A null projection, for example when consent was not given, ends handling before any
            // recorder exists.
            MediaProjection mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
            if (mediaProjection == null) {
                return;
            }
            final VideoEncodeConfig video = createVideoConfig();
            // createAudioConfig as shown always returns an object, so audio becomes null only for
            // the two no-sound request codes below.
            AudioEncodeConfig audio = createAudioConfig(); // audio can be null
            if (video == null) {
                mediaProjection.stop();
                return;
            }
            // Decode the request code from startMediaProjection: 102 drops audio, 103 sets
            // background, 104 does both, and 101 keeps both defaults.
            boolean isBackstage = false;
            if (requestCode == AppTools.REQUEST_MEDIA_PROJECTION_SOUND_RECEPTION) {
                isBackstage = false;
            } else if (requestCode == AppTools.REQUEST_MEDIA_PROJECTION_NOSOUND_RECEPTION) {
                audio = null;
            } else if (requestCode == AppTools.REQUEST_MEDIA_PROJECTION_SOUND_BACKSTAGE) {
                isBackstage = true;
            } else if (requestCode == AppTools.REQUEST_MEDIA_PROJECTION_NOSOUND_BACKSTAGE) {
                audio = null;
                isBackstage = true;
            }

            File dir = AppTools.getSavingDir();

            // mkdirs runs only when the folder is missing; if it fails, the projection is released
            // and the session is cancelled.
            if (!dir.exists() && !dir.mkdirs()) {
                mediaProjection.stop();
                cancelScreenRecord();
                return;
            }

            final File file = new File(dir, "test.mp4");
            Log.e("SCREEN", "录屏文件缓存存在" + dir + "test.mp4" + "下");

            Toast.makeText(mActivity, "开启倒计时", Toast.LENGTH_SHORT).show();
            // The recorder is stored before the permission check, so on failure cancelScreenRecord
            // can quit it and clear the field.
            mScreenRecorder = newRecorder(mediaProjection, video, audio, file);
            if (hasPermissions()) {
                startRecorder(isBackstage);
            } else {
                mediaProjection.stop();
                cancelScreenRecord();
            }
        }
    }

    public void startMediaProjection(boolean isBackstage, boolean isSound) {
        File dir = AppTools.getSavingDir();
        final File file = new File(dir, "test.mp4");
        boolean isDelect = true;
        // Any earlier test.mp4 is deleted first; if deletion fails, no consent screen is shown and
        // the call does nothing.
        if (file.exists()) {
            isDelect = file.delete();
        }
        if (isDelect) {
            Toast.makeText(mActivity, "删除成功", Toast.LENGTH_SHORT).show();
            Intent captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
            // Example: isSound true with isBackstage true selects 103, which onActivityResult
            // reads back as audio kept and background on.
            int requestCode = AppTools.REQUEST_MEDIA_PROJECTION_SOUND_RECEPTION;
            if (isSound && !isBackstage) {
                requestCode = AppTools.REQUEST_MEDIA_PROJECTION_SOUND_RECEPTION;
            } else if (isSound && isBackstage) {
                requestCode = AppTools.REQUEST_MEDIA_PROJECTION_SOUND_BACKSTAGE;
            } else if (!isSound && !isBackstage) {
                requestCode = AppTools.REQUEST_MEDIA_PROJECTION_NOSOUND_RECEPTION;
            } else if (!isSound && isBackstage) {
                requestCode = AppTools.REQUEST_MEDIA_PROJECTION_NOSOUND_BACKSTAGE;
            }
            mActivity.startActivityForResult(captureIntent, requestCode);
        }
    }

    private boolean hasPermissions() {
        final PackageManager pm = mActivity.getPackageManager();
        final String packageName = mActivity.getPackageName();
        int result = pm.checkPermission(RECORD_AUDIO, packageName);
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the OR stays 0 only when both
        // are granted: 0|0 gives 0, while 0|-1 gives -1.
        result |= pm.checkPermission(WRITE_EXTERNAL_STORAGE, packageName);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestScreenRecordPermissions() {
        final String[] permissions = new String[]{
                WRITE_EXTERNAL_STORAGE,
                RECORD_AUDIO};
        boolean showRationale = false;
        // One permission that needs a rationale is enough to show the explanation dialog first.
        for (String perm : permissions) {
            showRationale |= mActivity.shouldShowRequestPermissionRationale(perm);
        }
        if (!showRationale) {
            mActivity.requestPermissions(permissions, AppTools.REQUEST_PERMISSIONS);
            return;
        }
        new AlertDialog.Builder(mActivity)
                .setMessage("Using your mic to record audio and your sd card to save video file")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.requestPermissions(
                                permissions,
                                AppTools.REQUEST_PERMISSIONS);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }

    private void startRecorder(boolean isBackstage) {
        if (mScreenRecorder == null) {
            return;
        }
        mScreenRecorder.start();
        // The stop receiver is registered only after the recorder starts, which pairs with the
        // unregister in stopRecord.
        mActivity.registerReceiver(mStopActionReceiver, new IntentFilter(AppTools.ACTION_STOP));
        if (isBackstage) {
            // Background mode sends the whole task behind other apps, so the recording goes on
            // without this Activity in front.
            mActivity.moveTaskToBack(true);
        }
    }

    private AudioEncodeConfig createAudioConfig() {
        final String codec = "OMX.google.aac.encoder";
        final String mime = AppTools.AUDIO_AAC;
        // 80,000 bit/s AAC at 44,100 Hz with one channel.
        final int bitrate = 80 * 1000;
        final int samplerate = 44100;
        final int channelCount = 1;
        final int duration = 1;

        return new AudioEncodeConfig(codec, mime, bitrate, samplerate, channelCount, duration);
    }

    private VideoEncodeConfig createVideoConfig() {
        final DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        final Configuration configration = mActivity.getResources().getConfiguration();
        // In landscape the sides are swapped: metrics of 2340 by 1080 give a config 1080 wide and
        // 2340 high.
        if (configration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = metrics.heightPixels;
            height = metrics.widthPixels;
        }
        final int framerate = 60;
        final int iframe = 1;
        // 6,000,000 bit/s at 60 frames per second, with a default CodecProfileLevel and a fixed
        // encoder name.
        final int bitrate = 6000000;
        final MediaCodecInfo.CodecProfileLevel profileLevel = new MediaCodecInfo.CodecProfileLevel();
        final String codec = "OMX.qcom.video.encoder.avc";
        final String mime = AppTools.VIDEO_AVC;
        return new VideoEncodeConfig(width, height, bitrate,
                framerate, iframe, codec, mime, profileLevel);
    }

    private ScreenRecorder newRecorder(MediaProjection mediaProjection, VideoEncodeConfig video,
                                       AudioEncodeConfig audio, final File output) {
        final ScreenRecorder r = new ScreenRecorder(video, audio, 1, mediaProjection, output.getAbsolutePath());
        r.setCallback(new ScreenRecorder.Callback() {
            long startTime = 0;

            @Override
            public void onStop(Throwable error) {
                // stopScreenRecord is posted with runOnUiThread, so it runs on the UI thread
                // whichever thread calls onStop.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopScreenRecord();
                    }
                });
                if (error != null) {
                    Toast.makeText(mActivity,
                            "发生错误", Toast.LENGTH_SHORT).show();
                    error.printStackTrace();
                    // After an error the partial output file is deleted.
                    output.delete();
                } else {
                    // After a clean stop the file is broadcast to the media scanner so it appears
                    // in media apps.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                            .addCategory(Intent.CATEGORY_DEFAULT)
                            .setData(Uri.fromFile(output));
                    mActivity.sendBroadcast(intent);
                }
            }

            @Override
            public void onStart() {
                if (mCallback != null) {
                    mCallback.onStart();
                }
                // The notification starts at zero elapsed time.
                mNotifications.recording(0);
            }

            @Override
            public void onRecording(long presentationTimeUs) {
                // The first positive timestamp is latched as the start, and a timestamp of 0 does
                // not latch. Example: start 5,000,000 µs, current 7,500,000 µs, so elapsed time is
                // 2,500 ms.
                if (startTime <= 0) {
                    startTime = presentationTimeUs;
                }
                long time = (presentationTimeUs - startTime) / 1000;
                if (mCallback != null) {
                    mCallback.onRecording(time);
                }
                mNotifications.recording(time);
            }
        });
        return r;
    }
}
