/*
 * Binds a list of cached resource records into RecyclerView rows, each showing a preview image,
 * the source URL cut before its last slash, the cache time, the size and the local path.
 * onCreateViewHolder inflates the row layout, and the holder looks up its views and sets their
 * font once. onBindViewHolder then fills a row from the record at that position and chooses how to
 * load the preview from the record's cache type. A tap on a row records a user event and opens the
 * detail screen with the record's type and path. The list given to the constructor is kept by
 * reference and read on every bind and count.
 */
package com.renrotix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.activity.CacheDetialActivity;
import com.renrotix.app.entity.CacheListInfo;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.cache.utils.CommonUtils;
import com.renrotix.app.util.cache.utils.TimeUtil;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;
import com.quaromex.WzFramwork.partern.glide.GlideUtil;

import java.io.File;
import java.util.List;

public class CacheListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing records, read by position both when binding and later when a row is tapped, so the
     * list must stay in step with what the adapter has been told.
     */
    private List<CacheListInfo> cacheListInfoList;
    private LayoutInflater mLayoutInflater;
    private Context context;

    public CacheListAdapter(Context context, List<CacheListInfo> cacheListInfoList) {
        this.context = context;
        this.cacheListInfoList = cacheListInfoList;
        // The inflater is built once from the given context and reused for every row.
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Only one view type is used, so the type argument is ignored; attachToRoot is false
        // because RecyclerView attaches the row itself.
        return new CacheViewHolder(mLayoutInflater.inflate(R.layout.cache_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int positon) {
        // Every holder this adapter creates is a CacheViewHolder, so this guard only protects the
        // casts below.
        if (viewHolder instanceof CacheViewHolder) {
            final String url = cacheListInfoList.get(positon).getUrl();
            final String typeCache = cacheListInfoList.get(positon).getCacheType();
            final String path = cacheListInfoList.get(positon).getPath();


            // Any type that contains img, including img itself, shows the image view and decodes
            // the local file at path into it; every other type hides it here, and the exact-match
            // branches below may show it again.
            if (typeCache.contains("img")){
                ((CacheViewHolder) viewHolder).iv_item.setVisibility(View.VISIBLE);
                ((CacheViewHolder) viewHolder).iv_item.setImageBitmap(CommonUtils.loadImageFromLocal(path,((CacheViewHolder) viewHolder).iv_item));
            }else {
                ((CacheViewHolder) viewHolder).iv_item.setVisibility(View.GONE);
            }


            // Types are matched exactly here. img decodes the file again, gif clears the old
            // drawable because rows are recycled and then loads from the file, and the four image
            // MIME types read the file into bytes for the image loader. Any other type keeps the
            // state set above.
            if (typeCache.equals("img")) {
                ((CacheViewHolder) viewHolder).iv_item.setVisibility(View.VISIBLE);
                ((CacheViewHolder) viewHolder).iv_item
                        .setImageBitmap(CommonUtils.loadImageFromLocal(cacheListInfoList.get(positon).getPath(), ((CacheViewHolder) viewHolder).iv_item));
            } else if (typeCache.equals("gif")) {
                ((CacheViewHolder) viewHolder).iv_item.setVisibility(View.VISIBLE);
                ((CacheViewHolder) viewHolder).iv_item.setImageDrawable(null);
                // For gif the load is skipped when path is null or empty, or when no file exists
                // there, and the row then shows no image.
                if (path != null && path.length() > 0) {
                    File file = new File(path);
                    if (file.exists()) {
                        GlideUtil.getInstance().loadImg(context, file, ((CacheViewHolder) viewHolder).iv_item);
                    }
                }
            } else if (typeCache.equals("image/gif") || typeCache.equals("image/png") || typeCache.equals("image/jpeg") || typeCache.equals("image/ico")) {
                ((CacheViewHolder) viewHolder).iv_item.setVisibility(View.VISIBLE);
                // The whole file is read into memory before the bytes are handed to the image
                // loader.
                byte[] imgByte = CommonUtils.File2byte(path);
                GlideUtil.getInstance().loadImg(context, imgByte, ((CacheViewHolder) viewHolder).iv_item);
            }


            ((CacheViewHolder) viewHolder).tv_url.setText("缓存的URL：" + url.substring(0, url.lastIndexOf("/")));
            ((CacheViewHolder) viewHolder).tv_time.setText("缓存的时间：" + TimeUtil.getDateToString(cacheListInfoList.get(positon).getTime()
                    .toString()));
            ((CacheViewHolder) viewHolder).tv_size.setText("缓存的大小：" + CommonUtils.FormetFileSize
                    (cacheListInfoList.get(positon).getCacheSize()));
            ((CacheViewHolder) viewHolder).tv_path.setText("缓存的路径：" + path);


            ((CacheViewHolder) viewHolder).ll_cache_item.setTag("item");

            ((CacheViewHolder) viewHolder).ll_cache_item.setOnClickListener(new MyOnClickListener(context.getClass() , "缓存列表item", new View.OnClickListener() {
                // The callback is wrapped in MyOnClickListener together with the context's class
                // and a label.
                @Override
                public void onClick(View v) {
                    // The event is logged before the detail screen starts.
                    UserActionManager.getInstance().collectEvent("缓存列表item");
                    Intent intent = new Intent(context, CacheDetialActivity.class);
                    // The type is read from the list at click time using the bound position, while
                    // path is the value captured when the row was bound.
                    intent.putExtra("type", cacheListInfoList.get(positon).getCacheType());
                    intent.putExtra("path", path);
                    // The screen is started from the adapter's own context.
                    context.startActivity(intent);
                }
            }));
        }

    }

    @Override
    public int getItemCount() {
        // The count follows the backing list's current size.
        return cacheListInfoList.size();
    }

    /**
     * Not static, so the constructor can use the adapter's context to apply fonts.
     */
    private class CacheViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_cache_item;
        TextView tv_url, tv_time, tv_path, tv_size;
        ImageView iv_item;

        public CacheViewHolder(@NonNull View view) {
            super(view);
            ll_cache_item = view.findViewById(R.id.ll_cache_item);
            tv_url = view.findViewById(R.id.tv_url);
            tv_time = view.findViewById(R.id.tv_time);
            tv_path = view.findViewById(R.id.tv_path);
            tv_size = view.findViewById(R.id.tv_size);
            iv_item = view.findViewById(R.id.iv_item);

            // Fonts are applied once, when the holder is created, not on every bind.
            FontUtils.setFontStyle(context , tv_url , FontEnum.PingFang);
            FontUtils.setFontStyle(context , tv_time , FontEnum.PingFang);
            FontUtils.setFontStyle(context , tv_path , FontEnum.PingFang);
            FontUtils.setFontStyle(context , tv_size , FontEnum.PingFang);
        }
    }


}
