package com.quaromex.WzFramwork.mod.biz.collect.interfaces;

/**
 * @Description: 【日志内容】过滤对话框监听
 */
public interface IFilterListener {
    /**
     * 取消过滤
     */
    void onPositiveClick();

    /**
     * 提交过滤（包括tag和关键词）
     */
    void onNegativeClick();
}
