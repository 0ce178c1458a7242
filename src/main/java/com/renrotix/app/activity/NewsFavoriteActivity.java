/*
 * Lists the news items saved as favorites in the local database and opens a chosen one in the news
 * detail screen. getData queries one page of rows on a worker thread and posts it as message 1 to
 * getServerDataHandler, which appends it to favoriteList on the main thread, ends the
 * pull-to-refresh and toggles between the list and the empty box. favoriteList is shared with the
 * adapter, so each onResume and each pull-down starts by resetting pageIndex to 1 and clearing it.
 * A tap also writes a statistics record before the detail screen starts.
 */
package com.renrotix.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import com.renrotix.app.adapter.NewsFavoriteAdapter;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.cacheutil.BufferStore;
import com.renrotix.app.entity.NewsFavoriteInfo;
import com.renrotix.app.mod.biz.intelligence.view.NewsDetailActivity;
import com.renrotix.app.util.Statistics;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_news_favorite)
@SuppressLint("SetJavaScriptEnabled")
public class NewsFavoriteActivity extends BaseActivity {
	
	/*************** 页头 ***************/
    @ViewInject(R.id.imgBtn_back)
    private ImageButton imgBtn_back;
	
	/*************** 统计的属性 START ***************/
	private static final String WZNewsDetailVC = "WZNewsDetailVC";
	/*************** 统计的属性 END ***************/
    @ViewInject(R.id.ll_nodatabox)
    private LinearLayout ll_nodatabox;

	/*************** recycler属性 START ***************/
	@ViewInject(R.id.recycler_view_frame)
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    @ViewInject(R.id.recycler_commentList)
    private RecyclerView recycler_commentList;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * The wrapper actually set on the RecyclerView; data changes are notified through it rather
     * than through the inner adapter.
     */
    private RecyclerAdapterWithHF mAdapter;
	private NewsFavoriteAdapter adapter;
	/**
	 * The same list instance is handed to NewsFavoriteAdapter, so rows change only through this
	 * list and are then shown by notifying mAdapter.
	 */
	private List<NewsFavoriteInfo> favoriteList = new ArrayList<>();
	/**
	 * Page number starting at 1, passed with pageSize to the database query; only loadMore raises
	 * it, and loading more is switched off in initEvent.
	 */
	private int pageIndex = 1;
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
		super.onResume();
		// Resetting to page 1 and clearing the list before loading makes each return to this
		// screen reflect the database as it is now, rather than appending a second copy of the
		// rows.
		pageIndex = 1;
		favoriteList.clear();
		getData();
	}

	private void initEvent() {
		imgBtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsFavoriteActivity.this.finish();
                // left_in/right_out is set right after finish so it replaces the default exit
                // animation.
                NewsFavoriteActivity.this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });
		
		/************* recycler下拉刷新 *************/
		ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            	// A pull-down reloads from page 1 into an empty list, the same reset as onResume.
            	pageIndex = 1;
				favoriteList.clear();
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
	
	private void initView() {
		/*************** recycler初始化 START ***************/
		mLayoutManager = new LinearLayoutManager(this);
		recycler_commentList.setLayoutManager(mLayoutManager);
		MaterialHeader materialHeader = new MaterialHeader(this);
        materialHeader.setColorSchemeColors(new int[]{Color.RED, Color.GREEN, Color.BLUE});
        ptrClassicFrameLayout.setHeaderView(materialHeader);
        ptrClassicFrameLayout.addPtrUIHandler(materialHeader);
        ptrClassicFrameLayout.setPinContent(true);
        adapter = new NewsFavoriteAdapter(this, favoriteList);
        mAdapter = new RecyclerAdapterWithHF(adapter);
		recycler_commentList.setAdapter(mAdapter);
		adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object model) {
            	// The clicked model is a NewsFavoriteInfo from favoriteList; its id, line type and
            	// image go into the extras under the keys newsId, linetype and listimg.
            	NewsFavoriteInfo favoriteInfo = (NewsFavoriteInfo) model;
            	Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("newsId", favoriteInfo.getNewsId());
				bundle.putSerializable("linetype", favoriteInfo.getLineType());
				bundle.putSerializable("listimg", favoriteInfo.getLineImg());
				intent.putExtras(bundle);
				intent.setClass(NewsFavoriteActivity.this,NewsDetailActivity.class);
				// --------- 统计参数 start --------------
				String viewName = WZNewsDetailVC;//页面名称
				String data = "newsId";
				String pageStatus = "PageCollectBegin";//界面动作
				// One JSON record built from the page name, the text newsId and the
				// PageCollectBegin action is wrapped in a one-item list and written through a
				// BufferStore at AppConstants.PATH_STATISTICS before the detail screen starts.
				String json = Statistics.json(viewName, data, pageStatus);
				List<String> sortList =  new ArrayList<String>();
				sortList.add(json);
				BufferStore<List<String>> sortStore = new BufferStore<List<String>>(AppConstants.PATH_STATISTICS);
				sortStore.write(sortList, 2097152); // 2MB
				// --------- 统计参数 end --------------
				startActivity(intent);
                NewsFavoriteActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
			@Override
			public void onItemLongClick(View view, int position, Object model) {
			}
        });
        /*************** recycler初始化 END ***************/
	}
	
	private void getData() {
		//查询本地数据库
		new Thread(new Runnable() {
			@Override
			public void run() {
				// WhereBuilder.b("1", "=", "1") is a condition true for every row, so nothing is
				// filtered and only pageIndex and pageSize narrow the result; the query runs off
				// the main thread so database access does not block the UI.
				List<NewsFavoriteInfo> pageFavoriteList = mDbManager.findAll(NewsFavoriteInfo.class, WhereBuilder.b("1", "=", "1"), pageIndex, pageSize, true, "id");
				// Message 1 is always sent, even for an empty page, so the refresh indicator is
				// always completed on the main thread, where the page's rows are shown.
				getServerDataHandler.obtainMessage(1, pageFavoriteList).sendToTarget();
			}
		}).start();
	}
	
	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * messages are handled on the main thread, where views may be touched.
	 */
	private Handler getServerDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<NewsFavoriteInfo> pageFavoriteList = (List<NewsFavoriteInfo>) msg.obj;
				// A null or empty page adds nothing; a non-empty one hides the empty box, shows
				// the list and appends its rows.
				if(pageFavoriteList != null && pageFavoriteList.size() > 0) {
					ll_nodatabox.setVisibility(View.GONE);
					ptrClassicFrameLayout.setVisibility(View.VISIBLE);
					favoriteList.addAll(pageFavoriteList);
				}
				// The refresh indicator is completed whether or not rows arrived, so the pull-down
				// never stays spinning.
				ptrClassicFrameLayout.refreshComplete();
				mAdapter.notifyDataSetChanged();
				// The empty box is chosen only on page 1: page 1 returning 0 rows leaves
				// favoriteList empty and shows the box, while an empty later page keeps the rows
				// already shown.
				if(pageIndex == 1) {
					if(favoriteList == null || favoriteList.size() == 0) {
						ll_nodatabox.setVisibility(View.VISIBLE);
						ptrClassicFrameLayout.setVisibility(View.GONE);
					} 
				}
				break;
			default:
				break;
			}
		}
	};

}
