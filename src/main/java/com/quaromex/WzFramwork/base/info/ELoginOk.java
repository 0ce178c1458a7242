/*
 * Login event; getName returns the static getEventName string, so senders and listeners match on
 * one name.
 */
package com.quaromex.WzFramwork.base.info;

import com.quaromex.WzFramwork.base.interfaces.IMyEvent;

/**
 * Event: the user logged in.
 */
public class ELoginOk implements IMyEvent {

    public static String getEventName() {
        return "ELoginOk";
    }

    @Override
    public String getName() {
        return getEventName();
    }
}
