/*
 * Fills a grid of entry tiles, each showing an item's title, an image loaded from its image URL,
 * and a click that records statistics and opens the item's page. The item count is taken once in
 * the constructor, while binding and clicks read the list at the given position each time. A click
 * passes through MyOnClickListener to the inner listener. That listener logs the title as a user
 * event, has actionStatistics choose an event key, asks BizRouteMain to open the item page, and
 * then sets a slide transition. mIsHot only affects which statistics key an unmatched title
 * receives.
 */
package com.renrotix.app.mod.biz.find.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.entity.FindScratchableLatexInfo;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;
import com.quaromex.WzFramwork.partern.glide.GlideUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindNineAdapter extends RecyclerView.Adapter<FindNineAdapter.MyViewHolder> {

    private Context mContext;

    private List<FindScratchableLatexInfo> mList;
    /**
     * When true, titles outside the fixed mapping in actionStatistics are reported under the hot
     * key together with their position.
     */
    private final boolean mIsHot;
    /**
     * Snapshot of the list size taken at construction and returned by getItemCount, so later
     * additions to or removals from the list do not change the count this adapter reports.
     */
    int size = 0;

    public FindNineAdapter(Context context, List<FindScratchableLatexInfo> findScratchableLatexInfos, boolean hot) {
        mContext = context;
        mList = findScratchableLatexInfos;
        mIsHot = hot;
        size = mList.size();
    }

    @NonNull
    @Override
    public FindNineAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FindNineAdapter.MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.find_recycler_nine_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FindNineAdapter.MyViewHolder holder, final int position) {
        // The font is set again on each bind, while the TextView itself is looked up only once, in
        // MyViewHolder.
        FontUtils.setFontStyle(mContext, holder.tv_find_rv_nine_name, FontEnum.PingFang);
        holder.tv_find_rv_nine_name.setText(mList.get(position).getItemTitle());

        int imageResource = 0;
        // The image URL is compared by exact string equality against a fixed set of addresses to
        // pick a bundled drawable. getItemImage must be non-null, and any other URL gets
        // R.drawable.normal.
        if (mList.get(position).getItemImage().equals("https://imgcdn-mcms-prd.pydp888.com/mcms/20170406/20170406102914_10.png")) {
            //自选股
            imageResource = R.drawable.selfselectstock;
        } else if (mList.get(position).getItemImage().equals("https://imgcdn-mcms-prd.pydp888.com/mcms/20170406/20170406102924_473.png")) {
            //直播
            imageResource = R.drawable.find_live;
        } else if (mList.get(position).getItemImage().equals("https://imgcdn-mcms-prd.pydp888.com/mcms/20170406/20170406102935_787.png")) {
            //一分钟
            imageResource = R.drawable.find_oneminute;
        } else if (mList.get(position).getItemImage().equals("https://imgcdn-mcms-prd.pydp888.com/mcms/20170420/20170420151326_447.png")) {
            //社区
            imageResource = R.drawable.find_bbs;
        } else if (mList.get(position).getItemImage().equals("https://imgcdn-mcms-prd.pydp888.com/mcms/20170420/20170420151412_19.png")) {
            //个股检索
            imageResource = R.drawable.find_stocksearch;
        } else if (mList.get(position).getItemImage().equals("https://imgcdn-prd.pydp888.com/file/0/1/200001/20170502/985c82ec800bd78a8bc54ad117d21e84.png")) {
            imageResource = R.drawable.laugh;
        } else if (mList.get(position).getItemImage().equals("https://imgcdn-prd.pydp888.com/mcms/productCategory/20170828/7b53b50a41ef7da649c3bad82e6ab35a.png")) {
            imageResource = R.drawable.fight;
        } else if (mList.get(position).getItemImage().equals("https://imgcdn-prd.pydp888.com/mcms/productCategory/20170825/88ec04dc9deca3ab15ee64496577ddea.png")) {
            imageResource = R.drawable.uds_quest;
        } else if (mList.get(position).getItemImage().equals("https://imgcdn-prd.pydp888.com/mcms/productCategory/20180125/5d388ecc796932f589b9c6882baf441c.png")) {
            //商城
            imageResource = R.drawable.find_shop;
        } else {
            imageResource = R.drawable.normal;
        }
        // Both the remote URL and the drawable chosen above are passed to GlideUtil for this
        // tile's ImageView.
        GlideUtil.getInstance().loadImg(mContext, mList.get(position).getItemImage(), imageResource, holder.iv_find_rv_nine);
        // The title is captured at bind time for the user event, whereas the statistics and
        // routing calls below read the list again at click time.
        final String itemTitle = mList.get(position).getItemTitle();
        // The wrapper receives the context's class and the item page together with the inner
        // listener that does the actual work.
        holder.rl_find_rv_nine_item.setOnClickListener(new MyOnClickListener(mContext.getClass(), mList.get(position).getItemPage(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent(itemTitle);

                actionStatistics(position, mList.get(position).getItemTitle());
                // Routing comes before the transition is set. mContext must be an Activity,
                // because the next line casts it to call overridePendingTransition.
                BizRouteMain.getInstance().longLinkJumpPage(mContext, mList.get(position).getItemPage(), false);
                ((Activity) mContext).overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }));
    }

    @Override
    public int getItemCount() {
        return size;
    }

    /**
     * Caches the three views of find_recycler_nine_item so that binding needs no view lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_find_rv_nine_name;
        RelativeLayout rl_find_rv_nine_item;
        ImageView iv_find_rv_nine;

        public MyViewHolder(View view) {
            super(view);
            tv_find_rv_nine_name = (TextView) view.findViewById(R.id.tv_find_rv_nine_name);
            rl_find_rv_nine_item = (RelativeLayout) view.findViewById(R.id.rl_find_rv_nine_item);
            iv_find_rv_nine = (ImageView) view.findViewById(R.id.iv_find_rv_nine);
        }
    }


    /**
     * 事件统计
     *
     * @param position pos
     * @param name     name
     */
    private void actionStatistics(int position, String name) {
        // Maps a display title to an event key by exact match. Named titles take priority even in
        // a hot adapter, so only unmatched titles reach the mIsHot branch.
        String key = null;
        Map<String, String> values = new HashMap<>();
        if (name.equals("猜涨跌游戏")) {
            key = "discover_guesUpsDowns";
        } else if (name.equals("自选股")) {
            key = "discover_selfOptionalStock";
        } else if (name.equals("新浪入口")) {
            key = "discover_sinaEntrance";
        } else if (name.equals("新产品预告")) {
            key = "discover_newproductNotice";
        } else if (name.equals("和讯入口")) {
            key = "discover_hexunEntrance";
        } else if (name.equals("王者商城")) {
            key = "discover_wangzheShop";
        } else if (name.equals("早盘指导")) {
            key = "discover_morningPlateGuide";
        } else if (name.equals("涨跌停探秘")) {
            key = "discover_limitMoveMystery";
        } else if (name.equals("股市直播")) {
            key = "discover_liveStockMarket";
        } else if (name.equals("王者点金")) {
            key = "discover_kingSomeGold";
        } else if (name.equals("客服中心")) {
            key = "discover_ustomerScerviceCenter";
        } else if (name.equals("江海证券开户")) {
            key = "discover_jianghai";
        } else if (name.equals("长江证券开户")) {
            key = "discover_changjiang";
        } else if (name.equals("财经学院")) {
            key = "discover_financeAndEconomics";
        } else if (name.equals("研报")) {
            key = "discover_researchReport";
        }else if (name.equals("玄商古泉")) {
            key = "discover_xuanShangGuQuan";
        } else if (mIsHot) {
            key = "discover_hot";
            // Example: an unmatched title at position 3 in a hot adapter yields key discover_hot
            // with pos "3".
            values.put("pos", String.valueOf(position));
        }
        //事件统计
        if (values.size() == 0) {
            ActionStatisticsManager.actionStatistics(mContext, key);
        } else {
            ActionStatisticsManager.actionStatistics(mContext, key, values);
        }
    }

}
