/*
 * Holds one share-popup entry as plain mutable fields, filled through setters and read by the list
 * adapter and click mapping in PW_OperateCustom. Every String getter turns null into an empty
 * string, so callers can call length() or equals() on the result without a null check. The icon
 * getter is the exception and returns its field as it is.
 */
package com.renrotix.app.view.pw.operate.pw_operate_custom;

import android.graphics.drawable.Drawable;

public class OperateCustomInfo {

    private int id;
    private String text="";//分享项文本
    private String nameUsed="";//分享项使用名称
    private String iconUrl="";//分享项图标Url
    private String iconName="";//分享项图片名

    private String actionName="";
    /**
     * PW_OperateCustom.itemClick passes this as the action argument of shareCustom, and
     * PWOperateCustomManager later parses it as a JSON object.
     */
    private String actionQuery="";
    /**
     * Stays null unless set, and getIcon returns null unchanged, so the adapter tests it before
     * use.
     */
    private Drawable icon=null;
    /**
     * Unlike the other Strings it has no initializer and starts as null; getItemType still returns
     * an empty string, which keeps the equals chain in itemClick from throwing.
     */
    private String itemType;

    public String getText() {
        return text == null? "" : text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getNameUsed() {
        return nameUsed == null? "" : nameUsed;
    }

    public void setNameUsed(String nameUsed) {
        this.nameUsed = nameUsed;
    }

    public String getIconUrl() {
        return iconUrl == null ? "" : iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconName() {
        return iconName == null ? "" : iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getActionName() {
        return actionName == null ? "" : actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionQuery() {
        return actionQuery == null ? "" : actionQuery;
    }

    public void setActionQuery(String actionQuery) {
        this.actionQuery = actionQuery;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getItemType() {
        return itemType == null? "" : itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
