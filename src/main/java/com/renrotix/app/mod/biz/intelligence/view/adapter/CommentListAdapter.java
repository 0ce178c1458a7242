/*
 * Feeds a RecyclerView of comments from one CommentListInfo: each row looks up its comment by
 * position and the matching author by uid, then hands both to CommentListViewHolder. When a full
 * page is loaded, one extra row past the comments becomes a footer whose tip depends on the
 * more-available flag. setData swaps the model and flag but sends no change notification, so the
 * caller decides when rows refresh.
 */
package com.renrotix.app.mod.biz.intelligence.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.mod.biz.intelligence.model.CommentInfo;
import com.renrotix.app.mod.biz.intelligence.model.CommentListInfo;
import com.renrotix.app.mod.biz.intelligence.model.CommentUserInfo;
import com.renrotix.app.mod.biz.intelligence.view.holder.CommentListViewHolder;

import java.util.ArrayList;

public class CommentListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private CommentListInfo mCommentListInfo;
    /**
     * True when more comments can still be fetched; it is read only when binding the footer row.
     */
    private boolean mIsMore = false;

    public CommentListAdapter(Context mContext, CommentListInfo commentListInfo, boolean isMore) {
        this.mContext = mContext;
        this.mCommentListInfo = commentListInfo;
        this.mIsMore = isMore;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(mContext)
                .inflate(R.layout.comment_list_item, viewGroup, false);
        return new CommentListViewHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (!(viewHolder instanceof CommentListViewHolder)) return;

        int position = i;
        String tip = "";
        CommentInfo commentInfo = null;
        CommentUserInfo commUserInfo = null;

        // Rows at or beyond the comment count exist only when getItemCount adds the footer for a
        // page of 20 or more, and they get a tip instead of a comment; e.g. with 20 comments, row
        // 20 gets the loading-more tip if mIsMore is set, else the no-more-data tip.
        ArrayList<CommentInfo> commentInfos = mCommentListInfo.getList();
        if (commentInfos != null && commentInfos.size() > 0) {
            if (position < commentInfos.size()) {
                ArrayList<CommentUserInfo> commUserInfos = mCommentListInfo.getUserInfos();
                commentInfo = commentInfos.get(position);

                // Linear scan of the user list for the comment's sender uid with no early exit, so
                // if two entries share a uid the later one wins; with no match commUserInfo stays
                // null.
                for (int j = 0; j < commUserInfos.size(); j++) {
                    int uid = commUserInfos.get(j).getUid();

                    if (commentInfo.getSuid() == uid) {
                        commUserInfo = commUserInfos.get(j);
                    }
                }
            } else {
                if (mIsMore) {
                    tip = "正在加载更多...";
                } else {
                    tip = "没有更多数据了";
                }
            }
        }
        ((CommentListViewHolder) viewHolder).bindData(position, commentInfo, commUserInfo, tip);
    }

    public void setData(CommentListInfo commentListInfo, boolean isMore) {
        this.mCommentListInfo = commentListInfo;
        this.mIsMore = isMore;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        if (mCommentListInfo == null) return 0;

        ArrayList<CommentInfo> commentInfos = mCommentListInfo.getList();

        if (commentInfos == null || commentInfos.size() <= 0) {
            return 0;
        } else {
            // a full page of comments gets an extra footer row
            if (commentInfos.size() >= 20) {
                return commentInfos.size() + 1;
            } else {
                return commentInfos.size();
            }
        }
    }
}
