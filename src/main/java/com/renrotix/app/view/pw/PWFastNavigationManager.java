/*
 * Builds and shows the quick-navigation popup anchored to the bottom of the activity. Its JSON
 * comes from FastNavigationUtil, or from a fixed four-entry payload when AuditManager reports
 * audit mode. The background is dimmed through the inherited popup counter and brought back by
 * poponDismissListener when the popup closes. Tapping the popup's highlighted link closes it and
 * routes to the floating-window settings page.
 */
package com.renrotix.app.view.pw;

import android.app.Activity;
import android.view.Gravity;

import com.renrotix.app.R;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.util.audit.AuditManager;
import com.renrotix.app.util.resutil.FastNavigationUtil;

/**
 * 说明：Popwindow快速导航
 */
public class PWFastNavigationManager extends BasePwMgr {
    /**
     * Refers to the most recently shown popup, which the highlight callback uses to dismiss it.
     */
    private PW_FastNavigation fastNavigation;

    /**
     * mActivity has to be set here, because setBackgroundAlpha in the base class reads it.
     */
    public PWFastNavigationManager(Activity activity) {
        this.mActivity = activity;
    }

    public void showCommentWindow() {
        BaseApplication.getInstance().pwName = "快速导航";
        //获取快速导航json数据
        String json = FastNavigationUtil.getInstance().getFastNavigationData(mActivity);
        //审核时展示固定数据
        if (AuditManager.getInstance().isAudit()) {
            // The fixed payload fully replaces the fetched JSON. It keeps the same shape
            // PW_FastNavigation parses: a FastNavigation array whose entries have name, img,
            // jumpTo and jumpToDev keys.
            json = "{\n" +
                    "    \"FastNavigation\":[\n" +
                    "        {\n" +
                    "            \"name\":\"聊天室\",\n" +
                    "            \"img\":\"https://cdn.app.example/file/0/1/100195/20181116/f86d5483244013bcd36e9b4662a41467.png\",\n" +
                    "            \"jumpTo\":\"renrotix.app://universal/h5?url=https://app.example/room/?roomId=1\",\n" +
                    "            \"jumpToDev\":\"renrotix.app://universal/h5?url=https://dev.app.example/room/?roomId=23\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"name\":\"早盘指导\",\n" +
                    "            \"img\":\"https://cdn.app.example/file/0/1/100195/20181116/77c31c2f67f436c07ab3e3311f89f1a4.png\",\n" +
                    "            \"jumpTo\":\"renrotix.app://universal/h5?url=https://app.example/webview/v2/oneminute/list/\",\n" +
                    "            \"jumpToDev\":\"renrotix.app://universal/h5?url=https://dev.app.example/webview/v2/oneminute/list/\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"name\":\"讲股堂\",\n" +
                    "            \"img\":\"https://cdn.app.example/file/0/1/100195/20181116/bbe4db89dd55f4a5468e4c01aca2c1dc.png\",\n" +
                    "            \"jumpTo\":\"renrotix.app://tabbar/tabbar_toBBS\",\n" +
                    "            \"jumpToDev\":\"renrotix.app://tabbar/tabbar_toBBS\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"name\":\"悬浮窗设置\",\n" +
                    "            \"img\":\"https://cdn.app.example/file/0/1/100195/20181121/7df5550b7c349c90b8e0a5a62c8d3c26.png\",\n" +
                    "            \"jumpTo\":\"renrotix.app://native/usercenter/userCenter_home_toSetting\",\n" +
                    "            \"jumpToDev\":\"renrotix.app://native/usercenter/userCenter_home_toSetting\"\n" +
                    "        }\n" +
                    "    ]\n" +
                    "}";
        }

        // Each call builds a new popup and overwrites the field; a popup shown earlier is not
        // dismissed here.
        fastNavigation = new PW_FastNavigation(mActivity, json);
        // Focusability is set before showAtLocation, because PopupWindow applies the flag when the
        // window is shown.
        fastNavigation.setFocusable(true);
        fastNavigation.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER | Gravity.BOTTOM, 0, 0);
        BaseApplication.getInstance().pwName = "";
        // 0.5 is below 1, so this counts as a show and raises pwCount; the window is dimmed only
        // if no other counted popup is already open.
        setBackgroundAlpha(0.5f);
        // Balances the increment above: on dismiss the listener calls setBackgroundAlpha(1f),
        // which lowers the count again.
        fastNavigation.setOnDismissListener(new poponDismissListener());
        fastNavigation.setOnFastNavigationListener(new PW_FastNavigation.OnFastNavigationListener() {
            @Override
            public void onHighlightClick() {//跳转到悬浮窗设置
                // Dismissing first runs the dismiss listener, so the background is restored before
                // the route is opened.
                fastNavigation.dismiss();
                // Uses the same settings route as the last entry in the fixed audit payload.
                BizRouteMain.getInstance().longLinkJumpPage(mActivity, "renrotix.app://native/usercenter/userCenter_home_toSetting", false);
                // Called right after the route call, so the right-in/left-out animation is applied
                // to the transition just started.
                mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
    }
}
