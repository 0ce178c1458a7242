/*
 * Shows the recommended list with pull-to-refresh and loading more at the end, following the same
 * request-then-broadcast pattern as the column lists. loadData asks main.pControlApp for recommend
 * data without any column id. An "ACTION_UPDATE_RECOMMENDLIST" broadcast then makes updateUi copy
 * main.pModelApi's recommend list into the adapter. Taps are routed by rid, lineType and category
 * to pages through BizRouteMain.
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
import com.renrotix.app.base.BaseFragment;
import com.renrotix.app.mod.biz.intelligence.BizIntelligenceMain;
import com.renrotix.app.mod.biz.intelligence.model.CategoryInfo;
import com.renrotix.app.mod.biz.intelligence.model.NewsListNewsInfo;
import com.renrotix.app.mod.biz.intelligence.serv.OnItemClickListener;
import com.renrotix.app.mod.biz.intelligence.view.adapter.RecommendListAdapter;
import com.renrotix.app.mod.biz.route.BizRouteMain;

import java.util.ArrayList;
import java.util.List;

public class RecommendListFragment extends BaseFragment {

    /**
     * Root view inflated in onCreateView. initView looks up the refresh layout and the list inside
     * it.
     */
    private View mRoutView;

    private SwipeRefreshLayout swipe_recommend_refresh;
    private RecyclerView recycler_newsList;
    private LinearLayoutManager mLayoutManager;
    private RecommendListAdapter adapter;

    /**
     * Given to the adapter in initData and replaced, not appended to, by updateUi.
     */
    private List<String> newsInfos = new ArrayList<>();
    private int lastVisibleItem = 0;

    private RecommendListReceiver recommendListReceiver;

    private BizIntelligenceMain main;

    public RecommendListFragment() {

    }

    /**
     * The category argument is not stored, because the recommend request takes no column id.
     */
    public RecommendListFragment(CategoryInfo categoryInfo) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoutView = View.inflate(mActivity, R.layout.fragment_news_recommend_list, null);
        main = BizIntelligenceMain.getInstance();
        // The receiver is registered here once per fragment and removed in onDestroy. The two calls must stay paired.
        if (recommendListReceiver == null) {
            initBroadcastReceiver();
        }
        initView();
        return mRoutView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData sets up the adapter and the layout manager before the first request and before
        // the scroll listener can read them.
        initData();
        loadData(false);
        initSwipeRefresh();
    }


    private OnItemClickListener getItemClickListener() {
        return new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                NewsListNewsInfo newsInfo = (NewsListNewsInfo) data;
                Intent intent = new Intent();
                Bundle b = new Bundle();
                if (newsInfo.getUrl().startsWith("renrotix.app://")) {
                    BizRouteMain.getInstance().longLinkJumpPage(mActivity, newsInfo.getUrl(), false);
                    return;
                }
                // The checks run in order. rid "stocknews" wins whatever the lineType is. lineType
                // 4, 13 or 15 opens detail by URL. Category "5" opens the live page. lineType 7,
                // 14 or 16 opens the browser. Any other lineType except "2" opens detail by id. An
                // item with lineType "2" that matches none of these opens nothing, though the
                // transition still runs.
                if (newsInfo.getRid().equals("stocknews")) {
                    b.putSerializable("newsId", newsInfo.getId());
                    intent.putExtras(b);
                    BizRouteMain.getInstance().shortLinkJumpPage(mActivity, intent, "news_newsList_toStockNews");
                } else if (newsInfo.getLineType().equals("4") || newsInfo.getLineType().equals("13") || newsInfo.getLineType().equals("15")) {
                    intent.putExtra("url", newsInfo.getUrl());
                    intent.putExtra("title", newsInfo.getTitle());
                    BizRouteMain.getInstance().shortLinkJumpPage(mActivity, intent, "news_newsList_toNewsDetail");
                } else if (newsInfo.getCategory().equals("5")) {
                    intent.putExtra("url", newsInfo.getUrl());
                    intent.putExtra("title", newsInfo.getTitle());
                    BizRouteMain.getInstance().shortLinkJumpPage(mActivity, intent, "news_newsList_toLive");
                } else if (newsInfo.getLineType().equals("7") || newsInfo.getLineType().equals("14") || newsInfo.getLineType().equals("16")) {
                    Uri uri = Uri.parse(newsInfo.getUrl());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    BizRouteMain.getInstance().shortLinkJumpPage(mActivity, intent, "news_newsList_toBrowser");
                    return;
                } else if (!newsInfo.getLineType().equals("2")) {
                    b.putSerializable("newsId", newsInfo.getId());
                    b.putSerializable("linetype", newsInfo.getLineType());
                    // For lineType "5" or "10" the image comes from the detail's line image.
                    // Otherwise it is the item's img.
                    if (newsInfo.getLineType().equals("5")
                            || newsInfo.getLineType().equals("10")) {
                        b.putSerializable("listimg", newsInfo.getDetail().getLineImg());
                    } else {
                        b.putSerializable("listimg", newsInfo.getImg());
                    }
                    intent.putExtras(b);
                    BizRouteMain.getInstance().shortLinkJumpPage(mActivity, intent, "news_newsList_toNewsDetail");
                }

                // Skipped only by the deep-link and browser routes, which return early.
                mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }

            @Override
            public void onItemLongClick(View v, int position, Object data) {

            }
        };
    }

    /**
     * Loads the next page when scrolling stops with lastVisibleItem + 1 equal to the item count,
     * that is, with the final row on screen.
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

    private void initSwipeRefresh() {
        swipe_recommend_refresh.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipe_recommend_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (swipe_recommend_refresh != null) {
                    swipe_recommend_refresh.setRefreshing(true);
                }
                loadData(false);
                // The spinner is hidden after a fixed 1000 ms, independent of when the update
                // broadcast comes in.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (swipe_recommend_refresh != null) {
                            swipe_recommend_refresh.setRefreshing(false);
                        }

                    }
                }, 1000);
            }
        });
    }

    /**
     * No category is involved, so every call sends a request. loadMore false asks for the first
     * page.
     */
    private void loadData(boolean loadMore) {
        main.pControlApp.reqRecommendListData(mActivity, loadMore);
    }

    /**
     * Reached only from the receiver. If the adapter is still missing, it runs the onViewCreated
     * setup, which sends another first-page request.
     */
    private void updateUi() {
        newsInfos = main.pModelApi.getjRecommendInfo().getList();
        if (adapter != null) {
            adapter.setData(newsInfos);
            adapter.notifyDataSetChanged();
        } else {
            initData();
            loadData(false);
            initSwipeRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initBroadcastReceiver, which the null check in
        // onCreateView limits to once per fragment.
        getActivity().unregisterReceiver(recommendListReceiver);
    }

    private void initBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_UPDATE_RECOMMENDLIST");
        recommendListReceiver = new RecommendListReceiver();
        getActivity().registerReceiver(recommendListReceiver, intentFilter);
    }


    private void initView() {
        swipe_recommend_refresh = mRoutView.findViewById(R.id.swipe_recommend_refresh);
        recycler_newsList = mRoutView.findViewById(R.id.recycler_newsList);
    }

    private void initData() {
        mLayoutManager = new LinearLayoutManager(mActivity);
        recycler_newsList.setLayoutManager(mLayoutManager);
        adapter = new RecommendListAdapter(mActivity, newsInfos);
        adapter.setOnItemClickListener(getItemClickListener());
        recycler_newsList.setAdapter(adapter);
        recycler_newsList.addOnScrollListener(getScrollListener());
    }

    /**
     * Any broadcast with this action refreshes the list, since the recommend list has no column to
     * match.
     */
    private class RecommendListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("ACTION_UPDATE_RECOMMENDLIST")) {
                    updateUi();
                }
            }
        }
    }

}
