/*
 * Starts the app process and holds process-wide state. In onCreate it stores itself and the
 * application context in statics, then drives Mgr through loop, getAllMods, agency binding, born,
 * create and active. After that it sets up the disk logger, fonts, the error toast, the local
 * database, the image loader, cache directories and SD paths. A lifecycle callback counts started
 * activities; the transitions to 0 and 1 mark background and foreground, and trigger toast
 * cancelling, resource-loading pause or restart, statistics and a one-time pending APK install.
 * The getResources, onConfigurationChanged and setDefaultFontSize overrides hold the font scale at
 * 1, and onTerminate tears Mgr down through deactive, destroy and terminate.
 */
package com.renrotix.app.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.renrotix.app.data.DbManager;
import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.mod.Mgr;
import com.renrotix.app.mod.biz.home.BizHomeMain;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.mod.biz.system.BizSystemMain;
import com.renrotix.app.mod.biz.tips.view.MyToast;
import com.renrotix.app.util.ErrorPromptUtil;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.android7.systemprogram.SystemProgramUtils;
import com.renrotix.app.util.audit.AuditManager;
import com.renrotix.app.util.cache.utils.CacheDataUtils;
import com.renrotix.app.util.cache.utils.CommonUtils;
import com.renrotix.app.util.resutil.ResUpdateManager;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.pw.pw_scan.PWPicScanManager;
import com.quaromex.WzFramwork.base.EAppPhase;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.io.kvdb.IoKvdbMain;
import com.quaromex.WzFramwork.mod.net.http.NetHttpMain;
import com.quaromex.WzFramwork.mod.tool.common.file.ToolFileMain;
import com.quaromex.WzFramwork.mod.tool.common.file.conf.FilePathType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @description: 项目基类
 */
public class BaseApplication extends MultiDexApplication {

    /**
     * 单例实现
     */
    private String mChannel;
    /**
     * "dev" or "product", chosen from AppConstants.IS_DEVELOPMENT in onCreate and passed with the
     * channel to Mgr.loop.
     */
    private String mMode;
    /**
     * Assigned at the start of onCreate, so getInstance returns null to any caller that runs
     * before then.
     */
    private static BaseApplication singletonApplication;

    public String getChannel() {
        return mChannel;
    }

    public static BaseApplication getInstance() {
        return singletonApplication;
    }

    public ResUpdateManager resUpdateManager;
    /**
     * Assigned inside onCreate's try block, so it stays 0 if a step before it throws.
     */
    public long startTime = 0;          //应用启动时间(点击icon)
    /**
     * Set by initSessionId late in onCreate's try block; it stays null if any earlier step there
     * throws.
     */
    public String sessionId = null;
    public int num = 0;
    public int behaveNum = 0;               //行为采集数量
    /**
     * This and the other PATH_ fields are built in onCreate from the SD_FILE path, and they stay
     * empty strings if that lookup throws.
     */
    public String PATH_IMAGE = "";            //保存图片根路径
    public String PATH_DATABASES = "";
    public String PATH_OFFLINE = "";
    public String PATH_STATISTICS = "";
    public String PATH_BAHAVE = "";
    public String PATH_BAHAVE_TWIN = "";
    public String PATH_LOGCOLLECTION = "";

    /**
     * 缓存策略选择
     */
    public int CacheUseApi = 0;                    //是否启用API缓存 0：启用   1：不启用
    public int CacheStoreApi = 0;                  //是否启缓存用缓存存储  0：存储   1：不存储
    public int CacheUsePic = 0;                    //是否启用图片缓存 0：启用   1：不启用
    public int CacheStorePic = 0;                  //是否启缓存用缓存存储  0：存储   1：不存储
    public int CacheUseWeb = 0;                     //是否启用web缓存 0：启用   1：不启用
    public int CacheStoreWeb = 0;                   //是否启缓存用缓存存储  0：存储   1：不存储

    /**
     * 公用配置
     */
    public static Typeface typefaceQingYuan;                //字体包
    public static Typeface typefacePingFang;                //字体包
    public static ErrorPromptUtil errorPromptUtil;          //错误信息公用类
    /**
     * Number of activities that are started but not yet stopped: onActivityStarted adds one and
     * onActivityStopped takes one away. Only the change to 1 (foreground) and to 0 (background)
     * triggers any work.
     */
    private int mCount = 0;                                 //用于计算当前应用是否在前台或者后台

    public boolean isLaunch = false;                        //App启动过程中不弹出轮播广告
    public static boolean isUseAssets = false;              //判断是否使用assets资源
    /**
     * Compared with AppTools.getVersionCode() on each return to the foreground to decide whether
     * apkPath should be installed.
     */
    public int app_version_code = 0;                        //app版本号
    public String apkPath = null;                           //安装包路径
    public boolean isInstallApk = false;                    //是否唤醒了安装apk
    public boolean isBackstage = false;                     //true-后台， false-前台
    public boolean isResh = false;                          //是否刷新静默加载资源包功能
    public static int resVersion = 0;                       //记录加载的资源版本
    public String activityName = "WZSplashActivity";              //Activity历史
    /**
     * Refreshed in onActivityResumed and cleared in onActivityPaused, so it points at an activity
     * only while that activity is resumed. Being weak, it does not keep the activity alive.
     */
    private WeakReference<Activity> mActivity = null;     //持有一个弱引用对象

    public String pwName = "";              //记录从外部拉起App跳转的模块
    public static int medalCount = 0;       //是否是后台模式切入的前台，1-只能发送空的toast，0-可以发送正常的toast
    public static int mPostDelayedCount = 0;
    public static MyToast errorCodeToast = null;               //接口错误提示
    public boolean isTabShop = false;          //是否是商城Tab选中
    public static int AppInstall = 0;          //是否是第一次安装
    public static boolean obtainBackStage = false;
    public boolean isOpenMain = false;              //是否进入了首页
    public DbManager mDbManager;                    //旧版页面的本地数据库（收藏等）
    public static UserInfo currUser;                //旧版统计使用的当前用户

    /**
     * Returns null before the first resume, and again after a pause has cleared the reference.
     */
    public Activity getmActivity() {
        return mActivity == null ? null : mActivity.get();
    }

    /**
     * Application context captured in onCreate, so it can be used wherever no activity is at hand.
     */
    private static Context sContext;

    public static Context getAppContext() {
        return sContext;
    }

    /**
     * The order below matters: Mgr must loop and gather its modules, receive its agency objects,
     * then be born, created and activated. Only after that does the code read user and device ids,
     * and only then does the non-fatal setup in the try block run.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mChannel = "QQ";
        mMode = AppConstants.IS_DEVELOPMENT?"dev":"product";
        //单例，生命周期为整个应用
        singletonApplication = this;
        sContext = getApplicationContext();
        Mgr.getInstance().loop(sContext, mMode, mChannel);
        Mgr.getInstance().getAllMods();

        // 绑定外部依赖
        Mgr.getInstance().setAgency(BizRouteMain.getInstance(),
                null, BizSystemMain.getInstance(),
                new PWPicScanManager(), NetHttpMain.getInstance().getServApi(),
                IoKvdbMain.getInstance(),  UserActionManager.getInstance());
        Mgr.getInstance().born();
        Mgr.getInstance().create();

        // AppTools.getCurrUser runs before AppTools.USER_ID is read below. The DID comes from the
        // "sp_userDID" preference and defaults to an empty string.
        AppTools.getCurrUser();
        AppTools.DID = (String) SharedPreferencesUtils.getParam(getInstance(), "sp_userDID", "");
        Mgr.getInstance().setLaunch(AppTools.USER_ID, AppTools.DID);

        // The app is moved to APP_PHASE_BORN only when the home control reports
        // isShowPrivacyPolicy as true; active below runs either way.
        if (BizHomeMain.getInstance().getControlApp().isShowPrivacyPolicy()) {
            Mgr.getInstance().phase(EAppPhase.APP_PHASE_BORN);
        }

        Mgr.getInstance().active();

        // Logger日志写入磁盘
        Logger.addLogAdapter(new DiskLogAdapter());
        resUpdateManager = new ResUpdateManager(this);
        setDefaultFontSize();
        // The activity callback rebuilds this toast on the next foreground if it is ever null.
        errorCodeToast = new MyToast(this);
        dorRegisterActivityLifeCircle();
        // 旧版页面：本地数据库与图片加载
        mDbManager = new DbManager(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Any exception in this block skips the rest of it and is reported under the tag
        // "BaseApplication-onCreate", and the app still starts. For example, if the SD path lookup
        // throws, every PATH_ field stays "", sessionId stays null and the fonts are never loaded.
        try {
            startTime = System.currentTimeMillis();
            CacheDataUtils.makeRootDirectory(CommonUtils.getCacheDir(this));
            CacheDataUtils.makeRootDirectory(CommonUtils.getApiCacheDir(this));
            CacheDataUtils.makeRootDirectory(CommonUtils.getPicCacheDir(this));
            CacheDataUtils.makeRootDirectory(CommonUtils.getWebCacheDir(this));

            String filePath = ToolFileMain.getInstance().mControl.getFilePath(FilePathType.SD_FILE);
            // With a base path P, PATH_IMAGE becomes "P/images" and PATH_BAHAVE becomes
            // "P/behave.txt", which is a file, not a directory.
            PATH_IMAGE = filePath + "/images";
            PATH_DATABASES = filePath + "/db";
            PATH_OFFLINE = filePath + "/offline";
            PATH_STATISTICS = filePath + "/statistics";
            PATH_BAHAVE = filePath + "/behave.txt";
            PATH_BAHAVE_TWIN = filePath + "/behavetwin";
            PATH_LOGCOLLECTION = filePath + "/log";
            // Only the images, db and offline directories are created, and they are created off
            // the main thread, so they may not exist yet when onCreate returns.
            new Thread() {
                @Override
                public void run() {
                    createLocalDirectory();
                }
            }.start();

            typefacePingFang = Typeface.createFromAsset(getAssets(), "fonts/PingFang.ttf");
            errorPromptUtil = new ErrorPromptUtil();
            errorPromptUtil.initError(this);
            //初始化SessionId
            initSessionId();
            //解决androidN文件分享问题
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                builder.detectFileUriExposure();
            }

            AuditManager.getInstance().reqIsAudit();//判断审核服
            UserActionManager.getInstance().register();
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "BaseApplication-onCreate");
        }
    }

    /**
     * Registers a callback that tracks the foreground and background state and the current
     * activity, using mCount and mActivity.
     */
    private void dorRegisterActivityLifeCircle() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
                mCount--;
                //说明后台
                if (mCount == 0) {
                    // The last visible activity has stopped, so the app is now in the background.
                    // medalCount and mPostDelayedCount go to 1 to mark the background state for
                    // toast handling elsewhere.
                    isBackstage = true;
                    medalCount = 1;
                    mPostDelayedCount = 1;
                    //后台屏蔽掉Toast
                    if (errorCodeToast != null) {
                        errorCodeToast.cancel();
                    }
                    //是否刷新静默加载资源包功能
                    if (isResh) {
                        // Resource-version loading is paused only when isResh is set; the start
                        // callback mirrors this with restartLoadResVersion.
                        resUpdateManager.pauseLoadResVersion();
                    }
                    AppConstants.isOnForeground = false;//标识应用退到后台

                    //每次退到后台统计
                    ActionStatisticsManager.actionStatistics(sContext, "backStage");

                    UserActionManager.getInstance().collectEvent("App进入后台");

                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Updated on every start, even when the app is already in the foreground, so it
                // names the most recently started activity.
                activityName = getActivityName(activity);
                mCount++;
                //说明从后台回到了前台
                if (mCount == 1) {
                    isBackstage = false;
                    medalCount = 0;
                    mPostDelayedCount = 0;
                    //初始化错误提示Toast
                    if (errorCodeToast == null) {
                        errorCodeToast = new MyToast(BaseApplication.this);
                    }

                    //apk是否更新安装
                    if (AppTools.getVersionCode() < app_version_code && !isInstallApk) {
                        if (!TextUtils.isEmpty(apkPath)) {
                            File file = new File(apkPath);
                            SystemProgramUtils.InstallApk(getInstance(), file);
                        }

                        isInstallApk = true;
                    } else {
                        app_version_code = 0;
                        apkPath = null;
                        isInstallApk = false;
                    }

                    //是否刷新静默加载资源包功能
                    if (isResh) {
                        resUpdateManager.restartLoadResVersion();
                    }
                    //每次返回前台记录进入前台统计
                    ActionStatisticsManager.actionStatistics(sContext, "enterFrontDesk");

                    AppConstants.isOnForeground = true;//标识应用压入前台

                }
            }

            @Override

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                //用弱引用对象持有当前Activity
                mActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // The reference is cleared, not nulled, so getmActivity returns null through get()
                // until the next resume.
                mActivity.clear();
            }


            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }
        });
    }

    /**
     * 支持MultiDex分包
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super.attachBaseContext so that a base context already exists.
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        // Tears Mgr down in the reverse order of onCreate's active, create and born.
        Mgr.getInstance().deactive();
        Mgr.getInstance().destroy();
        Mgr.getInstance().terminate();
        Log.d("BaseApplication", "onTerminate");
        super.onTerminate();
    }

    /**
     * 本地资源包下载后在SD中创建目录
     */
    private void createLocalDirectory() {
        try {
            File imageDir = new File(PATH_IMAGE);
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            File databaseDir = new File(PATH_DATABASES);
            if (!databaseDir.exists()) {
                databaseDir.mkdirs();
            }
            File offlineDir = new File(PATH_OFFLINE);
            if (!offlineDir.exists()) {
                offlineDir.mkdirs();
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "BaseApplication-createLocalDirectory");
        }
    }

    private void initSessionId() {
        Date date = new Date();
        // Uses local time with hyphens in the time part, matching the pattern "yyyy-MM-dd
        // HH-mm-ss". A new formatter is built on each call.
        sessionId = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(date);
    }

    /**
     * 禁止应用字体大小随系统字体大小变化而变化
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //程序在横竖屏切换时会走此方法
        if (newConfig.fontScale != 1) {
            //非默认值
            getResources();
        }
        // Before this call, the getResources call above is made only for its side effect: the
        // override resets the configuration when fontScale is not 1.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 禁止应用字体大小随系统字体大小变化而变化
     *
     * @return
     */
    @Override
    public Resources getResources() {
        // Calls super to avoid recursing into this override. This check runs on every resource
        // lookup.
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {
            //非默认值
            Configuration newConfig = new Configuration();
            // The default configuration is applied as a whole, so fontScale returns to 1 along
            // with every other field setToDefaults resets.
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * 获取Activity名称
     *
     * @param activity
     */
    private String getActivityName(Activity activity) {
        // Returns the part of the class name after the last dot; for example, "a.b.MainActivity"
        // gives "MainActivity". A name with no dot gives "BaseActivity".
        String activitApath = activity.getClass().getName();
        if (activitApath.contains(".")) {
            return activitApath.substring(activitApath.lastIndexOf(".") + 1);
        } else {
            return "BaseActivity";
        }
    }

    private void setDefaultFontSize() {
        // Unlike getResources, this edits only fontScale on the current configuration and keeps
        // the other settings.
        Resources res = super.getResources();

        if (res != null && res.getConfiguration().fontScale != 1) {// 非默认值
            Configuration config = res.getConfiguration();
            config.fontScale = 1f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }
}
