/*
 * Holds one file entry of an H5 page's file list as a JBase: its path, url, time, modification
 * time and size. The times are plain text, and the size is a double that starts at 0.
 */
package com.renrotix.app.entity;

import com.quaromex.WzFramwork.base.JBase;

/**
 * A file an H5 page downloaded or wrote: path, url, time, modification time and size.
 */
public class H5FileListInfo extends JBase {
    private String path = "";
    private String url = "";
    /**
     * time and mtime are stored in whatever text form the caller gives; nothing here parses,
     * compares or converts them.
     */
    private String time = "";
    private String mtime = "";
    /**
     * Stays 0 until set, so an entry whose size was never filled reads as empty.
     */
    private double cacheSize;

    public H5FileListInfo() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMtime() {
        return mtime;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public double getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(double cacheSize) {
        this.cacheSize = cacheSize;
    }
}
