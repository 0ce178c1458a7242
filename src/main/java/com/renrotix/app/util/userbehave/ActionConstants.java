/*
 * Holds shared settings for user-behaviour collection: two storage directories, a 2 MB file cap,
 * the upload endpoint, a client id and a client tag. The directories are read from the application
 * instance when this class first loads.
 */
package com.renrotix.app.util.userbehave;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseApplication;

public class ActionConstants {
    public static String PATH_BAHAVE = BaseApplication.getInstance().PATH_BAHAVE;//用户行为根目录
    public static String PATH_BAHAVE_TWIN = BaseApplication.getInstance().PATH_BAHAVE_TWIN;//用户行为计数器收集目录
    public static final int DATA_MAX_SIZE = 2 * 1024 * 1024;//最大的文件大小2M
    public static final String UPLOAD_URL = AppConstants.STATICS_URL;//上传计数器的接口地址
    public static final int CLIENTID = 1047;//客户端ID编号
    public static String APP = "client";//客户端的标记
}
