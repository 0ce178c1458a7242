/*
 * Lays out the forum home page as three fixed rows: a focus slider, a menu and a text-link row.
 * Each position is its own view type, so position 0 builds an ItemFocusHolder, 1 the menu and 2
 * the text chain. While AuditManager reports audit mode, the last two are built as ItemNullHolder
 * instead, and onBindViewHolder leaves those unbound. The check-in flag is kept here and passed to
 * the menu on each bind.
 */
package com.renrotix.app.mod.biz.bbs.view.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.mod.biz.bbs.view.holder.ItemFocusHolder;
import com.renrotix.app.mod.biz.bbs.view.holder.ItemMenuHolder;
import com.renrotix.app.mod.biz.bbs.view.holder.ItemNullHolder;
import com.renrotix.app.mod.biz.bbs.view.holder.ItemTextChainHolder;
import com.renrotix.app.util.audit.AuditManager;

/**
 * <dl>
 * <dt>
 * NativeBBSAdapter(NativeBBSAdapter)
 * </dt>
 * <dd>
 * 描述：论坛首页适配器，依次显示焦点图、菜单和文字链三个条目，审核模式下菜单和文字链显示为空条目
 * </dd>
 * </dl>
 */
public class NativeBBSAdapter extends RecyclerView.Adapter {

    private int mCount;
    private boolean isCheckin;
    private Activity mContext;

    public NativeBBSAdapter(Activity context, boolean ischeckin) {
        this.mContext = context;
        this.isCheckin = ischeckin;
        // Fixed at three, matching the three BBS values that getItemViewType returns for positions
        // 0 to 2.
        this.mCount = 3;
    }

    /**
     * Stores the flag only; the menu shows it on its next bind, which needs a notify call on this
     * adapter.
     */
    public void setData(boolean ischeckin) {
        this.isCheckin = ischeckin;
    }

    enum BBS {
        FOCUS,
        MENU,
        TEXTCHAIN
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == BBS.FOCUS.ordinal()) {
            return new ItemFocusHolder(mContext, parent);
        } else if (viewType == BBS.MENU.ordinal()) {
            // Audit mode is read when a holder is created, not on bind, so a holder built earlier
            // keeps its kind until it is recreated.
            if (AuditManager.getInstance().isAudit()) {
                return new ItemNullHolder(mContext, parent);
            } else {
                return new ItemMenuHolder(mContext, parent);
            }
        } else if (viewType == BBS.TEXTCHAIN.ordinal()) {
            if (AuditManager.getInstance().isAudit()) {
                return new ItemNullHolder(mContext, parent);
            } else {
                return new ItemTextChainHolder(mContext, parent);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // ItemNullHolder has no branch here, so audit-mode rows get no data.
        if (holder instanceof ItemFocusHolder) {
            ((ItemFocusHolder) holder).bindData();
        } else if (holder instanceof ItemMenuHolder) {
            ((ItemMenuHolder) holder).bindData(isCheckin);
        } else if (holder instanceof ItemTextChainHolder) {
            ((ItemTextChainHolder) holder).bindData();
        }
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The type equals the position: 0 is FOCUS, 1 MENU and 2 TEXTCHAIN.
        return position;
    }
}
