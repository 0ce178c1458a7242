// Stand-in for CommonPullToRefresh (com.chanven.commonpulltorefresh, not served by any registry
// here): a small working replacement with only the members this app calls. Wraps the app's
// adapter (items of type T) and shows header views above and footer views below its items. The
// wrapped adapter gets its own positions, and its change notices reach the list shifted by the
// headers.
package com.chanven.commonpulltorefresh.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerAdapterWithHF<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View types of headers and footers, far below the wrapped adapter's own types. */
    private static final int FIRST_EXTRA_TYPE = Integer.MIN_VALUE / 2;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter adapter;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private final Map<View, Integer> extraTypes = new HashMap<>();
    private int nextExtraType = FIRST_EXTRA_TYPE;

    public RecyclerAdapterWithHF(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeader(View view) {
        if (!headers.contains(view)) {
            headers.add(view);
            notifyItemInserted(headers.size() - 1);
        }
    }

    public void removeHeader(View view) {
        int index = headers.indexOf(view);
        if (index >= 0) {
            headers.remove(index);
            extraTypes.remove(view);
            notifyItemRemoved(index);
        }
    }

    public void addFooter(View view) {
        if (!footers.contains(view)) {
            footers.add(view);
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void removeFooter(View view) {
        int index = footers.indexOf(view);
        if (index >= 0) {
            footers.remove(index);
            extraTypes.remove(view);
            notifyItemRemoved(headers.size() + adapter.getItemCount() + index);
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + adapter.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        View extra = extraAt(position);
        if (extra == null) {
            return adapter.getItemViewType(position - headers.size());
        }
        Integer type = extraTypes.get(extra);
        if (type == null) {
            // Each header or footer view gets a type of its own, so a recycled holder never
            // shows another one.
            type = nextExtraType++;
            extraTypes.put(extra, type);
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (Map.Entry<View, Integer> e : extraTypes.entrySet()) {
            if (e.getValue() == viewType) {
                View view = e.getKey();
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp == null) {
                    view.setLayoutParams(new RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                } else if (!(lp instanceof RecyclerView.LayoutParams)) {
                    view.setLayoutParams(new RecyclerView.LayoutParams(lp));
                }
                return new RecyclerView.ViewHolder(view) {
                };
            }
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (extraAt(position) == null) {
            adapter.onBindViewHolder(holder, position - headers.size());
        }
    }

    /** The header or footer view at that position, or null for an item of the wrapped adapter. */
    private View extraAt(int position) {
        if (position < headers.size()) {
            return headers.get(position);
        }
        int footer = position - headers.size() - adapter.getItemCount();
        return footer >= 0 ? footers.get(footer) : null;
    }
}
