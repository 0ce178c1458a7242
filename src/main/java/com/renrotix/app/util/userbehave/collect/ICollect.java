package com.renrotix.app.util.userbehave.collect;

/**
 * 数据采集借口
 */

public interface ICollect {

    /**
     *
     * @param isBegin
     * @param page
     * @param event
     * @param id
     * @param ctime
     * @param refer
     * @param operateType
     * @param numbers   额外的数据
     */
    void collect(Boolean isBegin,String page, String event, String id,String ctime,
                 String refer, String operateType, String... numbers);
}
