/*
 * Wraps a page message's data as text, set once.
 */
package com.quaromex.WzFramwork.mod.bus.event.model;

/**
 * Desc: 网页发布的消息 (pub)：消息数据 (JSON 文本)
 */
public class JsPub {

    private final String data;

    public JsPub(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
