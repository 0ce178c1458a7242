/*
 * Callbacks reporting an ad click by title and URL, its shown duration, and countdown events.
 */
package com.quaromex.WzFramwork.mod.biz.adv.serv;

public interface OnWzAdvStartPagerListener {
    void onItemClick(String title, String url);

    //广告停留展示回调
    void onItemShow(int duration);

    //倒计时结束回调
    void onCountDownViewFinish();

    //跳过按钮点击事件
    void onCountDownViewClick();
}
