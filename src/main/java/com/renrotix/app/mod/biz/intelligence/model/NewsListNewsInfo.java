/*
 * Carries one news list item. All string fields default to empty, the event id list defaults to an
 * empty list, and a nested item of the same type sits in detail. Getters return the stored objects
 * themselves and setters store what they are given, so a list changed through getEventId changes
 * this item, and a null passed to a setter is kept as null.
 */
package com.renrotix.app.mod.biz.intelligence.model;

import com.quaromex.WzFramwork.base.JBase;
import java.util.ArrayList;
import java.util.List;

/**
 * An item of a news list (NEWS_GET_LIST, NEWS_RECOMMEND_GET_LIST).
 */
public class NewsListNewsInfo extends JBase {
    private String id = "";
    private String title = "";
    private String time = "";
    private String url = "";
    private String img = "";
    private String lineImg = "";
    private String lineType = "";
    private String showType = "";
    private String category = "";
    private String rid = "";
    /**
     * Starts as an empty ArrayList, so a loop over it needs no null check until setEventId stores
     * something else.
     */
    private List<String> eventId = new ArrayList<>();
    /**
     * The only field with no default: it stays null until setDetail runs, and because it has the
     * item's own type an item can nest a whole second item.
     */
    private NewsListNewsInfo detail;

    public NewsListNewsInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLineImg() {
        return lineImg;
    }

    public void setLineImg(String lineImg) {
        this.lineImg = lineImg;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    /**
     * Returns the live field, not a copy, so adding to the result adds to this item.
     */
    public List<String> getEventId() {
        return eventId;
    }

    public void setEventId(List<String> eventId) {
        this.eventId = eventId;
    }

    /**
     * Returns null for an item whose detail was never set.
     */
    public NewsListNewsInfo getDetail() {
        return detail;
    }

    public void setDetail(NewsListNewsInfo detail) {
        this.detail = detail;
    }
}
