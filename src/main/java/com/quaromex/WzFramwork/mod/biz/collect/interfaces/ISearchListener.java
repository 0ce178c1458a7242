package com.quaromex.WzFramwork.mod.biz.collect.interfaces;

/**
 * @Description: 【日志内容】搜索框监听
 */
public interface ISearchListener {
    /**
     * 上一个
     */
    void onPositiveClick();

    /**
     * 下一个
     */
    void onNegativeClick();
}
