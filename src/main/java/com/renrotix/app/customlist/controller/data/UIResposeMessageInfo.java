package com.renrotix.app.customlist.controller.data;

import android.net.Uri;

/**
 * An answer from the table services to a table screen: the event name (type) and its text or
 * picture Uri.
 */
public class UIResposeMessageInfo {
    private String type;
    private String text;
    private Uri uri;

    public UIResposeMessageInfo(String type, String text) {
        this.type = type;
        this.text = text;
    }

    public UIResposeMessageInfo(String type, Uri uri) {
        this.type = type;
        this.uri = uri;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public Uri getUri() {
        return uri;
    }
}
