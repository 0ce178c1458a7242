/*
 * Holds one news item as plain mutable fields with getters and setters, and parses one field on
 * demand. Every String field starts as "" and eventId as an empty list, so a fresh object reads no
 * nulls until a setter stores one. getPictureArray is the only method that works anything out: it
 * reads pictures as JSON array text and returns a new String array on each call. Nothing here is
 * cached, so each call parses the text again.
 */
package com.renrotix.app.entity;

import com.quaromex.WzFramwork.base.JBase;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A news item (news detail, find selection list).
 */
public class NewsInfo extends JBase {
    private String id = "";
    private String title = "";
    private String time = "";
    private String url = "";
    private String img = "";
    private String lineImg = "";
    private String lineType = "";
    private String newsCategory = "";
    /**
     * setEventId stores the caller's list itself rather than a copy, and getEventId hands back
     * that same list, so changes made through either one show up here.
     */
    private List<String> eventId = new ArrayList<>();
    private String media = "";
    private String content = "";
    private String summary = "";
    private String editor = "";
    private String picture = "";
    /**
     * Raw JSON array text such as ["a.jpg","b.jpg"]; getPictureArray turns that example into
     * {"a.jpg", "b.jpg"}.
     */
    private String pictures = "";

    public NewsInfo() {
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

    public String getNewsCategory() {
        return newsCategory;
    }

    public void setNewsCategory(String newsCategory) {
        this.newsCategory = newsCategory;
    }

    public List<String> getEventId() {
        return eventId;
    }

    public void setEventId(List<String> eventId) {
        this.eventId = eventId;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPictures() {
        return pictures;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    /** The pictures of pictures (the "picArray" JSON array of urls); empty when there are none. */
    public String[] getPictureArray() {
        // setPictures can store null, so null is checked here along with the empty default before
        // parsing.
        if (pictures == null || pictures.length() == 0) {
            return new String[0];
        }
        try {
            JSONArray array = new JSONArray(pictures);
            // The array is sized to the JSON length, so every index gets a value; optString gives
            // a non-string entry as text, so [1] yields {"1"}.
            String[] urls = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                urls[i] = array.optString(i);
            }
            return urls;
        } catch (JSONException e) {
            return new String[0];
        }
    }
}
