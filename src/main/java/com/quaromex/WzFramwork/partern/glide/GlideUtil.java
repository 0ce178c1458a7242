/*
 * Loads images into views through the shared Universal-Image-Loader instance, which getLoader
 * initialises on first use. Every public load method goes either through show or straight to
 * displayImage. show sets an Integer drawable id and decodes byte arrays itself, on the calling
 * thread; any other model is mapped by toUri to a uri the loader reads. An ImageView gets the
 * picture through displayImage, while any other View gets a placeholder background first and the
 * loaded bitmap as its background later, through a listener. options builds the same cache
 * settings for every call and adds the placeholder only when it is not 0.
 */
package com.quaromex.WzFramwork.partern.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * Image loading for tab icons, lists, avatars and ads, handed on to Universal-Image-Loader.
 * A model is a url String, a local path, a File, a Uri, an Integer drawable id or the bytes of an image.
 */
public class GlideUtil {
    /**
     * Created on the first getInstance call and kept for the life of the process; the class holds
     * no other state.
     */
    private static GlideUtil mGlideUtil;

    public static GlideUtil getInstance() {
        // The class lock means two threads calling for the first time at once still share one
        // instance.
        synchronized (GlideUtil.class) {
            if (mGlideUtil == null) {
                mGlideUtil = new GlideUtil();
            }
        }
        return mGlideUtil;
    }

    private GlideUtil() {
    }

    private ImageLoader getLoader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        // Checked twice: the outer check skips the lock once the loader is ready, and the inner
        // one stops a second init by a thread that waited on the lock. The application context is
        // used so the loader does not hold the Activity passed in.
        if (!loader.isInited()) {
            synchronized (GlideUtil.class) {
                if (!loader.isInited()) {
                    loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
                }
            }
        }
        return loader;
    }

    /**
     * RGB_565 stores two bytes per pixel and no alpha, half of ARGB_8888, so transparent parts of
     * an image are lost. A placeholderRes of 0 means no placeholder; otherwise the same resource
     * is shown while loading, for an empty uri and on failure.
     */
    private DisplayImageOptions.Builder options(int placeholderRes) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        if (placeholderRes != 0) {
            builder.showImageOnLoading(placeholderRes).showImageForEmptyUri(placeholderRes).showImageOnFail(placeholderRes);
        }
        return builder;
    }

    /**
     * The uri the loader reads for a model; null for a model it cannot read (bytes, null, "").
     */
    private String toUri(Object model) {
        if (model instanceof Integer) {
            return "drawable://" + model;
        }
        if (model instanceof File) {
            return Uri.fromFile((File) model).toString();
        }
        if (model instanceof Uri) {
            return model.toString();
        }
        if (model instanceof String) {
            String url = (String) model;
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            if (url.startsWith("//")) {
                return "https:" + url;
            }
            if (url.startsWith("/")) {
                return "file://" + url;
            }
            return url;
        }
        return null;
    }

    /**
     * Loads model into target: an ImageView gets the image, any other View its background.
     */
    public void loadImg(Context context, Object model, View target) {
        show(context, model, 0, target);
    }

    public void loadImg(Context context, Object model, int placeholderRes, ImageView target) {
        show(context, model, placeholderRes, target);
    }

    private void show(Context context, Object model, int placeholderRes, final View target) {
        if (context == null || target == null) {
            return;
        }
        // A drawable id needs no loader, so it is set at once and no placeholder is used.
        if (model instanceof Integer) {
            // a drawable of the app: set at once
            if (target instanceof ImageView) {
                ((ImageView) target).setImageResource((Integer) model);
            } else {
                target.setBackgroundResource((Integer) model);
            }
            return;
        }
        if (model instanceof byte[]) {
            byte[] bytes = (byte[]) model;
            // Decoded on the calling thread. Bytes that are not an image, or an empty array, give
            // null; the placeholder is then shown if one is set, and otherwise the view is left as
            // it was.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {
                setBitmap(target, bitmap);
            } else if (placeholderRes != 0) {
                setResource(target, placeholderRes);
            }
            return;
        }
        // For an ImageView a null uri is still handed to the loader, which treats it as an empty
        // uri.
        String uri = toUri(model);
        if (target instanceof ImageView) {
            getLoader(context).displayImage(uri, (ImageView) target, options(placeholderRes).build());
        } else {
            // The placeholder stays as the background if loading fails, because the listener acts
            // only on completion.
            if (placeholderRes != 0) {
                setResource(target, placeholderRes);
            }
            if (uri == null) {
                return;
            }
            // loadImage decodes without binding to a view, so the captured target is set by hand
            // when the bitmap arrives.
            getLoader(context).loadImage(uri, options(placeholderRes).build(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        setBitmap(target, loadedImage);
                    }
                }
            });
        }
    }

    private void setBitmap(View target, Bitmap bitmap) {
        if (target instanceof ImageView) {
            ((ImageView) target).setImageBitmap(bitmap);
        } else {
            // Passing the view's resources lets the drawable scale for the screen density.
            target.setBackground(new BitmapDrawable(target.getResources(), bitmap));
        }
    }

    private void setResource(View target, int res) {
        if (target instanceof ImageView) {
            ((ImageView) target).setImageResource(res);
        } else {
            target.setBackgroundResource(res);
        }
    }

    public void loadCircleImg(Context context, Object model, ImageView target) {
        loadCircleImg(context, model, target, 0);
    }

    public void loadCircleImg(Context context, Object model, ImageView target, int placeholderRes) {
        if (context == null || target == null) {
            return;
        }
        // Unlike show, every model goes through toUri here: an Integer becomes a drawable uri, and
        // byte arrays and null become a null uri.
        getLoader(context).displayImage(toUri(model), target,
                options(placeholderRes).displayer(new CircleBitmapDisplayer()).build());
    }

    public void loadImgCenterCrop(Context context, Object model, ImageView target, int placeholderRes) {
        if (context == null || target == null) {
            return;
        }
        // The scale type is set on the view itself and stays after this call.
        target.setScaleType(ImageView.ScaleType.CENTER_CROP);
        show(context, model, placeholderRes, target);
    }
}
