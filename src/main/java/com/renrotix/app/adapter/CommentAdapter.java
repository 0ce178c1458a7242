/*
 * Binds a list of CommentInfo items into RecyclerView rows built from one layout, using the base
 * adapter's inflater, data list, image options and item-click listener. Each row shows either a
 * header section or a comment box with author, text, time and avatar. The item's tag decides
 * which, so one view type serves both kinds of row.
 */
package com.renrotix.app.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.entity.CommentInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentAdapter extends BaseRecyclerAdapter<CommentInfo>{


    public CommentAdapter(Context context, List<CommentInfo> data) {
        super(context,data);
    }


    @Override
    protected RecyclerView.ViewHolder createViewHoldeHolder(ViewGroup parent, int viewType) {
        View layout = mLayoutInflater.inflate(R.layout.comment_list_item,parent,false);
        return new NewsViewHolder(layout);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        showViewHolder(holder, position);
    }

    @Override
    protected void showViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CommentInfo model = mDataList.get(position);
        final NewsViewHolder viewHolder = (NewsViewHolder)holder;
        // A tag of -1 marks a header entry: only the title section shows, and no text, avatar or
        // listeners are bound. Both branches set both visibilities because rows are recycled;
        // otherwise a header could keep a comment box from an earlier binding.
        if(model.getTag() == -1){
            viewHolder.ll_comment_title.setVisibility(View.VISIBLE);
            viewHolder.ll_comment_box.setVisibility(View.GONE);
        }else{
            viewHolder.ll_comment_title.setVisibility(View.GONE);
            viewHolder.ll_comment_box.setVisibility(View.VISIBLE);
            viewHolder.tv_uname.setText(model.getAuthor());
            viewHolder.tv_content.setText(model.getContent());
            viewHolder.tv_time.setText(model.getCtime());
            // Universal Image Loader fetches the avatar asynchronously into the recycled
            // ImageView, using the base adapter's shared display options.
            ImageLoader.getInstance().displayImage(model.getAuthorAvatar(),viewHolder.iv_avatar,imagesOptions, null);
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // Returning true marks the long press as consumed, so it does not also fire a
                // click.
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
     * Caches the row's child views once per inflated layout so that each binding avoids repeated
     * lookups.
     */
    static class NewsViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_comment_title,ll_comment_box;
        public TextView tv_uname;
        public TextView tv_time;
        public TextView tv_content;
        public ImageView iv_avatar;

        public NewsViewHolder(View view){
            super(view);
            ll_comment_title = (LinearLayout) view.findViewById(R.id.ll_comment_title);
            ll_comment_box= (LinearLayout) view.findViewById(R.id.ll_comment_box);
            tv_uname = (TextView) view.findViewById(R.id.tv_uname);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);

        }

    }
}
