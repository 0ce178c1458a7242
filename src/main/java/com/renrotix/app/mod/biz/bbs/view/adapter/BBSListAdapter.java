/*
 * Shows forum posts in a RecyclerView, followed by one footer row that says whether more data is
 * loading. The item count is the list size plus one, and getItemViewType marks that extra last
 * slot as MORE. onCreateViewHolder and onBindViewHolder use that type to build and fill either a
 * FootHolder or a PortalViewHolder. Post clicks go through an inner listener to the listener
 * passed in.
 */
package com.renrotix.app.mod.biz.bbs.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.mod.biz.bbs.model.PortalInfo;
import com.renrotix.app.mod.biz.bbs.view.holder.FootHolder;
import com.renrotix.app.mod.biz.bbs.view.holder.IPortalItemListener;
import com.renrotix.app.mod.biz.bbs.view.holder.PortalViewHolder;

import java.util.List;

/**
 * <dl>
 * <dt>
 * BBSListAdapter(BBSListAdapter)
 * </dt>
 * <dd>
 * 描述：论坛列表的适配器，列表末尾显示加载更多的底部条目
 * </dd>
 * </dl>
 */
public class BBSListAdapter extends RecyclerView.Adapter {
    /**
     * Ordinals serve as view type ids: MORE is 0 and ITEM is 1.
     */
    enum Type {
        MORE, // 底部 - 加载更多
        ITEM // 正常条目
    }

    private Context mContext;
    private boolean mIsMore = false;
    /**
     * Held by reference, not copied, and must be non-null, since getItemCount and getItemViewType
     * call size() on it.
     */
    private List<PortalInfo> mPortalListData;
    private IPortalItemListener mIPortalItemListener;

    public BBSListAdapter(Context context, List<PortalInfo> portalListData, IPortalItemListener iPortalItemListener, boolean isMore) {
        this.mContext = context;
        this.mPortalListData = portalListData;
        this.mIPortalItemListener = iPortalItemListener;
        this.mIsMore = isMore;
    }

    /**
     * Only swaps the fields; it does not notify the RecyclerView, so the caller must make a notify
     * call for rows to redraw with the new list or footer text.
     */
    public void setData(Context context, List<PortalInfo> portalListData, IPortalItemListener iPortalItemListener, boolean isMore) {
        this.mContext = context;
        this.mPortalListData = portalListData;
        this.mIsMore = isMore;
        this.mIPortalItemListener = iPortalItemListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == Type.MORE.ordinal()) {
            // The footer holder is bound with loading text, not with a post.
            return new FootHolder(parent, mContext);
        } else if (viewType == Type.ITEM.ordinal()) {
            return new PortalViewHolder(parent, mContext);
        } else {
            return new PortalViewHolder(parent, mContext);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FootHolder) {
            // mIsMore true shows the loading message; false shows the no-more-data message.
            String tips = mIsMore ? "正在加载更多..." : "没有更多数据了";
            ((FootHolder) holder).bindData(tips);
        } else {
            // With 3 posts the count is 4, so positions 0 to 2 pass this check and bind a post,
            // while position 3 is the footer slot.
            if (position < getItemCount() - 1) {
                final PortalInfo portalInfo = mPortalListData.get(position);
                if (holder instanceof PortalViewHolder) {
                    ((PortalViewHolder) holder).bindData(portalInfo, new IPortalItemListener() {
                        @Override
                        public void onItemClick(int pos, PortalInfo portalInfo) {
                            if (null != mIPortalItemListener) {
                                mIPortalItemListener.onItemClick(position, portalInfo);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to the list size is the slot after the last post, which is the footer.
        if (position == mPortalListData.size()) {
            return Type.MORE.ordinal();
        } else {
            return Type.ITEM.ordinal();
        }
    }

    @Override
    public int getItemCount() {
        return mPortalListData.size() + 1;
    }
}
