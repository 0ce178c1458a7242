/*
 * Shows a list of label/value rows in a RecyclerView, one memory_report_item row per position.
 * Each row takes its label from keyNameList and its value from valueNameList at the same index.
 * The adapter keeps the caller's two lists by reference rather than copying them, so the caller
 * must keep them in step and call the usual notify methods after changing them.
 */
package com.renrotix.app.performance.openfile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;

import java.util.ArrayList;
import java.util.List;

public class MemoryRpeportAdapter extends RecyclerView.Adapter<MemoryRpeportAdapter.MemoryReportViewHolder> {

	private List<String> keyNameList = new ArrayList<>();
	private List<String> valueNameList = new ArrayList<>();
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public MemoryRpeportAdapter(Context context, List<String> keyNameList, List<String> valueNameList) {
		this.mContext = context;
		this.keyNameList = keyNameList;
		this.valueNameList = valueNameList;
		this.mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public MemoryReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MemoryReportViewHolder(mLayoutInflater.inflate(R.layout.memory_report_item, parent, false));
	}

	@Override
	public void onBindViewHolder(MemoryReportViewHolder holder, int position) {
		holder.tv_page_name.setText(keyNameList.get(position));
		// The row count comes from keyNameList alone, so valueNameList needs at least as many
		// entries or this get throws for the last positions.
		holder.tv_memory_size.setText(valueNameList.get(position));
	}

	@Override
	public int getItemCount() {
		return keyNameList.size();
	}

	public class MemoryReportViewHolder extends RecyclerView.ViewHolder {
		TextView tv_page_name;
		TextView tv_memory_size;

		public MemoryReportViewHolder(View itemView) {
			super(itemView);
			tv_page_name = itemView.findViewById(R.id.tv_page_name);
			tv_memory_size = itemView.findViewById(R.id.tv_memory_size);
		}
	}
}
