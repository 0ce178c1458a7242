/*
 * Hosts the main screen: a bottom tab bar built from server-supplied home data, and a content area
 * that swaps one fragment per tab. onCreate requests home data and binds the root views, then
 * initTabbar inflates one item per tab entry and shows the fragment at FragmentTabbarIndex. A tap
 * goes through switchTabbarFragment, which restyles the window, recolors the items, caches
 * fragments by position in fragContainer and hands off to switchContent. Intents carrying a
 * "scheme" extra either switch tabs or open other pages, using a configured key table. A handler
 * loop refreshes forum user data, and a local broadcast receiver updates the badge or rebuilds the
 * tabs.
 */
package com.renrotix.app.mod.biz.home.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.renrotix.app.R;
import com.renrotix.app.activity.GameNotificationActivity;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.base.BaseFragment;
import com.renrotix.app.customlist.controller.EventProxy;
import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.mod.biz.bbs.view.NativeBBSFragment;
import com.renrotix.app.mod.biz.find.view.FindFragment;
import com.renrotix.app.mod.biz.home.BizHomeMain;
import com.renrotix.app.mod.biz.home.model.HomeConfig;
import com.renrotix.app.mod.biz.home.model.HomeInfo;
import com.renrotix.app.mod.biz.home.model.OpenPageItemInfo;
import com.renrotix.app.mod.biz.home.model.OpenspecifiedPageInfo;
import com.renrotix.app.mod.biz.home.model.TabbarInfoItem;
import com.renrotix.app.mod.biz.intelligence.view.NewsFragment;
import com.renrotix.app.mod.biz.mine.view.MineFragment;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.mod.biz.system.BizSystemMain;
import com.renrotix.app.util.DialogUtil;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.SchemeParams;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.actioncollection.AppStatistics;
import com.renrotix.app.util.actioncollection.YoumengStatistics;
import com.renrotix.app.util.audit.AuditManager;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.resutil.ConfigListUtil;
import com.renrotix.app.util.uidata.UIDataLoad;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.pw.policy.PWPolicyManager;
import com.renrotix.app.view.pw.unifiedpop.UnifiedPopManager;
import com.renrotix.app.view.pw.unifiedpop.modle.DialogItemInfo;
import com.renrotix.app.view.pw.unifiedpop.modle.UnifiedPopEnum;
import com.renrotix.app.view.pw.unifiedpop.modle.UnifiedPopInfo;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;
import com.quaromex.WzFramwork.mod.tool.webview.MyWebviewMain;
import com.quaromex.WzFramwork.partern.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    /**
     * Created lazily by the refresh runnable with the application instance, then reused on every
     * later run.
     */
    public UIDataLoad mUIDataLoad;//论坛接口
    /**
     * Zero-based position of the tab on screen, starting at 2. It is static, so it is shared by
     * every instance and read by focus handling, popup filtering and item styling.
     * switchTabbarFragment never stores position 1 here.
     */
    public static int FragmentTabbarIndex = 2;//切换的page
    /**
     * While true, initConfigData replaces FragmentTabbarIndex with the server's one-based
     * selectedIndex minus one.
     */
    public static boolean isUseServerTabbarIndex = true;
    /**
     * The fragment now shown in fl_content. switchContent hides it on the next switch, and
     * onKeyDown and setTitleHide delegate to it, so they expect it to be set.
     */
    private BaseFragment lastFragment;
    private NativeBBSFragment NativeBBSFragment;
    private BizHomeMain mBizHomeMain;
    /**
     * Fragments cached by tab position. initTabbar empties it; switchTabbarFragment fills it
     * lazily on first visit.
     */
    private SparseArray<BaseFragment> fragContainer = new SparseArray<>();
    /**
     * Set at the end of onCreate so the first onResume routes the launch intent. getScheme resets
     * it, so later resumes skip that intent.
     */
    private boolean isScheme = false;
    /**
     * Mirrors window focus. onMonEvent shows a popup only while this is true.
     */
    public boolean isFocus = false;
    /**
     * Stays true until the refresh runnable first runs. onResume starts the loop only while it is
     * true.
     */
    private boolean isPostDelayed = true;
    /**
     * 1000 * 60 * 2 = 120000 ms, which is two minutes between forum data refreshes.
     */
    private int timeDelay = 1000 * 60 * 2;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, here the
     * main thread, so the runnable runs there.
     */
    private Handler handler = new Handler();
    /**
     * Each run fetches forum personal data only when the global mPostDelayedCount is 0 and a user
     * with uid > 0 is logged in. It then reposts itself whether or not it fetched, so the loop
     * runs until onDestroy removes it.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            final UserInfo userinfo = AppTools.getCurrUser();
            if (BaseApplication.getInstance().mPostDelayedCount == 0) {
                if (userinfo != null && userinfo.getUid() > 0) {
                    if (mUIDataLoad == null) {
                        mUIDataLoad = new UIDataLoad(BaseApplication.getInstance());
                    }
                    mUIDataLoad.getDiscuzself();
                }
            }
            //定时重新拉取论坛个人数据
            isPostDelayed = false;
            // Rescheduled unconditionally, so a user who logs in later is picked up on a later
            // run.
            handler.postDelayed(this, timeDelay);
        }
    };

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always gives a difference above 2000 ms and shows the toast.
     */
    private long exitTime = 0;
    /**
     * initTabbarItemView overwrites this view and the tab views below it for each tab entry. After
     * the build loop they refer to the last item, so each item's setup must finish before the next
     * inflation.
     */
    View itemTabbarView;
    private LinearLayout ll_nomal_tabbar;
    private TextView tv_nomal_tabbar;
    private ImageView iv_nomal_tabbar;
    private LinearLayout ll_special_tabbar;
    private TextView tv_special_tabbar;
    private ImageView iv_special_tabbar;
    private ImageView iv_src;
    /**
     * These two lists run parallel to TabbarInfoItemList: entry i holds whichever text or image
     * view, special or normal, is visible for tab i.
     */
    private List<TextView> tabbarTextItemList = new ArrayList<>();
    private List<ImageView> tabbarImgItemList = new ArrayList<>();
    private LinearLayout ll_tabbar_item;
    /**
     * Parsed tab entries, reassigned on every rebuild; the list index is the tab position used
     * everywhere else.
     */
    private List<TabbarInfoItem> TabbarInfoItemList = new ArrayList<>();
    private LinearLayout ll_tabbar_bg;
    /**
     * Set per inflated item, so after the build it is the tip view of the last tab, and badge
     * updates land there.
     */
    private FrameLayout fl_tabbar_tip;
    private LocalBroadcastManager localBroadcastManager;
    private LocalReceiver localReceiver;
    private RelativeLayout rl_main;

    /**
     * Read in initTabbarView. Its config's selectedIndex is one-based.
     */
    private HomeInfo homeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initTabbar, because building the tabs writes into
        // ll_tabbar_item and ll_tabbar_bg. isScheme is set afterwards so that onResume routes the
        // launch intent.
        super.onCreate(savedInstanceState);
        mBizHomeMain = BizHomeMain.getInstance();
        setContentView(R.layout.activity_main);
        // Paired with unRegister in onDestroy.
        EventProxy.getInstance().register();
        mBizHomeMain.getControlApp().reqHomeData();
        initView();
        initTabbar();
        registerLocalBroadcast();
        isScheme = true;
        BaseApplication.getInstance().isOpenMain = true;
        // With the flag on, GameNotificationActivity is started as well. REORDER_TO_FRONT brings
        // an existing instance of it forward rather than stacking a new one.
        if (AppConstants.isOpenGame) {
            Intent intentGame = new Intent(this, GameNotificationActivity.class);
            intentGame.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intentGame.putExtra("win", AppConstants.GAMENOTIFICATION);
            startActivity(intentGame);
        }
    }

    /**
     * 窗口获得焦点时检测版本、隐私政策以及弹窗
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, including returns from dialogs and other activities, so the
        // version check and popup fetch below repeat each time focus is gained.
        isFocus = hasFocus;
        if (hasFocus) {
            // Popup type chosen from the current tab: tab 4 gives 2, tab 2 gives 1, tab 0 gives 5,
            // and any other tab keeps 0, which means nothing is fetched. Example: on tab 2 with
            // the check returning true, obtainDialogFetch gets type 1.
            int dialogType = 0;
            BizSystemMain.getInstance().getmControlApp().checkAppVersion(this);//版本更新检测
            // While isShowPrivacyPolicy returns false the policy dialog is shown and, because of
            // the same check at the fetch, no popup is requested in that pass. Once it returns
            // true, the discovery tab's sign-in view is shown instead.
            if (!mBizHomeMain.getControlApp().isShowPrivacyPolicy()) {
                PWPolicyManager.getInstance().showPolicy(this);
            } else {
                // The cast relies on lastFragment being the FindFragment whenever the stored index
                // is 2.
                if (FragmentTabbarIndex == 2) {
                    ((FindFragment) lastFragment).showSign();
                }
            }
            int tipIndex = FragmentTabbarIndex;
            if (tipIndex == 4) {
                dialogType = 2;
            } else if (tipIndex == 2) {
                dialogType = 1;
            } else if (tipIndex == 0) {
                dialogType = 5;
            }
            if (dialogType != 0 && mBizHomeMain.getControlApp().isShowPrivacyPolicy()) {
                UnifiedPopManager.getInstance().getControl().obtainDialogFetch(this, dialogType);
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 初始化自定义的tabbar底部栏
     */
    private void initTabbar() {
        // Builds the views first, because that step parses the tab entries and sets
        // FragmentTabbarIndex from config, and the lines below need both.
        initTabbarView();//初始化view
        //默认显示page
        FragmentTransaction clearTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragContainer.size(); i++) {
            BaseFragment oldFragment = fragContainer.valueAt(i);
            if (oldFragment != null && oldFragment.isAdded()) {
                clearTransaction.remove(oldFragment);
            }
        }
        clearTransaction.commitAllowingStateLoss();
        fragContainer.clear();
        // Requires an entry at FragmentTabbarIndex. For a route that is not one of the four native
        // tabs, getCurrentFragment opens that route and hands back lastFragment unchanged.
        lastFragment = getCurrentFragment(TabbarInfoItemList.get(FragmentTabbarIndex).getItemPage(), lastFragment);
        fragContainer.put(FragmentTabbarIndex, lastFragment);
        //设定默认
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, lastFragment).commitAllowingStateLoss();
    }

    /**
     * 注册广播
     */
    private void registerLocalBroadcast() {
        //获取实例
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        //intentFilter for dynamic register
        IntentFilter intentFilter = new IntentFilter();
        // Both actions are handled in LocalReceiver: one updates the badge and the other rebuilds
        // the tab bar.
        intentFilter.addAction("ACTION.MESSAGE_TIP");
        intentFilter.addAction(AppConstants.ACTION_UODATEAUDIT);
        //注册广播接收器
        localReceiver = new LocalReceiver();
        // Unregistered in onDestroy. Being a local broadcast, it only receives intents sent inside
        // this app's process.
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Re-applies the current tab before routing. The new intent is passed along directly
        // because getIntent() still returns the launch intent unless it is replaced.
        switchTabbarFragment(FragmentTabbarIndex);
        getScheme(intent);
        super.onNewIntent(intent);
    }

    /**
     * Does nothing when the target is null or already shown. lastFragment is updated before the
     * commit, so a later call compares against the new target.
     */
    public void switchContent(BaseFragment from, BaseFragment to) {
        if (lastFragment == to || to == null) return;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        lastFragment = to;
        if (!to.isAdded()) {
            // The first visit adds the fragment. Later visits only show the hidden instance, so
            // each tab keeps its state. commitAllowingStateLoss avoids an exception when a switch
            // happens after state is saved.
            transaction.hide(from).add(R.id.fl_content, to).commitAllowingStateLoss();
        } else {
            transaction.hide(from).show(to).commitAllowingStateLoss();
        }
    }

    /**
     * 双击退出
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current fragment gets the key first, and a true result consumes it here.
        if (lastFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        // Two back presses within 2000 ms exit. Example: a press at t = 10000 shows the toast and
        // stores 10000; a press at 11500 (difference 1500) exits; a press at 12500 (difference
        // 2500) would show the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // The exit statistics are recorded before finish, which leads to onDestroy and the
                // process exit there.
                AppStatistics.pageCollectStatistics("EventTerminate");
                UserActionManager.getInstance().collectEvent("App退出");
                YoumengStatistics.actionStatistics(this, "10000016");
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        //如果没有初始化
        if (isPostDelayed) {
            final UserInfo userinfo = AppTools.getCurrUser();
            if (BaseApplication.getInstance().mPostDelayedCount == 0) {
                if (userinfo != null && userinfo.getUid() > 0) {
                    handler.postDelayed(runnable, 0);
                }
            }
        }
        // Only the first resume after onCreate routes the launch intent; later intents arrive
        // through onNewIntent.
        if (isScheme) {
            Intent intent = getIntent();
            getScheme(intent);
        }
        try {
            // Registered on each resume and unregistered in onStop. A failure is reported to the
            // collector and onResume carries on.
            mBizHomeMain.getControlApp().registerMessageBroadcast(this);
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "MainActivity-onResume");
        }
    }

    private void getScheme(Intent intent) {
        // Cleared first, so the same intent is never routed twice on resume.
        isScheme = false;
        if (intent != null) {
            String schemeES = intent.getStringExtra("scheme");
            String scheme;
            Log.e("TAG", "scheme" + schemeES);
            // Acts only on a non-empty "scheme" extra that begins with the app's scheme prefix;
            // any other value is ignored.
            if (!TextUtils.isEmpty(schemeES)) {
                //短连接解析
                scheme = schemeES;
                if (scheme.contains("renrotix.app://") && scheme.startsWith("renrotix.app://")) {
                    // When "?url=" is present, everything after those five characters becomes the
                    // route. Example: "…://a/b?url=…://c/d?id=7" gives the route "…://c/d?id=7",
                    // and Uri then gives routerPath "/d".
                    int urlAt = scheme.indexOf("?url=");
                    String route = urlAt >= 0 ? scheme.substring(urlAt + 5) : scheme;
                    Log.e("TAG", "route" + route);
                    Uri uri = Uri.parse(route);
                    String routerPath = uri.getPath();
                    ConfigListUtil urlListUtil = ConfigListUtil.getUrlListUtil();
                    // When the key table config is missing, every scheme goes to the default page
                    // route.
                    String jsonData = urlListUtil.getJsonData(this, "openspecifiedpage");
                    if (!TextUtils.isEmpty(jsonData)) {
                        jumpToSpecifiedPage(route, routerPath, jsonData);
                    } else {
                        jumpToNormalPage(route);
                    }
                }
            }
        }
    }

    /**
     * 默认页面跳转
     */
    private void jumpToNormalPage(String route) {
        // The default route always passes the whole route as the "url" extra under one fixed route
        // key, then plays the slide-in animation.
        Intent intent = new Intent();
        intent.putExtra("url", route);
        Log.e("TAG", "默认页面" + route);
        BizRouteMain.getInstance().shortLinkJumpPage(this, intent, "news_newsList_toAdvertisement");
        this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * 制定页面跳转
     */
    private void jumpToSpecifiedPage(String route, String routerPath, String jsonData) {
        // An unparsable or empty items list falls back to the default route.
        OpenspecifiedPageInfo openspecifiedPageInfo = JSONObject.parseObject(jsonData, OpenspecifiedPageInfo.class);
        String items = null;
        if (openspecifiedPageInfo != null) {
            items = openspecifiedPageInfo.getItems();
        }
        if (TextUtils.isEmpty(items)) {
            jumpToNormalPage(route);
        } else {
            List<OpenPageItemInfo> openPageItemInfo = JSONObject.parseArray(items, OpenPageItemInfo.class);
            String key;
            if (openPageItemInfo != null && openPageItemInfo.size() > 0) {
                // Entries are checked in order, and the first non-empty key found anywhere in
                // routerPath as a substring wins, so a short key can shadow a longer one listed
                // after it.
                for (int i = 0; i < openPageItemInfo.size(); i++) {
                    key = openPageItemInfo.get(i).getKey();
                    if (!TextUtils.isEmpty(key) && routerPath.contains(key)) {
                        String urlrout = openPageItemInfo.get(i).getUrlrout();
                        // A matched entry with an empty urlrout ends routing with no navigation
                        // and no fallback.
                        if (TextUtils.isEmpty(urlrout)) {
                            return;
                        } else {
                            // These five tab routes switch tabs in place at fixed positions 0 to 4
                            // instead of opening a page.
                            if (urlrout.equals("renrotix.app://tabbar/tabbar_toNews")) {
                                switchTabbarFragment(0);
                                return;
                            } else if (urlrout.equals("renrotix.app://tabbar/tabbar_toMall")) {
                                switchTabbarFragment(1);
                                return;
                            } else if (urlrout.equals("renrotix.app://tabbar/tabbar_toFind")) {
                                switchTabbarFragment(2);
                                return;
                            } else if (urlrout.equals("renrotix.app://tabbar/tabbar_toBBS")) {
                                switchTabbarFragment(3);
                                return;
                            } else if (urlrout.equals("renrotix.app://tabbar/tabbar_toUserCenter")) {
                                switchTabbarFragment(4);
                                return;
                            } else {
                                Intent intent = new Intent();
                                // Any other target gets the route's query parameters copied into a
                                // Bundle by runtime type; values of any other type are dropped.
                                Map<String, String> parameters = SchemeParams.getParameters(route);
                                Log.e("TAG", "parameters" + parameters.toString());
                                Bundle bundle = new Bundle();
                                if (parameters != null && parameters.size() > 0) {
                                    for (String k : parameters.keySet()) {
                                        Object o = parameters.get(k);
                                        key = k;//资讯页面的是id值一收全收
                                        // Only for this target, "code" is stored as "innerCode";
                                        // every other key keeps its name.
                                        if ("quotation_toStockDetail".equals(urlrout) && k.equals("code")) {
                                            key = "innerCode";
                                        }
                                        if (o instanceof Integer) {
                                            bundle.putInt(key, (Integer) o);
                                        } else if (o instanceof String) {
                                            bundle.putString(key, String.valueOf(o));
                                        } else if (o instanceof Double) {
                                            bundle.putDouble(key, (double) o);
                                        } else if (o instanceof Float) {
                                            bundle.putFloat(key, (float) o);
                                        } else if (o instanceof Long) {
                                            bundle.putLong(key, (long) o);
                                        } else if (o instanceof Boolean) {
                                            bundle.putBoolean(key, (boolean) o);
                                        }
                                    }
                                }
                                //相比上过解析后的路由，做了其他处理如：股票代码
                                intent.putExtras(bundle);
                                Log.e("TAG", "制定页面" + urlrout);
                                BizRouteMain.getInstance().shortLinkJumpPage(this, intent, urlrout);
                                this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                return;
                            }
                        }
                    }
                }
                // Reached when no key matched, so the default route is used.
                jumpToNormalPage(route);
            } else {
                jumpToNormalPage(route);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with registerMessageBroadcast in onResume.
        mBizHomeMain.getControlApp().unRegisterMessageBroadcast(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audit status is requested on every pause, and the application's isResh flag is raised
        // for other screens to read.
        AuditManager.getInstance().reqIsAudit();
        BaseApplication.getInstance().isResh = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the refresh loop, which would otherwise keep reposting itself.
        handler.removeCallbacks(runnable);
        EventProxy.getInstance().unRegister();
        if (localBroadcastManager != null && localReceiver != null) {
            localBroadcastManager.unregisterReceiver(localReceiver);
        }
        // Cookies are synced before the process ends.
        MyWebviewMain.getInstance().getpControl().cookieSync();
        // System.exit ends the whole process, so singletons and static fields such as
        // FragmentTabbarIndex start fresh on the next launch.
        System.exit(0);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to clickListener only when one is set.
        if (clickListener != null) {
            clickListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 底部导航栏基础设定
     */
    private void initTabbarView() {
        // The tab entries come from a JSON string inside the home data, parsed into TabbarInfoItem
        // objects.
        homeInfo = mBizHomeMain.getControlApp().getHomeInfo();
        //更改接口化后需要显示的item数量以及操作事件
        TabbarInfoItemList = JSONObject.parseArray(homeInfo.getTabbarInfoItem(), TabbarInfoItem.class);
        //解析config配置项
        initConfigData(homeInfo.getConfig());
        //校验数据
        if (TabbarInfoItemList == null || TabbarInfoItemList.size() == 0) {
            // With no entries, the previous item views and lists are left untouched.
            return;
        }
        //生命集合清空重新添加view
        tabbarTextItemList.clear();
        tabbarImgItemList.clear();
        ll_tabbar_item.removeAllViews();
        //默认图标id集合
        List<Integer> typeImageList = new ArrayList<>();
        //循环遍历
        for (int i = 0; i < TabbarInfoItemList.size(); i++) {
            //依次取出tabbar按钮需要的数据
            String itemTitle = TabbarInfoItemList.get(i).getItemTitle();
            String itemNormalImage = TabbarInfoItemList.get(i).getItemNormalImage();//正常情况
            String itemSelectedImage = TabbarInfoItemList.get(i).getItemSelectedImage();//选中情况
            String itemPage = TabbarInfoItemList.get(i).getItemPage();
            //设置通用的信息
            initTabbarItemView();
            //显示默认页面的选中状态
            initTabbarItemData(i);
            //设置文字logo以及颜色
            itemNormalImage = setItemText(i, itemTitle, itemNormalImage);
            //获取默认图标
            int imageCacheId = getDefaultImage(itemPage);
            //默认图标单独进行存储
            typeImageList.add(imageCacheId);
            //设置图片
            setItemImg(i, itemNormalImage, imageCacheId);
            //事件设定
            setItemEvent(i, itemTitle, itemPage);
        }
    }

    /**
     * 事件设定
     */
    private void setItemEvent(int position, String itemTitle, String itemPage) {
        // Both containers get the same listener because only one of them is visible per item.
        // position and itemTitle are captured per item, so each item switches to its own tab.
        ll_nomal_tabbar.setOnClickListener(new MyOnClickListener(MainActivity.class, "切换页面" + itemPage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent(itemTitle);
                switchTabbarFragment(position);
                collectAction(position);
            }
        }));
        ll_special_tabbar.setOnClickListener(new MyOnClickListener(MainActivity.class, "切换页面" + itemPage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent(itemTitle);
                switchTabbarFragment(position);
                collectAction(position);
            }
        }));
    }

    /**
     * Positions 0 to 4 map to fixed action names. Any other position passes null.
     */
    private void collectAction(int position) {
        String actionName = null;
        if (position == 0) {
            actionName = "information";
        } else if (position == 1) {
            actionName = "market";
        } else if (position == 2) {
            actionName = "discover";
        } else if (position == 3) {
            actionName = "community";
        } else if (position == 4) {
            actionName = "mine";
        }
        ActionStatisticsManager.actionStatistics(this, actionName);
    }

    /**
     * 设置图片
     */
    private void setItemImg(int position, String imgRul, int defaultImg) {
        // 34 dp and 18 dp are converted to pixels. The special item gets a 34 by 34 dp image and a
        // normal item 18 by 18 dp, since each uses one value for both sides.
        int w = ToolSystemMain.getInstance().getControlApp().dip2px(this, 34);
        int h = ToolSystemMain.getInstance().getControlApp().dip2px(this, 18);
        //判定当前位置item
        if (position == homeInfo.getConfig().getSelectedIndex() - 1) {
            GlideUtil.getInstance().loadImg(this, imgRul, defaultImg, iv_special_tabbar);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, w);
            iv_special_tabbar.setLayoutParams(layoutParams);
        } else {
            GlideUtil.getInstance().loadImg(this, imgRul, defaultImg, iv_nomal_tabbar);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(h, h);
            iv_nomal_tabbar.setLayoutParams(layoutParams);
        }
    }

    private String setItemText(int position, String itemTitle, String itemNormalImage) {
        // The image URLs are read again from the entry at this position.
        itemNormalImage = TabbarInfoItemList.get(position).getItemNormalImage();
        String itemSelectedImage = TabbarInfoItemList.get(position).getItemSelectedImage();

        if (position == homeInfo.getConfig().getSelectedIndex() - 1) {
            tv_special_tabbar.setText(itemTitle);
            // The grey style is applied first and replaced with red when this position is the tab
            // on screen. Example: with selectedIndex 3 and FragmentTabbarIndex 2, position 2 gets
            // red text and its selected image.
            FontUtils.setFontStyle(this, tv_special_tabbar, FontEnum.PingFang, 12, Color.parseColor("#505050"));
            if (FragmentTabbarIndex == position) {
                FontUtils.setFontStyle(this, tv_special_tabbar, FontEnum.PingFang, 12, Color.parseColor("#D10000"));
                itemNormalImage = itemSelectedImage;
            }
        } else {
            tv_nomal_tabbar.setText(itemTitle);
            FontUtils.setFontStyle(this, tv_nomal_tabbar, FontEnum.PingFang, 12, Color.parseColor("#505050"));
            if (FragmentTabbarIndex == position) {
                FontUtils.setFontStyle(this, tv_nomal_tabbar, FontEnum.PingFang, 12, Color.parseColor("#D10000"));
                itemNormalImage = itemSelectedImage;
            }
        }
        return itemNormalImage;
    }

    /**
     * 默认显示页面的一些配置
     */
    private void initTabbarItemData(int i) {
        //有数据后默认显示项
        if (i == homeInfo.getConfig().getSelectedIndex() - 1) {
            ll_special_tabbar.setVisibility(View.VISIBLE);
            ll_nomal_tabbar.setVisibility(View.INVISIBLE);
            iv_src.setVisibility(View.INVISIBLE);
            tabbarTextItemList.add(tv_special_tabbar);
            tabbarImgItemList.add(iv_special_tabbar);
        } else {
            ll_nomal_tabbar.setVisibility(View.VISIBLE);
            ll_special_tabbar.setVisibility(View.INVISIBLE);
            iv_src.setVisibility(View.GONE);
            tabbarTextItemList.add(tv_nomal_tabbar);
            tabbarImgItemList.add(iv_nomal_tabbar);
        }
        // Items are appended in order, so the child index in ll_tabbar_item equals the tab
        // position.
        ll_tabbar_item.addView(itemTabbarView);
    }

    private void initConfigData(HomeConfig config) {
        //tabbar背景图片解析
        String backgroundImg = config.getBackgroundImg();
        //默认显示页计算
        if (isUseServerTabbarIndex) {
            // Example: selectedIndex 3 makes FragmentTabbarIndex 2.
            FragmentTabbarIndex = config.getSelectedIndex() - 1;
        }
        //渲染背景
        if (!TextUtils.isEmpty(backgroundImg)) {
            // A background image URL takes priority. Otherwise the color string must be one
            // Color.parseColor accepts, or it throws IllegalArgumentException.
            GlideUtil.getInstance().loadImg(this, backgroundImg, ll_tabbar_bg);
        } else {
            ll_tabbar_bg.setBackgroundColor(Color.parseColor(config.getBackgroundColor()));
        }
    }

    private void initTabbarItemView() {
        //子分区
        itemTabbarView = LayoutInflater.from(this).inflate(R.layout.nomal_tabbar_item, null);
        itemTabbarView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ll_nomal_tabbar = itemTabbarView.findViewById(R.id.ll_nomal_tabbar);
        tv_nomal_tabbar = itemTabbarView.findViewById(R.id.tv_nomal_tabbar);
        iv_nomal_tabbar = itemTabbarView.findViewById(R.id.iv_nomal_tabbar);
        ll_special_tabbar = itemTabbarView.findViewById(R.id.ll_special_tabbar);
        tv_special_tabbar = itemTabbarView.findViewById(R.id.tv_special_tabbar);
        iv_special_tabbar = itemTabbarView.findViewById(R.id.iv_special_tabbar);
        iv_src = itemTabbarView.findViewById(R.id.iv_src);
        fl_tabbar_tip = itemTabbarView.findViewById(R.id.fl_tabbar_tip);
    }


    /**
     * 根据不同tabbarFragment,切换不同背景
     */
    protected void switchTabbarFragment(int index) {
        // Window styling per tab: 0 and 3 get a red background, 2 gets white, and all three get a
        // light status bar. 4 turns off fitsSystemWindows with a transparent background, so
        // content draws under the status bar. 1 leaves the styling unchanged.
        switch (index) {
            case 0:
                rl_main.setBackgroundColor(Color.parseColor("#DE3031"));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                break;
            case 1:
                break;
            case 2:
                rl_main.setBackgroundColor(Color.parseColor("#FFFFFF"));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                break;
            case 3:
                rl_main.setBackgroundColor(Color.parseColor("#DE3031"));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                break;
            case 4:
                rl_main.setFitsSystemWindows(false);
                rl_main.setBackgroundColor(Color.TRANSPARENT);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                break;
        }
        // Requires an entry at index. For an h5 page the items keep their current colors and only
        // the isTabShop flag is raised.
        String itemPage = TabbarInfoItemList.get(index).getItemPage();
        if (!itemPage.contains("renrotix.app://universal/h5")) {
            changeTabbarItemStatus(index);
        } else {
            BaseApplication.getInstance().isTabShop = true;
        }
        // Fragments are created on first visit. For a non-native page, getCurrentFragment opens
        // the route and returns null, which is cached; switchContent ignores null, so the current
        // fragment stays and each tap opens the page again.
        BaseFragment to = fragContainer.get(index);
        if (to == null) {
            to = getCurrentFragment(itemPage, to);
            fragContainer.put(index, to);
        } else {
            if (to instanceof NativeBBSFragment) {
            }
        }
        // Position 1 is never stored, so focus popups and item styling keep following the previous
        // tab.
        if (index != 1) {
            FragmentTabbarIndex = index;
        }
        switchContent(lastFragment, to);
        //网络判断
        if (!NetWorkUtils.getInstance().isNetworkAvailable(this)) {
            new DialogUtil(this).showNetWorkErrorDialog();
        }
    }

    /**
     * 设置不同tabber的相关设定
     */
    private void changeTabbarItemStatus(int index) {
        // Every item is restyled: the tapped index gets red text and its selected image, and all
        // others get grey text and their normal image. The local drawable is passed as the default
        // image for each load.
        for (int i = 0; i < tabbarTextItemList.size(); i++) {
            TextView textView = tabbarTextItemList.get(i);
            String itemPage = TabbarInfoItemList.get(i).getItemPage();
            String itemSelectedImage, itemNormalImage;
            int selectIcon, defaultIcon;
            if (i == index) {
                FontUtils.setFontStyle(this, textView, FontEnum.PingFang, 12, Color.parseColor("#D10000"));  //tabbar选中字体
                //选中状态
                itemSelectedImage = TabbarInfoItemList.get(i).getItemSelectedImage();
                selectIcon = getSelectImage(itemPage);
                GlideUtil.getInstance().loadImg(this, itemSelectedImage, selectIcon, tabbarImgItemList.get(i));
            } else {
                FontUtils.setFontStyle(this, textView, FontEnum.PingFang, 12, Color.parseColor("#505050"));  //tabbar默认字体
                //未点击默认显示
                itemNormalImage = TabbarInfoItemList.get(i).getItemNormalImage();
                defaultIcon = getDefaultImage(itemPage);
                GlideUtil.getInstance().loadImg(this, itemNormalImage, defaultIcon, tabbarImgItemList.get(i));
            }
        }
    }

    /**
     * Only an exact match of the four native routes creates a new fragment, and the forum one is
     * also kept in a field. Any other route is opened as a page, and the passed fragment is
     * returned unchanged.
     */
    private BaseFragment getCurrentFragment(String itemPage, BaseFragment to) {
        //资讯
        if (itemPage.equals("renrotix.app://tabbar/tabbar_toNews")) {
            to = new NewsFragment();
        } else if (itemPage.equals("renrotix.app://tabbar/tabbar_toFind")) {
            to = new FindFragment();
        } else if (itemPage.equals("renrotix.app://tabbar/tabbar_toBBS")) {
            to = new NativeBBSFragment();
            NativeBBSFragment = (NativeBBSFragment) to;
        } else if (itemPage.equals("renrotix.app://tabbar/tabbar_toUserCenter")) {
            to = new MineFragment();
        }else{
            BizRouteMain.getInstance().longLinkJumpPage(this, itemPage, false);
        }
        return to;
    }

    /**
     * Any route other than the four native ones falls back to the pressed discovery icon.
     */
    private int getSelectImage(String itemPage) {
        int selectIcon;
        if (itemPage.equals("renrotix.app://tabbar/tabbar_toNews")) {
            selectIcon = R.drawable.icon_news_pressed;
        } else if (itemPage.equals("renrotix.app://tabbar/tabbar_toFind")) {
            selectIcon = R.drawable.icon_find_pressed;
        } else if (itemPage.equals("renrotix.app://tabbar/tabbar_toBBS")) {
            selectIcon = R.drawable.icon_bbs_pressed;
        } else if (itemPage.equals("renrotix.app://tabbar/tabbar_toUserCenter")) {
            selectIcon = R.drawable.icon_myself_pressed;
        } else {
            selectIcon = R.drawable.icon_find_pressed;
        }
        return selectIcon;
    }

    /**
     * h5 routes are matched by substring, and the other tab routes by exact match. Any unknown
     * route gets the personal center icon.
     */
    private int getDefaultImage(String itemPage) {
        int imageCacheId;
        if (itemPage.equals("renrotix.app://tabbar/tabbar_toNews")) {
            imageCacheId = R.drawable.icon_news;
        } else if (itemPage.contains("renrotix.app://universal/h5?url=")) {
            imageCacheId = R.drawable.icon_quotation;
        } else if (itemPage.equals("renrotix.app://tabbar/tabbar_toFind")) {
            imageCacheId = R.drawable.icon_find_pressed;
        } else if (itemPage.equals("renrotix.app://tabbar/tabbar_toBBS")) {
            imageCacheId = R.drawable.icon_bbs;
        } else if (itemPage.equals("renrotix.app://tabbar/tabbar_toUserCenter")) {
            imageCacheId = R.drawable.icon_myself;
        } else {
            imageCacheId = R.drawable.icon_myself;
        }
        return imageCacheId;
    }

    /**
     * Must run before initTabbar, which writes into these containers.
     */
    private void initView() {
        ll_tabbar_bg = (LinearLayout) findViewById(R.id.ll_tabbar_bg);
        ll_tabbar_item = (LinearLayout) findViewById(R.id.ll_tabbar_item);
        rl_main = findViewById(R.id.rl_main);
    }

    /**
     * Sticky delivery also hands over an event posted before this subscriber was registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMonEvent(UnifiedPopInfo backInfo) {
        if (backInfo instanceof UnifiedPopInfo) {
            // The popup shows only while focused and when the event's page matches the tab on
            // screen: FIND with tab 2, MINE with 4, NEWS with 0. && binds tighter than ||, so each
            // pair is checked on its own. An unfocused window discards the sticky event; a focused
            // window with the wrong tab keeps it.
            if (isFocus) {
                DialogItemInfo dialogItemInfo = backInfo.getInfo();
                if (backInfo.getPage().equals(UnifiedPopEnum.FIND) && FragmentTabbarIndex == 2 || backInfo.getPage().equals(UnifiedPopEnum.MINE) && FragmentTabbarIndex == 4 || backInfo.getPage().equals(UnifiedPopEnum.NEWS) && FragmentTabbarIndex == 0) {
                    UnifiedPopManager.getInstance().getControl().showUnifiedPop(this, dialogItemInfo.getId(), dialogItemInfo.getImgType(), dialogItemInfo.getImgUrl(), dialogItemInfo.getJumpUrl());
                }
            } else {
                EventBus.getDefault().removeStickyEvent(backInfo);
            }
        }
    }

    /**
     * Delegates to the fragment now shown.
     */
    public void setTitleHide(boolean hide) {
        lastFragment.setTitleHide(hide);
    }

    /**
     * 广播接收器
     */
    class LocalReceiver extends BroadcastReceiver {
        /**
         * Both registered actions arrive here on the main thread. An audit update rebuilds the
         * whole tab bar and its fragments.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ACTION.MESSAGE_TIP")) {
                // The count defaults to 0, and the badge is hidden unless ISSHOWTIPNUM is true.
                int messageNum = intent.getIntExtra("MAINMESSAGETIP", 0);
                boolean isShowTipNum = intent.getBooleanExtra("ISSHOWTIPNUM", false);
                if (fl_tabbar_tip != null) {
                    if (isShowTipNum) {
                        TextView tv_tabbar_tip = fl_tabbar_tip.findViewById(R.id.tv_tabbar_tip);
                        if (tv_tabbar_tip != null) {
                            String tipText;
                            // Counts above 99 show "99+". Example: 150 shows "99+", 5 shows "5",
                            // and 0 hides the badge.
                            if (messageNum > 99) {
                                tipText = "99+";
                            } else {
                                tipText = messageNum + "";
                            }
                            if (tipText.equals("0")) {
                                fl_tabbar_tip.setVisibility(View.GONE);
                            } else {
                                fl_tabbar_tip.setVisibility(View.VISIBLE);
                            }

                            tv_tabbar_tip.setText(tipText);
                        }
                    } else {
                        fl_tabbar_tip.setVisibility(View.GONE);
                    }
                }
            } else if (action.equals(AppConstants.ACTION_UODATEAUDIT)) {
                initTabbar();
            }
        }
    }
}
