/*
 * Shows each string of a list together with the number of times it occurs in that list, one
 * network_report_rl_item row per entry. The constructor builds the counts once through initData.
 * onBindViewHolder then looks up its row's string in the map and writes the string and its count.
 * Counts are never rebuilt, so they reflect the list as it was at construction.
 */
package com.renrotix.app.performance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkRpeportItemAdapter extends RecyclerView.Adapter<NetworkRpeportItemAdapter.NetworkViewHolder> {
    private final List<String> requestUrl;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Maps each distinct entry to its total number of occurrences. It is filled once and only read
     * afterwards.
     */
    private Map<String,Integer> resquestMap=new HashMap<>();
    public NetworkRpeportItemAdapter(Context context, List<String> requestUrl) {
        mContext = context;
        this.requestUrl = requestUrl;
        mLayoutInflater = LayoutInflater.from(mContext);
        initData();
    }

    /**
     * Counts each entry against itself and every later entry. Example: ["a","b","a"] gives a=2 and
     * b=1. Only the first occurrence of each entry is stored. With zero entries the map stays empty.
     */
    private void initData() {
        for (int i = 0; i < requestUrl.size(); i++) {
            String d=requestUrl.get(i);
            if(resquestMap.containsKey(d)){
                continue;
            }
            int count=1;
            // Scanning only later entries is enough. This is the first occurrence of d, so no
            // earlier index holds an equal value.
            for (int j = i+1; j < requestUrl.size(); j++) {
                String f=requestUrl.get(j);
                if(f.equals(d)){
                    count++;
                }
            }
            resquestMap.put(d,count);
        }
    }

    @Override
    public NetworkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.network_report_rl_item, parent, false);
        return new NetworkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NetworkViewHolder holder, int position) {
        // Map keys are distinct, so at most one key matches and the row is set at most once. Each
        // bind still walks all keys. Duplicate entries give repeated rows with the same text:
        // ["a","b","a"] shows a 2, b 1, a 2.
        for (String key : resquestMap.keySet()) {
            // If the row's string is not in the map, nothing is set and the row keeps its old
            // text.
            if (!key.equals(requestUrl.get(position))) {
                continue;
            }
            holder.request_value.setText(key.toString());
            holder.request_count.setText(String.valueOf(resquestMap.get(key)));
        }
    }

    @Override
    public int getItemCount() {
        return requestUrl.size();
    }

    public class NetworkViewHolder extends RecyclerView.ViewHolder {
        TextView request_value,request_count;
        public NetworkViewHolder(View itemView) {
            super(itemView);
            request_value = itemView.findViewById(R.id.request_value);
            request_count = itemView.findViewById(R.id.request_count);
        }
    }
}
