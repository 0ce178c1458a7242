/*
 * Shows CPU figures per page. Each element of the list is a JSON string and becomes one
 * performance_cpu_item row. The holder finds its four text views when the row is inflated. On
 * bind, the string is parsed and the "page" value fills the first view. The "count", "top" and
 * "avg" values from its "CPU" object fill the other three, in that order.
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

public class CpuAdapter extends RecyclerView.Adapter<CpuAdapter.MemoryViewHolder> {

    /**
     * Shared with the caller rather than copied, and its current size is the row count.
     */
    private List<String> mData;
    private LayoutInflater mLayoutInflater;

    public CpuAdapter(Context context, List<String> data) {
        mData = data;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public MemoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.performance_cpu_item, parent, false);
        return new MemoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MemoryViewHolder holder, int position) {
        try {
            JSONObject jsonObject = new JSONObject(mData.get(position));
            JSONObject cpu = JsonUtil.getJsonObject(jsonObject, "CPU");
            holder.tv1.setText(JsonUtil.getString(jsonObject, "page"));
            holder.tv2.setText(JsonUtil.getString(cpu, "count"));
            // Top and avg get a literal "%" appended, so a top of "12.5" reads "12.5%". Count is
            // shown as returned.
            holder.tv3.setText(JsonUtil.getString(cpu, "top") + "%");
            holder.tv4.setText(JsonUtil.getString(cpu, "avg") + "%");
        } catch (Exception e) {
            // A string that fails to parse ends up here. The exception is printed and the row
            // keeps its previous text.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class MemoryViewHolder extends RecyclerView.ViewHolder {

        TextView tv1, tv2, tv3, tv4;

        public MemoryViewHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv_page);
            tv2 = itemView.findViewById(R.id.tv_lifecycle);
            tv3 = itemView.findViewById(R.id.tv_time);
            tv4 = itemView.findViewById(R.id.tv_cpu);
        }
    }

}
