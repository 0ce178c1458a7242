/*
 * Constant strings shared by the logging code. They cover a tag, four level names that are passed
 * to doLog, page-event and H5 type labels, and codes for sharing, push, payment and webview
 * loading.
 */
package com.quaromex.WzFramwork.mod.biz.collect.constants;

public class LogConstance {

    public static final String TAG = "WANGZHE_LOG";

    /**
     * These four level strings are the first argument of pServApi.doLog in BizCollectControlApp.
     * For network, push, pay and similar events, NOTICE marks success and ERROR marks failure.
     */
    public static final String DEBUG = "DEBUG";
    public static final String NOTICE = "NOTICE";
    public static final String ERROR = "ERROR";
    public static final String WARNING = "WARNING";

    //事件log
    public static final String EventTypePageOnCreate="PageOnCreate";
    public static final String EventTypePageOnResume="PageOnResume";
    public static final String EventTypePageOnDestory="PageOnDestory";

    //h5log
    public static String H5TypeLogInfo="H5LogInfo";
    public static String H5TypeLogWarning="H5LogWarning";
    public static String H5TypeLogError="H5LogError";
    public static String H5TypeUrlChange="H5UrlChange";
    public static String H5TypeAction="H5Action";
    public static String H5TypeWebviewError="H5WebviewError";


    //统计相关
    public static final String WX = "WX";
    public static final String WB = "WB";
    public static final String QQ = "QQ";

    //推送相关
    public static final String JG = "jg";
    public static final String MI = "mi";
    public static final String HW = "hw";
    public static final String VIVO = "vivo";
    public static final String OPPO = "oppo";

    //支付相关
    public static final String ZFB ="ZFB";//支付宝
    public static final String YLZFB ="YLZFB";//银联支付宝
    public static final String YLWX ="YLWX";//银联微信
    public static final String YSF ="YSF";//云闪付

    //webview加载相关
    public static final String LOAD_ERROR_BLANKSCREEN = "load_error_blankscreen";// 白屏
    public static final String LOAD_ERROR_HTTP = "load_error_http";// http错误

    public static final String LOAD_ERROR_SSL = "load_error_ssl";// 证书错误

    public static final String LOAD_ERROR_WEB = "load_error_web" ;// webview异常。

    public static final String LOAD_TAG = "load_tag";// 加载场景
    public static final String LOAD_RESOURCE="load_resource";



}
