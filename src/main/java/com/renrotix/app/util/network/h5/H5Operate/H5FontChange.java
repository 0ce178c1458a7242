/*
 * Shows a font-size popup at the bottom of an activity and forwards the chosen size to the page in
 * a web view. fontChange opens the popup and dims the window through setBackgroundAlpha. On each
 * selection it sends a "webview.setFontSize" command via H5Push, then records the index in the
 * popup and in shared preferences. Dismissing the popup restores full brightness. The class is
 * used as a lazily created singleton and keeps no state of its own.
 */
package com.renrotix.app.util.network.h5.H5Operate;

import android.app.Activity;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.network.h5.WZwebLoadJs;
import com.renrotix.app.view.pw.PW_FontSizeChange;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class H5FontChange {

    private static H5FontChange h5FontChange = null;

    /**
     * Creation is synchronized on the class, so concurrent first calls share one instance.
     */
    public static H5FontChange getInstance(){
        synchronized (H5FontChange.class){
            if(h5FontChange == null){
                h5FontChange = new H5FontChange();

            }
        }

        return h5FontChange;
    }



    public void fontChange(final Activity activity, final MyAppX5WebView webView) {
        if(webView == null){
            return;
        }
        final PW_FontSizeChange finalFontSizeChangeWin = new PW_FontSizeChange(activity);
        finalFontSizeChangeWin.setFocusable(true);
        finalFontSizeChangeWin.setSizeIndex(AppTools.getNewsFontSize(activity));
        finalFontSizeChangeWin.setOnClickListener(new PW_FontSizeChange.onSizeChangeListener() {
            @Override
            public void onSizeChangeListener(int i) {
                BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(activity.getClass().getName(), "字体大小设置:" + webView.getUrl(), "", "");
                // Maps the popup index to the page's size code: 4 gives "XL", 3 gives "L", 2 gives
                // "M". Any other value, including 1 or 0, falls back to "S".
                String size = "S";
                if (i == 4) {
                    size = "XL";
                } else if (i == 3) {
                    size = "L";
                } else if (i == 2) {
                    size = "M";
                }

                try {
                    JSONObject command_data = new JSONObject();
                    command_data.put("fontSize", size);
                    H5Push(webView, command_data, "webview.setFontSize");
                    finalFontSizeChangeWin.setSizeIndex(i);


                    // The stored value is the numeric index, not the letter code, so i = 3 saves 3
                    // while the page receives "L".
                    SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "sp_fontSize", i);
                } catch (Exception e) {
                    BizCollectMain.getInstance().getpControlApp().catchException(e, "H5FontChange-fontChange");
                }
            }
        });
        finalFontSizeChangeWin.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dimming starts only after the popup is shown, and the dismiss listener below undoes it
        // with alpha 1.
        setBackgroundAlpha(activity, 0.5f);
        finalFontSizeChangeWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(activity, 1f);
            }
        });
    }


    /**
     * Wraps command_data in an envelope holding id, name, creation time in milliseconds and data.
     * It then loads "javascript:WZAppMQ.push(...)" through the web view's post queue. For size "L"
     * the data part is {"fontSize":"L"}.
     */
    private void H5Push(final MyAppX5WebView webView, JSONObject command_data, String name) {
        try {
            JSONObject command = new JSONObject();
            try {
                command.put("id", AppTools.getPushID());
                command.put("name", name);
                command.put("ctime", System.currentTimeMillis());
                command.put("data", command_data);
            } catch (JSONException e) {
                BizCollectMain.getInstance().getpControlApp().catchException(e, "H5FontChange-H5Push");
            }

            final String exec = "javascript:WZAppMQ.push(" + command.toString() + ")";
            webView.post(new Runnable() {
                @Override
                public void run() {
                    WZwebLoadJs.loadJs(webView, exec);
                }
            });
        }catch (Exception e){
            BizCollectMain.getInstance().getpControlApp().catchException(e, "H5FontChange-H5Push");
        }
    }


    /**
     * An alpha of exactly 1 clears FLAG_DIM_BEHIND; any other value adds it. The attributes are
     * then written back with setAttributes so the change takes effect.
     */
    public void setBackgroundAlpha(Activity activity, float bgAlpha) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            if (bgAlpha == 1) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            activity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "H5FontChange-setBackgroundAlpha");
        }
    }
}
