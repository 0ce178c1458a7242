/*
 * Fills the forum home focus row with an ad slider. bindData builds a config map and a cache name
 * and key, and registers a visibility listener that resizes the ad view. It then hands all of this
 * to the ad module's createAdv. Slide clicks are logged to three statistics collectors. Only the
 * constructor taking an Activity sets mContext, which bindData passes to createAdv and to the
 * statistics calls.
 */
package com.renrotix.app.mod.biz.bbs.view.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.biz.adv.BizAdvMain;
import com.quaromex.WzFramwork.mod.biz.adv.serv.IAdvListener;
import com.quaromex.WzFramwork.mod.biz.adv.view.AdvView;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;

import java.util.HashMap;
import java.util.Map;

public class ItemFocusHolder extends RecyclerView.ViewHolder {
    AdvView rl_adv;
    private Activity mContext;

    public ItemFocusHolder(Activity context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.bbs_item_focus, parent, false));
        this.mContext = context;
    }

    public ItemFocusHolder(View itemView) {
        super(itemView);
        rl_adv = itemView.findViewById(R.id.rl_adv);
    }

    public void bindData() {
        // Options handed to createAdv as they are; caching to the database and auto play are
        // switched on.
        Map<Object, Object> config = new HashMap<>();
        config.put("isCacheToDb", true);
        config.put("indicatorType", 1);
        config.put("indicatorLocation", 5);
        config.put("indicatorLaoutBottom", 10);
        config.put("isAutoPlay", true);

        // AppTools.getKey returns one of the two paths; the key on the next line is picked the
        // same way.
        String cacheBizName = AppTools.getKey("/biz/wz/other/default/", "/biz/wz/bbs/index/");
        String cacheKey = AppTools.getKey("audit.topSlider", "m.topSlider");
        rl_adv.setVisibleListener(new AdvView.OnVisibleListener() {
            @Override
            public void setVisible(int visibility) {
                // A hidden ad collapses the row to a height of 1 pixel, not 0.
                if (visibility == View.GONE) {
                    ViewGroup.LayoutParams layoutParams = rl_adv.getLayoutParams();
                    layoutParams.height = 1;
                    // setLayoutParams must be called again for the changed height to take effect.
                    rl_adv.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.LayoutParams layoutParams = rl_adv.getLayoutParams();
                    // Otherwise the row is 150 dp, converted to pixels by dip2px for the current
                    // screen.
                    layoutParams.height = ToolSystemMain.getInstance().getControlApp().dip2px(BaseApplication.getAppContext(), 150.0F);
                    rl_adv.setLayoutParams(layoutParams);
                }
            }
        });
        BizAdvMain.getInstance().createAdv(mContext, cacheBizName, cacheKey, rl_adv, config, new IAdvListener() {
            @Override
            public void onCloseClick() {

            }

            @Override
            public void onCountDownViewFinish() {

            }

            @Override
            public void onItemClick(int position, String imgUrl, String jumpUrl) {
                // position is the index of the clicked slide; it is logged as text under the key
                // pos with the community_focus event.
                Map<String, String> map = new HashMap<>();
                map.put("pos", String.valueOf(position));
                ActionStatisticsManager.actionStatistics(mContext, "community_focus", map);
                BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(BaseApplication.getInstance().activityName, "轮播图", jumpUrl, "");
                UserActionManager.getInstance().collectEvent("焦点图");
            }
        });
    }
}
