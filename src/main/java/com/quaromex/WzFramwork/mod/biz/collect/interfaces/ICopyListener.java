package com.quaromex.WzFramwork.mod.biz.collect.interfaces;

/**
 * @Description: 【日志内容】复制对话框监听
 */
public interface ICopyListener {
    /**
     * json格式
     */
    void onPositiveClick();

    /**
     * 复制到粘贴板
     */
    void onNegativeClick();
}
