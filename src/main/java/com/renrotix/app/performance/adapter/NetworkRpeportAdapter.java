/*
 * Lists network reports, one network_report_item row per JSON string, with no page name shown.
 * Each bind parses the string and copies five values of its nested "network" object straight into
 * the holder's five text views. Empty values get no default. Views are looked up once per inflated
 * row.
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

public class NetworkRpeportAdapter extends RecyclerView.Adapter<NetworkRpeportAdapter.NetworkViewHolder> {
    /**
     * Kept by reference, and its size is the row count.
     */
    private List<String> data;
    private LayoutInflater mLayoutInflater;

    public NetworkRpeportAdapter(Context context, List<String> data) {
        this.data = data;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public NetworkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.network_report_item, parent, false);
        return new NetworkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NetworkViewHolder holder, int position) {
        try {
            JSONObject jsonObject = new JSONObject(data.get(position));
            JSONObject network = JsonUtil.getJsonObject(jsonObject, "network");
            // The values count, timeout, repeat, fail and timeExpend_avg go to page_name_value,
            // tv_time, tv_url_count, tv_url_repeat and tv_more, in that order. The view names are
            // kept as they stand.
            holder.page_name_value.setText(JsonUtil.getString(network,"count"));
            holder.tv_time.setText(JsonUtil.getString(network,"timeout"));
            holder.tv_url_count.setText(JsonUtil.getString(network,"repeat"));
            holder.tv_url_repeat.setText(JsonUtil.getString(network,"fail"));
            holder.tv_more.setText(JsonUtil.getString(network,"timeExpend_avg"));
        } catch (Exception e) {
            // Invalid JSON is printed, and the row keeps its earlier text.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class NetworkViewHolder extends RecyclerView.ViewHolder {
        TextView page_name_value, tv_time, tv_url_count,tv_url_repeat,tv_more;

        public NetworkViewHolder(View itemView) {
            super(itemView);
            page_name_value = itemView.findViewById(R.id.page_name_value);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_url_count = itemView.findViewById(R.id.tv_url_count);
            tv_url_repeat = itemView.findViewById(R.id.tv_url_repeat);
            tv_more = itemView.findViewById(R.id.tv_more);
        }
    }
}
