package com.quaromex.WzFramwork.mod.net.mqtt.model;

/**
 * 处理MQTT主动消息
 */
public interface IMqttTopicDealer {
    /**
     * 有消息来了
     * @param topic
     * @param msg
     */
    void onArrive(final String topic,final String msg);
}
