// Stand-in for CommonPullToRefresh (com.chanven.commonpulltorefresh, not served by any registry
// here): a small working replacement with only the members this app calls. A frame around one
// content view (from the layout) and a header view (set by the app): pulling the content down
// from its top past the header's height, or autoRefresh, starts a refresh through the
// PtrHandler; when load more is on, reaching the end of a RecyclerView content asks the
// LoadMoreHandler for more, with a footer shown through RecyclerAdapterWithHF until
// loadMoreComplete.
package com.chanven.commonpulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.commonpulltorefresh.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;
import java.util.List;

public class PtrFrameLayout extends ViewGroup {

    public interface LoadMoreHandler {
        void loadMore();
    }

    /** A pull moves the header by this share of the finger's move. */
    private static final float RESISTANCE = 0.5f;

    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private final int touchSlop;

    private View header;
    private PtrHandler ptrHandler;
    private LoadMoreHandler loadMoreHandler;
    private boolean pinContent;
    private int offset;
    private boolean refreshing;

    private float downY;
    private float lastY;
    private boolean dragging;

    private boolean loadMoreEnable;
    private boolean hasMore = true;
    private boolean loadingMore;
    private RecyclerView recyclerView;
    private View footer;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Added after the content, so it is drawn over it. */
    public void setHeaderView(View headerView) {
        if (header != null) {
            removeView(header);
        }
        header = headerView;
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(header);
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (handler != null && !uiHandlers.contains(handler)) {
            uiHandlers.add(handler);
        }
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    /** true: the content stays put and the header slides over it; false: the header pushes it down. */
    public void setPinContent(boolean pinContent) {
        this.pinContent = pinContent;
        layoutChildren();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh as if the user had pulled: shows the header and calls onRefreshBegin. */
    public void autoRefresh(boolean atOnce) {
        if (refreshing || ptrHandler == null) {
            return;
        }
        for (PtrUIHandler h : uiHandlers) {
            h.onUIRefreshPrepare(this);
        }
        startRefresh();
    }

    /** Ends the refresh in progress and hides the header. */
    public void refreshComplete() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        for (PtrUIHandler h : uiHandlers) {
            h.onUIRefreshComplete(this);
        }
        // In this stub the header snaps shut at once. After a refresh completes, the library
        // scrolls the header back to the top with an animation.
        setOffset(0);
        for (PtrUIHandler h : uiHandlers) {
            h.onUIReset(this);
        }
    }

    public void setLoadMoreHandler(LoadMoreHandler handler) {
        loadMoreHandler = handler;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        watchRecyclerView();
        if (enable) {
            checkLoadMore();
        }
    }

    /** Ends the load more in progress; hasMore false stops further load more until it is true again. */
    public void loadMoreComplete(boolean hasMore) {
        this.hasMore = hasMore;
        loadingMore = false;
        if (footer != null && recyclerView != null && recyclerView.getAdapter() instanceof RecyclerAdapterWithHF) {
            ((RecyclerAdapterWithHF<?>) recyclerView.getAdapter()).removeFooter(footer);
        }
    }

    // ---- refresh ----

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header) {
                return child;
            }
        }
        return null;
    }

    private int headerHeight() {
        return header == null ? 0 : header.getMeasuredHeight();
    }

    private void startRefresh() {
        refreshing = true;
        setOffset(headerHeight());
        for (PtrUIHandler h : uiHandlers) {
            h.onUIRefreshBegin(this);
        }
        ptrHandler.onRefreshBegin(this);
    }

    private void setOffset(int newOffset) {
        offset = Math.max(0, newOffset);
        layoutChildren();
        for (PtrUIHandler h : uiHandlers) {
            h.onUIPositionChange(this, offset, headerHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                if (!dragging && !refreshing && header != null && ptrHandler != null
                        && y - downY > touchSlop && ptrHandler.checkCanDoRefresh(this, content(), header)) {
                    dragging = true;
                    lastY = y;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    for (PtrUIHandler h : uiHandlers) {
                        h.onUIRefreshPrepare(this);
                    }
                    return true;
                }
                if (dragging) {
                    // The header moves by half of the finger's move here. The library divides the
                    // move by its resistance, which is 1.7 by default.
                    setOffset(offset + Math.round((y - lastY) * RESISTANCE));
                    lastY = y;
                    return true;
                }
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // In this stub a release at or past the header's full height starts the
                    // refresh. The library's default threshold is 1.2 times the header height.
                    if (offset >= headerHeight() && headerHeight() > 0) {
                        startRefresh();
                    } else {
                        setOffset(0);
                        for (PtrUIHandler h : uiHandlers) {
                            h.onUIReset(this);
                        }
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    // ---- load more ----

    private void watchRecyclerView() {
        if (recyclerView != null) {
            return;
        }
        recyclerView = findRecyclerView(content());
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Posted, so that the footer is not added inside a scroll or layout pass. */
    private void checkLoadMore() {
        if (recyclerView == null) {
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (!loadMoreEnable || !hasMore || loadingMore || refreshing || loadMoreHandler == null
                        || recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0
                        || recyclerView.canScrollVertically(1)) {
                    return;
                }
                loadingMore = true;
                if (recyclerView.getAdapter() instanceof RecyclerAdapterWithHF) {
                    ((RecyclerAdapterWithHF<?>) recyclerView.getAdapter()).addFooter(footer());
                }
                loadMoreHandler.loadMore();
            }
        });
    }

    private View footer() {
        if (footer == null) {
            TextView text = new TextView(getContext());
            int pad = Math.round(12 * getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            text.setGravity(Gravity.CENTER);
            text.setText("正在加载...");
            footer = text;
        }
        return footer;
    }

    // ---- measure and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            if (child != header) {
                height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    private void layoutChildren() {
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int childTop;
            if (child == header) {
                childTop = top + offset - child.getMeasuredHeight() - lp.bottomMargin;
            } else {
                childTop = top + lp.topMargin + (pinContent ? 0 : offset);
            }
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
        invalidate();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
