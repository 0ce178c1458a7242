/*
 * Shows the news categories as a horizontally scrolling row of tabs above a ViewPager that holds
 * one child page per category, in the same order. initView reads the category list and builds both
 * the tabs and the pages. A category's flag chooses its page type: 2 gives a photo list, 3 an H5
 * page, and any other value a news list. Tapping a tab moves the pager to that index. Selecting a
 * page stores the new currentColumn, rebuilds every tab so the highlight follows it, and scrolls
 * the tab strip toward the selected tab.
 */
package com.renrotix.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseFragment;
import com.renrotix.app.entity.CategoryInfo;
import com.renrotix.app.util.CommonUtils;
import com.renrotix.app.util.LogUtils;
import com.renrotix.app.view.ColumnHorizontalScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_news)
public class NewsFragment extends BaseFragment {

	@ViewInject(R.id.mColumnHorizontalScrollView)
	private ColumnHorizontalScrollView horizontalScrollView;
	@ViewInject(R.id.vp_newslist)
	private ViewPager mViewPager;// ViewPager控件
	@ViewInject(R.id.tabGroup)
	private LinearLayout tabGroup;// 新闻栏目按钮组中组件父容器
	@ViewInject(R.id.iv_shade_left)
	private ImageView shade_left;
	@ViewInject(R.id.iv_shade_right)
	private ImageView shade_right;
	@ViewInject(R.id.rl_column)
	private RelativeLayout rl_column;

	@ViewInject(R.id.ll_root)
	private LinearLayout ll_root; // fragment根容器

	/** 新闻栏目列表数据 */
	private List<CategoryInfo> columns;

	/**
	 * Matched by reference (==) against tab tags, so it must be an element of columns itself, not
	 * an equal copy.
	 */
	public CategoryInfo currentColumn;

	private List<Fragment> listPagers;

	private MyPagerAdapter myPagerAdapter;

	protected LayoutInflater mLayoutInflater;

	/** 当前选中栏目索引 */
	private int columnIndex = 0;
	/** 新闻栏目按钮左右间隙 */
	private int columnPaddingRight = 5;

	/** 屏幕宽度 */
	private int screenWidth = 0;

	/**
	 * Offsets treat every tab as exactly this wide, so tab i starts at i * tabWidth.
	 */
	private float tabWidth;// 按钮组中每个Tab长度

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mLayoutInflater = LayoutInflater.from(mActivity);
		initView();
		initEvent();
	}

	private void initView() {// 初始化控件
		screenWidth = AppTools.getScreenWidth();
		tabWidth = getResources().getDimension(R.dimen.main_tab_width);
		columns = AppTools.getCategoryList();// 获取频道新闻类别列表
		// The gap after each tab is the pixel width of the text "字1" drawn at 18sp.
		columnPaddingRight = (int) CommonUtils.getTextWidth("字1",
				CommonUtils.sp2px(mApplication, 18));

		// columns must hold at least one entry, because get(0) throws on an empty list.
		currentColumn = columns.get(0);// 栏目初始化默认第一个
		initTabColumn();// 实例化频道新闻按钮组中所有控件

		listPagers = new ArrayList<Fragment>();
		// One page per column, in the order of columns, so tab index i and page index i always
		// refer to the same category.
		for (CategoryInfo column : columns) {
			if (column.getFlag() == 2) {
				listPagers.add(new PhotoListFragment(column));
			} else if (column.getFlag() == 3) {
				listPagers.add(new NewsH5Fragment(column));
			} else {
				listPagers.add(new NewsListFragment(column));
			}
		}

		// The child fragment manager makes this fragment the owner of the page fragments.
		myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), listPagers);
		mViewPager.setAdapter(myPagerAdapter);
	}

	/**
	 * 初始化频道栏目列表[动态添加TextView]
	 */
	private void initTabColumn() {
		horizontalScrollView.setParam(mActivity, AppTools.getScreenWidth(),
				tabGroup, shade_left, shade_right, rl_column);

		// Clearing first lets this run again on every page change without duplicating tabs.
		tabGroup.removeAllViews();
		int count = columns.size();
		for (int i = 0; i < count; i++) {
			CategoryInfo column = columns.get(i);

			View layout = mLayoutInflater.inflate(
					R.layout.news_category_item, null);
			// Only the last tab gets no trailing gap, so no space is left after the final title.
			if(i == count-1){
				layout.setPadding(0, 0, 0, 0);
			}else{
				layout.setPadding(0, 0, columnPaddingRight, 0);
			}
			layout.setTag(column);
			TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title);
			View  vline = layout.findViewById(R.id.v_line);
			tvTitle.setText(column.getCategoryName());
			tvTitle.setTextColor(Color.parseColor("#141e26"));
			vline.setVisibility(View.INVISIBLE);
			// Only the tab whose tagged column is currentColumn gets the red title and the visible
			// underline. Every other tab keeps the default colour and a hidden line.
			if (layout.getTag() == currentColumn) {
				tvTitle.setTextColor(Color.parseColor("#f14446"));
				vline.setVisibility(View.VISIBLE);
			}
			layout.setOnClickListener(tabClickListener);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			tabGroup.addView(layout, i, params);
		}
	}

	
	/** Tab按钮点击事件 **/
	View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tabs were added at index i, so the child index of the clicked view equals the page
			// index. The jump is made without animation.
			int count = tabGroup.getChildCount();
			for (int i = 0; i < count; i++) {
				View layout = tabGroup.getChildAt(i);
				if (v == layout) {
					mViewPager.setCurrentItem(i, false);
				}
			}
		}
	};

	/**
	 * ViewPager页面切换监听
	 */
	private void initEvent() {
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int index) {
				columnIndex = index;
				currentColumn = columns.get(index);
				// The whole tab row is rebuilt, because highlighting is applied only while tabs
				// are created.
				initTabColumn();
				// 改变Tab按钮的状态
				AnimationSet animationset = new AnimationSet(true);
				LogUtils.d("ViewPagerDebug", "from:" + cursorLeft +";to:"+ (columnIndex * tabWidth));
				cursorLeft = getCurrentCheckedRadioLeft();
				TranslateAnimation translateAnimation = new TranslateAnimation(
						cursorLeft, columnIndex * tabWidth, 0, 0);
				animationset.addAnimation(translateAnimation);
				animationset.setFillBefore(true);
				animationset.setFillAfter(true);
				animationset.setDuration(100);

				cursorLeft = getCurrentCheckedRadioLeft();
				// Example with tabWidth 80 and index 3: cursorLeft is 240 and the strip scrolls to
				// 160, which leaves the previous tab visible at the left edge.
				horizontalScrollView.smoothScrollTo((int)cursorLeft - (int)tabWidth, 0);
			}
		});
	}

	/**
	 * 计算指示器应该到达的位置
	 */
	private float cursorLeft;

	/**
	 * Searches the tabs by reference for currentColumn. If no tab matches, it returns 0, the same
	 * offset as the first tab.
	 */
	private float getCurrentCheckedRadioLeft() {
		float left = 0;
		int count = tabGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			View tabView = tabGroup.getChildAt(i);
			if (currentColumn == (CategoryInfo) tabView.getTag()) {
				left = i * tabWidth;
				break;
			}
		}
		return left;
	}

	/**
	 * ViewPager适配器
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {

		List<Fragment> pagers;

		public MyPagerAdapter(FragmentManager fm,
				List<Fragment> listFragments) {
			super(fm);

			// The adapter keeps the caller's list instance, and getItem and getCount read from it.
			this.pagers = listFragments;

			
		}

		@Override
		public Fragment getItem(int index) {

			return pagers.get(index);
		}

		@Override
		public int getCount() {
			return pagers.size();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are reported in onResume and onPause so each visible period is
		// recorded as a pair.
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(getContext());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(getContext());
	}
}
