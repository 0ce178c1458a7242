/*
 * Fills a discover-list row with an ad slot. bindData chooses business and position keys through
 * AppTools.getKey, registers a visibility listener on the AdvView, then hands the view to
 * BizAdvMain.createAdv to load the ad. The listener collapses or restores the row together with
 * its divider line. Item clicks are reported both to ActionStatisticsManager and to
 * BizCollectMain. Unlike the list-driven holders, it takes no data list.
 */
package com.renrotix.app.mod.biz.find.view.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.quaromex.WzFramwork.mod.biz.adv.BizAdvMain;
import com.quaromex.WzFramwork.mod.biz.adv.serv.IAdvListener;
import com.quaromex.WzFramwork.mod.biz.adv.view.AdvView;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;

import java.util.HashMap;
import java.util.Map;

public class FindAdViewHolder extends RecyclerView.ViewHolder {
    AdvView rl_adv;
    View view_line;

    public FindAdViewHolder(@NonNull View itemView) {
        super(itemView);
        rl_adv = itemView.findViewById(R.id.rl_adv);
        view_line = itemView.findViewById(R.id.view_line);

    }

    public void bindData(Activity activity) {
        Map<Object,Object> map =new HashMap<>();
        // This is the only ad option set here, and the map is passed unchanged to createAdv.
        map.put("isCacheToDb",true);
        String bizKey = AppTools.getKey("/biz/wz/other/default/","/biz/wz/www/discover/");
        String posKey = AppTools.getKey("audit.topSlider","app.newsLike");
        rl_adv.setVisibleListener(new AdvView.OnVisibleListener() {
            @Override
            public void setVisible(int visible) {
                // A hidden ad is shrunk to 0 dp height so the row takes no space, and the divider
                // is hidden with it; any other visibility value restores both.
                if (visible==View.GONE){
                    view_line.setVisibility(View.GONE);
                    ViewGroup.LayoutParams layoutParams = rl_adv.getLayoutParams();
                    layoutParams.height= ToolSystemMain.getInstance().getControlApp().dip2px(BaseApplication.getAppContext(),0);
                    rl_adv.setLayoutParams(layoutParams);
                }else {
                    view_line.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = rl_adv.getLayoutParams();
                    // The restored height comes from the ad view's own getViewHeight, converted as
                    // a dp value.
                    layoutParams.height=ToolSystemMain.getInstance().getControlApp().dip2px(BaseApplication.getAppContext(),rl_adv.getViewHeight());
                    rl_adv.setLayoutParams(layoutParams);
                }
            }
        });
        BizAdvMain.getInstance().createAdv(activity,bizKey,posKey, rl_adv, map, new IAdvListener() {
            @Override
            public void onItemClick(int position, String url, String title) {
                //埋点
                Map<String,String> map =new HashMap<>();
                // The clicked item index is reported as a string under pos with the event
                // discover_app_newsLike.
                map.put("pos",String.valueOf(position));
                ActionStatisticsManager.actionStatistics(activity,"discover_app_newsLike",map);
                // A second click record goes to the collect module with the current activity name,
                // the fixed label, the item URL and an empty last field.
                BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(BaseApplication.getInstance().activityName,"轮播图",url,"");
            }

            @Override
            public void onCountDownViewFinish() {

            }

            @Override
            public void onCloseClick() {

            }
        });
    }
}
