/*
 * Turns a list of JSON strings into rows of the performance_cpu_item layout, one row per string in
 * list order. Each row's holder finds its four text views once, when the row is inflated, so a
 * bind only sets text. onBindViewHolder parses the string at the row's position. It writes the
 * top-level "page" value and the "count", "top" and "avg" values of the nested "CPU" object, and
 * appends a percent sign to the last two.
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

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.MemoryViewHolder> {

    /**
     * The caller's list is kept by reference, so items it adds or removes show up here once the
     * adapter is notified. getItemCount reads its size directly.
     */
    private List<String> mData;
    private LayoutInflater mLayoutInflater;

    public AppAdapter(Context context, List<String> data) {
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
            holder.tv3.setText(JsonUtil.getString(cpu, "top") + "%");
            holder.tv4.setText(JsonUtil.getString(cpu, "avg") + "%");
        } catch (Exception e) {
            // Reached when the string at this position is not valid JSON. The error is only
            // printed, and the row keeps the text it showed before.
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
