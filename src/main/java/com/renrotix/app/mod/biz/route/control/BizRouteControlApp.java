/*
 * Routes navigation requests to screens inside and outside the app. A route key is looked up in
 * joRoute to get a route path. The path, minus its query, is looked up in hm_routes_key_ui to get
 * a page type: "h5", "browser", "otherapp", or an activity class name. The query parameters become
 * intent extras or launch targets. born() must run first, because it fills both tables. Each jump
 * also writes shared static state: AppConstants.PerformancePageUrl and, for tabbar paths,
 * MainActivity's tab index fields. Push notifications enter through notifyJump, which picks
 * between long-link routing, the game notification screen and news detail.
 */
package com.renrotix.app.mod.biz.route.control;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrotix.app.activity.CommonH5Activity;
import com.renrotix.app.activity.GameNotificationActivity;
import com.renrotix.app.activity.SplashActivity;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.mod.biz.intelligence.view.NewsDetailActivity;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.mod.biz.route.model.JRoute;
import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.renrotix.app.mod.biz.user.view.login.LoginActivity;
import com.renrotix.app.mod.biz.user.view.register.RegisterActivity;
import com.renrotix.app.util.LaunchApp;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.network.UrlParse;
import com.renrotix.app.util.resutil.OtherAppListUtil;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.partern.jpush.JPushManager;
import com.quaromex.WzFramwork.partern.xiaomi.MiPushManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 路由路径使用说明：
 * 路由类型：1，启动第三方软件；2，启动配置的本地页面；3，启动h5页面；4，启动浏览器
 * （1）启动第三方软件方式一：以url参数中的scheme启动;
 * （2）启动第三方软件方式二：以androidId参数中的包名启动；
 * （3）启动app内配置好的页面;
 * （4）启动h5页面：renrotix.app://universal/h5?url=https://h5.example/page.html
 * 注：h5页面启动，带的其它参数会传递给activity接收，以做其它处理！
 */

public class BizRouteControlApp extends ControlApp {

    /**
     * The single shared instance, created lazily by getInstance; once it exists, the biz argument
     * of later getInstance calls has no effect.
     */
    private static BizRouteControlApp mBizRouteControlApp;
    private final BizRouteMain mMain;

    /**
     * Route key to route path string; stays null until born() runs initRoute, which
     * shortLinkJumpPage checks before any lookup.
     */
    private JSONObject joRoute;
    /**
     * Route path without query to page type: one of the three pageType constants below, or
     * otherwise the full class name of a local activity.
     */
    private HashMap<String, String> hm_routes_key_ui;
    private final String pageTypeH5 = "h5";                     //跳转到H5页面
    private final String pageTypeBrowser = "browser";           //跳转到浏览器
    private final String pageTypeOtherApp = "otherapp";         //跳转到其它app
    private final String RouteParamNeedToLogin = "needToLogin"; //跳转的页面是否需要登录判断
    private final String RouteParamUrl = "url";                 //启动h5时，h5页面地址的参数名
    /**
     * Values of the "type" field in a push payload, compared in notifyJump.
     */
    public String TYPE_URL = "wz_push_url";
    public String TYPE_ROUTE = "wz_push_route";
    public String TYPE_UP_DOWN = "award_updown2016_result";

    protected BizRouteControlApp(BizRouteMain biz) {
        super(biz);
        mMain = biz;
    }

    public static BizRouteControlApp getInstance(BizRouteMain biz) {
        // Locking on the class means two threads making the first call concurrently still create
        // only one instance.
        synchronized (BizRouteControlApp.class) {
            if (mBizRouteControlApp == null) {
                mBizRouteControlApp = new BizRouteControlApp(biz);
            }
        }
        return mBizRouteControlApp;
    }

    @Override
    public void born() {
        super.born();
        // Loads both routing tables after the base lifecycle step; every jump method depends on
        // them.
        initRoute();
    }

    private void initRoute() {
        joRoute = mMain.confApi.getJoRoute();

        hm_routes_key_ui = new HashMap<>();
        List<JRoute> routesKeyToUi = mMain.confApi.getDataKeyToUi();
        // With an empty list the map stays empty, so every later parseKeyToPage call shows the
        // "page does not exist" toast.
        if(routesKeyToUi.size() == 0) return;
        JRoute jRoute;
        for (int i = 0; i < routesKeyToUi.size(); i++) {
            jRoute = routesKeyToUi.get(i);
            // On a duplicate key, HashMap.put keeps the later entry's page.
            hm_routes_key_ui.put(jRoute.getKey(), jRoute.getPage());
        }
    }

    /**
     * 通过路由key跳转到具体页面
     */
    public void shortLinkJumpPage(Context context, Intent intent, String routeKey) {
        // Both checks only toast and return, so a caller gets no signal that nothing was started.
        if (joRoute == null) {
            //初始化未完成
            BizTipsMain.getInstance().getControlApp().showToast("抱歉，页面未初始化完成，请重新启动！");
            return;
        }
        if (!joRoute.containsKey(routeKey)) {
            //路由key不存在
            BizTipsMain.getInstance().getControlApp().showToast("抱歉，跳转页面不存在！");
            return;
        }
        String routePath = joRoute.getString(routeKey);
        parseKeyToPage(context, intent, routePath);
    }

    public void longLinkJumpPage(Context context, String path, boolean isMainGet) {
        if (isMainGet) {
            if (path.startsWith("http")) {
                jumpToPage(context, "renrotix.app://universal/h5?url=" + path, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);//启动h5
            } else {
                jumpToPage(context, path, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK); //启动本地活动
            }
        } else {
            if (path.startsWith("http")) {
                jumpToPage(context, "renrotix.app://universal/h5?url=" + path, 0);//启动h5
            } else {
                jumpToPage(context, path, 0); //启动本地活动
            }
        }
    }
    /**
     * The extras travel through the route-key lookup on the same intent, so the target page
     * receives them. The "url" extra also becomes PerformancePageUrl. The application's current
     * activity is used as the context.
     */
    public void startWebview(String url,String title,boolean isad){
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("isad", isad);
        intent.putExtra("title", title);
        BizRouteMain.getInstance().shortLinkJumpPage(BaseApplication.getInstance().getmActivity(), intent, "advertisementScreenOpen_toAdDetail");

    }
    public void startSplash(Context context){
        context.startActivity(new Intent(context, SplashActivity.class));
    }
    /**
     * Like startWebview, but the url, hideTopVBar and showTileBarUrl extras go to the page
     * configured for a fixed route key.
     */
    public void toCJJY(Context context, String url,String showTileBarUrl){
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("hideTopVBar", true);
        intent.putExtra("showTileBarUrl", showTileBarUrl);
        BizRouteMain.getInstance().shortLinkJumpPage(context, intent, "quotation_StockDetail_toCjzqStockTrading");
    }
    /************************************************************************** private */

    private void jumpToPage(Context context, String routePath, int intentFlags) {
        Intent intent = new Intent();
        // Zero means the caller wants no extra flags.
        if (intentFlags != 0) intent.addFlags(intentFlags);
        parseKeyToPage(context, intent, routePath);
    }

    /**
     * 解析路由，启动具体页面
     */
    private void parseKeyToPage(Context context, Intent intent, String routePath) {
        // Cleared first so that a failed jump, which returns early, never leaves the previous
        // page's url behind.
        AppConstants.PerformancePageUrl = "";
        if (routePath.length() == 0) {
            BizTipsMain.getInstance().getControlApp().showToast("抱歉，跳转页面不存在！");
            return;
        }
        // These are substring tests made before the route is validated, so the tab statics change
        // even if the lookup below later fails. isUseServerTabbarIndex=false makes the chosen
        // index stick.
        if(routePath.contains("renrotix.app://tabbar/tabbar_toNews")){
            MainActivity.FragmentTabbarIndex=0;
            MainActivity.isUseServerTabbarIndex=false;
        }
        else if(routePath.contains("renrotix.app://tabbar/tabbar_toQuotation")){
            MainActivity.FragmentTabbarIndex=1;
            MainActivity.isUseServerTabbarIndex=false;
        }
        else if(routePath.contains("renrotix.app://tabbar/tabbar_toFind")){
            MainActivity.FragmentTabbarIndex=2;
            MainActivity.isUseServerTabbarIndex=false;
        }   else if(routePath.contains("renrotix.app://tabbar/tabbar_toBBS")){
            MainActivity.FragmentTabbarIndex=3;
            MainActivity.isUseServerTabbarIndex=false;
        }   else if(routePath.contains("renrotix.app://tabbar/tabbar_toUserCenter")){
            MainActivity.FragmentTabbarIndex=4;
            MainActivity.isUseServerTabbarIndex=false;
        }
        // An exact match bypasses the route tables entirely. The permission request is
        // asynchronous, so the H5 page is started without waiting for the user's answer.
        if ("renrotix.app://native/usercenter/userCenter_changjiang_openAnAccount".equals(routePath)) {//开户
            kaihuPermission(context);
            cjzqKaiHu(context);
            return;
        }

        // Parameters are read from the full path before the query is cut off below.
        Map<String, String> routeParam = UrlParse.getUrlParams(routePath);
        if (routePath.contains("?")) {
            //解析路由key
            routePath = routePath.substring(0, routePath.indexOf('?'));
        }
        if (!hm_routes_key_ui.containsKey(routePath)) {
            //路由key不存在
            BizTipsMain.getInstance().getControlApp().showToast("抱歉，跳转页面不存在！");
            return;
        }
        String pageType = hm_routes_key_ui.get(routePath);
        if (pageType.length() == 0) {
            BizTipsMain.getInstance().getControlApp().showToast("抱歉，跳转页面不存在！");
            return;
        }
        // An intent extra "url" takes precedence over the query's url, because it is applied
        // second.
        if (routeParam.containsKey("url")) {
            AppConstants.PerformancePageUrl = routeParam.get("url");
        }
        if (intent!=null && intent.getStringExtra("url")!=null) {
            AppConstants.PerformancePageUrl = intent.getStringExtra("url");
        }
        Log.i("PerformancePageUrl","ROUTE ----------------------"+ AppConstants.PerformancePageUrl);
        typeToJumpPage(context, intent, pageType, routeParam);
    }

    private void typeToJumpPage(Context context, Intent intent, String pageType, Map<String, String> routeParam) {
        // A String switch on the constant page types; any unmatched value is taken as an activity
        // class name.
        switch (pageType) {
            case pageTypeH5:        //启动H5
                jumpToH5Page(context, intent, routeParam);
                break;
            case pageTypeBrowser:   //启动第三方浏览器
                jumpToBrowser(context, intent, routeParam);
                break;
            case pageTypeOtherApp:  //启动第三方App
                jumpToOtherApp(context, routeParam);
                break;
            default:                //启动本地APP页面
                jumpSpecifyPage(context, intent, pageType, routeParam);
                break;
        }
    }

    /*********************************************************************************************** 启动H5页面*/
    private void jumpToH5Page(Context context, Intent intent, Map<String, String> routeParam) {
        // Only the query can supply the url here; an intent extra alone does not pass this check.
        // Every query parameter is copied as a string extra.
        if (!routeParam.containsKey("url")) {
            BizTipsMain.getInstance().getControlApp().showToast("抱歉，URL不存在！");
            return;
        }
        intent.setClass(context, CommonH5Activity.class);
        for (Map.Entry<String, String> entry : routeParam.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            intent.putExtra(key, value);
        }
        context.startActivity(intent);
    }

    /*********************************************************************************************** 启动浏览器*/
    private void jumpToBrowser(Context context, Intent intent, Map<String, String> routeParam) {
        // An intent that already carries data is started as given. Otherwise a new ACTION_VIEW
        // intent is built from the query url, and it inherits the caller's flags, for example
        // NEW_TASK from longLinkJumpPage, but not the caller's extras.
        if (intent.getData() != null) {//intent已带数据时直接启动
            context.startActivity(intent);
            return;
        }
        if (!routeParam.containsKey("url")) {
            BizTipsMain.getInstance().getControlApp().showToast("抱歉，URL不存在！");
            return;
        }
        String url = routeParam.get("url");
        Uri content_url = Uri.parse(url);
        Intent intentB = new Intent(Intent.ACTION_VIEW, content_url);
        intentB.addFlags(intent.getFlags());
        context.startActivity(intentB);
    }

    /*********************************************************************************************** 启动第三方app*/
    private void jumpToOtherApp(Context context, Map<String, String> routeParam) {
        String urlScheme = routeParam.get("url");
        if (urlScheme == null || urlScheme.length() == 0 || !urlScheme.contains("//")) {
            String packageName = "";
            for (Map.Entry<String, String> entry : routeParam.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if ("androidId".equals(key)) {
                    packageName = value;
                }
            }
            if (packageName.length() > 0) {
                LaunchApp.launchAppWithPackageName(context, packageName);
            } else {
                BizTipsMain.getInstance().getControlApp().showToast("抱歉，未检测到要启动的APP包名！");
            }
        } else {//通过scheme启动，需在白名单中
            // A scheme launch must pass the OtherAppListUtil check. A start failure, such as no
            // app handling the scheme, is reported and shown as a toast instead of propagating.
            // This intent gets none of the caller's flags.
            boolean flag = new OtherAppListUtil().isInOtherAppList(context, urlScheme);
            if (flag) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlScheme)));
                } catch (Exception e) {
                    BizCollectMain.getInstance().getpControlApp().catchException(e, "jumpToOtherApp");
                    BizTipsMain.getInstance().getControlApp().showToast("抱歉，该软件未安装或者配置的Scheme错误！");
                }
            } else {
                BizTipsMain.getInstance().getControlApp().showToast("抱歉，您启动的软件不在星河资讯白名单中！");
            }
        }
    }

    /*********************************************************************************************** 启动app内指定页面*/
    private void jumpSpecifyPage(Context context, Intent intent, String pageType, Map<String, String> routeParam) {
        // Query parameters become extras. needToLogin=1 while the current user's uid is 0 aborts
        // the jump and routes to the login key; any extras already copied are then discarded with
        // this intent.
        if (routeParam != null && routeParam.size() > 0) {
            for (Map.Entry<String, String> entry : routeParam.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (RouteParamNeedToLogin.equals(key) && "1".equals(value) && AppTools.getCurrUser().getUid() == 0) {
                    Intent intent1 = new Intent();
                    intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    shortLinkJumpPage(context, intent1, "userCenter_home_toLogin");
                    return;
                } else {
                    intent.putExtra(key, value);
                }
            }
        }

        // Login and register pages are brought to front, not stacked again when already open.
        if (pageType.equals(LoginActivity.class.getName()) || pageType.equals(RegisterActivity.class.getName())) {  //登录&注册页面
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        // The page type must be a full class name resolvable in this context's package.
        intent.setClassName(context, pageType);
        context.startActivity(intent);
    }

    /**
     * 开户，需要主动请求获取动态权限
     */
    private void kaihuPermission(Context activity) {
        // Collects only the permissions not yet granted. The request is made only when the context
        // is an Activity; for any other context nothing is asked.
        List<String> mPermissionsToRequest = new ArrayList<String>();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            mPermissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            mPermissionsToRequest.add(Manifest.permission.CALL_PHONE);
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            mPermissionsToRequest.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            mPermissionsToRequest.add(Manifest.permission.RECORD_AUDIO);
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            mPermissionsToRequest.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (mPermissionsToRequest.size() > 0) {
            String[] requestPermission = new String[mPermissionsToRequest.size()];
            for (int i = 0; i < mPermissionsToRequest.size(); i++) {
                requestPermission[i] = mPermissionsToRequest.get(i);
            }
            if (activity instanceof Activity) ActivityCompat.requestPermissions(
                    ((Activity) activity),
                    requestPermission,
                    1
            );
        }
    }

    //证券开户
    private void cjzqKaiHu(Context activity) {
        Intent intent = new Intent();
        intent.setClass(activity, CommonH5Activity.class);
        // Starting an activity from a non-activity context requires a new task.
        if (!(activity instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", "https://account.broker.example/mt/index.html?activity_id=10593");
        activity.startActivity(intent);
    }

    /**
     * data must be a JSON object string; its url, type and nid fields drive the dispatch. Both
     * TYPE_URL and TYPE_ROUTE go through longLinkJumpPage with isMainGet true, because this is
     * reached from a notification. The nid argument is the notification id used for clearing; it
     * is separate from the payload's news nid.
     */
    public void notifyJump(Context context, String data, String msgBody, int target, int nid) {
        JSONObject jonData = JSON.parseObject(data);
        String path = jonData.getString("url");
        String type = jonData.getString("type");
        String newsId = jonData.getString("nid");
        if (TextUtils.isEmpty(msgBody)) {
            jonData.getString("body");
        }
        // Null type and newsId are normalised to "" so the equals and length calls below cannot
        // hit null.
        if (TextUtils.isEmpty(type)) {
            type = "";
        }
        if (TextUtils.isEmpty(newsId)) {
            newsId = "";
        }
        ActionStatisticsManager.actionStatistics(context, "clickPushMessage");

        if (type.equals(TYPE_URL)) {
            longLinkJumpPage(context, path, true);
        } else if (type.equals(TYPE_ROUTE)) {
            longLinkJumpPage(context, path, true);
        } else if (type.equals(TYPE_UP_DOWN)) {
            toUpDown(context, target, nid);
        } else if (newsId.length() > 0) {//新闻详情
            if(!TextUtils.isEmpty(path)){
                longLinkJumpPage(context, path, true);
            }else {
                toNews(context, newsId);
            }
        } else {
            if (TextUtils.isEmpty(path)) {
                BizTipsMain.getInstance().getControlApp().showToast("未检测到页面地址！");
            } else {
                longLinkJumpPage(context, path, true);
            }
        }
    }

    /**
     * 将此参数传递给启动页面使用
     */
    public void toUpDown(Context context, int target, int nid) {
        // If the main page is open, the game notification screen opens directly with the "win"
        // extra, and the notification is cleared from both push managers. Otherwise the splash
        // screen is started with GAMENOTIFICATION and isOpenGame extras instead, and the
        // notification is not cleared here.
        if (BaseApplication.getInstance().isOpenMain) {
            Intent intent = new Intent(context, GameNotificationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("win", target);
            context.startActivity(intent);
            JPushManager.getInstance().clearNotificationById(context, nid);
            MiPushManager.getInstance().clearNotification(context, nid);
        } else {//App未打开主页时，先启动启动页
            Intent intent = new Intent(context, SplashActivity.class);
            intent.putExtra("GAMENOTIFICATION", target);
            intent.putExtra("isOpenGame", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        }
    }

    /**
     * NEW_TASK lets this run from a notification context. REORDER_TO_FRONT reuses an existing news
     * detail screen rather than stacking another.
     */
    public void toNews(Context context, String newsId) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("newsId", newsId);
        context.startActivity(intent);
    }
}
