package com.quaromex.WzFramwork.mod.biz.collect.interfaces;

/**
 * @Description: 【更多选项】对话框监听
 */

public interface IMoreOptionsListener {
    /**
     * 分享
     */
    void share();

    /**
     * 删除所有日志
     */
    void deleteAll();

    /**
     * 收窄日志
     */
    void narrow();

    /**
     * 还原日志
     */
    void close();
}
