/*
 * Implements IWebviewProperty as a process-wide singleton that fetches config JSON through
 * WvConfigUtil and hands it to WebSettingsManager. Each entry point first runs init, which looks
 * up both collaborators lazily, so the two entry points can be called in any order.
 */
package com.renrotix.app.view.webview.property;

import android.content.Context;

import com.renrotix.app.util.resutil.WvConfigUtil;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;
import com.tencent.smtt.sdk.WebView;

public class WebviewProperty implements IWebviewProperty {
    /**
     * Both fields stay null until the first call to init; after that they hold the shared
     * instances.
     */
    private WvConfigUtil wvConfigUtil;
    private WebSettingsManager webSettingsManager;

    private static volatile WebviewProperty webviewProperty;

    public static WebviewProperty getWebviewProperty() {
        if (webviewProperty == null) {
            synchronized (WebviewProperty.class) {
                if (webviewProperty == null) {
                    webviewProperty = new WebviewProperty();
                }
            }
        }
        return webviewProperty;
    }


    @Override
    public void initWebviewProperties(Context context, WebView webView, String url) {
        // Must run before the fields are used, since the constructor leaves them null.
        init();
        /***********************获取初始结构体****************/
        String configData = wvConfigUtil.getInitConfigData(context);
        /***********************设置默认****************/
        webSettingsManager.initProperties(webView, url, configData);
    }

    @Override
    public void h5SetWebviewProperties(Context context, MyAppX5WebView myAppX5WebView, String methodName) {
        init();
        // Looks up the mapping config using the method name that the page script passed in.
        String configData = wvConfigUtil.getMappingConfigData(context, methodName);
        /***********************设置Setting****************/
        webSettingsManager.setProperties(myAppX5WebView, configData);
    }

    private void init(){
        if (wvConfigUtil == null) {
            wvConfigUtil = WvConfigUtil.getWvInitConfigUtil();
        }
        if(webSettingsManager == null){
            webSettingsManager = WebSettingsManager.getWebSettingsManager();
        }
    }
}
