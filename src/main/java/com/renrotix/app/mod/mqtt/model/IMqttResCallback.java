/*
 * Callback for an MQTT start result and for each arriving topic and message.
 */
package com.renrotix.app.mod.mqtt.model;

import com.quaromex.WzFramwork.base.CommonRes;

public interface IMqttResCallback<T> {
    void onFinish(CommonRes<T> pRes);
    void onArrived(String topic, String msg);
}
