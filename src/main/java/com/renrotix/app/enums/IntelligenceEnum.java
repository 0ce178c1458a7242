package com.renrotix.app.enums;

/**
 * 枚举类： 智能柜台fragment显示标识类
 */
public enum IntelligenceEnum {
    /**
     * Default means no specific panel is chosen. Every other constant names one panel.
     */
    Default,//默认
    JX,//荐新
    ZPZD,//早盘诊断
    ZDTTM,//涨姐停停买
    CB,//抄板
    GG,//公告
    YB//研报
}
