/*
 * Shows a forum post list under a sign-in header, with four column tabs that set col and a sort
 * picker that sets sort, and pages posts from the network by advancing an offset of 10. bindData
 * builds the list adapter once and starts the first load; when scrolling stops on the last item,
 * the next page is requested. loadData shares three fields across calls and callbacks: start (the
 * offset), isMore, and loadGen (a counter that lets late responses from an older request be
 * dropped). Tab clicks, sort choices and pull-to-refresh all reload from offset 0 through
 * loadData(false), and onResume asks the server for sign-in status to redraw the header. Touch
 * listeners on the header controls let the outer scroll view scroll only when the list is at its
 * top.
 */
package com.renrotix.app.mod.biz.bbs.view;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseFragment;
import com.renrotix.app.mod.biz.bbs.BizBBSMain;
import com.renrotix.app.mod.biz.bbs.model.DsusignInfo;
import com.renrotix.app.mod.biz.bbs.model.PortalInfo;
import com.renrotix.app.mod.biz.bbs.model.PortalListInfo;
import com.renrotix.app.mod.biz.bbs.view.adapter.BBSListAdapter;
import com.renrotix.app.mod.biz.bbs.view.adapter.NativeBBSAdapter;
import com.renrotix.app.mod.biz.bbs.view.holder.IPortalItemListener;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.audit.AuditManager;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.CommenUtils;
import com.renrotix.app.view.pw.member.MemberManager;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.common.system.view.NoSlidingRecyclerView;
import com.quaromex.WzFramwork.mod.tool.time.ToolTimeMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeBBSFragment extends BaseFragment {
    private SwipeRefreshLayout srl_newslist;
    private NoSlidingRecyclerView ns_rl;
    private ViewGroup rootView;
    private BizBBSMain main;
    RelativeLayout rl_title;
    RelativeLayout rl_title1;
    RelativeLayout rl_title2;
    RelativeLayout rl_title3;
    RelativeLayout rl_title4;
    TextView tv_title1;
    View view_line1;
    ImageView iv_arrow;
    TextView tv_title2;
    View view_line2;
    TextView tv_title3;
    View view_line3;
    TextView tv_title4;
    View view_line4;
    private TextView tv_select;
    private NestedRecyclerView rv_bbslist_item;
    private MyNestedScrollView nested_scroll;
    private LinearLayoutManager linearLayoutManager;
    private List<PortalInfo> portalListData;
    private BBSListAdapter adapter;
    String col = "all";   //栏目（all为全部，digest精华,hot热帖,kline斗K）
    String sort = "dateline"; // 排序（最新发表，最新回复）
    /**
     * Advanced by 10 on each load-more, reset to 0 on each fresh load, and moved back when a
     * load-more fails.
     */
    private int start = 0;  // 起始位置
    /**
     * Incremented on every fresh load; each request captures the value, and a success arriving
     * after it has changed is ignored, so a tab switch cannot be overwritten by an older response.
     */
    private int loadGen = 0;
    /**
     * Written on every scroll event and read when scrolling stops, to tell whether the last item
     * was on screen.
     */
    private int lastVisibleItem = 0;
    /**
     * Cleared only when a response cannot be parsed into PortalListInfo, and set back to true by
     * every fresh load.
     */
    private boolean isMore = true;
    private IPortalItemListener mIPortalItemListener;
    private LinearLayoutManager headerLinearLayoutManager;
    private NativeBBSAdapter headerAdapter;
    /**
     * True only when the sign-in query returned hasSign 1; it is false until that first response,
     * so the header starts out in the not-signed-in state.
     */
    private boolean isCheckin = false;
    private boolean isShow = false; // 本地bbs是否展示出来了

    public NativeBBSFragment() {
    }

    private void initView() {
        srl_newslist = rootView.findViewById(R.id.srl_newslist);
        ns_rl = rootView.findViewById(R.id.ns_rl);
        rl_title = rootView.findViewById(R.id.rl_title);
        rl_title1 = rootView.findViewById(R.id.rl_title1);
        rl_title2 = rootView.findViewById(R.id.rl_title2);
        rl_title3 = rootView.findViewById(R.id.rl_title3);
        rl_title4 = rootView.findViewById(R.id.rl_title4);
        tv_title1 = rootView.findViewById(R.id.tv_title1);
        view_line1 = rootView.findViewById(R.id.view_line1);
        iv_arrow = rootView.findViewById(R.id.iv_arrow);

        tv_title2 = rootView.findViewById(R.id.tv_title2);
        view_line2 = rootView.findViewById(R.id.view_line2);
        tv_title3 = rootView.findViewById(R.id.tv_title3);
        view_line3 = rootView.findViewById(R.id.view_line3);
        tv_title4 = rootView.findViewById(R.id.tv_title4);
        view_line4 = rootView.findViewById(R.id.view_line4);
        tv_select = rootView.findViewById(R.id.tv_select);
        rv_bbslist_item = rootView.findViewById(R.id.rv_bbslist_item);
        nested_scroll = rootView.findViewById(R.id.nested_scroll);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to container here; the fragment framework attaches the returned view
        // itself.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_nativebbs, container, false);
        main = BizBBSMain.getInstance();

        // initView must run first because initData and bindData use the views it looks up.
        initView();
        initData();
        // Assigned after initData, so the adapter built by bindData first receives this field
        // while it is still null; the listener reaches the adapter through setData once a load
        // succeeds.
        mIPortalItemListener = new IPortalItemListener() {
            @Override
            public void onItemClick(int posititon, PortalInfo data) {
                //埋点
                String eventName = null;
                // Each of the four col values gets its own event name; for example col "hot" gives
                // "community_hotlist".
                if (col.equals("all")){
                    eventName = "community_alllist";
                }else if (col.equals("digest")){
                    eventName = "community_digestlist";
                }else if (col.equals("hot")){
                    eventName = "community_hotlist";
                }else if (col.equals("kline")){
                    eventName = "community_klinelist";
                }
                Map<String,String> map = new HashMap<>();
                map.put("pos",String.valueOf(posititon));
                // Day and hour come from the post's dateline and are sent with its list position
                // and the current sort.
                map.put("day",ToolTimeMain.getInstance().mServ.getDDTime(data.getDateline()));
                map.put("hour",ToolTimeMain.getInstance().mServ.getHHTime(data.getDateline()));
                map.put("sort",sort);
                ActionStatisticsManager.actionStatistics(mActivity,eventName,map);
                BizCollectMain.getInstance().getpControlApp()
                        .doButtonClickEvent(getFragmentName(), data.getSubject(), String.valueOf(data.getTid()),"");
            }
        };
        return rootView;
    }

    private void initData() {
        //签到布局
        headerLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Built with the current isCheckin, which onResume and pull-to-refresh later update
        // through setData.
        headerAdapter = new NativeBBSAdapter(getActivity(), isCheckin);
        ns_rl.setLayoutManager(headerLinearLayoutManager);
        ns_rl.setAdapter(headerAdapter);

        bindData(false);
    }

    public void bindData(boolean isFresh) {
        // A new empty list replaces portalListData on every call; only the creation branch hands
        // it to the adapter directly.
        portalListData = new ArrayList<>();
        // The adapter is null only on the first call, so the layout manager, adapter and scroll
        // listener are set up once.
        if (adapter == null) {
            linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
            rv_bbslist_item.setLayoutManager(linearLayoutManager);
            // The final true is the same flag loadData passes as false when a load-more returns no
            // items.
            adapter = new BBSListAdapter(mActivity, portalListData, mIPortalItemListener, true);
            rv_bbslist_item.setAdapter(adapter);

            loadData(false);

            rv_bbslist_item.setOnMyScrollListener(new OnMyScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Loads more only when scrolling has stopped with the last item visible; for
                    // example with 20 items, lastVisibleItem 19 gives 19 + 1 == 20 and triggers
                    // the request.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1 == adapter.getItemCount())) {
                        loadData(true);
                    }
                }
            });
        } else {
            // Without isFresh the existing rows are only redrawn and no request is made.
            if (isFresh) {
                loadData(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void loadData(final boolean isLoadMore) {
        // Saved so that a failed load-more can put the offset back.
        final int prevStart = start;
        // A load-more while isMore is true moves start on by 10, e.g. 20 to 30; any other call
        // restarts at 0 and starts a new generation.
        if (isLoadMore && isMore) {
            start = start + 10;
        } else {
            isMore = true;
            start = 0;
            loadGen++;
        }
        final int gen = loadGen;
        // gen and reqStart let the callbacks check whether this request is still the current one.
        final int reqStart = start;
        BizBBSMain.getInstance().getControl().reqLisData(col, sort, start, new INetWorkCallback() {
            @Override
            public void onSuccess(final String result) {
                // All reads and writes of the list fields and views happen on the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a fresh load changes loadGen, so two load-mores of the same
                        // generation both apply their results.
                        if (gen != loadGen) {
                            return;
                        }
                        PortalListInfo info = JSON.parseObject(result, PortalListInfo.class);
                        if (info == null) {
                            isMore = false;
                            return;
                        }
                        List<PortalInfo> list = info.getList();
                        if (!isLoadMore) {
                            // A fresh load replaces the data and jumps back to the top; a missing
                            // list becomes an empty one.
                            portalListData = list != null ? list : new ArrayList<PortalInfo>();
                            adapter.setData(mActivity, portalListData, mIPortalItemListener, true);
                            adapter.notifyDataSetChanged();
                            rv_bbslist_item.scrollToPosition(0);
                        } else {
                            // New items are appended in the order received; an empty or missing
                            // page keeps the list and passes false to the adapter.
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    portalListData.add(list.get(i));
                                }
                                adapter.setData(mActivity, portalListData, mIPortalItemListener, true);
                            } else {
                                adapter.setData(mActivity, portalListData, mIPortalItemListener, false);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            // Errors leave the list as it is. A failed load-more puts start back to the previous
            // offset so the page is requested again.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rolls back only if no fresh load has begun and no other load-more has
                        // moved start since; e.g. a failed request for offset 30 sets start back
                        // to 20.
                        if (isLoadMore && gen == loadGen && start == reqStart) {
                            start = prevStart;
                        }
                    }
                });
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // addStatusBar fills mStatusBarView, which is colored and put in as the first child so it
        // sits above the page content.
        addStatusBar();
        mStatusBarView.setBackgroundColor(Color.parseColor("#DE3031"));
        if (rootView != null) {
            rootView.addView(mStatusBarView, 0);
        }
        // Listeners are attached here, after onCreateView has looked the views up.
        initEvent();
    }

    private void initEvent() {
        srl_newslist.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        srl_newslist.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh redraws the header with the last known sign-in state and reloads from
                // offset 0; the spinner is cleared after a fixed 1000 ms whether or not the
                // response has arrived.
                if (srl_newslist != null) {
                    srl_newslist.setRefreshing(true);
                }
                headerAdapter.setData(isCheckin);
                headerAdapter.notifyDataSetChanged();
                loadData(false);
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (srl_newslist != null) {
                            srl_newslist.setRefreshing(false);
                        }
                    }
                }, 1000L);
            }
        });
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSelect();
            }
        });
        iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSelect();
            }
        });
        // The sort controls and title bar share the touch rule that keeps the outer scroll view
        // and the list from scrolling together.
        ontouchListener(tv_select);
        ontouchListener(iv_arrow);
        ontouchListener(rl_title);

        // Each tab gets the same touch rule plus a click handler that chooses its column.
        setClick(rl_title1, tv_title1, view_line1);
        setClick(rl_title2, tv_title2, view_line2);
        setClick(rl_title3, tv_title3, view_line3);
        setClick(rl_title4, tv_title4, view_line4);
    }

    private void ontouchListener(View view) {
        // On touch-down the outer scroll view may scroll only if the list shows its first item in
        // full; lift or cancel always turns scrolling back on. Returning false leaves the click
        // listeners working.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (rv_bbslist_item.isTop()) {
                            nested_scroll.setScrollable(true);
                        } else {
                            nested_scroll.setScrollable(false);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        nested_scroll.setScrollable(true);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onPause() {
        // isPause and isResume are set only while the main activity's tab index is 3.
        if (MainActivity.FragmentTabbarIndex == 3) {
            isPause = true;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (MainActivity.FragmentTabbarIndex == 3) { //是主模块
            isResume = true;
        }
        super.onResume();

        // isShow tracks whether that tab index is 3 on resume, and onHiddenChanged keeps it in
        // step afterwards.
        if (MainActivity.FragmentTabbarIndex == 3) { //是主模块
            isShow = true;
        } else {
            isShow = false;
        }
        //在bbs页面且非审核状态时弹出会员提示
        if (isShow && AppConstants.BBS_URL.equals(AppConstants.get_VIPCDN_URL() + "/bbs/main.html") && !AuditManager.getInstance().isAudit()) {
            MemberManager.getInstance().showMemberPosting(mActivity);
        }
        //请求网络,判断是否签到
        main.getControl().reqDisSignTime(new INetWorkCallback() {
            @Override
            public void onSuccess(final String result) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DsusignInfo dsusignInfo = JSON.parseObject(result, DsusignInfo.class);
                        if (dsusignInfo != null) {
                            int hasSign = dsusignInfo.getHasSign();
                            // Any hasSign other than 1 counts as not signed in.
                            isCheckin = (hasSign == 1);
                            headerAdapter.setData(isCheckin);
                            headerAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            isShow = false;
        } else {
            isShow = true;
        }
        super.onHiddenChanged(hidden);
    }


    /**
     * Logs the click, then opens a popup labeled with the current sort; either choice sets sort,
     * updates the label and reloads from offset 0.
     */
    private void clickSelect() {
        BizCollectMain.getInstance().getpControlApp()
                .doButtonClickEvent(getFragmentName(), tv_select.getText().toString(), "","");
        final BBSAlertPopupWindow window = new BBSAlertPopupWindow(mActivity);
        window.setFocusable(true);
        window.setData(tv_select.getText().toString());
        window.setListener(new BBSAlertPopupWindow.IBBSAlertClickListener() {
            @Override
            public void onPublishClick() {
                sort = "dateline";
                tv_select.setText("按最新发表");
                UserActionManager.getInstance().collectEvent("按最新发表");
                loadData(false);
            }

            @Override
            public void onReplyClick() {
                sort = "lastpost";
                tv_select.setText("按最新回复");
                UserActionManager.getInstance().collectEvent("按最新回复");
                loadData(false);
            }
        });
        window.showAtLocation(tv_select, Gravity.CENTER, 0, 0);
        //设置背景
        CommenUtils.setBackgroundAlpha(0.5f, mActivity);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommenUtils.setBackgroundAlpha(1f, mActivity);
            }
        });
    }

    /**
     * Gives the tab the shared touch rule; a click resets all four tabs to black with no
     * underline, then highlights the clicked one in red.
     */
    private void setClick(RelativeLayout rl, final TextView tv, final View view) {
        ontouchListener(rl);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title1.setTextColor(Color.parseColor("#000000"));
                view_line1.setVisibility(View.GONE);

                tv_title2.setTextColor(Color.parseColor("#000000"));
                view_line2.setVisibility(View.GONE);

                tv_title3.setTextColor(Color.parseColor("#000000"));
                view_line3.setVisibility(View.GONE);

                tv_title4.setTextColor(Color.parseColor("#000000"));
                view_line4.setVisibility(View.GONE);


                tv.setTextColor(Color.parseColor("#de3031"));
                view.setVisibility(View.VISIBLE);
                String item = tv.getText().toString();
                String eventName = null;
                // col is chosen from the tab's label text; a label outside these four cases leaves
                // col as it was and eventName null.
                switch (item) {
                    case "全部":
                        col = "all";
                        eventName = "community_all";
                        break;
                    case "精华":
                        col = "digest";
                        eventName = "community_digest";
                        break;
                    case "热帖":
                        col = "hot";
                        eventName = "community_hot";
                        break;
                    case "斗K":
                        col = "kline";
                        eventName = "community_kline";
                        break;
                }
                BizCollectMain.getInstance().getpControlApp()
                        .doButtonClickEvent(getFragmentName(), item, "","");
                ActionStatisticsManager.actionStatistics(mActivity,eventName);
                UserActionManager.getInstance().collectEvent(item);
                // Switching tabs always resets the sort to newest-posted before reloading.
                sort = "dateline";
                tv_select.setText("按最新发表");
                loadData(false);
            }
        });
    }

    @Override
    public void setTitleHide(boolean isHide) {
        super.setTitleHide(isHide);
    }
}
