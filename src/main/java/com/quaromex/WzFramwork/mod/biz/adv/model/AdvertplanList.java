package com.quaromex.WzFramwork.mod.biz.adv.model;

import com.quaromex.WzFramwork.base.JBase;

/**
 * One ad of a plan, as the server sends it (fastjson POJO).
 * pics is a JSON object string of image urls by size, e.g. {"img_180x180":"http://..."}.
 */
public class AdvertplanList extends JBase {
    private String title;
    private String content;
    private String jumpUrl;
    private String pics;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }
}
