/*
 * Holds the intelligence module's shared model state as one process-wide instance: the news list,
 * recommended list, category columns, comment list and the two news-detail objects. Screens and
 * request code read and replace these objects through the getter and setter pairs. For example,
 * the comment screen reads the comment list from here each time it redraws. The fields stay null
 * until born() runs, so born() must be called before any getter is relied on. The columns start
 * from a built-in JSON set rather than empty, so categories exist before any server or cached data
 * replaces them.
 */
package com.renrotix.app.mod.biz.intelligence.model;

import com.alibaba.fastjson.JSON;
import com.renrotix.app.mod.biz.intelligence.BizIntelligenceMain;
import com.quaromex.WzFramwork.base.api.ModelApi;

public class BizIntelligenceModelApi extends ModelApi {
    /**
     * The single shared instance, created lazily by getInstance and never reset in this class.
     */
    private static BizIntelligenceModelApi mBizIntelligenceModelApi = null;

    //资讯列表
    private JNewsListInfo newsListInfo;
    //资讯推荐列表
    private JRecommendInfo jRecommendInfo;
    //栏目列表
    private CategoryInfos columns;
    //资讯评论列表
    private CommentListInfo commentListInfo;
    //资讯详情属性
    private NewsDeatialArrtibuteInfo newsDeatialArrtibuteInfo;
    //资讯详情评论
    private NewsDeatialCommentInfo newsDeatialCommentInfo;

    protected BizIntelligenceModelApi(BizIntelligenceMain bizIntelligenceMain) {
        super(bizIntelligenceMain);
    }

    /**
     * Creates the instance under a class lock, so two threads cannot build two copies. Later calls
     * return that same instance and ignore their argument.
     */
    public static BizIntelligenceModelApi getInstance(BizIntelligenceMain bizIntelligenceMain) {
        synchronized (BizIntelligenceModelApi.class) {
            if (mBizIntelligenceModelApi == null) {
                mBizIntelligenceModelApi = new BizIntelligenceModelApi(bizIntelligenceMain);
            }
        }
        return mBizIntelligenceModelApi;
    }

    @Override
    public void born() {
        super.born();
        newsListInfo = new JNewsListInfo();
        jRecommendInfo = new JRecommendInfo();
        // Seeds the columns from a fixed JSON document with three category entries, each carrying
        // id, paramId, categoryName, flag, hUrl, state and oldName. fastjson parses it into
        // CategoryInfos, and setColumns can later replace it.
        columns = JSON.parseObject("{\n" +
                "    \"error_code\":0,\n" +
                "    \"category\":[\n" +
                "        {\n" +
                "            \"id\":0,\n" +
                "            \"paramId\":100234721,\n" +
                "            \"categoryName\":\"\u7cbe\u9009\",\n" +
                "            \"flag\":1,\n" +
                "            \"hUrl\":\"\",\n" +
                "            \"state\":2,\n" +
                "            \"oldName\":\"\u8981\u95fb,\u5934\u6761\u7cbe\u9009,\u5934\u6761,\u63a8\u8350,\u63a8\u83501,\u63a8\u8350,\u8981\u95fb\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\":7,\n" +
                "            \"paramId\":100000002,\n" +
                "            \"categoryName\":\"\u65e9\u76d8\u6307\u5bfc\",\n" +
                "            \"flag\":3,\n" +
                "            \"hUrl\":\"https://news.example/webview/v2/oneminute/list/?webview=ui\",\n" +
                "            \"state\":2,\n" +
                "            \"oldName\":\"\u4e00\u5206\u949f\u8bed\u97f3,\u4e00\u5206\u949f\u8bed\u97f3,\u738b\u8005\u8bed\u97f3,\u4e00\u5206\u949f\u8bed\u97f3\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\":20,\n" +
                "            \"paramId\":100000011,\n" +
                "            \"categoryName\":\"\u6da8\u8dcc\u505c\u63a2\u79d8\",\n" +
                "            \"flag\":3,\n" +
                "            \"hUrl\":\"https://news.example/market/updown/index\",\n" +
                "            \"state\":2,\n" +
                "            \"oldName\":\"\u6da8\u8dcc\u505c\u63a2\u79d8\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"WZST\":1610515029.628758\n" +
                "}", CategoryInfos.class);
        commentListInfo = new CommentListInfo();
        newsDeatialArrtibuteInfo = new NewsDeatialArrtibuteInfo();
        newsDeatialCommentInfo = new NewsDeatialCommentInfo();
    }

    public CategoryInfos getColumns() {
        return columns;
    }

    /**
     * Stores the given reference as is. Later changes the caller makes to that object show up
     * here, and passing null makes getColumns return null.
     */
    public void setColumns(CategoryInfos columns) {
        this.columns = columns;
    }

    public JNewsListInfo getNewsListInfo() {
        return newsListInfo;
    }

    public void setNewsListInfo(JNewsListInfo newsListInfo) {
        this.newsListInfo = newsListInfo;
    }

    public JRecommendInfo getjRecommendInfo() {
        return jRecommendInfo;
    }

    public void setjRecommendInfo(JRecommendInfo jRecommendInfo) {
        this.jRecommendInfo = jRecommendInfo;
    }

    public CommentListInfo getCommentListInfo() {
        return commentListInfo;
    }

    public void setCommentListInfo(CommentListInfo commentListInfo) {
        this.commentListInfo = commentListInfo;
    }

    public NewsDeatialArrtibuteInfo getNewsDeatialArrtibuteInfo() {
        return newsDeatialArrtibuteInfo;
    }

    public void setNewsDeatialArrtibuteInfo(NewsDeatialArrtibuteInfo newsDeatialArrtibuteInfo) {
        this.newsDeatialArrtibuteInfo = newsDeatialArrtibuteInfo;
    }

    public NewsDeatialCommentInfo getNewsDeatialCommentInfo() {
        return newsDeatialCommentInfo;
    }

    public void setNewsDeatialCommentInfo(NewsDeatialCommentInfo newsDeatialCommentInfo) {
        this.newsDeatialCommentInfo = newsDeatialCommentInfo;
    }
}
