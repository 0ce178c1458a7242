/*
 * Holds two topic names, view and secret. Both start as empty strings, so reading them before they
 * are set gives "" and not null.
 */
package com.renrotix.app.mod.mqtt.model;

import com.quaromex.WzFramwork.base.JBase;

/**
 * MQTT topics to subscribe to (MESSAGE_TOKEN "topic").
 */
public class TopicInfo extends JBase {
    private String view = "";
    private String secret = "";

    public TopicInfo() {
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
