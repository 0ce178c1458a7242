/*
 * Names the actions a navigation item can trigger and maps the action strings from the nav
 * configuration onto them; H5ACTION is never produced by toNavActionEnum, and NavBar assigns it to
 * items flagged for H5.
 */
package com.renrotix.app.view.navbar.event;

public enum NavActionEnum {
    /**
     * 返回
     */
    BACK,

    /**
     * 关闭
     */
    CLOSE,

    /**
     * 分享
     */
    SHARE,

    /**
     * 刷新
     */
    REFRASH,

    /**
     * 编辑
     */
    EDIT,


    /**
     * 完成
     */
    COMPLETE,


    /**
     * 搜索
     */
    SEARCH,

    /**
     * h5导航事件
     */
    H5ACTION,


    /**
     * 啥都不干
     */
    DEFAULT;

    /**
     * Matches exact, case-sensitive lowercase strings: "refresh" maps to REFRASH, while empty or
     * unrecognized strings such as "Back" give DEFAULT.
     */
    public static NavActionEnum toNavActionEnum(String act) {
        if (act.length() == 0) {
            return DEFAULT;
        }
        if (act.equals("back")) {
            return BACK;
        } else if (act.equals("close")) {
            return CLOSE;
        } else if (act.equals("share")) {
            return SHARE;
        } else if (act.equals("refresh")) {
            return REFRASH;
        } else if (act.equals("edit")) {
            return EDIT;
        } else if (act.equals("complete")) {
            return COMPLETE;
        } else if (act.equals("search")) {
            return SEARCH;
        } else {
            return DEFAULT;
        }
    }
}
