/*
 * Downloads a URL into a file under the app's disk cache directory on a new background thread and
 * reports the result through IDownloadListener. Before the thread starts, the caller's thread
 * resolves the full path, confines it to the cache root, deletes any existing file and handles a
 * missing parent directory according to mdkirs. The worker streams the response to disk, checks
 * the byte count against the Content-Length, and on success creates or refreshes the
 * H5FileListInfo record for that path in the global key-value store.
 */
package com.renrotix.app.data.file;

import android.content.Context;

import com.renrotix.app.entity.H5FileListInfo;
import com.renrotix.app.util.cache.utils.CommonUtils;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.io.kvdb.IoKvdbMain;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownLoad {
    /**
     *  下载文件
     * @param mdkirs "0"，文件目标目录不存在时，取消下载并回调失败；其他值，文件目标目录不存在时，自动递归创建目录
     * @param url
     * @param context
     * @param path
     */
    public void downLoad(String mdkirs, final String url, Context context, final String path, final IDownloadListener downloadListener)
    {
        // An empty path returns without any listener callback.
        if(path == null || path.length() == 0)
        {return;}
        final String fullPath = CommonUtils.getDiskCacheDir(context)+"/"+path;
        // Unlike the FileAccess check, this one rejects a path equal to the cache root itself,
        // because the target must start with the root plus a separator.
        if (!isInCacheDir(context, fullPath)) {
            if (downloadListener != null) {
                downloadListener.onDownloadFail();
            }
            return;
        }
        File file = new File(fullPath);
        if(file.exists())
        { file.delete();}
        else{
            String dirname = file.getParent();
            File mFileParent = new File(dirname);
            if(mFileParent!=null && !mFileParent.exists())
            {
               // A null mdkirs throws NullPointerException here, but only when the parent
               // directory is missing.
               if (mdkirs.equals("0")) {
                   if (downloadListener != null) {
                       downloadListener.onDownloadFail();
                   }
                   return;
               }
               mFileParent.mkdirs();
            }

        }

        new Thread()
        {
            @Override
            public void run()
            {
                InputStream is = null;
                OutputStream os = null;
                try
                {
                    URL httpurl = new URL(url);
                    URLConnection conn = httpurl.openConnection();
                    // getContentLength returns -1 when the server sends no length.
                    int size = conn.getContentLength();
                    is = conn.getInputStream();
                    byte[] by = new byte[1024];
                    int temp = 0;
                    long total = 0;
                    os = new FileOutputStream(fullPath);
                    while((temp = is.read(by))!=-1){ os.write(by,0,temp); total += temp; }
                    //判断文件是否下载成功
                    if(new File(fullPath).exists() && (size < 0 || total == size))
                    {
                        H5FileListInfo fileListInfo = IoKvdbMain.getInstance().getGlobalDb().getObject(fullPath, H5FileListInfo.class);
                        if(fileListInfo == null)
                        {
                            fileListInfo = new H5FileListInfo();
                            fileListInfo.setPath(fullPath);
                            fileListInfo.setTime(String.valueOf(System.currentTimeMillis()));
                            fileListInfo.setMtime(String.valueOf(System.currentTimeMillis()));
                            fileListInfo.setUrl(url);
                            // The stored size is the header value, so an unknown length records a
                            // cacheSize of -1.
                            fileListInfo.setCacheSize(size);

                            IoKvdbMain.getInstance().getGlobalDb().put(fullPath,fileListInfo);
                        }else{
                            fileListInfo.setMtime(String.valueOf(System.currentTimeMillis()));
                            fileListInfo.setCacheSize(size);
                            IoKvdbMain.getInstance().getGlobalDb().put(fullPath, fileListInfo);
                        }

                        if (downloadListener != null) {
                            downloadListener.onDownloadSuccess();
                        }

                    }
                    else
                    {
                        if (downloadListener != null) {
                            downloadListener.onDownloadFail();
                        }
                    }
                    os.close();is.close();
                }
                catch(Exception e)
                {
                    // Exceptions are reported and the listener is told the download failed.
                    BizCollectMain.getInstance().getpControlApp().catchException(e, "downLoad");
                    if (downloadListener != null) {
                        downloadListener.onDownloadFail();
                    }
                }
                finally
                {
                    // The finally block closes both streams even when an exception skipped the
                    // closes above.
                    try { if (os != null) { os.close(); } } catch (IOException ignored) { }
                    try { if (is != null) { is.close(); } } catch (IOException ignored) { }
                }
            }
        }.start();

    }

    private boolean isInCacheDir(Context context, String fullPath) {
        try {
            File base = new File(String.valueOf(CommonUtils.getDiskCacheDir(context))).getCanonicalFile();
            File target = new File(fullPath).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
