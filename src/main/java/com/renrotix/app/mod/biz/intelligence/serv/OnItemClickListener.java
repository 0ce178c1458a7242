package com.renrotix.app.mod.biz.intelligence.serv;

import android.view.View;

/**
 * Item点击监听器
 * @param <T> Item 数据类型
 */
public interface OnItemClickListener<T> {

    /**
     * 点击事件
     * @param item  T
     */
    void onItemClick(View view, int position, T item);

    /**
     * 长按事件
     * @param item
     */
    void onItemLongClick(View view, int position, T item);
}
