/*
 * Renders one performance_fps_item row per JSON string in the list. Each row shows the "page"
 * value and the "count", "top" and "avg" values of the nested "FPS" object. The row's views are
 * looked up once in the holder. Each bind parses the string at that position again, so the list
 * must match what the RecyclerView was last notified of.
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

public class FpsAdapter extends RecyclerView.Adapter<FpsAdapter.FpsViewHolder> {

    private List<String> mData;
    private LayoutInflater mLayoutInflater;

    public FpsAdapter(Context context, List<String> data) {
        mData = data;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public FpsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.performance_fps_item, parent, false);
        return new FpsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FpsViewHolder holder, int position) {
        try {
            JSONObject jsonObject = new JSONObject(mData.get(position));
            // The local named cpu holds the "FPS" object here. Its top and avg values are shown as
            // returned, with no percent sign added.
            JSONObject cpu = JsonUtil.getJsonObject(jsonObject, "FPS");
            holder.tv1.setText(JsonUtil.getString(jsonObject, "page"));
            holder.tv2.setText(JsonUtil.getString(cpu, "count"));
            holder.tv3.setText(JsonUtil.getString(cpu, "top"));
            holder.tv4.setText(JsonUtil.getString(cpu, "avg"));
        } catch (Exception e) {
            // Parsing errors are printed and swallowed, so the row keeps its earlier text.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class FpsViewHolder extends RecyclerView.ViewHolder {

        TextView tv1, tv2, tv3, tv4;

        public FpsViewHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv_page);
            tv2 = itemView.findViewById(R.id.tv_lifecycle);
            tv3 = itemView.findViewById(R.id.tv_time);
            tv4 = itemView.findViewById(R.id.tv_cpu);
        }
    }

}
