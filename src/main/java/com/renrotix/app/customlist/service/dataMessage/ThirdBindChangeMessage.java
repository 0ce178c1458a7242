/*
 * Carries one bind type together with the list of update events for it, as a plain holder with
 * getters and setters and no logic of its own.
 */
package com.renrotix.app.customlist.service.dataMessage;

import com.renrotix.app.customlist.service.data.ApiUpdateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三绑定信息某个类型的绑定更新事件
 */
public class ThirdBindChangeMessage {

    private int bindType = 0;    //绑定类型

    private List<ApiUpdateInfo> events = new ArrayList<>();   //数据更新的事件名称

    public ThirdBindChangeMessage(int bindType, List<ApiUpdateInfo> events){
        this.bindType = bindType;
        // Keeps the caller's list itself, so later changes to that list show through getEvents.
        this.events = events;
    }

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public List<ApiUpdateInfo> getEvents() {
        return events;
    }

    public void setEvents(List<ApiUpdateInfo> events) {
        this.events = events;
    }
}
