/*
 * Builds a set of known behavioral event identifiers from a JSON array of strings. getEvents asks
 * ResUtils for the text at urlListPath and also hands it the built-in jsonUrls list. It parses
 * whatever comes back and stores each string as both key and value, so callers look events up by
 * the identifier itself. Nothing is cached: each call reads and parses again and returns a new
 * map. The single shared instance comes from getInstance.
 */
package com.renrotix.app.util.resutil;

import com.renrotix.app.base.BaseApplication;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class BehavioralEventsUtil {
    /**
     * Relative path given to ResUtils.readJsonFromFile; the file there must hold the same JSON
     * array of strings as jsonUrls.
     */
    private final String urlListPath = "behavioralevents/behavioralevents.txt";
    private String jsonUrls = "["+
            "\"client@WZSplashPage@WZStartAppEvent\","+   //广告启动页点击

            "\"client@@WZBackStageEvent\","+              //app挂到后台

            "\"client@@WZLogOutEvent\","+                 //app退出

            "\"client@@WZFloatMenuEvent\","+              //点击浮动导航菜单曝光

            "\"client@@WZClickFloatMenuEvent\","+         //点击浮动导航菜单按钮

            "\"client@@WZFloatMenuToDouKEvent\","+        //浮动菜单内跳转到斗课页曝光

            "\"client@@WZFloatMenuToChatRoomEvent\","+    //浮动菜单内跳转到斗课聊天室曝光

            "\"client@@WZFloatMenuToZaoPanEvent\","+      //浮动菜单内跳转到早盘曝光
            "\"client@@WZFloatMenuToZhiBoEvent\","+       //浮动菜单内跳转到直播室曝光
            "\"client@@WZFloatMenuToJiangGuEvent\","+     //浮动菜单内跳转到讲股会曝光
            "\"client@@WZFloatMenuToSettingEvent\","+     //浮动菜单内跳转到设置曝光
            "\"client@@WZCloseFloatMenuSettingEvent\","+  //浮动菜单关闭

            "\"client@@WZLoginSuccessEvent\","+           //登录成功

            "\"client@WZAuthenticationCodeLogonPage@WZGetAuthenticationCodeEvent\","+  // 获取验证码

            "\"client@WZVerificationCodePage@WZPhoneCodeLogon2Event\","+ //短信验证码登录

            "\"client@@WZWXEvent\","+                      //微信nativeButton

            "\"client@@WZWBEvent\","+                      //微博nativeButton

            "\"client@@WZRegisterNext1Event\","+           //立即注册NativeButton

            "\"client@@WZRegisterNext2Event\","+           //注册页-下一步

            "\"client@@WZRegisterNext3Event\","+           //发起注册

            "\"client@WZImprovingDataPage@WZPerfectInformationPreservationEvent\","+  //设置密码

            "\"client@@WZPerfectInformationNextEvent\","+  //发起设置

            "\"client@WZImprovingDataPage@WZHeadPortraitEvent\","+

            "\"client@WZAuthenticationCodeLogonPage@WZAccountPasswordLoginEvent\","+ //账号密码登录

            "\"client@@WZQQEvent\","+                      //QQ NativeButton

            "\"client@@WZLogOutEvent\","+                  //退出登录

            "\"client@@WZForgetPasswordEvent\","+          //进入找回密码

            "\"client@@WZPasswordResetSuccessEvent\","+    //密码重置成功

            "\"client@WZMinePage@WZRegisterEvent\","+      //立即注册按钮（我的页面）

            "\"client@WZAccountLoginPage@WZRegisterEvent\","+ //立即注册按钮（登录界面）

            "\"client@@WZRegisterSuccessEvent\","+         //注册成功

            "\"client@@WZPerfectInformationNextEvent\","+

            "\"client@WZMyMessagePage@WZHeadPortraitEvent\","+

            "\"client@@WZHeaderUploadSuccessEvent\","+

            "\"client@@WZHeaderUploadFailEvent\","+

            "\"client@WZMyMessagePage@WZNickNameEvent\","+

            "\"client@@WZNickResetSuccessEvent\","+

            "\"client@@WZNickResetFailEvent\","+

            "\"client@@WZPersonalRealNameCertificationEvent\","+   //进行实名认证

            "\"client@@WZCollectionEvent\","+              //用户收藏曝光

            "\"client@@WZShareEvent\","+                   //用户分享曝光

            "\"client@@WZSlideBannerEvent\","+             //滑动banner曝光

            "\"client@@WZNewsSearchEvent\","+              //搜索资讯关键字曝光

            "\"client@@WZStockSearchEvent\","+             //搜索股票曝光

            "\"client@@WZWriteCommentEvent\","+            //进入写点评

            "\"client@@WZGrassRootValueEvent\","+          //进入草根值

            "\"client@@WZContributionValueEvent\","+       //进入贡献值

            "\"client@@WZGoldCoinEvent\","+                //进入金币

            "\"client@@WZMembershipRankEvent\","+          //进入会员等级

            "\"client@@WZMedalWallEvent\","+               //进入勋章墙

            "\"client@@WZWearMedalWallEvent\","+           //戴上勋章墙

            "\"client@@WZSmallBellEvent\","+               //小铃铛

            "\"client@@WZChatRoomEvent\","+                //进入聊天室

            "\"client@@WZKingMallEvent\","+                //进入金王商城

            "\"client@@WZMinuteKEvent\","+

            "\"client@@WZDayKEvent\","+

            "\"client@@WZWeekKEvent\","+

            "\"client@@WZMonthEvent\","+

            "\"client@@WZEnterHorizontalEvent\","+         //进入盘口横屏

            "\"client@@WZAddOptionalStocksEvent\","+       //添加自选股事件

            "\"client@@WZSinaEntranceEvent\","+            //新浪入口

            "\"client@@WZHeXunEntranceEvent\","+           //核讯入口

            "\"client@@WZLoginSuccessEvent\","+

            "\"client@@WZProductAnnouncementEvent\"" +

            "]";

    /**
     * Lazily created shared instance, set only inside getInstance.
     */
    private static BehavioralEventsUtil mBehavioralEventsUtil;

    /**
     * Checks for the instance once without the lock, so calls after creation skip synchronization.
     * It checks again inside the lock, so two threads that both saw null still create only one
     * instance.
     */
    public static BehavioralEventsUtil getInstance() {
        if (mBehavioralEventsUtil == null) {
            synchronized (BehavioralEventsUtil.class) {
                if (mBehavioralEventsUtil == null) {
                    mBehavioralEventsUtil = new BehavioralEventsUtil();
                }
            }
        }
        return mBehavioralEventsUtil;
    }

    public HashMap<String, String> getEvents() {
        // A fresh map per call, so callers may change it without affecting later calls.
        HashMap<String, String> mEvents = new HashMap<>();
        // The file is read again on every call; the stored jsonUrls field is passed as the third
        // argument, and the method only relies on the returned text being a JSON array.
        String events = ResUtils.getInstance().readJsonFromFile(BaseApplication.getInstance(), urlListPath, jsonUrls);
        try {
            JSONArray array = new JSONArray(events);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // Key and value are the same string, for example "client@@WZShareEvent" maps
                    // to "client@@WZShareEvent". A duplicate entry just overwrites its own key, so
                    // the map size can be smaller than the array length.
                    mEvents.put(array.getString(i), array.getString(i));
                }
            }
        } catch (JSONException e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "BehavioralEventsUtil-getEvents");
        }
        return mEvents;
    }

}
