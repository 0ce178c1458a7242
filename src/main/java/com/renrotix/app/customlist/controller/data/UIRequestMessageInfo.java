package com.renrotix.app.customlist.controller.data;

/**
 * A request from a table screen to the table controller: the event name and its parameters.
 */
public class UIRequestMessageInfo {
    private String eventName = "";
    private String params = "";

    public UIRequestMessageInfo(String eventName, String params) {
        this.eventName = eventName;
        this.params = params;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
