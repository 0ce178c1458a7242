/*
 * Turns fully qualified activity class names into short Chinese page labels. Each public constant
 * holds one class name string. getPageName compares its page argument against those constants with
 * String.equals, one check after another, and returns the label of the first match. A null page
 * yields 未知页面, and any string that matches no constant comes back unchanged. The class keeps no
 * mutable state, so calls need no set order and can come from any thread.
 */
package com.evlalio.performance.Utils;

/**
 * 名字：页面列表<br>
 * 功能：该类提供页面的中文名字<br>
 */
public class PageNameUtils {
    /**
     * 描述：开机页面<br>
     * 行为和属性定义：开机页面<br>
     */
    public final static String SplashActivity = "com.renrotix.app.activity.SplashActivity";
    /**
     * 描述：开机广告<br>
     * 行为和属性定义：开机广告<br>
     */
    public final static String SplashAdActivity = "com.renrotix.app.activity.SplashAdActivity";
    /**
     * 描述：新手引导<br>
     * 行为和属性定义：新手引导<br>
     */
    public final static String GuideActivity = "com.renrotix.app.activity.GuideActivity";
    /**
     * 描述：软件主页<br>
     * 行为和属性定义：软件主页<br>
     */
    public final static String MainActivity = "com.renrotix.app.activity.MainActivity";
    /**
     * 描述：自选列表<br>
     * 行为和属性定义：自选列表<br>
     */
    public final static String OptionalActivity = "com.renrotix.app.activity.OptionalActivity";
    /**
     * 描述：自选编辑<br>
     * 行为和属性定义：自选编辑<br>
     */
    public final static String OptionalEditeActivity = "com.renrotix.app.activity.OptionalEditeActivity";
    /**
     * 描述：股票列表<br>
     * 行为和属性定义：股票列表<br>
     */
    public final static String StockListActivity = "com.renrotix.app.activity.StockListActivity";
    /**
     * 描述：股票搜索<br>
     * 行为和属性定义：股票搜索<br>
     */
    public final static String StockSearchActivity = "com.renrotix.app.activity.StockSearchActivity";
    /**
     * 描述：行情搜索<br>
     * 行为和属性定义：行情搜索<br>
     */
    public final static String QuotationSearchActivity = "com.renrotix.app.activity.QuotationSearchActivity";
    /**
     * 描述：股票详情<br>
     * 行为和属性定义：股票详情<br>
     */
    public final static String StockDetailActivity = "com.renrotix.app.activity.StockDetailActivity";
    /**
     * 描述：沪深二级<br>
     * 行为和属性定义：沪深二级<br>
     */
    public final static String HushenDetialActivity = "com.renrotix.app.activity.HushenDetialActivity";
    /**
     * 描述：板块二级<br>
     * 行为和属性定义：板块二级<br>
     */
    public final static String IndustryDetialActivity = "com.renrotix.app.activity.IndustryDetialActivity";
    /**
     * 描述：股票H5<br>
     * 行为和属性定义：股票H5<br>
     */
    public final static String StockH5Activity = "com.renrotix.app.activity.StockH5Activity";
    /**
     * 描述：长江开户<br>
     * 行为和属性定义：长江开户<br>
     */
    public final static String CjzqH5Activity = "com.renrotix.app.activity.CjzqH5Activity";
    /**
     * 描述：股票横屏<br>
     * 行为和属性定义：股票横屏<br>
     */
    public final static String StockChartActivity = "com.renrotix.app.activity.StockChartActivity";
    /**
     * 描述：公共H5页<br>
     * 行为和属性定义：公共H5页<br>
     */
    public final static String CommonH5Activity = "com.renrotix.app.activity.CommonH5Activity";
    /**
     * 描述：邮票兑换<br>
     * 行为和属性定义：邮票兑换<br>
     */
    public final static String StampExchangeActivity = "com.renrotix.app.activity.StampExchangeActivity";
    /**
     * 描述：设置页面<br>
     * 行为和属性定义：设置页面<br>
     */
    public final static String SettingActivity = "com.renrotix.app.activity.SettingActivity";
    /**
     * 描述：隐私设置<br>
     * 行为和属性定义：隐私设置<br>
     */
    public final static String PrivatyActivity = "com.renrotix.app.activity.PrivatyActivity";
    /**
     * 描述：社群求助<br>
     * 行为和属性定义：社群求助<br>
     */
    public final static String FeedbackActivity = "com.renrotix.app.activity.FeedbackActivity";
    /**
     * 描述：开发者页<br>
     * 行为和属性定义：开发者页<br>
     */
    public final static String DeveloperPlatformActivity = "com.renrotix.app.activity.DeveloperPlatformActivity";
    /**
     * 描述：猜涨跌框<br>
     * 行为和属性定义：猜涨跌框<br>
     */
    public final static String GameNotificationActivity = "com.renrotix.app.activity.GameNotificationActivity";
    /**
     * 描述：求助反馈<br>
     * 行为和属性定义：求助反馈<br>
     */
    public final static String HelpListActivity = "com.renrotix.app.activity.HelpListActivity";
    /**
     * 描述：意见反馈<br>
     * 行为和属性定义：意见反馈<br>
     */
    public final static String HelpInfoActivity = "com.renrotix.app.activity.HelpInfoActivity";
    /**
     * 描述：用户帖子<br>
     * 行为和属性定义：用户帖子<br>
     */
    public final static String PostActivity = "com.renrotix.app.activity.PostActivity";
    /**
     * 描述：评论页<br>
     * 行为和属性定义：评论页<br>
     */
    public final static String CommentActivity = "com.renrotix.app.activity.CommentActivity";
    /**
     * 描述：评论列表<br>
     * 行为和属性定义：评论列表<br>
     */
    public final static String CommentListActivity = "com.renrotix.app.activity.CommentListActivity";
    /**
     * 描述：个人资料<br>
     * 行为和属性定义：个人资料<br>
     */
    public final static String PersonalDataActivity = "com.renrotix.app.activity.PersonalDataActivity";
    /**
     * 描述：账户管理<br>
     * 行为和属性定义：账户管理<br>
     */
    public final static String AccountActivity = "com.renrotix.app.activity.AccountActivity";
    /**
     * 描述：账户编辑<br>
     * 行为和属性定义：账户编辑<br>
     */
    public final static String AccountEditActivity = "com.renrotix.app.activity.AccountEditActivity";
    /**
     * 描述：绑定列表<br>
     * 行为和属性定义：绑定列表<br>
     */
    public final static String AccountBindListActivity = "com.renrotix.app.activity.AccountBindListActivity";
    /**
     * 描述：账号绑定2<br>
     * 行为和属性定义：账号绑定2<br>
     */
    public final static String AccountBind2Activity = "com.renrotix.app.activity.AccountBind2Activity";
    /**
     * 描述：账号绑定1<br>
     * 行为和属性定义：账号绑定1<br>
     */
    public final static String AccountBindActivity = "com.renrotix.app.activity.AccountBindActivity";
    /**
     * 描述：换绑手机2<br>
     * 行为和属性定义：换绑手机2<br>
     */
    public final static String AccountChangePhone2Activity = "com.renrotix.app.activity.AccountChangePhone2Activity";
    /**
     * 描述：换绑手机1<br>
     * 行为和属性定义：换绑手机1<br>
     */
    public final static String AccountChangePhoneActivity = "com.renrotix.app.activity.AccountChangePhoneActivity";
    /**
     * 描述：新闻推送<br>
     * 行为和属性定义：新闻推送<br>
     */
    public final static String NewsPushHistoryActivity = "com.renrotix.app.activity.NewsPushHistoryActivity";
    /**
     * 描述：新闻收藏<br>
     * 行为和属性定义：新闻收藏<br>
     */
    public final static String NewsFavoriteActivity = "com.renrotix.app.activity.NewsFavoriteActivity";
    /**
     * 描述：新闻查询<br>
     * 行为和属性定义：新闻查询<br>
     */
    public final static String NewsSearchActivity = "com.renrotix.app.activity.NewsSearchActivity";
    /**
     * 描述：新闻详情页<br>
     * 行为和属性定义：新闻详情页<br>
     */
    public final static String NewsDetailActivity = "com.renrotix.app.activity.NewsDetailActivity";
    /**
     * 描述：新闻股票<br>
     * 行为和属性定义：新闻股票<br>
     */
    public final static String NewsStockDetailActivity = "com.renrotix.app.activity.NewsStockDetailActivity";
    /**
     * 描述：性别修改<br>
     * 行为和属性定义：性别修改<br>
     */
    public final static String SexActivity = "com.renrotix.app.activity.SexActivity";
    /**
     * 描述：头像放大<br>
     * 行为和属性定义：头像放大<br>
     */
    public final static String AvatarActivity = "com.renrotix.app.activity.AvatarActivity";
    /**
     * 描述：修改密码<br>
     * 行为和属性定义：修改密码<br>
     */
    public final static String ModifyPossWordActivity = "com.renrotix.app.activity.ModifyPossWordActivity";
    /**
     * 描述：股票帮助<br>
     * 行为和属性定义：股票帮助<br>
     */
    public final static String StockHelpActivity = "com.renrotix.app.activity.StockHelpActivity";
    /**
     * 描述：缓存列表<br>
     * 行为和属性定义：缓存列表<br>
     */
    public final static String CacheListActivity = "com.renrotix.app.activity.CacheListActivity";
    /**
     * 描述：缓存详情<br>
     * 行为和属性定义：缓存详情<br>
     */
    public final static String CacheDetialActivity = "com.renrotix.app.activity.CacheDetialActivity";
    /**
     * 描述：缓存清理<br>
     * 行为和属性定义：缓存清理<br>
     */
    public final static String CacheCleanActivity = "com.renrotix.app.activity.CacheCleanActivity";
    /**
     * 描述：注册协议<br>
     * 行为和属性定义：注册协议<br>
     */
    public final static String RegisterAgreementActivity = "com.renrotix.app.activity.RegisterAgreementActivity";
    /**
     * 描述：重置密码<br>
     * 行为和属性定义：重置密码<br>
     */
    public final static String ResetPasswordActivity = "com.renrotix.app.activity.ResetPasswordActivity";
    /**
     * 描述：注册账号<br>
     * 行为和属性定义：注册账号<br>
     */
    public final static String RegisterActivity = "com.renrotix.app.activity.RegisterActivity";
    /**
     * 描述：忘记密码<br>
     * 行为和属性定义：忘记密码<br>
     */
    public final static String ForgetPasswordActivity = "com.renrotix.app.activity.ForgetPasswordActivity";
    /**
     * 描述：登录页面<br>
     * 行为和属性定义：登录页面<br>
     */
    public final static String LoginActivity = "com.renrotix.app.activity.LoginActivity";
    /**
     * 描述：和讯登录<br>
     * 行为和属性定义：和讯登录<br>
     */
    public final static String HeXunLoginActivity = "com.renrotix.app.activity.HeXunLoginActivity";
    /**
     * 描述：关于我们<br>
     * 行为和属性定义：关于我们<br>
     */
    public final static String AboutActivity = "com.renrotix.app.activity.AboutActivity";

    /**
     * 描述：获取到页面真实名称，未知页面返回原值<br>
     */
    public static String getPageName(String page, String name) {
        // Null is checked before any equals call, since page.equals on a null reference would
        // throw a NullPointerException. The null case therefore gets its own fixed label instead
        // of an exception.
        if (null == page) {
            return "未知页面";
        }
        // Each of the 54 constants has exactly one branch below, and every constant value is a
        // different string. That makes the order of the checks irrelevant to the result; it only
        // decides how many comparisons run. A name near the end, such as StockSearchActivity,
        // costs 54 comparisons, and a name that matches nothing also runs through all 54 before
        // falling through. The match is exact and case-sensitive on the full package-qualified
        // name. For example, the short name AboutActivity, or the same name with different letter
        // case, matches nothing and is returned unchanged at the end.
        if (page.equals(AboutActivity)) {
            return "关于我们";
        }
        if (page.equals(AccountActivity)) {
            return "账户管理";
        }
        // AccountBind2Activity and AccountBindActivity share a prefix, but equals compares whole
        // strings, so neither one can match the other. A page labelled 2 is never mistaken for
        // step 1, whichever check comes first.
        if (page.equals(AccountBind2Activity)) {
            return "账号绑定2";
        }
        if (page.equals(AccountBindActivity)) {
            return "账号绑定1";
        }
        if (page.equals(AccountBindListActivity)) {
            return "绑定列表";
        }
        // The two phone-change pages are told apart the same way, by the full string. The labels
        // end in 2 and 1, so reports keep the two steps of the flow separate.
        if (page.equals(AccountChangePhone2Activity)) {
            return "换绑手机2";
        }
        if (page.equals(AccountChangePhoneActivity)) {
            return "换绑手机1";
        }
        // AccountEditActivity and PersonalDataActivity map to two different labels, 账户资料 and 用户资料.
        // Reports therefore show them as separate pages even though the labels read alike.
        if (page.equals(AccountEditActivity)) {
            return "账户资料";
        }
        if (page.equals(AvatarActivity)) {
            return "头像放大";
        }
        // The three cache pages, for cleaning, detail and list, each return their own label. A
        // report can tell which cache screen was open without the raw class name.
        if (page.equals(CacheCleanActivity)) {
            return "缓存清理";
        }
        if (page.equals(CacheDetialActivity)) {
            return "缓存详情";
        }
        if (page.equals(CacheListActivity)) {
            return "缓存列表";
        }
        // This page and the two other pages whose labels contain H5 (CommonH5Activity and
        // StockH5Activity) each have a separate branch. Their timings are never merged under one
        // label.
        if (page.equals(CjzqH5Activity)) {
            return "长江开户";
        }
        // CommentActivity and CommentListActivity differ only by the List suffix. Exact matching
        // keeps them apart, returning 用户评论 for one and 评论列表 for the other.
        if (page.equals(CommentActivity)) {
            return "用户评论";
        }
        if (page.equals(CommentListActivity)) {
            return "评论列表";
        }
        if (page.equals(CommonH5Activity)) {
            return "公共H5页";
        }
        if (page.equals(DeveloperPlatformActivity)) {
            return "开发者页";
        }
        if (page.equals(FeedbackActivity)) {
            return "社群求助";
        }
        if (page.equals(ForgetPasswordActivity)) {
            return "忘记密码";
        }
        if (page.equals(GameNotificationActivity)) {
            return "猜涨跌框";
        }
        if (page.equals(GuideActivity)) {
            return "新手引导";
        }
        if (page.equals(HelpInfoActivity)) {
            return "意见反馈";
        }
        if (page.equals(HelpListActivity)) {
            return "求助反馈";
        }
        // The two login pages, HeXunLoginActivity here and LoginActivity below, get different
        // labels. A report shows which of the two login paths was used.
        if (page.equals(HeXunLoginActivity)) {
            return "和讯登录";
        }
        if (page.equals(HushenDetialActivity)) {
            return "沪深二级";
        }
        if (page.equals(IndustryDetialActivity)) {
            return "板块二级";
        }
        if (page.equals(LoginActivity)) {
            return "登录页面";
        }
        // MainActivity is labelled 软件主页. Any activity not listed here, including ones added later,
        // is returned under its raw class name instead of a label.
        if (page.equals(MainActivity)) {
            return "软件主页";
        }
        if (page.equals(ModifyPossWordActivity)) {
            return "修改密码";
        }
        // The five news pages (detail, favorite, push history, search and stock detail) are
        // matched by full name. NewsDetailActivity and NewsStockDetailActivity do not collide even
        // though both end in DetailActivity.
        if (page.equals(NewsDetailActivity)) {
            return "新闻详情";
        }
        if (page.equals(NewsFavoriteActivity)) {
            return "新闻收藏";
        }
        if (page.equals(NewsPushHistoryActivity)) {
            return "新闻推送";
        }
        if (page.equals(NewsSearchActivity)) {
            return "新闻查询";
        }
        if (page.equals(NewsStockDetailActivity)) {
            return "新闻股票";
        }
        if (page.equals(OptionalActivity)) {
            return "自选列表";
        }
        if (page.equals(OptionalEditeActivity)) {
            return "自选编辑";
        }
        if (page.equals(PersonalDataActivity)) {
            return "用户资料";
        }
        if (page.equals(PostActivity)) {
            return "用户帖子";
        }
        if (page.equals(PrivatyActivity)) {
            return "隐私设置";
        }
        if (page.equals(QuotationSearchActivity)) {
            return "行情搜索";
        }
        // RegisterActivity is checked before RegisterAgreementActivity, but since equals needs the
        // whole string to match, the order has no effect. The agreement page still reaches its own
        // branch.
        if (page.equals(RegisterActivity)) {
            return "注册账号";
        }
        if (page.equals(RegisterAgreementActivity)) {
            return "注册协议";
        }
        if (page.equals(ResetPasswordActivity)) {
            return "重置密码";
        }
        if (page.equals(SettingActivity)) {
            return "设置页面";
        }
        if (page.equals(SexActivity)) {
            return "性别修改";
        }
        // SplashActivity and SplashAdActivity share a prefix and are kept apart only by exact
        // matching. They return 开机页面 and 开机广告 respectively.
        if (page.equals(SplashActivity)) {
            return "开机页面";
        }
        if (page.equals(SplashAdActivity)) {
            return "开机广告";
        }
        if (page.equals(StampExchangeActivity)) {
            return "邮票兑换";
        }
        if (page.equals(StockChartActivity)) {
            return "股票横屏";
        }
        // StockDetailActivity, StockListActivity, StockSearchActivity, StockChartActivity and
        // StockHelpActivity each map to their own label. Any new stock page needs both a constant
        // and a branch here to be labelled.
        if (page.equals(StockDetailActivity)) {
            return "股票详情";
        }
        if (page.equals(StockH5Activity)) {
            return "股票H5";
        }
        if (page.equals(StockHelpActivity)) {
            return "股票帮助";
        }
        if (page.equals(StockListActivity)) {
            return "股票列表";
        }
        if (page.equals(StockSearchActivity)) {
            return "股票搜索";
        }
        // This is the fallback for any non-null string that matched none of the 54 constants: the
        // input comes back as it is. For example, com.example.Foo returns com.example.Foo. A
        // caller can tell a known page from an unknown one only by checking whether the result
        // differs from the input.
        return page;
    }
}
