/*
 * Hooks for a paged ad view: the caller supplies image loading of an arbitrary path object into an
 * ImageView, and receives item clicks and indicator selections.
 */
package com.quaromex.WzFramwork.mod.biz.adv.serv;

import android.content.Context;
import android.widget.ImageView;

public interface OnWzAdvViewPagerListener {
    //广告图片加载
    void displayImage(Context context, Object path, ImageView imageView);

    //轮播点击事件回调
    void onItemClick(int position, String title, String url, String clazz);

    //指示器点击事件
    void onItemSelected(int clickPos, int title, int url);
}
