/*
 * Shows recommended news held as a list of JSON strings, each parsed into a NewsListNewsInfo with
 * fastjson every time its row binds. There is no header: rows 0 to n-1 are items, and row n is a
 * footer whose tip follows the recommend has-more flag on the BizIntelligenceMain singleton.
 */
package com.renrotix.app.mod.biz.intelligence.view.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.renrotix.app.mod.biz.intelligence.BizIntelligenceMain;
import com.renrotix.app.mod.biz.intelligence.model.NewsListNewsInfo;
import com.renrotix.app.mod.biz.intelligence.serv.OnItemClickListener;
import com.renrotix.app.mod.biz.intelligence.view.holder.NewsListNewsViewHolder;

import java.util.List;

/**
 * 新闻资讯列表adapter
 */
public class RecommendListAdapter extends RecyclerView.Adapter {

    private Activity mContext;
    /**
     * Raw JSON text per item, not parsed objects.
     */
    private List<String> mNews;
    public OnItemClickListener mOnItemClickListener;

    public RecommendListAdapter(Activity context, List<String> news) {
        this.mNews = news;
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new NewsListNewsViewHolder(viewGroup, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Row index maps straight to list index, so with 5 items row 5 is the footer.
        int position = i;
        if (position >= mNews.size()) {
            if (BizIntelligenceMain.getInstance().pControlApp.ismRecommendIsHasMore()) {
                ((NewsListNewsViewHolder) viewHolder).bindData("正在加载更多...");
            } else {
                ((NewsListNewsViewHolder) viewHolder).bindData("没有更多数据了");
            }
        } else {
            if (mNews != null && mNews.size() > 0) {
                ((NewsListNewsViewHolder) viewHolder)
                        .bindData(
                                JSONObject.parseObject(mNews.get(position), NewsListNewsInfo.class),
                                mOnItemClickListener, i);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, present even when the list is empty.
        return mNews.size() + 1;
    }

    public void setData(List<String> news) {
        this.mNews = news;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, though onCreateViewHolder returns the same holder
        // kind for all.
        return position;
    }
}
