/*
 * Collects share-related values from the page shown in a web view. getH5ShareKeys builds the list
 * of meta names. getH5Metas posts one script per name that reads meta[name=...] and calls
 * window.H5Meta.getMeta with a "name=content" string, which is the format
 * H5MetaJavaScriptInterface.getMeta splits. A last script reports the href of the icon link under
 * the key "icon". Results arrive only through those page-side calls.
 */
package com.renrotix.app.util.network.h5.H5Metas;

import com.renrotix.app.util.network.h5.WZwebLoadJs;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;

import java.util.ArrayList;
import java.util.List;

public class H5Meta {

    /**
     * 获取h5页相关meta的值
     * @param webView h5页面
     */
    public void getH5Metas(final MyAppX5WebView webView){
        List<String> keys = getH5ShareKeys();
        if(webView == null || keys == null || keys.size() == 0){
            return;
        }
        for(String key : keys){
            // For the key "wx.share.title", the page is asked to call getMeta("wx.share.title=" +
            // content). A missing tag yields an empty string, so the call still arrives as
            // "wx.share.title=".
            final String exec = "javascript:window.H5Meta.getMeta('" + key + "='+(function(k){var el=document.querySelector('meta[name=\"'+k+'\"]');return el && el.getAttribute ? el.getAttribute('content') : ''})(\"" + key + "\"))";
            webView.post(new Runnable() {
                @Override
                public void run() {
                    WZwebLoadJs.loadJs(webView, exec);
                }
            });
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                final String exec = "javascript:window.H5Meta.getMeta('icon='+(function(k){var el=document.querySelector('link[rel=\"'+k+'\"]');return el && el.getAttribute ? el.getAttribute('href') : ''})(\"icon\"))";
                WZwebLoadJs.loadJs(webView, exec);
            }
        });
    }

    /**
     * Returns 59 names in a fixed order: each of the 8 prefixes with each of the 6 suffixes (48
     * names, e.g. "qq.share.url"), then the 6 unprefixed "share.*" names, then 5 extra names.
     */
    public List<String> getH5ShareKeys(){
        List<String> ret = new ArrayList<>();
        String[] preKeys = new String[]{"wx", "pyq", "room", "qq", "qzone", "wb", "sms", "mail"};
        String[] subKeys = new String[]{"title", "description", "url", "image", "subType", "from"};

        for(int i=0;i<preKeys.length;i++){
            for(int j=0;j<subKeys.length;j++){
                String key = preKeys[i] + ".share."+subKeys[j];
                ret.add(key);
            }
        }
        for(int j=0;j<subKeys.length;j++){
            String key = "share."+subKeys[j];
            ret.add(key);
        }

        ret.add("description");
        ret.add("subType");
        ret.add("from");
        ret.add("share.mpImage");
        ret.add("share.toWxType");
        return ret;
    }
}
