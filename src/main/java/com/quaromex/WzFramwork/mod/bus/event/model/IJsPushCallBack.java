package com.quaromex.WzFramwork.mod.bus.event.model;

/**
 * Desc: 网页发布消息 (pub) 处理的开始、结束回调
 */
public interface IJsPushCallBack {

    void onStart(int code, String data);

    void onEnd(int code, String data);
}
