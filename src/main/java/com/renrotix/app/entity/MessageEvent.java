package com.renrotix.app.entity;

/**
 * EventBus event with a message ("queryMedal": look for new medals).
 */
public class MessageEvent {
    private String message = "";

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
