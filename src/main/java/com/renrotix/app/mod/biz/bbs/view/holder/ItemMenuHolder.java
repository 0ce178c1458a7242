/*
 * Builds the forum home menu row from the JSON array held in strMune. On each bind it clears the
 * row, parses the array with fastjson into BBSMenuInfo entries and inflates one tile per entry
 * with its title and icon. An entry with a highlight icon switches to a signed-in look when the
 * user has checked in and is logged in. Each tile's click logs a statistics event chosen by its
 * title, reports the click, opens the entry's link in a web view and records a user action.
 */
package com.renrotix.app.mod.biz.bbs.view.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.bbs.model.BBSMenuInfo;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.common.img.ToolImgMain;
import com.quaromex.WzFramwork.partern.glide.GlideUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemMenuHolder extends RecyclerView.ViewHolder {
    LinearLayout ll_menu;
    private Activity mContext;

    public ItemMenuHolder(View itemView) {
        super(itemView);
        ll_menu = itemView.findViewById(R.id.ll_menu);
    }

    /**
     * Only this constructor sets mContext, which bindData needs to inflate tiles and load icons.
     */
    public ItemMenuHolder(Activity context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.bbs_item_menu, parent, false));
        this.mContext = context;
    }

    public void bindData(boolean isCheckin) {
        // Clearing first stops repeated binds of a recycled holder from stacking duplicate tiles.
        ll_menu.removeAllViews();
        List<BBSMenuInfo> menuInfos = JSON.parseArray(strMune, BBSMenuInfo.class);
        for (int i = 0; i < menuInfos.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.menu_item, ll_menu, false);
            LinearLayout ll_menu_item = view.findViewById(R.id.ll_menu_item);
            ImageView iv_menu_item = view.findViewById(R.id.iv_menu_item);
            TextView tv_menu_item = view.findViewById(R.id.tv_menu_item);
            BBSMenuInfo bbsMenuInfo = menuInfos.get(i);
            String title = bbsMenuInfo.getTitle();
            tv_menu_item.setText(title);
            String img = bbsMenuInfo.getImg();
            String highlightImg = bbsMenuInfo.getHighlightImg();
            // The icon name is turned into an integer by the image tool and handed to the image
            // loader.
            GlideUtil.getInstance().loadImg(mContext, Integer.valueOf(ToolImgMain.getInstance().mServ.getImgFromStr(img)), iv_menu_item);
            if (!TextUtils.isEmpty(highlightImg)) {
                // Both the check-in flag and a nonzero AppTools.USER_ID are needed. In strMune
                // only the 王者解易 entry has a highlight icon, so only that tile can change.
                if (isCheckin && AppTools.USER_ID != 0) {
                    GlideUtil.getInstance().loadImg(mContext, Integer.valueOf(ToolImgMain.getInstance().mServ.getImgFromStr(highlightImg)), iv_menu_item);
                    tv_menu_item.setText("您已签到");
                }
            }

            // Copied to an effectively final local so the click listener can capture the index.
            int finalI = i;
            ll_menu_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String actionCode = "";
                    Map<String, String> map = new HashMap<>();
                    // title holds the parsed title, not the 您已签到 text set above, so a checked-in
                    // tile still matches 王者解易 and logs community_sign.
                    if (title.equals("版块")) {
                        actionCode = "community_focus";
                    } else if (title.equals("王者解易")) {
                        actionCode = "community_sign";
                    } else if (title.equals("搜索")) {
                        actionCode = "community_search";
                    } else if (title.equals("发帖")) {
                        actionCode = "community_post";
                    } else {
                        // With the four entries in strMune every title matches a branch above, so
                        // this branch is reached only if the array gains another entry. For
                        // example, a fifth tile at index 4 would log community_menu with pos 4.
                        actionCode = "community_menu";
                        map.put("pos", String.valueOf(finalI));
                    }
                    // map is filled only in the fallback branch, so an empty map picks the
                    // overload without parameters.
                    if (map.size() == 0) {
                        ActionStatisticsManager.actionStatistics(mContext, actionCode);
                    } else {
                        ActionStatisticsManager.actionStatistics(mContext, actionCode, map);

                    }
                    BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(BaseApplication.getInstance().activityName, title, bbsMenuInfo.getJumpUrl(), "");
                    BizRouteMain.getInstance().startWebview(bbsMenuInfo.getJumpUrl(), title, true, false);
                    UserActionManager.getInstance().collectEvent(title);
                }
            });
            ll_menu.addView(view);
        }
    }

    /**
     * Four entries, each with a title, img and jumpUrl; only the second one adds a highlightImg.
     */
    private String strMune="[\n" +
            "    {\n" +
            "        \"title\":\"版块\",\n" +
            "        \"img\":\"bbs_plate\",\n" +
            "        \"jumpUrl\":\"https://bbs.community.example/forum.php?forumlist=1&mobile=2\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"title\":\"王者解易\",\n" +
            "        \"img\":\"bbs_signin\",\n" +
            "        \"jumpUrl\":\"https://bbs.community.example/plugin.php?id=dsu_paulsign:sign&mobile=2\",\n" +
            "        \"highlightImg\":\"bbs_checkin\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"title\":\"搜索\",\n" +
            "        \"img\":\"bbs_search\",\n" +
            "        \"jumpUrl\":\"https://bbs.community.example/search.php?mod=forum&mobile=2\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"title\":\"发帖\",\n" +
            "        \"img\":\"bbs_post\",\n" +
            "        \"jumpUrl\":\"https://bbs.community.example/forum.php?mod=post&action=newthread&fid=7344&mobile=2&source=index\"\n" +
            "    }\n" +
            "]";
}
