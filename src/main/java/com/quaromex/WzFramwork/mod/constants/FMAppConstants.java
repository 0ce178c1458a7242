package com.quaromex.WzFramwork.mod.constants;

/**
 * Broadcast actions the framework's pages and the app exchange (extras are noted per action),
 * and the web cache switch.
 */
public class FMAppConstants {

    // 刷新 webview 界面
    public static final String BIZ_WEBVIEW_UIUPDATE = "WZAPP_BIZ_WEBVIEW_UIUPDATE";
    // 横屏
    public static final String DO_LANDSCAPE = "WZAPP_DO_LANDSCAPE";
    // 竖屏
    public static final String DO_UNLANDSCAPE = "WZAPP_DO_UNLANDSCAPE";
    // 设置屏幕模式（extras: isReset, mode, statusBarColor, isCurrentPage）
    public static final String DO_SETSCREENMODE = "WZAPP_DO_SETSCREENMODE";
    // 切换摄像头
    public static final String DO_SWITCHCAMERA = "WZAPP_DO_SWITCHCAMERA";
    // 悬浮窗权限
    public static final String FLOATWINDOW_PERMISSION = "WZAPP_FLOATWINDOW_PERMISSION";
    // 选择本地文件
    public static final String FS_CHOOSE_LOCALFILE = "WZAPP_FS_CHOOSE_LOCALFILE";
    // 历史前进/后退（extra: delta）
    public static final String HISTORY_GO = "WZAPP_HISTORY_GO";
    // 直播：隐藏/显示关闭按钮
    public static final String LIVE_HIDE_CLOSEICON = "WZAPP_LIVE_HIDE_CLOSEICON";
    public static final String LIVE_SHOW_CLOSEICON = "WZAPP_LIVE_SHOW_CLOSEICON";
    // 直播播放（LIVE_START_PLAY extra: liveData）
    public static final String LIVE_START_PLAY = "WZAPP_LIVE_START_PLAY";
    public static final String LIVE_PAUSE_PLAY = "WZAPP_LIVE_PAUSE_PLAY";
    // 直播推流（LIVE_START_PUSH extra: lsId）
    public static final String LIVE_START_PUSH = "WZAPP_LIVE_START_PUSH";
    public static final String LIVE_PAUSE_PUSH = "WZAPP_LIVE_PAUSE_PUSH";
    public static final String LIVE_STOP_PUSH = "WZAPP_LIVE_STOP_PUSH";
    // 页面信息更新（extra: pageTitle）
    public static final String PAGEINFO_UPDATE = "WZAPP_PAGEINFO_UPDATE";
    // 关闭 webview
    public static final String WEBVIEW_CLOSE = "WZAPP_WEBVIEW_CLOSE";
    // 分享
    public static final String WEBVIEW_DOSHARETO_ACTION = "WZAPP_WEBVIEW_DOSHARETO_ACTION";
    // 直播分享（extra: data）
    public static final String WEBVIEW_LIVE_SHARE = "WZAPP_WEBVIEW_LIVE_SHARE";
    // 回到 APP 首页（extra: pageKey）
    public static final String WZAPP_ROOTER_GOAPPHOME = "WZAPP_ROOTER_GOAPPHOME";

    /**
     * Set once a page took too long to load; later pages then load from the cache.
     */
    public static boolean WEB_LOAD_USECACHE = false;

    private FMAppConstants() {
    }
}
