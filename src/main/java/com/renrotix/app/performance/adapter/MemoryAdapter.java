/*
 * Lists memory figures per page, one memory_item row per JSON string. A bind parses the string at
 * the row's position. It writes the "page" value and the "count", "top" and "avg" values of the
 * nested "memory" object into the four holder views. The list reference is final, but the caller
 * can still change its contents, and the row count follows its current size.
 */
package com.renrotix.app.performance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.util.json.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class MemoryAdapter extends RecyclerView.Adapter<MemoryAdapter.MemoryViewHolder> {

    private final List<String> mMemoryData;
    private LayoutInflater mLayoutInflater;
    /**
     * Used only to build the inflater in the constructor.
     */
    private Context mContext;

    public MemoryAdapter(Context context, List<String> memoryData) {
        mContext = context;
        mMemoryData = memoryData;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MemoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.memory_item, parent, false);
        return new MemoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MemoryViewHolder holder, int position) {
        // A null or empty list skips binding entirely and leaves the row untouched.
        if (mMemoryData != null && mMemoryData.size() != 0) {
            try {
                String s = mMemoryData.get(position);
                JSONObject jsonObject = new JSONObject(s);
                JSONObject memojsonObject = JsonUtil.getJsonObject(jsonObject, "memory");
                // Mapping: page goes to page_name_value, count to life_cycle_value, top to
                // happen_time_value and avg to total_memory_value. The view names are kept as they
                // stand.
                holder.page_name_value.setText(JsonUtil.getString(jsonObject, "page"));
                holder.life_cycle_value.setText(JsonUtil.getString(memojsonObject, "count"));
                holder.happen_time_value.setText(JsonUtil.getString(memojsonObject, "top"));
                holder.total_memory_value.setText(JsonUtil.getString(memojsonObject, "avg"));
            } catch (Exception e) {
                // Parse failures are printed and swallowed, and the row keeps its earlier text.
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return mMemoryData.size();
    }

    public class MemoryViewHolder extends RecyclerView.ViewHolder {
        TextView page_name_value, life_cycle_value, happen_time_value, total_memory_value;

        public MemoryViewHolder(View itemView) {
            super(itemView);
            page_name_value = itemView.findViewById(R.id.page_name_value);
            life_cycle_value = itemView.findViewById(R.id.life_cycle_value);
            happen_time_value = itemView.findViewById(R.id.happen_time_value);
            total_memory_value = itemView.findViewById(R.id.total_memory_value);
        }
    }
}
