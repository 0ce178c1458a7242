/*
 * Single callback signalling that loading has finished, with no payload.
 */
package com.quaromex.WzFramwork.mod.biz.adv.serv;

/**
 * 广告图片加载完成回调
 * */

public interface ILoadAdvListener {
    void onFinish();
}
