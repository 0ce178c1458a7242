/*
 * Keeps the app's shared constants and a few mutable start-up flags. The seven host fields are
 * resolved once, when the class is initialised, by passing each default through host(), which
 * returns the trimmed renrotix.hosts system property in place of the default whenever the property
 * is non-empty. Every endpoint and page constant below is then built by plain concatenation of a
 * host and a path. The property must therefore be set before the class is first touched, and later
 * changes to it have no effect on any value here.
 */
package com.renrotix.app.base;

/**
 * App-wide constants: switches, SharedPreferences keys, broadcast actions, SDK ids, and the
 * endpoint and page URLs.
 *
 * The URLs are built from four hosts (API, web, CDN, forum). The system property
 * {@code renrotix.hosts} replaces all four with one base URL (for example
 * {@code -Drenrotix.hosts=http://127.0.0.1:8080}), so a run can point the app at a server on this
 * machine; without it the hosts below are used.
 */
public class AppConstants {

    /** true: development mode ("dev"); false: product mode. */
    public static final boolean IS_DEVELOPMENT = false;

    /** API version number, sent as "a.1." + API_VERSION_CODE. */
    public static final int API_VERSION_CODE = 1;

    /** Name of the resource package, sent as rName. */
    public static final String RESVERSION_NAME = "android";

    // ------------------------------------------------------------------ hosts
    /** One setting for all hosts: a base URL such as http://127.0.0.1:8080. */
    public static final String HOSTS_PROPERTY = "renrotix.hosts";

    /**
     * Must stay declared above the host fields: static fields are initialised in text order, and
     * host() would otherwise read HOSTS as null and throw. An unset or blank property gives the
     * empty string.
     */
    private static final String HOSTS = System.getProperty(HOSTS_PROPERTY, "").trim();

    /**
     * Returns own when no property is set. Otherwise it ignores own and returns the property with
     * one trailing slash cut, so "base/" gives "base" and "base//" gives "base/"; HOST_API +
     * "/news/list/" then reads "base/news/list/".
     */
    private static String host(String own) {
        if (HOSTS.length() == 0) {
            return own;
        }
        return HOSTS.endsWith("/") ? HOSTS.substring(0, HOSTS.length() - 1) : HOSTS;
    }

    /**
     * host() is applied to all seven hosts, so with the property set they all become the same
     * base, and the constants below differ only in their paths.
     */
    private static final String HOST_API = host("https://api.app.example");
    private static final String HOST_WWW = host("https://app.example");
    private static final String HOST_CDN = host("https://cdn.app.example");
    private static final String HOST_BBS = host("https://bbs.community.example");
    /**
     * These three defaults use plain http; with the property set, the scheme is whatever the
     * property gives.
     */
    private static final String HOST_NEWS_API = host("http://api.news.example");
    private static final String HOST_PHOTO_API = host("http://api-mcms.photoapp.example");
    private static final String HOST_SHOP = host("https://shop.example");

    /** API host (reqGetResByWzApi: API name + host). */
    public static String get_HOST_URL() {
        // The getters return the resolved values, the same ones concatenated into the constants.
        return HOST_API;
    }

    /** Web host of the pages. */
    public static String get_MASTERSTATION_URL() {
        return HOST_WWW;
    }

    /** CDN host of the static pages. */
    public static String get_VIPCDN_URL() {
        return HOST_CDN;
    }

    // ------------------------------------------------------------------ state flags
    public static boolean isOpenGame = false;
    /**
     * Unlike the rest, these fields are not final: the values here are only the ones they hold
     * when the class is loaded, and any class may change them.
     */
    public static int GAMENOTIFICATION = 0;
    public static String PerformancePageUrl = "";
    public static boolean isOnForeground = false;
    public static boolean isGuide = false;
    /**
     * IS_REGISTERED_ACCOUNT below starts true, while the other flags start false, 0 or empty.
     */
    public static boolean isRefreshPhoneticCertification = false;
    /** While false the Mine tab keeps opening the nickname editor. */
    public static boolean IS_REGISTERED_ACCOUNT = true;

    // ------------------------------------------------------------------ broadcast actions
    public static final String ACTION_UODATEAUDIT = "com.renrotix.app.ACTION_UPDATEAUDIT";
    /**
     * Broadcast action strings: a receiver's filter must name the same string for a broadcast to
     * reach it.
     */
    public static final String CALL_WZAPP_NAVIGATION_SHOW = "com.renrotix.app.CALL_WZAPP_NAVIGATION_SHOW";

    // ------------------------------------------------------------------ SharedPreferences keys
    public static final String SP_LAST_LOGIN_USER_ID = "sp_last_login_user_id";
    /**
     * SharedPreferences keys: renaming one leaves data stored under the old key unread, since
     * lookups use the new string.
     */
    public static final String SP_RESVERSION_NAME = "sp_resversion_name";
    public static final String SP_SPLASH_AD = "sp_splash_ad";
    public static final String SP_DISCUZ_BUYCONTRIBUTION = "sp_discuz_buycontribution_";
    public static final String SP_ISSHOW_BACKFIVEMA = "sp_isshow_backfivema";
    public static final String SP_KLINEINDEX_TYPE = "sp_klineindex_type";
    public static final String SP_KLINE_RIGHT = "sp_kline_right";

    // ------------------------------------------------------------------ file paths
    public static final String PATH_IMAGE = "/sdcard/renrotix/image/";
    /**
     * Fixed absolute paths on external storage, not derived from the host property.
     */
    public static final String PATH_STATISTICS = "/sdcard/renrotix/statistics/statistics.txt";

    // ------------------------------------------------------------------ SDK ids (placeholders)
    public static final String KEY_WEIBO_APPKEY = "YOUR_WEIBO_APPKEY";
    /**
     * The SDK ids and this redirect url are plain literals, so renrotix.hosts does not rewrite
     * them.
     */
    public static final String KEY_WEIBO_REDIRECT_URL = "https://app.example/oauth/weibo/";
    public static final String QQ_APPID = "YOUR_QQ_APPID";
    public static final String QQ_APPKEY = "YOUR_QQ_APPKEY";
    public static final String WX_APPID = "YOUR_WX_APPID";
    public static final String WX_APPSECRET = "YOUR_WX_APPSECRET";

    /** Ad page key of the news focus slider. */
    public static final String NEWS_PAGEKEY = "/biz/wz/www/news/";

    // ------------------------------------------------------------------ start-up / global
    public static final String STATICS_URL = HOST_API + "/statics/upload/";
    /**
     * All start-up and global endpoints sit on the API host and end with a slash; with the
     * property set to "base", APPSYSTEM reads "base/appsystem/info/".
     */
    public static final String APPSYSTEM = HOST_API + "/appsystem/info/";
    public static final String TABBAR_URL = HOST_API + "/appsystem/tabbar/";
    public static final String AD_SPLASH = HOST_API + "/appsystem/splash/";
    public static final String RES_UPDATE_URL = HOST_API + "/appsystem/resupdate/";
    public static final String STOCK_DATE_UPDATE = HOST_API + "/quotation/stock/dictionary/";
    public static final String MESSAGE_TOKEN = HOST_API + "/message/token/";
    public static final String MESSAGE_TOTAL = HOST_API + "/message/total/";
    public static final String DISCUZ_SELF_HAVE = HOST_API + "/discuz/selfhave/";
    public static final String MESSAGE_DIALOG_FETCH = HOST_API + "/message/dialog/fetch/";
    /**
     * The dialog fetch and action endpoints share the /message/dialog/ path; the red-dot clear
     * endpoint extends the red-dot one by clear/.
     */
    public static final String MESSAGE_DIALOG_ACTIONDO = HOST_API + "/message/dialog/actiondo/";
    public static final String MESSAGE_REDDOT = HOST_API + "/message/reddot/";
    public static final String MESSAGE_REDDOT_CLEAR = HOST_API + "/message/reddot/clear/";
    public static final String MEDAL_NEW_LIST = HOST_API + "/medal/newlist/";
    public static final String MEDAL_ONOFF_SUBMIT = HOST_API + "/medal/onoff/";

    // ------------------------------------------------------------------ account / user
    public static final String ACCOUNT_LOGIN = HOST_API + "/passport/login/";
    /**
     * Account and user endpoints, all on the API host; the verification-code checks differ only in
     * their last path segment: login, register or reset.
     */
    public static final String ACCOUNT_LOGOUT = HOST_API + "/passport/logout/";
    public static final String ACCOUNT_REGISTER = HOST_API + "/passport/register/";
    public static final String LOGIN_VERIFYING_CODE = HOST_API + "/passport/logincode/";
    public static final String ACCOUNT_USER_PHONEVERIFY = HOST_API + "/passport/mobcodeex/";
    public static final String ACCOUNT_USER_PHONEVERIFY_GET = HOST_API + "/passport/mobcode/";
    public static final String CHECK_LOGIN_VERIFYING_CODE = HOST_API + "/passport/checkcode/login/";
    public static final String CHECK_REGISTER_VERIFYING_CODE = HOST_API + "/passport/checkcode/register/";
    public static final String CHECK_RESET_PASSWORD_VERIFYING_CODE = HOST_API + "/passport/checkcode/reset/";
    public static final String ACCOUNT_USER_PASSWORD_UPDATE = HOST_API + "/passport/pswdreset/";
    public static final String ACCOUNT_USER_MOBILE_UPDATE = HOST_API + "/passport/changemobile/";
    public static final String ACCOUNT_USER_GETINFO = HOST_API + "/user/myinfo/";
    public static final String ACCOUNT_USER_UPDATEINFO = HOST_API + "/user/updateinfo/";
    public static final String ACCOUNT_USER_UPDATENAME = HOST_API + "/user/updateusername/";
    public static final String ACCOUNT_USER_UPDATEAVATAR = HOST_API + "/user/updateavatar/";
    public static final String ACCOUNT_USER_GETSIGN = HOST_API + "/user/getsign/";
    public static final String ACCOUNT_OAUTH_ADDRESS = HOST_API + "/oauth/address/";
    public static final String ACCOUNT_OAUTH_CODECALLBACK = HOST_API + "/oauth/codecallback/";
    public static final String ACCOUNT_OAUTH_BIND = HOST_API + "/oauth/bind/";
    public static final String ACCOUNT_OAUTH_UNBIND = HOST_API + "/oauth/unbind/";
    public static final String ACCOUNT_OAUTH_BIND_LIST = HOST_API + "/oauth/bindlist/";
    public static final String REAL_NAME_VERIFYRESULT = HOST_API + "/user/realname/verifyresult/";
    public static final String FRIEND_CONIG = HOST_API + "/friend/config/";
    public static final String PRIVATY_FRIENDSET = HOST_API + "/friend/set/";
    /**
     * Constant names do not always match their paths; for example, PHONETIC_CERTIFICATION points
     * at /lesson/certification/, so trace a call by its path, not by its name.
     */
    public static final String PHONETIC_CERTIFICATION = HOST_API + "/lesson/certification/";
    public static final String HXPHONETIC_CERTIFICATION = HOST_API + "/lesson/hxcertification/";
    public static final String USER_MEDAL_LIST = HOST_API + "/medal/list/";
    public static final String USER_MEDAL_ONLIST = HOST_API + "/medal/onlist/";
    public static final String USER_POWER_DAILY = HOST_API + "/user/power/daily/";
    public static final String USER_POWER_DAILYSTATUS = HOST_API + "/user/power/dailystatus/";
    public static final String BBS_USERSTATS = HOST_API + "/discuz/userstats/";
    public static final String HELPINFO_AAA_MORE = HOST_API + "/user/aaa/more/";
    /**
     * Photo upload and feedback submit keep the HELPINFO_ prefix, though their paths are /photo/
     * and /feedback/.
     */
    public static final String HELPINFO_UPLOAD_PHOTO = HOST_API + "/photo/upload/";
    public static final String HELPINFO_UPLOAD_DATA = HOST_API + "/feedback/submit/";
    public static final String SHARE_FORCOIN = HOST_API + "/share/forcoin/";

    // ------------------------------------------------------------------ news
    public static final String CATEGORY_URL = HOST_API + "/news/category/";
    /**
     * News endpoints on the API host; the three collection endpoints differ only in the final add,
     * delete or check segment.
     */
    public static final String NEWS_GET_LIST = HOST_API + "/news/list/";
    public static final String NEWS_RECOMMEND_GET_LIST = HOST_API + "/news/recommend/";
    public static final String NEWS_GET = HOST_API + "/news/get/";
    public static final String NEWS_ADD_COLLECTION = HOST_API + "/news/collection/add/";
    public static final String NEWS_DELATE_COLLECTION = HOST_API + "/news/collection/delete/";
    public static final String NEWS_CHECK_COLLECTION = HOST_API + "/news/collection/check/";
    /**
     * Share and comment endpoints are grouped with news but have their own top-level paths.
     */
    public static final String SHARE_MAKE_URL = HOST_API + "/share/makeurl/";
    public static final String COMMENT_GET_LIST = HOST_API + "/comment/list/";
    public static final String COMMENT_POST = HOST_API + "/comment/post/";
    public static final String NEWS_STOCK_GET = HOST_API + "/news/stock/get/";
    public static final String NOTICE_GET = HOST_API + "/news/notice/get/";
    public static final String YANBAO_GET = HOST_API + "/news/yanbao/get/";

    // ------------------------------------------------------------------ discovery, community
    public static final String DISCOVERY_LIST_URL = HOST_API + "/appsystem/discovery/";
    /**
     * APPSYSTEM_DISCOVERY_LIST_URL is DISCOVERY_LIST_URL with user/ added.
     */
    public static final String APPSYSTEM_DISCOVERY_LIST_URL = HOST_API + "/appsystem/discovery/user/";
    public static final String BBS_PORTAL_LIST_URL = HOST_API + "/discuz/portal/list/";
    public static final String BBS_DISCUZ_DSUSIGN_URL = HOST_API + "/discuz/dsusign/";

    // ------------------------------------------------------------------ quotes
    public static final String STOCK_INDEX_QUOTATION = HOST_API + "/quotation/index/quotation/";
    /**
     * Quote endpoints use /quotation/, while the watch-list check, add and delete endpoints use
     * /optional/stock/.
     */
    public static final String STOCK_REAL_INDEX_DATA = HOST_API + "/quotation/index/real/";
    public static final String STOCK_TREND_DATA = HOST_API + "/quotation/stock/trend/";
    public static final String STOCK_KLINE_REAL_DATA = HOST_API + "/quotation/stock/kline/";
    public static final String STOCK_KLINE_REAL_INDEX_DATA = HOST_API + "/quotation/stock/klineindex/";
    public static final String STOCK_TICK_DATA = HOST_API + "/quotation/stock/tick/";
    public static final String STOCK_COMMENT_INFO = HOST_API + "/quotation/stock/comment/";
    public static final String STOCK_MY_CHECK = HOST_API + "/optional/stock/check/";
    public static final String OPTIONAL_STOCK_ADD_URL = HOST_API + "/optional/stock/add/";
    public static final String OPTIONAL_STOCK_DELETE_URL = HOST_API + "/optional/stock/delete/";
    public static final String HOT_STOCK_SEARCH_RESULT_URL = HOST_API + "/quotation/stock/search/";

    // ------------------------------------------------------------------ sharing / misc
    public static final String ROOM_PUBLIC_POST = HOST_API + "/room/public/post/";
    /**
     * Short-code make and get share the /shortcode/ path on the API host.
     */
    public static final String SHORTCODE_MAKE = HOST_API + "/shortcode/make/";
    public static final String SHORTCODE_GET = HOST_API + "/shortcode/get/";

    // ------------------------------------------------------------------ pages
    public static final String NEWS_DETAIL_URL = HOST_WWW + "/webview/v2/news/detail/";
    /**
     * Pages opened in a web view: most use the web host under /webview/v2/, BBS_URL uses the CDN
     * host, and CHAT_ROOM_URL sits on the web host outside /webview/v2/.
     */
    public static final String BBS_URL = HOST_CDN + "/bbs/main.html";
    public static final String BBS_LOGLIST_URL = HOST_WWW + "/webview/v2/member/loglist/";
    public static final String BBS_CONTRIBUTION_URL = HOST_WWW + "/webview/v2/member/contribution/";
    public static final String BBS_MYGOLD_URL = HOST_WWW + "/webview/v2/member/gold/";
    public static final String MESSAGE = HOST_WWW + "/webview/v2/message/";
    public static final String USER_MEDAL = HOST_WWW + "/webview/v2/medal/wall/";
    public static final String USER_LEVEL_MY = HOST_WWW + "/webview/v2/member/level/";
    public static final String BBS_DOCLEVEL_URL = HOST_WWW + "/webview/v2/member/privilege/";
    public static final String BBS_PROMOTION_URL = HOST_WWW + "/webview/v2/member/promotion/";
    public static final String BBS_REWARD_URL = HOST_WWW + "/webview/v2/member/reward/";
    /**
     * The forum urls already carry a query string, so further parameters must be joined with &
     * rather than ?.
     */
    public static final String BBS_FEEDBACK_URL = HOST_BBS + "/forum.php?mod=forumdisplay&mobile=2";
    public static final String BBS_FEEDBACK_POST_URL = HOST_BBS + "/forum.php?mod=post&action=newthread&mobile=2";
    /**
     * The game record page is the game index path plus record/.
     */
    public static final String H5_GAME_NOTE_URL = HOST_WWW + "/webview/v2/game/updown/record/";
    public static final String H5_GAME_INDEX_URL = HOST_WWW + "/webview/v2/game/updown/";
    public static final String STAMP_EXCHANGE_URL = HOST_WWW + "/webview/v2/mall/exchange/";
    public static final String CHAT_ROOM_URL = HOST_WWW + "/room/";
    public static final String USER_REALNAME = HOST_WWW + "/webview/v2/user/realname/";

    // ------------------------------------------------------------------ old-version screens
    public static final String NEWS_TIPS_LIST = HOST_NEWS_API + "/Api_tipsList.cc";
    /**
     * These old-version endpoints end in .cc with no trailing slash; unlike the API endpoints
     * above, they name a file rather than a folder.
     */
    public static final String PHOTO_DETAIL = HOST_PHOTO_API + "/Api_picDetail.cc";
    /**
     * The shop url also has no trailing slash and sits on its own host.
     */
    public static final String SHOP_URL = HOST_SHOP + "/store";
}
