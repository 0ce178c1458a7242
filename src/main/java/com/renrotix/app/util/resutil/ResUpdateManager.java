/*
 * Polls a server for resource updates, downloads each listed archive, checks its MD5, extracts it
 * with 7z, copies the extracted files into the app's resource directory, and then raises the
 * stored resource version. registerLoadResVersion posts a runnable that calls loadResVersion every
 * two minutes. A successful response fills the linksInfo and diffInfo fields, and downloadRes then
 * starts one DownLoadUtils thread per link. Each thread reports to mHandler with what=0, which
 * verifies the file and starts an extraction thread. That thread reports with what=1, which runs
 * doDiffInfo and copyFile and, if no copy failed, saves newRVersion as the local version.
 */
package com.renrotix.app.util.resutil;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.AndUn7z;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.common.file.ToolFileMain;
import com.quaromex.WzFramwork.mod.tool.common.file.conf.FilePathType;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资源更新管理，根据响应数据，处理相应的操作流程
 */
public class ResUpdateManager {

    /**
     * Used for network checks, the resource directory lookup and cache re-initialisation.
     */
    private Context mContext;
    private final String Tag = "RES UPDATE";
    /**
     * Set by each parsed response, but stored as the local version only after every copy in
     * doDiffInfo has succeeded.
     */
    private int newRVersion = 0;//服务器资源最新版本
    /**
     * Rebuilt from each response that has a non-empty links array, and read by downloadRes.
     */
    private List<LinksInfo> linksInfo = new ArrayList<>();//链接文件信息
    /**
     * Stays null until the first complete parse; until then doDiffInfo returns without copying
     * anything.
     */
    private DiffInfo diffInfo = null;//文件操作信息
    private boolean isUpdateSuccess = false;
    /**
     * Reset at the start of each doDiffInfo run and set by any exception in copyFile.
     */
    private boolean copyFailed = false;//文件拷贝是否出现失败
    /**
     * Replaced in the constructor by AppConstants.RESVERSION_NAME and sent to the server as the
     * rName query parameter.
     */
    private String rName = "AndroidCommonResV2.6.0";
    private Handler handler;
    private Runnable runnableTime;
    /**
     * 1000 * 60 * 2 = 120000 ms, the delay between polls.
     */
    private long refreshTime = 1000 * 60 * 2;
    /**
     * Set to true by pauseLoadResVersion so that restartLoadResVersion knows it may repost; a poll
     * clears it only when the network was available.
     */
    private boolean isResh = false;

    /**
     * Loads the stored resource version before any poll, because loadResVersion sends it and the
     * version comparison uses it. For example, a stored version of 103 sets isUseAssets to false,
     * and 102 sets it to true.
     */
    public ResUpdateManager(Context context) {
        mContext = context;
        BaseApplication.resVersion = AppTools.getResVersion();
        if (BaseApplication.resVersion > 102)
            BaseApplication.isUseAssets = false;
        else
            BaseApplication.isUseAssets = true;

        //资源分离更新，获取对应的版本标识
        rName = AppConstants.RESVERSION_NAME;
    }

    /**
     * 定时获取最新资源信息
     */
    public void registerLoadResVersion() {
        // The no-argument Handler binds to the looper of the calling thread, so this method must
        // run on a thread that has a Looper.
        handler = new Handler();
        runnableTime = new Runnable() {
            @Override
            public void run() {
                // When offline the fetch is skipped, but the runnable still reschedules itself
                // below, so polling resumes once the network returns.
                if (NetWorkUtils.getInstance().isNetworkAvailable(mContext)) {
                    loadResVersion();
                    isResh = false;
                }
                // Reposting itself keeps the loop alive until pauseLoadResVersion removes the
                // callback.
                handler.postDelayed(this, refreshTime);
            }
        };
        // The first check runs as soon as the looper processes the post, without waiting for
        // refreshTime.
        handler.post(runnableTime);
    }

    /**
     * Stops the polling loop. It does nothing if registerLoadResVersion has not run, because the
     * handler is still null.
     */
    public void pauseLoadResVersion() {
        if (handler != null) {
            handler.removeCallbacks(runnableTime);
            isResh = true;
        }
    }

    /**
     * Reposts only after a pause, so calling it while polling is active does not start a second
     * loop.
     */
    public void restartLoadResVersion() {
        if (handler != null && isResh) {
            handler.post(runnableTime);
        }
    }


    /**
     * 获取服务器资源，链接文件、文件操作信息
     */
    public void loadResVersion() {
        // This catch covers only synchronous failures; exceptions from parsing the response are
        // caught inside onSuccess.
        try {
            Log.i(Tag, "获得本地资源版本:" + BaseApplication.resVersion);
            if (NetWorkUtils.getInstance().isNetworkAvailable(mContext)) {
                // The server receives the name and the current local version, and its diffInfo is
                // expected to describe the change from that version.
                HashMap<String, String> map = new HashMap<>();
                map.put("rName", rName);//资源版本标识(用资源分离使用)
                map.put("rVersion", BaseApplication.resVersion + "");//资源版本号(资源版本)

                // The request is asynchronous, so the version comparison and the download happen
                // later, inside onSuccess.
                NetWorkUtils.getInstance().get(mContext, AppConstants.RES_UPDATE_URL, map, new INetWorkCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            Log.i(Tag, "1.获取服务器资源信息：服务器最新资源版本、链接文件信息、文件操作信息，成功");
                            JSONObject rootjson = new JSONObject(result);

                            // All four keys must be present and non-null. Otherwise the response
                            // is dropped with no log and no cache initialisation.
                            if (!rootjson.isNull("error_code") && !rootjson.isNull("rVersion") && !rootjson.isNull("links") && !rootjson.isNull("diffInfo")) {
                                int error_code = JsonUtil.getInt(rootjson, "error_code");
                                // A non-zero error_code goes to the else branch, which only
                                // re-initialises the cache types.
                                if (error_code == 0) {

                                    //获得服务器最新版本号
                                    newRVersion = JsonUtil.getInt(rootjson, "rVersion");
                                    Log.i(Tag, "1.1获得服务器最新资源版本:" + newRVersion);

                                    //链接文件信息
                                    JSONArray links = JsonUtil.getJSONArray(rootjson, "links");
                                    // With no links, the method returns before diffInfo is
                                    // rebuilt, so the diff from an earlier response is kept.
                                    if (links.length() == 0) {
                                        return;
                                    }
                                    // Clearing first stops links from an earlier response from
                                    // being downloaded again.
                                    linksInfo.clear();
                                    for (int i = 0; i < links.length(); i++) {
                                        JSONObject linkinfo = links.getJSONObject(i);
                                        linksInfo.add(new LinksInfo(JsonUtil.getString(linkinfo, "url"),
                                                JsonUtil.getString(linkinfo, "md5"),
                                                JsonUtil.getString(linkinfo, "type"),
                                                JsonUtil.getInt(linkinfo, "size")));
                                    }
                                    Log.i(Tag, "1.2获得链接文件信息\t");

                                    //文件操作信息
                                    JSONObject difinfo = JsonUtil.getJsonObject(rootjson, "diffInfo");
                                    JSONArray adddifinfo = JsonUtil.getJSONArray(difinfo, "add");
                                    JSONArray updatedifinfo = JsonUtil.getJSONArray(difinfo, "update");
                                    JSONArray removedifinfo = JsonUtil.getJSONArray(difinfo, "remove");

                                    List<String> adddiflist = new ArrayList<>();//文件添加列表
                                    List<String> updatediflist = new ArrayList<>();//文件更新列表
                                    List<String> removediflist = new ArrayList<>();//文件删除列表

                                    for (int i = 0; i < adddifinfo.length(); i++) {
                                        adddiflist.add(adddifinfo.getString(i));
                                    }

                                    for (int i = 0; i < updatedifinfo.length(); i++) {
                                        updatediflist.add(updatedifinfo.getString(i));
                                    }

                                    for (int i = 0; i < removedifinfo.length(); i++) {
                                        removediflist.add(removedifinfo.getString(i));
                                    }

                                    // diffInfo is replaced before the version check, so a response
                                    // that causes no update still overwrites the stored diff.
                                    diffInfo = new DiffInfo(adddiflist, updatediflist, removediflist);
                                    Log.i(Tag, "1.3获得文件操作信息");

                                    Log.i(Tag, "2比较版本");
                                    // For example, local 105 and server 105 stop here, while local
                                    // 105 and server 106 go on to download.
                                    if (BaseApplication.resVersion >= newRVersion) {//本地版本大于等于服务器版本，不更新资源
                                        return;
                                    }
                                    //下载更新文件
                                    downloadRes();
                                    Log.i(Tag, "2.1下载资源文件");
                                } else {
                                    //避免服务器信息解析错误，导致配置数据的默认信息，无法正常初始化问题
                                    ConfigCacheUtil.getUrlListUtil().initAppCacheType(mContext);
                                }
                            }//Json解析格式,判空
                        } catch (Exception e) {
                            // Parsing failures are reported with the update URL as the tag, and
                            // the next poll tries again.
                            BizCollectMain.getInstance().getpControlApp().catchException(e, AppConstants.RES_UPDATE_URL);
                        }
                    }

                    // Network errors, cancellations and completions are ignored; recovery depends
                    // only on the next scheduled poll.
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "loadResVersion");
        }
    }

    /*
    * 文件下载*/
    private void downloadRes() {
        // Each link downloads on its own thread. Each archive then finishes separately through
        // mHandler, so doDiffInfo and the version update can run once per archive.
        for (LinksInfo linksInfo : linksInfo) {
            // A URL that is empty or has no slash is skipped, because the file name is taken from
            // after the last slash.
            if (linksInfo.url.length() == 0 || !linksInfo.url.contains("/")) {
                continue;
            }
            // The substring keeps the leading slash: a URL ending in /pkg.7z saves to the cache
            // directory followed by /pkg.7z.
            String path = ToolFileMain.getInstance().mControl.getFilePath(FilePathType.DATA_CACHE, FilePathType.SD_CACHE) +
                    linksInfo.url.substring(linksInfo.url.lastIndexOf("/"));
            new Thread(new DownLoadUtils(linksInfo.url, path, linksInfo.md5)).start();
        }
    }

    /**
     * 获取文件Md5
     */
    public String getFileMD5(File file) {
        // Maps the whole file read-only into memory and digests it. It returns null on any
        // exception, so callers must handle null.
        String value = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            // A signum of 1 reads the digest as a positive number. toString(16) then drops leading
            // zero nibbles, so the result can be shorter than 32 characters; isMd5Match pads it
            // back.
            BigInteger bi = new BigInteger(1, md5.digest());
            value = bi.toString(16);
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "getFileMD5");
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (Exception e) {
                    BizCollectMain.getInstance().getpControlApp().catchException(e, "getFileMD5");
                }
            }
        }
        return value;
    }

    /**
     * 关闭流
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                BizCollectMain.getInstance().getpControlApp().catchException(e, "closeQuietly");
            }
        }
    }

    /**
     * 链接文件信息
     */
    class LinksInfo {
        String url = "";
        String md5 = "";
        String type = "";
        int size = 0;

        public LinksInfo(String url, String md5, String type, int size) {
            this.url = url;
            this.md5 = md5;
            this.type = type;
            this.size = size;
        }
    }

    /**
     * 文件处理信息
     */
    class DiffInfo {
        /**
         * Each entry is a path whose part from the first slash on is resolved against the
         * extraction directory in doDiffInfo.
         */
        List<String> add = null;//添加的文件列表
        List<String> update = null;//更新的文件列表
        List<String> remove = null;//删除的文件信息

        public DiffInfo(List<String> add, List<String> update, List<String> remove) {
            this.add = add;
            this.update = update;
            this.remove = remove;
        }
    }

    /**
     * Downloads one archive on a worker thread. It posts to mHandler only when the response code
     * is 200 and the whole body has been written, so any other status or exception means that
     * archive is never extracted.
     */
    class DownLoadUtils implements Runnable {

        private String url = "";
        private String path = "";
        private String md5 = "";

        public DownLoadUtils(String _url, String _path, String _md5) {
            url = _url;
            path = _path;
            md5 = _md5;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                // Each of the connect and read timeouts is 30 seconds.
                conn.setConnectTimeout(1000 * 30);
                conn.setReadTimeout(1000 * 30);
                if (conn.getResponseCode() == 200) {
                    is = conn.getInputStream();
                    File file = new File(path);
                    fos = new FileOutputStream(file);
                    // Copies the body in 4 KB chunks straight to the target file, overwriting any
                    // earlier download at the same path.
                    byte[] b = new byte[1024 * 4];
                    int len = 0;
                    while ((len = is.read(b)) != -1) {
                        fos.write(b, 0, len);
                    }
                    fos.flush();
                    // The stream is closed before the message is posted, so the handler reads a
                    // complete file; closeQuietly in finally closes it again harmlessly.
                    fos.close();
                    Message msg = new Message();
                    msg.what = 0;
                    Bundle data = new Bundle();
                    data.putString("path", path);
                    data.putString("md5", md5);
                    msg.setData(data);
                    // The message moves the verification step onto the handler's looper thread;
                    // what=0 means a download has completed.
                    mHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                BizCollectMain.getInstance().getpControlApp().catchException(e, "DownLoadUtils");
            } finally {
                closeQuietly(fos);
                closeQuietly(is);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

    }

    /**
     * Created when the object is constructed, so it runs on the looper of the constructing thread.
     * what=0 means a download has finished and leads to verification and extraction. what=1 means
     * extraction has finished and leads to copying and the version update.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Bundle data = msg.getData();
                final String path = data.getString("path");
                String md5 = data.getString("md5");//服务器提供的文件md5
                File file = new File(path);
                // If the downloaded file is missing, processing stops here.
                if (!file.exists()) {
                    return;
                }
                Log.i(Tag, "2.1资源文件下载成功");
                Log.i(Tag, "2.2进行md5验证，如果md5不匹配，跳出操作");
                // On a mismatch, or when the server gave no MD5, the archive is left on disk and
                // is not extracted.
                if (!isMd5Match(file, md5)) {
                    return;
                }
                //解压缩
                decompression_7z(path);
                Log.i(Tag, "2.3根据文件压缩类型，解压缩");

            } else if (msg.what == 1) {//文件解压缩完成
                final String path = msg.getData().getString("decompressionPath");
                // When extraction fails, nothing is copied and the local version stays unchanged,
                // so the next poll offers the update again.
                if (msg.getData().getBoolean("isok")) {
                    doDiffInfo(path);
                    Log.i(Tag, "2.4将解压后的文件放到相应的路径中");
                    // isUpdateSuccess was just set by doDiffInfo, so a single failed copy blocks
                    // the version bump.
                    if (isUpdateSuccess) {

                        // Persisting the version means later polls send the new value and skip the
                        // update when the server version has not moved.
                        BaseApplication.resVersion = newRVersion;
                        SharedPreferencesUtils.setParam(BaseApplication.getInstance(), AppConstants.SP_RESVERSION_NAME, BaseApplication.resVersion);
                        BaseApplication.isUseAssets = false;
                        Log.i(Tag, "2.5将本地资源版本改为服务器最新版本");
                        //资源更新生效
                        ConfigCacheUtil.getUrlListUtil().initAppCacheType(mContext);
                        //刷新缓存数据部分数据
                        UrlRedirectUtil.getInstance().isRereshJson = true;
                        UserActionManager.getInstance().initEvents();
                    }
                }
            }
        }
    };

    /**
     * 校验文件md5是否与期望值一致
     */
    private boolean isMd5Match(File file, String md5) {
        // With a missing or blank expected value the check fails, so a link without an MD5 is
        // never installed.
        if (md5 == null || md5.trim().length() == 0) {
            return false;
        }
        String value = getFileMD5(file);
        if (value == null) {
            return false;
        }
        StringBuilder sb = new StringBuilder(value);
        // Restores the leading zeros that BigInteger dropped; for example, a 31-character value
        // gains one '0' at the front.
        while (sb.length() < 32) {
            sb.insert(0, '0');
        }
        // The server value is trimmed and compared without regard to case, so upper-case hex also
        // matches.
        return sb.toString().equalsIgnoreCase(md5.trim());
    }

    /**
     * 文件解压缩
     */
    private void decompression_7z(final String path) {

        try {
            Thread acThread = new Thread() {
                public void run() {

                    Log.e("RESUPDATE", "路径1：" + path);
                    // The output directory is a sibling named decompression: an archive at
                    // .../cache/pkg.7z extracts to .../cache/decompression. Every archive shares
                    // this directory.
                    String filePath = path.substring(0, path.lastIndexOf("/"));
                    StringBuilder sb = new StringBuilder(filePath);
                    Log.e("RESUPDATE", "路径2：" + filePath);
                    sb.append("/").append("decompression");
                    File file = new File(sb.toString());
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The boolean result of extract7z is passed to the handler as isok and decides
                    // whether any copying happens.
                    boolean isok = AndUn7z.extract7z(path, sb.toString());
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle data = new Bundle();
                    data.putBoolean("isok", isok);
                    data.putString("decompressionPath", sb.toString());
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                }
            };
            acThread.start();
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "decompression_7z");
        }
    }

    /**
     * 处理响应数据的流程，拷贝、移动，或删除解压缩后的文件信息
     */
    private void doDiffInfo(String path) {
        // Nothing is copied until a response has been fully parsed.
        if (diffInfo == null) {
            return;
        }
        // Resetting the flag stops a failure from an earlier archive from blocking this run's
        // version update.
        copyFailed = false;
        for (String add : diffInfo.add) {
            if (add.length() == 0) {
                continue;
            }
            if (add.indexOf("/") < 0) {
                continue;
            }
            // Everything before the first slash is dropped; for example, res/h5/a.html becomes the
            // extraction path followed by /h5/a.html.
            String filePath = new StringBuilder(path).append(add.substring(add.indexOf("/"))).toString();
            copyFile(filePath);
        }
        for (String update : diffInfo.update) {
            if (update.length() == 0) {
                continue;
            }
            if (update.indexOf("/") < 0) {
                continue;
            }
            String filePath = new StringBuilder(path).append(update.substring(update.indexOf("/"))).toString();
            copyFile(filePath);
        }
        for (String remove : diffInfo.remove) {
            if (remove.length() == 0) {
                continue;
            }
            if (remove.indexOf("/") < 0) {
                continue;
            }
            String filePath = new StringBuilder(path).append(remove.substring(remove.indexOf("/"))).toString();
            //TODO 目前删除什么都没操作
        }
        // Add and update entries decide the result; remove entries have no effect on it.
        isUpdateSuccess = !copyFailed;//所有文件拷贝成功，才提升本地资源版本
    }

    /**
     * 文件拷贝，在此函数中可以集中根据不同的格式类型，调用相关方法
     */
    private void copyFile(String path) {
        // Stays empty when no branch matches. copyFile then returns without copying, and
        // copyFailed is not set.
        String patchPath = "";

        String dataPath = ToolFileMain.getInstance().mControl.getResUpdateFileDir(mContext);
        // Branches are tested in order with contains on the full source path, including the
        // extraction directory, so the first matching keyword wins; for example, an h5 file whose
        // name also contains route is copied as the route file.
        if (path.contains("patch")) {//apatch文件拷贝
            StringBuilder sb = new StringBuilder(dataPath);
            sb.append("/").append("copyapatch");
            File file = new File(sb.toString());
            if (!file.exists()) {
                file.mkdirs();
            }
            sb.append("/").append("out.apatch");
            patchPath = sb.toString();
        } else if (path.contains("route")) {//分段地址文件拷贝
            StringBuilder sb = new StringBuilder(dataPath);
            sb.append("/").append("route");
            File file = new File(sb.toString());
            if (!file.exists()) {
                file.mkdirs();
            }
            sb.append("/").append("route.txt");
            patchPath = sb.toString();


        } else if (path.contains("h5")) {//H5页面资源拷贝
            // Keeps the subfolders under h5: .../decompression/h5/js/a.js creates dataPath/h5/js
            // and copies the file there as a.js.
            String filePath = path.substring(path.indexOf("h5"));
            StringBuilder sb = new StringBuilder(dataPath);
            sb.append("/");
            //获取文件夹
            String folderPath = filePath.substring(0, filePath.lastIndexOf("/"));
            String fName = filePath.substring(filePath.lastIndexOf("/"));
            sb.append(folderPath);
            File file = new File(sb.toString());
            if (!file.exists()) {
                file.mkdirs();
            }
            sb.append(fName);
            patchPath = sb.toString();
        } else if (path.contains("versionupdate")) {//版本更新信息

            StringBuilder sb = new StringBuilder(dataPath);
            sb.append("/").append("versionupdate");
            File file = new File(sb.toString());
            if (!file.exists()) {
                file.mkdirs();
            }
            sb.append("/").append("versionupdate.txt");
            patchPath = sb.toString();

        } else if (path.contains("otherapplist")) {//其他应用列表信息

            StringBuilder sb = new StringBuilder(dataPath);
            sb.append("/").append("otherapplist");
            File file = new File(sb.toString());
            if (!file.exists()) {
                file.mkdirs();
            }
            sb.append("/").append("otherapplist.txt");
            patchPath = sb.toString();

        } else if (path.contains("configlist")) {//dp列表信息

            StringBuilder sb = new StringBuilder(dataPath);
            sb.append("/").append("configlist");
            File file = new File(sb.toString());
            if (!file.exists()) {
                file.mkdirs();
            }
            sb.append("/").append("configlist.txt");
            patchPath = sb.toString();

        } else if (path.contains("configurl")) {//url列表信息

            StringBuilder sb = new StringBuilder(dataPath);
            sb.append("/").append("configurl");
            File file = new File(sb.toString());
            if (!file.exists()) {
                file.mkdirs();
            }
            sb.append("/").append("configurl.txt");
            patchPath = sb.toString();

        } else if (path.contains(UrlRedirectUtil.getInstance().urlRoutPath)) {//链接重定向

            StringBuilder sb = new StringBuilder(dataPath);
            sb.append("/").append(UrlRedirectUtil.getInstance().urlRoutPath);
            File file = new File(sb.toString());
            if (!file.exists()) {
                file.mkdirs();
            }
            sb.append("/").append(UrlRedirectUtil.getInstance().urlFilePath);
            patchPath = sb.toString();

        } else if (path.contains("operateconfig")) {//操作配置信息

            StringBuilder sb = new StringBuilder(dataPath);
            sb.append("/").append("operateconfig");
            File file = new File(sb.toString());
            if (!file.exists()) {
                file.mkdirs();
            }
            sb.append("/").append("operateconfig.txt");
            patchPath = sb.toString();

        } else if (path.contains("configcache")) {//数据持久化缓存配置

            StringBuilder sb = new StringBuilder(dataPath);
            sb.append("/").append("configcache");
            File file = new File(sb.toString());
            if (!file.exists()) {
                file.mkdirs();
            }
            sb.append("/").append("configcache.txt");
            patchPath = sb.toString();

        } else if (path.contains("behavioralevents")) {//自定义行为事件配置

            StringBuilder sb = new StringBuilder(dataPath);
            sb.append("/").append("behavioralevents");
            File file = new File(sb.toString());
            if (!file.exists()) {
                file.mkdirs();
            }
            sb.append("/").append("behavioralevents.txt");
            patchPath = sb.toString();

        } else if (path.contains("webviewconfig")) {//H5异常配置，url分割
            StringBuilder sb = new StringBuilder(dataPath);
            sb.append("/").append("webviewconfig");
            // Unlike most branches, this one keeps the source file name, so webviewconfig can hold
            // several files.
            if (path.lastIndexOf("/") > -1) {
                String fName = path.substring(path.lastIndexOf("/"));
                File file = new File(sb.toString());
                if (!file.exists()) {
                    file.mkdirs();
                }
                sb.append(fName);
                patchPath = sb.toString();
            }
        } else if (path.contains("navconfig")) {//首页底导航配置

            StringBuilder sb = new StringBuilder(dataPath);
            sb.append("/").append("navconfig");
            File file = new File(sb.toString());
            if (!file.exists()) {
                file.mkdirs();
            }
            sb.append("/").append("navconfig.txt");
            patchPath = sb.toString();

        } else if (path.contains("errorprompt")) {//错误提示

            StringBuilder sb = new StringBuilder(dataPath);
            sb.append("/").append("errorprompt");
            File file = new File(sb.toString());
            if (!file.exists()) {
                file.mkdirs();
            }
            // Keeps the source file name, so several error prompt files can live in this folder.
            String fName = path.substring(path.lastIndexOf("/"));
            sb.append(fName);
            patchPath = sb.toString();

        } else if (path.contains("tablecell")) {//首页样式

            StringBuilder sb = new StringBuilder(dataPath);
            sb.append("/").append("tablecell");
            File file = new File(sb.toString());
            if (!file.exists()) {
                file.mkdirs();
            }
            // Keeps the source file name inside the tablecell folder.
            String fName = path.substring(path.lastIndexOf("/"));
            sb.append(fName);
            patchPath = sb.toString();

        } else if (path.contains("fastnavigation")) {//快速导航数据部分

            StringBuilder sb = new StringBuilder(dataPath);
            sb.append("/").append("fastnavigation");
            File file = new File(sb.toString());
            if (!file.exists()) {
                file.mkdirs();
            }
            sb.append("/").append("fastnavigation.txt");
            patchPath = sb.toString();

        } else if (path.contains("configparam")) {//app其他业务配置参数

            StringBuilder sb = new StringBuilder(dataPath);
            sb.append("/").append("configparam");
            File file = new File(sb.toString());
            if (!file.exists()) {
                file.mkdirs();
            }
            sb.append("/").append("configparam.txt");
            patchPath = sb.toString();
            // The flag is raised as soon as the branch matches, before the copy below has
            // succeeded.
            ConfigParamUtil.getInstance().isUpdate = true;

        } else if (path.contains("marketconfig")) {//行情相关配置参数

            StringBuilder sb = new StringBuilder(dataPath);
            sb.append("/").append("marketconfig");
            File file = new File(sb.toString());
            if (!file.exists()) {
                file.mkdirs();
            }
            sb.append("/").append("marketconfig.txt");
            patchPath = sb.toString();

        } else if (path.contains("tick")) {//打点接口配置

            StringBuilder sb = new StringBuilder(dataPath);
            sb.append("/").append("tick");
            File file = new File(sb.toString());
            if (!file.exists()) {
                file.mkdirs();
            }
            sb.append("/").append("tick.txt.txt");
            patchPath = sb.toString();
            // This flag is also raised before the copy runs, and it stays raised even if the copy
            // fails.
            ConfigTickActionUtils.getInstance().isUpdate = true;

        } else if (path.contains("useraction")) {//用户行为打点配置

            StringBuilder sb = new StringBuilder(dataPath);
            sb.append("/").append("useraction");
            File file = new File(sb.toString());
            if (!file.exists()) {
                file.mkdirs();
            }
            // Keeps the source file name; the isUpdate flag below is raised before the copy.
            String fName = path.substring(path.lastIndexOf("/"));
            sb.append(fName);
            patchPath = sb.toString();
            ConfigUserActionUtils.getInstance().isUpdate = true;

        }
        // An unmatched path is skipped without being counted as a failure.
        if (patchPath.length() == 0) {
            return;
        }
        InputStream inStream = null;
        FileOutputStream fileOutputStream = null;
        try {

            File patchFile = new File(patchPath);
            // FileOutputStream would also create the file; this step makes sure it exists before
            // the copy is logged and started.
            if (!patchFile.exists()) {
                patchFile.createNewFile();
            }
            Log.i(Tag, "2.x 资源拷贝：" + path + " ---- " + patchPath);
            File sourceFile = new File(path);
            inStream = new FileInputStream(sourceFile);
            // Opening without append replaces the destination's earlier contents with the new
            // file.
            fileOutputStream = new FileOutputStream(patchFile);
            int len;
            byte[] bytes = new byte[1024 * 4];
            while ((len = inStream.read(bytes)) != -1) {
                fileOutputStream.write(bytes, 0, len);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            inStream.close();
        } catch (Exception e) {
            // Any exception, including a missing source file, marks the whole update as failed, so
            // the local version is not raised.
            copyFailed = true;
            BizCollectMain.getInstance().getpControlApp().catchException(e, "ResUpdateManager-copyFile");
        } finally {
            // Closes the streams again in case the explicit close above was skipped by an
            // exception.
            closeQuietly(fileOutputStream);
            closeQuietly(inStream);
        }
    }

}
