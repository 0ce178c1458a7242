/*
 * Shared screen recording settings: the Activity request codes, the stop-broadcast action, the AVC
 * and AAC MIME types, and the output folder.
 */
package com.renrotix.app.util.screenrecord;

import android.media.MediaFormat;
import android.os.Environment;

import java.io.File;

public class AppTools {
    /**
     * The four projection request codes each stand for one pair of sound on or off and foreground
     * or background, which ScreenRecordManager turns back into flags.
     */
    public static int REQUEST_MEDIA_PROJECTION_SOUND_RECEPTION = 101;
    public static int REQUEST_MEDIA_PROJECTION_NOSOUND_RECEPTION = 102;
    public static int REQUEST_MEDIA_PROJECTION_SOUND_BACKSTAGE = 103;
    public static int REQUEST_MEDIA_PROJECTION_NOSOUND_BACKSTAGE = 104;
    public static int REQUEST_PERMISSIONS = 105;

    public static String ACTION_STOP = "net.yrom.screenrecorder.action.STOP";
    public static String VIDEO_AVC = MediaFormat.MIMETYPE_VIDEO_AVC; // H.264 Advanced Video
    public static String AUDIO_AAC = MediaFormat.MIMETYPE_AUDIO_AAC; // Advanced Audio Coding

    public static File getSavingDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "ScreenCaptures");
    }
}
