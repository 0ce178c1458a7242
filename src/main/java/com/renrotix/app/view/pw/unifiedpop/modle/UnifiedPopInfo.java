/*
 * Pairs the target page with its popup entry, forming the single payload of the sticky event
 * posted after a successful fetch.
 */
package com.renrotix.app.view.pw.unifiedpop.modle;

/**
 * 弹窗内容封装
 */
public class UnifiedPopInfo {

    private UnifiedPopEnum page;
    private DialogItemInfo info;

    public UnifiedPopInfo(UnifiedPopEnum page, DialogItemInfo info) {
        this.page = page;
        this.info = info;
    }

    public UnifiedPopEnum getPage() {
        return page;
    }

    public void setPage(UnifiedPopEnum page) {
        this.page = page;
    }

    public DialogItemInfo getInfo() {
        return info;
    }

    public void setInfo(DialogItemInfo info) {
        this.info = info;
    }
}
