/*
 * Translates the labels and screen class names that the app reports for user actions into fixed
 * analytics identifiers that start with "WZ" and end in "PW" for pop-up windows, "Event" for taps
 * and app events, and "Page" for screens, with one screen ending in "VC" instead. Each lookup is a
 * chain of exact, case-sensitive string comparisons in which the first match wins. getPwByName and
 * getActionByClassName return their initial empty value for input they do not list, while
 * getEventByName builds a fallback name through getName for any non-empty label it does not list.
 * The screen lookup for AccountEditActivity also reads the static accountEditEnum, so that field
 * has to hold the right value before the lookup runs.
 */
package com.renrotix.app.util.userbehave;

import android.text.TextUtils;

import com.renrotix.app.enums.AccountEditEnum;
import com.renrotix.app.enums.IntelligenceEnum;
import com.renrotix.app.util.PinYinUtil;

public class UserActionNamedMapping {

    /**
     * Returned by getEventByName for a null or zero-length label, so such labels never reach the
     * getName fallback; every other label produces a name that starts with "WZ" and ends with
     * "Event".
     */
    private static final String DEFAULT_EVENT = "";

    public static IntelligenceEnum intelligenceEnum = IntelligenceEnum.Default;

    /**
     * Public, mutable, class-wide selector that getActionByClassName reads to tell apart the two
     * screens that share the class name AccountEditActivity. It holds whatever was last assigned,
     * so code opening that activity must assign UNM or NKNM before the page name is looked up;
     * with any other value that activity maps to an empty page name.
     */
    public static AccountEditEnum accountEditEnum = AccountEditEnum.Default;

    /**
     * The comparison is made on pw itself, so a null argument throws NullPointerException at the
     * first equals call; callers must pass a non-null label.
     */
    public static String getPwByName(String pw){
        String pwName = "";
        // Every label here is distinct and equals matches whole strings only, so branch order
        // never changes the result, and a label with extra spaces or other wording falls through.
        // The same text can mean something different in another method: "快速导航" gives
        // "WZFastNavigationPW" here but "WZFastNavigationEvent" from getEventByName, and "退出登录"
        // likewise gives "WZLogOutPW" here and "WZLogOutEvent" there.
        if(pw.equals("写跟帖")){
            pwName = "WZWriteNotePW";
        }else if(pw.equals("快速导航")){
            pwName = "WZFastNavigationPW";
        }else if(pw.equals("分享有奖")){
            pwName = "WZSharePW";
        }else if(pw.equals("封面选择")){
            pwName = "WZCoverSelectionPW";
        }else if(pw.equals("勋章选择")){
            pwName = "WZMedalWearingPW";
        }else if(pw.equals("退出登录")){
            pwName = "WZLogOutPW";
        }else if(pw.equals("奖励到账")){
            pwName = "WZRewardArrivalPW";
        }else if(pw.equals("新版本弹窗")){
            pwName = "WZDiscoveryNewEditionPW";
        }
        // No fallback name is built here, unlike getEventByName, so a window label missing from
        // the chain yields the initial empty identifier.
        return pwName;
    }

    /**
     * Expects the bare simple class name, as the branches compare against names like
     * "LoginActivity"; a fully qualified name matches nothing and returns the initial empty value.
     * As with getPwByName, a null className throws NullPointerException on the first equals call.
     */
    public static String getActionByClassName(String className){
        String pageName = "";
        // Example: "QuotationSearchActivity" matches this first test and returns
        // "WZStockSearchPage" without evaluating any later branch.
        if(className.equals("QuotationSearchActivity")){//股票搜索
            pageName = "WZStockSearchPage";
        }else if(className.equals("StockChartActivity")){//股票筛选
            pageName = "WZStockScreenPage";
        }else if(className.equals("WZSplashAdActivity")){
            pageName = "WZSplashAdPage";//广告页
        }else if(className.equals("WZSplashActivity")){
            pageName = "WZSplashPage";//闪屏页
        }else if(className.equals("GuideActivity")){
            pageName = "WZGuidePage";//引导页
        }else if(className.equals("StockListActivity")){
            pageName = "WZHorizontalScreenUnfoldPage";//横屏看展开
        }else if(className.equals("OptionalEditeActivity")){
            pageName = "WZOptionalStockEditPage";//自选股编辑
        }else if(className.equals("StockDetailActivity")){
            pageName = "WZStockDetailPage";//股票详情页
        }else if(className.equals("StockH5Activity")){
            pageName = "WZStockDetailNextVC";//股票详情页之页面流转
        }else if(className.equals("SettingActivity")){
            pageName = "WZSettingPage";//设置
        }else if(className.equals("OptionalActivity")){
            pageName = "WZOptionalStockPage";//自选股
        }else if(className.equals("RegisterActivity")){
            pageName = "WZRegisterPage";//注册
        }else if(className.equals("AccountChangePhone2Activity")){
            pageName = "WZBindNewPhonePage";//绑定新手机
        }else if(className.equals("AccountChangePhoneActivity")){
            pageName = "WZVerifyOriginalPhonePage";//验证原手机
        }else if(className.equals("ResetPasswordActivity")){
            pageName = "WZresetPasswordPage";//重置密码
        }else if(className.equals("ForgetPasswordActivity")){
            pageName = "WZRetrievePasswordPage";//找回密码
        }else if(className.equals("NewsFragment")){
            pageName = "WZIntelligencePage";//咨询
        }else if(className.equals("NewsSearchActivity")){
            pageName = "WZNewsSearchPage";//新闻搜索
        }else if(className.equals("NewsDetailActivity")){
            pageName = "WZNewsDetailPage";//新闻详情
        }else if(className.equals("NewsStockDetailActivity")){
            pageName = "WZStockNewsDetialPage";//新闻股票详情
        }else if(className.equals("IndustryDetialActivity")){
            pageName = "WZPlatePage";//板块
        }else if(className.equals("LoginActivity")){//登录页
            pageName = "WZAccountLoginPage";//账号/密码登录
        }else if(className.equals("LoginVerifyingCodeActivity")){//登录页
            pageName = "WZAuthenticationCodeLogonPage";//验证码登录
        }else if(className.equals("VerifyingCodeActivity")){
            pageName = "WZVerificationCodePage";//验证码
        }else if(className.equals("RegisterSubmitActivity")){
            pageName = "WZSettingPasswordPage";//设置密码
        }else if(className.equals("HushenFragment")){//上海/深圳
            pageName = "WZShanghaiAndShenzhenPage";//沪深
        }else if(className.equals("HushenDetialActivity")){//沪深详情
            pageName = "WZHushenDetialPage";//沪深详情
        }else if(className.equals("FindFragment")){//发现
            pageName = "WZFindPage";//发现
        }else if(className.equals("CommentListActivity")){
            pageName = "WZCommentPage";//评论
        }else if(className.equals("NativeBBSFragment")){
            pageName = "WZForumPage";//股吧
        }else if(className.equals("RegisterAgreementActivity")){//注册协议
            pageName = "WZRegistrationAgreementPage";//注册协议
        }else if(className.equals("CommonH5Activity")){//webView
            pageName = "WZWebViewPage";//webView
        }else if(className.equals("AccountActivity")){//账号管理
            pageName = "WZMyMessagePage";//账号管理
        }else if(className.equals("AccountBindListActivity")){//账号安全
            pageName = "WZAccountSecurityPage";//账号安全
        }else if(className.equals("AboutActivity")){//关于我们
            pageName = "WZAboutUsPage";//关于我们
        }else if(className.equals("MineFragment")){
            pageName = "WZMinePage";//我的
        }else if(className.equals("PerfectInformationActivity")){//完善资料
            pageName = "WZImprovingDataPage";//完善资料
        }else if(className.equals("AvatarActivity")){//头像
            pageName = "WZHeadPortraitPage";//头像
        }else if(className.equals("SexActivity")){//性别
            pageName = "WZModifyGenderPage";//修改性别
        }else if(className.equals("PrivatyActivity")){//隐私
            pageName = "WZPrivacyPage";//隐私
        }else if(className.equals("ResetPasswordActivity")){//重置密码
            pageName = "WZSettingNewPasswordPage";//设置新密码
        }else if(className.equals("ModifyPossWordActivity")){//修改密码
            pageName = "WZChangePasswordPage";//修改密码
        }else if(className.equals("HelpListActivity")){//在线客服与反馈
            pageName = "WZCustomerServiceFeedbackPage";//在线客服与反馈
        }else if(className.equals("HelpInfoActivity")){//反馈
            pageName = "WZFeedbackPage";//反馈
        }else if(className.equals("AccountEditActivity") && accountEditEnum == AccountEditEnum.UNM){//修改用户名
            pageName = "WZModifyUserNamePage";//修改用户名
        }else if(className.equals("AccountEditActivity") && accountEditEnum == AccountEditEnum.NKNM){//修改昵称
            pageName = "WZModifyNicknamePage";//修改昵称
        }
        // Holds the initial empty value when no branch matched, so callers get an empty page name
        // for any unlisted class.
        return pageName;
    }

    /**
     * 根据名称获取事件
     */
    public static String getEventByName(String name){
        // TextUtils.isEmpty is true for both null and a zero-length string, so this method does
        // not throw on null, unlike the other two lookups. A label made only of spaces is not
        // empty and goes on to the getName fallback.
        if(TextUtils.isEmpty(name)){
            return DEFAULT_EVENT;
        }
        String eventName = "WZHeadPortraitEvent";
        // The first matching branch decides the event, for example "精选" gives "WZSelectedEvent".
        // Labels cover both visible button text and app lifecycle events such as "启动App" and
        // "App退出".
        if(name.equals("精选")){
            eventName = "WZSelectedEvent";
        }else if(name.equals("启动App")){
            eventName = "WZStartAppEvent";
        }else if(name.equals("App进入后台")){
            eventName = "WZBackStageEvent";
        }else if(name.equals("App退出")){
            eventName = "WZTerminateEvent";
        }else if(name.equals("登录成功")){
            eventName = "WZLoginSuccessEvent";
        }else if(name.equals("登录失败")){
            eventName = "WZLoginFailEvent";
        }else if(name.equals("密码重置成功")){
            eventName = "WZPasswordResetSuccessEvent";
        }else if(name.equals("注册成功")){
            eventName = "WZRegisterSuccessEvent";
        }else if(name.equals("头像上传")){
            eventName = "WZHeaderUploadEvent";
        }else if(name.equals("头像上传成功")){
            eventName = "WZHeaderUploadSuccessEvent";
        }else if(name.equals("头像上传失败")){
            eventName = "WZHeaderUploadFailEvent";
        }else if(name.equals("昵称修改成功")){
            eventName = "WZNickResetSuccessEvent";
        }else if(name.equals("昵称修改失败")){
            eventName = "WZNickResetFailEvent";
        }else if(name.equals("个人实名认证")){
            eventName = "WZPersonalRealNameCertificationEvent";
        }else if(name.equals("拖动快速导航悬浮窗")){
            eventName = "WZFloatMenuEvent";
        }else if(name.equals("点击快速导航悬浮窗")){
            eventName = "WZClickFloatMenuEvent";
        }else if(name.equals("快速导航进入斗K页面")){
            eventName = "WZFloatMenuToDouKEvent";
        }else if(name.equals("快速导航进入聊天室页面")){
            eventName = "WZFloatMenuToChatRoomEvent";
        }else if(name.equals("快速导航进入早盘指导页面")){
            eventName = "WZFloatMenuToZaoPanEvent";
        }else if(name.equals("快速导航进入股市直播页面")){
            eventName = "WZFloatMenuToZhiBoEvent";
        }else if(name.equals("快速导航进入讲股堂页面")){
            eventName = "WZFloatMenuToJiangGuEvent";
        }else if(name.equals("打开悬浮窗设置")){
            eventName = "WZFloatMenuToSettingEvent";
        }else if(name.equals("关闭快速导航悬浮窗")){
            eventName = "WZCloseFloatMenuSettingEvent";
        }else if(name.equals("新产品预告")){
            eventName = "WZProductAnnouncementEvent";
        }else if(name.equals("新闻列表item")){
            eventName = "WZNewsItemEvent";
        }else if(name.equals("快速导航")){
            eventName = "WZFastNavigationEvent";
        }else if(name.equals("写新闻评论")){
            eventName = "WZWriteCommentEvent";
        }else if(name.equals("收藏")){
            eventName = "WZCollectionEvent";
        }else if(name.equals("新闻评论")){
            eventName = "WZNewsCommentEvent";
        }else if(name.equals("涨跌停探秘")){
            eventName = "WZLimitMoveEvent";
        }else if(name.equals("财报")){
            eventName = "WZFinancialReportEvent";
        }else if(name.equals("公告")){
            eventName = "WZNoticeEvent";
        }else if(name.equals("研报")){
            eventName = "WZResearchReportEvent";
        }else if(name.equals("新闻搜索")){
            eventName = "WZNewsSearchEvent";
        }else if(name.equals("早盘指导")){
            eventName = "WZEarlyDiscGuidanceEvent";
        }else if(name.equals("行情")){
            eventName = "WZQuotationEvent";
        }else if(name.equals("沪深")){
            eventName = "WZHushenEvent";
        }else if(name.equals("指数item")){
            eventName = "WZIndexEvent";
        }else if(name.equals("个股item")){
            eventName = "WZIndividualStockEvent";
        }else if(name.equals("涨幅榜")){
            eventName = "WZRiseListEvent";
        }else if(name.equals("涨幅榜列表")){
            eventName = "WZRiseListMoreEvent";
        }else if(name.equals("跌幅榜")){
            eventName = "WZDeclineListEvent";
        }else if(name.equals("跌幅榜列表")){
            eventName = "WZDeclineListMoreEvent";
        }else if(name.equals("换手率榜")){
            eventName = "WZTurnoverRateListEvent";
        }else if(name.equals("换手率榜列表")){
            eventName = "WZTurnoverRateListMoreEvent";
        }else if(name.equals("振幅榜")){
            eventName = "WZAmplitudeListEvent";
        }else if(name.equals("振幅榜列表")){
            eventName = "WZAmplitudeListMoreEvent";
        }else if(name.equals("成交量榜")){
            eventName = "WZVolumeChartListEvent";
        }else if(name.equals("成交量榜列表")){
            eventName = "WZVolumeChartListMoreEvent";
        }else if(name.equals("环球指数")){
            eventName = "WZGlobalIndexEvent";
        }else if(name.equals("资金流向")){
            eventName = "WZMoneyFlowEvent";
        }else if(name.equals("行业")){
            eventName = "WZIndustryEvent";
        }else if(name.equals("涨跌箭头")){
            eventName = "WZArrowEvent";
        }else if(name.equals("概念")){
            eventName = "WZConceptEvent";
        }else if(name.equals("区域")){
            eventName = "WZRegionEvent";
        }else if(name.equals("股票搜索")){
            eventName = "WZStockSearchEvent";
        }else if(name.equals("分时")){
            eventName = "WZMinuteKEvent";
        }else if(name.equals("日K")){
            eventName = "WZDayKEvent";
        }else if(name.equals("周K")){
            eventName = "WZWeekKEvent";
        }else if(name.equals("月K")){
            eventName = "WZMonthEvent";
        }else if(name.equals("五档")){
            eventName = "WZFifthGearEvent";
        }else if(name.equals("明细")){
            eventName = "WZDetailedEvent";
        }else if(name.equals("点击进入横屏看行情")){
            eventName = "WZEnterHorizontalEvent";
        } else if(name.equals("加减自选股")){
            eventName = "WZAddingSubtractStockEvent";
        } else if(name.equals("股票刷新")){
            eventName = "WZStockRefreshEvent";
        } else if(name.equals("股票评论")){
            eventName = "WZStockCommentEvent";
        }else if(name.equals("5日")){
            eventName = "WZFiveDayKEvent";
        }else if(name.equals("更多")){
            eventName = "WZStockMoreEvent";
        }else if(name.equals("5分")){
            eventName = "WZFiveMinuteEvent";
        }else if(name.equals("15分")){
            eventName = "WZFifteenMinuteEvent";
        }else if(name.equals("30分")){
            eventName = "WZThirtyMinuteEvent";
        }else if(name.equals("60分")){
            eventName = "WZSixtyMinuteEvent";
        }else if(name.equals("操作")){
            eventName = "WZOperationEvent";
        }else if(name.equals("除权")){
            eventName = "WZExRightsEvent";
        }else if(name.equals("前复权")){
            eventName = "WZFormerComplexRightsEvent";
        }else if(name.equals("成交量")){
            eventName = "WZVolumeEvent";
        }else if(name.equals("MACD")){
            eventName = "WZMACDEvent";
        }else if(name.equals("KDJ")){
            eventName = "WZKDJEvent";
        }else if(name.equals("BOLL")){
            eventName = "WZBOLLEvent";
        }else if(name.equals("前五均线")){
            eventName = "WZFrontAverageEvent";
        }else if(name.equals("后五均线")){
            eventName = "WZAfterAverageEvent";
        }else if(name.equals("行情数据")){
            eventName = "WZMarketDataEvent";
        }else if(name.equals("展开")){
            eventName = "WZOpenEvent";
        }else if(name.equals("发现")){
            eventName = "WZFindEvent";
        }else if (name.equals("聊天室")) {
                eventName = "WZChatRoomEvent";
        }else if(name.equals("斗K")){
            eventName = "WZBucketKEvent";
        }else if(name.equals("签到看运势")){
            eventName = "WZCheckSeeFortuneEvent";
        }else if(name.equals("猜涨跌游戏")){
            eventName = "WZGuessRiseFallEvent";
        }else if(name.equals("新浪入口")){
            eventName = "WZSinaEntranceEvent";
        }else if(name.equals("和讯入口")){
            eventName = "WZHeXunEntranceEvent";
        }else if(name.equals("股市直播")){
            eventName = "WZLiveBroadcastStockMarketEvent";
        } else if (name.equals("证券开户")) {
            eventName = "WZSecuritiesAccountOpeninEvent";
        } else if (name.equals("编辑")) {
            eventName = "WZStockEditEvent";
        } else if (name.equals("加自选")) {
            eventName = "WZAddOptionalStocksEvent";
        } else if (name.equals("全部")) {
            eventName = "WZOptionalAllEvent";
        } else if (name.equals("删除")) {
            eventName = "WZOptionalDeleteEvent";
        } else if (name.equals("完成")) {
            eventName = "WZCompleteEvent";
        } else if (name.equals("返回")) {
            eventName = "WZBackEvent";
        } else if (name.equals("分享三个点")) {
            eventName = "WZShareEvent";
        } else if (name.equals("关闭")) {
            eventName = "WZCloseEvent";
        } else if (name.equals("我的")) {
            eventName = "WZMineEvent";
        } else if (name.equals("封面")) {
            eventName = "WZCoverEvent";
        } else if (name.equals("消息")) {
            eventName = "WZSmallBellEvent";
        } else if (name.equals("登录")) {
            eventName = "WZLoginEvent";
        } else if (name.equals("注册")) {
            eventName = "WZRegisterEvent";
        } else if (name.equals("草根值")) {
            eventName = "WZGrassRootValueEvent";
        } else if (name.equals("贡献值")) {
            eventName = "WZContributionValueEvent";
        }else if(name.equals("金币")){
            eventName = "WZGoldCoinEvent";
        } else if (name.equals("头像") || name.equals("设置头像")) {
            eventName = "WZHeadPortraitEvent";
        } else if (name.equals("会员等级")) {
            eventName = "WZMembershipRankEvent";
        } else if (name.equals("勋章墙")) {
            eventName = "WZMedalWallEvent";
        } else if (name.equals("佩戴勋章")) {
            eventName = "WZWearMedalWallEvent";
        } else if (name.equals("滑动banner")) {
            eventName = "WZSlideBannerEvent";
        } else if (name.equals("王者商城")) {
            eventName = "WZKingMallEvent";
        } else if (name.equals("收货地址")) {
            eventName = "WZReceivingAddressEvent";
        } else if (name.equals("兑换码")) {
            eventName = "WZRedeemCodeEvent";
        } else if (name.equals("推荐给好友")) {
            eventName = "WZRecommendFriendEvent";
        } else if (name.equals("我的好友")) {
            eventName = "WZMyGoodFriendEvent";
        } else if (name.equals("我的评论")) {
            eventName = "WZMyCommentEvent";
        } else if (name.equals("我的帖子")) {
            eventName = "WZMyPostEvent";
        } else if (name.equals("语音课信息认证")) {
            eventName = "WZAuthenticationVoiceCourseEvent";
        } else if (name.equals("在线客服与反馈")) {
            eventName = "WZCustomerServiceFeedbackEvent";
        } else if (name.equals("设置")) {
            eventName = "WZSettingEvent";
        } else if (name.equals("用户名")) {
            eventName = "WZUserNameEvent";
        } else if (name.equals("昵称")) {
            eventName = "WZNickNameEvent";
        } else if (name.equals("性别")) {
            eventName = "WZGenderEvent";
        } else if (name.equals("生日")) {
            eventName = "WZBirthdayEvent";
        } else if (name.equals("退出登录")) {
            eventName = "WZLogOutEvent";
        } else if (name.equals("保存")) {
            eventName = "WZPreservationEvent";
        } else if (name.equals("保密")) {
            eventName = "WZSecrecyEvent";
        } else if (name.equals("男")) {
            eventName = "WZManEvent";
        } else if (name.equals("女")) {
            eventName = "WZWomanEvent";
        } else if (name.equals("拍照")) {
            eventName = "WZPhotographEvent";
        } else if (name.equals("从相册选择")) {
            eventName = "WZSelectFromAlbumEvent";
        } else if (name.equals("取消")) {
            eventName = "WZCancelEvent";
        } else if (name.equals("系统默认封面")) {
            eventName = "WZDefaultCoverEvent";
        } else if (name.equals("确定")) {
            eventName = "WZDetermineEvent";
        } else if (name.equals("账号安全")) {
            eventName = "WZAccountSecurityEvent";
        } else if (name.equals("隐私")) {
            eventName = "WZPrivacyEvent";
        } else if (name.equals("修改密码")) {
            eventName = "WZChangePasswordEvent";
        } else if (name.equals("下一步")) {
            eventName = "WZNextEvent";
        } else if (name.equals("注册第1步")) {
            eventName = "WZRegisterNext1Event";
        } else if (name.equals("注册第2步")) {
            eventName = "WZRegisterNext2Event";
        } else if (name.equals("注册第3步")) {
            eventName = "WZRegisterNext3Event";
        } else if (name.equals("点击获取语音验证")) {
            eventName = "WZSpeechVerificationEvent";
        } else if (name.equals("重新获取")) {
            eventName = "WZReAcquisitionEvent";
        } else if (name.equals("绑定手机")) {
            eventName = "WZReplacePhoneEvent";
        } else if (name.equals("完善资料保存")) {
            eventName = "WZPerfectInformationPreservationEvent";
        } else if (name.equals("完善资料下次再说")) {
            eventName = "WZPerfectInformationNextEvent";
        } else if (name.equals("验证原手机号")) {
            eventName = "WZVerifyOriginalPhoneEvent";
        } else if (name.equals("获取验证码")) {
            eventName = "WZGetAuthenticationCodeEvent";
        } else if (name.equals("绑定新手机号")) {
            eventName = "WZBindingNewPhoneEvent";
        } else if (name.equals("微信")) {
            eventName = "WZWXEvent";
        } else if (name.equals("QQ")) {
            eventName = "WZQQEvent";
        } else if (name.equals("微博") || name.equals("新浪微博")) {
            eventName = "WZWBEvent";
        } else if (name.equals("推送设置")) {
            eventName = "WZPushSettingEvent";
        } else if (name.equals("快速导航悬浮窗设置")) {
            eventName = "WZFastNavigationSettingEvent";
        } else if (name.equals("清理缓存")) {
            eventName = "WZClearCacheEvent";
        } else if (name.equals("关于我们")) {
            eventName = "WZAboutUsEvent";
        } else if (name.equals("给我们评分吧")) {
            eventName = "WZScoreEvent";
        } else if (name.equals("当前版本")) {
            eventName = "WZCurrentVersionEvent";
        } else if (name.equals("手机验证码登录")) {
            eventName = "WZPhoneAuthenticationCodeLogonEvent";
        } else if (name.equals("忘记密码")) {
            eventName = "WZForgetPasswordEvent";
        } else if (name.equals("账号密码登录")) {
            eventName = "WZAccountPasswordLoginEvent";
        } else if (name.equals("直接登录")) {
            eventName = "WZDirectLoginEvent";
        } else if (name.equals("王者财经服务条款")) {
            eventName = "WZTermsServiceEvent";
        } else if (name.equals("下次再说")) {
            eventName = "WZNextTimeEvent";
        } else if (name.equals("查看")) {
            eventName = "WZSeeEvent";
        } else if (name.equals("全部已读")) {
            eventName = "WZAllReadEvent";
        } else if (name.equals("发帖")) {
            eventName = "WZPostingEvent";
        } else if (name.equals("手机验证码登录第2步")) {
            eventName = "WZPhoneCodeLogon2Event";
        } else {
            eventName = getName(name);
        }
        // For a non-empty name every path assigns either a listed "WZ...Event" constant or the
        // getName result before this return.
        return eventName;
    }

    /**
     * Wraps the value from PinYinUtil.getPingYin between "WZ" and "Event"; it is called only from
     * the final else of getEventByName. Any two labels for which getPingYin returns the same text
     * therefore get the same event name, and a listed label never reaches this method.
     */
    private static String getName(String name){
        return "WZ" + PinYinUtil.getPingYin(name) + "Event";
    }

}
