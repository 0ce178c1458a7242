/*
 * Fills the recommended row of the discover list as a swipeable pager. bindData splits the items
 * into pages of three and builds one FindRecommendView per page. It sets those views on a fresh
 * FindRcommendPagerAdapter and draws a page-dot indicator through ViewPagerDot. An empty list
 * hides the whole row.
 */
package com.renrotix.app.mod.biz.find.view.holder;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.renrotix.app.R;
import com.renrotix.app.entity.FindRecommendedInfo;
import com.renrotix.app.mod.biz.find.view.adapter.FindRcommendPagerAdapter;
import com.renrotix.app.util.uiUtil.ViewPagerDot;
import com.renrotix.app.view.FindRecommendView;
import com.renrotix.app.view.LunBoViewPager;

import java.util.ArrayList;
import java.util.List;

public class FindRecommendedViewHolder extends FindBaseViewHolder<FindRecommendedInfo> {
    RelativeLayout rl_recommended_item;
    LunBoViewPager vp_find_recommended_item;
    LinearLayout ll_quick_entry_point_group;
    /**
     * Holds the page views for the current bind; it is cleared each time so pages never
     * accumulate.
     */
    private List<FindRecommendView> recommendViews =new ArrayList<>();
    private int quickEntrySize;
    private FindRcommendPagerAdapter pagerAdapter;
    public FindRecommendedViewHolder(@NonNull View itemView) {
        super(itemView);
        rl_recommended_item =itemView.findViewById(R.id.rl_recommended_item);
        vp_find_recommended_item =itemView.findViewById(R.id.vp_find_recommended_item);
        ll_quick_entry_point_group =itemView.findViewById(R.id.ll_quick_entry_point_group);
    }

    @Override
    public void bindData(Activity activity, List<FindRecommendedInfo> data, String type) {
        quickEntrySize = data.size();//图标数量

        if (quickEntrySize <= 0) {//隐藏
            rl_recommended_item.setVisibility(View.GONE);
        } else {
            rl_recommended_item.setVisibility(View.VISIBLE);
            recommendViews.clear();
            if (quickEntrySize > 0) {
                // Page count is the item count divided by three, rounded up: 7 items give count 2
                // with remainder 1, so 3 pages.
                int count = quickEntrySize / 3;
                int pageCount = (quickEntrySize % 3 == 0) ? count : count + 1;//页数

                for (int index = 0; index < pageCount; index++) {
                    int fromIndex = index * 3;//截取开始
                    // The end index is capped at the list size, so 7 items slice into [0,3), [3,6)
                    // and [6,7); each slice is a subList view of data.
                    int toIndex = (index + 1) * 3 > quickEntrySize ? quickEntrySize : (index + 1) * 3;//截取结束
                    FindRecommendView  findRecommendView = new FindRecommendView(activity, pageCount, data.subList(fromIndex, toIndex));
                    recommendViews.add(findRecommendView);
                }
                // A new adapter and a new dot indicator are created on every bind rather than
                // updating the old ones.
                pagerAdapter = new FindRcommendPagerAdapter(recommendViews);
                vp_find_recommended_item.setAdapter(pagerAdapter);
                new ViewPagerDot(activity, vp_find_recommended_item, ll_quick_entry_point_group, pageCount, R.drawable.point_optioonal_hui, R.drawable.point_optional_hong,10).loadViewPagerDot();
            }
            pagerAdapter.notifyDataSetChanged();
        }
    }
}
