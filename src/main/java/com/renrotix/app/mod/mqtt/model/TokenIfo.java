/*
 * Holds the MQTT connection details: token, client id, host, type, TCP port and a nested
 * TopicInfo. Strings start empty, the port starts at 0 and topic starts as an empty TopicInfo, so
 * reading topic fields needs no null check until setTopic stores null.
 */
package com.renrotix.app.mod.mqtt.model;

import com.quaromex.WzFramwork.base.JBase;

/**
 * MQTT connection data (MESSAGE_TOKEN "data"), with the topics to subscribe to (data.topic).
 */
public class TokenIfo extends JBase {
    private String token = "";
    private String clientId = "";
    private String host = "";
    private String type = "";
    /**
     * Stays 0 until set, so an address built from an unfilled object ends in port 0.
     */
    private int tcpPort;
    private TopicInfo topic = new TopicInfo();

    public TokenIfo() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTcpPort() {
        return tcpPort;
    }

    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
    }

    public TopicInfo getTopic() {
        return topic;
    }

    public void setTopic(TopicInfo topic) {
        this.topic = topic;
    }
}
