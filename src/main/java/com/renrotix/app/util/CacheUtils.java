package com.renrotix.app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.renrotix.app.util.cache.utils.CacheDataUtils;
import com.renrotix.app.util.cache.utils.CommonUtils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Size and clearing of the app's API, picture and web caches (the api, pic and web folders that
 * util.cache.utils.CommonUtils names).
 */
public class CacheUtils {

    private static String[] getCacheDirs(Context context) {
        return new String[]{CommonUtils.getApiCacheDir(context), CommonUtils.getPicCacheDir(context),
                CommonUtils.getWebCacheDir(context)};
    }

    /**
     * 所有缓存的大小，单位M，保留两位小数，例如 "1.25"
     */
    public static String getAllCacheSize(Context context) {
        long size = 0;
        for (String dir : getCacheDirs(context)) {
            File file = new File(dir);
            if (file.isDirectory()) {
                size = size + CacheDataUtils.getFolderSize(file);
            }
        }
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(size / (1024.0 * 1024.0));
    }

    /**
     * 清除所有缓存：在后台线程删除，完成后在调用线程上把新的大小写进textView（"x.xx M"）
     */
    public static void deleteAllCache(final Context context, final TextView textView) {
        textView.setText("正在删除缓存");
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                textView.setText(getAllCacheSize(context) + " M");
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String dir : getCacheDirs(context)) {
                    CacheDataUtils.deleteDirWihtFile(new File(dir));
                }
                Message m = handler.obtainMessage(0, null);
                handler.sendMessage(m);
            }
        }).start();
    }
}
