/*
 * Callbacks an ad view fires on item click, close, and countdown end.
 */
package com.quaromex.WzFramwork.mod.biz.adv.serv;

public interface IAdvListener {
    void onItemClick(int position, String url, String title);

    void onCloseClick();

    void onCountDownViewFinish();
}
