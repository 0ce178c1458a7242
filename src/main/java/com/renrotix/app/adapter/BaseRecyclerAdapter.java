/*
 * Gives RecyclerView a base adapter whose onCreateViewHolder and onBindViewHolder pass straight to
 * the two abstract methods, with the row count taken from the data list. The constructor makes
 * sure the process-wide image loader is initialised before any subclass binds a row. The click
 * listener is only stored here; calling it is left to subclasses.
 */
package com.renrotix.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Common base of the list adapters: holds the context, the data list and the inflater, the
 * image loader with its display options, and the item click listener. A subclass creates its
 * holders in createViewHoldeHolder and binds a row in showViewHolder.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected List<T> mDataList;
    protected LayoutInflater mLayoutInflater;
    protected OnItemClickListener mOnItemClickListener;

    protected ImageLoader imageLoader;
    /** Memory and disk cache, RGB_565. */
    protected DisplayImageOptions imagesOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    /** Fades an image in the first time its url is shown. */
    protected ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public BaseRecyclerAdapter(Context context, List<T> data) {
        mContext = context;
        // The list is kept by reference, so changes the caller makes show up in getItemCount; the
        // adapter still has to be notified for rows to redraw.
        mDataList = data;
        mLayoutInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        // Initialised with the default configuration only if nothing has done so yet, using the
        // application context so the loader does not hold the passed context.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    protected abstract RecyclerView.ViewHolder createViewHoldeHolder(ViewGroup parent, int viewType);

    protected abstract void showViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHoldeHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        showViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before data arrives.
        return mDataList == null ? 0 : mDataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, Object model);

        void onItemLongClick(View view, int position, Object model);
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        /**
         * Static, so it is shared by every adapter in the process and never cleared: a uri fades
         * in only on its first display.
         */
        private static final Set<String> displayedImages = Collections.synchronizedSet(new HashSet<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null && view instanceof ImageView) {
                // add returns true only for a uri not yet in the set, so the 500 ms fade runs once
                // per uri; a null bitmap, or a view that is not an ImageView, gets no fade.
                if (displayedImages.add(imageUri)) {
                    FadeInBitmapDisplayer.animate(view, 500);
                }
            }
        }
    }
}
