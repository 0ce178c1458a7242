/*
 * Parsed token response; both fields start as empty objects, so the getters return non-null unless
 * null is set. The MQTT caller reads topics from data, not from topic.
 */
package com.renrotix.app.mod.mqtt.model;

import com.quaromex.WzFramwork.base.JBase;

public class MqttTokenInfo extends JBase {
    private TokenIfo data = new TokenIfo();
    private TopicInfo topic = new TopicInfo();

    public TokenIfo getData() {
        return data;
    }

    public void setData(TokenIfo data) {
        this.data = data;
    }

    public TopicInfo getTopic() {
        return topic;
    }

    public void setTopic(TopicInfo topic) {
        this.topic = topic;
    }
}
