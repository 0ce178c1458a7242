/*
 * Receives the outcome of a DownLoadUtils run: success with its URL and path, or failure.
 */
package com.renrotix.app.util.network;

public interface IDownloadListener {
    public void onDownloadFinish(final String url, final String path);

    public void onDownloadFail();
}
