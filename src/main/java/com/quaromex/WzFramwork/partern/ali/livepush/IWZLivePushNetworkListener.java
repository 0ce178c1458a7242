/*
 * Receives network and connection events that LivePush relays from the AlivcLivePusher network
 * listener. Every method is a notification except onPushURLAuthenticationOverdue, whose returned
 * string LivePush hands back to the SDK as the new push URL.
 */
package com.quaromex.WzFramwork.partern.ali.livepush;

public interface IWZLivePushNetworkListener {

    /**
     * 网络差
     */
    void onNetworkPoor();
    /**
     * 网络恢复
     */
    void onNetworkRecovery();
    /**
     * 推流重连开始
     **/
    void onReconnectStart();
    /**
     * 推流重连失败
     */
    void onReconnectFail();
    /**
     * 推流重连成功
     */
    void onReconnectSucceed();
    /**
     * 推流建联失败
     */
    void onConnectFail();
    /**
     * 网络连接断开
     */
    void onConnectionLost();
    /**
     * 发送数据超时回调
     */
    void onSendDataTimeout();
    /**
     * 推流地址鉴权失败回调
     * 返回新推流地址
     */
    String onPushURLAuthenticationOverdue();
    /**
     * 发送SEI回调
     */
    void onSendMessage();
    /**
     * 丢包回调
     */
    void onPacketsLost();
}
