/*
 * Shows a pull-to-refresh, paged list of photo albums fetched over HTTP, and opens a detail screen
 * when an item is tapped. initView wires the list, header and handlers, then starts an automatic
 * refresh. Both the refresh and load-more handlers share pageIndex with getData. Page 1 replaces
 * photoList and later pages are appended to it; PhotoAdapter renders that same list, so only a
 * notify call is needed. Failures go through completeFailedRequest, which stops both indicators
 * and undoes a load-more page step.
 */
package com.renrotix.app.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chanven.commonpulltorefresh.PtrClassicFrameLayout;
import com.chanven.commonpulltorefresh.PtrDefaultHandler;
import com.chanven.commonpulltorefresh.PtrFrameLayout;
import com.chanven.commonpulltorefresh.header.MaterialHeader;
import com.chanven.commonpulltorefresh.recyclerview.RecyclerAdapterWithHF;
import com.renrotix.app.R;
import com.renrotix.app.activity.PhotoDetailActivity;
import com.renrotix.app.adapter.BaseRecyclerAdapter;
import com.renrotix.app.adapter.PhotoAdapter;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseFragment;
import com.renrotix.app.cacheutil.BufferStore;
import com.renrotix.app.mod.biz.intelligence.model.CategoryInfo;
import com.renrotix.app.entity.PhotoInfo;
import com.renrotix.app.util.CommonUtils;
import com.renrotix.app.util.Statistics;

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

@ContentView(R.layout.fragment_photo_list)
public class PhotoListFragment extends BaseFragment {
	private static final String WZAlbumViewController = "WZAlbumViewController";
	@ViewInject(R.id.recycler_view_frame)
	private PtrClassicFrameLayout ptrClassicFrameLayout;
	@ViewInject(R.id.recycler_newsList)
	private RecyclerView recycler_newsList;
	private RecyclerAdapterWithHF mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	// 数据
	private int pageIndex = 1;
	/**
	 * Sent as the pc page-size parameter, and also the full-page threshold that decides whether
	 * load-more stays enabled.
	 */
	private int pageSize = 20;
	private CategoryInfo categoryInfo;
	/**
	 * Backing list handed to PhotoAdapter; it is changed in place and never reassigned, so the
	 * adapter always renders its current contents.
	 */
	private List<PhotoInfo> photoList = new ArrayList<PhotoInfo>();

	private PhotoAdapter adapter;

	public PhotoListFragment() {
		super();
	}

	public PhotoListFragment(CategoryInfo categoryInfo) {
		super();
		this.categoryInfo = categoryInfo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}

	private void initView() {

		// 设置布局管理器
		mLayoutManager = new LinearLayoutManager(mActivity);
		recycler_newsList.setLayoutManager(mLayoutManager);
		// 设置刷新头部
		MaterialHeader materialHeader = new MaterialHeader(mActivity);
		materialHeader.setColorSchemeColors(new int[] { Color.RED, Color.GREEN,
				Color.BLUE });
		ptrClassicFrameLayout.setHeaderView(materialHeader);
		ptrClassicFrameLayout.addPtrUIHandler(materialHeader);
		ptrClassicFrameLayout.setPinContent(true);
		adapter = new PhotoAdapter(mActivity, photoList);
		// The RecyclerView holds this header/footer wrapper, so data changes are announced through
		// mAdapter rather than the inner adapter.
		mAdapter = new RecyclerAdapterWithHF(adapter);
		recycler_newsList.setAdapter(mAdapter);
		adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			public void onItemClick(View view, int position, Object model) {
				// The model is the tapped PhotoInfo; its id goes in as newsId and the whole object
				// is serialized under photo for the detail screen.
				final PhotoInfo photo = (PhotoInfo) model;
				Intent intent = new Intent(mActivity, PhotoDetailActivity.class);
				intent.putExtra("fromtype", 0);
				intent.putExtra("newsId", photo.getId());
				Bundle bundle = new Bundle();
				bundle.putSerializable("photo", photo);
				intent.putExtras(bundle);
				// 添加图集统计
				String pageBegin = Statistics.json(WZAlbumViewController, "",
						"PageCollectBegin");
				List<String> list = new ArrayList<String>();
				list.add(pageBegin);
				BufferStore<String> stor = new BufferStore<String>(
						AppConstants.PATH_STATISTICS);
				// A one-entry statistics record is written to the buffer file before the detail
				// screen is started.
				stor.write(list, 0);
				startActivity(intent);
				mActivity.overridePendingTransition(R.anim.right_in,
						R.anim.left_out);
			}

			public void onItemLongClick(View view, int position, Object model) {
			}
		});

		// 自动刷新
		ptrClassicFrameLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Fires 500 ms after setup; autoRefresh drives onRefreshBegin below, which
				// performs the first fetch of page 1.
				ptrClassicFrameLayout.autoRefresh(true);
			}
		}, 500);

		// 刷新事件
		ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A refresh always restarts at page 1, so onSuccess clears the list before adding
				// the new page.
				pageIndex = 1;
				getData();
			}
		});
		// 加载事件
		ptrClassicFrameLayout
				.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
					@Override
					public void loadMore() {
						// pageIndex advances before the request, and completeFailedRequest steps
						// it back if the request fails. Load-more starts disabled and is turned on
						// only by onSuccess once a full page arrives.
						pageIndex++;
						getData();
					}
				});
		// 设置不可加载
		ptrClassicFrameLayout.setLoadMoreEnable(false);
	}

	/**
	 * 获取图集列表数据
	 */
	private void getData() { 
		// When offline the request is skipped, but completeFailedRequest still runs so the spinner
		// stops and a load-more step is undone.
		if (CommonUtils.isNetworkAvailable(mActivity)) {
			String url = "http://api.photos.example/Api_picList.cc?appId=1"
					+ "&pn=%d&pc=%d";
			// pn and pc carry pageIndex and pageSize; for example, the second load-more asks for
			// pn=3, pc=20.
			RequestParams params = new RequestParams(String.format(url,
					pageIndex, pageSize));
			x.http().get(params, new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					try {
						JSONObject jsonObj = new JSONObject(result);
						// news is read with getString and parsed again, which accepts it either as
						// an embedded array or as a string holding the array's JSON.
						JSONArray arrayPhoto = new JSONArray(
								jsonObj.getString("news"));
						List<PhotoInfo> pagePhotoList = new ArrayList<PhotoInfo>();
						if (arrayPhoto != null && arrayPhoto.length() != 0) {
							for (int i = 0; i < arrayPhoto.length(); i++) {
								PhotoInfo entity = new PhotoInfo();
								// Every field is read with getString, so one item missing any of
								// these keys throws JSONException and the whole page is dropped
								// without touching photoList.
								entity.setId(arrayPhoto.getJSONObject(i)
										.getString("id"));
								entity.setTitle(arrayPhoto.getJSONObject(i)
										.getString("title"));
								entity.setUrl(arrayPhoto.getJSONObject(i)
										.getString("url"));
								entity.setPics(arrayPhoto.getJSONObject(i)
										.getString("pics"));
								entity.setAbstracts(arrayPhoto.getJSONObject(i)
										.getString("pics_abstract"));
								entity.setOutPics(arrayPhoto.getJSONObject(i)
										.getString("outPic"));
								entity.setOutPicFlag(arrayPhoto
										.getJSONObject(i)
										.getString("outPicFlag"));
								entity.setTime(arrayPhoto.getJSONObject(i)
										.getString("time"));
								pagePhotoList.add(entity);
							}
						}
						// Clearing happens only after the page has parsed, so a refresh whose
						// response fails to parse keeps the old list on screen.
						if (pageIndex == 1) {
							photoList.clear();
						}
						// A short page ends paging: 20 items keeps load-more on, while 13 items
						// turns it off.
						ptrClassicFrameLayout
								.setLoadMoreEnable(pagePhotoList.size() >= pageSize);
						photoList.addAll(pagePhotoList);
						mAdapter.notifyDataSetChanged();

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Both indicators are stopped whichever action started the request, including
					// after a JSON error.
					ptrClassicFrameLayout.refreshComplete();
					ptrClassicFrameLayout.loadMoreComplete(true);
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.d("", String.valueOf(ex.getMessage()));
					completeFailedRequest();
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
					Log.d("", String.valueOf(cex.getMessage()));
					completeFailedRequest();
				}

				@Override
				public void onFinished() {
				}
			});
		} else {
			completeFailedRequest();
		}
	}

	/**
	 * Stops the refresh header and load-more footer, and steps back a page advanced by load-more.
	 */
	private void completeFailedRequest() {
		// A refresh failure leaves pageIndex at 1. A failed load-more from 3 to 4 returns it to 3,
		// so the next attempt asks for the same page.
		if (pageIndex > 1) {
			pageIndex--;
		}
		ptrClassicFrameLayout.refreshComplete();
		ptrClassicFrameLayout.loadMoreComplete(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mLayoutManager = new LinearLayoutManager(mActivity);
		recycler_newsList.setLayoutManager(mLayoutManager);
	}
}
