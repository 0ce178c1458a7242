/*
 * Base for discover rows that bind from a list: each subclass implements bindData with the
 * activity, its items and a type string.
 */
package com.renrotix.app.mod.biz.find.view.holder;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class FindBaseViewHolder<T> extends RecyclerView.ViewHolder {


    public FindBaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }
    public abstract void bindData(Activity activity,List<T> data,String type);
}
