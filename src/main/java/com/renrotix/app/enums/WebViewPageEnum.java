package com.renrotix.app.enums;

/**
 * 枚举类： webView页面显示状态标识类
 */
public enum WebViewPageEnum {
    /**
     * This tells the same web page whether it runs inside the chat room fragment or a standalone
     * activity.
     */
    InFragment,//聊天室内（BizWebviewFragment）
    InActivity//聊天室外（BizWebviewActivity）

}
