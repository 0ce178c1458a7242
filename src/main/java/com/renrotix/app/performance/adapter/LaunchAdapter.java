/*
 * Lists launch measurements, one performance_launch_item row per list element. Each element is a
 * flat JSON string whose "phone", "android", "ThisTime(ms)", "TotalTime(ms)" and "WaitTime(ms)"
 * values fill five text views. There is no nested object: all keys are read from the top level of
 * the parsed string. The holder finds the views once per inflated row, and binding only sets their
 * text.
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

public class LaunchAdapter extends RecyclerView.Adapter<LaunchAdapter.MemoryViewHolder> {

    private List<String> mData;
    private LayoutInflater mLayoutInflater;

    public LaunchAdapter(Context context, List<String> data) {
        mData = data;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public MemoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.performance_launch_item, parent, false);
        return new MemoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MemoryViewHolder holder, int position) {
        try {
            JSONObject jsonObject = new JSONObject(mData.get(position));
            // The keys include the "(ms)" suffix literally, so the JSON must use exactly these
            // names, parentheses included.
            holder.tv1.setText(JsonUtil.getString(jsonObject, "phone"));
            holder.tv2.setText(JsonUtil.getString(jsonObject, "android"));
            holder.tv3.setText(JsonUtil.getString(jsonObject, "ThisTime(ms)"));
            holder.tv4.setText(JsonUtil.getString(jsonObject, "TotalTime(ms)"));
            holder.tv5.setText(JsonUtil.getString(jsonObject, "WaitTime(ms)"));
        } catch (Exception e) {
            // Malformed JSON is printed and otherwise ignored, so the recycled row keeps what it
            // showed before.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class MemoryViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field order follows the bind order: tv1 phone, tv2 android, tv3 this time, tv4 total
         * time and tv5 wait time.
         */
        TextView tv1, tv2, tv3, tv4, tv5;

        public MemoryViewHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv_phone);
            tv2 = itemView.findViewById(R.id.tv_android);
            tv3 = itemView.findViewById(R.id.tv_thisTime);
            tv4 = itemView.findViewById(R.id.tv_totalTime);
            tv5 = itemView.findViewById(R.id.tv_waitTime);
        }
    }

}
