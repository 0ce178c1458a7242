/*
 * Downloads a video URL into the video folder under the SD file path unless a file of the same
 * name is already there, and reports the outcome to the public videoDownloadListener.
 * saveVideoToLocal checks the cache, creates the folder and queues a DownLoadUtils task on a
 * lazily built single-thread executor, so downloads run one after another. The inner
 * downloadListener receives each task's result and forwards it. Callers set videoDownloadListener
 * before calling saveVideoToLocal to hear about that call.
 */
package com.renrotix.app.util.video.cache;

import android.content.Context;
import android.util.Log;

import com.renrotix.app.util.network.DownLoadUtils;
import com.renrotix.app.util.network.IDownloadListener;
import com.renrotix.app.util.network.NetWorkUtils;
import com.quaromex.WzFramwork.mod.tool.common.file.ToolFileMain;
import com.quaromex.WzFramwork.mod.tool.common.file.conf.FilePathType;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoCacheLoad {

    private static VideoCacheLoad mVideoCacheLoad;
    private String TAG = "audio";


    ExecutorService cachedThreadPool;

    /**
     * Shared by every caller of the singleton; assigning it replaces whichever listener was set
     * before.
     */
    public IDownloadListener videoDownloadListener;

    public static VideoCacheLoad getInstance(){
        if(mVideoCacheLoad == null){
            synchronized (VideoCacheLoad.class){
                if(mVideoCacheLoad == null){
                    mVideoCacheLoad = new VideoCacheLoad();
                }
            }
        }

        return mVideoCacheLoad;
    }

    /**
     * 是否使用缓存数据
     */
    public boolean isUseCache(String fileurl) {
        File file = new File(fileurl);
        if (file.exists()) {
            return true;
        }

        return false;
    }

    public String getFilePath(Context context, String url, String state) {
        // The file name is the text after the last slash, so a URL ending in /v/a.mp4 gives a.mp4;
        // a URL with no slash gives an empty name, making the path the video folder itself.
        String name = url.contains("/") ? url.substring(url.lastIndexOf("/") + 1) : "";

        return ToolFileMain.getInstance().mControl.getFilePath(FilePathType.SD_FILE) + File.separator+"video" + File.separator + name;
    }

    /**
     * 下载/保存到本地
     */
    public void saveVideoToLocal(Context context, String url, String state) {

        if(url.length() == 0)
            return;

        // A cache hit calls back at once on the calling thread, with an empty path rather than the
        // local file path.
        if(isUseCache(getFilePath(context, url, state))){
            if(videoDownloadListener != null){
                videoDownloadListener.onDownloadFinish(url,"");
            }
            return;
        }

        if (cachedThreadPool == null) {
            cachedThreadPool = Executors.newSingleThreadExecutor();
            Log.i(TAG,"实例化线程池");
        }
        String videoDirPath = getVideoDirPath(context);

        File destDir = new File(videoDirPath);
        if (!destDir.exists()) {
            // mkdir fails when a parent folder is missing; mkdirs then creates the whole chain.
            if (!destDir.mkdir()) {
                // create failed
                destDir.mkdirs();
            }
        }

        // Without a network nothing is queued and neither callback fires.
        if (NetWorkUtils.getInstance().isNetworkAvailable(context)) {
            Runnable task = new DownLoadUtils(url, getFilePath(videoDirPath, url, state), downloadListener);
            cachedThreadPool.execute(task);
            Log.i(TAG,"下载："+url);
        }
    }

    /**
     * Relays results to videoDownloadListener; when that is null, results are only logged.
     */
    IDownloadListener downloadListener = new IDownloadListener() {
        @Override
        public void onDownloadFinish(String url, String path) {
            Log.i(TAG,"下载完成："+url);
            if (videoDownloadListener != null) {
                videoDownloadListener.onDownloadFinish(url, path);
            }
        }

        @Override
        public void onDownloadFail() {
            Log.e(TAG,"下载失败");
            if (videoDownloadListener != null) {
                videoDownloadListener.onDownloadFail();

            }
        }
    };

    private String getVideoDirPath(Context context) {
        return ToolFileMain.getInstance().mControl.getFilePath(FilePathType.SD_FILE) + File.separator + "video";
    }


    /**
     * Same naming rule as the public getFilePath, but joined to a folder path that is already
     * resolved.
     */
    private String getFilePath(String destDir, String url, String state) {
        String name = url.contains("/") ? url.substring(url.lastIndexOf("/") + 1) : "";
        return destDir + File.separator + name;
    }
}
