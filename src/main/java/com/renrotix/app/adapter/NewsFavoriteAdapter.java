/*
 * Lists saved favourite news items and lets the user remove one. Each item appears in one of three
 * layouts by line type, along with its save time. Removal passes through a confirm dialog, then a
 * worker thread that finds the record by news id and deletes it through the app's DbManager.
 * Finally, a message to mHandler drops the item from the list and redraws. The DbManager reference
 * comes from the application singleton when row views are created.
 */
package com.renrotix.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.data.DbManager;
import com.renrotix.app.entity.NewsFavoriteInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;

public class NewsFavoriteAdapter extends BaseRecyclerAdapter<NewsFavoriteInfo>{


    /**
     * Assigned in createViewHoldeHolder, so it is set by the time any delete click can run.
     */
    public DbManager mDbManager;

    public NewsFavoriteAdapter(Context context, List<NewsFavoriteInfo> data) {
        super(context,data);
    }

    /**
     * Message 1 carries the removed model in obj. List.remove(Object) takes out the first element
     * equal to it, then the whole list is redrawn. The handler is bound to the looper of the
     * thread that builds the adapter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mDataList.remove(msg.obj);
                    notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected RecyclerView.ViewHolder createViewHoldeHolder(ViewGroup parent, int viewType) {
        mDbManager = BaseApplication.getInstance().mDbManager;
        View layout = mLayoutInflater.inflate(R.layout.news_favorite_list_item,parent,false);
        return new NewsViewHolder(layout);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        showViewHolder(holder, position);
    }

    @Override
    protected void showViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final NewsFavoriteInfo model = mDataList.get(position);
        final NewsViewHolder viewHolder = (NewsViewHolder)holder;


        // Only a null or empty line type hides the row; every other value is rendered.
        if(model.getLineType() == null || model.getLineType().equals("") ){
            viewHolder.item_container.setVisibility(View.GONE);
        }else{
            String imgUrl  = model.getLineImg();
            viewHolder.item_container.setVisibility(View.VISIBLE);

            viewHolder.tv_title.setText(model.getTitle());
            // Media and time views start hidden and are shown again only by the type "1" branch.
            viewHolder.tv_media.setVisibility(View.GONE);
            viewHolder.tv_time.setVisibility(View.GONE);
            viewHolder.iv_img.setVisibility(View.GONE);
            viewHolder.ll_3pics_box.setVisibility(View.GONE);
            viewHolder.iv_bannerimg.setVisibility(View.GONE);
            // Type "1" gets the single-thumbnail layout, "5" the banner, and every other type the
            // three-image strip.
            if( model.getLineType().equals("1") ) {
                viewHolder.tv_media.setVisibility(View.VISIBLE);
                viewHolder.tv_time.setVisibility(View.VISIBLE);
                viewHolder.iv_img.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(imgUrl)){
                    ImageLoader.getInstance().displayImage(imgUrl,viewHolder.iv_img,imagesOptions, null);
                }

            }else if( model.getLineType().equals("5") ) {
                //轮播图
                viewHolder.iv_bannerimg.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(imgUrl, viewHolder.iv_bannerimg, imagesOptions, null);
            }else{
                //三图
                viewHolder.ll_3pics_box.setVisibility(View.VISIBLE);
                try{
                    // Semicolon-separated URLs fill the slots in order. A list shorter than three,
                    // or a null URL, throws inside the try and the exception is swallowed. Slots
                    // before the failure keep their new images.
                    String[] imgArr = imgUrl.split(";");
                    ImageLoader.getInstance().displayImage(imgArr[0], viewHolder.iv_three_image1, imagesOptions, null);
                    ImageLoader.getInstance().displayImage(imgArr[1], viewHolder.iv_three_image2, imagesOptions, null);
                    ImageLoader.getInstance().displayImage(imgArr[2], viewHolder.iv_three_image3, imagesOptions, null);
                }catch (Exception e){

                }

            }

            //设置收藏时间
            viewHolder.tv_favorite_time.setText("收藏于:"+model.getCreateTime());
            //删除收藏事件
            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // The dialog reports the user's choice through this Handler. what == 1 counts
                    // as confirmation; any other message does nothing.
                    AppTools.showDialog(mContext,"提示","您确认要删除此收藏吗？",2, new Handler(){
                        @Override
                        public void dispatchMessage(Message msg) {
                            if(msg.what == 1){
                                //确定删除
                                new Thread(new Runnable() {
                                    // The database lookup and delete run on a new thread, off the
                                    // thread that receives the dialog callback.
                                    @Override
                                    public void run() {
                                        //如果找到则删除记录
                                        NewsFavoriteInfo checkInfo = (NewsFavoriteInfo) mDbManager.find(NewsFavoriteInfo.class, WhereBuilder.b("newsId", "=", model.getNewsId()));
                                        // When no favourite with this news id exists, nothing is
                                        // deleted and no message is sent, so the row stays in the
                                        // list.
                                        if(checkInfo != null){
                                            mDbManager.delete(checkInfo);
                                            //更新列表数据
                                            // The removal and refresh are posted to mHandler so that
                                            // the list change and notifyDataSetChanged run on the
                                            // handler's thread, not on this worker.
                                            mHandler.obtainMessage(1, model).sendToTarget();
                                        }

                                    }
                                }).start();
                            }
                        }
                    });
                }
            });

            // The row click is wired only when a listener exists, whereas the delete icon's
            // handler above is always set.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mOnItemClickListener.onItemClick(viewHolder.itemView, position, model);
                    }
                });
            }

        }


    }



    /**
     * Caches the row's views. iv_delete and tv_favorite_time belong only to the favourites layout.
     */
    static class NewsViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout item_container,ll_3pics_box;
        public TextView tv_title;
        public TextView tv_media;
        public TextView tv_time;
        public TextView tv_favorite_time;
        public ImageView iv_img;
        public ImageView iv_three_image1,iv_three_image2,iv_three_image3,iv_bannerimg,iv_delete;


        public NewsViewHolder(View view){
            super(view);
            item_container = (LinearLayout) view.findViewById(R.id.ll_item_container);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_media = (TextView) view.findViewById(R.id.tv_media);
            iv_img = (ImageView) view.findViewById(R.id.iv_img);
            ll_3pics_box= (LinearLayout) view.findViewById(R.id.ll_3pics_box);
            iv_three_image1 = (ImageView) view.findViewById(R.id.iv_three_image1);
            iv_three_image2 = (ImageView) view.findViewById(R.id.iv_three_image2);
            iv_three_image3 = (ImageView) view.findViewById(R.id.iv_three_image3);
            iv_bannerimg = (ImageView) view.findViewById(R.id.iv_bannerimg);
            tv_favorite_time = (TextView) view.findViewById(R.id.tv_favorite_time);
            iv_delete = (ImageView) view.findViewById(R.id.iv_delete);

        }

    }
}
