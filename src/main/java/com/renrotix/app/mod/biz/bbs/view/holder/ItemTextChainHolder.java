/*
 * Fills the forum home text-link row with ads from the ad module. bindData passes a fixed cache
 * name and key with an empty config to createAdv. Each link click is logged as a statistics event
 * and as a button-click event, and both carry the clicked position.
 */
package com.renrotix.app.mod.biz.bbs.view.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.quaromex.WzFramwork.mod.biz.adv.BizAdvMain;
import com.quaromex.WzFramwork.mod.biz.adv.serv.IAdvListener;
import com.quaromex.WzFramwork.mod.biz.adv.view.AdvView;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.HashMap;
import java.util.Map;

public class ItemTextChainHolder extends RecyclerView.ViewHolder {
    AdvView rl_adv;
    private Activity mContext;

    /**
     * Only this constructor sets mContext, which createAdv and the statistics call use.
     */
    public ItemTextChainHolder(Activity context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.textchain_item, parent, false));
        this.mContext = context;
    }

    public ItemTextChainHolder(View itemView) {
        super(itemView);
        rl_adv = itemView.findViewById(R.id.rl_adv);
    }

    public void bindData() {
        // No options are put in, unlike the focus row's config.
        Map<Object, Object> config = new HashMap<>();
        String cacheBizName = "/biz/wz/bbs/index/";
        String cacheKey = "m.textLinksAdv";
        BizAdvMain.getInstance().createAdv(mContext, cacheBizName, cacheKey, rl_adv, config, new IAdvListener() {
            @Override
            public void onCloseClick() {

            }

            @Override
            public void onCountDownViewFinish() {

            }

            @Override
            public void onItemClick(int position, String imgUrl, String jumpUrl) {
                Map<String, String> map = new HashMap<>();
                map.put("pos", String.valueOf(position));
                ActionStatisticsManager.actionStatistics(mContext, "community_rextchain", map);
                // The click is labelled with the position as text, for example "2" for the third
                // link, where the focus row uses a fixed label.
                BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(BaseApplication.getInstance().activityName, String.valueOf(position), jumpUrl, "");

            }
        });
    }
}
