/*
 * Drives the Find page's RecyclerView as a fixed list of sections: one row per ITEM_TYPE constant,
 * plus one extra row at the end for the user's own entries. getItemViewType returns the position
 * itself, so each row's view type equals its index. onCreateViewHolder maps that index to a holder
 * class and layout, and onBindViewHolder picks the data list and heading by holder class. The five
 * lists passed in are kept by reference and handed to the holders on each bind.
 */
package com.renrotix.app.mod.biz.find.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.entity.FindRecommendedInfo;
import com.renrotix.app.entity.FindScratchableLatexInfo;
import com.renrotix.app.entity.NewsInfo;
import com.renrotix.app.mod.biz.find.model.FindNoticeInfo;
import com.renrotix.app.mod.biz.find.view.holder.FindAdViewHolder;
import com.renrotix.app.mod.biz.find.view.holder.FindFocusViewHolder;
import com.renrotix.app.mod.biz.find.view.holder.FindNoticeViewHolder;
import com.renrotix.app.mod.biz.find.view.holder.FindRecommendedViewHolder;
import com.renrotix.app.mod.biz.find.view.holder.FindScratchableLatexViewHolder;
import com.renrotix.app.mod.biz.find.view.holder.FindSelectViewHolder;

import java.util.List;

public class FindListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Declaration order matters, because each constant's ordinal is both its row position and its
     * view type; reordering the constants moves the sections on screen.
     */
    public enum ITEM_TYPE {
        ITEMFOCUS,      //焦点图
        ITEMRECOMMENDED,//推荐
        ITEMNOTICE,     //公告
        ITEMAD,         //广告
        ITEMSCRATCHABLELATEX,//九宫格,我的，热门
        ITEMSELECT,     //精选
    }

    private List<FindNoticeInfo> findNoticeList;
    private List<FindRecommendedInfo> findRecommendedList;
    private List<FindScratchableLatexInfo> findHotList;
    private List<NewsInfo> findSelectList;
    private List<FindScratchableLatexInfo> findUserList;

    private Activity mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Section headings by fixed index: 0 recommended, 1 notice, 2 hot, 3 select, 4 the extra user
     * row. The focus and ad rows take no heading.
     */
    private String[] titles = new String[]{"推荐", "公告", "热门", "精选", "功能"};

    public FindListAdapter(Activity context, List<FindNoticeInfo> findNoticeInfos,
                           List<FindRecommendedInfo> findRecommendedInfos,
                           List<FindScratchableLatexInfo> findHotInfos,
                           List<NewsInfo> findSelectInfos,
                           List<FindScratchableLatexInfo> findUserList
    ) {
        this.mContext = context;
        this.findNoticeList = findNoticeInfos;
        this.findRecommendedList = findRecommendedInfos;
        this.findHotList = findHotInfos;
        this.findSelectList = findSelectInfos;
        this.findUserList = findUserList;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // 有我的数据情况下
        int count = ITEM_TYPE.values().length;
        // The enum gives six rows, and a non-empty user list adds a seventh, so the count is 6 or
        // 7. findUserList must be non-null because its size is read on every call.
        if (findUserList.size() > 0) {
            count ++;
        }
        return count;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType equals the position here, so 0 to 5 match the constants in declaration order
        // and only position 6 reaches the final branch.
        if (viewType == ITEM_TYPE.ITEMFOCUS.ordinal()) {
            return new FindFocusViewHolder(
                    mLayoutInflater.inflate(R.layout.find_focusmap_item, parent, false));
        } else if (viewType == ITEM_TYPE.ITEMRECOMMENDED.ordinal()) {
            return new FindRecommendedViewHolder(
                    mLayoutInflater.inflate(R.layout.find_recommended_item, parent, false));
        } else if (viewType == ITEM_TYPE.ITEMNOTICE.ordinal()) {
            return new FindNoticeViewHolder(
                    mLayoutInflater.inflate(R.layout.find_notice_item, parent, false));
        } else if (viewType == ITEM_TYPE.ITEMAD.ordinal()) {
            return new FindAdViewHolder(
                    mLayoutInflater.inflate(R.layout.find_ad_item, parent, false));
        } else if (viewType == ITEM_TYPE.ITEMSCRATCHABLELATEX.ordinal() ) {
            return new FindScratchableLatexViewHolder(
                    mLayoutInflater.inflate(R.layout.find_nine_item, parent, false));
        } else if (viewType == ITEM_TYPE.ITEMSELECT.ordinal() ) {
            return new FindSelectViewHolder(
                    mLayoutInflater.inflate(R.layout.find_select_items, parent, false));
        } else {
            // 我的
            return new FindScratchableLatexViewHolder(
                    mLayoutInflater.inflate(R.layout.find_nine_item, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row a distinct view type, so a holder is only reused
        // for the same row. The bind logic depends on this to tell the hot row from the user row,
        // since both share one holder class.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class. The focus and ad holders receive only the activity; the
        // others also get their list and a heading from titles.
        if (holder instanceof FindFocusViewHolder) {
            // 焦点图
            ((FindFocusViewHolder) holder).bindData(mContext);
        } else if (holder instanceof FindRecommendedViewHolder) {
            // 推荐
            ((FindRecommendedViewHolder) holder).bindData(mContext, findRecommendedList,
                    titles[0]);
        } else if (holder instanceof FindScratchableLatexViewHolder) {
            // The hot row at position 4 and the user row at position 6 both use
            // FindScratchableLatexViewHolder, so the position decides which list and heading are
            // bound.
            if (position == ITEM_TYPE.ITEMSCRATCHABLELATEX.ordinal()) {
                // 热门
                ((FindScratchableLatexViewHolder) holder).bindData(mContext, findHotList,
                        titles[2]);
            } else {
                // 我的
                ((FindScratchableLatexViewHolder) holder).bindData(mContext, findUserList,
                        titles[4]);
            }

        } else if (holder instanceof FindNoticeViewHolder) {
            // 公告
            ((FindNoticeViewHolder) holder).bindData(mContext, findNoticeList, titles[1]);
        } else if (holder instanceof FindAdViewHolder) {
            // 广告
            ((FindAdViewHolder) holder).bindData(mContext);
        } else if (holder instanceof FindSelectViewHolder) {
            // 精选
            ((FindSelectViewHolder) holder).bindData(mContext, findSelectList, titles[3]);
        }
    }
}
