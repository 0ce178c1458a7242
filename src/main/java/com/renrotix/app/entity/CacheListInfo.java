package com.renrotix.app.entity;

/**
 * One cached file shown by CacheListAdapter: the URL it was cached for, its type ("text", "img",
 * "gif" or a mime type such as "image/png"), its path, when it was cached (epoch ms) and its size
 * in bytes.
 */
public class CacheListInfo {
    private String url = "";
    private String cacheType = "";
    private String path = "";
    private Long time = 0L;
    private double cacheSize;

    public CacheListInfo() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCacheType() {
        return cacheType;
    }

    public void setCacheType(String cacheType) {
        this.cacheType = cacheType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public double getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(double cacheSize) {
        this.cacheSize = cacheSize;
    }
}
