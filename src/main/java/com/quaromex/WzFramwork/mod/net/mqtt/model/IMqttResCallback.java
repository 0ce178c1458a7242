package com.quaromex.WzFramwork.mod.net.mqtt.model;

import com.quaromex.WzFramwork.base.CommonRes;

/**
 * MQTT回调
 *
 * @param <T>
 */
public interface IMqttResCallback<T> {
    /**
     * 有响应
     *
     * @param netRes
     */
    void onFinish(final CommonRes<T> netRes);

    /**
     * 有主动来的消息
     * @param topic
     * @param msg
     */
    void onArrived(final String topic, final String msg);

}
