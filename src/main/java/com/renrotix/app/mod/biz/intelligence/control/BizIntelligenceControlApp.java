/*
 * Drives the news, recommendation, comment-list, category and news-detail screens of the module
 * through one shared singleton. Each request method sets or resets paging state, asks the service
 * API to fetch data, then parses the JSON reply with fastjson. It merges the parsed data into the
 * module's model and sends an app-wide broadcast so screens can reload from the model. Paging
 * cursors and has-more flags live in fields shared by all callers, so a refresh must come before
 * load-more calls for the same list. born first restores categories from the local store and then
 * requests fresh ones.
 */
package com.renrotix.app.mod.biz.intelligence.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.entity.NewsInfo;
import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.mod.biz.intelligence.BizIntelligenceMain;
import com.renrotix.app.mod.biz.intelligence.model.CategoryInfo;
import com.renrotix.app.mod.biz.intelligence.model.CategoryInfos;
import com.renrotix.app.mod.biz.intelligence.model.CommentListInfo;
import com.renrotix.app.mod.biz.intelligence.model.CommentListNewsInfo;
import com.renrotix.app.mod.biz.intelligence.model.JNewsListInfo;
import com.renrotix.app.mod.biz.intelligence.model.JRecommendInfo;
import com.renrotix.app.mod.biz.intelligence.model.NewsDeatialArrtibuteInfo;
import com.renrotix.app.mod.biz.intelligence.model.NewsDeatialCommentInfo;
import com.renrotix.app.mod.biz.intelligence.model.NewsListNewsInfo;
import com.renrotix.app.mod.biz.intelligence.serv.INetCommentListNewsCallback;
import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.renrotix.app.util.audit.AuditManager;
import com.renrotix.app.util.member.MemberBurialPointManager;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.quaromex.WzFramwork.base.app.ControlApp;

import java.util.ArrayList;
import java.util.List;

public class BizIntelligenceControlApp extends ControlApp {
    private static BizIntelligenceControlApp mBizIntelligenceControlApp = null;
    private BizIntelligenceMain mMain = null;
    private boolean mIsHasMore = true;//新闻列表更多标记
    private boolean mRecommendIsHasMore = true;//推荐列表更多标记
    /**
     * Running count of news items requested so far, which grows by pageSize on every non-empty
     * reply. The reply handler compares it with the real list length to decide whether more pages
     * exist.
     */
    private int loadsize = 0;//新闻列表加载
    private int loadRecommendsize = 0;//推荐列表加载
    private int pageIndex = 1;//当前栏目页码
    private int pageSize = 20;//每页显示条数 每次加载多少条
    private int recommendPageNum = 10;//推荐列表每次加载条数
    /**
     * The comment list uses its own page index and count, kept apart from the news and
     * recommendation cursors. Paging one list therefore never moves another, but two comment lists
     * open at once would share these fields.
     */
    private boolean mCommentIsMore = false;
    private int commentLoadsize = 0;
    private final int commentPageSize = 20;
    private int commentPageIndex = 1;
    /**
     * Replaced by each successful getNewsData and by resetNewsDetailData. isCollected reads its
     * id, so it describes whichever detail loaded last.
     */
    public NewsInfo currNews = new NewsInfo();
    /**
     * Only the first call builds the instance, so the main object passed by later calls is
     * ignored.
     */
    public static BizIntelligenceControlApp getInstance(BizIntelligenceMain main){
        synchronized(BizIntelligenceControlApp.class) {
            if(mBizIntelligenceControlApp == null){
                mBizIntelligenceControlApp = new BizIntelligenceControlApp(main);
            }
            return mBizIntelligenceControlApp;
        }
    }

    protected BizIntelligenceControlApp(BizIntelligenceMain mod) {
        super(mod);
        mMain = mod;
    }

    /**
     * 装载初始化
     */
    @Override
    public void born() {
        super.born();
        // Stored categories go into the model before the network request, so columns can be shown
        // straight away. If the store returns null, the model keeps whatever it held, and
        // reqCategoryListData may fill it later.
        CategoryInfos categoryInfos = mMain.pServApi.getCategoryFromDb();
        if(null != categoryInfos) {
            mMain.pModelApi.setColumns(categoryInfos);
        }
        reqCategoryListData();
    }

    public boolean ismIsHasMore() {
        return mIsHasMore;
    }

    public void setmIsHasMore(boolean mIsHasMore) {
        this.mIsHasMore = mIsHasMore;
    }

    public boolean ismRecommendIsHasMore() {
        return mRecommendIsHasMore;
    }

    public void setmRecommendIsHasMore(boolean mRecommendIsHasMore) {
        this.mRecommendIsHasMore = mRecommendIsHasMore;
    }

    /**
     * 刷新和加载时调用
     * @param pActivity 当前上下文
     * @param pColumnId 当前栏目id
     * @param mIsLoadMore true表示加载 false表示刷新
     */
    public void reqNewsListData(Activity pActivity, int pColumnId, boolean mIsLoadMore){

        // A refresh starts again from page 1 with an empty list. The list must be swapped in
        // before reqNewsList, because that method appends to the list the model holds at call
        // time.
        if(!mIsLoadMore){
            pageIndex = 1;
            loadsize = 0;
            setmIsHasMore(true);
            mMain.pModelApi.setNewsListInfo(new JNewsListInfo());
        } else {
            // pageIndex advances before the request is sent and is stepped back if the request
            // fails with an error.
            pageIndex++;
        }

        reqNewsList(pActivity, pColumnId);
    }


    public void reqRecommendListData(Activity pActivity, boolean mIsLoadMore){
        // "0" is sent on a refresh or when the list is empty; otherwise the rid of the last loaded
        // item is used as the cursor for the next batch.
        String rid = "0";
        if(mIsLoadMore){
            List<String> li = mMain.pModelApi.getjRecommendInfo().getList();
            if(li != null && li.size() > 0){
                // Recommendation items are kept as raw JSON strings. Only the last one is parsed,
                // and only to read its rid.
                NewsListNewsInfo info = JSONObject.parseObject(li.get(li.size()-1), NewsListNewsInfo.class);
                rid = info.getRid();
            }
        } else{
            loadRecommendsize = 0;
            setmRecommendIsHasMore(true);
            // The model's list is emptied in place, and the reply handler appends to the same
            // object.
            mMain.pModelApi.getjRecommendInfo().setList(new ArrayList<>());
        }
        reqRecommendList(pActivity, rid);
    }


    private void reqRecommendList(Activity pActivity, String rid){
        mMain.pServApi.reqRecommendList(pActivity, rid, recommendPageNum, new INetWorkCallback() {
            @Override
            public void onSuccess(String result) {
                // Items are appended to the model's current object, which a refresh has already
                // emptied. A reply with a nonzero error code adds nothing, but the count below
                // still grows.
                JRecommendInfo temp = mMain.pModelApi.getjRecommendInfo();
                JRecommendInfo info = JSONObject.parseObject(result, JRecommendInfo.class);
                if(info.getErrorCode() == 0){
                    List<String> li = info.getList();

                    if(li != null && li.size() != 0){
                        for (int i = 0; i < li.size(); i++){
                            temp.getList().add(li.get(i));
                        }
                    }
                }
                mMain.pModelApi.setjRecommendInfo(temp);
                // Example: after two replies loadRecommendsize is 20. If the list holds 17 items,
                // 20 > 17 clears the flag. If it holds 20, the flag stays true.
                loadRecommendsize += recommendPageNum;
                if(loadRecommendsize > temp.getList().size()){
                    setmRecommendIsHasMore(false);
                } else {
                    setmRecommendIsHasMore(true);
                }
                updateRecommendList();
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
    /**
     * 网络请求新闻列表
     * @param pActivity 当前上下文
     * @param pColumnId 当前栏目id
     */
    private void reqNewsList(Activity pActivity, final int pColumnId){
        // The reply goes into the list the model held when this column asked, not into the list
        // of a column that asked after it.
        final JNewsListInfo temp = mMain.pModelApi.getNewsListInfo();
        mMain.pServApi.reqNewsList(pActivity, pColumnId, pageIndex, pageSize, new INetWorkCallback() {
            @Override
            public void onSuccess(String result) {
                if(!TextUtils.isEmpty(result)) {
                    // An empty body skips the merge and the count, but the broadcast below is
                    // still sent.
                    JNewsListInfo info = JSONObject.parseObject(result, JNewsListInfo.class);

                    if(info.getErrorCode() == 0){
                        List<NewsListNewsInfo> li = info.getNews();
                        if(li != null && li.size() != 0) {
                            for (int i = 0; i < li.size(); i++) {
                                temp.getNews().add(li.get(i));
                            }
                        }
                    }
                    mMain.pModelApi.setNewsListInfo(temp);
                    // Example: the first page sets loadsize to 20. A reply of 20 items keeps more
                    // pages on (20 > 20 is false). If the next page brings 12, loadsize becomes 40
                    // against 32 items, so the flag is cleared.
                    loadsize += pageSize;
                    if(loadsize > temp.getNews().size()){
                        setmIsHasMore(false);
                    } else {
                        setmIsHasMore(true);
                    }
                }
                // The column id travels with the broadcast so each column's screen can ignore
                // updates meant for another column.
                updateNewsList(pColumnId);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only pageIndex is rolled back, so the next load-more asks for the same page
                // again. The floor of 1 keeps a failed first page from going to 0.
                if(pageIndex > 1){
                    pageIndex--;
                }
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 请求新闻详细顶部数据接口
     */
    public void reqNewsData(Context context, String newsId, INetCommentListNewsCallback pCallback){
        // Only a successful reply reaches the caller's callback. Errors and cancels end silently,
        // so callers get no failure notice.
        mMain.pServApi.reqNewsData(context, newsId, new INetWorkCallback() {
            @Override
            public void onSuccess(String result) {
                CommentListNewsInfo info = JSONObject.parseObject(result, CommentListNewsInfo.class);
                if(pCallback != null){
                    pCallback.onSuccess(info);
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

    public void reqListData(boolean isLoadMore, Context pContext, int objType, String objId){

        // The page index is the only cursor; the server gets a start offset computed from it.
        if(!isLoadMore){//判断是否是更新 true表示加载 false表示刷新
            mMain.pModelApi.setCommentListInfo(new CommentListInfo());//更新commentlist
            commentLoadsize = 0;
            commentPageIndex = 1;
        } else {
            commentPageIndex++;
        }
        // Example: commentPageIndex 3 sends offset (3-1)*20 = 40 with a count of 20, so items 40
        // to 59 are requested.
        mMain.pServApi.reqListData(pContext, String.valueOf(objType), objId, String.valueOf((commentPageIndex - 1) * commentPageSize),
                String.valueOf(commentPageSize), new INetWorkCallback() {
                    @Override
                    public void onSuccess(String result) {

                        CommentListInfo info = JSONObject.parseObject(result, CommentListInfo.class);

                        // On a refresh the parsed reply replaces the model's list as a whole. On a
                        // load-more its comments and user infos are appended to the model's lists,
                        // and the total is taken from the newer reply.
                        if(isLoadMore){//只处理加载更多的情况
                            CommentListInfo temp = mMain.pModelApi.getCommentListInfo();
                            temp.setTotal(info.getTotal());
                            ArrayList comments = temp.getList();
                            ArrayList newComments = info.getList();
                            for(int i = 0;i < newComments.size(); i++){
                                comments.add(newComments.get(i));
                            }
                            temp.setList(comments);

                            ArrayList userInfos = temp.getUserInfos();
                            ArrayList newUserInfos = info.getUserInfos();
                            for (int i = 0; i < newUserInfos.size();i++){
                                userInfos.add(newUserInfos.get(i));
                            }
                            temp.setUserInfos(userInfos);

                            info = temp;
                        }
                        // Example: after two pages commentLoadsize is 40. If the merged list holds
                        // 35 comments, 40 > 35 sets mCommentIsMore false.
                        commentLoadsize += commentPageSize;
                        if(commentLoadsize > info.getList().size()){
                            mCommentIsMore = false;
                        } else {
                            mCommentIsMore = true;
                        }
                        mMain.pModelApi.setCommentListInfo(info);
                        updateCommentList();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Only a failed load-more steps back. A failed refresh leaves the index at
                        // 1 and the model holding the empty list set above.
                        if(isLoadMore && commentPageIndex > 1){
                            commentPageIndex--;
                        }
                    }

                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }

    public boolean getCommentIsHasMore(){return mCommentIsMore;}

    /**
     * 获取栏目列表信息接口
     */
    public void reqCategoryListData(){
        // In audit mode the network is skipped. A built-in category list is parsed and written to
        // both the model and the local store, without the state filter used for server replies.
        if(AuditManager.getInstance().isAudit()) {
            String strLocalNews = "{\n" +
                    "    \"error_code\":0,\n" +
                    "    \"category\":[\n" +
                    "        {\n" +
                    "            \"id\":0,\n" +
                    "            \"paramId\":100234721,\n" +
                    "            \"categoryName\":\"精选\",\n" +
                    "            \"flag\":1,\n" +
                    "            \"hUrl\":\"\",\n" +
                    "            \"state\":2,\n" +
                    "            \"oldName\":\"要闻,头条精选,头条,推荐,推荐1,推荐,要闻\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\":7,\n" +
                    "            \"paramId\":100000002,\n" +
                    "            \"categoryName\":\"早盘指导\",\n" +
                    "            \"flag\":3,\n" +
                    "            \"hUrl\":\"https://news-portal.example/webview/v2/oneminute/list/?webview=ui\",\n" +
                    "            \"state\":2,\n" +
                    "            \"oldName\":\"一分钟语音,一分钟语音,王者语音,一分钟语音\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"id\":20,\n" +
                    "            \"paramId\":100000011,\n" +
                    "            \"categoryName\":\"涨跌停探秘\",\n" +
                    "            \"flag\":3,\n" +
                    "            \"hUrl\":\"https://news-portal.example/market/updown/index\",\n" +
                    "            \"state\":2,\n" +
                    "            \"oldName\":\"涨跌停探秘\"\n" +
                    "        }\n" +
                    "    ],\n" +
                    "    \"WZST\":1610515029.628758\n" +
                    "}";

            CategoryInfos info = JSON.parseObject(strLocalNews, CategoryInfos.class);

            mMain.pModelApi.setColumns(info);
            mMain.pServApi.setCategoryToDb(info);
            return;
        }

        // With no network nothing is requested, and the columns restored from the store in born
        // stay in place.
        if(NetWorkUtils.getInstance().isNetworkAvailable(BaseApplication.getInstance())){
            mMain.pServApi.reqCategoryListData(BaseApplication.getInstance(), new INetWorkCallback() {
                @Override
                public void onSuccess(String str) {

                    if(!TextUtils.isEmpty(str)) {
                        CategoryInfos info = JSON.parseObject(str, CategoryInfos.class);
                        // Only a reply with categories replaces the current columns in the model
                        // and the DB; one that parses to null or has none keeps them.
                        CategoryInfos infoAvalibale = new CategoryInfos();

                        // Categories whose state is 0 are dropped. Example: a reply with states 2,
                        // 0 and 1 keeps two columns. If every entry is filtered out, an empty list
                        // is still stored, because the check only looks at the raw reply.
                        if (info != null) {
                            List<CategoryInfo> list = info.getCategory();
                            List<CategoryInfo> listAvailabe = new ArrayList<>();
                            if (list != null && list.size() > 0) {
                                for (CategoryInfo temp : list) {
                                    //只取state非0的数据
                                    if (temp.getState() != 0) {
                                        listAvailabe.add(temp);
                                    }
                                }
                                infoAvalibale.setCategory(listAvailabe);
                                mMain.pModelApi.setColumns(infoAvalibale);
                                mMain.pServApi.setCategoryToDb(infoAvalibale);
                            }
                        }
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

    //新闻详情收藏功能
    public void addCollenction(Context context, String pNewsId){
        // Connectivity is checked with the given context, while the request itself is made with
        // the application instance.
        if(NetWorkUtils.getInstance().isNetworkAvailable(context)){
            mMain.pServApi.addCollenction(BaseApplication.getInstance(), pNewsId, new INetWorkCallback() {
                @Override
                public void onSuccess(String str) {
                    JSONObject object = JSON.parseObject(str);
                    Integer error_code = object.getInteger("error_code");
                    // A zero error code confirms the change and tells the detail screen the news
                    // is now collected. Any other code goes to the shared error-prompt helper
                    // under the add-collection key.
                    if(error_code == 0){
                        BizTipsMain.getInstance().getControlApp().showToast("收藏成功");
                        updateNewsDetailCollect(true);
                    } else {
                        BaseApplication.errorPromptUtil.showPrompt(AppConstants.NEWS_ADD_COLLECTION, error_code);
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
        }else{
            BizTipsMain.getInstance().getControlApp().showToast("请检查网络，重试！");
        }
    }

    //新闻详情取消收藏
    public void delCollection(Context context, String pNewsId){
        if(NetWorkUtils.getInstance().isNetworkAvailable(context)){
            mMain.pServApi.delCollection(context, pNewsId, new INetWorkCallback() {
                @Override
                public void onSuccess(String str) {
                    JSONObject object = JSON.parseObject(str);
                    Integer error_code = object.getInteger("error_code");
                    // Mirrors addCollenction: zero means removed and broadcasts a false collected
                    // state. Other codes are prompted under the delete-collection key.
                    if(error_code == 0){
                        BizTipsMain.getInstance().getControlApp().showToast("收藏已取消");
                        updateNewsDetailCollect(false);
                    } else {
                        BaseApplication.errorPromptUtil.showPrompt(AppConstants.NEWS_DELATE_COLLECTION, error_code);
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
        }else{
            BizTipsMain.getInstance().getControlApp().showToast("请检查网络，重试！");
        }
    }
/**
 * Called from getNewsData after a detail loads, it registers the share link and stores the
 * returned sid and short URL in the model's detail attribute info. Without network it does
 * nothing, and the title falls back to a fixed default when empty.
 */
private void initShareData(Context context, String newsId, String shareUrl, String title){
    if(NetWorkUtils.getInstance().isNetworkAvailable(context)){
        String mTitle = "新闻详情";
        if(!TextUtils.isEmpty(title)){
            mTitle = title;
        }
        // The news id is appended only when the URL does not already contain it.
        if(!shareUrl.contains(newsId)){
            shareUrl += newsId;
        }
        mMain.pServApi.initShareData(context, newsId, shareUrl, mTitle, new INetWorkCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                Integer error_code = object.getInteger("error_code");
                if(error_code == 0){
                    String sid = object.getString("sid");
                    String surl = object.getString("surl");
                    // The attribute object held by the model is updated in place and set back.
                    // Other attributes stay, and resetNewsDetailData is what clears them.
                    NewsDeatialArrtibuteInfo info = mMain.pModelApi.getNewsDeatialArrtibuteInfo();
                    info.setShareUrl(surl);
                    info.setSid(sid);
                    mMain.pModelApi.setNewsDeatialArrtibuteInfo(info);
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
    /***
     * 请求新闻详情相信信息
     * @param context 上下文
     * @param newsId 新闻id
     */
    public void getNewsData(Context context ,String newsId){
        mMain.pServApi.getNewsData(context, newsId, new INetWorkCallback() {
            @Override
            public void onSuccess(String result) {

                // Each success builds a new currNews from the reply's fields, with the detail URL
                // made from a constant plus the returned id. Then it starts the collection check
                // and the share setup.
                JSONObject object = JSON.parseObject(result);
                currNews = new NewsInfo();
                String id = object.getString("id");
                currNews.setId(id);
                String url = AppConstants.NEWS_DETAIL_URL + "?newsId=" + id;
                currNews.setUrl(url);
                currNews.setTitle(object.getString("title"));
                currNews.setTime(object.getString("date"));
                currNews.setMedia(object.getString("media"));
                currNews.setContent(object.getString("content"));
                currNews.setSummary(object.getString("abstract"));
                currNews.setEditor(object.getString("editor"));
                currNews.setPicture(object.getString("picture"));
                currNews.setPictures(object.getString("picArray"));
                // isCollected reads currNews, so it must run after currNews is filled here.
                // initShareData receives the URL and title just built.
                isCollected(context);
                initShareData(context, newsId, currNews.getUrl(), currNews.getTitle());
                //对新闻详情做统计
                UserInfo info = AppTools.getCurrUser();
                // The read event is recorded only for a logged-in user with a non-zero uid; guests
                // are not counted.
                if(info !=null && info.getUid() != 0){
                    MemberBurialPointManager.getInstance().getReadObject().statistics(context, 0, url, currNews.getTitle());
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


    /**
     * 新闻详情是否收藏
     */
    public void isCollected(Context context){
        UserInfo info = AppTools.getCurrUser();
        // No request is made for a guest, a zero uid or no network, so the screen keeps its
        // current collected state.
        if(currNews != null && info != null && info.getUid() != 0){
            if(NetWorkUtils.getInstance().isNetworkAvailable(context)){

                mMain.pServApi.isCollected(context, currNews.getId(), new INetWorkCallback() {
                    @Override
                    public void onSuccess(String result) {

                        JSONObject object = JSON.parseObject(result);
                        Integer error_code = object.getInteger("error_code");
                        // Zero means not collected and 10343 means collected. Both are sent as a
                        // broadcast, and any other code shows an error prompt.
                        if(error_code == 0) {
                            updateNewsDetailCollect(false);
                        }
                        else if(error_code==10343){//10343表示已收藏
                            updateNewsDetailCollect(true);
                        } else{
                            BaseApplication.errorPromptUtil.showPrompt(AppConstants.NEWS_CHECK_COLLECTION,error_code);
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
    }
    /**
     *  获取当前新闻的评论数量
     * @param context 上下文
     * @param newsId 新闻id
     */
    public void getNewsCommentData(Context context ,String newsId){
        mMain.pServApi.getNewsCommentData(context, newsId, new INetWorkCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                Integer error_code = object.getInteger("error_code");
                // Only a zero error code replaces the model's comment count and notifies the
                // screen. Any other reply leaves the old count in place.
                if(error_code == 0){
                    NewsDeatialCommentInfo info = new NewsDeatialCommentInfo();
                    info.setTotal(object.getInteger("total"));
                    mMain.pModelApi.setNewsDeatialCommentInfo(info);
                    updateNewsDetailComment();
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

    //清除相关属性
    public void resetNewsDetailData(){
        // Clears the current news and the model's detail attribute and comment objects. A later
        // detail load therefore does not show the share link, sid or comment total of the previous
        // one.
        currNews = new NewsInfo();
        mMain.pModelApi.setNewsDeatialArrtibuteInfo(new NewsDeatialArrtibuteInfo());
        mMain.pModelApi.setNewsDeatialCommentInfo(new NewsDeatialCommentInfo());

    }


    //通知更新新闻detail收藏数据
    private void updateNewsDetailCollect(boolean isCollected){
        // Receivers read the collected state from the isCollected extra. The other update
        // broadcasts carry no data except the column id, and screens reload from the model.
        Intent intent = new Intent();
        intent.setAction("ACTION_UPDATE_NEWSDETAILCOLLECT");
        intent.putExtra("isCollected", isCollected);
        BaseApplication.getInstance().sendBroadcast(intent);
    }
    //通知更新新闻detail评论的数量
    private void updateNewsDetailComment(){
        Intent intent = new Intent();
        intent.setAction("ACTION_UPDATE_NEWSDETAILCOMMENT");
        BaseApplication.getInstance().sendBroadcast(intent);
    }
    //通过广播通知更新新闻数据，带上是哪个栏目的数据
    private void updateNewsList(int pColumnId){
        Intent intent = new Intent();
        intent.setAction("ACTION_UPDATE_NEWSLIST");
        intent.putExtra("columnId", pColumnId);
        BaseApplication.getInstance().sendBroadcast(intent);
    }
    /**
     *  通知更新推荐数据
     */
    private void updateRecommendList(){
        Intent intent = new Intent();
        intent.setAction("ACTION_UPDATE_RECOMMENDLIST");
        BaseApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * 通知更新评论列表
     */
    private void updateCommentList(){
        Intent intent = new Intent();
        intent.setAction("ACTION_UPDATE_COMMENTLIST");
        BaseApplication.getInstance().sendBroadcast(intent);
    }
}
