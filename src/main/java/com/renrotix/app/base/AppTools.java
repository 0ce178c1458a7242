/*
 * Holds process-wide app state in public static fields, such as device and user identifiers,
 * cached server payloads and font settings. It also offers static helpers for device info, shared
 * preferences and request signing. Several getters cache their first result in a static field, so
 * later calls skip the lookup. Switches and the read-news list live in shared preferences under
 * fixed keys and are read through the application instance. The legacy request helper adds
 * version, verify and uid parameters before signing all of them, so the sign is always added last.
 */
package com.renrotix.app.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.mod.biz.intelligence.model.CategoryInfo;
import com.renrotix.app.mod.biz.system.BizSystemMain;
import com.renrotix.app.util.DialogUtil;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.audit.AuditManager;
import com.renrotix.app.util.network.NetWorkUtils;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

public class AppTools {

    public static String DID = "";            // 设备ID
    public static String WZST = "";           // 网盾返回的jsessionid时间戳
    public static double WZST_INTERVAL = 0D;  // 网盾返回的jsessionid时间戳和本地的时间间隔
    public static String USER_TOKEN = ""; // 当前用户的token
    public static int USER_ID = 0;             // 当前用户的userId
    public static String USER_VERIFY = "";     // 当前用户的verify（旧版页面）
    public static boolean isPushVoice = true;  // 推送通知是否有声音（旧版推送）
    public static String IP = "";             // 当前手机设备的ip
    public static int LAST_LOGIN_USER_ID = 0;  // 上一次登录的帐号id
    public static String SP_TABBAR_RESULT;    // sp缓存 tabbar 数据
    private static String SP_OPTIONAL_RESULT;  // sp缓存 自选数据
    /**
     * These two hold preference key names, not values; getPushSwitch and getFastNavigation read
     * boolean switches under them, and both default to true.
     */
    public static String SP_PUSHSWITCH = "sp_pushswitch";       // sp缓存 推送开关信息
    public static String SP_FASTNAVIGATION = "sp_fastnavigation"; // sp缓存 快速导航开关信息
    public static List<CategoryInfo> NEWS_CATEGORY_LIST; // 情报数据列表
    public static String USER_COLUMN_RESULT;// 首次获取的 定制数据
    public static int LOGINED_TYPE = 1; // 登录方式

    /**
     * getNewsFontSize overwrites this with the stored value, whose default there is 2, so the 1
     * here holds only until that method is first called.
     */
    public static int NEWS_FONTSIZE = 1; // native 字体大小，默认为 1 标准
    public static int H5_FONTSIZE = 1;  // h5 字体大小 ， 默认为 1 标准
    public static String SP_DECOVERY_RESULT;// 首次获取的 发现已关注 模块的数据
    public static String SP_DECOVERY_NOTICE_RESULT;// 首次获取的 发现通知 模块的数据
    public static String SP_DECOVERY_SELECT_RESULT;// 首次获取的 发现已精选 模块的数据
    public static String MESSAGE_TIP_MINE = "0";// 首次获取的  我的 里面消息数量提示

    public static int WX_LOGIN_FROM = 1;// 微信登录来自哪

    public static String LOCATION_ADDRESS = ""; // 获取定位当前位置

    public static boolean isShowUpDownGame = false; // 能否显示 涨跌竞猜
    public static boolean isShare=false;//是否有分享点赞
    /**
     * The counter starts below the cap, so the first call to getPushID returns 1000.
     */
    private static  int pushID= 999;
    /**
     * android推送ID，递增到 10000 后不再增加
     * @return
     */
    public static int getPushID() {
        // Each call adds one until the value reaches 10000, after which every call returns 10000.
        // The values therefore differ only for the first 9001 calls, which return 1000 through
        // 10000.
        if(pushID < 10000) {
            pushID++;
        }
        return pushID;
    }
    /**
     * 获取手机的Android标识
     */
    public static String getAndroidID() {
        // Read through the application's content resolver, so no context argument is needed.
        String androidID = Settings.Secure.getString(BaseApplication.getInstance()
                .getContentResolver(), Settings.Secure.ANDROID_ID);

        return androidID;
    }

    /*获取 快速导航开关*/
    public static boolean getFastNavigation(Context context) {
        // The context argument is not used; the preference is read through the application
        // instance and is true when it has never been set.
        return (Boolean) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), SP_FASTNAVIGATION, true);
    }

    /*获取 推送开关*/
    public static boolean getPushSwitch(Context context) {
        // Same pattern as getFastNavigation: the context is ignored and an unset switch reads
        // true.
        return (Boolean) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), SP_PUSHSWITCH, true);
    }

    /**
     * 获取手机品牌
     */
    public static String getPhonePlat() {
        //获取手机品牌
        return Build.BRAND + "," + Build.MODEL;
    }

    /**
     * 获取手机型号
     */
    public static String getPhoneModel() {
        //获取手机型号
        return Build.MODEL;
    }

    /**
     * 获取手机操作系统版本
     */
    public static String getPhoneOSVersion() {
        //获取android版本
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取应用版本号
     *
     * @return
     */
    public static int VERSION_CODE = 0;

    public static int getVersionCode() {
        // Zero doubles as "not loaded yet", so the lookup runs once and is then cached; if the
        // lookup itself returns 0, it repeats on every call.
        if (VERSION_CODE == 0) {
            VERSION_CODE = ToolSystemMain.getInstance().getControlApp().getVersionCode(BaseApplication.getInstance());
        }
        return VERSION_CODE;
    }

    /**
     * Reads a fixed channel key from the package's manifest meta-data. It returns null for a null
     * context, an unknown package, absent meta-data or an absent key.
     */
    public static String getAppMetaData(Context ctx) {
        if (ctx == null || TextUtils.isEmpty("UMENG_CHANNEL")) {
            return null;
        }
        String resultData = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager
                        .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        resultData = applicationInfo.metaData.getString("UMENG_CHANNEL");
                    }
                }

            }
        } catch (PackageManager.NameNotFoundException e) {
            // The exception is only printed, and resultData stays null.
            e.printStackTrace();
        }

        return resultData;
    }

    public static String VERSION_NAME = "";

    public static String getVersionName() {
        // Cached once non-empty; an empty result from the lookup is fetched again on the next
        // call.
        if (TextUtils.isEmpty(VERSION_NAME)) {
            VERSION_NAME = ToolSystemMain.getInstance().getControlApp().getVersionName();
        }
        return VERSION_NAME;
    }

    /**
     * 获取屏幕宽度
     *
     * @return 返回int类型宽度
     */
    public static int getScreenWidth() {
        // Not cached, unlike the version values, so each call asks the framework again.
        return ToolSystemMain.getInstance().getControlApp().getScreenWidth(BaseApplication.getInstance());
    }

    /**
     * 获取屏幕高度
     *
     * @return 返回int类型高度
     */
    public static int getScreenHeight() {
        return ToolSystemMain.getInstance().getControlApp().getScreenHeight(BaseApplication.getInstance());
    }

    /*获取 新闻文字大小设置*/
    public static int getNewsFontSize(Context ctx) {

        // Refreshes the static field from preferences on every call; the context argument is not
        // used.
        NEWS_FONTSIZE = (Integer) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), "sp_fontSize", 2);

        return NEWS_FONTSIZE;
    }

    /**
     * 新闻是否已读，默认没读
     *
     * @param newsId
     * @return
     */
    public static boolean isNewsReaded(String newsId) {
        // An empty or null id is never read. The stored value is a comma-joined list with a comma
        // after each id: "12,34," splits into [12, 34] because split drops trailing empty strings,
        // so 34 is found and 3 is not, since whole entries are compared.
        if (!TextUtils.isEmpty(newsId)) {
            String sp_news_ids_readed = (String) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), "sp_news_ids_readed", "");
            List<String> newsList = new ArrayList<String>();

            Collections.addAll(newsList, sp_news_ids_readed.split(","));

            if (newsList.contains(newsId)) {
                return true;
            }

        }

        return false;
    }

    //把新闻id追加到sp缓存的已读ids中
    public static boolean setNewsReaded(Context ctx, String newsId) {
        // Appends the id plus a comma only when it is absent, so each id is stored once, and
        // returns true only when it wrote. Any exception goes to the collector and gives false.
        // The context argument is not used.
        try {
            String sp_news_ids_readed = (String) SharedPreferencesUtils.getParam(BaseApplication
                    .getInstance(), "sp_news_ids_readed", "");
            List<String> newsList = new ArrayList<String>();

            Collections.addAll(newsList, sp_news_ids_readed.split(","));

            if (!newsList.contains(newsId)) {
                // Appending keeps the "id," format that isNewsReaded splits on, e.g. "12,"
                // followed by id 34 becomes "12,34,".
                String idNew = sp_news_ids_readed + newsId + ",";
                SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "sp_news_ids_readed", idNew);
                return true;
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "setNewsReaded");
        }
        return false;
    }

    /**
     * 获取广告头条 标识Key 若审核开启 使用审核key
     * @param key
     * @param def
     * @return
     */
    public static String getKey(String key , String def){
        // Only two keys are switched. In audit mode the key itself is returned, otherwise def; any
        // other key always returns def.
        if(key.equals("/biz/wz/other/default/")){
            return AuditManager.getInstance().isAudit() ? "/biz/wz/other/default/" :def;
        }
        if(key.equals("audit.topSlider")){
            return AuditManager.getInstance().isAudit() ? "audit.topSlider" :def;
        }
        return def;
    }

    /*获取网盾的api版本号*/
    public static String getApiVersion() {
        // This plain form is what setParamsSign sends as _version.
        return "a.1." + AppConstants.API_VERSION_CODE;
    }
    /*获取网盾的api版本号，开发环境带 .dev 后缀*/
    public static String getDisplayApiVersion() {
        // Same text as getApiVersion, plus .dev when AppConstants.IS_DEVELOPMENT is set; in this
        // file only getAppApiVersion uses it.
        StringBuilder str = new StringBuilder("a.1.");
        str.append(AppConstants.API_VERSION_CODE);
        if(AppConstants.IS_DEVELOPMENT)
            str.append(".dev");
        return str.toString();
    }

    /**
     * 获取当前手机的IMEI码
     *
     * @param ctx 上下文
     * @return IMEI码
     */
    public static String getImei(Context ctx) {
        // Falls back from the telephony device id to the Android ID, and then to DID when both are
        // null or empty. Any exception, such as the platform's SecurityException when the
        // phone-state permission is missing, is reported, and whatever value was set so far, "" at
        // first, is returned.
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String imeiStr = "";
        try {
            imeiStr = telephonyManager.getDeviceId() != null ? telephonyManager
                    .getDeviceId() : Settings.Secure.getString(ctx.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (imeiStr == null || imeiStr.length() == 0) {
                imeiStr = DID;
            }

        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "AppTools-getImei");
        }

        return imeiStr;
    }

    /**
     * 获取当前保存的用户
     */
    public static UserInfo getCurrUser() {
        // Delegates to UserManager.
        return UserManager.getInstance().getCurrUser();
    }

    /**
     * 设置当前用户
     */
    public static boolean setCurrUser(String json) {
        // Cookies are synced before the new user is stored, and the method returns true whatever
        // happens in either call.
        NetWorkUtils.getInstance().syncCookie();
        UserManager.getInstance().setCurrUser(json);
        return true;
    }

    /*获取 缓存 tabbar数据*/
    public static String getTabbarData() {
        // A non-empty cached value returns at once. Otherwise the built-in default JSON is set
        // first, then replaced by the preferences copy under sp_tabbar_data when that copy is
        // non-empty. After the first call the field is never empty, so later calls never read
        // preferences again.
        if (!TextUtils.isEmpty(SP_TABBAR_RESULT)) {
            return SP_TABBAR_RESULT;
        } else {
            SP_TABBAR_RESULT="{\n" +
                    "    \"tabbarInfoItem\":[\n" +
                    "        {\n" +
                    "            \"itemTitle\":\"情报\",\n" +
                    "            \"itemNormalImage\":\"https://img-dev.cdn.example/mcms/productCategory/20180208/e0ebefb40aeb4916bc2edcbd3d7dec3a.png\",\n" +
                    "            \"itemNormalTitleColor\":\"#505050\",\n" +
                    "            \"itemSelectedImage\":\"https://img-dev.cdn.example/mcms/productCategory/20180208/2d8d9d650838905b65572c459452be90.png\",\n" +
                    "            \"itemSelectedTitleColor\":\"#d40000\",\n" +
                    "            \"itemPage\":\"renrotix.app://tabbar/tabbar_toNews\",\n" +
                    "            \"sort\":1\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"itemTitle\":\"桃花源\",\n" +
                    "            \"itemNormalImage\":\"https://img-dev.cdn.example/file/0/1/100195/20200114/42226cc5fa911e7134ce0e9b20ae64d8.icon_quotation.png\",\n" +
                    "            \"itemNormalTitleColor\":\"#505050\",\n" +
                    "            \"itemSelectedImage\":\"https://img-prd.cdn.example/mcms/20170309/20170309174149_585.png\",\n" +
                    "            \"itemSelectedTitleColor\":\"#d40000\",\n" +
                    "            \"itemPage\":\"renrotix.app://universal/h5?url=https://portal.example/sp1\",\n" +
                    "            \"sort\":2\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"itemTitle\":\"发现\",\n" +
                    "            \"itemNormalImage\":\"https://img-prd.cdn.example/mcms/20170405/20170405153245_453.png\",\n" +
                    "            \"itemNormalTitleColor\":\"#505050\",\n" +
                    "            \"itemSelectedImage\":\"https://img-prd.cdn.example/mcms/20170405/20170405153247_348.png\",\n" +
                    "            \"itemSelectedTitleColor\":\"#d40000\",\n" +
                    "            \"itemPage\":\"renrotix.app://tabbar/tabbar_toFind\",\n" +
                    "            \"sort\":3\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"itemTitle\":\"社群\",\n" +
                    "            \"itemNormalImage\":\"https://img-prd.cdn.example/mcms/20170309/20170309174401_113.png\",\n" +
                    "            \"itemNormalTitleColor\":\"#505050\",\n" +
                    "            \"itemSelectedImage\":\"https://img-prd.cdn.example/mcms/20170309/20170309174408_766.png\",\n" +
                    "            \"itemSelectedTitleColor\":\"#d40000\",\n" +
                    "            \"itemPage\":\"renrotix.app://tabbar/tabbar_toBBS\",\n" +
                    "            \"sort\":4\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"itemTitle\":\"我的\",\n" +
                    "            \"itemNormalImage\":\"https://img-prd.cdn.example/mcms/20170309/20170309174436_610.png\",\n" +
                    "            \"itemNormalTitleColor\":\"#505050\",\n" +
                    "            \"itemSelectedImage\":\"https://img-prd.cdn.example/mcms/20170309/20170309174447_682.png\",\n" +
                    "            \"itemSelectedTitleColor\":\"#d40000\",\n" +
                    "            \"itemPage\":\"renrotix.app://tabbar/tabbar_toUserCenter\",\n" +
                    "            \"sort\":5\n" +
                    "        }\n" +
                    "    ],\n" +
                    "    \"config\":{\n" +
                    "        \"backgroundColor\":\"#EBEBEB\",\n" +
                    "        \"type\":0,\n" +
                    "        \"backgroundImg\":\"\",\n" +
                    "        \"configHight\":49,\n" +
                    "        \"selectedIndex\":3,\n" +
                    "        \"isHaveLargeImg\":1,\n" +
                    "        \"isShow\":1\n" +
                    "    },\n" +
                    "    \"error_code\":0,\n" +
                    "    \"WZST\":1578971525.004065\n" +
                    "}";
        }
        // Only a non-empty stored copy replaces the default, so an empty preference leaves the
        // built-in JSON in place.
        String tabStr = (String) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), "sp_tabbar_data", "");
        if (!TextUtils.isEmpty(tabStr)) {
            SP_TABBAR_RESULT = tabStr;
        }
        Log.e("TTTTT",SP_TABBAR_RESULT);
        return SP_TABBAR_RESULT;
    }

    /**
     * 获取当前资源版本
     *
     * @return
     */
    public static int getResVersion() {
        // The stored resource version, 102 when none has been saved.
        return (Integer) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), AppConstants.SP_RESVERSION_NAME, 102);
    }

    /**
     * 判断Str是否转换为double型
     */
    public static boolean isCanParseDouble(String str) {
        // Any parse failure is reported to the collector and yields false; this includes null, for
        // which parseDouble throws NullPointerException. Strings such as "NaN", "1e3" or " 5 "
        // parse and give true.
        boolean canParse=false;
        try{
            Double.parseDouble(str);
            canParse=true;
        }catch(Exception e){
            BizCollectMain.getInstance().getpControlApp().catchException(e, "AppTools-isCanParseDouble");
        }
        return canParse;
    }

    public static String getAppApiVersion() {
        // For example "Version:" plus the version name, then " API:a.1." plus the API code, with
        // ".dev" added in development builds.
        return "Version:" + getVersionName() + " API:" + getDisplayApiVersion();
    }

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // Same rounding, but scaledDensity also includes the user's font-size setting.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
    /**
     * check is emui phone
     * @return
     */
    public static boolean isEMUI() {
        // SystemProperties is hidden from apps, so it is reached through reflection. An empty or
        // non-numeric property makes parseInt throw, the exception is printed, and the level stays
        // 0, so the result is false.
        int emui_api_Level = 0;
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getDeclaredMethod("get", new Class[]{String.class});
            emui_api_Level = Integer.parseInt((String) method.invoke(cls, new Object[]{"ro.build.hw_emui_api_level"}));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return emui_api_Level > 0;
    }
    /**
     * check phone is miui
     * @return
     */
    public static boolean isMIUI() {
        // Compares the lowercased manufacturer with one fixed name, so any letter case of that
        // name matches.
        String manufacturer = Build.MANUFACTURER;
        return manufacturer.toLowerCase().equals("xiaomi");
    }

    /**
     * 旧版页面的请求签名: the _sign of a request's parameters (query string and body), made as
     * for every other request of the app.
     */
    public static String getParamsSign(RequestParams params) {
        // Query and body parameters are merged into a new map, and a body value replaces a query
        // value with the same name; the request itself is left unchanged.
        Map<String, String> map = new HashMap<>(params.getQueryStringParams());
        map.putAll(params.getBodyParams());
        return BizSystemMain.getInstance().getmControlApp().getParamsSign(map);
    }

    /**
     * 旧版页面的请求参数: adds _version, with withVerify the current user's _verify, with withUid
     * the current _uid, and last the _sign over all parameters.
     */
    public static void setParamsSign(RequestParams params, boolean withVerify, boolean withUid) {
        // _sign covers only the parameters present when it is computed, so it is added after
        // _version, _verify and _uid; a parameter added after this call is left out of the sign.
        params.addBodyParameter("_version", getApiVersion());
        if (withVerify) {
            params.addBodyParameter("_verify", USER_VERIFY);
        }
        if (withUid) {
            // USER_ID is sent as decimal text, which is "0" until the field is assigned.
            params.addBodyParameter("_uid", USER_ID + "");
        }
        params.addBodyParameter("_sign", getParamsSign(params));
    }

    /**
     * 旧版页面的弹窗: a dialog with 确定 (and 取消 when onLoginFlag is 2); the handler gets what 1 on
     * 确定 and 0 on 取消.
     */
    public static void showDialog(Context context, String title, String text, int onLoginFlag, Handler handler) {
        // The button labels are fixed, while title, text, the flag and the handler pass through
        // unchanged.
        DialogUtil.showDialog(context, title, text, onLoginFlag, "确定", "取消", handler);
    }

}
