package com.quaromex.WzFramwork.mod.bus.event.model;

import com.quaromex.WzFramwork.mod.tool.webview.view.MyWebview;

/**
 * Desc: 网页函数调用 (call) 的回复
 */
public interface IJsCallResponse {

    /**
     * 回复这次调用：WZWeb.exec('call', {cid, errorCode, method, result})
     *
     * @param errorCode 0 为成功
     * @param result    结果 (JSON 对象、Map、字符串等)
     */
    void onResponse(int errorCode, Object result);

    /**
     * 之后再向网页推送一条消息 (如 "voice.playEnd")：WZAppMQ.push({id, name, ctime, errorCode, data})
     */
    void onPush(int errorCode, String name, Object data);

    /**
     * @return 发起调用的网页
     */
    MyWebview obtainWebview();
}
