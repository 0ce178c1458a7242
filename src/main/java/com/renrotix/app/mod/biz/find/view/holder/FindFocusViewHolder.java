/*
 * Fills a discover-list row with an auto-playing slider ad. bindData sets caching, indicator and
 * playback options, picks business and position keys through AppTools.getKey, and registers a
 * visibility listener before asking BizAdvMain.createAdv to load the ad into rl_adv. Item clicks
 * are logged as discover_focus with their position and also sent to BizCollectMain as a button
 * click with the URL.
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

public class FindFocusViewHolder extends RecyclerView.ViewHolder {
    AdvView rl_adv;
    public FindFocusViewHolder(@NonNull View itemView) {
        super(itemView);
        rl_adv = itemView.findViewById(R.id.rl_adv);
    }
    public void bindData(Activity activity) {
        // Each bind builds a fresh option map, which createAdv reads to configure indicator and
        // playback.
        Map<Object,Object> map =new HashMap<>();
        map.put("isCacheToDb",true);//是否缓存到db
        map.put("indicatorType",1);//指示器类型
        map.put("indicatorLocation",5);//指示器位置
        map.put("indicatorLaoutBottom",10);//指示器布局上浮距离
        map.put("isAutoPlay",true);//是否自动播放
        String bizKey =AppTools.getKey("/biz/wz/other/default/","/biz/wz/www/discover/");
        // The business keys are the same as in the ad row, but a different pair of position keys
        // is used.
        String posKey =AppTools.getKey("audit.topSlider","topSlider");
        rl_adv.setVisibleListener(new AdvView.OnVisibleListener() {
            @Override
            public void setVisible(int visible) {
                if (visible== View.GONE){
                    ViewGroup.LayoutParams layoutParams = rl_adv.getLayoutParams();
                    // A hidden ad collapses to 0 dp so the slider leaves no gap in the list.
                    layoutParams.height= ToolSystemMain.getInstance().getControlApp().dip2px(BaseApplication.getAppContext(),0);
                    rl_adv.setLayoutParams(layoutParams);
                }else {
                    ViewGroup.LayoutParams layoutParams = rl_adv.getLayoutParams();
                    // The shown height is fixed at 150 dp here, not taken from the ad view as in
                    // the ad row.
                    layoutParams.height= ToolSystemMain.getInstance().getControlApp().dip2px(BaseApplication.getAppContext(),150);
                    rl_adv.setLayoutParams(layoutParams);
                }
            }
        });
        BizAdvMain.getInstance().createAdv(activity,bizKey,posKey, rl_adv, map, new IAdvListener() {
            @Override
            public void onItemClick(int position, String url, String title) {
                //埋点
                Map<String,String> map =new HashMap<>();
                // The position index goes under pos, matching the ad row's click record but with
                // its own event name.
                map.put("pos",String.valueOf(position));
                ActionStatisticsManager.actionStatistics(activity,"discover_focus",map);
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
