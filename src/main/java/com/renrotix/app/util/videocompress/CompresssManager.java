/*
 * A single shared instance builds a video compression command and turns its progress output into
 * percentages. intCompressor must run first: it stores the activity, creates the Compressor and
 * derives the output size from the screen. The public execCommand builds the command, checks the
 * input path, removes any old output and hands off to the private execCommand. That method reads
 * the input's duration, starts the command and passes each callback on to the registered
 * OnExecCommandListener. Progress messages are parsed for an elapsed time, and the last percentage
 * is kept in a field.
 */
package com.renrotix.app.util.videocompress;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CompresssManager {
    private static CompresssManager mCompresssManager;
    private Activity mActivity;
    private Compressor mCompressor;
    private OnExecCommandListener mOnExecCommandListener;
    /**
     * Input duration in seconds; 0 means unknown, and then getProgress never updates the
     * percentage.
     */
    private Double videoLength = 0.0;
    private long startTime;
    private long endTime;
    private String cmd = null;
    private String currentInputVideoPath;
    private String currentOutputVideoPath;
    /**
     * Last computed percentage, returned again when a message carries no usable time.
     */
    int progress = 0;
    private int width;
    private int height;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static CompresssManager getInstance() {
        if (mCompresssManager == null) {
            synchronized (CompresssManager.class) {
                if (null == mCompresssManager) {
                    mCompresssManager = new CompresssManager();
                }
            }
        }
        return mCompresssManager;
    }

    public void intCompressor(Activity activity) {
        mActivity = activity;
        mCompressor = new Compressor(mActivity);
        mCompressor.loadBinary(new InitListener() {
            @Override
            public void onLoadSuccess() {

            }

            @Override
            public void onLoadFail(String reason) {

            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Output size is a third of the screen, rounded down to even, e.g. 1080x1920 gives 360x640.
        width = dm.widthPixels / 3 / 2 * 2;
        height = dm.heightPixels / 3 / 2 * 2;
    }

    public void execCommand(String inputPath, String outputPath) {

        // The command overwrites output, encodes at 5 fps with x264 (ultrafast, crf 24) and AAC
        // stereo at 44100 Hz, and scales to the stored size, e.g. "-s 360X640".
        cmd = "-y -i " + inputPath + " -strict -2 -vcodec libx264 -preset ultrafast -r 5 -s " + width + "X" + height + " " +
                "-crf 24 -acodec aac -ar 44100 -ac 2 -b:a 1 " + outputPath;

        currentInputVideoPath = inputPath;
        currentOutputVideoPath = outputPath;
        if (TextUtils.isEmpty(cmd)) {
            Toast.makeText(mActivity, "压缩指令不存在或异常", Toast.LENGTH_SHORT).show();
            return;
        }
        // TextUtils.isEmpty is true for both null and "", so either case stops here with a toast
        // before any file is touched.
        if (TextUtils.isEmpty(inputPath)) {
            Toast.makeText(mActivity, "视频文件不存在,请先录制视频", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(mActivity, "开始压缩视频", Toast.LENGTH_SHORT).show();
        File file = new File(outputPath);
        if (file.exists()) {
            file.delete();
        }
        execCommand(cmd);

    }

    public void openView(String path) {
        SystemAppUtils.openFile(path, mActivity);
    }

    private void execCommand(final String command) {
        // METADATA_KEY_DURATION comes back as milliseconds in a string, e.g. "12500", which
        // becomes 12.5 seconds below.
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(currentInputVideoPath);
        String s = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            mediaMetadataRetriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A null or non-numeric duration throws here and falls back to 0, which turns off
            // percentage updates for this run.
            videoLength = Double.parseDouble(s) / 1000.00;
        } catch (Exception e) {
            e.printStackTrace();
            videoLength = 0.00;
        }

        File file = new File(currentOutputVideoPath);
        if (file.exists()) {
            file.delete();
        }

        // Only the end timestamp (epoch milliseconds) is passed on; any elapsed time has to be
        // computed from these fields.
        startTime = System.currentTimeMillis();
        mCompressor.execCommand(command, new CompressListener() {
            @Override
            public void onExecSuccess(String message) {
                endTime = System.currentTimeMillis();
                if (null != mOnExecCommandListener) {
                    mOnExecCommandListener.onExecSuccess(message, endTime);
                }
            }

            @Override
            public void onExecFail(String reason) {
                if (null != mOnExecCommandListener) {
                    mOnExecCommandListener.onExecFail(reason);
                }
            }

            @Override
            public void onExecProgress(String message) {
                // The message is parsed even when no listener is set, so the stored progress stays
                // current.
                int progressValue = getProgress(message);
                if (null != mOnExecCommandListener) {
                    mOnExecCommandListener.onExecProgress(progressValue);
                }
            }


        });
    }

    /**
     * Takes the first "00:mm:ss" in the message and converts it to a percentage of videoLength.
     * For example, "time=00:01:15" gives 75 s, and with a 150 s video that is 75 * 100 / 150 = 50.
     * Messages containing "start: 0.000000", messages without a match, and times of an hour or
     * more all return the previous value.
     */
    private int getProgress(String message) {
        if (message.contains("start: 0.000000")) {
            return progress;
        }

        String patternStr = "00:\\d{2}:\\d{2}";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(message);
        if (matcher.find()) {
            String durationStr = matcher.group(0);
            String[] data = durationStr.split(":");
            Double curr = Double.parseDouble(data[1]) * 60 + Double.parseDouble(data[2]);

            if (0 != videoLength) {
                Log.v("进度长度", "current second = " + curr + "/videoLength=" + videoLength);
                // The cast truncates toward zero, and the result is not capped at 100.
                progress = (int) ((curr * 100) / videoLength);
                return progress;
            }
        }
        return progress;
    }

    /**
     * Only one listener is held; each call replaces it, and null silences every callback.
     */
    public void setOnExecCommandListener(OnExecCommandListener onExecCommandListener) {
        mOnExecCommandListener = onExecCommandListener;
    }

    public interface OnExecCommandListener {

        /**
         * time is the end timestamp in epoch milliseconds, not a duration.
         */
        void onExecSuccess(String message, long time);

        void onExecFail(String message);

        void onExecProgress(int progressValue);

    }

}
