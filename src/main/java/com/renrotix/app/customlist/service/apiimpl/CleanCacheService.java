/*
 * Reports and clears the app's disk cache, sending results to each named update event in the
 * request. getALLCache formats the cache directory's size and posts it. deleteCacheSize posts an
 * in-progress text, deletes the cache on a new thread, then posts 0B from a Handler.
 * delCacheCallback does the posting during deletion.
 */
package com.renrotix.app.customlist.service.apiimpl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.customlist.controller.EventProxy;
import com.renrotix.app.customlist.controller.data.UIResposeMessageInfo;
import com.renrotix.app.customlist.service.data.ApiRequestInfo;
import com.renrotix.app.customlist.service.data.ApiUpdateInfo;
import com.renrotix.app.util.cache.utils.CacheDataUtils;
import com.renrotix.app.util.cache.utils.CommonUtils;

import java.io.File;
import java.util.List;

public class CleanCacheService {
    public static void getALLCache(ApiRequestInfo message) {
    	// The directory comes from the application instance, not a passed Context, and its size is
    	// measured on the calling thread.
    	final File imageFile = new File(CommonUtils.getDiskCacheDir(BaseApplication.getInstance()));
        String size=CommonUtils.FormetFileSize(CacheDataUtils.getFolderSize(imageFile));
        if (message!=null) {
            List<ApiUpdateInfo> events= message.getUpdateEvents();
            for(int i=0;i<events.size();i++){
                ApiUpdateInfo item= events.get(i);
                String eventName=item.getEventName();
                if(eventName!=null && eventName.length()!=0){
                    EventProxy.getInstance().post(new UIResposeMessageInfo(eventName,size));
                }
            }
        }
    }

    public static void deleteCacheSize(final Context context,final ApiRequestInfo  mMessage) {
        delCacheCallback(mMessage,"正在删除缓存");
        // The Handler binds to the looper of the thread calling deleteCacheSize, so the 0B event
        // is posted on that thread after the worker finishes.
        @SuppressLint("HandlerLeak")
		final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                delCacheCallback(mMessage,"0B");
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If deleting the disk cache directory with its files reports failure, the code
                // falls back to deleting the getCacheDir location.
                if (!CacheDataUtils
                        .deleteDirWihtFile(new File(CommonUtils
                                .getDiskCacheDir(context)))) {
                    CacheDataUtils.deleteFile(CommonUtils
                            .getCacheDir(context));
                }
                // This message is sent whether or not the deletion succeeded, so 0B is always
                // posted once the worker ends.
                Message msg = handler.obtainMessage(0, null);
                handler.sendMessage(msg);
            }
        }).start();
    }


    private static void delCacheCallback(ApiRequestInfo message, String cacheSize){
        if (message!=null) {
            List<ApiUpdateInfo> events= message.getUpdateEvents();
            for(int i=0;i<events.size();i++){
                ApiUpdateInfo item= events.get(i);
                String eventName=item.getEventName();
                if(eventName!=null && eventName.length()!=0){
                    EventProxy.getInstance().post(new UIResposeMessageInfo(eventName,cacheSize));
                }
            }
        }
    }
}
