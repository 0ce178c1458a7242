/*
 * Builds the intelligence module's network requests and keeps a small cache of category data. Each
 * request method packs its arguments into a string parameter map, sends a GET to an endpoint
 * constant through the shared NetWorkUtils instance, and returns at once. The response goes to the
 * caller's callback. Several methods share one endpoint with different fixed parameters, such as
 * the caller-paged comment list and the six-item comment preview. The category cache stores and
 * loads CategoryInfos under one fixed key in the framework's key-value store.
 */
package com.renrotix.app.mod.biz.intelligence.serv;

import android.app.Activity;
import android.content.Context;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.mod.biz.intelligence.BizIntelligenceMain;
import com.renrotix.app.mod.biz.intelligence.model.CategoryInfos;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.quaromex.WzFramwork.base.api.ServApi;
import com.quaromex.WzFramwork.mod.io.kvdb.IoKvdbMain;

import java.util.HashMap;
import java.util.Map;

public class BizIntelligenceServApi extends ServApi
{
	/**
	 * The single shared instance, built lazily by getInstance.
	 */
	private static BizIntelligenceServApi mBizIntelligenceServApi = null;

	protected BizIntelligenceServApi(BizIntelligenceMain bizIntelligenceMain)
	{
		super(bizIntelligenceMain);
	}

	public static BizIntelligenceServApi getInstance(BizIntelligenceMain bizIntelligenceMain)
	{
		// The class lock ensures only one instance is created. The argument only matters on the
		// first call.
		synchronized (BizIntelligenceServApi.class)
		{
			if (mBizIntelligenceServApi == null)
			{
				mBizIntelligenceServApi = new BizIntelligenceServApi(bizIntelligenceMain);
			}
		}
		return mBizIntelligenceServApi;
	}

	@Override
	public void born()
	{
		super.born();
	}

	/**
	 * 获取资讯列表
	 */
	public void reqNewsList(Activity activity, int pid, int pn, int pc, final INetWorkCallback netCallback) {
		// The page arguments are sent as decimal strings exactly as given. No range check is made
		// here.
		Map<String, String> params = new HashMap<String, String>();
		params.put("pid", String.valueOf(pid));
		params.put("pn", String.valueOf(pn));
		params.put("pc", String.valueOf(pc));

		NetWorkUtils.getInstance().get(activity, AppConstants.NEWS_GET_LIST, params, netCallback);
	}

	/**
	 * 获取推荐资讯列表
	 */
	public void reqRecommendList(Activity activity, String afterRid, int pageNum, final INetWorkCallback netCallback) {
		Map<String, String> params = new HashMap<String, String>();
		// The start is always sent as "0", so paging for this list rests only on afterRid and
		// pageNum.
		params.put("start", "0");
		params.put("pageNum", String.valueOf(pageNum));
		params.put("afterRid", afterRid);

		NetWorkUtils.getInstance().get(activity, AppConstants.NEWS_RECOMMEND_GET_LIST, params, netCallback);
	}

	/**
	 * 获取资讯详情
	 */
	public void reqNewsData(Context activity, String newsId, final INetWorkCallback netCallback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("newsId", newsId);

		NetWorkUtils.getInstance().get(activity, AppConstants.NEWS_GET, params, netCallback);
	}

	/**
	 * 读取评论数据
	 */
	public void reqListData(Context activity, String objType, String objId, String start, String pageNum, final INetWorkCallback netCallback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("objType", objType);
		params.put("objId", objId);
		params.put("start", start);
		params.put("pageNum", pageNum);
		// totalFlag is fixed at "1", the same value the news comment preview sends.
		params.put("totalFlag", "1");

		NetWorkUtils.getInstance().get(activity, AppConstants.COMMENT_GET_LIST, params, netCallback);
	}

	/**
	 * 收藏资讯
	 */
	public void addCollenction(Context activity, String newsId, final INetWorkCallback netCallback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("newsId", newsId);

		NetWorkUtils.getInstance().get(activity, AppConstants.NEWS_ADD_COLLECTION, params, netCallback);
	}

	/**
	 * 取消收藏资讯
	 */
	public void delCollection(Context activity, String newsId, final INetWorkCallback netCallback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("newsId", newsId);

		NetWorkUtils.getInstance().get(activity, AppConstants.NEWS_DELATE_COLLECTION, params, netCallback);
	}

	/**
	 * 获取栏目列表数据
	 */
	public void reqCategoryListData(Context activity, final INetWorkCallback netCallback) {
		// No parameter map is sent, so the endpoint constant alone selects the data.
		NetWorkUtils.getInstance().get(activity, AppConstants.CATEGORY_URL, netCallback);
	}

	/**
	 * 获取分享URL
	 */
	public void initShareData(Context activity, String rid, String url, String title, final INetWorkCallback netCallback) {
		Map<String, String> params = new HashMap<String, String>();
		// rf and rc are fixed to "news", so only rid, url and title vary per call. HashMap accepts
		// a null argument as a null value.
		params.put("rf", "news");
		params.put("rc", "news");
		params.put("rid", rid);
		params.put("url", url);
		params.put("title", title);

		NetWorkUtils.getInstance().get(activity, AppConstants.SHARE_MAKE_URL, params, netCallback);
	}

	/**
	 * 获取资讯内容数据
	 */
	public void getNewsData(Context activity, String newsId, final INetWorkCallback netCallback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("newsId", newsId);

		NetWorkUtils.getInstance().get(activity, AppConstants.NEWS_GET, params, netCallback);
	}

	/**
	 * 检测是否已经收藏
	 */
	public void isCollected(Context activity, String newsId, final INetWorkCallback netCallback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("newsId", newsId);

		NetWorkUtils.getInstance().get(activity, AppConstants.NEWS_CHECK_COLLECTION, params, netCallback);
	}

	/**
	 * 获取资讯评论数据
	 */
	public void getNewsCommentData(Context activity, String newsId, final INetWorkCallback netCallback) {
		Map<String, String> params = new HashMap<String, String>();
		// Uses the same endpoint as reqListData, but with objType "3", start "0" and pageNum "6"
		// fixed, where reqListData lets the caller choose all three.
		params.put("objType", "3");         // 3:代表资讯类型
		params.put("objId", newsId);
		params.put("start", "0");
		params.put("pageNum", "6");
		params.put("totalFlag", "1");

		NetWorkUtils.getInstance().get(activity, AppConstants.COMMENT_GET_LIST, params, netCallback);
	}

	/**
	 * Writes under the key CATEGORYINFOS, the same key getCategoryFromDb reads, so the two
	 * literals must change together. Any exception is only printed, so the caller cannot tell that
	 * a write failed.
	 */
	public void setCategoryToDb(CategoryInfos categoryInfos) {
		try {
			IoKvdbMain.getInstance().put("CATEGORYINFOS", categoryInfos);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public CategoryInfos getCategoryFromDb() {
		try {
			// If the read throws, the stack trace is printed and a new empty CategoryInfos is
			// returned instead of the exception.
			return IoKvdbMain.getInstance().getObject("CATEGORYINFOS", CategoryInfos.class);
		} catch (Exception e) {
			e.printStackTrace();
			return new CategoryInfos();
		}
	}
}
