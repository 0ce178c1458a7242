package com.renrotix.app.util.member.network;

/**
 * 获取长草路回调
 */

public interface INetworkCallback {
    /**
     * @param today    (-1,未获取到数据; 0-今天没有获得;1-今天已获得;2-刚获得)
     * @param exp      长草路长度
     * @param seedNums 种子数
     */
    void onSuccess(String jsonStr, int today, String exp, int seedNums);

    void onException();

    void onFinished();
}
