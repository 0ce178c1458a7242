/*
 * Shows the news push history as simple rows of title, push time and picture, binding NewsPushInfo
 * items from the base adapter's list. Rows without a usable news id are collapsed. A row click
 * passes the item to the shared item-click listener. A Handler bound to the constructing thread
 * redraws the list on message 1, and the app's DbManager is fetched when row views are created.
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
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.data.DbManager;
import com.renrotix.app.entity.NewsPushInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 新闻推送历史
 */
public class NewsPushAdapter extends BaseRecyclerAdapter<NewsPushInfo> {

    public DbManager mDbManager;

    public NewsPushAdapter(Context context, List<NewsPushInfo> data) {
        super(context,data);
    }

    /**
     * Only what == 1 is handled, which redraws every row; other messages are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected RecyclerView.ViewHolder createViewHoldeHolder(ViewGroup parent, int viewType) {
        mDbManager = BaseApplication.getInstance().mDbManager;
        View layout = mLayoutInflater.inflate(R.layout.news_push_history_item,parent,false);
        return new NewsViewHolder(layout);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        showViewHolder(holder, position);
    }

    @Override
    protected void showViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final NewsPushInfo model = mDataList.get(position);
        final NewsViewHolder viewHolder = (NewsViewHolder)holder;

        // A news id that is empty or exactly "0" hides the row. For example, "0" is hidden while
        // "10" is shown.
        if(TextUtils.isEmpty(model.getNewsId()) || model.getNewsId().equals("0") ){
            viewHolder.item_container.setVisibility(View.GONE);
        }else{
            viewHolder.item_container.setVisibility(View.VISIBLE);

            viewHolder.tv_title.setText(model.getTitle());
            viewHolder.tv_time.setText(model.getPushTime());
            // An empty picture URL clears the image instead of loading one.
            if(!TextUtils.isEmpty(model.getPicture())){
                ImageLoader.getInstance().displayImage(model.getPicture(),viewHolder.iv_img,imagesOptions, null);
            }else{
                // Cancelling first stops an earlier load for this recycled ImageView from
                // finishing later and putting an old picture over the cleared one.
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.iv_img);
                viewHolder.iv_img.setImageDrawable(null);
            }

            // The listener reports the position captured at this bind, together with its model.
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
     * Holds the four views a push row uses, found once per inflated layout.
     */
    static class NewsViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout item_container;
        public TextView tv_title;
        public TextView tv_time;
        public ImageView iv_img;


        public NewsViewHolder(View view){
            super(view);
            item_container = (LinearLayout) view.findViewById(R.id.ll_item_container);
            iv_img = (ImageView) view.findViewById(R.id.iv_img);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_time = (TextView) view.findViewById(R.id.tv_time);

        }

    }
}
