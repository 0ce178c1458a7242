package com.renrotix.app.view.pw.unifiedpop.modle;

/**
 * 首页弹窗页面
 */
public enum  UnifiedPopEnum {

    /**
     * FIND covers page 1 and any unknown page. MINE is 2, NEWS is 5.
     */
    FIND,//发现页

    MINE,//我的页面

    NEWS//资讯页面
}
