/*
 * Shows one news column as a scrolling list with pull-to-refresh and loading more at the end. Each
 * load goes out through main.pControlApp with the column's paramId and returns nothing directly.
 * The data comes back later as an "ACTION_UPDATE_NEWSLIST" broadcast, and the receiver accepts
 * only the one for this column. updateUi then copies the whole stored list from main.pModelApi
 * into the adapter. Taps are routed to pages through BizRouteMain by the item's URL scheme and
 * category string, and some routes record a statistics event first.
 */
package com.renrotix.app.mod.biz.intelligence.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseFragment;
import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.mod.biz.intelligence.BizIntelligenceMain;
import com.renrotix.app.mod.biz.intelligence.model.CategoryInfo;
import com.renrotix.app.mod.biz.intelligence.model.NewsListNewsInfo;
import com.renrotix.app.mod.biz.intelligence.serv.OnItemClickListener;
import com.renrotix.app.mod.biz.intelligence.view.adapter.NewsListAdapter;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsListFragment extends BaseFragment {
    private RecyclerView rv_newslist;

    private SwipeRefreshLayout srl_newslist;
    private NewsListAdapter adapter;
    private NewsListReceiver listReceiver;
    private IntentFilter intentFilter;
    /**
     * Position of the last row on screen, refreshed on every scroll and compared with the item
     * count when scrolling stops.
     */
    private int lastVisibleItem = 0;
    private LinearLayoutManager mLayoutManager;
    /**
     * Starts empty, so the adapter built in initData shows nothing until the first broadcast.
     * updateUi replaces this reference with the model's list rather than appending to it.
     */
    private List<NewsListNewsInfo> news = new ArrayList<>();
    private CategoryInfo categoryInfo;

    /**
     * Holds both the request side (pControlApp) and the stored results (pModelApi) that updateUi
     * reads after a broadcast.
     */
    private BizIntelligenceMain main;

    public NewsListFragment() {
    }

    /**
     * Only this constructor sets categoryInfo, also in the arguments, which a fragment rebuilt with
     * its activity gets back. A new fragment built with the no-argument constructor never sends a
     * request, because loadData skips a null category.
     */
    public NewsListFragment(CategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
        Bundle args = new Bundle();
        args.putSerializable("categoryInfo", categoryInfo);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            categoryInfo = (CategoryInfo) getArguments().getSerializable("categoryInfo");
        }
        View v = View.inflate(mActivity, R.layout.fragment_news_list, null);
        main = BizIntelligenceMain.getInstance();
        // The receiver is set up before onViewCreated sends the first request, so the broadcast
        // that answers it is not missed.
        initBroadcastReceiver();
        initView(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run first: the scroll listener and updateUi both depend on adapter and
        // mLayoutManager being set.
        initData();
        loadData(false);
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs only from the receiver. It takes the full list from the model each time, so both a
     * refresh and a load-more leave the adapter showing exactly the model's list. If the adapter
     * does not exist yet, it runs the same setup as onViewCreated, which also sends a new
     * first-page request.
     */
    private void updateUi() {
        news = main.pModelApi.getNewsListInfo().getNews();
        if (adapter != null) {
            adapter.setData(news);
            adapter.notifyDataSetChanged();
        } else {
            initData();
            loadData(false);
            initEvent();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(listReceiver);
        // Clearing the field keeps initBroadcastReceiver from trying to unregister this receiver a
        // second time.
        listReceiver = null;
    }


    private OnItemClickListener getItemClickListener() {
        return new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object data) {
                NewsListNewsInfo newsInfo = (NewsListNewsInfo) data;
                Intent intent = new Intent();
                Bundle b = new Bundle();
                // In-app deep links go to the long-link router and return early, so the slide
                // transition at the end is skipped for them.
                if (newsInfo.getUrl().startsWith("renrotix.app://")) {
                    BizRouteMain.getInstance().longLinkJumpPage(mActivity, newsInfo.getUrl(), false);
                    return;
                }
                // The category string picks the route: "1" opens news detail, "2" the picture
                // detail, "4" the browser, and "5" the live page. Any other value, including an
                // unknown one, falls into the last branch.
                if (newsInfo.getCategory().equals("1")) {
                    Map<String, String> params = new HashMap<>();
                    // eventId must hold at least four entries. Indexes 0 to 3 become page, pos,
                    // day and hour, and a shorter list makes get throw before anything opens.
                    params.put("page", String.valueOf(newsInfo.getEventId().get(0)));
                    params.put("pos", String.valueOf(newsInfo.getEventId().get(1)));
                    params.put("day", String.valueOf(newsInfo.getEventId().get(2)));
                    params.put("hour", String.valueOf(newsInfo.getEventId().get(3)));
                    ActionStatisticsManager.actionStatistics(mActivity, "information_newsDetail", params);

                    b.putSerializable("newsId", newsInfo.getId());
                    b.putSerializable("linetype", newsInfo.getLineType());
                    b.putSerializable("url", newsInfo.getUrl());
                    b.putSerializable("isShow", true);
                    // The list image comes from the detail's line image when showType is "2" or
                    // lineType is "3". Otherwise it is the item's own img.
                    if (newsInfo.getShowType().equals("2") || newsInfo.getLineType().equals("3")) {
                        b.putSerializable("listimg", newsInfo.getDetail().getLineImg());
                    } else {
                        b.putSerializable("listimg", newsInfo.getImg());
                    }
                    intent.putExtras(b);
                    BizRouteMain.getInstance().shortLinkJumpPage(mActivity, intent, "news_newsList_toNewsDetail");
                } else if (newsInfo.getCategory().equals("2")) {
                    b.putSerializable("newsId", newsInfo.getId());
                    b.putSerializable("fromtype", 2);
                    b.putSerializable("linetype", newsInfo.getLineType());
                    b.putSerializable("url", newsInfo.getUrl());
                    b.putSerializable("isShow", true);
                    intent.putExtras(b);
                    BizRouteMain.getInstance().shortLinkJumpPage(mActivity, intent, "news_newsList_toPicsDetail");
                } else if (newsInfo.getCategory().equals("4")) {
                    Map<String, String> params = new HashMap<>();
                    params.put("page", String.valueOf(newsInfo.getEventId().get(0)));
                    params.put("pos", String.valueOf(newsInfo.getEventId().get(1)));
                    params.put("day", String.valueOf(newsInfo.getEventId().get(2)));
                    params.put("hour", String.valueOf(newsInfo.getEventId().get(3)));
                    ActionStatisticsManager.actionStatistics(mActivity, "information_scrollAds", params);

                    // The item URL is opened with ACTION_VIEW. The early return skips the slide
                    // transition.
                    Uri uri = Uri.parse(newsInfo.getUrl());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    BizRouteMain.getInstance().shortLinkJumpPage(mActivity, intent, "news_newsList_toBrowser");
                    return;
                } else if (newsInfo.getCategory().equals("5")) {
                    ActionStatisticsManager.actionStatistics(mActivity, "information_liveStockMarket");

                    intent.putExtra("url", newsInfo.getUrl());
                    intent.putExtra("title", newsInfo.getTitle());
                    BizRouteMain.getInstance().shortLinkJumpPage(mActivity, intent, "news_newsList_toLive");
                } else {
                    // This branch records the same "information_scrollAds" event as category "4"
                    // and then chooses a page by what the URL contains.
                    UserInfo currUser = AppTools.getCurrUser();

                    Map<String, String> params = new HashMap<>();
                    params.put("page", String.valueOf(newsInfo.getEventId().get(0)));
                    params.put("pos", String.valueOf(newsInfo.getEventId().get(1)));
                    params.put("day", String.valueOf(newsInfo.getEventId().get(2)));
                    params.put("hour", String.valueOf(newsInfo.getEventId().get(3)));
                    ActionStatisticsManager.actionStatistics(mActivity, "information_scrollAds", params);
                    if (newsInfo.getUrl().contains("/award/stamp2017/")) {//兑换积分商城链接

                        // A user counts as logged in only when currUser is non-null and its uid is
                        // above 0. The exchange page loads AppConstants.STAMP_EXCHANGE_URL, not
                        // the item's URL.
                        if (currUser != null && currUser.getUid() > 0) {
                            intent = new Intent();
                            intent.putExtra("url", AppConstants.STAMP_EXCHANGE_URL);
                            BizRouteMain.getInstance().shortLinkJumpPage(getContext(), intent, "userCenter_home_toGiftExchange");
                        } else {
                            BizRouteMain.getInstance().shortLinkJumpPage(getContext(), new Intent(), "userCenter_home_toLogin");
                        }
                    } else if (newsInfo.getUrl().contains("h5.koudaitong.com") || newsInfo.getUrl().contains("https://kdt.im/INvCTr")) {
                        if (currUser != null && currUser.getUid() > 0) {
                            BizRouteMain.getInstance().shortLinkJumpPage(getContext(), new Intent(), "userCenter_home_toMyMall");
                        } else {
                            BizRouteMain.getInstance().shortLinkJumpPage(getContext(), new Intent(), "userCenter_home_toLogin");
                        }
                        // No return follows, so the transition call at the end of the method runs
                        // here as well.
                        mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    } else {
                        intent.putExtra("url", newsInfo.getUrl());
                        intent.putExtra("title", newsInfo.getTitle());
                        BizRouteMain.getInstance().shortLinkJumpPage(mActivity, intent, "news_newsList_toAdvertisement");
                    }
                }

                // Reached after every route except deep links and category "4", which return
                // earlier.
                mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }

            @Override
            public void onItemLongClick(View v, int position, Object data) {

            }
        };
    }


    /**
     * Asks for the next page when scrolling comes to rest with the final row visible. For example,
     * with 20 items and lastVisibleItem 19, 19 + 1 == 20 triggers loadData(true). This happens
     * again each time the list settles at its end.
     */
    private RecyclerView.OnScrollListener getScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount()) {

                    loadData(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager
                        .findLastVisibleItemPosition();
            }
        };
    }

    /**
     * onCreateView can run again on the same fragment instance, so an earlier receiver is removed
     * before a new one is registered. This leaves only one receiver active.
     */
    private void initBroadcastReceiver() {
        intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_UPDATE_NEWSLIST");

        if (listReceiver != null) {
            getActivity().unregisterReceiver(listReceiver);
        }
        listReceiver = new NewsListReceiver();
        getActivity().registerReceiver(listReceiver, intentFilter);
    }

    private void initView(View view) {
        rv_newslist = view.findViewById(R.id.rv_newslist);
        srl_newslist = view.findViewById(R.id.srl_newslist);

    }

    private void initData() {

        adapter = new NewsListAdapter(mActivity, news);
        mLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        rv_newslist.setLayoutManager(mLayoutManager);
        rv_newslist.setAdapter(adapter);
        rv_newslist.addOnScrollListener(getScrollListener());
        adapter.setOnItemClickListener(getItemClickListener());
    }

    /**
     * With a null category nothing is requested and the list stays as it is. loadMore false asks
     * for the first page, and true asks for the next one.
     */
    private void loadData(boolean loadMore) {
        if (categoryInfo != null) {
            main.pControlApp.reqNewsListData(mActivity, categoryInfo.getParamId(), loadMore);
        }
    }

    private void initEvent() {
        srl_newslist.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The spinner is shown, a first-page request goes out, and the spinner is hidden after a
        // fixed 1000 ms whether or not the update broadcast has come in.
        srl_newslist.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (srl_newslist != null) {
                    srl_newslist.setRefreshing(true);
                }
                loadData(false);
                // A Handler created with no arguments uses the current thread's looper. Here that
                // is the main thread, where refresh callbacks run.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (srl_newslist != null) {
                            srl_newslist.setRefreshing(false);
                        }

                    }
                }, 1000);
            }
        });
    }


    /**
     * Receivers registered without a handler get onReceive on the main thread, so updateUi can
     * touch the views directly.
     */
    private class NewsListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                // Only this column's data: the other columns' lists come through the same action.
                if (action.equals("ACTION_UPDATE_NEWSLIST") && categoryInfo != null
                        && intent.getIntExtra("columnId", 0) == categoryInfo.getParamId()) {
                    updateUi();
                }
            }
        }
    }

}
