/*
 * Loads images on a single background thread. Each image is looked up first in an in-memory cache,
 * then on the SD card, and downloaded otherwise. A cache hit returns a bitmap at once. Misses go
 * into a small queue that the worker drains newest-first, storing each download in both caches and
 * passing the result to the item's callback through a Handler. The worker runs only while the
 * static instance field still points at it, so stopThread ends it by clearing that field and
 * waking it.
 */
package com.renrotix.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片下载类
 *
 */
public class ImageDownThread extends Thread {

    private static Context mContext;
    /**
     * Holds the one started worker. stopThread sets it to null, so a later getInstance builds and
     * starts a new one.
     */
    private static ImageDownThread imageDownloadThread = null;
    private static final int TASK_COUNTS = 3;
    // 单例模式。保证当前只有一个线程在运行
    private ImageDownThread() {
    }

    /**
     * Starts the thread on first use and stores the context only then. Later calls return the same
     * instance and ignore their context.
     */
    public static ImageDownThread getInstance(Context context) {
        if (imageDownloadThread == null) {
            imageDownloadThread = new ImageDownThread();
            imageDownloadThread.start();
            mContext = context;
        }
        return imageDownloadThread;
    }

    // 图片处理后结果对象
    public class Res {
        private String id;// 外部标识
        private String url;// 原网址
        private Bitmap bitmap;// 图片
        private boolean isLoadView = false;// 是否是加载动态图

        Res(String id, String url, Bitmap bitmap, boolean isLoadView) {
            this.id = id;
            this.url = url;
            this.bitmap = bitmap;
            this.isLoadView = isLoadView;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public boolean isLoadView() {
            return isLoadView;
        }

        public void setLoadView(boolean loadView) {
            isLoadView = loadView;
        }
    }

    // 请求入队列参数
    public static class ImageDownloadItem {
        public String id;// 外部标识
        public String imageUrl;
        public ImageDownloadCallback callback;
        public int imgWidth;
        public int imgHeight;
        public boolean isDefined;// 是否属于定义范围的图片
        public Res cacheBitmap;// 图片处理后返回的结果
    }

    // 图片处理结果回调接口
    public static interface ImageDownloadCallback {
        public void update(Res res);
    }

    private List<ImageDownloadItem> queue = null;// 队列
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this instance,
     * that is the first getInstance caller. Callbacks therefore run on that thread, not on the
     * worker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ImageDownloadItem item = (ImageDownloadItem) msg.obj;
            item.callback.update(item.cacheBitmap);
        }
    };
    /**
     * Set lazily by both download methods before they queue anything, so run() finds it assigned
     * for every queued item.
     */
    private CacheManager cache;

    /**
     * 获取图片带缓存
     *
     * @param item
     * @return
     */
    public Bitmap downloadWithCache(ImageDownloadItem item) {
        // Returns the bitmap only on a memory or SD card hit. Otherwise it returns null and the
        // result arrives later through the callback. A URL such as "a.jpg|b.jpg" is trimmed to
        // "a.jpg" on the item itself, so the queued download uses the trimmed form. An item with a
        // null URL is queued without any lookup.
        Bitmap result = null;
        if (cache == null) {
            cache = CacheManager.getInstance();
        }
        if (item != null && item.imageUrl == null) {
            addDownloadItem(item);
            return null;
        }
        if (item != null && item.imageUrl.contains("|")) {
            item.imageUrl = item.imageUrl.split("\\|")[0];
        }
        if (cache.existsDrawable(item.imageUrl)) {// 缓存中存在
            result = cache.getDrawableFromCache(item.imageUrl);
            return result;
        }
        // 根据url查询本地sd卡
        Bitmap bitmap = PhotoImageUtil.searchBitmapFromSdcard(item.imageUrl);
        if (bitmap != null) {// Sdcard中存在
            cache.cacheDrawable(item.imageUrl, bitmap);// 做缓存
            result = bitmap;
        } else {// 从网络下载
            addDownloadItem(item);
        }
        return result;
    }

    /**
     * 获取图片不带缓存
     *
     * @param item
     */
    public void downloadWithoutCache(ImageDownloadItem item) {
        if (cache == null) {
            cache = CacheManager.getInstance();
        }
        addDownloadItem(item);
    }

    // 加入任务队列
    private synchronized void addDownloadItem(ImageDownloadItem item) {
        // Newest requests go to the front. When more than TASK_COUNTS (3) are waiting, the last
        // and oldest is dropped first, so the queue never exceeds four. Example: [D,C,B,A] plus E
        // gives [E,D,C,B]. notify wakes run() if it is waiting on this monitor.
        if (queue == null) {
            queue = new ArrayList<ImageDownloadItem>(1);
        } else {
            if (queue.size() > TASK_COUNTS) {
                queue.remove(queue.size() - 1);
            }
        }
        queue.add(0, item);
        notify();// 唤醒下载线程
    }

    /**
     * 图片下载 & 缓存
     */
    @Override
    public void run() {
        Thread currThread = Thread.currentThread();
        while (currThread == imageDownloadThread) {
            while (true) {
                ImageDownloadItem item;
                // Only the take from the queue is locked, so downloads run without holding the
                // monitor and new items can be added meanwhile.
                synchronized (this) {
                    if (queue == null || queue.size() == 0) {
                        break;
                    }
                    item = queue.remove(0);
                }
                if (item.imageUrl == null) {
                    // 空图片
                    if (item.callback != null) {
                        // 告诉外层
                        item.cacheBitmap = new ImageDownThread.Res(item.id, null, null, true);
                        handlerMessage(item);
                    }
                    continue;
                }
                // 从网络获取
                Bitmap bitmap = PhotoImageUtil.getImageFromUrlsByScale(item);
                if (bitmap != null) {
                    // 图片做缓存
                    cache.cacheDrawable(item.imageUrl, bitmap);
                    // 存到本地
                    PhotoImageUtil.storeTempPicToSDK(item.imageUrl, bitmap);
                }
                // The callback also fires when the download fails, with a null bitmap in the Res.
                if (item.callback != null) {
                    // 告诉外层
                    item.cacheBitmap = new ImageDownThread.Res(item.id, item.imageUrl, bitmap, false);
                    handlerMessage(item);
                }
            }
            try {
                // 队列中没有任务，等待新任务
                synchronized (this) {
                    // Both conditions are rechecked under the lock so the worker does not sleep if
                    // an item or a stop arrived after the inner loop found the queue empty.
                    if ((queue == null || queue.size() == 0) && currThread == imageDownloadThread) {
                        wait();
                    }
                }
            } catch (Exception e) {
                BizCollectMain.getInstance().getpControlApp().catchException(e, "ImageDownThread-run");
            }
        }
    }

    // 消息发送
    private void handlerMessage(ImageDownloadItem item) {
        Message msg = handler.obtainMessage();
        msg.obj = item;
        handler.sendMessage(msg);
    }

    /**
     * Clears pending items and the static instance, then wakes the worker so it leaves its wait
     * and the outer loop exits. An item already being downloaded still finishes and reports.
     */
    public void stopThread() {
        synchronized (this) {
            if (queue != null) {
                queue.clear();
            }
            imageDownloadThread = null;
            notify();
        }
    }

    // 处理异形屏
    private Bitmap dealExceedScreenImg(String url, Bitmap bitmap) {
        return bitmap;
    }

}
