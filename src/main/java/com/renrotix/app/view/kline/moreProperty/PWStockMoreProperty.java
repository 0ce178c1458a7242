/*
 * Shows a popup with a grid of name and value pairs for one stock. Construction builds everything
 * at once. The layout is inflated and set as the content with a transparent background and a
 * wrap-content size. Then the views are looked up, the close button is wired to log an event and
 * dismiss, and data is requested. initData asks StockDataSearch for the stock's extra index data,
 * and each time its listener is called with a list of string arrays, that list is wrapped in a new
 * DataAdapter laid out three columns wide.
 */
package com.renrotix.app.view.kline.moreProperty;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.entity.StockInfo;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.kline.StockDataSearch;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class PWStockMoreProperty extends PopupWindow {
    /**
     * The activity is used to get the inflater, to build the grid layout manager and as the source
     * class passed to the click-tracking wrapper.
     */
    private Activity context;
    private View view;

    private ImageView iv_close;
    private RecyclerView rv_property;
    private StockInfo stockInfo;

    /**
     * The popup is fully built before the constructor returns; if stockInfo is null, the grid gets
     * no layout manager or adapter and stays empty.
     */
    public PWStockMoreProperty(Activity context,StockInfo stockInfo) {
        super(context);
        this.context = context;
        this.stockInfo = stockInfo;
        onCreate();
    }
    /**
     * 相当于oncreate
     */
    private void onCreate() {
        //得到布局的View
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // It is inflated with no parent, so the root's layout params are not applied; the popup
        // size comes from the wrap-content calls below.
        view = inflater.inflate(R.layout.popwin_stock_more_property, null);
        //设置背景
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setContentView(view);
        //设置宽高
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // This order is required: initEvent and initData both use views that initView looks up,
        // and would hit null fields if run first.
        initView();
        initEvent();
        initData();
    }

    private void initView(){
        iv_close = (ImageView)view.findViewById(R.id.iv_close);
        rv_property = (RecyclerView) view.findViewById(R.id.rv_property);
    }

    private void initEvent(){
        // The label and activity class go to the tracking wrapper; the inner listener records the
        // same label and then closes the popup.
        iv_close.setOnClickListener(new MyOnClickListener(context.getClass(), "关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("关闭");
                dismiss();
            }
        }));
    }
    /**
     * Public, so it can be called again; each call sends a fresh request and, when the result
     * arrives, replaces the grid's adapter.
     */
    public void initData(){
        if(null==stockInfo) return;
        // With three columns, positions 0 to 2 fill the first row, 3 to 5 the second, and so on.
        rv_property.setLayoutManager(new GridLayoutManager(context,3));
        StockDataSearch.getInstance().getStockRealIndexData(context, stockInfo, new StockDataSearch.OnMorePropertyListener() {
            @Override
            public void onPropertySearch(List<String[]> data) {
                // A new adapter is made for each result, and it keeps the list it is given rather
                // than a copy made here.
                DataAdapter dataAdapter = new DataAdapter(context,data);
                rv_property.setAdapter(dataAdapter);
            }
        });
    }

    /**
     * The holder keeps the value view's starting colours so that a reused row can drop a colour
     * set for an earlier row.
     */
    class ViewHoder extends RecyclerView.ViewHolder{

        private TextView tv_title;
        private TextView tv_value;
        private ColorStateList defaultValueColors;
        public ViewHoder(@NonNull View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_value = (TextView)itemView.findViewById(R.id.tv_value);
            // These are read before any row has set a custom colour, so they are the layout's own
            // colours.
            defaultValueColors = tv_value.getTextColors();
        }
    }

    class DataAdapter extends RecyclerView.Adapter<ViewHoder>{

        private LayoutInflater inflater;
        private List<String[]> data = new ArrayList<>();

        public DataAdapter(Context context,List<String[]> data){
            inflater = LayoutInflater.from(context);
            // This replaces the empty list made at the field, so the row count is whatever list
            // the data callback delivered.
            this.data = data;
        }

        @NonNull
        @Override
        public ViewHoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = inflater.inflate(R.layout.popwin_stock_more_property_item,parent,false);
            return new ViewHoder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHoder holder, int position) {

            // Each row is {title, value, optional text colour}; rows that are null or have fewer
            // than two entries are shown blank.
            holder.tv_value.setTextColor(holder.defaultValueColors);
            // The colour reset above runs before this early return, so a blank row never keeps a
            // colour from the row it last showed.
            if(null==data.get(position) || data.get(position).length<2){
                holder.tv_title.setText("");
                holder.tv_value.setText("");
                return;
            }
            // Any exception while binding is passed to the framework's exception handler with this
            // tag and not thrown. For example, a third entry "abc" makes parseInt fail after the
            // title and value are set, so the row shows its text in the default colour.
            try{
                holder.tv_title.setText(data.get(position)[0].toString());
                holder.tv_value.setText(data.get(position)[1].toString());
                if(data.get(position).length>=3){
                   // The third entry is parsed as a decimal ARGB int; for example "-65536" is
                   // 0xFFFF0000, which is opaque red.
                   if(null!=data.get(position)[2]) holder.tv_value.setTextColor(Integer.parseInt(data.get(position)[2].toString()));
                }
            }catch (Exception e){
                BizCollectMain.getInstance().getpControlApp().catchException(e,"PWStockMoreProperty-onBindViewHolder");
            }


        }

        @Override
        public int getItemCount() {
            // Blank and short rows are still counted, so they take up grid cells.
            return data.size();
        }
    }
}
