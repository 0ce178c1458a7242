/*
 * Holds the tab bar's display settings as plain fields with getters and setters, starting from
 * fixed defaults when built.
 */
package com.renrotix.app.mod.biz.home.model;

public class HomeConfig {
    /**
     * Most defaults are set twice, in the declaration and again in the constructor. Both places
     * must change together, and the constructor values win because they run after the field
     * initializers. configHight gets 49 only from the constructor.
     */
    private String backgroundColor = "#EBEBEB";
    private int type;
    private String backgroundImg = "";
    /**
     * Renaming this field or its setter would stop the configHight JSON key from binding.
     */
    private int configHight;
    private int selectedIndex = 3;
    private int isHaveLargeImg = 1;
    private int isShow = 1;

    public HomeConfig() {
        backgroundColor = "#EBEBEB";
        type = 0;
        backgroundImg = "";
        configHight = 49;
        selectedIndex = 3;
        isHaveLargeImg = 1;
        isShow = 1;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public int getConfigHight() {
        return configHight;
    }

    public void setConfigHight(int configHight) {
        this.configHight = configHight;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getIsHaveLargeImg() {
        return isHaveLargeImg;
    }

    public void setIsHaveLargeImg(int isHaveLargeImg) {
        this.isHaveLargeImg = isHaveLargeImg;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
}
