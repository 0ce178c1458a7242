/*
 * Maps the simple class name of a screen to the page identifier string used in action statistics.
 * Some screens are shared by more than one view. For QuotationListFragment and IndustryFragment,
 * the static optionnalEnum field is set from outside and picks which identifier to return, so
 * callers must set it before asking for those names. The field is shared by every caller, because
 * it is static. Names that match no branch give an empty string.
 */
package com.renrotix.app.util.actioncollection;

import com.renrotix.app.enums.OptionnalEnum;

public class ActionManager {
    /*自选界面选项*/
    public static OptionnalEnum optionnalEnum = OptionnalEnum.Default;

    // 不同的activity 返回不同的字符串
    public static String getActionByClassName(String className) {
        String name = "WZAlbumViewController";

        // Branches are tested in order and the first match wins. Only this first test uses
        // contains, so any name that holds "AccountBind2Activity" as a substring, such as a longer
        // or fully qualified name, matches it. Every other test needs the exact simple name, and a
        // null className throws NullPointerException here.
        if (className.contains("AccountBind2Activity")) {
            name = "WZThirdPartyBindPhoneVC";
        } else if (className.equals("QuotationSearchActivity")) {
            name = "WZStockSearchVC";
        } else if (className.equals("StockChartActivity")) {
            name = "WZStockLandscapeVC";
        } else if (className.equals("OptionalEditeActivity")) {
            name = "WZStockEditVC";
        } else if (className.equals("StockDetailActivity")) {
            name = "WZStockDetailVC";
        } else if (className.equals("StockH5Activity")) {
            name = "WZStockDetailNextVC";
        } else if (className.equals("SettingActivity")) {
            name = "WZSettingVC";
        } else if (className.equals("OptionalActivity")) {
            name = "WZSelfSelectStockVC";
        } else if (className.equals("RegisterActivity")) {
            name = "WZRegisterVC";
        } else if (className.equals("NewsPushHistoryActivity")) {
            name = "WZPushedNewsVC";
        } else if (className.equals("AccountChangePhone2Activity")) {
            name = "WZPhoneBindChangeStepTwoVC";
        } else if (className.equals("AccountChangePhoneActivity")) {
            name = "WZPhoneBindChangeStepOneVC";
        } else if (className.equals("ResetPasswordActivity")) {
            name = "WZPasswordRetrieveStepTwoVC";
        } else if (className.equals("ForgetPasswordActivity")) {
            name = "WZPasswordRetrieveStepOneVC";
        } else if (className.equals("NewsFragment")) {
            name = "WZNewsVC";
        } else if (className.equals("NewsSearchActivity")) {
            name = "WZNewsSearchVC";
        } else if (className.equals("NewsDetailActivity") || className.equals("NewsStockDetailActivity")) {
            name = "WZNewsDetailVC";
        } else if (className.equals("IndustryDetialActivity")) {
            name = "WZMarketSortVC";
        } else if (className.equals("LoginActivity")) {
            name = "WZLoginVC";
        } else if (className.equals("HushenFragment")) {
            name = "WZHSVC";
        } else if (className.equals("HushenDetialActivity")) {
            name = "WZHSEachList";
        } else if (className.equals("QuotationListFragment") && optionnalEnum == OptionnalEnum.HQ) {
            name = "WZHQVC";
        } else if (className.equals("QuotationListFragment") && optionnalEnum == OptionnalEnum.ZJ) {
            name = "WZCapitalFlowVC";
        } else if (className.equals("IndustryFragment") && optionnalEnum == OptionnalEnum.HY) {
            name = "WZHYNormalVC";
        } else if (className.equals("IndustryFragment") && optionnalEnum == OptionnalEnum.GN) {
            name = "WZGNNormalVC";
        } else if (className.equals("IndustryFragment") && optionnalEnum == OptionnalEnum.DY) {
            name = "WZQYNormalVC";
        } else if (className.equals("FindFragment")) {
            name = "WZDiscoveryVC";
        } else if (className.equals("CommentListActivity")) {
            name = "WZCommentVC";
        } else if (className.equals("BBSFragment")) {
            name = "WZBBSVC";
        } else if (className.equals("PhotoDetailActivity") || className.equals("PhotoListFragment")) {
            name = "WZAlbumViewController";
        } else if (className.equals("RegisterAgreementActivity")) {
            name = "WZAgVCViewController";
        } else if (className.equals("CommonH5Activity")) {
            name = "WZAdvertisementVC";
        } else if (className.equals("AccountActivity")) {
            name = "WZAccountChangeInfoVC";
        } else if (className.equals("AccountBindListActivity")) {
            name = "WZAccountBindingVC";
        } else if (className.equals("AboutActivity")) {
            name = "WZAbUsViewController";
        } else if (className.equals("MineFragment")) {
            name = "WZUserCenterVC";
        } else {
            // Unmatched names, including fully qualified ones apart from the AccountBind2Activity
            // case, return an empty string rather than a fallback identifier.
            name = "";
        }
        return name;
    }
}
