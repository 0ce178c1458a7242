/*
 * Holds the footer row of the post list: it inflates the footer layout, keeps its tips TextView
 * and shows the text that BBSListAdapter passes to bindData.
 */
package com.renrotix.app.mod.biz.bbs.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;

public class FootHolder extends RecyclerView.ViewHolder {
    private TextView tips;

    public FootHolder(ViewGroup parent, Context context) {
        this(LayoutInflater.from(context).inflate(R.layout.foot_view_home, parent, false), context);
    }

    public FootHolder(View itemView, Context context) {
        super(itemView);
        tips = itemView.findViewById(R.id.tips);
    }

    /**
     * The text is the loading or no-more message that the adapter picks from its flag.
     */
    public void bindData(String tips) {
        this.tips.setText(tips);
    }
}
