/*
 * Holds shared constants only: a block of integer error codes for file operations and a set of
 * dotted string keys, grouped by prefix such as fs., db., log. and webview. All members are
 * compile-time constants, so their values are inlined wherever they are read, and any class that
 * uses a changed value must be recompiled to pick it up.
 */
package com.renrotix.app.util.network.h5;

public class H5Constants {
    /**
     * Base for the file error codes. Each code below is this value plus an offset, so changing the
     * base shifts all five codes together.
     */
    public final static int UNTREATED = 4100;
    /**
     * Evaluates to 4201 (4100 + 101). The five file codes run consecutively from 4201 to 4205, so
     * a new code needs the next offset to stay distinct.
     */
    public final static int FILEWRITEERROR = UNTREATED + 101;
    public final static int FILEDELETEERROR = UNTREATED + 102;
    public final static int FILEDIRDELETEERROR = UNTREATED + 103;
    public final static int FILEDIRCLEANERROR = UNTREATED + 104;
    public final static int FILEDOWNLOADERROR = UNTREATED + 105;

    public final static String ADDK_TO_DESKTOP = "addKToDesktop";

    public final static String WEBAPP_WILLUNLOAD = "webApp.willUnload";
    public final static String WEBAPP_ISREADY = "webApp.isReady";
    /**
     * Holds the same string as WZWEB_WEBVIEW_SETFONTSIZE further down, so a comparison by value
     * cannot tell the two apart. They also cannot both appear as case labels in one switch.
     */
    public final static String WEBVIEW_SETFONTSIZE = "webview.setFontSize";
    public static final String WZAPP_NEWS_IMG_VIEW = "news.img.view";

    public static final String WZAPP_NEWS_COMMENTS_MORE = "news.comments.more";

    public static final String WZAPP_NEWS_STOCK_NOTICE_VIEW = "news.stock.notice.view";

    public static final String WZAPP_NEWS_STOCK_REPORT_VIEW = "news.stock.report.view";

    public static final String WZAPP_STATUSBAR_SETCOLOR = "statusBar.setColor";

    public static final String WZAPP_APP_SHARE = "app.share";

    public static final String WZAPP_WEBVIEW_SETATTRIBUTE = "webview.setAttribute";

    public final static String WZAPP_USER_LOGIN = "user.login";

    public final static String WZAPP_USER_REGISTER = "user.register";

    public final static String WZAPP_USER_LOGOUT = "user.logout";

    public final static String WZAPP_API_SEND = "api.send";

    public final static String CALL_WZAPP_NAVIGATION_SHOW = "navigation.show";

    /**
     * Unlike its neighbours, this value is a single word with no dotted prefix, so it falls
     * outside the prefix grouping the other keys follow.
     */
    public final static String CALL_WZAPP_QUERY_MEDAL = "signSuccess";

    public final static String WZAPP_LOG_INFO = "log.info";
    public final static String WZAPP_LOG_ERROR = "log.error";
    public final static String WZAPP_LOG_WARN = "log.warn";

    public final static String WZWEBMQ_BACKSTAGE_OBTAIN = "backstage.obtain";

    public final static String WZAPP_CONFIG_ENV = "config.env";

    public final static String WZAPP_LOCATION_GO = "location.go";

    public final static String DO_VIBRATION = "do.vibration";
    public final static String DO_SHOWRECORDBUTTON = "do.showRecordButton";
    public final static String DO_SETSCREENBRIGHT = "do.setScreenBright";
    public final static String DO_OPENIN_BROWSER = "do.openInBrowser";
    /**
     * The CALL_WZAPP_ prefix on the fs. and db. entries belongs to the identifier only and does
     * not appear in the values.
     */
    public final static String CALL_WZAPP_DOWNLOAD_FS = "fs.download";
    public final static String CALL_WZAPP_GETFILEINFO_FS = "fs.getFileInfo";
    public final static String CALL_WZAPP_READTEXTFILE_FS = "fs.readTextFile";
    public final static String CALL_WZAPP_WRITETEXTFILE_FS = "fs.writeTextFile";
    public final static String CALL_WZAPP_REMOVEFILE_FS = "fs.removeFile";
    public final static String CALL_WZAPP_REMOVEDIR_FS = "fs.removeDir";
    public final static String CALL_WZAPP_CLEANDIR_FS = "fs.cleanDir";

    public final static String CALL_WZAPP_ALTER_TABLE = "db.alter";
    public final static String CALL_WZAPP_CREATE_TABLE = "db.create";
    public final static String CALL_WZAPP_DROP_TABLE = "db.drop";
    public final static String CALL_WZAPP_DELETE_TABLE = "db.delete";
    public final static String CALL_WZAPP_INSERT_TABLE = "db.insert";
    public final static String CALL_WZAPP_SELECT_TABLE = "db.select";
    public final static String CALL_WZAPP_UPDATE_TABLE = "db.update";
    /**
     * Equals the literal 'call' that H5Tools.H5CallBack passes as the first argument to
     * WZWeb.exec. Changing this constant alone would leave the two out of step.
     */
    public static final String WZAPP_DATA_CALL = "call";

    public static final String NOTICE_BACKSTAGE = "notice.backStage";

    public static final String WZWEBMQ_VOICE_PLAYVOICE = "voice.playVoice";
    public static final String WZWEBMQ_VOICE_STOPVOICE = "voice.stopVoice";

    public static final String WZWEB_DO_BEGIN_COMMENT_POST = "do.begin.comment.post";
    public static final String WZWEB_DO_END_COMMENT_POST = "do.end.comment.post";
    public static final String WZWEB_WEBVIEW_RESETDATA = "webview.resetData";
    public static final String WZWEB_WEBVIEW_SETSTATE = "webview.setState";
    public static final String WZWEB_WEBVIEW_SETQUERY = "webview.setQuery";
    public static final String WZWEB_WEBVIEW_SETFONTSIZE = "webview.setFontSize";
    public static final String WZWEB_GO_BBS_THREAD_POST = "go.bbs.thread.post";
    public static final String WZWEB_SHARE_SUCCESS = "share.success";
    public static final String WZWEB_API_SUCCESS = "api.success";
    public static final String WZWEB_API_FAIL = "api.fail";

    public static final String DO_COPYTEXT = "do.copyText";
    public static final String DO_SHARETO_RESULT = "do.shareTo.result";

}
