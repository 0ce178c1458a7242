package com.renrotix.app.customlist.table.event.data;

import android.net.Uri;

/**
 * An update for the table cells: the update type (the event name a cell listens to) and the new
 * text or picture Uri.
 */
public class UIUpdateInfo {
    private String type;
    private String text;
    private Uri uri;

    public UIUpdateInfo(String type, String text, Uri uri) {
        this.type = type;
        this.text = text;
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
