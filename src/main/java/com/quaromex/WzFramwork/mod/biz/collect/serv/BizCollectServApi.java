/*
 * Builds and sends the collect module's log requests. Single log lines and heartbeat counters go
 * to the collect host with a parameter map, and files go to the API host through the file upload
 * call. doLog turns a level and a message into two JSON strings and hands them to LogStore. The
 * class also supplies the timestamp, the log root directory under the SD file path and the logcat
 * file name, and it is created once, on the first getInstance call.
 */
package com.quaromex.WzFramwork.mod.biz.collect.serv;

import android.os.Build;

import com.quaromex.WzFramwork.WzFramworkApplication;
import com.quaromex.WzFramwork.base.CommonRes;
import com.quaromex.WzFramwork.base.JBase;
import com.quaromex.WzFramwork.base.MyObject;
import com.quaromex.WzFramwork.base.api.ServApi;
import com.quaromex.WzFramwork.base.interfaces.IResCallback;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.biz.collect.interfaces.ILogListener;
import com.quaromex.WzFramwork.mod.biz.collect.model.JLogcatInfo;
import com.quaromex.WzFramwork.mod.net.core.NetCoreMain;
import com.quaromex.WzFramwork.mod.net.http.NetHttpMain;
import com.quaromex.WzFramwork.mod.net.http.model.IHttpNetCallback;
import com.quaromex.WzFramwork.mod.tool.common.file.ToolFileMain;
import com.quaromex.WzFramwork.mod.tool.common.file.conf.FilePathType;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 【在service或thread中处理接口】
 */
public class BizCollectServApi extends ServApi {

    private static BizCollectServApi instance;

    public static BizCollectServApi getInstance(BizCollectMain mMain) {
        if (instance == null) {
            instance = new BizCollectServApi(mMain);
        }
        return instance;
    }

    protected BizCollectServApi(BizCollectMain mMain) {
        super(mMain);
    }


    /***
     * 上传日志到服务器
     * @param data 用户操作结果
     */
    public CommonRes<MyObject> uploadToServer(String data) {
        // The returned result is always true, whatever the request's callbacks later report; they
        // only print to stdout.
        uploadLog(data);
        d("uploadToServer");
        return new CommonRes<>(true);
    }

    public void uploadLog(String data) {
        // Posts to the collect host plus "/log/upload/one/", sending the API version as _version
        // and the URL-encoded data as c.
        StringBuilder url = new StringBuilder(NetCoreMain.getInstance().getConf().getCollectHost()).append("/log/upload/one/");
        Map postdata = new HashMap<>();
        String versionName = ToolSystemMain.getInstance().servApi.getApiVersion();
        postdata.put("_version", versionName);
        postdata.put("c", URLEncoder.encode(data));
        NetHttpMain.getInstance().getServApi().reqGetRes(JBase.class,
                "",
                url.toString(),
                postdata,
                null,
                new IHttpNetCallback() {
                    @Override
                    public void onResponse(int statusCode, String data) {
                        // Only status 204 counts as success; any other status is neither printed
                        // nor retried.
                        if (statusCode == 204) {
                            System.out.println("上传一条日志成功");
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        System.out.println("上传一条日志失败");
                    }
                });
    }

    /**
     * Fills one JSON record from the current time, the app's uid and did, and the device model and
     * OS version; key repeats the level, and vid is still the empty string when it is set.
     */
    public void doLog(String level, String info, ILogListener listener) {
        String cTime = getCTime();
        int uid = WzFramworkApplication.getmUid();
        String did = WzFramworkApplication.getmDid();
        String phoneMODEL = android.os.Build.MODEL;
        int phoneSDK_INT = android.os.Build.VERSION.SDK_INT;
        String phoneRELEASE = android.os.Build.VERSION.RELEASE;

        int mClientID = 1047;

        String mLevel = level;
        String key = level;

        JSONObject mMoreObject = new JSONObject();
        JSONObject mJSONObject = new JSONObject();
        String mV = "";
        String debugMessage = "";
        try {
            mJSONObject.put("ctime", cTime);
            mJSONObject.put("clientId", mClientID);
            mJSONObject.put("level", mLevel);
            mMoreObject.put("phoneMODEL", phoneMODEL);
            mMoreObject.put("phoneSDK_INT", phoneSDK_INT);
            mMoreObject.put("phoneRELEASE", phoneRELEASE);
            mJSONObject.put("key", key);
            mJSONObject.put("content", info);
            mJSONObject.put("uid", uid);
            mJSONObject.put("did", did);
            mJSONObject.put("vid", mV);
            // The device fields go in as a JSON string, not a nested object, so readers of "more"
            // must parse it again.
            mJSONObject.put("more", mMoreObject.toString());

            // Snapshots the record with the caller's level, e.g. "ERROR" stays "ERROR" in
            // udpMessage, before the same object is switched to "DEBUG" for debugMessage. If a put
            // throws earlier, both strings stay empty and are still passed on.
            mV = mJSONObject.toString();

            mLevel = "DEBUG";
            mJSONObject.put("level", mLevel);
            debugMessage = mJSONObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        String udpMessage = mV;
        // The object was changed above, so this logs the DEBUG variant, not the one in udpMessage.
        i("WANGZHE_LOG", "LogManager: 日志组织成功：" + mJSONObject.toString());
        LogStore.getInstance().doStore(level, udpMessage, debugMessage, listener);

    }

    /**
     * 上传心跳包一条
     */
    public void uploadTick(int uid, String did, String key, int num) {
        // Numbers are sent as strings; a failure is dropped silently, and success is logged only
        // on status 204.
        StringBuilder url = new StringBuilder(NetCoreMain.getInstance().getConf().getCollectHost()).append("/tick/upload/one/");
        Map postdata = new HashMap<>();
        postdata.put("uid", String.valueOf(uid));
        postdata.put("did", did);
        postdata.put("version", ToolSystemMain.getInstance().servApi.getApiVersion());
        postdata.put("key", key);
        postdata.put("num", String.valueOf(num));
        NetHttpMain.getInstance().getServApi().reqGetRes(JBase.class,
                "",
                url.toString(),
                postdata,
                null,
                new IHttpNetCallback() {
                    @Override
                    public void onResponse(int statusCode, String data) {
                        if (statusCode == 204) {
                            MyObject.i("TICKKK", "上传一条心跳成功");
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                    }
                });
    }

    public void upladLog(String serverPath, final File sourceFile, String
            uploadFileName,
                         IResCallback<JLogcatInfo> callback) {
        // Sends the file to the API host's "/resource/file/upload/" with no extra parameters, and
        // the caller's callback receives the result directly.
        String url = NetCoreMain.getInstance().getConf().getApiHost() +
                "/resource/file/upload/";
        NetHttpMain.getInstance().getServApi().uploadFile(JBase.class, sourceFile,
                serverPath, uploadFileName, url, new HashMap<String, String>(), callback);
    }

    private String getCTime() {
        // A new formatter on each call keeps SimpleDateFormat, which is not thread-safe, from
        // being shared; it gives local time to the second in the default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return simpleDateFormat.format(new Date());
    }

    public String getLogRootPath() {
        // Log files live in a "newlog" folder under the SD file path.
        return ToolFileMain.getInstance().mControl.getFilePath(FilePathType.SD_FILE) + "/newlog";
    }

    public String getMyLogcatName() {
        return "mylogcat.txt";
    }
}
