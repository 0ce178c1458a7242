/*
 * Fills the discover grid row. bindData passes the items to a four-column RecyclerView backed by
 * FindNineAdapter, marking them as hot when type equals "热门". It sizes the RecyclerView by hand
 * from the row count. An empty list hides the row.
 */
package com.renrotix.app.mod.biz.find.view.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.entity.FindScratchableLatexInfo;
import com.renrotix.app.mod.biz.find.view.adapter.FindNineAdapter;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;

import java.util.List;

public class FindScratchableLatexViewHolder extends FindBaseViewHolder<FindScratchableLatexInfo> {
    LinearLayout ll_find_nine;
    RecyclerView rv_find_nine;
    //9宫格布局管理器
    private RecyclerView.LayoutManager gridLayoutManager;
    public FindScratchableLatexViewHolder(@NonNull View itemView) {
        super(itemView);
        ll_find_nine = itemView.findViewById(R.id.ll_find_nine);
        rv_find_nine = itemView.findViewById(R.id.rv_find_nine);
    }

    @Override
    public void bindData(Activity activity, List<FindScratchableLatexInfo> data, String type) {
        // type is dereferenced here, so it must not be null.
        initScratchableLatex(activity,data,type.equals("热门"));
    }
    //初始化9宫格
    private void initScratchableLatex(Activity activity,List<FindScratchableLatexInfo> findScratchableLatexList,boolean isHot) {
        if (findScratchableLatexList.size()<=0) {
            ll_find_nine.setVisibility(View.GONE);
        } else {
            ll_find_nine.setVisibility(View.VISIBLE);
            // A new four-column GridLayoutManager and a new adapter replace the old ones on every
            // bind.
            gridLayoutManager = new GridLayoutManager(activity,4);
            rv_find_nine.setLayoutManager(gridLayoutManager);
            rv_find_nine.setAdapter(new FindNineAdapter(activity, findScratchableLatexList,isHot));
            ViewGroup.LayoutParams layoutParams = rv_find_nine.getLayoutParams();
            //设置RecycleView高度
            if (findScratchableLatexList.size() % 4 == 0) {
                // Height is 90 dp per row plus 25 dp, with rows equal to size/4 rounded up: 8
                // items give 2 rows here, and 6 items also give 2 rows through the branch below.
                layoutParams.height = ToolSystemMain.getInstance().getControlApp().dip2px(activity,90) *(findScratchableLatexList.size() / 4)+ ToolSystemMain.getInstance().getControlApp().dip2px(activity,25);
            }else {
                // Here the size is not a multiple of four, so one partial row is added: 9 items
                // give three 90 dp rows plus 25 dp.
                layoutParams.height = ToolSystemMain.getInstance().getControlApp().dip2px(activity,90) *((findScratchableLatexList.size() / 4)+1)+ ToolSystemMain.getInstance().getControlApp().dip2px(activity,25);
            }
            rv_find_nine.setLayoutParams(layoutParams);
        }
    }

}
