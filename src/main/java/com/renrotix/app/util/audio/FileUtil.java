/*
 * Builds absolute paths for recording files in fixed pcm, wav and spx folders under the external
 * storage root, and lists the pcm and wav folders. Each path getter checks the name and requires
 * mounted storage. It then adds the matching extension when absent, creates the folder if needed
 * and joins folder and name. The listing methods read the same folder constants, so they return
 * the files saved at paths these getters built.
 */
package com.renrotix.app.util.audio;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class FileUtil {
    /**
     * 音频文件路径
     */
    private static String rootPath = "pauseRecordDemo";

    /**
     * Each folder constant starts and ends with a slash and is built once when the class loads, so
     * storage path plus constant plus file name needs no other separator.
     */
    private static final String AUDIO_PCM_BASEPATH = "/" + rootPath + "/pcm/";
    private static final String AUDIO_WAV_BASEPATH = "/" + rootPath + "/wav/";
    private static final String AUDIO_SPX_BASEPATH = "/" + rootPath + "/spx/";

    private static void setRootPath(String rootPath) {
        FileUtil.rootPath = rootPath;
    }

    /**
     * 根据文件名生成相应的pcm文件绝对路径
     *
     * @return pcm文件绝对路径
     */
    public static String getPcmFileAbsolutePath(String fileName) {
        // TextUtils.isEmpty covers both null and "", so either one throws here; the wav and spx
        // getters check only for null.
        if (TextUtils.isEmpty(fileName)) throw new NullPointerException(
                "fileName isEmpty");
        if (!isSdcardExit()) throw new IllegalStateException(
                "sd card no found");
        String mAudioPcmPath = "";
        if (isSdcardExit()) {
            // The suffix check is case-sensitive: "rec1" becomes "rec1.pcm", giving
            // <storage>/pauseRecordDemo/pcm/rec1.pcm, while "rec1.PCM" becomes "rec1.PCM.pcm".
            if (!fileName.endsWith(".pcm")) {
                fileName = fileName + ".pcm";
            }
            String fileBasePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + AUDIO_PCM_BASEPATH;

            //创建目录
            File file = new File(fileBasePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            mAudioPcmPath = fileBasePath + fileName;
        }
        return mAudioPcmPath;
    }

    /**
     * 根据文件名生成相应的wav文件绝对路径
     *
     * @return wav文件绝对路径
     */
    public static String getWavFileAbsolutePath(String pcmFileName) {
        if (pcmFileName == null) throw new NullPointerException(
                "fileName can't be null");
        if (!isSdcardExit()) throw new IllegalStateException(
                "sd card no found");

        String mAudioWavPath = "";
        if (isSdcardExit()) {

            // An empty name passes the null check and becomes ".wav", so the result ends in
            // "/wav/.wav".
            if (!pcmFileName.endsWith(".wav")) {
                pcmFileName = pcmFileName + ".wav";
            }

            String fileBasePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + AUDIO_WAV_BASEPATH;
            //创建目录
            File file = new File(fileBasePath);
            if (!file.exists()) {
                file.mkdirs();
            }

            mAudioWavPath = fileBasePath + pcmFileName;
        }
        return mAudioWavPath;
    }

    /**
     * 根据文件名生成相应的spx文件绝对路径
     *
     * @return spx文件绝对路径
     */
    public static String getsPXFileAbsolutePath(String pcmFileName) {
        if (pcmFileName == null) throw new NullPointerException(
                "fileName can't be null");
        if (!isSdcardExit()) throw new IllegalStateException(
                "sd card no found");

        String mAudioSpxPath = "";
        if (isSdcardExit()) {

            if (!pcmFileName.endsWith(".spx")) {
                pcmFileName = pcmFileName + ".spx";
            }

            String fileBasePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + AUDIO_SPX_BASEPATH;
            //创建目录
            File file = new File(fileBasePath);
            if (!file.exists()) {
                file.mkdirs();
            }

            mAudioSpxPath = fileBasePath + pcmFileName;
        }
        return mAudioSpxPath;
    }

    /**
     * 判断sdcard是否被挂载
     */
    public static boolean isSdcardExit() {
        // Only MEDIA_MOUNTED counts; a read-only mount or any other state returns false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) return true;
        else return false;
    }

    /**
     * 获取到所有录制的PCM文件
     */
    public static List<File> getPcmFiles() {
        // Returns an empty list when the folder is missing or listFiles gives null. Entries are
        // not filtered, so subfolders and non-pcm files are included, in whatever order listFiles
        // returns them. Mount state is not checked here.
        List<File> list = new ArrayList<File>();
        String fileBasePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + AUDIO_PCM_BASEPATH;
        File file = new File(fileBasePath);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    list.add(f);
                }
            }
        }
        return list;
    }

    /**
     * 获取到所有录制的Wav文件
     */
    public static List<File> getWavFiles() {
        List<File> list = new ArrayList<File>();
        String fileBasePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + AUDIO_WAV_BASEPATH;
        File file = new File(fileBasePath);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    list.add(f);
                }
            }
        }
        return list;
    }
}
