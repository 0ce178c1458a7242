package com.quaromex.WzFramwork.mod.tool.webview.model;

import com.quaromex.WzFramwork.base.interfaces.IMyEvent;

/**
 * Event: a local image the page asked for (fs.chooseLocalFile) has been obtained. The dealer that
 * takes the image empties the address with resetUrl, so it is handed on only once.
 */
public class EImageObtainOk implements IMyEvent {

    private String mUrl;

    public EImageObtainOk(String url) {
        mUrl = url;
    }

    public static String getEventName() {
        return "EImageObtainOk";
    }

    @Override
    public String getName() {
        return getEventName();
    }

    public String getUrl() {
        return mUrl;
    }

    public void resetUrl() {
        mUrl = "";
    }
}
