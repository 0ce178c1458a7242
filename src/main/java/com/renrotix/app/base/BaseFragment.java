/*
 * Base fragment that logs page events to BizCollectMain on create, resume and destroy. It keeps a
 * screenshot listener registered while resumed and reports page start and end to YoumengStatistics
 * and UserActionManager. Duration tracking pairs collectPageStart, after which pageStartTime is
 * recorded, with collectPageEnd, which receives that time. In onResume and onPause this reporting
 * happens only when a subclass has set isResume or isPause, while onHiddenChanged reports every
 * time. The host activity must be a BaseActivity.
 */
package com.renrotix.app.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renrotix.app.enums.IntelligenceEnum;
import com.renrotix.app.enums.PageStatisticsState;
import com.renrotix.app.util.DateTimeUtils;
import com.renrotix.app.util.actioncollection.YoumengStatistics;
import com.renrotix.app.util.screenshot.ScreenShot;
import com.renrotix.app.util.screenshot.ScreenShotListenManager;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

/**
 * @description: Fragment的基类
 */

public class BaseFragment extends Fragment {
    /**
     * 页面统计--开始时间
     */
    private String pageStartTime = "";

    /**
     * Set in onCreate from getActivity, so it is null before onCreate and in any fragment whose
     * host is not a BaseActivity.
     */
    public BaseActivity mActivity;
    public View mStatusBarView;

    /**
     * Sent with every page start and end report to UserActionManager.
     */
    public String url = "";
    public IntelligenceEnum intelligenceEnum = IntelligenceEnum.Default;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //页面事件采集，便于bug定位与追踪
        BizCollectMain.getInstance().getpControlApp().doPageEvent(this.getFragmentName(), "PageOnCreate");

        // If the cast fails, the error is reported and then rethrown as a ClassCastException
        // naming the host activity's simple class name.
        try {
            mActivity = (BaseActivity) getActivity();
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, this.getFragmentName() + "onCreate");
            throw new ClassCastException(getActivity().getClass().getSimpleName() + " 不是BaseActivity");
        }
    }

    /**
     * The listener registered in the most recent onResume. It is stopped before a new one replaces
     * it and in onStop, so at most one stays active.
     */
    private ScreenShotListenManager manager = null;

    @Override
    public void onResume() {
        if (manager != null) {
            manager.stopListen();
        }
        manager = ScreenShot.getInstance().registerScreenShotListener(mActivity);
        super.onResume();
        //页面事件采集，便于bug定位与追踪
        BizCollectMain.getInstance().getpControlApp().doPageEvent(this.getFragmentName(), "PageOnResume");

        YoumengStatistics.fragmentStatistics(getFragmentName(), PageStatisticsState.PageStart);
        // A one-shot flag: a subclass sets it to request a page-start report, and it is cleared
        // here after one report.
        if (isResume) {
            UserActionManager.getInstance().collectPageStart(getFragmentName(), url);
            pageStartTime = DateTimeUtils.getCurrentDateCompareWZST();
            isResume = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //页面事件采集，便于bug定位与追踪
        BizCollectMain.getInstance().getpControlApp().doPageEvent(this.getFragmentName(), "PageOnDestory");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (manager != null) {
            manager.stopListen();
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

    }

    @Override
    public void onPause() {
        super.onPause();
        YoumengStatistics.fragmentStatistics(getFragmentName(), PageStatisticsState.PageEnd);
        // A one-shot flag like isResume: the end report goes out with the pageStartTime recorded
        // at the last start.
        if (isPause) {
            UserActionManager.getInstance().collectPageEnd(getFragmentName(), url, pageStartTime);
            isPause = false;
        }
    }

    public boolean isResume = false;
    public boolean isPause = false;

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    public void setTitleHide(boolean isHide) {

    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding sends an end report and showing sends a start report with a fresh pageStartTime.
        // Each branch also clears the matching one-shot flag, so onPause or onResume does not
        // report the same transition a second time.
        if (hidden) {
            UserActionManager.getInstance().collectPageEnd(getFragmentName(), url, pageStartTime);
            isPause = false;
        } else {
            UserActionManager.getInstance().collectPageStart(getFragmentName(), url);
            pageStartTime = DateTimeUtils.getCurrentDateCompareWZST();
            isResume = false;
        }

        super.onHiddenChanged(hidden);
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Uses the same rule as activity names: "a.b.HomeFragment" gives "HomeFragment", and a name
     * with no dot gives "BaseFragment".
     */
    public String getFragmentName() {
        String fragmentPath = getClass().getName();
        if (fragmentPath.contains(".")) {
            return fragmentPath.substring(fragmentPath.lastIndexOf(".") + 1);
        } else {
            return "BaseFragment";
        }
    }

    /**
     * Reads the platform "status_bar_height" dimension in pixels; a null activity gives 0.
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        if (activity != null) {
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Builds the spacer view only once, sized to the screen width and the status bar height. It is
     * not attached to any parent here.
     */
    public void addStatusBar() {
        if (mStatusBarView == null) {
            mStatusBarView = new View(getContext());
            int colorPrimaryDark = getResources().getDisplayMetrics().widthPixels;
            int frameLayoutParams = getStatusBarHeight(getActivity());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(colorPrimaryDark, frameLayoutParams);
            mStatusBarView.setLayoutParams(layoutParams);
            mStatusBarView.requestLayout();
        }
    }
}
