/*
 * Fills the notice row of the discover list. bindData turns each FindNoticeInfo title into a
 * marque_item view, hands the views to UPMarqueeView, and rotates them only when there is more
 * than one. An empty list collapses the row to zero height and hides its divider. Clicking a
 * notice logs discover_notice with its position and opens the item's URL through BizRouteMain.
 */
package com.renrotix.app.mod.biz.find.view.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renrotix.app.R;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.find.model.FindNoticeInfo;
import com.renrotix.app.mod.biz.find.view.UPMarqueeView;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindNoticeViewHolder extends FindBaseViewHolder<FindNoticeInfo> {
    UPMarqueeView mv_noticce_dec;
    /**
     * This list is reused across binds; it is cleared before refilling so items from an earlier
     * bind do not remain.
     */
    List<View> views = new ArrayList<>();
    LinearLayout ll_notice;
    View view_line;

    public FindNoticeViewHolder(@NonNull View itemView) {
        super(itemView);
        ll_notice = itemView.findViewById(R.id.ll_notice);
        mv_noticce_dec = itemView.findViewById(R.id.mv_noticce_dec);
        view_line = itemView.findViewById(R.id.view_line);
    }

    @Override
    public void bindData(Activity activity, List<FindNoticeInfo> data, String type) {
        // Zero height keeps the row in place but invisible; the marquee keeps whatever views it
        // had from an earlier bind, since setViews is not called here.
        if (data.size() <= 0) {
            ViewGroup.LayoutParams layoutParams = ll_notice.getLayoutParams();
            layoutParams.height = ToolSystemMain.getInstance().getControlApp().dip2px(BaseApplication.getAppContext(), 0);
            ll_notice.setLayoutParams(layoutParams);
            view_line.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = ll_notice.getLayoutParams();
            // A non-empty list gives the row a fixed 60 dp height regardless of how many notices
            // there are.
            layoutParams.height = ToolSystemMain.getInstance().getControlApp().dip2px(BaseApplication.getAppContext(), 60);
            ll_notice.setLayoutParams(layoutParams);
            view_line.setVisibility(View.VISIBLE);
            views.clear();
            for (int i = 0; i < data.size(); i++) {
                // Views are built in data order, so marquee position i always matches data.get(i)
                // in the click listener below.
                LinearLayout inflate = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.marque_item, null);
                TextView tv_noticce_dec = inflate.findViewById(R.id.tv_noticce_dec);
                tv_noticce_dec.setText(data.get(i).getTitle());
                views.add(inflate);
            }
            mv_noticce_dec.setViews(views);
            // With a single notice, rotation is stopped so the one line stays still.
            if (views.size() > 1) {
                mv_noticce_dec.startPlay();
            } else {
                mv_noticce_dec.stopPlay();
            }
            mv_noticce_dec.setOnItemClickListener(new UPMarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    //发现公告埋点
                    Map<String, String> map = new HashMap<>();
                    // Each bind replaces the listener, so clicks always read the data list of the
                    // latest bind.
                    map.put("pos", String.valueOf(position));
                    ActionStatisticsManager.actionStatistics(activity, "discover_notice", map);
                    //跳转页面
                    BizRouteMain.getInstance().longLinkJumpPage(activity, data.get(position).getUrl(), false);
                }
            });
        }
    }

}
