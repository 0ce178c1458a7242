/*
 * Shows a stock news article in a web view and wires a native bottom bar around it. The HTML page
 * comes from the downloaded resource folder when that file exists, otherwise from the app assets,
 * with newsId in the query string. When the page finishes loading, the activity fetches the
 * article and its comments over the network and pushes the comment JSON into the page through
 * WZWeb.exec calls. The fetched article becomes currNews, and every bar button except back and
 * close waits for it before acting. Favorite state lives in the global key-value store and reaches
 * the icon through newsHandler, while font size changes go both to the page and to shared
 * preferences.
 */
package com.renrotix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.entity.NewsFavoriteInfo;
import com.renrotix.app.entity.NewsInfo;
import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.enums.WebViewPageEnum;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.actioncollection.AppStatistics;
import com.renrotix.app.util.actioncollection.YoumengStatistics;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.renrotix.app.util.network.h5.NetWorkH5Utils;
import com.renrotix.app.util.network.h5.WZwebLoadJs;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.pw.PW_FontSizeChange;
import com.renrotix.app.view.pw.comment.IPwCommentListener;
import com.renrotix.app.view.pw.comment.PWCommentManager;
import com.renrotix.app.view.pw.comment.PW_Comment;
import com.renrotix.app.view.pw.operate.IShareSuccess;
import com.renrotix.app.view.pw.operate.pw_operate.IOperateManager;
import com.renrotix.app.view.pw.operate.pw_operate.PWOperateManager;
import com.renrotix.app.view.webview.CustomWebView;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;
import com.quaromex.WzFramwork.mod.io.kvdb.IoKvdbMain;
import com.quaromex.WzFramwork.mod.tool.common.file.ToolFileMain;
import com.quaromex.WzFramwork.mod.tool.webview.interfaces.IOnPageFinished;
import com.snappydb.SnappydbException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout must supply every view id looked up in initViewById; backStageToForeground and
 * foregroundToBackStage override hooks from the base activity.
 */
public class NewsStockDetailActivity extends BaseActivity {

    private LinearLayout ll_bottom_box;
    private CustomWebView cwv_webview;
    private TextView tv_back, tv_close, tv_tocomment, tv_commentCount, tv_commentCount_num;
    private ImageView iv_favorite, iv_fontSizeChange, iv_share;
    //字体大小设置窗口
    private PW_FontSizeChange fontSizeChangeWin;
    //评论窗口
    private PW_Comment commentWin;
    /**
     * Chooses what onPageFinished fetches: 2 or 3 call getNoticeData, with 3 switching to the
     * research-report endpoint, and any other value fetches the article and its comments.
     */
    private int detailType = 1;    //1新闻，2公告，3研报
    /**
     * Goes into the page URL query, the newsId/entityId/objId request parameters and the
     * commentObjId extra; an empty value from the intent finishes the activity.
     */
    private String newsId = "";    //初始新闻id
    /**
     * Null until the first successful getNewsData response and replaced by a new object on every
     * later success; the click handlers return early while it is null.
     */
    private NewsInfo currNews;        // 当前新闻
    /**
     * Read only by the favorite handler: "5" and "10" are stored as they are together with
     * listimg, and any other value is stored as "1".
     */
    private String lineType = "1";
    /**
     * For line types other than 5 and 10, an empty value makes the favorite handler fall back to
     * currNews.getPicture().
     */
    private String listimg = "";
    /**
     * Set from the total field of the comment list response and raised by one after each accepted
     * post, for example 5 becomes 6; it is shown in tv_commentCount_num.
     */
    private int commentCount = 0;

    /**
     * Must run right after setContentView and before initView and initEvent, which dereference
     * these fields.
     */
    private void initViewById() {
        ll_bottom_box = (LinearLayout) findViewById(R.id.ll_bottom_box);
        cwv_webview = (CustomWebView) findViewById(R.id.cwv_webview);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_tocomment = (TextView) findViewById(R.id.tv_tocomment);
        tv_commentCount = (TextView) findViewById(R.id.tv_commentCount);
        tv_commentCount_num = (TextView) findViewById(R.id.tv_commentCount_num);

        iv_favorite = (ImageView) findViewById(R.id.iv_favorite);
        iv_fontSizeChange = (ImageView) findViewById(R.id.iv_fontSizeChange);
        iv_share = (ImageView) findViewById(R.id.iv_share);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_stock_detail);
        initViewById();
        // initData runs before initView because the page URL built there appends newsId.
        initData();
        initView();
        initEvent();
    }

    private void initData() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            // With no extras at all, newsId keeps its empty default and no finish happens.
            newsId = data.getString("newsId", "");
            if (TextUtils.isEmpty(newsId)) {
                // finish() only schedules the close, so getNewsData still runs below, and onCreate
                // still goes on to initView and initEvent.
                this.finish();
            }
        }
        // First fetch of the article; onPageFinished fetches it again, and whichever response
        // arrives last sets currNews.
        getNewsData();
    }

    private void initView() {
        // The close button starts hidden; onBackClick hides it again once the web view has no
        // history left.
        tv_close.setVisibility(View.GONE);

        String url = ToolFileMain.getInstance().mControl.getResUpdateFileDir(this);
        StringBuilder newsStockUrl = new StringBuilder(url);
        newsStockUrl.append("/h5/html/stock/news-detail.html");
        File detailHtmlFile = new File(newsStockUrl.toString());
        String newsStockUrlStr = "";
        if (detailHtmlFile.exists()) {
            newsStockUrlStr = "file://" + newsStockUrl.toString() + "?newsId=" + newsId;
        } else {
            newsStockUrlStr = "file:///android_asset/h5/html/stock/news-detail.html?newsId=" + newsId;
        }

        NetWorkH5Utils netWorkH5Utils = new NetWorkH5Utils();
        netWorkH5Utils.loadLocalURL(this, cwv_webview.webview, newsStockUrlStr, WebViewPageEnum.InActivity);

    }

    private void initEvent() {
        // Back goes through onBackClick, so it first steps back in the web view history before
        // closing.
        tv_back.setOnClickListener(new MyOnClickListener(NewsStockDetailActivity.class, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("返回");
                onBackClick();
            }
        }));

        tv_close.setOnClickListener(new MyOnClickListener(NewsStockDetailActivity.class, "关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("关闭");
                NewsStockDetailActivity.this.finish();
            }
        }));

        tv_tocomment.setOnClickListener(new MyOnClickListener(NewsStockDetailActivity.class, "弹出评论输入", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before the null check; its uid is handed to the comment window.
                UserInfo currUser = AppTools.getCurrUser();
                UserActionManager.getInstance().collectEvent("评论");
                if (currNews == null) {
                    return;
                }
                // Type 3 matches the objType "3" used by getNewsCommentData and doPostComment.
                PWCommentManager commentManager = new PWCommentManager(NewsStockDetailActivity.this, tv_tocomment, currNews.getId(), currUser.getUid(), 3);
                commentManager.displayWindow(new IPwCommentListener() {
                    @Override
                    public void onSuccess() {
                        // The loading dialog is dismissed when the window reports success;
                        // onPostSuccess has an empty body.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onPostSuccess() {
                    }
                });

            }
        }));


        tv_commentCount.setOnClickListener(new MyOnClickListener(NewsStockDetailActivity.class, "评论", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("评论");
                if (currNews == null) {
                    return;
                }
                // commentObjId carries the id from the intent, while currNewsId carries the id
                // returned by the server; both go to the comment page together with the article
                // URL.
                Intent intent = new Intent();
                intent.putExtra("commentType", 3);
                intent.putExtra("commentObjId", newsId);
                intent.putExtra("currNewsId", currNews.getId());
                intent.putExtra("currNewsUrl", currNews.getUrl());

                BizRouteMain.getInstance().shortLinkJumpPage(NewsStockDetailActivity.this, intent, "news_newsDetail_toComment");
                // Sets the slide transition for the page the route opens.
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }));

        tv_commentCount_num.setOnClickListener(new MyOnClickListener(NewsStockDetailActivity.class, "评论数量", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("评论数量");

                if (currNews == null) {
                    return;
                }
                // Same route and extras as the comment button, so tapping either the label or the
                // number opens the same comment page.
                Intent intent = new Intent();
                intent.putExtra("commentType", 3);
                intent.putExtra("commentObjId", newsId);
                intent.putExtra("currNewsId", currNews.getId());
                intent.putExtra("currNewsUrl", currNews.getUrl());

                BizRouteMain.getInstance().shortLinkJumpPage(NewsStockDetailActivity.this, intent, "news_newsDetail_toComment");
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }));


        iv_share.setOnClickListener(new MyOnClickListener(NewsStockDetailActivity.class, "分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("分享三个点");
                if (currNews == null) {
                    return;
                }
                // The share sheet gets the article title, its content as the description, its
                // picture and its URL, plus the web view.
                String shareTitle = currNews.getTitle();
                String desc = currNews.getContent();
                String imgurl = currNews.getPicture();
                String url = currNews.getUrl();
                IOperateManager operateManager = new PWOperateManager();

                ActionStatisticsManager.actionStatistics(NewsStockDetailActivity.this, "10000005");
                operateManager.showNewsOperate(NewsStockDetailActivity.this, cwv_webview.webview, url, shareTitle, desc, imgurl, new IShareSuccess() {
                    @Override
                    public void onSuccess() {

                    }
                });
            }
        }));
        iv_fontSizeChange.setOnClickListener(new MyOnClickListener(NewsStockDetailActivity.class, "字体大小设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("字体大小设置");
                if (currNews == null) {
                    return;
                }
                // Guarded like the other bar buttons, so the font window opens only after the
                // article has loaded.
                showFontSizeChangeWindow();
            }
        }));

        iv_favorite.setOnClickListener(new MyOnClickListener(NewsStockDetailActivity.class, "收藏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("收藏");
                // Statistics are recorded before the null check, so taps made before the article
                // loads are counted even though nothing else happens.
                YoumengStatistics.actionStatistics(NewsStockDetailActivity.this, "10000001");
                AppStatistics.pageCollectStatistics("EventCollect");
                if (currNews == null) {
                    return;
                }
                // what is filled in below: 1 switches the icon to favorited and 2 switches it back
                // to the outline icon.
                Message msg = newsHandler.obtainMessage();
                msg.obj = "";
                NewsFavoriteInfo newsFavoriteInfo = null;
                try {
                    // Records are keyed by "newsId=" plus the server id, the same key isFavorited
                    // reads. A read failure is only logged and leaves the value null, which counts
                    // as not favorited.
                    newsFavoriteInfo = IoKvdbMain.getInstance().getGlobalDb().getObject("newsId=" + currNews.getId(), NewsFavoriteInfo.class);
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
                //未被收藏
                if (newsFavoriteInfo == null) {
                    newsFavoriteInfo = new NewsFavoriteInfo();
                    newsFavoriteInfo.setNewsId(currNews.getId());
                    newsFavoriteInfo.setTitle(currNews.getTitle());
                    // Example: lineType "1" with an empty listimg stores type "1" with the article
                    // picture, while lineType "5" stores "5" with listimg even when listimg is
                    // empty.
                    if (lineType.equals("5") || lineType.equals("10")) {
                        newsFavoriteInfo.setLineType(lineType);
                        newsFavoriteInfo.setLineImg(listimg);
                    } else {
                        newsFavoriteInfo.setLineType("1");
                        if (!TextUtils.isEmpty(listimg)) {
                            newsFavoriteInfo.setLineImg(listimg);
                        } else {
                            newsFavoriteInfo.setLineImg(currNews.getPicture());
                        }
                    }
                    // The creation time is formatted in the device's default locale and time zone.
                    newsFavoriteInfo.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    try {
                        IoKvdbMain.getInstance().getGlobalDb().put("newsId=" + currNews.getId(), newsFavoriteInfo);
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                    msg.what = 1;
                    BizTipsMain.getInstance().getControlApp().showToast("收藏成功");
                } else {
                    try {
                        // Deleting the key is the whole unfavorite step, so the next tap finds no
                        // record and saves a fresh one.
                        IoKvdbMain.getInstance().getGlobalDb().del("newsId=" + currNews.getId());
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                    msg.what = 2;
                    BizTipsMain.getInstance().getControlApp().showToast("收藏已取消");
                }
                // The icon changes through the handler, the same path isFavorited uses from the
                // network callback.
                newsHandler.sendMessage(msg);
            }
        }));

        // mGestureDetector must exist before the touch listener below fires, because
        // MyGestureListener.onTouch and onTouchEvent both dereference it.
        mGestureDetector = new GestureDetector(this, new MyGestureListener());
        // A second MyGestureListener acts as the touch listener. It forwards every web view touch
        // to the detector and returns false, so the web view still scrolls and handles taps
        // itself.
        cwv_webview.webview.setOnTouchListener(new MyGestureListener());
        cwv_webview.webview.setmIOnPageFinished(new IOnPageFinished() {
            @Override
            public void onPageFinished(String url) {
                cwv_webview.onWebViewReceivedFinish();
                cwv_webview.webview.setVisibility(View.VISIBLE);
                // The loaded url is not checked, so every call of this listener runs the fetches
                // again.
                if (detailType == 2 || detailType == 3) {
                    getNoticeData();
                } else {
                    getNewsData();
                    // The comment fetch runs here and not in initData because its result is
                    // injected into the page, which must already be loaded.
                    getNewsCommentData();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * 此方法获取新闻数据
     */
    private void getNewsData() {
        // Does nothing while offline, and currNews keeps its previous value, which is null on the
        // first load.
        if (NetWorkUtils.getInstance().isNetworkAvailable(this)) {
            Map<String, String> params = new HashMap<>();
            params.put("newsId", newsId);
            NetWorkUtils.getInstance().get(this, AppConstants.NEWS_STOCK_GET, params, new INetWorkCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // A non-zero error_code leaves currNews unchanged.
                        if (JsonUtil.getInt(json, "error_code") != 0) {
                            return;
                        }
                        JSONObject data = JsonUtil.getJsonObject(json, "data");
                        // A fresh NewsInfo replaces currNews, so fields not copied here, such as
                        // the picture, keep whatever NewsInfo starts with. After the copy,
                        // isFavorited reads the store and may switch the icon.
                        currNews = new NewsInfo();
                        currNews.setId(JsonUtil.getString(data, "id"));
                        currNews.setTitle(JsonUtil.getString(data, "title"));
                        currNews.setMedia(JsonUtil.getString(data, "media"));
                        currNews.setContent(JsonUtil.getString(data, "content"));
                        currNews.setUrl(JsonUtil.getString(data, "url"));
                        currNews.setTime(JsonUtil.getString(data, "date"));

                        //查询是否已收藏
                        isFavorited();
                    } catch (Exception e) {
                        // A failure after currNews was replaced leaves a partly filled object in
                        // place.
                        BizCollectMain.getInstance().getpControlApp().catchException(e, "getNewsData");
                    }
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
    }

    /**
     * 此方法获取公告或研报数据，先加载H5页面再请求数据进行本地渲染
     */
    private void getNoticeData() {
        if (NetWorkUtils.getInstance().isNetworkAvailable(this)) {
            String url = AppConstants.NOTICE_GET;
            // detailType 3 swaps in the research-report endpoint; 2 keeps the notice endpoint.
            if (detailType == 3)
                url = AppConstants.YANBAO_GET;
            Map<String, String> params = new HashMap<>();
            // Notices and reports are requested by entityId rather than newsId, with the same
            // value.
            params.put("entityId", newsId);
            NetWorkUtils.getInstance().get(this, url, params, new INetWorkCallback() {
                @Override
                public void onSuccess(String result) {
                    // The raw response body is spliced into JavaScript as an object literal and
                    // handed to the page's news.stock.notice.view handler, so the body has to be
                    // valid JSON for the script to run.
                    cwv_webview.webview.loadUrl("javascript:var jsonNews = " + result + "; WZWeb.exec('news.stock.notice.view',jsonNews)");
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.d("", String.valueOf(ex.getMessage()));
                }

                @Override
                public void onCancelled() {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    /**
     * 获取最新评论数据列表
     */
    private void getNewsCommentData() {
        if (NetWorkUtils.getInstance().isNetworkAvailable(this)) {
            Map<String, String> params = new HashMap<>();
            // Requests the first six comments of object type 3 from offset 0 with totalFlag "1",
            // then reads the total field from the response.
            params.put("objType", "3");
            params.put("objId", newsId);
            params.put("start", "0");
            params.put("pageNum", "6");
            params.put("totalFlag", "1");
            NetWorkUtils.getInstance().get(this, AppConstants.COMMENT_GET_LIST, params, new INetWorkCallback() {
                @Override
                public void onSuccess(String result) {
                    // The page receives the response before error_code is checked, so it sees
                    // error responses too; only the native counter depends on the check.
                    cwv_webview.webview.loadUrl("javascript:var jsonComment = " + result + "; WZWeb.exec('news.set.comments',jsonComment)");
                    try {
                        JSONObject json = new JSONObject(result);
                        if (JsonUtil.getInt(json, "error_code") != 0) {
                            return;
                        }
                        // total drives both commentCount and the label, for example a total of 12
                        // shows "12".
                        commentCount = JsonUtil.getInt(json, "total");
                        tv_commentCount_num.setText(commentCount + "");
                    } catch (Exception e) {
                        BizCollectMain.getInstance().getpControlApp().catchException(e, "NewsStockDetailActivity-getNewsCommentData");
                        // On a parse failure the label falls back to 0 while commentCount keeps
                        // its old value.
                        tv_commentCount_num.setText("0");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.d("", String.valueOf(ex.getMessage()));
                }

                @Override
                public void onCancelled() {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    /**
     * Read at the start of doPostComment; every callback of the post request sets it back to
     * false.
     */
    boolean submting = false;

    /**
     * 此方法提交评论数据
     */
    private void doPostComment(String content) {
        if (submting) {
            return;
        }
        UserInfo currUser = AppTools.getCurrUser();
        // A uid of 0 means no user is logged in: LOGINED_TYPE is set to 0 and the login page opens
        // instead of posting.
        if (currUser.getUid() == 0) {
            AppTools.LOGINED_TYPE = 0;
            Intent intent = new Intent();
            BizRouteMain.getInstance().shortLinkJumpPage(NewsStockDetailActivity.this, intent, "userCenter_home_toLogin");
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("objType", "3");
        // currNews must be non-null here. objId uses the server id, whereas the comment list is
        // requested with the intent's newsId.
        params.put("objId", currNews.getId() + "");
        params.put("juid", currUser.getUid() + "");
        params.put("content", content);
        NetWorkUtils.getInstance().post(AppConstants.COMMENT_POST, params, new INetWorkCallback() {
            @Override
            public void onSuccess(String result) {
                submting = false;
                try {
                    // The loading dialog is dismissed before parsing, whatever the error_code
                    // turns out to be.
                    dismissLoadingDialog();
                    JSONObject json = new JSONObject(result);
                    if (JsonUtil.getInt(json, "error_code") == 0) {
                        // The counter rises locally instead of the list being fetched again, for
                        // example 5 becomes 6.
                        commentCount++;
                        tv_commentCount_num.setText(commentCount + "");
                        BizTipsMain.getInstance().getControlApp().showToast("评论提交成功");
                        YoumengStatistics.actionStatistics(NewsStockDetailActivity.this, "10000004");
                        AppStatistics.pageCollectStatistics("EventPostCommentSuccess");
                    } else {
                        BizTipsMain.getInstance().getControlApp().showToast("评论失败，请稍后再试");
                    }
                } catch (Exception e) {
                    BizCollectMain.getInstance().getpControlApp().catchException(e, "NewsStockDetailActivity-doPostComment");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                submting = false;
                BizTipsMain.getInstance().getControlApp().showToast("评论失败，请稍后再试");
            }

            @Override
            public void onCancelled() {
                submting = false;
            }

            @Override
            public void onFinished() {
                // onFinished also clears the flag, so it ends up false after any outcome.
                submting = false;
            }
        });
    }

    /**
     * 展示字体大小设置窗口
     */
    public void showFontSizeChangeWindow() {
        // The window and its size listener are built once and reused; only the dismiss listener is
        // set again on every show.
        if (null == fontSizeChangeWin) {
            fontSizeChangeWin = new PW_FontSizeChange(this);
            fontSizeChangeWin.setFocusable(true);
            // Starts from the stored font index, so the window marks the current size.
            int currSize = AppTools.getNewsFontSize(NewsStockDetailActivity.this);
            fontSizeChangeWin.setSizeIndex(currSize);
            /** 监听字体大小改变事件 **/
            fontSizeChangeWin.setOnClickListener(new PW_FontSizeChange.onSizeChangeListener() {
                @Override
                public void onSizeChangeListener(int index) {
                    BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(getPageName(), "字体大小设置", "", "");
                    int currIndex = index;
                    // Maps the chosen index to the page's size code: 2 to M, 3 to L, 4 to XL, and
                    // any other index, such as 1, to S.
                    String value = "S";
                    if (currIndex == 2) {
                        value = "M";
                    } else if (currIndex == 3) {
                        value = "L";
                    } else if (currIndex == 4) {
                        value = "XL";
                    }

                    // 调用H5设置字号事件
                    final String exec = "javascript:WZWeb.exec('news.set.fontSize','" + value + "')";
                    // Posting to the web view runs the script from its message queue rather than
                    // inside the window's callback.
                    cwv_webview.webview.post(new Runnable() {
                        @Override
                        public void run() {
                            WZwebLoadJs.loadJs(cwv_webview.webview, exec);
                        }
                    });
                    // 刷新字体控制状态
                    fontSizeChangeWin.setSizeIndex(currIndex);
                    // The preference stores the index, not the letter code.
                    SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "sp_fontSize", currIndex);
                }
            });
        }
        // 在底部显示
        fontSizeChangeWin.showAtLocation(tv_tocomment, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the activity behind the window; poponDismissListener undoes this with alpha 1.
        this.setBackgroundAlpha(0.5f);
        fontSizeChangeWin.setOnDismissListener(new poponDismissListener());
    }

    /**
     * 根据newsId 查询指定新闻是否已收藏
     */
    private void isFavorited() {
        // Called from the getNewsData success callback. Only the favorited case sends a message,
        // so a missing record leaves the icon as it is.
        if (currNews == null) {
            return;
        }
        try {
            NewsFavoriteInfo newsFavoriteInfo = IoKvdbMain.getInstance().getGlobalDb().getObject("newsId=" + currNews.getId(), NewsFavoriteInfo.class);
            if (newsFavoriteInfo != null) {
                Message msg = newsHandler.obtainMessage();
                msg.obj = "";
                msg.what = 1;
                newsHandler.sendMessage(msg);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * activity. Messages sent from network callbacks therefore update iv_favorite on that thread;
     * what values other than 1 and 2 are ignored.
     */
    private Handler newsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    iv_favorite.setImageResource(R.drawable.favorited);
                    break;
                case 2:
                    iv_favorite.setImageResource(R.drawable.favorite);
                    break;
            }
        }
    };

    GestureDetector mGestureDetector;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view consumes reach the same detector, so swiping to close also works
        // outside the web view.
        return this.mGestureDetector.onTouchEvent(event);
    }

    /**
     * 此方法用于设置窗口蒙层
     */
    public void setBackgroundAlpha(float bgAlpha) {
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = bgAlpha;
            // Exactly 1 clears the dim flag, and any other value, such as 0.5, adds it; the alpha
            // is written in both cases.
            if (bgAlpha == 1) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            getWindow().setAttributes(lp);
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "NewsStockDetailActivity-setBackgroundAlpha");
        }
    }

    /**
     * 监听字体大小设置窗口消失
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Restores full opacity and removes the dim when the font window closes.
            setBackgroundAlpha(1f);

        }
    }

    /**
     * Used twice: once as the detector's callback object and once as the web view's touch listener
     * that forwards to mGestureDetector. Only onFling and onTouch contain logic.
     */
    class MyGestureListener implements android.view.View.OnTouchListener, GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        /**
         * 向右滑动时关闭页面
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only a left-to-right swipe closes the page: e1 at x 100 and e2 at x 500 gives 400 >
            // 350 and finishes, while a right-to-left swipe of the same length matches the first
            // branch, which is empty. Any nonzero horizontal velocity passes.
            if (((e1.getX() - e2.getX()) > 350.0f) && (Math.abs(velocityX) > 0)) {
            } else if (((e2.getX() - e1.getX()) > 350.0f) && (Math.abs(velocityX) > 0)) {
                NewsStockDetailActivity.this.finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
            // Returning false leaves the fling unconsumed for other handlers.
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onTouch(View arg0, MotionEvent event) {
            // The down and move cases are empty, so every event goes to the detector whatever its
            // action.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                }
                break;
            }
            mGestureDetector.onTouchEvent(event);
            return false;
        }
    }


    //监听返回键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return true;
        }
        // Only BACK is consumed; every other key reaches the default Activity handling.
        // Back is routed through onBackClick instead.
        return super.onKeyDown(keyCode, event);
    }

    private void onBackClick(){
        // Steps back through the web view history before closing the activity, and hides tv_close
        // once that step reaches the first page. With no history it finishes without the slide
        // transition the swipe close uses.
        if (cwv_webview.webview.canGoBack()) {
            cwv_webview.webview.goBack();
            if (!cwv_webview.webview.canGoBack()) {
                tv_close.setVisibility(View.GONE);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Drops queued favorite-icon messages so none run while the activity is stopped; messages
        // sent after a restart are still delivered.
        if(newsHandler!= null){
            newsHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void backStageToForeground() {
        super.backStageToForeground();
        // The page is told only when the application's obtainBackStage flag is set: backStage 0 is
        // sent on the way to the foreground and 1 on the way to the background.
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
}
