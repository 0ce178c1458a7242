/*
 * Holds one share or operate menu item as a mutable bean. The icon may come as a Drawable or as
 * iconUrl; this class does not choose between them, and icon is the only field that starts as null
 * while every string field starts as an empty string. Setters store values as given, with no
 * checks and no link between fields.
 */
package com.renrotix.app.view.pw.operate.pw_operate;

import android.graphics.drawable.Drawable;

/**
 * An item of the share/operate menu: its icon (drawable or URL), text, response type, item type and action.
 */
public class OperateItemInfo {
    /**
     * Null until setIcon is called, unlike the string fields.
     */
    private Drawable icon;
    private String iconUrl = "";
    private String text = "";
    /**
     * Stored and returned as is; nothing here reads it.
     */
    private String nameUsed = "";
    private String responseType = "";
    private String itemType = "";
    /**
     * action, actionType, actionQuery and actionName are set separately, and nothing here keeps
     * them consistent with each other.
     */
    private String action = "";
    private String actionType = "";
    private String actionQuery = "";
    private String actionName = "";

    /**
     * Leaves each field at its default.
     */
    public OperateItemInfo() {
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getNameUsed() {
        return nameUsed;
    }

    public void setNameUsed(String nameUsed) {
        this.nameUsed = nameUsed;
    }

    public String getResponseType() {
        return responseType;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionQuery() {
        return actionQuery;
    }

    public void setActionQuery(String actionQuery) {
        this.actionQuery = actionQuery;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }
}
