/*
 * Carries one UI request to a service method: a params string plus the list of update entries
 * whose event names receive the results.
 */
package com.renrotix.app.customlist.service.data;

import java.util.List;

public class ApiRequestInfo {
    private String params="";
    /**
     * May be null; of the services that read it, only getUserInfo checks for that.
     */
    private List<ApiUpdateInfo> updateEvents;

    public ApiRequestInfo(String params,List<ApiUpdateInfo> updateEvents){
        this.params=params;
        this.updateEvents=updateEvents;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public List<ApiUpdateInfo> getUpdateEvents() {
        return updateEvents;
    }

    public void setUpdateEvents(List<ApiUpdateInfo> updateEvents) {
        this.updateEvents = updateEvents;
    }
}
