package com.renrotix.app.entity;

/**
 * EventBus event for the Mine tab ("mineQueryMedal": reload the worn medals).
 */
public class MineMessageEvent {
    private String message = "";

    public MineMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
