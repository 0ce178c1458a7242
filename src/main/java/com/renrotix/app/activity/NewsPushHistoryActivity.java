/*
 * Shows the history of pushed news, fetched page by page from the server, and opens a tapped item
 * in the news detail screen. Shortly after creation the pull-to-refresh layout refreshes itself,
 * which resets pageIndex to 1, clears newsPushList and calls getData. getData sends an HTTP GET
 * through xUtils, turns the news array in the JSON reply into NewsPushInfo rows, appends them to
 * the list shared with the adapter and ends the refresh; a missing network or a request error also
 * ends it. onResume does not reload, so data loads only at start and on pull-down.
 */
package com.renrotix.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.chanven.commonpulltorefresh.PtrClassicFrameLayout;
import com.chanven.commonpulltorefresh.PtrDefaultHandler;
import com.chanven.commonpulltorefresh.PtrFrameLayout;
import com.chanven.commonpulltorefresh.header.MaterialHeader;
import com.chanven.commonpulltorefresh.recyclerview.RecyclerAdapterWithHF;
import com.renrotix.app.R;
import com.renrotix.app.adapter.BaseRecyclerAdapter;
import com.renrotix.app.adapter.NewsPushAdapter;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.entity.NewsPushInfo;
import com.renrotix.app.mod.biz.intelligence.view.NewsDetailActivity;
import com.renrotix.app.util.CommonUtils;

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

@ContentView(R.layout.activity_news_push_history)
public class NewsPushHistoryActivity extends BaseActivity {
	
	/*************** 页头 ***************/
    @ViewInject(R.id.imgBtn_back)
    private ImageButton imgBtn_back;
	
    @ViewInject(R.id.ll_nodatabox)
    private LinearLayout ll_nodatabox;

	/*************** recycler属性 START ***************/
	@ViewInject(R.id.recycler_view_frame)
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    @ViewInject(R.id.recycler_commentList)
    private RecyclerView recycler_commentList;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerAdapterWithHF mAdapter;
	private NewsPushAdapter adapter;
	/**
	 * Shared with NewsPushAdapter; rows are appended here and shown by notifying mAdapter, the
	 * wrapper set on the RecyclerView.
	 */
	private List<NewsPushInfo> newsPushList = new ArrayList<>();
	/**
	 * Page number sent as pn; reset to 1 on every refresh.
	 */
	private int pageIndex = 1;
    /**
     * Page size sent as pc, 20 rows per request.
     */
    private int pageSize = 20;
	/*************** recycler属性 END ***************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initEvent();
	}

	@Override
	protected void onResume() {
		// Nothing is reloaded here; data loads through the automatic refresh set up in initEvent
		// and on each pull-down.
		super.onResume();
	}

	private void initView() {
		/*************** recycler初始化 START ***************/
		mLayoutManager = new LinearLayoutManager(this);
		recycler_commentList.setLayoutManager(mLayoutManager);
		MaterialHeader materialHeader = new MaterialHeader(this);
        materialHeader.setColorSchemeColors(new int[]{Color.RED, Color.GREEN, Color.BLUE});
        ptrClassicFrameLayout.setHeaderView(materialHeader);
        ptrClassicFrameLayout.addPtrUIHandler(materialHeader);
        ptrClassicFrameLayout.setPinContent(true);
        adapter = new NewsPushAdapter(this, newsPushList);
        mAdapter = new RecyclerAdapterWithHF(adapter);
		recycler_commentList.setAdapter(mAdapter);
		adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object model) {
            	NewsPushInfo pushInfo = (NewsPushInfo) model;
            	Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("newsId", pushInfo.getNewsId());
				// linetype is always the string "1" here, unlike the favorites list, which passes
				// each item's own type; the item's picture fills listimg.
				bundle.putSerializable("linetype", "1");
				bundle.putSerializable("listimg", pushInfo.getPicture());
				intent.putExtras(bundle);
				intent.setClass(NewsPushHistoryActivity.this,NewsDetailActivity.class);
				startActivity(intent);
                NewsPushHistoryActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
			@Override
			public void onItemLongClick(View view, int position, Object model) {
			}
        });
        /*************** recycler初始化 END ***************/
	}

	private void initEvent() {
		imgBtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsPushHistoryActivity.this.finish();
                NewsPushHistoryActivity.this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });
		
		/************* recycler自动刷新 *************/
		ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 500);
		/************* recycler下拉刷新 *************/
		ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            	// Each refresh restarts at page 1 and empties the list so the new reply replaces
            	// the old rows instead of being appended to them.
            	pageIndex = 1;
            	newsPushList.clear();
				getData();
            }
        });
		/************* recycler上拉加载 *************/
        ptrClassicFrameLayout.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
               pageIndex ++;
               getData();
            }
        });
        ptrClassicFrameLayout.setLoadMoreEnable(false); //只有下拉刷新，不用上拉加载
	}
	
	private void getData() {
		// Without a network a warning toast is shown and the refresh is ended.
		if(CommonUtils.isNetworkAvailable(this)) {
			// The query string carries the page values: pageIndex 1 and pageSize 20 give
			// ?pn=1&pc=20, followed by the fixed version and sign parameters.
			RequestParams params = new RequestParams(String.format(AppConstants.NEWS_TIPS_LIST + "?pn=%d&pc=%d&_version=i.1.0.0&_sign=YOUR_SIGN", pageIndex, pageSize));
			x.http().get(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					try {
						JSONObject jsonObj = new JSONObject(result);
						List<NewsPushInfo> pageNewsList = new ArrayList<>();
						// The news field is read as a string and parsed into an array; a missing
						// field or any item lacking id, title, pic or time throws JSONException,
						// which skips the rest of this block, so no rows from this reply are
						// added.
						JSONArray arrayNews = new JSONArray(jsonObj.getString("news"));
						if(arrayNews != null && arrayNews.length() != 0) {
							for(int i = 0;i < arrayNews.length();i ++) {
								NewsPushInfo entity = new NewsPushInfo();
								entity.setNewsId(arrayNews.getJSONObject(i).getString("id"));
								entity.setTitle(arrayNews.getJSONObject(i).getString("title"));
								entity.setPicture(arrayNews.getJSONObject(i).getString("pic"));
								entity.setPushTime(arrayNews.getJSONObject(i).getString("time"));
								pageNewsList.add(entity);
							}
						}
						// Only page 1 decides between the list and the empty box: an empty first
						// page shows the box, a non-empty one shows the list.
						if(pageIndex == 1) {
							if(pageNewsList == null || pageNewsList.size() == 0) {
								ll_nodatabox.setVisibility(View.VISIBLE);
								ptrClassicFrameLayout.setVisibility(View.GONE);
							} else {
								ll_nodatabox.setVisibility(View.GONE);
								ptrClassicFrameLayout.setVisibility(View.VISIBLE);
							}
						}
						ptrClassicFrameLayout.setLoadMoreEnable(pageNewsList.size() >= pageSize);
						newsPushList.addAll(pageNewsList);
						mAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// refreshComplete runs after the try block, so the indicator stops even when
					// parsing fails.
					ptrClassicFrameLayout.refreshComplete();
					ptrClassicFrameLayout.setLoadMoreEnable(false);
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					// Errors end the refresh and are logged with an empty tag; cancellations are only logged.
					ptrClassicFrameLayout.refreshComplete();
					mAdapter.notifyDataSetChanged();
					Log.d("", String.valueOf(ex.getMessage()));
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
			// mAdapter is notified so the list is redrawn with whatever it holds, which is empty
			// when a refresh has just cleared it.
			showWarningToast(getString(R.string.no_network));
			ptrClassicFrameLayout.refreshComplete();
			mAdapter.notifyDataSetChanged();
		}
	}

}
