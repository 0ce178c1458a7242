/*
 * Defines a RecyclerView that records whether its first item is fully visible and exposes this
 * through isTop, and passes its scroll callbacks on to one OnMyScrollListener. The scroll listener
 * registered in the constructor recomputes isTop on each scroll event before forwarding it. The
 * fragment reads isTop on touch-down to decide whether the outer scroll view may scroll.
 */
package com.renrotix.app.mod.biz.bbs.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class NestedRecyclerView extends RecyclerView {
	private com.renrotix.app.mod.biz.bbs.view.OnMyScrollListener mListener;
	//用来判断当前是否滑动到了顶部
	private boolean isTop;

	public NestedRecyclerView(Context context) {
		this(context, null);
	}

	public NestedRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NestedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		//在构造器中设置滚动监听
		addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				isTop = false;
				// The cast requires this view to use a LinearLayoutManager.
				LinearLayoutManager layoutManager =
						(LinearLayoutManager) recyclerView.getLayoutManager();
				// 判断第一条数据是否完全显示
				if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
					isTop = true;
				}
				int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
				// 条目总数
				int itemCount = layoutManager.getItemCount();
				if (mListener != null) {
					mListener.onScrolled(recyclerView, dx, dy);
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (mListener != null) {
					mListener.onScrollStateChanged(recyclerView, newState);
				}
			}
		});

	}


	/**
	 * Only the last listener given here receives forwarded callbacks.
	 */
	public void setOnMyScrollListener(OnMyScrollListener listener) {
		this.mListener = listener;
	}

	public boolean isTop() {
		return isTop;
	}


}
