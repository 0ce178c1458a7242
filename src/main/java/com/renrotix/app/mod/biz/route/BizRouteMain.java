/*
 * Central router: callers take the singleton from getInstance and call a jump method with a short
 * route key, a full URI or web page details. Each method first builds a small map holding a
 * "function" name and some of its arguments, and hands it with a tag to the collect module's
 * doRouterLog. It then forwards the request to the BizRouteControlApp, which performs the
 * navigation. BizRouteConfApi holds the loaded route tables, and born() starts it before the
 * control part. Some methods route through others, so a single call can produce two log entries.
 */
package com.renrotix.app.mod.biz.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renrotix.app.mod.biz.route.conf.BizRouteConfApi;
import com.renrotix.app.mod.biz.route.control.BizRouteControlApp;
import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.interfaces.IRouter;
import com.quaromex.WzFramwork.base.main.ModMain;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.HashMap;
import java.util.Map;

/**
 * 路由跳转调配接口
 */
public class BizRouteMain extends ModMain implements IRouter {
    /**
     * Created lazily by getInstance, so it stays null until the first call.
     */
    private static BizRouteMain mBizRouteMain;

    /**
     * Common prefix of every full route URI; the tab bar constants and toCjkh below begin with it.
     * All constants here are instance fields, so callers reach them through getInstance().
     */
    public final String RouteScheme = "renrotix.app://";
    /**
     * Ends in "url=", so a page address appended to it forms a complete URI for the universal/h5
     * path.
     */
    public final String RouteSchemeH5 = "renrotix.app://universal/h5?url=";
    /**
     * Same pattern as the line above, for the universal/browser path.
     */
    public final String RouteSchemeBrowser = "renrotix.app://universal/browser?url=";

    /***********************************************
     *              路由常量                        *
     * ********************************************/
    //参数
    public final String RouteParamSupportedInterfaceOrientations = "supportedInterfaceOrientations";
    /**
     * Like the line above, this is a parameter name rather than a route key.
     */
    public final String RouteParamSetInterfaceOrientations = "setInterfaceOrientations";
    //0.启动广告页面
    public final String advertisementScreenOpen_toHome = "advertisementScreenOpen_toHome";
    public final String advertisementScreenOpen_toAdDetail = "advertisementScreenOpen_toAdDetail";
    //1.资讯列表页
    public final String news_newsList_toNewsDetail = "news_newsList_toNewsDetail";
    /**
     * Short keys without the scheme; jumpToMain passes one of them,
     * advertisementScreenOpen_toHome, to shortLinkJumpPage as its key.
     */
    public final String news_newsList_toPicsDetail = "news_newsList_toPicsDetail";
    public final String news_newsList_toAdvertisement = "news_newsList_toAdvertisement";
    public final String news_newsList_toTopics = "news_newsList_toTopics";
    public final String news_newsList_toLive = "news_newsList_toLive";
    public final String news_newsList_toBrowser = "news_newsList_toBrowser";
    public final String news_newsList_toSearch = "news_newsList_toSearch";
    public final String news_newsList_toStockNews = "news_newsList_toStockNews";
    //2.资讯详情
    public final String news_newsDetail_toComment = "news_newsDetail_toComment";
    //3.单个股票详情
    public final String quotation_toStockDetail = "quotation_toStockDetail";
    //4.热门板块详情
    public final String quotation_tradesConceptualArea_toList = "quotation_tradesConceptualArea_toList";
    //5.首页我的
    public final String userCenter_home_toAccountManage = "userCenter_home_toAccountManage";
    public final String userCenter_home_toLogin = "userCenter_home_toLogin";
    public final String userCenter_home_toPhoneLogin = "userCenter_home_toPhoneLogin";
    public final String userCenter_home_toRegister = "userCenter_home_toRegister";
    public final String userCenter_home_toMyMall = "userCenter_home_toMyMall";
    public final String userCenter_home_toPost = "userCenter_home_toPost";
    public final String userCenter_home_toGoldNum = "userCenter_home_toGoldNum";
    public final String userCenter_toFeedback_Help = "userCenter_toFeedback_Help";
    public final String userCenter_home_toGiftExchange = "userCenter_home_toGiftExchange";
    public final String userCenter_home_toMessage = "userCenter_home_toMessage";
    public final String userCenter_home_toFriend = "userCenter_home_toFriend";
    //6.登录页
    public final String userCenter_login_toRegister = "userCenter_login_toRegister";
    public final String userCenter_login_toForgetPassword = "userCenter_login_toForgetPassword";
    //7.注册页
    public final String userCenter_register_toTermsOfService = "userCenter_register_toTermsOfService";
    //8.账号管理页
    public final String userCenter_accountManage_toNickNameEdit = "userCenter_accountManage_toNickNameEdit";

    //主tabbar页面路径
    public final String mine_tabbar_toNews = "renrotix.app://tabbar/tabbar_toNews";
    /**
     * Unlike the short keys, these tab bar values are complete URIs built on RouteScheme, so they
     * match the URI string that longLinkJumpPage and toUri take.
     */
    public final String mine_tabbar_toQuotation = "renrotix.app://tabbar/tabbar_toQuotation";
    public final String mine_tabbar_toFind = "renrotix.app://tabbar/tabbar_toFind";
    public final String mine_tabbar_toBBS = "renrotix.app://tabbar/tabbar_toBBS";
    public final String mine_tabbar_toUserCenter = "renrotix.app://tabbar/tabbar_toUserCenter";
    //长江开户
    public final String toCjkh = "renrotix.app://native/usercenter/userCenter_changjiang_openAnAccount";

    public final String routeMessage = "抱歉，跳转页面不存在！";

    //9._个股_股币操作
    public final String quotation_StockDetail_toCjzqStockTrading = "quotation_StockDetail_toCjzqStockTrading";

    //自己的配置接口
    public final BizRouteConfApi confApi;
    //自己的业务接口
    public final BizRouteControlApp control;

    /************************************************
     * 生命周期函数
     ************************************************/
    //启动
    @Override
    public void born() {
        super.born();
        // Config starts before control, so the route tables are loaded by the time control.born()
        // runs.
        confApi.born();
        control.born();
    }

    /************************************************
     * 模块基础函数
     ************************************************/
    private BizRouteMain() {
        //初始化配置接口
        confApi = BizRouteConfApi.getInstance(this);
        //初始化业务接口
        control = BizRouteControlApp.getInstance(this);
    }

    //模块实例
    public static BizRouteMain getInstance() {
        // The null check and the creation both sit inside a lock on the class, so concurrent first
        // calls build only one instance. Its constructor in turn fetches the BizRouteConfApi and
        // BizRouteControlApp singletons with this object as their owner.
        synchronized (BizRouteMain.class) {
            if (mBizRouteMain == null) {
                mBizRouteMain = new BizRouteMain();
            }
        }
        return mBizRouteMain;
    }

    //模块类型
    public ModType getModType() {
        return ModType.MODE_BIZ;
    }

    //模块标识符
    public String getModName() {
        return "BizRouteMain";
    }

    public void shortLinkJumpPage(Context context, Intent intent, String key) {
        // A fresh map per call carries the log details; the key goes in under "tag" and is also
        // the first argument to doRouterLog.
        Map<Object, Object> mapdata = new HashMap<>();
        mapdata.put("tag", key);
        mapdata.put("function", "shortLinkJumpPage");
        BizCollectMain.getInstance().getpControlApp().doRouterLog(key, mapdata);
        // Logging happens before navigation, so the jump is recorded even if the forwarded call
        // then throws.
        control.shortLinkJumpPage(context, intent, key);
    }

    public void longLinkJumpPage(Context context, String uri, boolean finishSelf) {
        Map<Object, Object> mapdata = new HashMap<>();
        // Here the URI is stored under "key" rather than "tag".
        mapdata.put("key", uri);
        mapdata.put("function", "longLinkJumpPage");
        BizCollectMain.getInstance().getpControlApp().doRouterLog(uri, mapdata);
        // finishSelf is passed on unchanged; whether the current screen closes is decided in the
        // control layer.
        control.longLinkJumpPage(context, uri, finishSelf);
    }

    public void toCJJY(Context context, String url, String showTileBarUrl) {
        Map<Object, Object> mapdata = new HashMap<>();
        // The url is not put in the map; it only serves as the tag given to doRouterLog, while
        // showTileBarUrl is logged as data.
        mapdata.put("showTileBarUrl", showTileBarUrl);
        mapdata.put("function", "toCJJY");
        BizCollectMain.getInstance().getpControlApp().doRouterLog(url, mapdata);
        control.toCJJY(context, url, showTileBarUrl);
    }

    @Override
    public void startWebview(String url, String title, boolean needShare, boolean isTopic) {
        Map<Object, Object> mapdata = new HashMap<>();
        mapdata.put("url", url);
        mapdata.put("title", title);
        mapdata.put("isToHome", needShare);
        mapdata.put("needLogin", isTopic);
        mapdata.put("function", "startWebview");
        BizCollectMain.getInstance().getpControlApp().doRouterLog(url, mapdata);
        // isTopic is logged but not forwarded; control.startWebview receives only url, title and
        // needShare.
        control.startWebview(url, title, needShare);
    }

    @Override
    public void startWebview(Activity activity, String url, String title, boolean needShare, boolean isTopic) {
        // The Activity argument is not used; the call goes to the four-argument version, so it
        // logs once, under "startWebview".
        this.startWebview(url, title, needShare, isTopic);
    }

    @Override
    public void jumpToMain(Activity context, String pageKey, String url, String title, boolean finishSelf) {
        Map<Object, Object> mapdata = new HashMap<>();
        mapdata.put("pageKey", pageKey);
        mapdata.put("url", url);
        mapdata.put("title", title);
        mapdata.put("function", "jumpToMain");
        BizCollectMain.getInstance().getpControlApp().doRouterLog(url, mapdata);
        // Whatever pageKey, url and title hold, the jump always goes to the
        // advertisementScreenOpen_toHome key with an empty Intent through shortLinkJumpPage, which
        // logs again. One jumpToMain call therefore makes two doRouterLog calls, tagged first with
        // url and then with that key.
        this.shortLinkJumpPage(context, new Intent(), this.advertisementScreenOpen_toHome);
    }

    @Override
    public void toUri(Context context, String key) {
        Map<Object, Object> mapdata = new HashMap<>();
        mapdata.put("uri", key);
        mapdata.put("function", "toUri");
        BizCollectMain.getInstance().getpControlApp().doRouterLog(key, mapdata);
        // A call such as toUri(ctx, mine_tabbar_toNews) yields two log entries, "toUri" and then
        // "longLinkJumpPage", both tagged with that URI. It always asks for the current screen to
        // finish.
        this.longLinkJumpPage(context, key, true);
    }

    @Override
    public void startSplash(Context context, String ad) {
        Map<Object, Object> mapdata = new HashMap<>();
        mapdata.put("msg", ad);
        mapdata.put("function", "startSplash");
        BizCollectMain.getInstance().getpControlApp().doRouterLog(ad, mapdata);
        // The ad string is only logged, as the tag and under "msg"; control.startSplash receives
        // just the context.
        control.startSplash(context);
    }

    @Override
    public void notifyJump(Context context, String bodyData, String content, int type, int notifyId) {
        Map<Object, Object> mapdata = new HashMap<>();
        mapdata.put("decode", bodyData);
        mapdata.put("description", content);
        mapdata.put("notifyId", notifyId);
        mapdata.put("function", "notifyJump");
        BizCollectMain.getInstance().getpControlApp().doRouterLog(bodyData, mapdata);
        // type reaches the control layer but is not in the log map; bodyData is both the tag and
        // the "decode" entry.
        this.control.notifyJump(context, bodyData, content, type, notifyId);
    }

}
