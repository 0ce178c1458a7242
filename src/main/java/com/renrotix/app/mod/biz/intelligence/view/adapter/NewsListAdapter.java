/*
 * Drives the news column list: row 0 is the focus carousel header, rows 1 to n show news items,
 * and row n+1 is a footer tip. getItemViewType returns the position itself, so onCreateViewHolder
 * picks the header for type 0 and a news holder for every other type. Whether the footer says more
 * is loading is read from the shared BizIntelligenceMain singleton at bind time.
 */
package com.renrotix.app.mod.biz.intelligence.view.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.mod.biz.intelligence.BizIntelligenceMain;
import com.renrotix.app.mod.biz.intelligence.model.NewsListNewsInfo;
import com.renrotix.app.mod.biz.intelligence.serv.OnItemClickListener;
import com.renrotix.app.mod.biz.intelligence.view.holder.NewsListFocusViewHolder;
import com.renrotix.app.mod.biz.intelligence.view.holder.NewsListNewsViewHolder;

import java.util.List;

/**
 * 新闻资讯列表adapter
 */
public class NewsListAdapter extends RecyclerView.Adapter {

    private Activity mContext;
    private List<NewsListNewsInfo> mNews;
    /**
     * Singleton captured at construction; its control object supplies the has-more flag for the
     * footer.
     */
    private final BizIntelligenceMain main;
    public OnItemClickListener mOnItemClickListener;

    public NewsListAdapter(Activity context, List<NewsListNewsInfo> news) {
        this.mNews = news;
        this.mContext = context;
        this.main = BizIntelligenceMain.getInstance();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == 0) {
            return new NewsListFocusViewHolder(viewGroup, mContext);
        }
        return new NewsListNewsViewHolder(viewGroup, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof NewsListFocusViewHolder) {
            ((NewsListFocusViewHolder) viewHolder).bindData();
        } else if (viewHolder instanceof NewsListNewsViewHolder) {

            // Items are bound from this column's own list, which also sets the row count and where
            // the footer falls. The model holds the list of the column that asked last.
            // The header shifts every news row down by one, so row i shows item i-1.
            int position = i - 1;

            // With 10 items getItemCount is 12, so row 11 maps to position 10, which equals the
            // size, and becomes the footer.
            if (position >= mNews.size()) {
                if (main.pControlApp.ismIsHasMore()) {
                    ((NewsListNewsViewHolder) viewHolder).bindData("正在加载更多...");
                } else {
                    ((NewsListNewsViewHolder) viewHolder).bindData("没有更多数据了");
                }
            } else {
                ((NewsListNewsViewHolder) viewHolder)
                        .bindData(mNews.get(position), mOnItemClickListener, i);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One header row plus one footer row around the news items, so an empty list still shows 2
        // rows.
        return mNews.size() + 2;
    }

    public void setData(List<NewsListNewsInfo> news) {
        this.mNews = news;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so holders are not shared between positions.
        return position;
    }
}
