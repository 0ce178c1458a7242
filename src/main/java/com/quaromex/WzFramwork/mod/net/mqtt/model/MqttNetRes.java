/*
 * Carries an MQTT reply body as a string on the shared network result type.
 */
package com.quaromex.WzFramwork.mod.net.mqtt.model;

import com.quaromex.WzFramwork.mod.net.core.model.NetRes;

/**
 * MQTT的返回
 */
public class MqttNetRes extends NetRes {
    protected String mBody;

    public MqttNetRes(String mBody) {
        this.mBody = mBody;
    }
}
