/*
 * Callback FileDownLoad uses to report the result of a download attempt.
 */
package com.renrotix.app.data.file;

public interface IDownloadListener {
        void onDownloadSuccess();

        //文件下载失败
        void onDownloadFail();
}
