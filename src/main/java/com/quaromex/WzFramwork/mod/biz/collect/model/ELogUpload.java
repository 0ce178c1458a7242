package com.quaromex.WzFramwork.mod.biz.collect.model;

import com.quaromex.WzFramwork.base.interfaces.IMyEvent;

/**
 * Event: upload the logcat file of the log window.
 */
public class ELogUpload implements IMyEvent {

    public static String getEventName() {
        return "ELogUpload";
    }

    @Override
    public String getName() {
        return getEventName();
    }
}
