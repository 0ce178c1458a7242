package com.quaromex.WzFramwork.base;

/**
 * 模块状态
 */
public enum EModStatus {
    // 未创建
    UNCREATE,
    // 创建Create
    CREATE,
    // 初始化
    INIT,
    // 活动的
    ACTIVE,
    // 非活动的
    DEACTIVE,
    // DESTROY
    DESTROY,
    // 结束
    TERMINATE,
}
