/*
 * Gathers the app's network helpers: connectivity and carrier checks through Android's
 * ConnectivityManager and TelephonyManager, GET and POST calls through the framework's NetHttpMain
 * API, header and cookie support for H5 pages, and the INetHttp entry point for named API calls.
 * getInstance() creates one instance lazily. The request methods share one pattern: they adapt the
 * framework's IResCallback to the caller's callback. When BaseApplication has a current activity,
 * the result is posted to that activity's UI thread; otherwise the callback runs on the thread
 * that delivered it.
 */
package com.renrotix.app.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.renrotix.app.util.resutil.ConfigBrowserUtil;
import com.quaromex.WzFramwork.base.CommonRes;
import com.quaromex.WzFramwork.base.JBase;
import com.quaromex.WzFramwork.base.interfaces.IResCallback;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.net.http.NetHttpMain;
import com.quaromex.WzFramwork.mod.net.http.interfaces.INetHttp;
import com.quaromex.WzFramwork.mod.net.http.interfaces.WzNetCallback;
import com.quaromex.WzFramwork.mod.tool.webview.MyWebviewMain;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络工具类
 */
public class NetWorkUtils implements INetHttp {
    /**
     * Shared instance, created on the first getInstance() call and reused after that.
     */
    private static NetWorkUtils netWorkUtils;

    // 当前无网络
    private final String NETWORK_NONE = "没有网络连接";
    // 当前Wi-Fi连接
    private final String NETWORK_WIFI = "wifi";
    // 当前2G网络连接
    private final String NETWORK_2G = "2G";
    // 当前3G网络连接
    private final String NETWORK_3G = "3G";
    // 当前4G网络连接
    private final String NETWORK_4G = "4G";
    // 当前手机网络连接
    private final String NETWORK_MOBILE = "手机流量";

    public static NetWorkUtils getInstance() {
        if (netWorkUtils == null) {
            netWorkUtils = new NetWorkUtils();
        }
        return netWorkUtils;
    }

    /**
     * 判断网络是否可用
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();

            // True only when an active network exists and reports both isConnected() and state
            // CONNECTED; a missing manager or no active network gives false.
            if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }

        return false;
    }

    public String getOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // MCC+MNC运营商代码
        String operator = telephonyManager.getSimOperator();

        // Matches the SIM operator code by prefix, so for example a code starting with "46001"
        // gives the second label; a code matching no listed prefix returns an empty string.
        if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46007")) {
            return "移动";
        } else if (operator.startsWith("46001") || operator.startsWith("46006")) {
            return "联通";
        } else if (operator.startsWith("46003") || operator.startsWith("46005")) {
            return "电信";
        }

        return "";
    }

    /**
     * 判断wifi是否连接
     */
    public synchronized boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                int nType = ni.getType();
                // Ethernet counts as Wi-Fi here, so a wired active network also returns true. Only
                // the active network's type is checked.
                if (nType == ConnectivityManager.TYPE_WIFI
                        || nType == ConnectivityManager.TYPE_ETHERNET) {
                    return ni.isConnected();
                }
            }
        }
        return false;
    }

    /**
     * 获取当前网络状态
     */
    public String getNetworkState(Context context) {
        String strNetworkType = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checks run in order: no manager, or no available active network, gives NETWORK_NONE;
        // then Wi-Fi is checked; then the cellular type.
        if (connectivityManager == null) {
            return NETWORK_NONE;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isAvailable = activeNetwork != null && activeNetwork.isAvailable();
        if (!isAvailable) {
            return NETWORK_NONE;
        }
        // Queries the Wi-Fi interface directly rather than the active network, so Wi-Fi that is
        // CONNECTED or still CONNECTING wins even when another network is active.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (networkInfo != null) {
            NetworkInfo.State state = networkInfo.getState();
            if (state != null && (state == NetworkInfo.State.CONNECTED ||
                    state == NetworkInfo.State.CONNECTING)) {
                strNetworkType = NETWORK_WIFI;
                return strNetworkType;
            }
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = telephonyManager.getNetworkType();
        // Maps the telephony network type to a generation label. For example NETWORK_TYPE_HSPA
        // gives NETWORK_3G. Any type not listed, including unknown or newer ones, falls to the
        // default NETWORK_MOBILE label.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN://api<8 : replace by 11
                strNetworkType = NETWORK_2G;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:   //api<9 : replace by 12
            case TelephonyManager.NETWORK_TYPE_EHRPD:    //api<11 : replace by 14
            case TelephonyManager.NETWORK_TYPE_HSPAP:    //api<13 : replace by 15
                strNetworkType = NETWORK_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:    //api<11 : replace by 13
                strNetworkType = NETWORK_4G;
                break;
            default:
                strNetworkType = NETWORK_MOBILE;
        }

        return strNetworkType;
    }

    //Get请求数据
    public void get(Context context, String url, Map<String, String> stringStringMap, INetWorkCallback callback) {
        // Sends the GET with no API name and the given query map. The raw result string is passed
        // on unchanged, unlike in post().
        NetHttpMain.getInstance().getServApi().reqGetRes(JBase.class, null, url, stringStringMap, new IResCallback<JBase>() {
            @Override
            public void onFailure(final IOException e) {
                // 重要  需要把返回的值 切换回 主线程去执行
                if (BaseApplication.getInstance().getmActivity() != null) {
                    // The callback runs on the activity's UI thread when one exists, and otherwise
                    // directly on the framework's thread. The second onError argument is false in
                    // both branches.
                    BaseApplication.getInstance().getmActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != callback) {
                                callback.onError(e, false);
                            }
                        }
                    });
                } else {
                    if (null != callback) {
                        callback.onError(e, false);
                    }
                }
            }

            @Override
            public void onFinish(CommonRes<JBase> res) {
                // 重要  需要把返回的值 切换回 主线程去执行
                if (BaseApplication.getInstance().getmActivity() != null) {
                    BaseApplication.getInstance().getmActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != callback) {
                                callback.onSuccess(res.getResult());
                            }
                        }
                    });
                } else {
                    if (null != callback) {
                        callback.onSuccess(res.getResult());
                    }

                }
            }
        });
    }


    //Get请求数据
    public void get(Context context, String url, INetWorkCallback callback) {
        // Same as the four-argument get, with an empty parameter map.
        this.get(context, url, new HashMap<>(), callback);
    }


    //Post请求数据，非JSON结果按"{}"返回
    public void post(String url, Map<String, String> stringMap, INetWorkCallback callback) {
        // Unlike get, this takes no context and normalises the result before delivering it.
        NetHttpMain.getInstance().getServApi().reqPostRes(JBase.class, null, url, stringMap, new IResCallback<JBase>() {
            @Override
            public void onFailure(final IOException e) {
                // 重要  需要把返回的值 切换回 主线程去执行
                if (BaseApplication.getInstance().getmActivity() != null) {
                    BaseApplication.getInstance().getmActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != callback) {
                                callback.onError(e, false);
                            }
                        }
                    });
                } else {
                    if (null != callback) {
                        callback.onError(e, false);
                    }

                }
            }

            @Override
            public void onFinish(final CommonRes<JBase> res) {
                String strResult = res.getResult();
                // A result that JsonUtil does not accept as JSON is replaced by "{}", so the
                // callback receives "{}" instead.
                if (!JsonUtil.isJson(strResult)) {
                    strResult = "{}";
                }
                // Copied to a final local because the anonymous Runnable below can capture only
                // effectively final variables, and strResult may be reassigned above.
                final String finalStrResult = strResult;
                // 重要  需要把返回的值 切换回 主线程去执行
                if (BaseApplication.getInstance().getmActivity() != null) {
                    BaseApplication.getInstance().getmActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != callback) {
                                callback.onSuccess(finalStrResult);
                            }
                        }
                    });
                } else {
                    if (null != callback) {
                        callback.onSuccess(finalStrResult);
                    }

                }
            }
        });
    }

    // 同步Cookie后原样返回URL
    public String getH5Params(MyAppX5WebView webview, Context context, String urlString) {
        syncCookie();
        return urlString;
    }

    /*
     * 功能描述: 给H5页面请求的接口做头部参数补充，
     * @param: [context, urlString]
     * @return: java.util.Map<java.lang.String, java.lang.String>
     */
    public Map<String, String> getH5Head(Context context, String urlString) {
        Map<String, String> signMap = new HashMap<String, String>();
        URL url = null;
        try {
            url = new URL(urlString);
            String strHost = url.getHost();
            String strProtocol = url.getProtocol();
            ConfigBrowserUtil configBrowserUtil = ConfigBrowserUtil.getInstance();
            // Auth, device id and user id headers are added only for https URLs whose host passes
            // checkTokenUrl. An http URL, or an https URL on a host that fails the check, yields
            // an empty map.
            if (strProtocol.equals("https") && configBrowserUtil.checkTokenUrl(context,strHost)) {
                signMap.put("x-renrotix-auth", AppTools.USER_TOKEN);
                signMap.put("x-renrotix-did", AppTools.DID);
                // USER_ID + "" turns the id into its string form for the header value.
                signMap.put("x-renrotix-uid", AppTools.USER_ID + "");
            }
        } catch (MalformedURLException e) {
            // A malformed URL is reported to the collector, and the method still returns the empty
            // map.
            BizCollectMain.getInstance().getpControlApp().catchException(e, "getH5Head");
        }
        return signMap;

    }

    public void removeH5Cookie() {
        // Delegates cookie removal to the web view framework's controller.
        MyWebviewMain.getInstance().getpControl().removeCookie();
    }

    public void syncCookie() {
        // 暂使用框架中的Cookie同步方法
        MyWebviewMain.getInstance().getpControl().cookieSync();
    }

    /**
     * @description 预处理Cookie白名单
     */
    private List<String> getCookieWhiteList() {
        // This first lookup is overwritten by the if/else below, which picks the development or
        // production key according to AppConstants.IS_DEVELOPMENT.
        List<String> cookieWhiteList = ConfigBrowserUtil.getInstance().getKeylist("prosetcookie");
        if (AppConstants.IS_DEVELOPMENT) {
            cookieWhiteList = ConfigBrowserUtil.getInstance().getKeylist("devsetcookie");// 白名单集合
        } else {
            cookieWhiteList = ConfigBrowserUtil.getInstance().getKeylist("prosetcookie");// 白名单集合
        }
        // A null or empty configured list falls back to two built-in hosts for the current
        // environment. A non-empty configured list is returned as it is, without them.
        if (cookieWhiteList == null || cookieWhiteList.size() == 0) {
            if (cookieWhiteList == null) {
                cookieWhiteList = new ArrayList<>();
            }
            // 预处理本地白名单
            if (AppConstants.IS_DEVELOPMENT) {
                // 测试环境的白名单
                cookieWhiteList.add("dev-site.example");
                cookieWhiteList.add("dev-reward.example");
            } else {
                // 生产环境的白名单
                cookieWhiteList.add("site.example");
                cookieWhiteList.add("reward.example");
            }
        }
        return cookieWhiteList;
    }

    @Override
    public void reqGetResByWzApi(String strApiName, Map<String, String> stringStringMap, final WzNetCallback callback) {
        // Calls the named API against AppConstants.get_HOST_URL() with the given parameters.
        NetHttpMain.getInstance().getServApi().reqGetRes(JBase.class, strApiName, AppConstants.get_HOST_URL(), stringStringMap, new IResCallback<JBase>() {
            @Override
            public void onFailure(final IOException e) {
                // A failure is reported as an empty result string and, unlike success, is
                // delivered directly on the framework's callback thread.
                if (null != callback) {
                    callback.onResult("");
                }

            }

            @Override
            public void onFinish(final CommonRes<JBase> res) {
                // 重要  需要把返回的值 切换回 主线程去执行
                if (BaseApplication.getInstance().getmActivity() != null) {
                    // Success is switched to the current activity's UI thread when one exists, as
                    // in get().
                    BaseApplication.getInstance().getmActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != callback) {
                                callback.onResult(res.getResult());
                            }
                        }
                    });
                } else {
                    if (null != callback) {
                        callback.onResult(res.getResult());
                    }
                }
            }
        });

    }
}
