/*
 * Holds the settings of one nav-bar item as a mutable bean: every string field starts as an empty
 * string, so a getter returns "" rather than null until a value is set, and backActionToH5 starts
 * false. Setters store the value exactly as given, so null can still be set.
 */
package com.renrotix.app.view.navbar.layout.data;

/**
 * An item of a nav bar (navconfig): type, position, event, hidden, icon, icon URL, text and action.
 */
public class NavItemInfo {
    private String type = "";
    private String position = "";
    private String event = "";
    /**
     * Kept as text, not a boolean; nothing in this class parses it.
     */
    private String hidden = "";
    private String icon = "";
    private String iconUrl = "";
    private String text = "";
    private String action = "";
    /**
     * The only non-string field; it defaults to false.
     */
    private boolean backActionToH5;

    /**
     * Leaves every field at its default.
     */
    public NavItemInfo() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getHidden() {
        return hidden;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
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

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isBackActionToH5() {
        return backActionToH5;
    }

    public void setBackActionToH5(boolean backActionToH5) {
        this.backActionToH5 = backActionToH5;
    }
}
