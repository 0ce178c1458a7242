/*
 * Shows the full-screen launch ad that `SplashActivity` found for the "/biz/wz/www/wzapp-launch/"
 * "fullScreen" slot. `onCreate` sets up the fullscreen layout and finds the `AdvView`, and every
 * `onResume` asks `BizAdvMain` to fill it, with a listener that records ad clicks and skips. Any
 * key press leaves for the main screen.
 */
package com.renrotix.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.renrotix.app.R;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.biz.adv.BizAdvMain;
import com.quaromex.WzFramwork.mod.biz.adv.serv.IAdvListener;
import com.quaromex.WzFramwork.mod.biz.adv.view.AdvView;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.HashMap;
import java.util.Map;

public class SplashAdActivity extends BaseActivity {
    private AdvView rl_ad;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_splash_ad);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏flag
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen requests the ad again.
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles any key, not only back: it jumps to the main screen with no extras, finishes,
        // and still passes the event to `super`.
        BizRouteMain.getInstance().jumpToMain(this, null, null, null, false);
        finish();
        return super.onKeyDown(keyCode, event);
    }


    private void initView() {
        rl_ad = findViewById(R.id.rl_ad);
    }

    private void initData() {
        Map<Object, Object> map = new HashMap<>();
        map.put("isCacheToDb", true);

        // Uses the same slot path and position that `SplashActivity` checks and preloads, so both
        // screens refer to one ad.
        BizAdvMain.getInstance().createAdv(this, "/biz/wz/www/wzapp-launch/", "fullScreen", rl_ad,
                map, new IAdvListener() {
                    @Override
                    public void onItemClick(int showIndex, String linkURL,String linkTitle) {
                        ActionStatisticsManager.actionStatistics(SplashAdActivity.this,"startAds");
                        BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(getPageName(), "开屏广告",linkURL, "");
                        UserActionManager.getInstance().collectEvent("焦点图");
                    }

                    @Override
                    public void onCountDownViewFinish() {

                    }

                    @Override
                    public void onCloseClick() {
                        // The skip button is recorded as "jumpAds", as the "跳过" click and as the
                        // "关闭" action.
                        ActionStatisticsManager.actionStatistics(SplashAdActivity.this,"jumpAds");
                        BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(getPageName(), "跳过","","");
                        UserActionManager.getInstance().collectEvent("关闭");
                    }

                });
    }
}
