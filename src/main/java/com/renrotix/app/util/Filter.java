package com.renrotix.app.util;

import android.text.Html;

/**
 * Text filters for shares.
 */
public class Filter {

    /** The plain text of an html snippet: tags removed, entities decoded ("" for null). */
    public static String htmlFilter(String html) {
        if (html == null) {
            return "";
        }
        return Html.fromHtml(html).toString().trim();
    }
}
