package com.quaromex.WzFramwork.mod.tool.common.file.conf;

/**
 * Kinds of app directories: files and cache on external storage (app-specific), cache in the
 * app's private data.
 */
public enum FilePathType {
    // 外部存储 文件目录
    SD_FILE,
    // 外部存储 缓存目录
    SD_CACHE,
    // 内部存储 缓存目录
    DATA_CACHE,
}
