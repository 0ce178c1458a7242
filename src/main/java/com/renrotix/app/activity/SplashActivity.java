/*
 * Runs the launch screen and decides where the app goes first. If the app is already running, it
 * only forwards an incoming link and closes. If the intent carries link data or a complete
 * shortcut request, `onCreate` stops early, and `onResume` routes any link data. Otherwise it
 * loads stored identifiers, starts performance monitoring and the start-up statistics. It then
 * either opens `SplashAdActivity` or waits 2500 ms and routes to the home page. Static fields in
 * `AppTools` and `AppConstants` carry state from here to later screens.
 */
package com.renrotix.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.evlalio.performance.APPEvent.Performance;
import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.performance.BatteryService;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.actioncollection.AppStatistics;
import com.renrotix.app.util.audit.AuditManager;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.resutil.ConfigListUtil;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.biz.adv.BizAdvMain;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    /* 显示多少毫秒，单位毫秒*/
    private final int SHOW_TIME_MIN = 2500;
    private TextView tv_version_api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_splash);

        tv_version_api = findViewById(R.id.tv_version_api);
        FontUtils.setFontStyle(this, tv_version_api, FontEnum.PingFang);
        tv_version_api.setText(AppTools.getAppApiVersion());

        // A false result means other activities already sit below this one in the task. Only link
        // forwarding is done then, and finishing inside `onCreate` means `onResume`, and so
        // `getShceme`, never runs for this instance.
        if (!isTaskRoot()) {
            getNoTaskRootScheme();
            finish();
            return;
        }
        Intent intent = getIntent();
        // Both the flag and the number are copied only when "isOpenGame" is true; otherwise the
        // statics keep whatever values they had.
        if (intent.getBooleanExtra("isOpenGame", false)){
            AppConstants.isOpenGame = true;
            AppConstants.GAMENOTIFICATION = intent.getIntExtra("GAMENOTIFICATION", 0);
        }

        Uri data = intent.getData();
        String shortCut = intent.getStringExtra("isShortCut");
        String openIcon = intent.getStringExtra("openPage");
        // Start-up continues only when there is no link data and the shortcut request is
        // incomplete. For example, "isShortCut"="isShortCut" with a non-empty "openPage" and no
        // data returns at the next step. That skips statistics, ads and the timed jump, as does
        // any non-empty data, which `onResume` routes instead.
        if ((data == null || TextUtils.isEmpty(data.toString())) && (intent == null || TextUtils.isEmpty(shortCut) || !shortCut.equals("isShortCut") || TextUtils.isEmpty(openIcon))) {
        } else {
            return;
        }
        Intent msgIntent = getIntent();
        if ("android.intent.action.VIEW".equals(msgIntent.getAction())) {
            Uri uri = msgIntent.getData();
            if (uri != null) {
                BizRouteMain.getInstance().longLinkJumpPage(this, uri.toString(), false);
                finish();
                return;
            }
        }

        // Has to come before the performance check and the `Performance` call, because both read
        // `AppTools.DID`, which is set here.
        initData();
        boolean performanceOn = getPerformanceOnOff();
        Performance.getInstance().onAppicationCreate(this, performanceOn, BaseApplication.getInstance().startTime, android.os.Build.MODEL
                , AppTools.getVersionName(), AppTools.getApiVersion(), android.os.Build.VERSION.RELEASE
                , BaseApplication.getInstance().sessionId, AppTools.getCurrUser().getUid(), AppTools.DID, AppConstants.STATICS_URL);
        // The battery service is started only when remote config enables collection for this
        // device.
        if (performanceOn) startService(new Intent(this, BatteryService.class));
        //打点
        AppStatistics.pageCollectStatistics("EventLanch");
        //统计
        ActionStatisticsManager.actionStatistics(this, "appStart");
        //行为
        UserActionManager.getInstance().collectEvent("启动App");

        //ad
        Boolean adv = BizAdvMain.getInstance().isAdvExist("/biz/wz/www/wzapp-launch/", "fullScreen");
        // With no launch ad, or while in audit, the ad is still preloaded with "isCacheToDb" for a
        // later start, and the timed jump home is scheduled.
        if (!adv || AuditManager.getInstance().isAudit()){
            //无开屏广告或审核中，直接进入首页
            Map<Object, Object> map = new HashMap<>();
            map.put("isCacheToDb", true);
            BizAdvMain.getInstance().preLoadAdv("/biz/wz/www/wzapp-launch/", "fullScreen",map);
            toMainActivity();
        } else {
            startActivity(new Intent(SplashActivity.this, SplashAdActivity.class));
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // `super` is never called, so every key, back included, skips `Activity`'s own key
        // handling.
        return false;
    }

    /**
     * Forwards the link data, URL-decoded as UTF-8, to the home route as the "scheme" extra,
     * without a transition animation. Malformed escapes such as "%zz" raise
     * `IllegalArgumentException`, which is reported, and the raw string is sent instead.
     */
    private void getNoTaskRootScheme() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null && !TextUtils.isEmpty(data.toString())) {
            Intent mIntent = new Intent();
            String scheme = data.toString();
            try {
                scheme = URLDecoder.decode(data.toString(), "utf-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                BizCollectMain.getInstance().getpControlApp().catchException(e, "getNoTaskRootScheme");
            }
            mIntent.putExtra("scheme", scheme);
            BizRouteMain.getInstance().shortLinkJumpPage(this, mIntent, "advertisementScreenOpen_toHome");
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = getIntent();

        Log.e("TAG", "onResume启动");
        if (intent != null) {
            // Runs on every resume, so a link in the launch intent is routed and the screen
            // finished here rather than in `onCreate`.
            getShceme(intent);
        }

    }
    //短链跳转
    private void getShceme(Intent intent) {

        Uri shecme = intent.getData();
        if (shecme != null && !TextUtils.isEmpty(shecme.toString())) {
            Intent mIntent = new Intent();
            String scheme = shecme.toString();
            try {
                scheme = URLDecoder.decode(shecme.toString(), "utf-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                BizCollectMain.getInstance().getpControlApp().catchException(e, "SplashActivity-getShceme");
            }
            mIntent.putExtra("scheme", scheme);
            BizRouteMain.getInstance().shortLinkJumpPage(this, mIntent, "advertisementScreenOpen_toHome");
            overridePendingTransition(0, 0);
            finish();
        }

    }

    /**
     * Reads the "performance" JSON from `ConfigListUtil`. It enables collection only when
     * "isCollect" is exactly "true" and each non-empty "device" or "did" matches this device. For
     * example, "did":"abc" with an empty device turns it on only where `AppTools.DID` is "abc".
     * Missing config or any exception gives false.
     */
    private boolean getPerformanceOnOff() {
        ConfigListUtil jsonList;
        try {
            jsonList = ConfigListUtil.getUrlListUtil();
            String strObject = jsonList.getJsonData(this, "performance");
            if (strObject != null && strObject.length() > 0) {
                JSONObject jsonObj = new JSONObject(strObject);
                String isCollect = JsonUtil.getString(jsonObj, "isCollect");
                String device = JsonUtil.getString(jsonObj, "device");
                String did = JsonUtil.getString(jsonObj, "did");
                if (isCollect.equals("true")) {
                    if (device.length() > 0 && !device.equals(android.os.Build.MODEL)) {
                        return false;
                    }
                    if (did.length() > 0 && !did.equals(AppTools.DID)) {
                        return false;
                    }
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void initData() {
        // Default values "" and 0 apply when nothing was saved; the casts assume those types were
        // stored under these keys.
        String userDID = (String) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), "sp_userDID", "");
        AppTools.DID = userDID;
        Integer user_id = (Integer) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), AppConstants.SP_LAST_LOGIN_USER_ID, 0);
        AppTools.LAST_LOGIN_USER_ID = user_id;
        int versionCode = AppTools.getVersionCode();
        AppTools.VERSION_CODE = versionCode;
    }

    //跳往首页
    private void toMainActivity() {
        // `run()` executes on the `Timer`'s own background thread 2500 ms later, not on the UI
        // thread, and it routes home with an empty intent.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                BizRouteMain.getInstance().shortLinkJumpPage(SplashActivity.this,new Intent(),"advertisementScreenOpen_toHome");
                overridePendingTransition(0,0);
                finish();
            }
        };
        timer.schedule(task, SHOW_TIME_MIN);
    }
}
