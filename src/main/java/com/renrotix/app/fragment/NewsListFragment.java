/*
 * Shows a paged news list for one category, with pull-to-refresh, pull-up loading and, on page 1,
 * a header carousel of focus items. A refresh resets pageIndex, loadsize and newsList, and a
 * load-more advances pageIndex. Both then call getData, whose callback parses the response's
 * "focus" and "news" arrays into NewsInfo and appends the news rows. The callback also decides
 * whether loading more stays enabled. Item clicks are routed by lineType to a web view, an outside
 * viewer, the photo detail screen or the news detail screen. Page begin and end statistics records
 * are written to a buffer store as the fragment resumes and pauses.
 */
package com.renrotix.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chanven.commonpulltorefresh.PtrClassicFrameLayout;
import com.chanven.commonpulltorefresh.PtrDefaultHandler;
import com.chanven.commonpulltorefresh.PtrFrameLayout;
import com.chanven.commonpulltorefresh.header.MaterialHeader;
import com.chanven.commonpulltorefresh.recyclerview.RecyclerAdapterWithHF;
import com.renrotix.app.R;
import com.renrotix.app.activity.CommonWebViewActivty;
import com.renrotix.app.activity.NewsDetailActivity;
import com.renrotix.app.activity.PhotoDetailActivity;
import com.renrotix.app.adapter.BaseRecyclerAdapter;
import com.renrotix.app.adapter.NewsAdapter;
import com.renrotix.app.adapter.NewsHeaderViewPagerAdapter;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseFragment;
import com.renrotix.app.cacheutil.BufferStore;
import com.renrotix.app.entity.AdInfo;
import com.renrotix.app.entity.CategoryInfo;
import com.renrotix.app.entity.NewsInfo;
import com.renrotix.app.util.CommonUtils;
import com.renrotix.app.util.Statistics;
import com.renrotix.app.view.LunBoViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_news_list)
@SuppressLint("InflateParams") 
public class NewsListFragment extends BaseFragment {

	/**
	 * 1-based page number. It is reset to 1 on refresh, raised by one on load-more and lowered
	 * again when a load-more request fails.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * Running total of rows requested. It grows by pageSize after each successful response and is
	 * compared with newsList's size.
	 */
	private int loadsize;

	private CategoryInfo categoryInfo;

	@ViewInject(R.id.recycler_view_frame)
	private PtrClassicFrameLayout ptrClassicFrameLayout;
	@ViewInject(R.id.recycler_newsList)
	private RecyclerView recycler_newsList;
	private RecyclerView.LayoutManager mLayoutManager;

	private NewsAdapter adapter;
	private RecyclerAdapterWithHF mAdapter;

	private List<NewsInfo> focusNewsList = new ArrayList<NewsInfo>();
	private List<NewsInfo> newsList = new ArrayList<NewsInfo>();
	private List<ImageView> headerImages = new ArrayList<ImageView>();
	private NewsHeaderViewPagerAdapter headerAdapter;

	private TextView tv_title, tv_allCount, tv_pageIndex; // 焦点图标题及页码
	private ViewPager cycleViewPager;
	private View headView;

	public NewsListFragment() {
	}

	/**
	 * The category is also put in the arguments so that an instance made through the no-argument
	 * constructor can read it back in onCreateView.
	 */
	public NewsListFragment(CategoryInfo categoryInfo) {
		super();
		this.categoryInfo = categoryInfo;
		// 放进参数里，重建时拿回栏目
		Bundle args = new Bundle();
		args.putSerializable("categoryInfo", categoryInfo);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// categoryInfo is restored before the view exists, because getData reads it for the
		// request.
		if (getArguments() != null) {
			categoryInfo = (CategoryInfo) getArguments().getSerializable("categoryInfo");
		}
		View mView= super.onCreateView(inflater, container, savedInstanceState);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}

	private void initView() {
		mLayoutManager = new LinearLayoutManager(mActivity);
		recycler_newsList.setLayoutManager(mLayoutManager);
		MaterialHeader materialHeader = new MaterialHeader(mActivity);//添加刷新
		materialHeader.setColorSchemeColors(new int[] { Color.RED, Color.GREEN, Color.BLUE });
		ptrClassicFrameLayout.setHeaderView(materialHeader);
		ptrClassicFrameLayout.addPtrUIHandler(materialHeader);
		ptrClassicFrameLayout.setPinContent(true);
		adapter = new NewsAdapter(mActivity, newsList);
		// The news adapter is wrapped so a header can be added. All data-change notices go through
		// this wrapper.
		mAdapter = new RecyclerAdapterWithHF<NewsInfo>(adapter);
		recycler_newsList.setAdapter(mAdapter);

		// 监听Item事件
		adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position, Object model) {
				NewsInfo news = (NewsInfo) model;
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Routing by lineType: 4, 13 and 15 open a web page, 7, 14 and 16 open the URL
				// with ACTION_VIEW, 2 opens photo detail, and any other value opens news detail.
				if (news.getLineType().equals("4")
						|| news.getLineType().equals("13")
						|| news.getLineType().equals("15")) {
					AdInfo adinfo = new AdInfo();
					adinfo.setTitle(news.getTitle());
					adinfo.setUrl(news.getUrl());					
					String pics = news.getLineImg();
					if(!TextUtils.isEmpty(pics)){
						try {
							// lineImg holds images separated by ";", and only the first is used,
							// so "a.jpg;b.jpg" gives "a.jpg". For ";", split returns an empty
							// array, indexing it throws, and the catch leaves the image unset.
							adinfo.setImg(pics.split(";")[0]); //只取第一张图片
						} catch (Exception e) {
						}
					}
					bundle.putSerializable("ad", adinfo);
					intent.putExtras(bundle);
					intent.setClass(mActivity, CommonWebViewActivty.class);
				} else if (news.getLineType().equals("7")
						|| news.getLineType().equals("14")
						|| news.getLineType().equals("16")) {
					Uri uri = Uri.parse(news.getUrl());
					intent = new Intent(Intent.ACTION_VIEW, uri);
					mActivity.startActivity(intent);
					// The early return skips the shared launch and the slide transition below.
					return;
				} else if (news.getLineType().equals("2")) {
					bundle.putSerializable("category", categoryInfo);
					bundle.putSerializable("newsId", news.getId());
					bundle.putSerializable("fromtype", 2);
					bundle.putSerializable("linetype", news.getLineType());
					intent.putExtras(bundle);
					intent.setClass(mActivity, PhotoDetailActivity.class);
					
					// Before the album screen opens, a PageCollectBegin record is written under
					// the album controller name.
					String str = Statistics.json(WZAlbumViewController,"","PageCollectBegin");
					List<String> list = new ArrayList<String>();
					list.add(str);
					new BufferStore<String>(AppConstants.PATH_STATISTICS).write(list,0);
					
				} else { 
					bundle.putSerializable("category", categoryInfo);
					bundle.putSerializable("newsid", news.getId());
					bundle.putSerializable("linetype", news.getLineType());
					//类型5、10时使用lineImg作为列表图
					if(news.getLineType().equals("5")||news.getLineType().equals("10")){
						bundle.putSerializable("listimg", news.getLineImg());
					}else{						
						bundle.putSerializable("listimg", news.getImg());
					}
					intent.putExtras(bundle);
					intent.setClass(mActivity, NewsDetailActivity.class);
				}
				// A single launch with the slide transition serves the ad, photo and news
				// branches.
				startActivity(intent);
				mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}

			@Override
			public void onItemLongClick(View view, int position, Object model) {

			}
		});

		// 自动刷新
		ptrClassicFrameLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				// After 500 ms, a refresh starts if there is network. Otherwise only a warning is
				// shown and the list stays empty.
				if (!CommonUtils.isNetworkAvailable(mActivity)) {
					mActivity.showWarningToast(mActivity.getString(R.string.no_network));
				} else {
					ptrClassicFrameLayout.autoRefresh(true);
				}
			}
		}, 500);

		// 下拉刷新下拉，上拉刷新处理
		ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			/** 下拉刷新 */
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Paging is reset and the list is cleared before fetching, so page 1 replaces all
				// rows. The adapter is notified at once so it does not keep stale positions.
				pageIndex = 1;
				loadsize = 0;
				newsList.clear();
				mAdapter.notifyDataSetChanged();
				getData();
			}
		});
		ptrClassicFrameLayout.setLoadMoreHandler(new  PtrFrameLayout.LoadMoreHandler() {
			/** 上拉加载 */
			@Override
			public void loadMore() {
				// The page number is raised before the request. onError lowers it again if the
				// request fails.
				pageIndex = pageIndex + 1;
				getData();
			}
		});
		// Loading more stays off until a response returns a full page.
		ptrClassicFrameLayout.setLoadMoreEnable(false);
	}

	private void getData() {
		if (CommonUtils.isNetworkAvailable(mActivity)) { 
			// The request carries the category's param id, the page number and the page size.
			RequestParams params = new RequestParams(String.format("http://api-mcms.newsportal.example/Api_newsJson.cc?appId=1&pid=%s&pn=%d&pc=%d",
							categoryInfo.getParamId(), pageIndex, pageSize));
			x.http().get(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					try {
						JSONObject jsonObj = new JSONObject(result);
						//更新头部焦点图
						if (pageIndex == 1) {
							focusNewsList.clear();
							JSONArray arrayFocus = new JSONArray(jsonObj.getString("focus"));
							if(arrayFocus != null && arrayFocus.length() != 0) {
								for (int i = 0; i < arrayFocus.length(); i++) {
									NewsInfo entity = new NewsInfo();
									entity.setId(arrayFocus.getJSONObject(i).getString("id"));
									entity.setTitle(arrayFocus.getJSONObject(i).getString("title"));
									entity.setImg(arrayFocus.getJSONObject(i).getString("img"));
									entity.setUrl(arrayFocus.getJSONObject(i).getString("url"));
									focusNewsList.add(entity);
								}
								if (focusNewsList.size() > 0) {
									initBannerFocus();
								}
							}
						}						
						List<NewsInfo> pageNewsList = new ArrayList<NewsInfo>();
						JSONArray arrayNews = new JSONArray(jsonObj.getString("news"));
						if(arrayNews != null && arrayNews.length() != 0) {
							for (int i = 0; i < arrayNews.length(); i++) {
								NewsInfo entity = new NewsInfo();
								entity.setId(arrayNews.getJSONObject(i).getString("id"));
								entity.setTitle(arrayNews.getJSONObject(i).getString("title"));
								entity.setImg(arrayNews.getJSONObject(i).getString("img"));
								entity.setLineImg(arrayNews.getJSONObject(i).getString("lineImg"));
								entity.setUrl(arrayNews.getJSONObject(i).getString("url"));
								entity.setMedia(arrayNews.getJSONObject(i).getString("media"));
								entity.setLineType(arrayNews.getJSONObject(i).getString("lineType"));
								entity.setTime(arrayNews.getJSONObject(i).getString("time"));
								pageNewsList.add(entity);
							}
						}
						//返回的条数不够一页时，需要把上拉加载禁用
						ptrClassicFrameLayout.setLoadMoreEnable(pageNewsList.size()>=pageSize);
						newsList.addAll(pageNewsList);
						mAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Both spinners are stopped even when parsing failed.
					ptrClassicFrameLayout.refreshComplete();
					ptrClassicFrameLayout.loadMoreComplete(true);
					// Example: after two successes, loadsize is 40. If newsList holds 35 rows,
					// then 40 > 35 and loading is closed with false. loadsize grows even when
					// parsing failed.
					loadsize = loadsize + pageSize;
					if(loadsize > newsList.size()){ //判断当前条数小于总条数时，不能再加载了，能禁用上拉加载
						ptrClassicFrameLayout.refreshComplete();
						ptrClassicFrameLayout.loadMoreComplete(false);
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.d("", String.valueOf(ex.getMessage()));
					// 刷新和加载都停下，失败的页下次再取
					ptrClassicFrameLayout.refreshComplete();
					ptrClassicFrameLayout.loadMoreComplete(true);
					// The failed page is rolled back so the next load-more asks for it again. Page
					// 1 is never lowered.
					if (pageIndex > 1) {
						pageIndex--;
					}
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
					Log.d("", String.valueOf(cex.getMessage()));
				}

				@Override
				public void onFinished() {
				}
			});
		} else {
			ptrClassicFrameLayout.refreshComplete();
			mActivity.showWarningToast(mActivity.getString(R.string.no_network));
		}
	}

	private void initBannerFocus() {
		// Only page 1 with at least one focus item builds a header.
		if (pageIndex != 1 || focusNewsList.size() <= 0) {
			return; // 只有第一页才显示焦点图
		}
		headerImages.clear();
		// The previous header is removed so that repeated refreshes leave a single carousel.
		if(headView != null) {
			mAdapter.removeHeader(headView);
		}
		headView=LayoutInflater.from(mActivity).inflate(R.layout.news_list_header_view, null);
		tv_title = (TextView)headView.findViewById(R.id.tv_title);
		tv_allCount = (TextView)headView.findViewById(R.id.tv_allCount);
		tv_pageIndex = (TextView)headView.findViewById(R.id.tv_pageIndex);
		cycleViewPager =(LunBoViewPager)headView.findViewById(R.id.viewPager_banner);
		// The counter reads "current/total". With 3 focus items it starts as the first title and
		// "/3".
		tv_allCount.setText("/" + focusNewsList.size());
		tv_title.setText(focusNewsList.get(0).getTitle());
	
		for (int i = 0; i < focusNewsList.size(); i++) {
			NewsInfo item = focusNewsList.get(i);
			ImageView imageView = new ImageView(mActivity);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Each focus item gets a centre-cropped ImageView, and its picture is loaded through
			// the shared image loader with the application's image options.
			ImageLoader.getInstance().displayImage(item.getImg(), imageView,mApplication.imagesOptions, null);
			headerImages.add(imageView);
		}
		headerAdapter = new NewsHeaderViewPagerAdapter(this, headerImages);
		cycleViewPager.setAdapter(headerAdapter);
		// The header is attached only after its pager has an adapter.
		mAdapter.addHeader(headView);
		cycleViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// The carousel page drives the title and a 1-based counter, so position 0 shows
				// "1".
				tv_title.setText(focusNewsList.get(position).getTitle());
				tv_pageIndex.setText(position + 1 + "");
			}
		});
	}

	/** 点击焦点图 跳转到新闻详情 */
	public void clickBannerFocus(int index) {
		// index must lie within focusNewsList. Both the id and the whole NewsInfo are passed to
		// the detail screen.
		NewsInfo focusNews = focusNewsList.get(index);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("newsid", focusNews.getId());
		bundle.putSerializable("newsinfo", focusNews);
		intent.putExtras(bundle);
		intent.setClass(mActivity, NewsDetailActivity.class);
		startActivity(intent);
		mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
	

	/************************************** 统计代码 **********************************************************************/
	private static final String WZNewsVC ="WZNewsVC"; //控制器
	/**
	 * Controller name recorded when the photo detail screen is opened from a type 2 item.
	 */
	private static final String WZAlbumViewController ="WZAlbumViewController";
	
	
	@Override
	public void onResume() {
		super.onResume();
		// The begin record here and the end record in onPause form a pair for each visible period.
		String str = Statistics.json(WZNewsVC,"","PageCollectBegin");
		List<String> list = new ArrayList<String>();
		list.add(str);
		new BufferStore<String>(AppConstants.PATH_STATISTICS).write(list,2 * 1024 * 1024);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		String str = Statistics.json(WZNewsVC,"","PageCollectEnd");
		List<String> list = new ArrayList<String>();
		list.add(str);
		new BufferStore<String>(AppConstants.PATH_STATISTICS).write(list,2 * 1024 * 1024);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// A fresh LinearLayoutManager replaces the old one on the RecyclerView while the fragment
		// is being destroyed.
		mLayoutManager = new LinearLayoutManager(mActivity);
		recycler_newsList.setLayoutManager(mLayoutManager);
	}
}
