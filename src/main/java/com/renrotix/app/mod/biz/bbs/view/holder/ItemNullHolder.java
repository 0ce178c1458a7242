/*
 * Stands in for the menu and text-link rows in audit mode: it only inflates an empty-item layout,
 * and NativeBBSAdapter binds nothing to it, so the row shows whatever that layout holds.
 */
package com.renrotix.app.mod.biz.bbs.view.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.quaromex.WzFramwork.mod.biz.adv.view.AdvView;

public class ItemNullHolder extends RecyclerView.ViewHolder {
    AdvView rl_adv;
    private Activity mContext;

    public ItemNullHolder(Activity context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.null_item, parent, false));
    }

    public ItemNullHolder(View itemView) {
        super(itemView);
    }

}
