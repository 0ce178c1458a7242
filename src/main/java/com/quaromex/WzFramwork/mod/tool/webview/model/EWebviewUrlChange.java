package com.quaromex.WzFramwork.mod.tool.webview.model;

import com.quaromex.WzFramwork.base.interfaces.IMyEvent;

/**
 * Event: a webview starts loading another address. The old address is empty for the first page
 * of the webview.
 */
public class EWebviewUrlChange implements IMyEvent {

    private final String mOldUrl;

    public EWebviewUrlChange(String oldUrl) {
        mOldUrl = oldUrl;
    }

    public static String getEventName() {
        return "EWebviewUrlChange";
    }

    @Override
    public String getName() {
        return getEventName();
    }

    public String getOldUrl() {
        return mOldUrl;
    }
}
