/*
 * Callbacks for a clicked ad's title and URL, and countdown finish or click.
 */
package com.quaromex.WzFramwork.mod.biz.adv.serv;

public interface IBaseAdvListener {
    //轮播点击事件回调
    void onItemClick(String adTitle, String adUrl);

    void onCountDownViewFinish();

    void onCountDownViewClick();
}
