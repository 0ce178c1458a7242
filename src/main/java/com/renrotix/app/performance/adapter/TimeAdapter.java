/*
 * Lists page load times. Each JSON string in the list becomes one performance_time_item row
 * showing its top-level "page" and "loadTime" values. The holder finds the two text views once,
 * and each bind parses the string at that position.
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

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.MemoryViewHolder> {

    private List<String> mData;
    private LayoutInflater mLayoutInflater;

    public TimeAdapter(Context context, List<String> data) {
        mData = data;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public MemoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.performance_time_item, parent, false);
        return new MemoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MemoryViewHolder holder, int position) {
        try {
            JSONObject jsonObject = new JSONObject(mData.get(position));
            holder.tv1.setText(JsonUtil.getString(jsonObject, "page"));
            // loadTime is shown exactly as returned, with no unit added.
            holder.tv4.setText(JsonUtil.getString(jsonObject, "loadTime"));
        } catch (Exception e) {
            // Malformed strings are printed and skipped, and the row keeps its earlier text.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class MemoryViewHolder extends RecyclerView.ViewHolder {

        /**
         * Only two views are used: tv1 is bound to tv_page and tv4 to tv_timems.
         */
        TextView tv1, tv4;

        public MemoryViewHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv_page);
            tv4 = itemView.findViewById(R.id.tv_timems);
        }
    }

}
