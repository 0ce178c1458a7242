/*
 * Binds PhotoInfo entries to RecyclerView rows. Each row shows a title, a photo count, a time and
 * a picture layout chosen by the entry's numeric outPicFlag. The base adapter supplies the
 * inflater, data list, image loader, fade listener and click listener used here.
 * createViewHoldeHolder inflates photo_list_item and caches its views in a PhotoViewHolder.
 * onBindViewHolder passes every bind to showViewHolder, which sets the visibility of the box
 * containers and image slots and has the image loader fill the visible slots from the outPics URL
 * array; rows whose flag is above 6 are collapsed instead.
 */
package com.renrotix.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.entity.PhotoInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class PhotoAdapter extends BaseRecyclerAdapter<PhotoInfo> {

    // 显示时采用的配置
    private DisplayImageOptions options1 = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.photo_bighor)
            .showImageForEmptyUri(R.drawable.photo_bighor)
            .showImageOnFail(R.drawable.photo_bighor)
            .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build();
    
    /**
     * Settings for the two vertical slots, photo_ver_img1 and photo_ver_img2, using the photo_ver
     * placeholder.
     */
    private DisplayImageOptions options2 = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.photo_ver)
            .showImageForEmptyUri(R.drawable.photo_ver)
            .showImageOnFail(R.drawable.photo_ver)
            .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build();
    
    /**
     * Settings for the six small photo_pet slots, using the photo_pet placeholder.
     */
    private DisplayImageOptions options3 = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.photo_pethor)
            .showImageForEmptyUri(R.drawable.photo_pethor)
            .showImageOnFail(R.drawable.photo_pethor)
            .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build();
    
    public PhotoAdapter(Context context, List<PhotoInfo> datas) {
        super(context, datas);
    }
    
    @Override
    protected RecyclerView.ViewHolder createViewHoldeHolder(ViewGroup parent, int viewType) {
        
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row's layout params be resolved against it. viewType is ignored, so every row
        // uses this one layout.
        View layout = mLayoutInflater.inflate(R.layout.photo_list_item, parent, false);
        return new PhotoViewHolder(layout);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Delegates entirely to showViewHolder; the binding does not depend on a payload or view
        // type.
        showViewHolder(holder, position);
    }
    
    @Override
    protected void showViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because createViewHoldeHolder only ever creates PhotoViewHolder
        // instances.
        final PhotoViewHolder viewHolder = (PhotoViewHolder)holder;
        // position must be a valid index into mDataList.
        final PhotoInfo item = mDataList.get(position);
        
        viewHolder.tv_photo_title.setText(item.getTitle());
        viewHolder.tv_photo_num.setText(item.getPhotoCount() + "");
        viewHolder.tv_photo_time.setText(item.getTime());
        
        // outPicFlag must be integer text, or parseInt throws NumberFormatException during
        // binding. For example, flag "7" collapses the row, requests no images and sets no click
        // listener.
        if (Integer.parseInt(item.getOutPicFlag()) > 6) {
            viewHolder.item_container.setVisibility(View.GONE);
        } else {
            // 复用的条目可能曾被隐藏
            viewHolder.item_container.setVisibility(View.VISIBLE);
            // Each case shows its own slots and hides the others it touches, because a recycled
            // holder keeps the visibility left by its previous item. The number of URLs read from
            // getOutPics sets the minimum array length: 3 for flags 1, 2 and 5; 2 for flag 3; 1
            // for flag 4; 4 for flag 6. A shorter array throws ArrayIndexOutOfBoundsException.
            switch (Integer.parseInt(item.getOutPicFlag())) {
                // The large image takes URL 0, and URLs 1 and 2 go to photo_pet_img3 and
                // photo_pet_img4, shown through ll_box3.
                case 1:
                    viewHolder.photo_big_img.setVisibility(View.VISIBLE);
                    viewHolder.ll_box3.setVisibility(View.VISIBLE);
                    viewHolder.ll_box1.setVisibility(View.GONE);
                    viewHolder.ll_box2.setVisibility(View.GONE);
                    viewHolder.ll_box4.setVisibility(View.GONE);
                    
                    imageLoader.displayImage(item.getOutPics()[0], viewHolder.photo_big_img, options1, animateFirstListener);
                    imageLoader.displayImage(item.getOutPics()[1], viewHolder.photo_pet_img3, options3, animateFirstListener);
                    imageLoader.displayImage(item.getOutPics()[2], viewHolder.photo_pet_img4, options3, animateFirstListener);
                    
                    break;
                
                // The left vertical slot takes URL 0 and small slots photo_pet_img1 and
                // photo_pet_img2 take URLs 1 and 2; the right vertical slot is hidden.
                case 2:
                    viewHolder.photo_big_img.setVisibility(View.GONE);
                    
                    viewHolder.ll_box1.setVisibility(View.VISIBLE);
                    viewHolder.ll_box2.setVisibility(View.VISIBLE);
                    viewHolder.photo_ver_img1.setVisibility(View.VISIBLE);
                    viewHolder.photo_ver_img2.setVisibility(View.GONE);
                    viewHolder.ll_box3.setVisibility(View.GONE);
                    viewHolder.ll_box4.setVisibility(View.GONE);
                    
                    imageLoader.displayImage(item.getOutPics()[0], viewHolder.photo_ver_img1, options2, animateFirstListener);
                    imageLoader.displayImage(item.getOutPics()[1], viewHolder.photo_pet_img1, options3, animateFirstListener);
                    imageLoader.displayImage(item.getOutPics()[2], viewHolder.photo_pet_img2, options3, animateFirstListener);
                    break;
                
                // Two vertical images side by side; only URLs 0 and 1 are read.
                case 3:
                    viewHolder.photo_big_img.setVisibility(View.GONE);
                    
                    viewHolder.ll_box1.setVisibility(View.VISIBLE);
                    viewHolder.photo_ver_img1.setVisibility(View.VISIBLE);
                    viewHolder.photo_ver_img2.setVisibility(View.VISIBLE);
                    
                    viewHolder.ll_box2.setVisibility(View.GONE);
                    viewHolder.ll_box3.setVisibility(View.GONE);
                    viewHolder.ll_box4.setVisibility(View.GONE);
                    
                    imageLoader.displayImage(item.getOutPics()[0], viewHolder.photo_ver_img1, options2, animateFirstListener);
                    imageLoader.displayImage(item.getOutPics()[1], viewHolder.photo_ver_img2, options2, animateFirstListener);
                    break;
                
                // A single large image from URL 0; every box container is hidden.
                case 4:
                    viewHolder.photo_big_img.setVisibility(View.VISIBLE);
                    viewHolder.ll_box1.setVisibility(View.GONE);
                    viewHolder.ll_box2.setVisibility(View.GONE);
                    viewHolder.ll_box3.setVisibility(View.GONE);
                    viewHolder.ll_box4.setVisibility(View.GONE);
                    imageLoader.displayImage(item.getOutPics()[0], viewHolder.photo_big_img, options1, animateFirstListener);
                    break;
                
                // Mirror of flag 2: the small slots take URLs 0 and 1 and the right vertical slot
                // takes URL 2, with the left vertical slot hidden.
                case 5:
                    viewHolder.photo_big_img.setVisibility(View.GONE);
                    
                    viewHolder.ll_box1.setVisibility(View.VISIBLE);
                    viewHolder.ll_box2.setVisibility(View.VISIBLE);
                    viewHolder.photo_ver_img2.setVisibility(View.VISIBLE);
                    viewHolder.photo_ver_img1.setVisibility(View.GONE);
                    viewHolder.ll_box3.setVisibility(View.GONE);
                    viewHolder.ll_box4.setVisibility(View.GONE);
                    
                    imageLoader.displayImage(item.getOutPics()[0], viewHolder.photo_pet_img1, options3, animateFirstListener);
                    imageLoader.displayImage(item.getOutPics()[1], viewHolder.photo_pet_img2, options3, animateFirstListener);
                    imageLoader.displayImage(item.getOutPics()[2], viewHolder.photo_ver_img2, options2, animateFirstListener);
                    break;
                
                // Four small images from URLs 0 to 3 fill photo_pet_img3 to photo_pet_img6, shown
                // through ll_box3 and ll_box4.
                case 6:
                    viewHolder.photo_big_img.setVisibility(View.GONE);
                    viewHolder.ll_box1.setVisibility(View.GONE);
                    viewHolder.ll_box3.setVisibility(View.VISIBLE);
                    viewHolder.ll_box4.setVisibility(View.VISIBLE);
                    
                    imageLoader.displayImage(item.getOutPics()[0], viewHolder.photo_pet_img3, options3, animateFirstListener);
                    imageLoader.displayImage(item.getOutPics()[1], viewHolder.photo_pet_img4, options3, animateFirstListener);
                    imageLoader.displayImage(item.getOutPics()[2], viewHolder.photo_pet_img5, options3, animateFirstListener);
                    imageLoader.displayImage(item.getOutPics()[3], viewHolder.photo_pet_img6, options3, animateFirstListener);
                    break;
                
                // Flags 0 and below land here: the container is visible, but no slot visibility is
                // changed and no image is loaded.
                default:
                    break;
            }
            
            // Listeners are attached only when a listener is registered at bind time. position and
            // item are captured as they were for this bind.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(viewHolder.itemView, position, item);
                    }
                });
                
                // Returning true consumes the long press, so a plain click is not also delivered
                // for it.
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
            }
            
        }
        
    }
    
    /**
     * Holds direct references to the views of photo_list_item, looked up once when the holder is
     * created so that rebinding does not search the view tree again.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        
        public LinearLayout item_container;
        public LinearLayout ll_box1;
        public LinearLayout ll_box2;
        public LinearLayout ll_box3;
        public LinearLayout ll_box4;
        
        public ImageView photo_big_img;// 大图
        public ImageView photo_ver_img1;// 竖长图左
        public ImageView photo_ver_img2;// 竖长图右
        
        public ImageView photo_pet_img1;// 图1
        public ImageView photo_pet_img2;// 图2
        public ImageView photo_pet_img3;// 图3
        public ImageView photo_pet_img4;// 图4
        public ImageView photo_pet_img5;// 图5
        public ImageView photo_pet_img6;// 图6
        
        public TextView tv_photo_num;
        public TextView tv_photo_time;
        public TextView tv_photo_title;
        
        public PhotoViewHolder(View view) {
            super(view);
            item_container = (LinearLayout)view.findViewById(R.id.ll_item_container);
            ll_box1 = (LinearLayout)view.findViewById(R.id.ll_box1);
            ll_box2 = (LinearLayout)view.findViewById(R.id.ll_box2);
            ll_box3 = (LinearLayout)view.findViewById(R.id.ll_box3);
            ll_box4 = (LinearLayout)view.findViewById(R.id.ll_box4);
            
            photo_big_img = (ImageView)view.findViewById(R.id.photo_big_img);
            photo_ver_img1 = (ImageView)view.findViewById(R.id.photo_ver_img1);
            photo_ver_img2 = (ImageView)view.findViewById(R.id.photo_ver_img2);
            photo_pet_img1 = (ImageView)view.findViewById(R.id.photo_pet_img1);
            photo_pet_img2 = (ImageView)view.findViewById(R.id.photo_pet_img2);
            photo_pet_img3 = (ImageView)view.findViewById(R.id.photo_pet_img3);
            photo_pet_img4 = (ImageView)view.findViewById(R.id.photo_pet_img4);
            photo_pet_img5 = (ImageView)view.findViewById(R.id.photo_pet_img5);
            photo_pet_img6 = (ImageView)view.findViewById(R.id.photo_pet_img6);
            tv_photo_num = (TextView)view.findViewById(R.id.tv_photo_num);
            tv_photo_time = (TextView)view.findViewById(R.id.tv_photo_time);
            tv_photo_title = (TextView)view.findViewById(R.id.tv_photo_title);
        }
    }
}
