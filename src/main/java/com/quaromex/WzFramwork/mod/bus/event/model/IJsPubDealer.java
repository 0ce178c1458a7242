package com.quaromex.WzFramwork.mod.bus.event.model;

/**
 * Desc: 网页发布消息 (pub) 的处理者 -- 按消息名注册 (BusEventMain.addJsPubDealer)
 */
public interface IJsPubDealer {

    /**
     * @param pub      消息
     * @param callBack 处理开始、结束时回调；可为 null
     */
    void pub(JsPub pub, IJsPushCallBack callBack);
}
