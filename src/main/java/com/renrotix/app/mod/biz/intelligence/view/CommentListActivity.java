/*
 * Shows the comment list for one object, news by default, and lets the user post a new comment.
 * onCreate reads the target from the Intent, builds the views, adapter and listeners, and asks the
 * module's control layer for the first page. Pull-to-refresh, scrolling to the end and a posted
 * comment each ask again. The screen redraws only when an ACTION_UPDATE_COMMENTLIST broadcast
 * arrives; it then reads the comment list from the shared model and hands it to the adapter. The
 * receiver is registered in onCreate and must be unregistered in onDestroy.
 */
package com.renrotix.app.mod.biz.intelligence.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.mod.biz.intelligence.BizIntelligenceMain;
import com.renrotix.app.mod.biz.intelligence.model.CommentListInfo;
import com.renrotix.app.mod.biz.intelligence.model.CommentListNewsInfo;
import com.renrotix.app.mod.biz.intelligence.serv.INetCommentListNewsCallback;
import com.renrotix.app.mod.biz.intelligence.view.adapter.CommentListAdapter;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.pw.comment.IPwCommentListener;
import com.renrotix.app.view.pw.comment.PWCommentManager;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;

public class CommentListActivity extends BaseActivity {

    private TextView tv_title, tv_back, tv_tocomment, tv_commentCount_num;
    private RecyclerView recycler_commentList;
    private SwipeRefreshLayout swipe_comment_refresh;
    private LinearLayout ll_nocommentbox;

    private BizIntelligenceMain main;
    private CommentListInfo mCommentListInfo;   // 评论列表

    /**
     * The value 3 means a news comment, and it is also the default when the Intent carries no
     * commentType.
     */
    private int commentType = 3;        //评论数据类型 3:资讯
    /**
     * These are replaced from the Intent in onCreate. getStringExtra returns null for a missing
     * extra, so they can become null there.
     */
    private String commentObjId = "";
    private String currNewsId = "";
    private String currNewsUrl = "";

    private int pageIndex = 1;          // 当前页码
    private int pageSize = 20;          // 每页大小
    private int loadsize = 0;

    private boolean mIsMore = false;    //是否还有下一页
    private LinearLayoutManager mLayoutManager;     //获得线性布局管理器
    private int lastVisibleItem = 0;    //滚动时的最后一条可见数据position
    private CommentListAdapter adapter;


    /**
     * Registered in onCreate and unregistered in onDestroy. Each matching broadcast runs updateUi.
     */
    private CommentListReceiver commentListReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        main = BizIntelligenceMain.getInstance();
        initBroadcastReceiver();
        if (getIntent() != null) {
            commentType = getIntent().getIntExtra("commentType", 3);
            commentObjId = getIntent().getStringExtra("commentObjId");
            currNewsId = getIntent().getStringExtra("currNewsId");
            currNewsUrl = getIntent().getStringExtra("currNewsUrl");
            // When no news id was passed, the id and URL are fetched by commentObjId. The reply
            // arrives later, so both fields stay null or empty until then.
            if (currNewsId == null || currNewsId.length() == 0) {
                getNewsData(commentObjId);
            }
        }
        // Views must be found before initData and initEvent, because those attach the adapter and
        // listeners to them.
        initView();
        initData();
        initEvent();
    }

    private void initBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_UPDATE_COMMENTLIST");
        commentListReceiver = new CommentListReceiver();
        // Listens only for ACTION_UPDATE_COMMENTLIST. The receiver stays registered past the
        // Activity's end unless onDestroy unregisters it.
        registerReceiver(commentListReceiver, intentFilter);
    }

    private void initEvent() {
        // Each handler is wrapped in MyOnClickListener with this class and a label. The back
        // handler closes the screen with a slide animation and records the event.
        tv_back.setOnClickListener(new MyOnClickListener(CommentListActivity.class, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                UserActionManager.getInstance().collectEvent("返回");
            }
        }));
        // The label is built once here, so it holds currNewsUrl as it is at setup, before any
        // asynchronous result from getNewsData fills it in.
        tv_tocomment.setOnClickListener(new MyOnClickListener(CommentListActivity.class, "评论" + currNewsUrl, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // currNewsId is read at click time, so a value set later by getNewsData is used.
                // The popup gets the current user's uid and 3 as its last argument.
                PWCommentManager pwCommentManager = new PWCommentManager(CommentListActivity.this, tv_tocomment, currNewsId, AppTools.getCurrUser().getUid(), 3);
                pwCommentManager.displayWindow(new IPwCommentListener() {
                    @Override
                    public void onSuccess() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onPostSuccess() {
                        // After a comment is posted, the first page is requested again so the new
                        // comment can appear.
                        refreshCommentList();
                    }
                });
                UserActionManager.getInstance().collectEvent("写新闻评论");
            }
        }));
    }

    private void initData() {
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_commentList.setLayoutManager(mLayoutManager);
        // mCommentListInfo is still null here, because only updateUi assigns it. The adapter
        // receives the list through setData once the first update broadcast arrives.
        adapter = new CommentListAdapter(CommentListActivity.this, mCommentListInfo, main.pControlApp.getCommentIsHasMore());
        recycler_commentList.setAdapter(adapter);
        recycler_commentList.addOnScrollListener(getScrollListener());
        // Requests the first page; false marks this as not a load-more request.
        loadData(false);

        //给SwipeRefreshLayout初始化加载动画颜色
        swipe_comment_refresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);

        //给SwipeRefreshLayout设置下拉刷新回调
        swipe_comment_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新数据
                refreshCommentList();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initBroadcastReceiver.
        this.unregisterReceiver(commentListReceiver);
    }

    private RecyclerView.OnScrollListener getScrollListener() {
        return new RecyclerView.OnScrollListener() {
            // When scrolling stops with the last adapter item visible, the next page is requested.
            // For example, with 20 items the check fires when lastVisibleItem is 19, since 19 + 1
            // equals 20.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                //状态改变
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    //滑到底
                    loadData(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Records the last visible position on every scroll step, so the idle check always
                // compares a current value.
                super.onScrolled(recyclerView, dx, dy);
                //滑动中
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        };
    }

    /**
     * Shows the spinner, requests the first page again, and hides the spinner after 1000 ms
     * whether or not the response has arrived.
     */
    private void refreshCommentList() {
        if (swipe_comment_refresh != null) {
            swipe_comment_refresh.setRefreshing(true);//刷新
        }
        loadData(false);
        //1秒后关闭刷新
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (swipe_comment_refresh != null) {
                    swipe_comment_refresh.setRefreshing(false);//停止刷新
                }
            }
        }, 1000);

    }

    /**
     * Only forwards the request to the control layer and returns nothing. The list changes on
     * screen only when the update broadcast reaches CommentListReceiver.
     */
    private void loadData(boolean isMore) {
        main.pControlApp.reqListData(isMore, this, commentType, commentObjId);
    }


    private void getNewsData(String newsId) {
        main.pControlApp.reqNewsData(this, newsId, new INetCommentListNewsCallback() {
            @Override
            public void onSuccess(CommentListNewsInfo commentListNewsInfo) {
                // Overwrites both fields with the fetched id and URL. The callback has only a
                // success method, so if the fetch fails they keep their earlier values.
                currNewsId = commentListNewsInfo.getId();
                currNewsUrl = commentListNewsInfo.getUrl();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadsize = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_back = findViewById(R.id.tv_back);
        recycler_commentList = findViewById(R.id.recycler_commentList);
        swipe_comment_refresh = findViewById(R.id.swipe_comment_refresh);
        ll_nocommentbox = findViewById(R.id.ll_nocommentbox);
        tv_tocomment = findViewById(R.id.tv_tocomment);
        tv_commentCount_num = findViewById(R.id.tv_commentCount_num);

        // Only the title gets the custom font, at size 21 in white.
        FontUtils.setFontStyle(this, tv_title, FontEnum.PingFang, 21, Color.parseColor("#FFFFFF"));
    }

    /**
     * 更新UI
     */
    private void updateUi() {
        // Reads the shared comment list each time rather than keeping its own copy, so the object
        // most recently set in the model is the one shown.
        mCommentListInfo = main.pModelApi.getCommentListInfo();
        // The count shows the total field, which is separate from the length of the loaded list.
        tv_commentCount_num.setText(String.valueOf(mCommentListInfo.getTotal()));

        // The empty box is hidden first, then shown again only for a null or empty list, so its
        // visibility always matches the current data.
        ll_nocommentbox.setVisibility(View.GONE);
        if (mCommentListInfo.getList() == null || mCommentListInfo.getList().size() == 0) {
            ll_nocommentbox.setVisibility(View.VISIBLE);
        }

        // Passes the list and the current has-more flag together, then redraws every row.
        adapter.setData(mCommentListInfo, main.pControlApp.getCommentIsHasMore());
        adapter.notifyDataSetChanged();
    }

    private class CommentListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // TextUtils.isEmpty guards against a null action before the comparison.
            if (!TextUtils.isEmpty(action) && action.equals("ACTION_UPDATE_COMMENTLIST")) {
                updateUi();
            }
        }
    }
}
