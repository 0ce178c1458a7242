/*
 * Builds the top carousel header of the news list by asking the ad module to fill an AdvView with
 * slides for this page's keys. bindData runs on every bind of the header row and calls createAdv
 * each time with a fresh options map and listener. A slide tap is recorded twice: once as an
 * action statistic with its position, and once as a button click event tagged with the current
 * activity name.
 */
package com.renrotix.app.mod.biz.intelligence.view.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.quaromex.WzFramwork.mod.biz.adv.BizAdvMain;
import com.quaromex.WzFramwork.mod.biz.adv.serv.IAdvListener;
import com.quaromex.WzFramwork.mod.biz.adv.view.AdvView;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.HashMap;
import java.util.Map;

/**
 * 头部轮播图
 */

public class NewsListFocusViewHolder extends RecyclerView.ViewHolder {

    private AdvView rl_adv;
    private Activity mActivity;


    public NewsListFocusViewHolder(ViewGroup parent, Activity context) {
        // Inflates the header layout without attaching it, leaving attachment to RecyclerView,
        // then delegates to the view constructor.
        this(LayoutInflater.from(context).inflate(R.layout.news_list_header_view, parent, false), context);
    }

    public NewsListFocusViewHolder(@NonNull View itemView, Activity context) {
        super(itemView);
        this.mActivity = context;
        rl_adv = itemView.findViewById(R.id.rl_adv);
    }

    public void bindData() {

        // Display options passed through to the ad module as they are; their meaning is defined
        // there.
        Map<Object, Object> map = new HashMap<>();
        map.put("isCacheToDb", true);
        map.put("indicatorType", 1);
        map.put("indicatorLocation", 5);
        map.put("indicatorLaoutBottom", 10);
        map.put("isShowTitle", true);
        map.put("isAutoPlay", true);

        String appKey = AppTools.getKey("/biz/wz/other/default/", AppConstants.NEWS_PAGEKEY);
        String posKey = AppTools.getKey("audit.topSlider", "topSlider");
        BizAdvMain.getInstance().createAdv(mActivity,
                appKey, posKey, rl_adv,
                map,
                new IAdvListener() {
                    @Override
                    public void onItemClick(int position, String dataId, String clickLog) {
                        Map<String, String> posLog = new HashMap<>();
                        // The slide position is sent as a string under the pos key.
                        posLog.put("pos", String.valueOf(position));
                        ActionStatisticsManager.actionStatistics(mActivity, "information_focus", posLog);
                        BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(BaseApplication.getInstance().activityName, "轮播图", dataId, "");
                    }

                    // The countdown and close callbacks do nothing in this header.
                    @Override
                    public void onCountDownViewFinish() {

                    }

                    @Override
                    public void onCloseClick() {
                    }
                });

    }
}
