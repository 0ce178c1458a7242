package com.renrotix.app.entity;

/**
 * EventBus event: the Weibo SDK is installed, screens may set up Weibo share.
 */
public class WbBornEvent {
    private String message = "";

    public WbBornEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
