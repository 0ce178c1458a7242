/*
 * Pairs a UI event name with an optional UserInfo field name. Both default to empty, and the
 * services skip entries whose event name is empty.
 */
package com.renrotix.app.customlist.service.data;

public class ApiUpdateInfo {
    //需要更新ui对应的事件id
    String eventName="";
    //用户信息中对应的字段名
    String fileld="";

    public ApiUpdateInfo(){}

    public ApiUpdateInfo(String eventName){
        this.eventName=eventName;
    }

    public ApiUpdateInfo(String eventName,String fileld){
        this.eventName=eventName;
        this.fileld=fileld;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getFileld() {
        return fileld;
    }

    public void setFileld(String fileld) {
        this.fileld = fileld;
    }
}
