/*
 * Tells the page in a web view that a share succeeded, five seconds after ShareSuccess is called.
 * It does this by running WZWeb.exec('share.success', {...}) with the URL-encoded address and an
 * optional title.
 */
package com.renrotix.app.util.network.h5.H5Operate;

import android.os.Handler;

import com.renrotix.app.util.network.h5.WZwebLoadJs;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;

import java.net.URLEncoder;

import org.json.JSONObject;

public class H5ShareSucess {

    private static H5ShareSucess h5ShareSucess = null;

    public static H5ShareSucess getInstance(){
        synchronized (H5ShareSucess.class){
            if(h5ShareSucess == null){
                h5ShareSucess = new H5ShareSucess();
            }
        }

        return h5ShareSucess;
    }

    public void ShareSuccess(final MyAppX5WebView webView, final String url, final String title) {
        if (webView == null || url == null || url.length() == 0) {
            return;
        }
        // new Handler() binds to the calling thread's Looper, so the call must come from a thread
        // that has one. The delay is 5000 ms.
        Handler waitHandler = new Handler();
        waitHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject command_data = new JSONObject();

                    // The address is encoded as UTF-8 form data: "a b?x=1" becomes "a+b%3Fx%3D1".
                    // Any exception here, including one from encoding, is reported and nothing is
                    // sent.
                    String encode = URLEncoder.encode(url, "utf-8");
                    command_data.put("url", encode);
                    // A null title is left out of the data object rather than sent as null.
                    if (title != null)
                        command_data.put("title", title);
                    final String exec = "javascript:WZWeb.exec('share.success'," + command_data.toString() + ")";
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            WZwebLoadJs.loadJs(webView, exec);
                        }
                    });
                } catch (Exception e) {
                    BizCollectMain.getInstance().getpControlApp().catchException(e, "ShareSuccess");
                }
            }
        }, 5000L);
    }
}
