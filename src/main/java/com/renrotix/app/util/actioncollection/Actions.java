/*
 * Holds the string constants that name tracked user actions, screens and event types, grouped by
 * area: app start, login and registration, market, information, discover, community, floating
 * menu, the mine and settings pages, screen names starting with WZ, and event-type names starting
 * with Event. The class has no methods and no instance state. Every member is a public static
 * final String set from a literal, so javac inlines each value into the classes that read it, and
 * a changed value takes effect only where those callers are recompiled. Most values equal their
 * field names, but one block holds numeric-string IDs instead.
 */
package com.renrotix.app.util.actioncollection;

/**
 * 统计打点使用的事件名称及页面名称常量
 */
public class Actions {
    // 行为信息
    /**  appStart,   */
    /**   启动产品次数   */
    public static final String appStart = "appStart";

    /**  enterFrontDesk,   */
    /**   产品进入前台次数   */
    public static final String enterFrontDesk = "enterFrontDesk";

    /** backStage  */
    /**   产品进入后台次数   */
    public static final String backStage = "backStage";

    /**  jumpAds, */
    /**   跳过广告  */
    public static final String jumpAds = "jumpAds";

    /**  startAds,   */
    /**   开启广告   */
    public static final String startAds = "startAds";

    /**  login,   */
    public static final String login = "login";

    /**  行情   */
    public static final String market = "market";

    /**  行情搜索打点  market_marketSearch   */
    public final static String market_marketSearch = "market_marketSearch";

    /**
     * A caller passes on the string value, not the field name. A field can therefore be renamed
     * freely, but a changed value becomes a different key.
     */
    public final static String market_horizontal_option = "market_horizontal_option";
    /**
     * Its value is market_horizontal_option followed by Help, so a prefix match on
     * market_horizontal_option also catches this key.
     */
    public final static String market_horizontal_optionHelp = "market_horizontal_optionHelp";
    /**  行情横竖屏切换更多按钮  */
    public final static String market_horizontal_more = "market_horizontal_more";
    /**
     * The four market_horizontal_more_ keys differ only in their interval suffix: 5, 15, 30 and 60
     * min. Each begins with the value of market_horizontal_more, so a prefix match on that value
     * catches all four as well as the plain more key.
     */
    public final static String market_horizontal_more_5min = "market_horizontal_more_5min";
    public final static String market_horizontal_more_15min = "market_horizontal_more_15min";
    public final static String market_horizontal_more_30min = "market_horizontal_more_30min";
    public final static String market_horizontal_more_60min = "market_horizontal_more_60min";
    /**  行情横竖切换参数  */
    public final static String market_clickEnterHorizontalScreen = "market_clickEnterHorizontalScreen";
    /**
     * market_detail_search and market_marketSearch above have different values, so they stay two
     * distinct keys despite the similar names.
     */
    public final static String market_detail_search = "market_detail_search";


    /**  forgetPassword,   */
    public static final String forgetPassword = "forgetPassword";

    /**  finishSetPassword,   */
    public static final String finishSetPassword = "finishSetPassword";

    /**  nextRegister,   */
    public static final String nextRegister = "nextRegister";

    /**  perfectInformation,   */
    public static final String perfectInformation = "perfectInformation";

    /**  mobileVerification,   */
    public static final String mobileVerification = "mobileVerification";

    /**  speechVerificationCode,   */
    public static final String speechVerificationCode = "speechVerificationCode";

    /**  acountPasswodrdLogin,   */
    public static final String acountPasswodrdLogin = "acountPasswodrdLogin";

    /**  register,   */
    public static final String register = "register";

    /**  loginSuccessfully,   */
    public static final String loginSuccessfully = "loginSuccessfully";

    /**  loginFailed,   */
    public static final String loginFailed = "loginFailed";

    /**  qqLogin,   */
    public static final String qqLogin = "qqLogin";

    /**  wechatLogin,   */
    public static final String wechatLogin = "wechatLogin";

    /**  sinaLogin,   */
    public static final String sinaLogin = "sinaLogin";

    /**  mine,   */
    public static final String mine = "mine";

    /**  minuteHour,   */
    public static final String minuteHour = "minuteHour";

    /**  dayk,   */
    public static final String dayk = "dayk";

    /**  week,   */
    public static final String week = "week";

    /**  monthk,   */
    public static final String monthk = "monthk";

    /**  plusOptional,   */
    public static final String plusOptional = "plusOptional";

    /**  deleteOptional,   */
    public static final String deleteOptional = "deleteOptional";

    /**  serviceItem,   */
    public static final String serviceItem = "serviceItem";

    /**
     * mine_seting joins the mine_ group further down. Its value is unrelated to the seting_ keys
     * of the settings block, which start with seting_ rather than mine_seting.
     */
    public static final String mine_seting = "mine_seting";

    public static final String mine_message = "mine_message";

    /*新统计事件ID*/
    public static final String news_comment_click = "10000004";

    /**
     * Unlike the named keys around them, this group's values are eight-digit numeric strings, so
     * the field name never appears in the value. No two IDs in the group are equal, and a new one
     * must not reuse an existing value. The numbers do not follow field order, so the next free ID
     * cannot be read off the last field.
     */
    public static final String news_favorate_click = "10000001";

    public static final String share_click = "10000005";

    public static final String push_news = "10000006";

    public static final String sign_ounlogin_click = "10000010";

    /**
     * register_success and register_fail hold two distinct numeric IDs. They are separate strings
     * from the name-based EventRegisterSuccess and EventRegisterFail near the end of the class.
     */
    public static final String register_success = "10000014";

    public static final String register_fail = "10000015";

    public static final String app_exit = "10000016";

    /**
     * The cj_ constants in this group match the EventCJ names at the end of the class only by
     * naming. Their values are digit strings and share nothing with those values.
     */
    public static final String cj_kaihu_sucess = "10000017";

    public static final String cj_buy = "10000018";

    public static final String cj_sell = "10000019";

    public static final String cj_land_buy = "10000020";

    public static final String cj_land_cell = "10000021";


    /** * 信息类型  */
    /*资讯主频道*/
    public final static String information = "information";
    /*关注*/
    public final static String information_focus = "information_focus";
    /*公告*/
    public final static String information_notice = "information_notice";
    /*研报*/
    public final static String information_researchReport = "information_researchReport";
    /*财报*/
    public final static String information_financialReport= "information_financialReport";
    /*重点*/
    public final static String information_focusNews = "information_focusNews";
    /*推荐*/
    public final static String information_recommend= "information_recommend";
    /*资讯搜索*/
    public final static String information_Search= "information_Search";
    /*轮播广告*/
    public final static String information_scrollAds= "information_scrollAds";
    /*新闻详情*/
    public final static String information_newsDetail= "information_newsDetail";

    /*涨跌停*/
    public final static String information_limitMove= "information_limitMove";
    /*直播*/
    public final static String information_liveStockMarket= "information_liveStockMarket";
    /*晨盘必读*/
    public final static String information_information_morning_plateGuide= "information_information_morning_plateGuide";


    /** Channel  */
    /* 发现  */

    public final static String discover = "discover";
    /* 关注 */

    public final static String discover_focus = "discover_focus";
    /* 热门 */

    public final static String discover_hot = "discover_hot";

    /* 聊天室 */
    public final static String discover_chatRoom = "discover_chatRoom";

    /* 晨盘必读 */
    public final static String discover_morningPlateGuide = "discover_morningPlateGuide";

    /* 直播 */
    public final static String discover_liveStockMarket = "discover_liveStockMarket";

    /* 豆 K*/
    public final static String discover_douk = "discover_douk";

    /* 精选 */
    public final static String discover_selected = "discover_selected";

    /* 涨跌停秘诀 */
    public final static String discover_limitMoveMystery = "discover_limitMoveMystery";

    /* 选赏股权 */
    public final static String discover_xuanShangGuQuan = "discover_xuanShangGuQuan";

    /* 金融财经 */
    public final static String discover_financeAndEconomics = "discover_financeAndEconomics";

    /* 自选股 */
    public final static String discover_selfOptionalStock = "discover_selfOptionalStock";

    /* 王者商城 */
    public final static String discover_wangzheShop = "discover_wangzheShop";

    /* 研报 */
    public final static String discover_researchReport = "discover_researchReport";

    /* 最新APP消息 */
    public final static String discover_newproductNotice = "discover_newproductNotice";

    /* 公告 */
    public final static String discover_notice = "discover_notice";

    /* 新浪入口 */
    public final static String discover_sinaEntrance = "discover_sinaEntrance";

    /* 和讯入口 */
    public final static String discover_hexunEntrance = "discover_hexunEntrance";

    /* 猜涨跌 */
    public final static String discover_guesUpsDowns = "discover_guesUpsDowns";

    /**
     * discover_app_newsLike has an extra app_ segment after the discover_ prefix. A match on
     * discover_ still covers it, but a match on discover_app_ catches only this key.
     */
    public final static String discover_app_newsLike = "discover_app_newsLike";

    /* 客户服务中心 */
    public final static String discover_ustomerScerviceCenter = "discover_ustomerScerviceCenter";

    /* 签到领金币 */
    public final static String discover_signinCoin = "discover_signinCoin";

    /**
     * discover_changjiang, discover_jianghai and discover_kingSomeGold carry no description. Their
     * values equal their names and follow the discover_ prefix like the rest of this block.
     */
    public final static String discover_changjiang = "discover_changjiang";

    public final static String discover_jianghai = "discover_jianghai";

    public final static String discover_kingSomeGold = "discover_kingSomeGold";

    /* 社区 */
    public static final String community = "community";
    /**
     * Several community_ keys come in pairs where the list value extends the plain one: all and
     * alllist, digest and digestlist, hot and hotlist, kline and klinelist. A prefix match on the
     * shorter value therefore also catches the longer one.
     */
    public static final String community_all = "community_all";
    public static final String community_alllist = "community_alllist";
    public static final String community_digest = "community_digest";
    public static final String community_digestlist = "community_digestlist";
    public static final String community_focus = "community_focus";
    public static final String community_hot = "community_hot";
    public static final String community_hotlist = "community_hotlist";
    public static final String community_kline = "community_kline";
    public static final String community_klinelist = "community_klinelist";
    public static final String community_menu = "community_menu";
    public static final String community_plate = "community_focus";
    public static final String community_post = "community_post";
    public static final String community_rextchain = "community_rextchain";
    /**
     * community_search, information_Search and market_marketSearch are three different values, one
     * per area. The information one keeps its capital S, so matches on it are case sensitive.
     */
    public static final String community_search = "community_search";
    public static final String community_sign = "community_sign";

    /* 悬浮菜单  */
    public final static String floatMenu = "floatMenu";

    /* 菜单关闭  */
    public final static String floatMenu_jumpCancel = "floatMenu_jumpCancel";

    /* 菜单点击讲堂  */
    public final static String floatMenu_lectureHall = "floatMenu_lectureHall";

    /* 菜单点击 设置 */
    public final static String floatMenu_setting = "floatMenu_setting";

    /* 菜单点击 聊天室 */
    public final static String floatMenu_chatRoom = "floatMenu_chatRoom";

    /* 菜单点击 晨盘必读 */
    public final static String floatMenu_morningPlateGuide = "floatMenu_morningPlateGuide";

    /* 菜单点击 直播 */
    public final static String floatMenu_liveStockMarket = "floatMenu_liveStockMarket";

    /* 菜单点击 豆K */
    public final static String floatMenu_Douk = "floatMenu_Douk";
    /* 拖动小悬浮球  */
    public final static String floatMenu_Drag = "floatMenu_Drag";



    /* 点击通知栏任意位置  */
    public static final String clickPushMessage = "clickPushMessage";

    /* 设置上打开  */
    public static final String setting_floatMenu_open = "setting_floatMenu_open";

    /* 设置上关闭  */
    public static final String setting_floatMenu_close = "setting_floatMenu_close";


    /** 我的 -个人信息打点进入打点记录 */
    /* 头像 */
    public static final String mine_head = "mine_head";
    /* 签到勋章墙 */
    public static final String mine_medalWall = "mine_medalWall";
    /* 等级图标 */
    public static final String mine_levelIcon= "mine_levelIcon";
    /* 金币 */
    public static final String mine_gold_coin= "mine_gold_coin";
    /* 昵称 */
    public static final String mine_nickName= "mine_nickName";
    /* 性别 */
    public static final String mine_sex= "mine_sex";
    /* 生日 */
    public static final String mine_birthday= "mine_birthday";
    /* 我的评论 */
    public static final String mine_mycomment= "mine_mycomment";
    /* 我的收藏  */
    public static final String mine_mycollections= "mine_mycollections";
    /* 我的好友 */
    public static final String mine_friends= "mine_friends";
    /* 在线客服    */
    public static final String mine_onlineservice= "mine_onlineservice";
    /* 王者商城    */
    public static final String mine_wangzheShop= "mine_wangzheShop";
    /*    使用帮助|吐吐槽  */
    public static final String mine_helpFeedback= "mine_helpFeedback";
    /*    意见反馈    */
    public static final String mine_feedback= "mine_feedback";
    /*    社区帮助    */
    public static final String mine_communityHelp= "mine_communityHelp";
    /*    实名认证    */
    public static final String mine_vrealNameAuthentication="mine_vrealNameAuthentication";
    /*   语音认证   */
    public static final String mine_voiceCourseAuthentication="mine_voiceCourseAuthentication";
    /*    用户登出    */
    public static final String mine_logOff="mine_logOff";
    /*    消息全部已读    */
    public static final String mine_messageAllread="mine_messageAllread";

    /*  popupwindow  */
    public static final String mine_takeaPhotos="mine_takeaPhotos";
    /**
     * mine_takeaPhotos, mine_fromAlbum and mine_changePhotosCancel form one choice set under the
     * popupwindow comment. Each option is a separate key rather than one key with a parameter
     * value.
     */
    public static final String mine_fromAlbum="mine_fromAlbum";
    public static final String mine_changePhotosCancel="mine_changePhotosCancel";
    /**
     * mine_men, mine_women and mine_secrecy are three separate keys, one per option, beside the
     * mine_sex key above.
     */
    public static final String mine_men="mine_men";
    public static final String mine_women="mine_women";
    public static final String mine_secrecy="mine_secrecy";
    /**
     * mine_nickNameSave and mine_userNameSave extend the values of mine_nickName and mine_userName
     * with Save, so a prefix match on either shorter key also catches its save key.
     */
    public static final String mine_nickNameSave="mine_nickNameSave";
    public static final String mine_userName="mine_userName";
    public static final String mine_userNameSave="mine_userNameSave";

    /*个人中心更多条目点击action */
    public static final String mine_listitem="mine_listitem";

    /*    设置    */
    public static final String seting_aboutUs = "seting_aboutUs";
    /**
     * From seting_aboutUs to seting_userName the values run in alphabetical order. That order
     * makes a new key easy to place and a duplicate easy to spot. These keys use the seting_
     * prefix, separate from the setting_floatMenu_ keys above, so a search by prefix must cover
     * both.
     */
    public static final String seting_acountSecurity = "seting_acountSecurity";
    public static final String seting_bindingMobilephone = "seting_bindingMobilephone";
    public static final String seting_bindingQQ = "seting_bindingQQ";
    public static final String seting_bindingWechat = "seting_bindingWechat";
    public static final String seting_bindingWeibo = "seting_bindingWeibo";
    public static final String seting_blacklist = "seting_blacklist";
    public static final String seting_changePassword = "seting_changePassword";
    public static final String seting_clearCatche = "seting_clearCatche";
    public static final String seting_currentVersion = "seting_currentVersion";
    /**
     * seting_friendVerificationClose and seting_friendVerificationOpen are two keys for the two
     * states rather than one key with an on-off parameter. setting_floatMenu_open and
     * setting_floatMenu_close above follow the same split.
     */
    public static final String seting_friendVerificationClose = "seting_friendVerificationClose";
    public static final String seting_friendVerificationOpen = "seting_friendVerificationOpen";
    public static final String seting_giveusComment = "seting_giveusComment";
    public static final String seting_nickName = "seting_nickName";
    public static final String seting_privacy = "seting_privacy";
    public static final String seting_privacypolicy = "seting_privacypolicy";
    public static final String seting_registrationAgreement = "seting_registrationAgreement";
    public static final String seting_userName = "seting_userName";

    /*    个人管理    */
    public static final  String WZUserCenterVC="WZUserCenterVC";
    /*    王者商城    */
    public static final  String WZMallVC="WZMallVC";

    /*====================首页子页面=====================*/
    /**
     *     启动页
     */
    public static  final String WZAdvertisementVC = "WZAdvertisementVC";
    /**
     * WZAgVCViewController carries no description. Its value equals its name, like the other
     * screen names in this block, most of which end in VC or ViewController.
     */
    public static  final String WZAgVCViewController = "WZAgVCViewController";
    /**
     *   直播界面
     */
    public static  final String WZLiveVC = "WZLiveVC";
    /**
     *      发现界面
     */
    public static  final String WZDiscoveryVC = "WZDiscoveryVC";
    /**
     *    自选股
     */
    public static  final String WZSelfSelectStockVC = "WZSelfSelectStockVC";
    /**
     * WZHYNormalVC, WZGNNormalVC and WZQYNormalVC differ only in the two letters before NormalVC.
     * Each is a separate screen name whose value equals its field name.
     */
    public static  final String WZHYNormalVC = "WZHYNormalVC";
    public static  final String WZGNNormalVC = "WZGNNormalVC";
    public static  final String WZQYNormalVC = "WZQYNormalVC";


    /**
    *    沪深
    */
    public static  final String WZHSVC = "WZHSVC";
    /**
     * WZHSEachList is the one screen name here that ends in List rather than VC or ViewController.
     * It shares the WZHS prefix with WZHSVC, so a prefix match on WZHS covers both.
     */
    public static  final String WZHSEachList = "WZHSEachList";
    /**
     *    个股详情
     */
    public static  final String WZStockDetailVC = "WZStockDetailVC";
    /**
     *    个股详情 分页面
     */
    public static  final String WZStockDetailNextVC = "WZStockDetailNextVC";
    /**
     *    个股详情 股票编辑
     */
    public static  final String WZStockEditVC = "WZStockEditVC";
    /**
     *    行情首页
     */
    public static  final String WZHQVC = "WZHQVC";
    /**
     *    个股详情 股票横屏
     */
    public static  final String WZStockLandscapeVC = "WZStockLandscapeVC";
    /**
     *    分类报表
     */
    public static  final String WZMarketSortVC = "WZMarketSortVC";
    /**
     *    资金流向
     */
    public static  final String WZCapitalFlowVC = "WZCapitalFlowVC";
    /**
     *    社区社坛
     */
    public static  final String WZBBSVC = "WZBBSVC";

    /**资讯详情(个股新闻)*/
    public static  final String WZNewsDetailVC = "WZNewsDetailVC";

    /**  关于我们   */
    public static  final String WZAbUsViewController = "WZAbUsViewController";

    /**  Album   */
    public static  final String WZAlbumViewController = "WZAlbumViewController";

    /**  资讯界面   */
    public static  final String WZNewsVC = "WZNewsVC";

    /**  评论   */
    public static  final String WZCommentVC = "WZCommentVC";

    /**  搜索新闻   */
    public static  final String WZNewsSearchVC = "WZNewsSearchVC";

    /**  搜索个股   */
    public static  final String WZStockSearchVC = "WZStockSearchVC";

    /**  推送消息   */
    public static  final String WZPushedNewsVC = "WZPushedNewsVC";

    /**  Setting   */
    public static  final String WZSettingVC = "WZSettingVC";

    /**  注册界面   */
    public static  final String WZRegisterVC = "WZRegisterVC";

    /**  登入界面   */
    public static  final String WZLoginVC = "WZLoginVC";

    /**  帐户相关—绑定帐户信息   */
    public static  final String WZAccountBindingVC = "WZAccountBindingVC";

    /**  帐户设置 */
    public static  final String WZAccountChangeInfoVC = "WZAccountChangeInfoVC";

    /**  找回密码   */
    public static  final String WZPasswordRetrieveStepOneVC = "WZPasswordRetrieveStepOneVC";
    /**
     * The two password-retrieve values differ only in StepOne versus StepTwo, so each step is a
     * separate screen name. WZPhoneBindChangeStepOneVC and WZPhoneBindChangeStepTwoVC below use
     * the same split.
     */
    public static  final String WZPasswordRetrieveStepTwoVC = "WZPasswordRetrieveStepTwoVC";

    /**  更换绑定手机   */
    public static  final String WZPhoneBindChangeStepOneVC = "WZPhoneBindChangeStepOneVC";
    public static  final String WZPhoneBindChangeStepTwoVC = "WZPhoneBindChangeStepTwoVC";

    /**  第三方登录绑定手机   */
    public static  final String WZThirdPartyBindPhoneVC = "WZThirdPartyBindPhoneVC";

    /**  市场-深圳|上海   */
    public static  final String market_shanghaiShenzhen = "market_shanghaiShenzhen";

    /**  行情-全球指数   */
    public static  final String market_globalIndex = "market_globalIndex";
    /**  行情-指数 */
    public static  final String market_index = "market_index";
    /**
     * market_trade sits between market_index and market_area among the market list keys and
     * carries no description. Its value equals its name.
     */
    public static  final String market_trade = "market_trade";
    /**  行情-地区   */
    public static  final String market_area = "market_area";
    /**  行情-概念   */
    public static  final String market_concept = "market_concept";
    /**  行情-跌幅榜   */
    public static  final String market_dropList = "market_dropList";
    /**  行情-涨幅榜   */
    public static  final String market_increaseList = "market_increaseList";
    /**  波动幅度   */
    public static  final String market_amplitudeList = "market_amplitudeList";
    /**  换手率   */
    public static  final String market_turnoverRateList = "market_turnoverRateList";
    /**  量比   */
    public static  final String market_volumeList = "market_volumeList";

    /**  股票分时图-右上方	历/除权任选前    */
    public static  final String market_former_complex_rights = "market_former_complex_rights";
    /**  股票分时图-右上方	历/除权任选除权   */
    public static  final String market_exRights = "market_exRights";

    /**  股票分时图-下方	成交量 */
    public static  final String market_volume = "market_volume";
    /**  评论*/
    public static  final String market_comment = "market_comment";
    /**  分享   */
    public static  final String market_share = "market_share";

    /**
     * market_frontFiveAverage and market_backFiveAverage differ only in front versus back. Neither
     * value is a prefix of the other, so each must be matched in full.
     */
    public static  final String market_frontFiveAverage = "market_frontFiveAverage";
    public static  final String market_backFiveAverage = "market_backFiveAverage";
    /**  资金流向   */
    public static  final String market_moneyFlow = "market_moneyFlow";
    /**  MACD|KDJ|BOLL   */
    public static  final String market_macd = "market_macd";
    /**
     * market_kdj and market_boll complete the three indicator keys named in the MACD|KDJ|BOLL
     * comment above. Each indicator has its own lower-case key rather than one shared key.
     */
    public static  final String market_kdj = "market_kdj";
    public static  final String market_boll = "market_boll";


    // 事件类型
    /**  CampaignEvent,     */
//    活动事件
    public static  final String EVENTCJOPENSUCESS = "EventCJOpenSucess";
    /**  AppEvent,      */
//    App事件
    public static final String EventEnterForground = "EventEnterForground";
    /**
     * Each value equals its field name with the Event prefix. EventEnterForground and
     * EventEnterBackground form the front and back pair. EventPushClick and EventNewsPushClick are
     * two different keys despite the shared PushClick ending.
     */
    public static final String EventEnterBackground = "EventEnterBackground";
    public static final String EventTerminate = "EventTerminate";
    public static final String EventLanch = "EventLanch";
    public static final String EventPushClick = "EventPushClick";
    public static final String EventNewsPushClick = "EventNewsPushClick";
    /**  LoginEvent,   */
    public static final String EventLogin = "EventLogin";
    /**
     * The login and register event types come as a base name plus Success and Fail variants, for
     * example EventLogin with EventLoginSuccess and EventLoginFail. Because EventLogin is a prefix
     * of both, a match on EventLogin alone also catches the outcomes but not EventLogout.
     */
    public static final String EventRegister = "EventRegister";
    public static final String EventLogout = "EventLogout";
    public static final String EventLoginSuccess = "EventLoginSuccess";
    public static final String EventLoginFail = "EventLoginFail";
    public static final String EventRegisterSuccess = "EventRegisterSuccess";
    public static final String EventRegisterFail = "EventRegisterFail";
    public static final String EventShare = "EventShare";
    /**
     * EventCollect's value is the same string that AppStatistics.pageCollectStatistics writes as
     * more.type. That method uses its own literal rather than this constant, so changing this
     * value does not change what it writes.
     */
    public static final String EventCollect = "EventCollect" ;
    public static final String EventPostCommentSuccess = "EventPostCommentSuccess" ;
    // 财经模块事件行为定义
    public final static String EventCJBuy = "EventCJBuy"; //买入
    public final static String EventCJSell = "EventCJSell";//卖出
    /**
     * EventCJLandBuy and EventCJLandSell extend EventCJ with Land, so a prefix match on
     * EventCJLand covers only these two. A match on EventCJ also catches EventCJBuy, EventCJSell
     * and the value of EVENTCJOPENSUCESS.
     */
    public final static String EventCJLandBuy = "EventCJLandBuy";//落地买入
    public final static String EventCJLandSell = "EventCJLandSell";//落地卖出


}
