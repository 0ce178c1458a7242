/*
 * Receives "name=value" strings from page scripts and stores each pair in the map supplied by the
 * caller.
 */
package com.renrotix.app.util.network.h5.H5Metas;

import android.webkit.JavascriptInterface;

import java.util.Map;

public class H5MetaJavaScriptInterface {

    Map<String, String> shareMap ;
    public H5MetaJavaScriptInterface(Map<String, String> map) {
        shareMap = map;
    }

    @JavascriptInterface
    public void getMeta(String arg){
        if(shareMap == null
                ||arg == null
                ||arg.indexOf("=") == -1){
            return;
        }

        String key = "";
        String value = "";
        // Splits at the first "=", so a value may itself contain "=": "share.url=a?b=c" stores
        // "a?b=c" under "share.url". A repeated key overwrites the earlier value.
        int i =arg.indexOf("=");
        key = arg.substring(0, i);
        value = arg.substring(i+1);
        shareMap.put(key, value);
    }
}
