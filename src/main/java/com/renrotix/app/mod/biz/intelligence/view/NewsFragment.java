/*
 * Builds a news screen with a row of category tabs that scrolls sideways above a ViewPager, with
 * one page per category taken from the intelligence model. onCreateView inflates the layout and
 * looks up its views. onViewCreated inserts a status bar, sets mLayoutInflater, then runs initView
 * and initEvent in that order, because building tabs needs the inflater and the views. Tab i and
 * page i both come from position i of the shared columns list, so a tab click selects page i. A
 * page change updates currentColumn and rebuilds the tabs to move the highlight. Key presses are
 * passed to the visible page, and visibility changes go to one voice-type H5 page.
 */
package com.renrotix.app.mod.biz.intelligence.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.base.BaseFragment;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.enums.IntelligenceEnum;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.mod.biz.intelligence.BizIntelligenceMain;
import com.renrotix.app.mod.biz.intelligence.model.CategoryInfo;
import com.renrotix.app.mod.biz.intelligence.view.adapter.NewsPagerAdapter;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.ColumnHorizontalScrollView;
import com.renrotix.app.view.pw.unifiedpop.UnifiedPopManager;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment {

    private ViewPager mViewPager;
  private RelativeLayout rl_column;
    private ImageView shade_left;
    private ImageView shade_right;
    private ImageView ivNewsSearch;
    private ViewGroup rootView;
    protected LayoutInflater mLayoutInflater;
    private ColumnHorizontalScrollView horizontalScrollView;
    /**
     * Position of the last page selected through onPageSelected, used as the end point of the tab
     * cursor.
     */
    private int columnIndex = 0;   //当前选中栏目的位置
    /**
     * Starts at 5 but initView replaces it with a measured text width, which then acts as the gap
     * term in tab offsets and scroll targets.
     */
    private int columnPaddingRight = 5;   //栏目右间距
    private NewsPagerAdapter pagerAdapter;
    private LinearLayout tabGroup;
    private List<BaseFragment> listPagers;
    /**
     * Holds the same object as one tab's tag, so the selected tab is found by reference
     * comparison, not by name.
     */
    public CategoryInfo currentColumn;
    private BizIntelligenceMain main;
    private float tabWidth;
    private float cursorLeft;
    /**
     * Receives visible and hidden notices from onHiddenChanged; it stays null when no category has
     * one of the three voice-type names.
     */
    private NewsH5Fragment newsH5Wangzheyuyin;

    private List<CategoryInfo> columns;

    private RelativeLayout rl_top;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept as a ViewGroup so the status bar view can later be inserted as its first child.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_news, container, false);
        main = BizIntelligenceMain.getInstance();

       initViewById();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLayoutInflater = LayoutInflater.from(mActivity);
        // The status bar view goes in at index 0, above the inflated content, and gets the same
        // red used to highlight the selected tab.
        addStatusBar();
        mStatusBarView.setBackgroundColor(Color.parseColor("#DE3031"));
        if (rootView != null)
        rootView.addView(mStatusBarView,0);

        initView();

        initEvent();
    }


    private void initView()  {
        //滑块的宽度
        tabWidth = getResources().getDimension(R.dimen.main_tab_width);

        // The order of this list fixes the index of every tab and page built from it.
        columns = main.pModelApi.getColumns().getCategory(); //总栏目列表


        // Pixel width of a CJK character plus a digit at 18sp. For example, a width of 40 becomes
        // 40px of spacing in getCurrentCheckedRadioLeft and in the scroll target.
        float textWidthImp = ToolSystemMain.getInstance().getControlApp().getTextWidth("字1", ToolSystemMain.getInstance().getControlApp().sp2px(BaseApplication.getInstance(),18));
        columnPaddingRight = (int)textWidthImp;

        // The first category starts selected, so initTabColumn highlights tab 0 on the first
        // build.
        if (columns != null && columns.size() > 0) {
            currentColumn = columns.get(0);
        }

        // Tabs are built before pages, but both loops walk columns in the same order, which keeps
        // tab j and page j on the same category.
        initTabColumn();

        listPagers = new ArrayList<>();
        //每个页面加入一个listPagers
        listPagers.clear();
        for (int i=0;i<columns.size();i++) {
            CategoryInfo categoryInfo = columns.get(i);
            // Flag 3 gives a web page. Otherwise paramId 100000001 gives a RecommendListFragment,
            // and any other category gives a NewsListFragment.
            if (categoryInfo.getFlag() == 3) { //HTML
                NewsH5Fragment newsH5Fragment = new NewsH5Fragment(categoryInfo);
                listPagers.add(newsH5Fragment);
                // If more than one category matches these names, the last match in list order is
                // the one kept.
                if (categoryInfo.getCategoryName().equals("王者语音") || categoryInfo.getCategoryName().equals("一分钟语音") || categoryInfo.getCategoryName().equals("早盘指导")) {
                    newsH5Wangzheyuyin = newsH5Fragment;
                }
            }else {
                if (categoryInfo.getParamId() == 100000001){
                    listPagers.add(new RecommendListFragment(categoryInfo));
                }else {
                    listPagers.add(new NewsListFragment(categoryInfo));
                }
            }

        }

        // The child fragment manager ties the pages' lifecycle to this fragment, not to the
        // activity.
        pagerAdapter = new NewsPagerAdapter(getChildFragmentManager(), listPagers);
        mViewPager.setAdapter(pagerAdapter);   //为viewPager加载适配器

    }

    //创建自定义栏目
    private void initTabColumn()  {
        // Gives the scroll view the screen width, the tab container and the two edge shade images.
        horizontalScrollView.setParam(mActivity, AppTools.getScreenWidth(), tabGroup, shade_left, shade_right, rl_column);

        // Clearing first lets onPageSelected call this method again without adding the tabs twice.
        tabGroup.removeAllViews();

        for (int i = 0; i < columns.size(); i++) {   //通过遍历columns列表排列栏目
            final CategoryInfo column = columns.get(i);
            View newsTopLayout = mLayoutInflater.inflate(
                    R.layout.news_category_item, null);
            // The CategoryInfo itself is the tag, which is what the identity checks below and in
            // getCurrentCheckedRadioLeft compare against.
            newsTopLayout.setTag(column);
            TextView tvTitle = (TextView) newsTopLayout
                    .findViewById(R.id.tv_title);
            View v_line =  newsTopLayout
                    .findViewById(R.id.v_line);
            tvTitle.setText(column.getCategoryName());       //设置栏目按钮的标题
            FontUtils.setFontStyle(mActivity,tvTitle,FontEnum.PingFang,16, Color.parseColor("#2A2A2A"));

            // The underline is hidden by default and shown only on the tab whose tag is
            // currentColumn, which also gets red text.
            v_line.setVisibility(View.INVISIBLE);
            if (newsTopLayout.getTag() == currentColumn)  {  //将选中栏目设置为红色
                tvTitle.setTextColor(Color.parseColor("#DE3031"));
                v_line.setVisibility(View.VISIBLE);
            }
            for (int j = 0;j < tabGroup.getChildCount();j++) {
                View localView = tabGroup.getChildAt(i);
                if (newsTopLayout == localView)  {
                    newsTopLayout.setTag(columns.get(j).getCategoryName());
                }
            }

            View.OnClickListener clickListener = new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // Finds the clicked tab's position by scanning the children, then jumps to
                    // that page without a slide and calls that page's onResume directly.
                    int childCount = tabGroup.getChildCount();
                    for(int j=0;j<childCount;j++) {
                        View iView = tabGroup.getChildAt(j);
                        if (v == iView)  {
                            actionColect(column.getCategoryName());
                            mViewPager.setCurrentItem(j , false); //将当前viewPager页面设置为当前值
                            listPagers.get(j).onResume();
                        }
                    }
                }
            };
            // Because the container is cleared before the loop and gains one child per pass, the
            // child count here equals i, so the label is the tab's own index as text.
            newsTopLayout.setOnClickListener(new MyOnClickListener(NewsFragment.class,""+tabGroup.getChildCount(),clickListener));
            //为栏目设置布局参数
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Added at index i, matching the page index used by the click handler.
            tabGroup.addView(newsTopLayout, i, params);   //为tabGroup容器添加子控件，即添加标题栏目控件
        }

    }

    /**
     * Clears the guide flag, then sets it only for the morning-guide category; NewsH5Fragment
     * reads this flag before showing member guidance. Any name not listed below keeps the default
     * action, information_recommend.
     */
    private void actionColect(final String categoryName) {
        AppConstants.isGuide = false;
        UserActionManager.getInstance().collectEvent(categoryName);
        String action = "information_recommend";
        if (categoryName.equals("精选")) {
            intelligenceEnum = IntelligenceEnum.JX;
            action = "information_recommend";
        }else if (categoryName.equals("涨跌停探秘")) {
            intelligenceEnum = IntelligenceEnum.ZDTTM;
            action = "information_limitMove";
        }else if (categoryName.equals("早盘指导")) {
            intelligenceEnum = IntelligenceEnum.ZPZD;
            AppConstants.isGuide = true;
            action = "information_information_morning_plateGuide";
        }
        ActionStatisticsManager.actionStatistics(mActivity, action);
    }

    @Override
    public void onResume() {
        // The flag is set only while the first bottom tab is active, and it is set before calling
        // super.
        if (MainActivity.FragmentTabbarIndex==0) {
            isResume = true;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (MainActivity.FragmentTabbarIndex==0) {
            isPause = true;
        }
        super.onPause();
    }

    //添加监听选项卡
    private void initEvent() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs for both swipes and tab clicks, since setCurrentItem also selects the page.
                columnIndex = position;                              //将选中的位置赋给columnIndex
                currentColumn = columns.get(position);              //将viewPager滑动的当前对象赋给currentColumn
                //刷新当前选中状态
                initTabColumn();

                TranslateAnimation animation = null;
                AnimationSet set = new AnimationSet(true);
                // Equals index × (tabWidth + columnPaddingRight). For example, index 3 with
                // tabWidth 80 and padding 20 gives 300.
                cursorLeft = getCurrentCheckedRadioLeft();
                animation = new TranslateAnimation(cursorLeft, columnIndex
                        * tabWidth, 0, 0);
                set.addAnimation(animation);
                set.setFillBefore(true);// 动画开始前应用起始状态
                set.setFillAfter(true);// 动画执行完后是否停在执行完的状态
                set.setDuration(100);// 动画的执行时间
                cursorLeft = getCurrentCheckedRadioLeft();

                // viewPager滑动时定位当前栏的位置
                horizontalScrollView.smoothScrollTo( (int)cursorLeft - (int)tabWidth + columnPaddingRight,0);

            }

        @Override
        public void onPageScrollStateChanged(int state) {

            }
        });

        // Records a behaviour event and a statistic, then opens the search page through a route
        // key with a fade transition.
        ivNewsSearch.setOnClickListener(new MyOnClickListener(NewsFragment.class ,"情报查询",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("新闻搜索");

                ActionStatisticsManager.actionStatistics(mActivity, "information_Search");

                BizRouteMain.getInstance().shortLinkJumpPage(mActivity ,new Intent() ,"news_newsList_toSearch");
                mActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        }));
    }

    /**
     * Returns the pixel left edge of the tab whose tag is currentColumn, or 0 when no tab matches.
     */
    private float getCurrentCheckedRadioLeft() {
        int childCount = tabGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = tabGroup.getChildAt(i);
            if (currentColumn == child.getTag()) {
                return i * (tabWidth + columnPaddingRight);
            }
        }
        return 0;
    }

    /**
     * 判断Fragment是否可见
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Forwards hidden as 0 and shown as 1 to the voice-type web page through sendVisibleState.
        if (hidden) {
            //不可见
            Log.e("Fragment","情报隐藏");
            if (newsH5Wangzheyuyin != null) {
                newsH5Wangzheyuyin.sendVisibleState(0);
            }
        }else {
            //可见
            Log.e("Fragment","情报显示");
            if (newsH5Wangzheyuyin != null) {
                newsH5Wangzheyuyin.sendVisibleState(1);
            }

            // The cast requires the host to be a MainActivity, and the popup request is made only
            // while its isFocus is true.
            if (((MainActivity)mActivity).isFocus) {
                UnifiedPopManager.getInstance().getControl().obtainDialogFetch(mActivity,5);
            }
        }
        super.onHiddenChanged(hidden);
    }

    private void initViewById() {
        mViewPager = (ViewPager) rootView.findViewById(R.id.vp_newslist);
        ivNewsSearch = (ImageView) rootView.findViewById(R.id.iv_news_search);
        rl_column = (RelativeLayout) rootView.findViewById(R.id.rl_column);
        shade_left = (ImageView) rootView.findViewById(R.id.iv_shade_left);
        shade_right = (ImageView) rootView.findViewById(R.id.iv_shade_right);
        tabGroup = (LinearLayout) rootView.findViewById(R.id.tabGroup);
        rl_top = (RelativeLayout) rootView.findViewById(R.id.rl_top);
        horizontalScrollView = (ColumnHorizontalScrollView) rootView
                .findViewById(R.id.mColumnHorizontalScrollView);
        // The search icon starts hidden, even though initEvent still gives it a click listener.
        ivNewsSearch.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The first page whose user-visible hint is true gets the key, and its result is returned
        // as is. super is used only when no page reports being visible.
        for (int i = 0;i < listPagers.size();i++) {
            if (listPagers.get(i).getUserVisibleHint()) {
                return listPagers.get(i).onKeyDown(keyCode,event);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setTitleHide(boolean isHide) {
        // Toggles the whole top bar, including the tab row inside rl_top.
        if (isHide) {
            rl_top.setVisibility(View.GONE);
        }else {
            rl_top.setVisibility(View.VISIBLE);
        }
    }
}
