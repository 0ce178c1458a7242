/*
 * Singleton for text-file operations under the app's disk cache directory: clearing and deleting
 * directories, deleting, writing and reading files, and reporting file info. Every public method
 * first resolves the caller's relative subPath and rejects it through isInCacheDir unless it lands
 * inside the cache root. Writes and deletes are mirrored into a global key-value store of
 * H5FileListInfo records keyed by full path: writes create or refresh a record, and deletes
 * overwrite an existing record with an empty H5FileListInfo instead of removing the key.
 * getFileInfo later reads that record and combines it with a digest from getDigest. Caught
 * exceptions are reported through BizCollectMain and become false or "".
 */
package com.renrotix.app.data.file;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renrotix.app.entity.H5FileListInfo;
import com.renrotix.app.util.cache.utils.CommonUtils;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.io.kvdb.IoKvdbMain;
import com.snappydb.SnappydbException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import org.json.JSONObject;

public class FileAccess {

    /**
     * Created lazily by getInstance.
     */
    private static FileAccess mFileAccess;

    private FileAccess() {
        super();
    }

    public static FileAccess getInstance() {
        // The null check and the creation sit inside one class-level lock, so two threads cannot
        // create two instances.
        synchronized (FileAccess.class) {
            if (mFileAccess == null) {
                mFileAccess = new FileAccess();
            }
        }
        return mFileAccess;
    }

    /**
     * 清空目录
     *
     * @param subPath 文件基于application的资源管理目录的相对路径
     * @param type    指定清空机制，type=1只删除目录下的文件，type=2删除该目录后重新创建该目录
     * @param context
     * @return true，false
     */
    public boolean cleanDir(Context context, String subPath, int type) {
        if (subPath == null || subPath.length() == 0) {
            return true;
        }
        if (!isInCacheDir(context, subPath)) {
            return false;
        }
        String SaveFullPath = getFilePath(context, subPath);
        File mFileDir = new File(SaveFullPath);

        //如果删除动作都成功删除就创建目录，否则删除动作有失败，就不返回不创建目录
        if (type == 1) {
            // A missing directory also counts as cleared, because deleteFilesKeepDirs returns 0
            // when the path does not exist.
            if (deleteFilesKeepDirs(mFileDir) == 0) {
                return true;
            } else {
                return false;
            }
        } else if (type == 2) {
            if (removeFile(mFileDir) == 0) {
                // A path that did not exist also reaches here, because removeFile returns 0 for
                // it, so cleanDir(ctx, "h5/tmp", 2) on a missing directory creates it and returns
                // mkdirs' result.
                mFileDir = new File(SaveFullPath);
                if (!mFileDir.exists()) {
                    return mFileDir.mkdirs();
                }
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 删除目录
     *
     * @param subPath 文件基于application的资源管理目录的相对路径
     * @param context
     * @return true，false
     */
    public boolean removeDir(Context context, String subPath) {
        if (subPath == null || subPath.length() == 0) {
            return true;
        }
        if (!isInCacheDir(context, subPath)) {
            return false;
        }
        String SaveFullPath = getFilePath(context, subPath);
        File mFileDir = new File(SaveFullPath);
        if (removeFile(mFileDir) == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除文件
     *
     * @param subPath 文件基于application的资源管理目录的相对路径
     * @param context
     * @return true，false
     */
    public boolean removeFile(Context context, String subPath) {
        if (subPath == null || subPath.length() == 0) {
            return true;
        }
        if (!isInCacheDir(context, subPath)) {
            return false;
        }
        String fullPath = getFilePath(context, subPath);
        try {
            File file = new File(fullPath);
            // The method returns true without deleting anything when the path is missing or is a
            // directory, since only regular files reach delete().
            if (file.exists() && file.isFile()) {
                if (file.delete()) {

                    H5FileListInfo fileListInfo = IoKvdbMain.getInstance().getGlobalDb().getObject(fullPath, H5FileListInfo.class);
                    if (fileListInfo != null) {
                        // An existing record is replaced with an empty H5FileListInfo, so the key
                        // stays in the store.
                        IoKvdbMain.getInstance().getGlobalDb().put(fullPath, new H5FileListInfo());
                    }

                    return true;
                } else
                    return false;
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "FileAccess-removeFile");
            return false;
        }
        return true;
    }

    /**
     * 写文字到文件中
     *
     * @param subPath 文件基于application的资源管理目录的相对路径
     * @param content 写入文件的文字
     * @param type    0-覆盖，1-追加
     * @param mode    0-只写，指定文件必须存在（除了不能创建文件外，其它出错直接返回false），1-可写，指定文件不存在时则创建（如果目录不存在则递归创建目录，如果文件或目录存在则忽略）
     */
    public boolean writeTextFile(Context context, String subPath, String tag, int mode, int type, String content) {
        if (subPath == null || subPath.length() == 0) {
            return false;
        }
        if (!isInCacheDir(context, subPath)) {
            return false;
        }
        String fullPath = getFilePath(context, subPath);
        try {
            File file = new File(fullPath);
            //0-只写，指定文件必须存在（除了不能创建文件外，其它出错直接返回false）
            if (mode == 0) {
                if (!file.exists()) {
                    return false;
                }
                //1-可写，指定文件不存在时则创建（如果目录不存在则递归创建目录，如果文件或目录存在则忽略）
            } else if (mode == 1) {
                if (!file.exists()) {
                    String dirname = file.getParent();
                    File mFileParent = new File(dirname);
                    if (mFileParent != null && !mFileParent.exists()) {
                        mFileParent.mkdirs();
                    }
                    file.createNewFile();
                }
            }

            FileWriter fw;
            //0覆盖，1追加
            if (type == 0) {
                fw = new FileWriter(fullPath, false);
            } else {
                fw = new FileWriter(fullPath, true);
            }
            try {
                // Every write starts with a CRLF, so overwriting with "abc" leaves "\r\nabc" in
                // the file, and a null content throws inside write, which the outer catch turns
                // into false.
                fw.write("\r\n");
                fw.write(content);
            } finally {
                fw.close();
            }

            // A new record gets matching creation and modification times and an empty url, while
            // an existing record only refreshes mtime and the size taken from
            // CommonUtils.getCacheSize.
            H5FileListInfo fileListInfo = IoKvdbMain.getInstance().getGlobalDb().getObject(fullPath, H5FileListInfo.class);
            if (fileListInfo == null) {
                fileListInfo = new H5FileListInfo();
                fileListInfo.setPath(fullPath);
                fileListInfo.setTime(String.valueOf(System.currentTimeMillis()));
                fileListInfo.setMtime(String.valueOf(System.currentTimeMillis()));
                fileListInfo.setUrl("");
                fileListInfo.setCacheSize(CommonUtils.getCacheSize(fullPath));

                IoKvdbMain.getInstance().getGlobalDb().put(fullPath, fileListInfo);
            } else {
                fileListInfo.setMtime(String.valueOf(System.currentTimeMillis()));
                fileListInfo.setCacheSize(CommonUtils.getCacheSize(fullPath));
                IoKvdbMain.getInstance().getGlobalDb().put(fullPath, fileListInfo);
            }

        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "FileAccess-writeTextFile");
            return false;
        }
        return true;
    }

    /**
     * 读取文件文字内容
     *
     * @param subPath 文件基于application的资源管理目录的相对路径
     */
    public String readTextFile(Context context, String subPath, String tag) {
        if (subPath == null || subPath.length() == 0) {
            return "";
        }
        if (!isInCacheDir(context, subPath)) {
            return "";
        }
        String fullPath = getFilePath(context, subPath);
        String res = "";
        String rtn = "";
        File file = new File(fullPath);
        if (file.exists()) {
            InputStream instream = null;
            try {
                instream = new FileInputStream(file);
                // The buffer is sized from available() and filled by a single read, then decoded
                // as UTF-8.
                byte[] buffer = new byte[instream.available()];
                instream.read(buffer);
                res = new String(buffer, "utf-8");
                JSONObject objrtn = new JSONObject();
                objrtn.put("result", res);
                rtn = objrtn.toString();
                instream.close();
                return rtn;
            } catch (Exception e) {
                BizCollectMain.getInstance().getpControlApp().catchException(e, "FileAccess-readTextFile");
                return "";
            } finally {
                if (instream != null) {
                    try {
                        instream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return "";
    }

    /**
     * 读取文件文字内容
     *
     * @param subPath 文件基于application的资源管理目录的相对路径
     */
    public String readTextFile(Context context, String subPath) {
        if (subPath == null || subPath.length() == 0) {
            return "";
        }
        if (!isInCacheDir(context, subPath)) {
            return "";
        }
        String fullPath = getFilePath(context, subPath);
        String res = "";
        File file = new File(fullPath);
        if (file.exists()) {
            InputStream instream = null;
            try {
                instream = new FileInputStream(file);
                byte[] buffer = new byte[instream.available()];
                instream.read(buffer);
                res = new String(buffer, "utf-8");

                instream.close();
                return res;
            } catch (Exception e) {
                BizCollectMain.getInstance().getpControlApp().catchException(e, "FileAccess-readTextFile");
                return "";
            } finally {
                if (instream != null) {
                    try {
                        instream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return "";
    }

    /**
     * 获取文件信息
     */
    public String getFileInfo(Context context, String subPath, String tag) {
        if (subPath == null || subPath.length() == 0) {
            return "";
        }
        if (!isInCacheDir(context, subPath)) {
            return "";
        }
        String rtn = "";
        //计算文件的摘要
        String digest = getDigest(context, subPath, tag);
        //获取文件信息：大小，创建时间和修改时间
        String fullPath = getFilePath(context, subPath);
        try {

            H5FileListInfo fileListInfo = IoKvdbMain.getInstance().getGlobalDb().getObject(fullPath, H5FileListInfo.class);

            String size = String.valueOf(fileListInfo.getCacheSize());
            String ctime = fileListInfo.getTime();
            String mtime = fileListInfo.getMtime();

            Log.e("FILETEST", size + ctime + mtime + digest);
            JSONObject objrtn = new JSONObject();
            objrtn.put("size", String.valueOf(size));
            objrtn.put("digest", digest);
            objrtn.put("ctime", ctime);
            objrtn.put("mtime", mtime);
            rtn = objrtn.toString();
            return rtn;
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "FileAccess-getFileInfo");
            return "";
        }
    }

    /**
     * 计算文件的摘要
     */
    private String getDigest(Context context, String subPath, String tag) {
        // With an empty tag the method returns the file text itself rather than a hash. "sha1"
        // selects SHA1, and "md5" or any other non-empty tag keeps the MD5 instance created first.
        // If hashing throws, the raw text is returned.
        String digest = readTextFile(context, subPath);
        if (!TextUtils.isEmpty(tag)) {
            MessageDigest alga;
            try {
                alga = MessageDigest.getInstance("MD5");
                if (tag.equals("md5")) {
                    alga = MessageDigest.getInstance("MD5");
                } else if (tag.equals("sha1")) {
                    alga = MessageDigest.getInstance("SHA1");
                }
                // The hash covers the decoded text re-encoded with the platform default charset,
                // not the file's bytes directly.
                alga.update(digest.getBytes());
                // The output is lowercase hex: 32 characters for MD5 and 40 for SHA1.
                digest = byteArrayToHex(alga.digest());
            } catch (Exception e) {
                BizCollectMain.getInstance().getpControlApp().catchException(e, "FileAccess-getDigest");
            }
        }
        return digest;
    }

    /**
     * 清空目录
     *
     * @param dir
     * @return 0，表示清空成功； 1，表示清空失败；
     */
    private int deleteFilesKeepDirs(File dir) {
        int rtn = 0;
        if (dir.exists()) {
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null && files.length >= 0) {
                    rtn = 0;
                }

                for (File file : files) {
                    if (deleteFilesKeepDirs(file) != 0) {
                        rtn = 1;
                    }
                }
            } else {
                String fullPath = dir.getPath();
                if (!dir.delete()) {
                    rtn = 1;
                } else {
                    try {
                        H5FileListInfo fileListInfo = IoKvdbMain.getInstance().getGlobalDb().getObject(fullPath, H5FileListInfo.class);
                        if (fileListInfo != null) {
                            IoKvdbMain.getInstance().getGlobalDb().put(fullPath, new H5FileListInfo());
                        }
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return rtn;
    }

    /**
     * 删除目录或文件
     *
     * @param dir
     * @return 0，表示删除成功；非0，表示删除失败；
     */
    private int removeFile(File dir) {
        // Deletes in post-order, because a directory can only be removed once it is empty, and
        // returns 0 when the path is neither a file nor a directory.
        int rtn = 0;
        if (dir.isFile()) {
            String fullPath = dir.getPath();
            if (!dir.delete()) {
                rtn = 1;
            } else {
                try {

                    H5FileListInfo fileListInfo = IoKvdbMain.getInstance().getGlobalDb().getObject(fullPath, H5FileListInfo.class);
                    if (fileListInfo != null) {
                        IoKvdbMain.getInstance().getGlobalDb().put(fullPath, new H5FileListInfo());
                    }
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }

            }
            return rtn;
        }
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length != 0) {
                for (File file : files) {
                    rtn = removeFile(file);
                }
                String fullPath = dir.getPath();
                if (!dir.delete()) {
                    // A failed delete of the directory itself adds one to the count, so a non-zero
                    // result signals failure.
                    rtn++;
                } else {
                    try {
                        H5FileListInfo fileListInfo = IoKvdbMain.getInstance().getGlobalDb().getObject(fullPath, H5FileListInfo.class);
                        if (fileListInfo != null) {
                            IoKvdbMain.getInstance().getGlobalDb().put(fullPath, new H5FileListInfo());
                        }
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                String fullPath = dir.getPath();
                if (!dir.delete()) {
                    rtn++;
                } else {
                    try {
                        H5FileListInfo fileListInfo = IoKvdbMain.getInstance().getGlobalDb().getObject(fullPath, H5FileListInfo.class);
                        if (fileListInfo != null) {
                            IoKvdbMain.getInstance().getGlobalDb().put(fullPath, new H5FileListInfo());
                        }
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return rtn;

    }

    private String byteArrayToHex(byte[] bytes) {
        String hex = "";
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps a negative byte into 0..255, so (byte)-1 becomes 255, which
            // becomes "ff".
            String byteHex = Integer.toHexString(bytes[i] & 0xFF);
            // Single-digit values are padded, so 0x0a gives "0a" and every byte yields two
            // characters.
            if (byteHex.length() == 1)
                hex = hex + "0" + byteHex;
            else {
                hex = hex + byteHex;
            }
            if (i >= bytes.length - 1) continue;
            hex = "" + hex;
        }
        return hex;
    }

    public String getFilePath(Context context, String subPath) {
        // The path is joined without normalisation, so "a/../b" stays as written, which is why
        // isInCacheDir resolves canonical paths.
        return CommonUtils.getDiskCacheDir(context) + "/" + subPath;
    }

    private boolean isInCacheDir(Context context, String subPath) {
        try {
            File base = new File(String.valueOf(CommonUtils.getDiskCacheDir(context))).getCanonicalFile();
            File target = new File(getFilePath(context, subPath)).getCanonicalFile();
            // Canonical paths resolve ".." and symbolic links, so "../files/x" fails. Requiring
            // base plus a separator stops a sibling such as "cache2" from matching "cache", and
            // the base itself is also accepted.
            return target.equals(base) || target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

}
