package com.renrotix.app.enums;

/**
 * 枚举类： 自选标题显示标识类
 */
public enum OptionnalEnum {
    /**
     * Default means no specific title is chosen. Append new constants so existing ordinals stay
     * the same.
     */
    Default,//默认
    HS,//沪深
    HQ,//行情
    ZJ,//主机
    HY,//行业
    GN,//概念
    DY//地域
}
