/*
 * Image helpers: base64 or data-url text to a Bitmap, a resource id looked up by name, and a
 * SurfaceView frame copied into a new Bitmap by PixelCopy. The copy result comes back through the
 * callback on the main thread. No state is kept between calls.
 */
package com.quaromex.WzFramwork.mod.tool.common.img.serv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.PixelCopy;
import android.view.SurfaceView;

import androidx.annotation.RequiresApi;

import com.quaromex.WzFramwork.WzFramworkApplication;
import com.quaromex.WzFramwork.base.api.ServApi;
import com.quaromex.WzFramwork.mod.tool.common.img.ToolImgMain;
import com.quaromex.WzFramwork.mod.tool.common.img.listener.CopyBitmapCallback;

/**
 * Desc: 图片工具 服务 -- base64 图片、按名称取图片资源、截取 SurfaceView 画面
 */
public class ToolImgServApi extends ServApi {
    private static ToolImgServApi mToolImgServApi;

    protected ToolImgServApi(ToolImgMain main) {
        super(main);
    }

    public static ToolImgServApi getInstance(ToolImgMain main) {
        synchronized (ToolImgServApi.class) {
            if (mToolImgServApi == null) {
                mToolImgServApi = new ToolImgServApi(main);
            }
        }
        return mToolImgServApi;
    }

    /**
     * base64 转 Bitmap；也接受 "data:image/...;base64," 开头的串。为空或无法解码时为 null。
     */
    public Bitmap base64ToBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        // Everything up to and including the marker is dropped, so "data:image/png;base64,abc"
        // leaves "abc"; 7 is the marker's length.
        int start = base64.indexOf("base64,");
        if (start >= 0) {
            base64 = base64.substring(start + 7);
        }
        byte[] bytes;
        try {
            // Malformed base64 throws IllegalArgumentException and becomes null; bytes that decode
            // but are no image make decodeByteArray return null as well.
            bytes = Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 按名称取应用的图片资源 id (先 drawable，后 mipmap)；没有时为 0
     */
    public int getImgFromStr(String name) {
        Context context = WzFramworkApplication.getmContext();
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // A name found in neither type leaves id at 0, the value getIdentifier returns for no
        // resource.
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        }
        return id;
    }

    /**
     * 截取 SurfaceView 当前画面 (Android 7.0+)，结果在主线程回调
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void usePixelCopy(SurfaceView surfaceView, final CopyBitmapCallback callback) {
        int width = surfaceView.getWidth();
        int height = surfaceView.getHeight();
        // An unmeasured view has zero size and createBitmap would throw, so this fails at once, on
        // the caller's thread rather than through the main-thread handler.
        if (width <= 0 || height <= 0) {
            callback.onFail(PixelCopy.ERROR_SOURCE_NO_DATA);
            return;
        }
        // On success the bitmap passes to the callback; on failure it is recycled here, so the
        // callback never gets a bitmap without copied pixels.
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        PixelCopy.request(surfaceView, bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
            @Override
            public void onPixelCopyFinished(int copyResult) {
                if (copyResult == PixelCopy.SUCCESS) {
                    callback.onSuccess(bitmap);
                } else {
                    bitmap.recycle();
                    callback.onFail(copyResult);
                }
            }
        }, new Handler(Looper.getMainLooper()));
    }
}
