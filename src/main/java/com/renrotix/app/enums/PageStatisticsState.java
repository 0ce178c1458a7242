package com.renrotix.app.enums;

/**
 * 枚举类： 页面统计状态
 */
public enum PageStatisticsState {
    /**
     * There are only two states: a page starting or ending. Nothing else is tracked here.
     */
    PageStart,//页面开始
    PageEnd//页面结束

}
