/*
 * Shows one news article: a hybrid web page inside a custom web view, with a native toolbar for
 * back, close, writing a comment, opening the comment list, favoriting and sharing. The article id
 * comes from the intent extras or the intent URI. It picks the page URL, and the business
 * singleton fetches the article and comment data. Broadcasts handled by the inner receiver then
 * update the favorite icon, comment count, title and share-panel data. A draggable floating
 * quick-navigation button snaps to the left or right edge. It slides part-way off that edge while
 * the web view scrolls, and a Handler poll puts it back once scrolling stops.
 */
package com.renrotix.app.mod.biz.intelligence.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.enums.WebViewPageEnum;
import com.renrotix.app.mod.biz.intelligence.BizIntelligenceMain;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.actioncollection.AppStatistics;
import com.renrotix.app.util.actioncollection.YoumengStatistics;
import com.renrotix.app.util.network.UrlParse;
import com.renrotix.app.util.network.h5.H5UIExec;
import com.renrotix.app.util.network.h5.IH5Listener;
import com.renrotix.app.util.network.h5.NetWorkH5Utils;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.pw.PWFastNavigationManager;
import com.renrotix.app.view.pw.comment.IPwCommentListener;
import com.renrotix.app.view.pw.comment.PWCommentManager;
import com.renrotix.app.view.pw.member.MemberManager;
import com.renrotix.app.view.pw.operate.IShareSuccess;
import com.renrotix.app.view.pw.operate.pw_operate.IOperateManager;
import com.renrotix.app.view.pw.operate.pw_operate.PWOperateManager;
import com.renrotix.app.view.webview.CustomWebView;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;
import com.quaromex.WzFramwork.mod.tool.common.file.ToolFileMain;
import com.quaromex.WzFramwork.mod.tool.common.file.control.FileConrtolApp;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯的详细界面
 */
public class NewsDetailActivity extends BaseActivity {
    /**
     * Shared business singleton. Its pControlApp runs the data requests and holds currNews, which
     * stays null until the article has loaded. Its pModelApi holds the detail attributes and
     * comment info read here.
     */
    private BizIntelligenceMain main;

    private CustomWebView cwv_webview;
    private TextView tv_back;
    private TextView tv_close;
    private TextView tv_title;
    private TextView tv_tocomment;
    private ImageView iv_commentCount;
    private TextView tv_commentCount_num;
    private ImageView iv_favorite;
    private ImageView iv_share;

    private NewsDetailReceiver receiver;
    /**
     * Stays empty until initData fills it. It keys the page URL, both data requests and the
     * comment-page extras.
     */
    private String newsId = "";
    private boolean isShowFavotite = false;
    /**
     * Written only by the collect broadcast. The favorite click reads it to choose between
     * removing and adding the collection.
     */
    private boolean isNewsCollection = false;
    private int commentCount = 0;

    /**
     * Last seen vertical scroll of the web view. The touch listener sets it on ACTION_DOWN, and
     * the poll handler updates it while scrolling continues.
     */
    private int lastY = 0;
    /**
     * The `what` value that marks scroll-poll messages, so onDestroy can remove exactly those.
     */
    private int touchEventId = -9983761;
    /**
     * Counts consecutive poll readings with no scroll change. It resets to 0 on any change and on
     * each ACTION_UP.
     */
    private int flow = 0;
    // Polls the scroll position until it has stayed unchanged for a few checks
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            View scroller = (View) msg.obj;
            if (msg.what == touchEventId) {
                // If scrolling has stopped, this waits for three equal readings in a row (flow 0,
                // 1, 2, spaced 50 ms apart), so the button returns about 100 ms after the last
                // movement.
                if (lastY == scroller.getScrollY()) {
                    if (flow == 2) {
                        handleStop(scroller);
                        flow = 0;
                    } else {
                        handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 50);
                        flow++;
                    }
                } else {
                    // While the page is still moving, this polls again after 10 ms, keeps the
                    // button slid out and records the new position for the next comparison.
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 10);
                    flow = 0;
                    narrow();
                    lastY = scroller.getScrollY();
                }
            }
        }
    };

    /**
     * Ends a settled scroll by bringing the quick-navigation button fully back into view.
     */
    private void handleStop(Object scroller) {
        enlarge();
    }

    @Override
    protected void onStart() {

        super.onStart();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Each time the window regains focus, the member manager gets a chance to show its
            // collection prompt for this screen.
            MemberManager.getInstance().showMemberCollection(this);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViewById has to run before initData, initView and initEvent, because they all touch
        // the views. Broadcasts arrive on the main thread, so the receiver registered first cannot
        // fire until onCreate returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        main = BizIntelligenceMain.getInstance();
        registerNewsDetailBroadcastReceiver();
        initViewById();
        initData();
        initView();
        initEvent();

    }

    /**
     * Subscribes to six actions. Two report collect and comment updates, and the other four are
     * commands from the web page: show the share panel, set its data, set the title and share.
     */
    private void registerNewsDetailBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_UPDATE_NEWSDETAILCOLLECT");
        filter.addAction("ACTION_UPDATE_NEWSDETAILCOMMENT");
        filter.addAction("WZAPP_WEBVIEW_SHOWPOPUPBUTTONS");
        filter.addAction("WZAPP_WEBVIEW_SETPOPUPBUTTONS");
        filter.addAction("WZAPP_TOPNAV_SETTITLE");
        filter.addAction("WZAPP_APP_SHARE");
        receiver = new NewsDetailReceiver();
        // Context.RECEIVER_NOT_EXPORTED exists from API 33; with it only this app's broadcasts
        // reach the receiver. Older versions ask the senders for the app's own signature permission.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the stored detail data and stops broadcasts. It also removes pending poll messages
        // so the handler does not touch views after destruction.
        main.pControlApp.resetNewsDetailData();
        unregisterReceiver(receiver);
        handler.removeMessages(touchEventId);

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    private void initData() {
        // Extras come first. "isShow" decides whether the favorite button is shown.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            newsId = extras.getString("newsId", "");
            isShowFavotite = extras.getBoolean("isShow");
        }
        // If there are no extras or no id, the id is taken from the "newsId" query parameter of
        // the launching URI.
        if (newsId.length() == 0 && getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            newsId = UrlParse.getUriParam(uri, "newsId");
        }
        // The inherited url field is given the news id, and share() later sends it as the "url"
        // log entry.
        this.url = newsId;
        // Without an id there is no article to show, so the activity is closed.
        if (TextUtils.isEmpty(newsId)) {
            finish();
        }
    }

    private void initView() {
        // The close button only makes sense once the web view has history; onH5Finish shows it and
        // onBackClick hides it again.
        tv_close.setVisibility(View.GONE);
        FileConrtolApp mControl = ToolFileMain.getInstance().mControl;
        String localParentPath = FileConrtolApp.getResUpdateFileDir(this);
        StringBuilder pathBuilder = new StringBuilder(localParentPath);
        pathBuilder.append("/h5/html/news/detail.html");
        String localFileUrl = "file:///android_asset/h5/html/news/detail.html?newsId=" + newsId;
        // INVISIBLE rather than GONE keeps the button's space in the toolbar when favoriting is
        // not offered.
        if (isShowFavotite) {
            iv_favorite.setVisibility(View.VISIBLE);
        } else {
            iv_favorite.setVisibility(View.INVISIBLE);
        }
        NetWorkH5Utils networkUtils = new NetWorkH5Utils(h5Listener);
        String finalUrl = localFileUrl;

        // The bundled asset page is used by default, with the id as a query parameter. If the X5
        // web view failed to load, the remote page with the same id is used instead.
        if (!cwv_webview.webview.isX5WebViewLoadSucess()) {
            finalUrl = "https://app-host.example//webview/v2/news/detail/?newsId=" + newsId;
        }
        networkUtils.loadLocalURL(this, cwv_webview.webview, finalUrl, WebViewPageEnum.InActivity);

        // These requests fill currNews and the comment info. Their results reach the toolbar
        // through the receiver's update broadcasts.
        main.pControlApp.getNewsData(this, newsId);
        main.pControlApp.getNewsCommentData(this, newsId);
    }

    /**
     * 对界面控件的事件进行处理
     */
    private void initEvent() {
        // The label passed to MyOnClickListener includes the web view URL as read when initEvent
        // runs, not at click time.
        tv_back.setOnClickListener(new MyOnClickListener(NewsDetailActivity.class, "返回:" + cwv_webview.webview.getUrl(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("返回");
                onBackClick();
            }
        }));
        tv_close.setOnClickListener(new MyOnClickListener(NewsDetailActivity.class, "关闭:" + cwv_webview.webview.getUrl(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("关闭");
                finish();
            }
        }));

        tv_tocomment.setOnClickListener(new MyOnClickListener(NewsDetailActivity.class, "弹出评论输入:" + cwv_webview.webview.getUrl(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("写新闻评论");

                // Writing a comment needs the loaded article's id, so taps before the article data
                // arrives do nothing.
                if (main.pControlApp.currNews == null) {
                    return;
                }

                // The value 3 is the same comment type that commentClick passes as "commentType".
                PWCommentManager commentManager = new PWCommentManager(NewsDetailActivity.this, tv_tocomment, main.pControlApp.currNews.getId(), AppTools.getCurrUser().getUid(), 3);
                commentManager.displayWindow(new IPwCommentListener() {

                    @Override
                    public void onSuccess() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onPostSuccess() {
                        // After a comment posts, this fetches the count again and reloads the page
                        // so the new comment shows in both.
                        main.pControlApp.getNewsCommentData(NewsDetailActivity.this, newsId);

                        cwv_webview.webview.reload();

                    }
                });
            }
        }));

        iv_commentCount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commentClick("评论:");
            }
        });
        tv_commentCount_num.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commentClick("评论数量:");
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("分享三个点");
                share();
            }
        });

        iv_favorite.setOnClickListener(new MyOnClickListener(NewsDetailActivity.class, "收藏按钮:" + cwv_webview.webview.getUrl(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("收藏");
                // A uid of 0 is treated as signed out. The user is routed to login with the
                // slide-in animation and nothing is collected.
                if (AppTools.getCurrUser().getUid() == 0) {
                    AppTools.LOGINED_TYPE = 0;
                    BizRouteMain.getInstance().shortLinkJumpPage(NewsDetailActivity.this, new Intent(), BizRouteMain.getInstance().userCenter_home_toLogin);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    return;
                }
                // Both statistics are recorded before the currNews check, so they count even when
                // the article has not loaded yet.
                YoumengStatistics.actionStatistics(NewsDetailActivity.this, "10000001");
                AppStatistics.pageCollectStatistics("EventCollect");
                if (main.pControlApp.currNews == null) {
                    return;
                }
                // This toggles on the state last reported by the collect broadcast; the icon
                // changes only when the next broadcast arrives.
                if (isNewsCollection) {
                    main.pControlApp.delCollection(NewsDetailActivity.this, main.pControlApp.currNews.getId());
                } else {
                    main.pControlApp.addCollenction(NewsDetailActivity.this, main.pControlApp.currNews.getId());
                }

            }
        }));
        // Feeds onTouchEvent, the activity's own touch events.
        this.mGestureDetector = new GestureDetector(this, new MyGestureListener());
        // A second listener instance watches the web view's touches, to slide the quick-navigation
        // button aside while the page scrolls.
        cwv_webview.webview.setOnTouchListener(new MyGestureListener());

        // The lower drag limit is the screen height minus 115 dp. For example, 1920 px at density
        // 3 gives 1920 − 345 = 1575 px.
        fastScreenHeight = this.getResources().getDisplayMetrics().heightPixels - ToolSystemMain.getInstance().getControlApp().dip2px(this, 115);
        cwv_webview.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Refreshed before every draw, so the horizontal limit follows the web view's
                // current width; returning true lets the draw go ahead.
                fastScreenWidth= cwv_webview.getWidth();
                return true;
            }
        });
        ll_fast_navigation.setOnTouchListener(new View.OnTouchListener() {
            // These lastY and the drag coordinates are the listener's own, separate from the
            // activity's scroll lastY.
            int lastX, lastY;
            int startX, startY;
            private int btnWidth;
            private int btnHeight;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isOnClick = false;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates are used because the view itself moves during the
                        // drag. The start point is kept to tell a drag from a tap on release.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();

                        startX = lastX;
                        startY = lastY;

                        btnHeight = ll_fast_navigation.getHeight();
                        btnWidth = ll_fast_navigation.getWidth();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //获取移动的值  
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        // A drag is logged at most once per calendar day: the stored "yyyy-MM-dd"
                        // date is compared with today and replaced when they differ.
                        if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            String currTime = format.format(new Date());
                            String saveTime = (String) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), "sp_fast_navigation_time", "");
                            if (!currTime.equals(saveTime)) {
                                ActionStatisticsManager.actionStatistics(NewsDetailActivity.this, "floatMenu_Drag");
                                SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "sp_fast_navigation_time", currTime);
                            }
                        }
                        //移动布局的位置  
                        int left = v.getLeft() + dx;
                        int right = v.getRight() + dx;
                        int top = v.getTop() + dy;
                        int bottom = v.getBottom() + dy;
                        // The button is kept inside the web view area without changing its size.
                        // With a width limit of 1080 and a 150 px button, a move to left 1000
                        // gives right 1150, which clamps to right 1080 and left 930.
                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }
                        if (right > fastScreenWidth) {
                            right = fastScreenWidth;
                            left = right - v.getWidth();
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }
                        if (bottom > fastScreenHeight) {
                            bottom = fastScreenHeight;
                            top = bottom - v.getHeight();
                        }

                        // Repositions directly for smooth dragging; the position is only made
                        // lasting in ACTION_UP.
                        v.layout(left, top, right, bottom);

                        //记录移动后的位置  
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        //获取移动的值  
                        dx = (int) event.getRawX() - lastX;
                        dy = (int) event.getRawY() - lastY;
                        //移动布局的位置  
                        left = v.getLeft() + dx;
                        top = v.getTop() + dy;
                        right = v.getRight();
                        bottom = v.getBottom() + dy;

                        // The button snaps to the nearer side, judged by its left edge against
                        // half the width. direction records that side for narrow(), and the
                        // matching arrow is shown.
                        if (left < fastScreenWidth / 2) {
                            direction = 0;
                            v.layout(0, top, 0 + btnWidth, bottom);
                        } else {
                            direction = 1;
                            v.layout(fastScreenWidth - btnWidth, top, fastScreenWidth, bottom);
                        }
                        if (left < fastScreenWidth / 2) {
                            iv_left.setVisibility(View.VISIBLE);
                            iv_right.setVisibility(View.GONE);
                        } else {
                            iv_left.setVisibility(View.GONE);
                            iv_right.setVisibility(View.VISIBLE);
                        }

                        // A total move of more than 8 px from the press point counts as a drag.
                        // Returning true then consumes the release so the click listener does not
                        // fire; a smaller move lets the tap through as a click.
                        if (Math.abs(lastX - startX) > 8 || Math.abs(lastY - startY) > 8) {
                            UserActionManager.getInstance().collectEvent("拖动快速导航悬浮窗");
                            isOnClick = true;
                        }

                        // Writing the position into margins keeps it through the next layout pass,
                        // which would otherwise undo the v.layout calls.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(v.getLeft(), v.getTop(), 0, 0);
                        v.setLayoutParams(params);

                        break;
                }
                return isOnClick;
            }
        });
        // A tap without a drag opens the quick-navigation popup.
        ll_fast_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionStatisticsManager.actionStatistics(NewsDetailActivity.this, "floatMenu");
                BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(getPageName(), "快速导航", "", "");
                UserActionManager.getInstance().collectEvent("点击快速导航悬浮窗");
                PWFastNavigationManager fastNavigationManager = new PWFastNavigationManager(NewsDetailActivity.this);
                fastNavigationManager.showCommentWindow();
            }
        });
    }

    private void commentClick(String des) {
        UserActionManager.getInstance().collectEvent("评论");
        // The des prefix tells apart taps on the comment icon and on the count text in the click
        // log.
        BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(getClass().getName(), des + cwv_webview.webview.getUrl(), "", "");

        if (main.pControlApp.currNews == null) {
            return;
        }

        Intent intent = new Intent();
        // These extras give the comment page its type, target id and the loaded article's id and
        // URL. The article URL needs currNews, so this opens only after it has loaded.
        intent.putExtra("commentType", 3);
        intent.putExtra("commentObjId", newsId);
        intent.putExtra("currNewsId", main.pControlApp.currNews.getId());
        intent.putExtra("currNewsUrl", main.pControlApp.currNews.getUrl());

        BizRouteMain.getInstance().shortLinkJumpPage(NewsDetailActivity.this, intent, BizRouteMain.getInstance().news_newsDetail_toComment);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the toolbar back button, so it steps back
        // through web history before closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void share() {
        BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(getClass().getName(), "分享:" + cwv_webview.webview.getUrl(), "", "");
        // The share fields all come from the loaded article, so share does nothing before it
        // arrives.
        if (main.pControlApp.currNews == null) {
            return;
        }

        String title = main.pControlApp.currNews.getTitle();
        String content = main.pControlApp.currNews.getContent();
        String imageUrl = main.pControlApp.currNews.getPicture();
        IOperateManager manager = new PWOperateManager();
        Map<Object, Object> data = new HashMap<Object, Object>();
        data.put("title", title);
        // url here holds the news id set in initData.
        data.put("url", url);
        data.put("content", content);
        data.put("function", "share");
        BizCollectMain.getInstance().getpControlApp().doShareLog(0, 1, "all", data);
        ActionStatisticsManager.actionStatistics(this, "10000005");
        manager.showNewsOperate(NewsDetailActivity.this, cwv_webview.webview, main.pModelApi.getNewsDeatialArrtibuteInfo().getShareUrl(), title, content, imageUrl, new IShareSuccess() {

            @Override
            public void onSuccess() {
            }
        });
        // If the page has sent its own panel setup through the set-popup broadcast, it is applied
        // on top of the default share panel.
        if (operateData != null && operateData.length() > 0) {
            manager.h5SetOperate(operateData);
        }
    }

    private void onBackClick() {
        // Web history is stepped back first. The activity closes only when there is no page left
        // to go back to.
        if (cwv_webview.webview.canGoBack()) {
            cwv_webview.webview.goBack();
            // History is checked again after stepping back, so the close button hides once the
            // first page is reached.
            boolean canBack = cwv_webview.webview.canGoBack();
            if (!canBack) {
                tv_close.setVisibility(View.GONE);

            }
        } else {
            finish();
        }
    }

    private IH5Listener h5Listener = new IH5Listener() {

        @Override
        public void onH5ReceivedError(int code, String description, String failingUrl) {
            // Load errors and finish events are passed to the custom web view, which owns its
            // error and loaded display.
            cwv_webview.onWebViewReceivedError(code, description, failingUrl);
        }

        @Override
        public void onH5Finish() {
            cwv_webview.onWebViewReceivedFinish();
            // Once a page finishes with history behind it, the close button appears so the user
            // can leave in one tap.
            if (cwv_webview.webview.canGoBack()) {
                tv_close.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(MyAppX5WebView webView, String url, Bitmap bitmap) {
        }


    };

    private class NewsDetailReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread, so the view updates below need no thread switch.
            String action = intent.getAction();
            switch (action) {
                case "ACTION_UPDATE_NEWSDETAILCOLLECT": {
                    // A missing extra counts as not collected, which shows the plain favorite
                    // icon.
                    isNewsCollection = intent.getBooleanExtra("isCollected", false);
                    if (isNewsCollection) {
                        iv_favorite.setImageResource(R.drawable.favorited);
                    } else {
                        iv_favorite.setImageResource(R.drawable.favorite);
                    }
                    break;
                }
                case "ACTION_UPDATE_NEWSDETAILCOMMENT": {
                    // The count text is read from the model, not from the intent, so the model has
                    // to be updated before this broadcast goes out.
                    tv_commentCount_num.setText(main.pModelApi.getNewsDeatialCommentInfo().getTotal() + "");
                    break;
                }
                case "WZAPP_WEBVIEW_SHOWPOPUPBUTTONS": {
                    //弹出分享框
                    share();
                    break;
                }
                case "WZAPP_WEBVIEW_SETPOPUPBUTTONS": {
                    //设置操作框的数据
                    String operateData = intent.getStringExtra("paramsData");
                    // An empty value keeps any panel data received earlier.
                    if (!TextUtils.isEmpty(operateData)) {
                        NewsDetailActivity.this.operateData = operateData;
                    }
                    break;
                }
                case "WZAPP_TOPNAV_SETTITLE": {
                    String title = intent.getStringExtra("title");
                    if (!TextUtils.isEmpty(title)) {
                        tv_title.setText(title);
                    }
                    break;
                }
                case "WZAPP_APP_SHARE": {
                    String params = intent.getStringExtra("data");
                    // The page's share request is run with the latest panel data from the page,
                    // which may still be null.
                    H5UIExec.appShare(NewsDetailActivity.this, cwv_webview.webview, params, operateData);
                    break;
                }
                default:
                    break;
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The quick-navigation button is shown or hidden on each resume, so a setting changed on
        // another screen takes effect on return.
        if (AppTools.getFastNavigation(this)) {
            ll_fast_navigation.setVisibility(View.VISIBLE);
        } else {
            ll_fast_navigation.setVisibility(View.GONE);
        }
        // Collected state and comment count are fetched again, and the page reloaded, so changes
        // made on other screens, such as on the comment page, show up here.
        main.pControlApp.isCollected(this);
        main.pControlApp.getNewsCommentData(this, newsId);
        cwv_webview.webview.reload();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    GestureDetector mGestureDetector;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // mGestureDetector is created in initEvent, so touches only reach it after onCreate has
        // finished.
        return mGestureDetector.onTouchEvent(ev);
    }

    /**
     * 监听webview内容的点击与处理
     *
     */
    class MyGestureListener implements View.OnTouchListener, GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent arg0) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1.getX() - e2.getX() > 350 && Math.abs(velocityX) > 0) {
                // 向左滑
            }
            if (e2.getX() - e1.getX() > 350 && Math.abs(velocityX) > 0) {
                // 向右滑
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent arg0) {
        }

        @Override
        public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        /**
         * Scrolling is judged from the view's scroll offset rather than from finger movement. A
         * move of more than 10 px slides the button aside. On release, polling starts to find when
         * the scroll, including any fling, has settled.
         */
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastY = view.getScrollY();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (Math.abs(lastY - view.getScrollY()) > 10) {
                    NewsDetailActivity.this.narrow();
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (ll_fast_navigation.getVisibility() == View.VISIBLE) {
                    // Polling only runs while the button is visible, since narrow and enlarge have
                    // nothing to move otherwise.
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, view), 10);
                }
                flow = 0;
            }
            NewsDetailActivity.this.mGestureDetector.onTouchEvent(event);
            // Returning false leaves the touch to the web view, so scrolling, taps and links keep
            // working.
            return false;
        }

    }

    private RelativeLayout ll_fast_navigation;
    private ImageView iv_left;
    private ImageView iv_right;

    private int fastScreenHeight = 0;
    private int fastScreenWidth = 0;

    /**
     * Edge the button is snapped to: 0 is left, 1 is right, which is also the start value.
     */
    private int direction = 1;
    /**
     * Non-null while the button is slid out; narrow uses it as a flag and enlarge clears it.
     */
    Animation animation = null;

    private void narrow() {
        if(ll_fast_navigation.getVisibility() != View.VISIBLE){
            return;
        }
        // Only one slide-out runs at a time, so the scroll moves and polls that call this
        // repeatedly do not restart the animation.
        if (animation != null) {
            return;
        }
        // The button slides 32 dp off its snapped edge: to the left when on the left side, to the
        // right otherwise.
        final int length = ToolSystemMain.getInstance().getControlApp().dip2px(this, 32);
        if (direction == 0) {
            animation = new TranslateAnimation(0, -length, 0, 0);
            animation.setDuration(100);
            // fillAfter holds the slid-out position after the 100 ms animation, until enlarge
            // clears it.
            animation.setFillAfter(true);
            ll_fast_navigation.startAnimation(animation);
        } else {
            animation = new TranslateAnimation(0, length, 0, 0);
            animation.setDuration(100);
            animation.setFillAfter(true);
            ll_fast_navigation.startAnimation(animation);
        }

    }

    private void enlarge() {
        // Clearing the animation returns the button to its laid-out place at once, and nulling the
        // field allows the next slide-out.
        ll_fast_navigation.clearAnimation();
        animation = null;
    }

    @Override
    public void backStageToForeground() {
        super.backStageToForeground();
        // When the app flag is set, the page is told that the app came to the foreground
        // (backStage 0), mirroring the value 1 sent when it goes to the background.
        if (BaseApplication.getInstance().obtainBackStage) {
            JSONObject data = new JSONObject();
            try {
                data.put("backStage", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            H5Push("notice.backStage", data, cwv_webview.webview);
        }
    }

    @Override
    public void foregroundToBackStage() {
        super.foregroundToBackStage();
        if (BaseApplication.getInstance().obtainBackStage) {
            JSONObject data = new JSONObject();
            try {
                data.put("backStage", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            H5Push("notice.backStage", data, cwv_webview.webview);
        }
    }

    private void initViewById() {
        // The casts must match the view types in activity_news_detail, or a ClassCastException is
        // thrown at startup.
        cwv_webview = (CustomWebView) findViewById(R.id.cwv_webview);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_tocomment = (TextView) findViewById(R.id.tv_tocomment);
        iv_commentCount = (ImageView) findViewById(R.id.iv_commentCount);
        tv_commentCount_num = (TextView) findViewById(R.id.tv_commentCount_num);
        iv_favorite = (ImageView) findViewById(R.id.iv_favorite);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        ll_fast_navigation = (RelativeLayout) findViewById(R.id.ll_fast_navigation);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
    }
    /**
     * Panel data pushed by the page. It stays null until the first non-empty set-popup broadcast,
     * and share() and the app-share action read it.
     */
    private String operateData;
}
