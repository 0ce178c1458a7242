/*
 * Fills the selected-news row of the discover list. bindData inflates one find_select_item per
 * NewsInfo into ll_find_select, with image, title, date and a divider, and wires each row's click.
 * A click is routed by URL and news category to an in-app page, the browser, a live page or an ad
 * page through BizRouteMain. Most paths log statistics built from the item's event ids before a
 * slide transition is applied. An empty list hides the whole section.
 */
package com.renrotix.app.mod.biz.find.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renrotix.app.R;
import com.renrotix.app.entity.NewsInfo;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;
import com.quaromex.WzFramwork.partern.glide.GlideUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindSelectViewHolder extends FindBaseViewHolder<NewsInfo> {
    LinearLayout ll_select;
    LinearLayout ll_find_select;
    public FindSelectViewHolder(@NonNull View itemView) {
        super(itemView);
        ll_select = itemView.findViewById(R.id.ll_select);
        ll_find_select = itemView.findViewById(R.id.ll_find_select);
    }

    @Override
    public void bindData(Activity activity, List<NewsInfo> data, String type) {
        if (data.size() <= 0) {
            ll_select.setVisibility(View.GONE);
        } else {
            ll_select.setVisibility(View.VISIBLE);
            // Rows from an earlier bind are removed first; otherwise rebinding would append
            // duplicates.
            ll_find_select.removeAllViews();
            for (int j = 0; j < data.size(); j++) {
                NewsInfo news = data.get(j);
                View inflate = LayoutInflater.from(activity).inflate(R.layout.find_select_item, null);

                ImageView iv_select_head = inflate.findViewById(R.id.iv_select_head);
                TextView tv_select_title = inflate.findViewById(R.id.tv_select_title);
                TextView tv_select_date = inflate.findViewById(R.id.tv_select_date);
                View view_select_line = inflate.findViewById(R.id.view_select_line);

                String img = news.getLineImg();
                // The line image is used by default and the main image for categories "1" and "6";
                // getNewsCategory must not be null, because equals is called on it.
                if (news.getNewsCategory().equals("1") || news.getNewsCategory().equals("6")) {
                    img = news.getImg();
                }
                // defaultbg_three is the placeholder image passed to GlideUtil.
                GlideUtil.getInstance().loadImg(activity, img, R.drawable.defaultbg_three, iv_select_head);

                tv_select_title.setText(news.getTitle());
                tv_select_date.setText(news.getTime());
                // Only the last row drops its divider; rows are freshly inflated, so no earlier
                // visibility state carries over.
                if (j == data.size() - 1) {
                    view_select_line.setVisibility(View.GONE);
                }
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When isFastClick reports true, the click is ignored entirely.
                        if (!ToolSystemMain.getInstance().getControlApp().isFastClick()) {
                            Intent intent = new Intent();
                            Bundle b = new Bundle();
                            //应用内部链接，通过路由直接跳转
                            if (news.getUrl().startsWith("renrotix.app://")) {
                                BizRouteMain.getInstance().longLinkJumpPage(activity, news.getUrl(), false);
                                return;
                            }
                            if (news.getNewsCategory().equals("1")) {
                                //爱旺者
                                b.putSerializable("newsId", news.getId());
                                // Category "1" opens the news detail route with the id, line type,
                                // URL and an isShow flag of true in a bundle.
                                b.putSerializable("linetype", news.getLineType());
                                b.putSerializable("url", news.getUrl());
                                b.putSerializable("isShow", true);
                                intent.putExtras(b);

                                BizRouteMain.getInstance().shortLinkJumpPage(activity, intent, "news_newsList_toNewsDetail");
                            } else if (news.getNewsCategory().equals("4")) {
                                //外链,用浏览器访问
                                Map<String, String> actionStatistics = new HashMap<>();
                                // Indices 0 to 3 of getEventId are read as page, pos, day and
                                // hour, so the list must hold at least four entries; the same four
                                // reads recur below.
                                actionStatistics.put("page", String.valueOf(news.getEventId().get(0)));
                                actionStatistics.put("pos", String.valueOf(news.getEventId().get(1)));
                                actionStatistics.put("day", String.valueOf(news.getEventId().get(2)));
                                actionStatistics.put("hour", String.valueOf(news.getEventId().get(3)));
                                ActionStatisticsManager.actionStatistics(activity, "information_scrollAds", actionStatistics);

                                Uri uri = Uri.parse(news.getUrl());
                                // The blank intent built above is replaced by a view intent for
                                // the parsed URL, which is handed to the browser route.
                                intent = new Intent(Intent.ACTION_VIEW, uri);

                                BizRouteMain.getInstance().shortLinkJumpPage(activity, intent, "news_newsList_toBrowser");
                            } else if (news.getNewsCategory().equals("5")) {
                                //直播
                                //直播看盘页面埋点
                                ActionStatisticsManager.actionStatistics(activity, "information_liveStockMarket");
                                // Category "5" logs information_liveStockMarket with no fields,
                                // then passes the URL and title to the live route.
                                intent.putExtra("url", news.getUrl());
                                intent.putExtra("title", news.getTitle());
                                BizRouteMain.getInstance().shortLinkJumpPage(activity, intent, "news_newsList_toLive");
                            } else {
                                //广告
                                //广告埋点
                                Map<String, String> actionStatistics = new HashMap<>();
                                // Every other category is treated as an ad, including "6", which
                                // only changes the image choice above; it is logged as
                                // information_scrollAds and sent to the ad route.
                                actionStatistics.put("page", String.valueOf(news.getEventId().get(0)));
                                actionStatistics.put("pos", String.valueOf(news.getEventId().get(1)));
                                actionStatistics.put("day", String.valueOf(news.getEventId().get(2)));
                                actionStatistics.put("hour", String.valueOf(news.getEventId().get(3)));

                                ActionStatisticsManager.actionStatistics(activity, "information_scrollAds", actionStatistics);

                                intent.putExtra("url", news.getUrl());
                                intent.putExtra("title", news.getTitle());
                                BizRouteMain.getInstance().shortLinkJumpPage(activity, intent, "news_newsList_toAdvertisement");
                            }

                            //埋点上传
                            Map<String, String> actionStatistics = new HashMap<>();
                            // Every category branch ends here, so category "4" and the ad branch
                            // log two events per click, the second being discover_selected. After
                            // it, the right_in and left_out animations are applied to the activity
                            // change.
                            actionStatistics.put("page", String.valueOf(news.getEventId().get(0)));
                            actionStatistics.put("pos", String.valueOf(news.getEventId().get(1)));
                            actionStatistics.put("day", String.valueOf(news.getEventId().get(2)));
                            actionStatistics.put("hour", String.valueOf(news.getEventId().get(3)));
                            ActionStatisticsManager.actionStatistics(activity, "discover_selected", actionStatistics);
                            //设置跳转效果
                            activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }
                    }
                });
                //设置两个字体
                FontUtils.setFontStyle(activity, new TextView[]{tv_select_title, tv_select_date}, FontEnum.PingFang);
                // Rows are appended in data order, with the title and date set to the PingFang
                // font just before.
                ll_find_select.addView(inflate);
            }
        }
    }

}
