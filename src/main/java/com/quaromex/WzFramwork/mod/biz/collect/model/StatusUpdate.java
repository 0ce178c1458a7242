/*
 * Carries one progress step from the log reader to whoever shows it; both fields are final, and
 * the lines list is kept as the caller's own reference, not copied.
 */
package com.quaromex.WzFramwork.mod.biz.collect.model;

import java.util.List;

/**
 * 读日志任务的一次进度：状态文字的资源 id（0 表示没有状态）和新读到的行（可为 null）。
 */
public class StatusUpdate {
    private final int statusMessage;
    private final List<String> lines;

    public StatusUpdate(int statusMessage, List<String> lines) {
        this.statusMessage = statusMessage;
        this.lines = lines;
    }

    public int getStatusMessage() {
        return statusMessage;
    }

    public List<String> getLines() {
        return lines;
    }
}
