/*
 * Shows the discovery tab as one vertical RecyclerView whose adapter is built over five lists.
 * refreshView copies the current contents of main.pModel into those lists and redraws. loadData
 * asks main's control to fetch the screen's data. A broadcast with action ACTION_UPDATE_FIND runs
 * refreshView again, and becoming visible both refreshes and reloads. onCreateView sets things up
 * in order: receiver, views, adapter, first refresh, then fetch.
 */
package com.renrotix.app.mod.biz.find.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.base.BaseFragment;
import com.renrotix.app.entity.FindRecommendedInfo;
import com.renrotix.app.entity.FindScratchableLatexInfo;
import com.renrotix.app.entity.NewsInfo;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.mod.biz.find.BizFindMain;
import com.renrotix.app.mod.biz.find.model.FindNoticeInfo;
import com.renrotix.app.mod.biz.find.view.adapter.FindListAdapter;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.view.pw.member.MemberManager;
import com.renrotix.app.view.pw.unifiedpop.UnifiedPopManager;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment {
    private ViewGroup view;
    private BizFindMain main;
    public FindListAdapter adapter;
    private IntentFilter intentFilter;
    private FindBroadcastReceiver findBroadcastReceiver;
    /**
     * The adapter receives these exact list objects once, in initData. refreshView must therefore
     * clear and refill them in place; assigning new lists would leave the adapter showing the old
     * ones.
     */
    private List<FindRecommendedInfo> findRecommendedList = new ArrayList<>();
    private List<FindNoticeInfo> findNoticeList = new ArrayList<>();
    private List<FindScratchableLatexInfo> hotList = new ArrayList<>();
    private List<NewsInfo> findSelectList = new ArrayList<>();
    private List<FindScratchableLatexInfo> userList = new ArrayList<>();

    private RecyclerView rv_find_optional;
    private TextView tv_maket;

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = (ViewGroup) inflater.inflate(R.layout.fragment_find, container, false);
        main = BizFindMain.getInstance();

        // The receiver is registered before any fetch starts, so an update broadcast that arrives
        // after loadData is not missed.
        initBroadcastReceiver();

        // The order matters here: initView finds the RecyclerView, initData creates the adapter,
        // and only then can refreshView call adapter.notifyDataSetChanged.
        initView();
        initData();
        refreshView();
        loadData();
        return view;
    }

    /**
     * 注册广播
     */
    private void initBroadcastReceiver() {
        intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_UPDATE_FIND");
        findBroadcastReceiver = new FindBroadcastReceiver();
        // The receiver is registered on the host activity rather than the fragment, and onDestroy
        // unregisters it from that same activity.
        getActivity().registerReceiver(findBroadcastReceiver, intentFilter);


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After addStatusBar, the status bar view is painted white and inserted at index 0 of the
        // root, so it comes before the inflated layout's children.
        addStatusBar();
        mStatusBarView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        if (view != null) {
            view.addView(mStatusBarView, 0);
        }
    }

    private void initView() {
        rv_find_optional = view.findViewById(R.id.rv_find_optional);
        tv_maket = view.findViewById(R.id.tv_maket);
        FontUtils.setFontStyle(mActivity, tv_maket, FontEnum.PingFang, 21);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // The list is vertical and not reversed, so position 0 sits at the top. getScollYDistance
        // relies on this.
        rv_find_optional.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        adapter = new FindListAdapter(mActivity, findNoticeList, findRecommendedList, hotList, findSelectList, userList);
        rv_find_optional.setAdapter(adapter);
    }

    /**
     * 重新加载界面
     */
    public void refreshView() {

        // Each of the five blocks clears one list and copies the model's current items into it, so
        // after the call every list mirrors the model.
        ArrayList<FindRecommendedInfo> findRecommendedInfos = main.pModel.getFindListInfo().getDiscoveryHotItemArray();
        findRecommendedList.clear();
        for (int i = 0; i < findRecommendedInfos.size(); i++) {
            findRecommendedList.add(findRecommendedInfos.get(i));
        }


        ArrayList<FindNoticeInfo> findNoticeInfos = main.pModel.getNoticeInfo().getNews();
        findNoticeList.clear();
        for (int i = 0; i < findNoticeInfos.size(); i++) {
            findNoticeList.add(findNoticeInfos.get(i));
        }

        ArrayList<NewsInfo> findSelectInfos = main.pModel.getChoicestInfo().getNews();
        findSelectList.clear();
        for (int i = 0; i<findSelectInfos.size(); i++){
            findSelectList.add(findSelectInfos.get(i));
        }

        // hotList is filled from getDiscoveryNormalItemArray, while findRecommendedList was filled
        // from getDiscoveryHotItemArray above.
        ArrayList<FindScratchableLatexInfo> hotInfos = main.pModel.getFindListInfo().getDiscoveryNormalItemArray();
        hotList.clear();
        for (int i = 0; i<hotInfos.size(); i++){
            hotList.add(hotInfos.get(i));
        }
        userList.clear();
        ArrayList<FindScratchableLatexInfo> userInfos = main.pModel.getFunctionInfo().getDiscoveryUserItemArray();
        for (int i = 0; i<userInfos.size(); i++){
            userList.add(userInfos.get(i));
        }
            // A single notification after all five lists are filled redraws the whole list once.
            adapter.notifyDataSetChanged();



    }



    @Override
    public void onResume() {
        // isResume and isPause are only set while tab index 2 is the current tab; the fields
        // themselves belong to the base fragment.
        if (MainActivity.FragmentTabbarIndex == 2){
            isResume = true;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (MainActivity.FragmentTabbarIndex == 2){
            isPause = true;
        }
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {

            // When the tab is shown again, the model's cached data is drawn immediately, and then
            // fresh data is requested.
            refreshView();

            loadData();


            //页面获得焦点时拉取统一弹窗
            if (((MainActivity) mActivity).isFocus) {
                UnifiedPopManager.getInstance().getControl().obtainDialogFetch(mActivity, 1);
            }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * 网络加载数据
     */
    private void loadData() {
        //获取发现页数据
        main.getControl().getDiscoveryData();
        //获取个性栏目数据
        main.getControl().getPersonalityData();
        //获取推荐栏目数据
        main.getControl().getNoticeSelectDiscoveryData("100003083");

        // Two column ids are requested in turn through the same control call, each with the fixed
        // paging values set in the service.
        main.getControl().getNoticeSelectDiscoveryData("100003084");
    }

    /**
     * 查看签到挂件是否展示 根据展示位置设置
     */
    public void showSign() {
        // The sign-in widget is shown only when isShowMemberSignin returns false, and the current
        // scroll distance is passed along with it.
        if ( !MemberManager.getInstance().isShowMemberSignin(mActivity)){
            int scollYDistance = getScollYDistance();
            MemberManager.getInstance().showMemberSignin(mActivity, scollYDistance);
        }
    }

    /**
     * 获取列表纵向滚动的距离
     */
    public int getScollYDistance() {
        //通过管理器的LayoutManager,获取第一项的位置在哪里
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv_find_optional.getLayoutManager();
        //获取第一个可见项的位置
        int position = layoutManager.findFirstVisibleItemPosition();
        // findViewByPosition returns null when no row is laid out, and the method then reports 0.
        View recycleItem = layoutManager.findViewByPosition(position);
        if (recycleItem == null){
            return 0;
        }
        int itemTop = recycleItem.getTop();
        int distance = 0;
        try {
            // For example, if row 1 is first visible with top at -40 px, distance = dip2px(150) +
            // 40. For row 2 it is dip2px(173) plus its offset. Rows 3 and beyond return 0.
            if (position == 0) {
                distance = Math.abs(itemTop);
            } else if (position == 1) {
                distance = ToolSystemMain.getInstance().getControlApp().dip2px(mActivity, 150f) + Math.abs(itemTop);
            } else if (position == 2) {
                distance = ToolSystemMain.getInstance().getControlApp().dip2px(mActivity, 173f) + Math.abs(itemTop);
            }
        } catch (Exception e){
            // If the conversion throws, the exception is reported and distance keeps its starting
            // value of 0.
            BizCollectMain.getInstance().getpControlApp().catchException(e,"getScollYDistance");
        }
        return distance;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(findBroadcastReceiver);
    }

    @Override
    public void setTitleHide(boolean hidden) {
        super.setTitleHide(hidden);
    }


    private class FindBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is checked for emptiness first, so a missing action is ignored instead of
            // compared.
            if (!TextUtils.isEmpty(action) && action.equals("ACTION_UPDATE_FIND")){
                refreshView();
            }
        }
    }

}
