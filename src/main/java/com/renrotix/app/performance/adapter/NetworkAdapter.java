/*
 * Shows network statistics per page, one network_item row per JSON string. A bind parses the
 * string and reads "page" from the top level. It reads "count", "timeout", "repeat", "fail" and
 * "timeExpend_avg" from the nested "network" object, then fills six text views. A row is filled
 * only when its page name is non-empty. Each numeric field passes through getText, so a missing
 * value reads as zero instead of a blank cell.
 */
package com.renrotix.app.performance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.util.json.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class NetworkAdapter extends RecyclerView.Adapter<NetworkAdapter.MemoryViewHolder> {

    private final List<String> mNetworkData;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public NetworkAdapter(Context context, List<String> networkData) {
        mContext = context;
        mNetworkData = networkData;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MemoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.network_item, parent, false);
        return new MemoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MemoryViewHolder holder, int position) {
        // A null or empty list skips binding, and the row is left as it was.
        if (mNetworkData != null && mNetworkData.size() != 0) {
            try {
                JSONObject object = new JSONObject(mNetworkData.get(position));
                JSONObject netWorkObject = JsonUtil.getJsonObject(object, "network");

                String page = JsonUtil.getString(object, "page");//页面名字
                String count = JsonUtil.getString(netWorkObject, "count");//请求个数
                String timeout = JsonUtil.getString(netWorkObject, "timeout");//请求超时
                String repeat = JsonUtil.getString(netWorkObject, "repeat");//重复请求个数
                String fail = JsonUtil.getString(netWorkObject, "fail");//失败个数
                String timeExpend_avg = JsonUtil.getString(netWorkObject, "timeExpend_avg");//耗时

                // An empty page name skips every setText, so a recycled row keeps the previous
                // item's values.
                if (!TextUtils.isEmpty(page)) {
                    holder.page_name_value.setText(page);
                    // Count goes to happen_time_value and timeout to network_url_value. The other
                    // three fields go to the views named after them.
                    holder.happen_time_value.setText(getText(count));
                    holder.network_url_value.setText(getText(timeout));
                    holder.network_url_repeat.setText(getText(repeat));
                    holder.network_url_fail.setText(getText(fail));
                    holder.network_url_avg.setText(getText(timeExpend_avg));
                }
            } catch (Exception e) {
                // Parsing errors are printed and ignored.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns "0" for null or empty input and the input itself otherwise. For example, "" becomes
     * "0" and "3" stays "3".
     */
    private String getText(String tmp) {
        return TextUtils.isEmpty(tmp) ? "0" : tmp;
    }

    @Override
    public int getItemCount() {
        return mNetworkData.size();
    }

    public class MemoryViewHolder extends RecyclerView.ViewHolder {
        TextView page_name_value, happen_time_value, network_url_value,
                network_url_repeat, network_url_fail, network_url_avg;

        public MemoryViewHolder(View itemView) {
            super(itemView);

            page_name_value = itemView.findViewById(R.id.page_name_value);
            happen_time_value = itemView.findViewById(R.id.happen_time_value);
            network_url_value = itemView.findViewById(R.id.network_url_value);
            network_url_fail = itemView.findViewById(R.id.network_url_fail);
            network_url_avg = itemView.findViewById(R.id.network_url_avg);
            network_url_repeat = itemView.findViewById(R.id.network_url_repeat);
        }
    }
}
