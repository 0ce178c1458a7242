/*
 * Holds the string IDs that user behaviour analysis records, as public static final constants with
 * no methods and no changing state. Banner comments split the IDs into three groups: action
 * events, whose values end in Event; screens, whose values mostly end in Page; and popups, whose
 * values end in PW. Each value is a compile-time constant, so Java copies the literal into every
 * class that reads it. Changing a string here therefore needs those classes to be recompiled.
 * Analytics stores the string value, not the field name, so renaming a field leaves reports
 * unchanged but editing a value does not.
 */
package com.renrotix.app.util.userbehave;

/**
 * 用户行为分析 事件ID集合
 */

public class Actions {
	//##############事件类#####################
	//闪屏页进入
	public static final String WZSTARTAPPEVENT = "WZStartAppEvent";

	//QQ登陆
	public static final String WZQQEVENT = "WZQQEvent";
	//微信登陆
	public static final String WZWXEVENT = "WZWXEvent";
	//微博登陆
	public static final String WZWBEVENT = "WZWBEvent";
	//概念
	public static final String WZCONCEPTEVENT = "WZConceptEvent";
	//日K
	public static final String WZDAYKEVENT = "WZDayKEvent";
	//周K
	public static final String WZWEEKKEVENT = "WZWeekKEvent";
	//月K
	public static final String WZMONTHEVENT = "WZMonthEvent";
	//5分
	public static final String WZFIVEMINUTEEVENT = "WZFiveMinuteEvent";
	//5日分时
	public static final String WZFIVEDAYKEVENT = "WZFiveDayKEvent";
	//KDJ
	public static final String WZKDJEVENT = "WZKDJEvent";
	//MACD
	public static final String WZMACDEVENT = "WZMACDEvent";
	//BOLL
	public static final String WZBOLLEVENT = "WZBOLLEvent";
	//VOLUME
	public static final String WZVOLUMEEVENT = "WZVolumeEvent";

	//复权
	public static final String WZEXRIGHTSEVENT = "WZExRightsEvent";
	//前复权
	public static final String WZFRONTAVERAGEEVENT = "WZFrontAverageEvent";
	//后复权
	public static final String WZAFTERAVERAGEEVENT = "WZAfterAverageEvent";

	//发帖
	public static final String WZPOSTINGEVENT = "WZPostingEvent";
	//评论
	public static final String WZNEWSCOMMENTEVENT = "WZNewsCommentEvent";
	//股票刷新
	public static final String WZSTOCKREFRESHEVENT = "WZStockRefreshEvent";
	//添加自选
	public static final String WZADDOPTIONALSTOCKSEVENT = "WZAddOptionalStocksEvent";
	//返回
	public static final String WZBACKEVENT = "WZBackEvent";
	//后台
	public static final String WZBACKSTAGEEVENT = "WZBackStageEvent";

	//指数
	public static final String WZINDEXEVENT = "WZIndexEvent";
	//沪深
	public static final String WZHUSHENEVENT = "WZHushenEvent";
	// 地域
	public static final String WZREGIONEVENT = "WZRegionEvent";
	// 行业
	public static final String WZINDUSTRYEVENT = "WZIndustryEvent";
	//涨幅列表点进A股列表
	public static final String WZRISELISTEVENT = "WZRiseListEvent";
	//涨幅列表点击个股资讯
	public static final String WZRISELISTMOREEVENT = "WZRiseListMoreEvent";
	//跌幅列表点进A股列表
	public static final String WZDECLINELISTEVENT = "WZDeclineListEvent";
	//跌幅列表点击个股资讯
	public static final String WZDECLINELISTMOREEVENT = "WZDeclineListMoreEvent";
	//成交额列表点进A股列表
	public static final String WZVOLUMECHARTLISTEVENT = "WZVolumeChartListEvent";
	//成交额列表点击个股资讯
	public static final String WZVOLUMECHARTLISTMOREEVENT = "WZVolumeChartListMoreEvent";
	//振幅列表点进A股列表
	public static final String WZAMPLITUDELISTEVENT = "WZAmplitudeListEvent";
	//振幅列表点击个股资讯
	public static final String WZAMPLITUDELISTMOREEVENT = "WZAmplitudeListMoreEvent";
	//换手率列表点进A股列表
	public static final String WZTURNOVERRATELISTEVENT = "WZTurnoverRateListEvent";
	//换手率列表点击个股资讯
	public static final String WZTURNOVERRATELISTMOREEVENT = "WZTurnoverRateListMoreEvent";
	//个股
	public static final String WZINDIVIDUALSTOCKEVENT = "WZIndividualStockEvent";
	//证券开户
	public static final String WZSECURITIESACCOUNTOPENINEVENT = "WZSecuritiesAccountOpeninEvent";
	//早盘引导
	public static final String WZEARLYDISCGUIDANCEEVENT = "WZEarlyDiscGuidanceEvent";
	//下一步
	public static final String WZNEXTEVENT = "WZNextEvent";
	//完成
	public static final String WZCOMPLETEEVENT = "WZCompleteEvent";
	//点击头像
	public static final String WZHEADPORTRAITEVENT = "WZHeadPortraitEvent";
	//点击拍照
	public static final String WZPHOTOGRAPHEVENT = "WZPhotographEvent";
	//点击从相册选取
	public static final String WZSELECTFROMALBUMEVENT = "WZSelectFromAlbumEvent";
	//点击取消按钮
	public static final String WZCANCELEVENT = "WZCancelEvent";
	//点击确定按钮
	public static final String WZDETERMINEEVENT = "WZDetermineEvent";
	//点击详情
	public static final String WZDETAILEDEVENT = "WZDetailedEvent";
	//分享
	public static final String WZSHAREEVENT = "WZShareEvent";
	//登录
	public static final String WZLOGINEVENT = "WZLoginEvent";
	//注册
	public static final String WZREGISTEREVENT = "WZRegisterEvent";
	//退出登录
	public static final String WZLOGOUTEVENT = "WZLogOutEvent";
	//关闭
	public static final String WZCLOSEEVENT = "WZCloseEvent";
	//退出
	public static final String WZTERMINATEEVENT = "WZTerminateEvent";
	//消息通知
	public static final String WZNOTICEEVENT = "WZNoticeEvent";
	//设置
	public static final String WZSETTINGEVENT = "WZSettingEvent";
	//开启
	public static final String WZOPENEVENT = "WZOpenEvent";
	//进入横屏
	public static final String WZENTERHORIZONTALEVENT = "WZEnterHorizontalEvent";
	//桶K
	public static final String WZBUCKETKEVENT = "WZBucketKEvent";
	//更换手机
	public static final String WZREPLACEPHONEEVENT = "WZReplacePhoneEvent";
	//验证原手机
	public static final String WZVERIFYORIGINALPHONEEVENT = "WZVerifyOriginalPhoneEvent";
	//绑定新手机
	public static final String WZBINDINGNEWPHONEEVENT = "WZBindingNewPhoneEvent";

	//保存
	public static final String WZPRESERVATIONEVENT = "WZPreservationEvent";
	//查看盈亏
	public static final String WZCHECKSEEFORTUNEEVENT = "WZCheckSeeFortuneEvent";

	//复权
	public static final String WZFORMERCOMPLEXRIGHTSEVENT = "WZFormerComplexRightsEvent";

	//男
	public static final String WZMANEVENT = "WZManEvent";
	//女
	public static final String WZWOMANEVENT = "WZWomanEvent";
	//性别
	public static final String WZGENDEREVENT = "WZGenderEvent";

	/**
	 * 设置
	 */
	//清除缓存
	public static final String WZCLEARCACHEEVENT = "WZClearCacheEvent";
	//隐私条款
	public static final String WZPRIVACYEVENT = "WZPrivacyEvent";

	/**
	 * 实名认证-个人
	 */
	//实名认证-个人
	public static final String WZPERSONALREALNAMECERTIFICATIONEVENT = "WZPersonalRealNameCertificationEvent";

	//关于我们
	public static final String WZABOUTUSEVENT = "WZAboutUsEvent";
	//账户密码登录
	public static final String WZACCOUNTPASSWORDLOGINEVENT = "WZAccountPasswordLoginEvent";
	//账户安全
	public static final String WZACCOUNTSECURITYEVENT = "WZAccountSecurityEvent";
	//加减自选股
	public static final String WZADDINGSUBTRACTSTOCKEVENT = "WZAddingSubtractStockEvent";
	//全部已读
	public static final String WZALLREADEVENT = "WZAllReadEvent";
	//箭头
	public static final String WZARROWEVENT = "WZArrowEvent";
	//语音验证码教程
	public static final String WZAUTHENTICATIONVOICECOURSEEVENT = "WZAuthenticationVoiceCourseEvent";
	//生日
	public static final String WZBIRTHDAYEVENT = "WZBirthdayEvent";
	//修改密码
	public static final String WZCHANGEPASSWORDEVENT = "WZChangePasswordEvent";
	//聊天室
	public static final String WZCHATROOMEVENT = "WZChatRoomEvent";
	//收藏
	public static final String WZCOLLECTIONEVENT = "WZCollectionEvent";
	//贡献值
	public static final String WZCONTRIBUTIONVALUEEVENT = "WZContributionValueEvent";
	//封面
	public static final String WZCOVEREVENT = "WZCoverEvent";
	//默认封面
	public static final String WZDEFAULTCOVEREVENT = "WZDefaultCoverEvent";
	//当前版本
	public static final String WZCURRENTVERSIONEVENT = "WZCurrentVersionEvent";
	//客户服务反馈
	public static final String WZCUSTOMERSERVICEFEEDBACKEVENT = "WZCustomerServiceFeedbackEvent";
	//直接登录
	public static final String WZDIRECTLOGINEVENT = "WZDirectLoginEvent";
	//快速导航
	public static final String WZFASTNAVIGATIONEVENT = "WZFastNavigationEvent";
	//快速导航设置
	public static final String WZFASTNAVIGATIONSETTINGEVENT = "WZFastNavigationSettingEvent";
	//15分
	public static final String WZFIFTEENMINUTEEVENT = "WZFifteenMinuteEvent";
	//30分
	public static final String WZTHIRTYMINUTEEVENT = "WZThirtyMinuteEvent";
	//60分
	public static final String WZSIXTYMINUTEEVENT = "WZSixtyMinuteEvent";
	//分时
	public static final String WZMINUTEKEVENT = "WZMinuteKEvent";
	//五档
	public static final String WZFIFTHGEAREVENT = "WZFifthGearEvent";
	//财报
	public static final String WZFINANCIALREPORTEVENT = "WZFinancialReportEvent";
	//发现
	public static final String WZFINDEVENT = "WZFindEvent";
	//悬浮菜单
	public static final String WZFLOATMENUEVENT = "WZFloatMenuEvent";
	/**
	 * The float-menu IDs from here to the forgot-password entry have no comments of their own.
	 * This one is named for a click on the float menu, which keeps it apart from WZFLOATMENUEVENT
	 * above. The two values differ only by the word Click, so a mistyped reference would still
	 * compile and quietly report under the other name.
	 */
	public static final String WZCLICKFLOATMENUEVENT = "WZClickFloatMenuEvent";
	/**
	 * Named for closing the float menu setting. Its value keeps the same WZ prefix and Event
	 * suffix as the events around it, which lets reports group it with them. Like every field here
	 * it is static and final, so nothing at runtime can reassign it.
	 */
	public static final String WZCLOSEFLOATMENUSETTINGEVENT = "WZCloseFloatMenuSettingEvent";
	/**
	 * The first of the WZFloatMenuTo… IDs, each naming a destination reached from the float menu.
	 * This one pairs the menu with the chat room. It is a different string from WZCHATROOMEVENT,
	 * so opening the chat room from the float menu and opening it elsewhere are counted
	 * separately.
	 */
	public static final String WZFLOATMENUTOCHATROOMEVENT = "WZFloatMenuToChatRoomEvent";
	/**
	 * Another WZFloatMenuTo… ID. Its destination is spelled DouK exactly as in the value. No other
	 * constant in this class uses that word, so this string is the only place it appears in the
	 * recorded events.
	 */
	public static final String WZFLOATMENUTODOUKEVENT = "WZFloatMenuToDouKEvent";
	/**
	 * A float-menu destination ID whose target is spelled JiangGu as it stands. Java inlines the
	 * literal into every reader, so a caller compiled before any change to this string keeps
	 * sending the old text until that caller is rebuilt.
	 */
	public static final String WZFLOATMENUTOJIANGGUEVENT = "WZFloatMenuToJiangGuEvent";
	/**
	 * Pairs the float menu with settings. It is distinct from both WZSETTINGEVENT and
	 * WZCLOSEFLOATMENUSETTINGEVENT: the first is the general setting event, and the second closes
	 * the float menu's own setting rather than opening settings from the menu.
	 */
	public static final String WZFLOATMENUTOSETTINGEVENT = "WZFloatMenuToSettingEvent";
	/**
	 * A float-menu destination spelled ZaoPan in the value. It sits next to the early-disc
	 * guidance IDs elsewhere in this class but shares no text with them, so the string alone keeps
	 * its events apart from WZEARLYDISCGUIDANCEEVENT and WZEARLYDISCGUIDANCEPAGE.
	 */
	public static final String WZFLOATMENUTOZAOPANEVENT = "WZFloatMenuToZaoPanEvent";
	/**
	 * The last float-menu destination, spelled ZhiBo as it stands. It completes the run of six
	 * WZFloatMenuTo… values, one per destination name. Together with the click and close-setting
	 * IDs above, that makes eight uncommented float-menu constants ahead of the forgot-password
	 * entry.
	 */
	public static final String WZFLOATMENUTOZHIBOEVENT = "WZFloatMenuToZhiBoEvent";
	//忘记密码
	public static final String WZFORGETPASSWORDEVENT = "WZForgetPasswordEvent";
	//获取验证码
	public static final String WZGETAUTHENTICATIONCODEEVENT = "WZGetAuthenticationCodeEvent";
	//重新获取
	public static final String WZREACQUISITIONEVENT = "WZReAcquisitionEvent";
	//语音验证
	public static final String WZSPEECHVERIFICATIONEVENT = "WZSpeechVerificationEvent";
	//全球指数
	public static final String WZGLOBALINDEXEVENT = "WZGlobalIndexEvent";
	//金币
	public static final String WZGOLDCOINEVENT = "WZGoldCoinEvent";
	//草根值
	public static final String WZGRASSROOTVALUEEVENT = "WZGrassRootValueEvent";
	//猜涨跌
	public static final String WZGUESSRISEFALLEVENT = "WZGuessRiseFallEvent";
	//头像上传
	public static final String WZHEADERUPLOADEVENT = "WZHeaderUploadEvent";
	//头像上传失败
	public static final String WZHEADERUPLOADFAILEVENT = "WZHeaderUploadFailEvent";
	//头像上传成功
	public static final String WZHEADERUPLOADSUCCESSEVENT = "WZHeaderUploadSuccessEvent";
	//和讯入口
	public static final String WZHEXUNENTRANCEEVENT = "WZHeXunEntranceEvent";
	//新浪入口
	public static final String WZSINAENTRANCEEVENT = "WZSinaEntranceEvent";
	//情报
	public static final String WZINTELLIGENCEEVENT = "WZIntelligenceEvent";
	//商城
	public static final String WZKINGMALLEVENT = "WZKingMallEvent";
	//异动
	public static final String WZLIMITMOVEEVENT = "WZLimitMoveEvent";
	//直播股市
	public static final String WZLIVEBROADCASTSTOCKMARKETEVENT = "WZLiveBroadcastStockMarketEvent";
	//登录失败
	public static final String WZLOGINFAILEVENT = "WZLoginFailEvent";
	//登录成功
	public static final String WZLOGINSUCCESSEVENT = "WZLoginSuccessEvent";
	//行情数据
	public static final String WZMARKETDATAEVENT = "WZMarketDataEvent";
	//勋章墙
	public static final String WZMEDALWALLEVENT = "WZMedalWallEvent";
	//佩戴勋章
	public static final String WZWEARMEDALWALLEVENT = "WZWearMedalWallEvent";
	//会员等级
	public static final String WZMEMBERSHIPRANKEVENT = "WZMembershipRankEvent";
	//我的
	public static final String WZMINEEVENT = "WZMineEvent";
	//资金流向
	public static final String WZMONEYFLOWEVENT = "WZMoneyFlowEvent";
	//我的评论
	public static final String WZMYCOMMENTEVENT = "WZMyCommentEvent";
	//我的好友
	public static final String WZMYGOODFRIENDEVENT = "WZMyGoodFriendEvent";
	//我的帖子
	public static final String WZMYPOSTEVENT = "WZMyPostEvent";
	//新闻条目
	public static final String WZNEWSITEMEVENT = "WZNewsItemEvent";
	//新闻搜索
	public static final String WZNEWSSEARCHEVENT = "WZNewsSearchEvent";
	//下次再说
	public static final String WZNEXTTIMEEVENT = "WZNextTimeEvent";
	//昵称
	public static final String WZNICKNAMEEVENT = "WZNickNameEvent";
	//昵称修改失败
	public static final String WZNICKRESETFAILEVENT = "WZNickResetFailEvent";
	//昵称修改成功
	public static final String WZNICKRESETSUCCESSEVENT = "WZNickResetSuccessEvent";
	//姓名
	public static final String WZUSERNAMEEVENT = "WZUserNameEvent";
	//操作
	public static final String WZOPERATIONEVENT = "WZOperationEvent";
	//自选股全部
	public static final String WZOPTIONALALLEVENT = "WZOptionalAllEvent";
	//自选股删除
	public static final String WZOPTIONALDELETEEVENT = "WZOptionalDeleteEvent";
	//密码重置成功
	public static final String WZPASSWORDRESETSUCCESSEVENT = "WZPasswordResetSuccessEvent";
	//完善资料-下一步
	public static final String WZPERFECTINFORMATIONNEXTEVENT = "WZPerfectInformationNextEvent";
	//完善资料-保存
	public static final String WZPERFECTINFORMATIONPRESERVATIONEVENT = "WZPerfectInformationPreservationEvent";
	//手机验证码登录
	public static final String WZPHONEAUTHENTICATIONCODELOGONEVENT = "WZPhoneAuthenticationCodeLogonEvent";
	/**
	 * Has no comment of its own and follows the phone-verification-code logon ID above. Its value
	 * is shorter, Code instead of AuthenticationCode, and ends in the digit 2. Because the two
	 * strings differ, the analytics store keeps them as separate events even though the names are
	 * close.
	 */
	public static final String WZPHONECODELOGON2EVENT = "WZPhoneCodeLogon2Event";
	//产品公告
	public static final String WZPRODUCTANNOUNCEMENTEVENT = "WZProductAnnouncementEvent";
	//推送设置
	public static final String WZPUSHSETTINGEVENT = "WZPushSettingEvent";
	//行情
	public static final String WZQUOTATIONEVENT = "WZQuotationEvent";
	//收货地址
	public static final String WZRECEIVINGADDRESSEVENT = "WZReceivingAddressEvent";
	//推荐好友
	public static final String WZRECOMMENDFRIENDEVENT = "WZRecommendFriendEvent";
	//兑换码
	public static final String WZREDEEMCODEEVENT = "WZRedeemCodeEvent";
	//注册-下一步
	public static final String WZREGISTERNEXT1EVENT = "WZRegisterNext1Event";
	/**
	 * The second of three register-next IDs; the comment above the first one covers all three. The
	 * values differ only in the digit after Next, so 1, 2 and 3 report as three separate events,
	 * and a caller that passes the wrong digit still compiles without complaint.
	 */
	public static final String WZREGISTERNEXT2EVENT = "WZRegisterNext2Event";
	/**
	 * The third and last register-next ID. It is followed by WZREGISTERSUCCESSEVENT, which is a
	 * separate value with no digit. Adding a fourth step would need a new constant with its own
	 * literal, because nothing builds these strings from the digit at runtime.
	 */
	public static final String WZREGISTERNEXT3EVENT = "WZRegisterNext3Event";
	//注册成功
	public static final String WZREGISTERSUCCESSEVENT = "WZRegisterSuccessEvent";
	//研究报告
	public static final String WZRESEARCHREPORTEVENT = "WZResearchReportEvent";
	//评分
	public static final String WZSCOREEVENT = "WZScoreEvent";
	//保密
	public static final String WZSECRECYEVENT = "WZSecrecyEvent";
	//查看
	public static final String WZSEEEVENT = "WZSeeEvent";
	//精选
	public static final String WZSELECTEDEVENT = "WZSelectedEvent";
	//轮播图
	public static final String WZSLIDEBANNEREVENT = "WZSlideBannerEvent";
	//小铃铛
	public static final String WZSMALLBELLEVENT = "WZSmallBellEvent";
	//个股评论
	public static final String WZSTOCKCOMMENTEVENT = "WZStockCommentEvent";
	//编辑股票
	public static final String WZSTOCKEDITEVENT = "WZStockEditEvent";
	//股票更多
	public static final String WZSTOCKMOREEVENT = "WZStockMoreEvent";
	//股票搜索
	public static final String WZSTOCKSEARCHEVENT = "WZStockSearchEvent";
	//服务条款
	public static final String WZTERMSSERVICEEVENT = "WZTermsServiceEvent";
	//写评论
	public static final String WZWRITECOMMENTEVENT = "WZWriteCommentEvent";

	//##############页面类#####################
	//向导页
	public static final String WZGUIDEPAGE = "WZGuidePage";
	//广告页
	public static final String WZSPLASHADPAGE = "WZSplashAdPage";
	//启动页
	public static final String WZSPLASHPAGE = "WZSplashPage";
	//登录页
	public static final String WZACCOUNTLOGINPAGE = "WZAccountLoginPage";
	//验证码登录
	public static final String WZAUTHENTICATIONCODELOGONPAGE = "WZAuthenticationCodeLogonPage";
	//验证码
	public static final String WZVERIFICATIONCODEPAGE = "WZVerificationCodePage";
	//设置密码
	public static final String WZSETTINGPASSWORDPAGE = "WZSettingPasswordPage";
	//我的
	public static final String WZMINEPAGE = "WZMinePage";
	//评论页
	public static final String WZCOMMENTPAGE = "WZCommentPage";
	//新闻搜索页
	public static final String WZNEWSSEARCHPAGE = "WZNewsSearchPage";
	//新闻详情页
	public static final String WZNEWSDETAILPAGE = "WZNewsDetailPage";
	//股票详情页
	public static final String WZSTOCKDETAILPAGE = "WZStockDetailPage";
	//股票搜索页
	public static final String WZSTOCKSEARCHPAGE = "WZStockSearchPage";
	//股票筛选页
	public static final String WZSTOCKSCREENPAGE = "WZStockScreenPage";
	//股票详情页
	public static final String WZSTOCKDETAILNEXTVC = "WZStockDetailNextVC";
	//个股资讯
	public static final String WZSTOCKNEWSDETIALPAGE = "WZStockNewsDetialPage";
	// 指数/板块列表页
	public static final String WZGLOBALINDEXPAGE = "WZGlobalIndexPage";
	// 沪深行业/板块列表页
	public static final String WZSHANGHAIANDSHENZHENPAGE = "WZShanghaiAndShenzhenPage";
	//个股列表 地域
	public static final String WZREGIONPAGE = "WZRegionPage";
	//个股列表 行业
	public static final String WZINDUSTRYPAGE = "WZIndustryPage";
	//个股列表 板块
	public static final String WZPLATEPAGE = "WZPlatePage";
	//个股列表 概念
	public static final String WZCONCEPTPAGE = "WZConceptPage";
	//资金流向资讯
	public static final String WZMONEYFLOWPAGE = "WZMoneyFlowPage";
	//情报资讯
	public static final String WZINTELLIGENCEPAGE = "WZIntelligencePage";
	//研究报告
	public static final String WZRESEARCHREPORTPAGE = "WZResearchReportPage";
	//财报资讯
	public static final String WZFINANCIALREPORTPAGE = "WZFinancialReportPage";
	//大涨异动资讯
	public static final String WZLIMITMOVEPAGE = "WZLimitMovePage";
	//横屏全屏模式选择自选股界面
	public static final String WZHORIZONTALSCREENUNFOLDPAGE = "WZHorizontalScreenUnfoldPage";
	//设置
	public static final String WZSETTINGPAGE = "WZSettingPage";
	//更换头像
	public static final String WZHEADPORTRAITPAGE = "WZHeadPortraitPage";
	//账户安全
	public static final String WZACCOUNTSECURITYPAGE = "WZAccountSecurityPage";
	//绑定新手机
	public static final String WZBINDNEWPHONEPAGE = "WZBindNewPhonePage";
	//修改昵称
	public static final String WZMODIFYNICKNAMEPAGE = "WZModifyNicknamePage";
	//修改姓名
	public static final String WZMODIFYUSERNAMEPAGE = "WZModifyUserNamePage";
	//修改性别
	public static final String WZMODIFYGENDERPAGE = "WZModifyGenderPage";
	//重置密码
	public static final String WZRESETPASSWORDPAGE = "WZresetPasswordPage";
	//修改密码
	public static final String WZCHANGEPASSWORDPAGE = "WZChangePasswordPage";
	//关于我们
	public static final String WZABOUTUSPAGE = "WZAboutUsPage";
	//论坛
	public static final String WZFORUMPAGE = "WZForumPage";
	//注册协议
	public static final String WZREGISTRATIONAGREEMENTPAGE = "WZRegistrationAgreementPage";
	//隐私条款
	public static final String WZPRIVACYPAGE = "WZPrivacyPage";
	//早盘引导页
	public static final String WZEARLYDISCGUIDANCEPAGE = "WZEarlyDiscGuidancePage";
	//客户服务反馈
	public static final String WZCUSTOMERSERVICEFEEDBACKPAGE = "WZCustomerServiceFeedbackPage";
	//外链
	public static final String WZWEBVIEWPAGE = "WZWebViewPage";
	//验证原手机
	public static final String WZVERIFYORIGINALPHONEPAGE = "WZVerifyOriginalPhonePage";
	//设置新密码
	public static final String WZSETTINGNEWPASSWORDPAGE = "WZSettingNewPasswordPage";
	//自选股列表
	public static final String WZOPTIONALSTOCKPAGE = "WZOptionalStockPage";
	//编辑自选股
	public static final String WZOPTIONALSTOCKEDITPAGE = "WZOptionalStockEditPage";
	//意见反馈
	public static final String WZFEEDBACKPAGE = "WZFeedbackPage";
	//发现
	public static final String WZFINDPAGE = "WZFindPage";
	//沪深详情
	public static final String WZHUSHENDETIALPAGE = "WZHushenDetialPage";
	//完善资料
	public static final String WZIMPROVINGDATAPAGE = "WZImprovingDataPage";
	//我的消息
	public static final String WZMYMESSAGEPAGE = "WZMyMessagePage";
	//消息通知
	public static final String WZNOTICEPAGE = "WZNoticePage";
	//注册
	public static final String WZREGISTERPAGE = "WZRegisterPage";
	//找回密码
	public static final String WZRETRIEVEPASSWORDPAGE = "WZRetrievePasswordPage";
	//精选
	public static final String WZSELECTEDPAGE = "WZSelectedPage";

	//##############弹窗类#####################
	//选择封面
	public static final String WZCOVERSELECTIONPW = "WZCoverSelectionPW";
	//发现新版本
	public static final String WZDISCOVERYNEWEDITIONPW = "WZDiscoveryNewEditionPW";
	//快速导航
	public static final String WZFASTNAVIGATIONPW = "WZFastNavigationPW";
	//退出登录
	public static final String WZLOGOUTPW = "WZLogOutPW";
	//佩戴勋章
	public static final String WZMEDALWEARINGPW = "WZMedalWearingPW";
	//奖励到账
	public static final String WZREWARDARRIVALPW = "WZRewardArrivalPW";
	//分享
	public static final String WZSHAREPW = "WZSharePW";
	//写笔记
	public static final String WZWRITENOTEPW = "WZWriteNotePW";
}
