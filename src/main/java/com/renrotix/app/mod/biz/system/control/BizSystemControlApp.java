/*
 * Runs app-level control for the system module. On born it starts the network dealer and registers
 * a web view cookie callback that writes a token cookie and a user id cookie to each host in an
 * allow list. doShareTo reads a JSON share request from a web page and routes it by type to text,
 * image or base64 image sharing. It logs each share through the collect module and, on success,
 * pushes a result message back into the page as JavaScript. It also reports the app's background
 * state and guards the version check with a flag.
 */
package com.renrotix.app.mod.biz.system.control;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.system.BizSystemMain;
import com.renrotix.app.mod.biz.system.control.event.NetDealer;
import com.renrotix.app.util.network.h5.WZwebLoadJs;
import com.renrotix.app.util.resutil.ConfigBrowserUtil;
import com.renrotix.app.util.resutil.VersionUpdateUtil;
import com.renrotix.app.util.thirdparty.shareutil.h5share.H5ShareManager;
import com.renrotix.app.util.thirdparty.shareutil.h5share.IH5Share;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.webview.MyWebviewMain;
import com.quaromex.WzFramwork.mod.tool.webview.interfaces.ICookieRemoveListener;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BizSystemControlApp extends ControlApp {
    //当前模块
    private BizSystemMain mMain;
    //内部管理静态变量
    private static BizSystemControlApp mBizSystemControlApp;

    /**
     * Network dealer for this module, fetched in the constructor and started in born.
     */
    private final NetDealer mNetDealer;

    //初始化对应关系
    private BizSystemControlApp(BizSystemMain mod) {
        super(mod);
        mMain = mod;
        mNetDealer = NetDealer.getInstance(mod);
    }

    /**
     * The mod argument only matters on the first call; later calls return the existing instance
     * and ignore it.
     */
    public static BizSystemControlApp getInstance(BizSystemMain mod){
        synchronized (BizSystemControlApp.class) {
            if(mBizSystemControlApp == null)
                mBizSystemControlApp = new BizSystemControlApp(mod);
        }
        return mBizSystemControlApp;
    }

    @Override
    public void born() {
        super.born();
        mNetDealer.born();
        //把必要的登录信息加进去
        MyWebviewMain.getInstance().getpControl().setICookieSetListener(new ICookieRemoveListener() {
            @Override
            public void setCookie() {
                String[] arrCookies = null;
                // A non-zero USER_ID means a user is logged in and their id is sent; otherwise the
                // last logged-in user's id is sent. The token is sent in both cases.
                if (AppTools.USER_ID != 0) {
                    arrCookies = new String[]{"_token=" + AppTools.USER_TOKEN, "_uid=" + AppTools.USER_ID};
                } else {
                    arrCookies = new String[] {"_token=" + AppTools.USER_TOKEN, "_uid=" + AppTools.LAST_LOGIN_USER_ID};
                }
                // Every cookie goes to every host, e.g. 2 hosts and 2 cookies give 4 setCookie
                // calls.
                for (String cookiesDomain : getCookieWhiteList()) {
                    for (int j = 0; j < arrCookies.length; j++) {
                        MyWebviewMain.getInstance().getpControl().setCookie(cookiesDomain, arrCookies[j]);
                    }
                }
            }
        });
    }

    public void doShareTo(Context context, MyAppX5WebView mWebView, String data) {
        JSONObject jsonObjectData = JSON.parseObject(data);
        String channel = jsonObjectData.getString("plat");
        // The type field must be present, because its Integer value is unboxed into an int.
        int type = jsonObjectData.getInteger("type");
        String url = jsonObjectData.getString("url");
        String image = jsonObjectData.getString("image");
        String title = jsonObjectData.getString("title");
        String description = jsonObjectData.getString("description");
        String subType = jsonObjectData.getString("subType");//分享主题类型
        String from = jsonObjectData.getString("from");//分享来源
        // Type 0 is a text-link share, 1 an image share and 2 a base64 image share; any other type
        // shares nothing and logs nothing.
        if (type == 0) {
            //文字链接分享
            String toWxType = jsonObjectData.getString("toWxType");
            String mpImage = jsonObjectData.getString("mpImage");
            // Only a successful share reports back to the page, and it echoes the original request
            // string; the other callback does nothing.
            H5ShareManager.getInstance().doH5TextShare(context, mWebView, channel, toWxType, mpImage, url, image, title, description,subType, from, new IH5Share() {
                @Override
                public void onShareSuccess() {
                    h5Push(data, mWebView);
                }

                @Override
                public void onShareCallback() {

                }
            });
            // The log is written right after the share is dispatched, before anyone knows whether
            // it succeeded.
            Map<Object,Object> map = new HashMap<>();
            map.put("wxType",toWxType);
            map.put("miniImg",mpImage);
            map.put("url",url);
            map.put("image",image);
            map.put("title",title);
            map.put("description",description);
            map.put("subType",subType);
            map.put("from",from);
            map.put("type",type);
            map.put("function","doShareTo");
            BizCollectMain.getInstance().getpControlApp().doShareLog(1,2,channel,map);
        } else if (type == 1) {
            //图片分享
            H5ShareManager.getInstance().doH5ImgShare(context, channel, image, new IH5Share() {
                @Override
                public void onShareSuccess() {
                    h5Push(data, mWebView);
                }

                @Override
                public void onShareCallback() {

                }
            });
            // The image branch logs only the image URL, the type and the calling function's name.
            Map<Object,Object> map = new HashMap<>();
            map.put("imageUrl",image);
            map.put("type",type);
            map.put("function","doShareTo");
            BizCollectMain.getInstance().getpControlApp().doShareLog(1,2,channel,map);
        } else if (type == 2) {
            //base64编码的图片分享
            H5ShareManager.getInstance().doH5Base64Share(context, channel, image, new IH5Share() {
                @Override
                public void onShareSuccess() {
                    h5Push(data, mWebView);
                }

                @Override
                public void onShareCallback() {

                }
            });
            // The base64 branch logs the encoded image string itself.
            Map<Object,Object> map = new HashMap<>();
            map.put("base64Img",image);
            map.put("type",type);
            map.put("function","doShareTo");
            BizCollectMain.getInstance().getpControlApp().doShareLog(1,2,channel,map);
        }
    }
    /**
     * Builds a message envelope with a push id, the result event name and the creation time in
     * milliseconds as a string. Its data field is a JSON string holding status 1 and the raw
     * request, so the page parses the payload a second time.
     */
    private void h5Push(String data, MyAppX5WebView mWebView) {
        JSONObject dataObj = new JSONObject();
        dataObj.put("status",1);
        dataObj.put("query", data);
        JSONObject obj = new JSONObject();
        obj.put("id", AppTools.getPushID());
        obj.put("name", "do.shareTo.result");
        obj.put("ctime", String.valueOf(System.currentTimeMillis()));
        obj.put("data", dataObj.toString());

        // The envelope is inlined as a JSON literal, and any error in the page is rethrown with
        // the event name added so it can be traced.
        final String pushScript = "javascript:try {WZAppMQ.push(" + obj + ")} catch(e) {throw e + ' WZAppMQ.push: do.shareTo.result'}";
        // Posting queues the script load on the view's UI thread, where WebView calls must run.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                WZwebLoadJs.loadJs(mWebView, pushScript);
            }
        });
    }
    /**
     * The config key is chosen by the development flag. When the config yields no hosts, two
     * built-in hosts for that environment are used.
     */
    private List<String> getCookieWhiteList() {
        List<String> list = ConfigBrowserUtil.getInstance().getKeylist("prosetcookie");
        if (AppConstants.IS_DEVELOPMENT) {
            list = ConfigBrowserUtil.getInstance().getKeylist("devsetcookie");
        } else {
            list = ConfigBrowserUtil.getInstance().getKeylist("prosetcookie");
        }
        // An empty list from the config is filled in place, and a null one is replaced by a new
        // list.
        if (list == null || list.size() == 0) {
            if (list == null) {
                list = new ArrayList<>();
            }
            if (AppConstants.IS_DEVELOPMENT) {
                list.add("devhost.example");
                list.add("devshare.example");
            } else {
                list.add("apphost.example");
                list.add("appshare.example");
            }
        }
        return list;
    }

    /**
     * Signing is handed to the owning module's service part.
     */
    public String getParamsSign(Map<String, String> map) {
        return mMain.mServApi.getParamsSign(map);
    }

    public boolean isBackGround() {
        if (BaseApplication.getInstance().isBackstage) {
            return true;
        }
        return false;
    }

    /**
     * The flag is set once the first check has been started, so later calls skip the check;
     * because the instance is a process-wide singleton, the check runs once per process.
     */
    private boolean isShowVersionUpdatePop = false;
    public void checkAppVersion(Context context) {
        if(!isShowVersionUpdatePop){
            //检测更新
            new VersionUpdateUtil().checkAppVersion(context);
            isShowVersionUpdatePop = true;
        }
    }
}
