/*
 * Shows a title row followed by one row per stock from StockListUtils in a RecyclerView, colouring
 * the row whose code equals the current stock code. bindRecyclerView must run first: it stores the
 * context, current code and click callback, creates the adapter and scrolls to the current stock.
 * Tapping a stock row reports its name and code to the callback, makes that code current and
 * redraws all rows. resetStockCode does the same redraw for a code set from outside.
 */
package com.renrotix.app.view.kline.KLineList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.entity.StockInfo;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.kline.StockListUtils;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;

import java.util.List;

public class KLineListView {
    private final int TYPE_HEADER = 0;
    private final int TYPE_NORMAL = 1;
    private Context context;
    /**
     * Read once in bindRecyclerView; adapter position n shows element n-1 of this list.
     */
    private List<StockInfo> stockInfos;
    StockAdatper adatper;
    /**
     * Compared with each row's inner code by calling equals on it, so bindRecyclerView must be
     * given a non-null code.
     */
    private String stockCode;
    private IKLineListViewItemClick onItemClick;

    public void bindRecyclerView(Context context, RecyclerView rvList, String stockCode, IKLineListViewItemClick onItemClick){
        this.context = context;
        this.stockCode = stockCode;
        this.onItemClick = onItemClick;
        this.stockInfos = StockListUtils.getStockList();
        rvList.setLayoutManager(new LinearLayoutManager(context));
        rvList.setAdapter(adatper = new StockAdatper());
        // indexOfStock gives the stock's list index, or -1 if it is absent. Adding 1 skips the
        // title row. For example, index 3 scrolls to position 4.
        int pos =  StockListUtils.indexOfStock(stockCode);
        if(pos!=-1){
            rvList.scrollToPosition(pos+1);
        }
    }

    /**
     * Moves the highlight without scrolling; callable only after bindRecyclerView has created the
     * adapter.
     */
    public void resetStockCode(String stockCode){
        this.stockCode = stockCode;
        adatper.notifyDataSetChanged();
    }


    class StockAdatper extends RecyclerView.Adapter<StockAdatper.StockViewHolder>{

        @Override
        public StockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if(viewType == TYPE_HEADER){
                View view = LayoutInflater.from(context).inflate(R.layout.stock_list_title,null);
                return new StockViewHolder(view);
            }else {
                View view = LayoutInflater.from(context).inflate(R.layout.stock_list_item,null);
                return new StockViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(StockViewHolder holder, int position) {
            // Position 0 always shows the list title and never sets name or code, so its holder's
            // click listener skips the callback through the null check.
            if(position == 0){
                holder.tv_item.setText(StockListUtils.getStockListTitle());
            }else {
                holder.name = stockInfos.get(position-1).getStockName();
                holder.code = stockInfos.get(position-1).getInnerCode();
                holder.tv_item.setText(stockInfos.get(position-1).getStockName());
                // Both branches set a colour because a recycled holder keeps the colour of the row
                // it showed before.
                if(stockCode.equals(holder.code)){
                    holder.tv_item.setTextColor(ContextCompat.getColor(context, R.color.stock_list_text_select));
                }else{
                    holder.tv_item.setTextColor(ContextCompat.getColor(context, R.color.stock_list_text_def));
                }
            }
        }

        @Override
        public int getItemCount() {
            // One more than the stock count, for the title row; an empty list still shows the
            // title.
            return stockInfos.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if(position == 0){
                return TYPE_HEADER;
            }else{
                return TYPE_NORMAL;
            }
        }

        class StockViewHolder extends RecyclerView.ViewHolder{
            TextView tv_item;

            String name ;
            String code ;

            public StockViewHolder(View view){
                super(view);
                tv_item = (TextView) view.findViewById(R.id.tv_item);
                tv_item.setOnClickListener(new MyOnClickListener(context.getClass(),
                        "股票"+stockCode,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserActionManager.getInstance().collectEvent("股票item");
                        if(onItemClick!=null&&name!=null&&code!=null){
                            onItemClick.onItemClick(name,code);
                            // Updating stockCode here and redrawing moves the highlight to the
                            // tapped row at once, without the caller having to call
                            // resetStockCode.
                            stockCode = code;
                            StockAdatper.this.notifyDataSetChanged();
                        }

                    }
                }));
            }
        }
    }
}
