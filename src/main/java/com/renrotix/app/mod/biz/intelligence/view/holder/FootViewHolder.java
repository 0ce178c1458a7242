/*
 * Holds a single tip TextView for a footer row and sets its text on demand.
 */
package com.renrotix.app.mod.biz.intelligence.view.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;

public class FootViewHolder extends RecyclerView.ViewHolder {
    private TextView tips;

    public FootViewHolder(@NonNull View itemView) {
        super(itemView);
        tips = itemView.findViewById(R.id.tips);
    }

    /**
     * Only replaces the text; visibility is left as the layout defines it.
     */
    public void onBindViewHolder(String tip) {
        tips.setText(tip);
    }
}
