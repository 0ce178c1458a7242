/*
 * Scroll callbacks that NestedRecyclerView forwards from its own listener to one receiver.
 */
package com.renrotix.app.mod.biz.bbs.view;

import androidx.recyclerview.widget.RecyclerView;

public interface OnMyScrollListener {
   void onScrolled(RecyclerView recyclerView,int dx, int dy);
   void onScrollStateChanged(RecyclerView v,int state);
}
