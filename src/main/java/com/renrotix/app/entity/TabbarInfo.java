/*
 * Mutable bean for tab bar settings. It holds a list of per-tab items, one shared ConfigBean for
 * the whole bar and an error code. The nested beans are static, so each can be created and filled
 * on its own without an outer instance. All members are plain getters and setters; no value is
 * parsed, checked or sorted here.
 */
package com.renrotix.app.entity;

import java.util.List;

public class TabbarInfo {
    /**
     * Null until setTabbarInfoItem is called; the setter keeps the caller's list reference, so
     * later changes to that list show up here too.
     */
    private List<TabbarInfoItemBean> tabbarInfoItem;
    private ConfigBean config;
    /**
     * Defaults to 0 on a new object; this class gives the code no meaning.
     */
    private int error_code;

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public List<TabbarInfoItemBean> getTabbarInfoItem() {
        return tabbarInfoItem;
    }

    public void setTabbarInfoItem(List<TabbarInfoItemBean> tabbarInfoItem) {
        this.tabbarInfoItem = tabbarInfoItem;
    }

    /**
     * One tab: a title, image and title-colour strings for the normal and selected states, a page
     * string, a sort number and a big-picture flag. The colours stay strings, and sort is stored
     * without reordering anything.
     */
    public static class TabbarInfoItemBean {
        private String itemTitle;
        private String itemNormalImage;
        private String itemNormalTitleColor;
        private String itemSelectedImage;
        private String itemSelectedTitleColor;
        private String itemPage;
        private int sort;
        /**
         * A Boolean wrapper, so it can be null as well as true or false; unboxing a null into a
         * boolean throws NullPointerException. The accessors are getIsBigPic and setIsBigPic.
         */
        private Boolean isBigPic;

        public Boolean getIsBigPic() {
            return isBigPic;
        }

        public void setIsBigPic(Boolean bigPic) {
            isBigPic = bigPic;
        }

        public String getItemTitle() {
            return itemTitle;
        }

        public void setItemTitle(String itemTitle) {
            this.itemTitle = itemTitle;
        }

        public String getItemNormalImage() {
            return itemNormalImage;
        }

        public void setItemNormalImage(String itemNormalImage) {
            this.itemNormalImage = itemNormalImage;
        }

        public String getItemNormalTitleColor() {
            return itemNormalTitleColor;
        }

        public void setItemNormalTitleColor(String itemNormalTitleColor) {
            this.itemNormalTitleColor = itemNormalTitleColor;
        }

        public String getItemSelectedImage() {
            return itemSelectedImage;
        }

        public void setItemSelectedImage(String itemSelectedImage) {
            this.itemSelectedImage = itemSelectedImage;
        }

        public String getItemSelectedTitleColor() {
            return itemSelectedTitleColor;
        }

        public void setItemSelectedTitleColor(String itemSelectedTitleColor) {
            this.itemSelectedTitleColor = itemSelectedTitleColor;
        }

        public String getItemPage() {
            return itemPage;
        }

        public void setItemPage(String itemPage) {
            this.itemPage = itemPage;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * Settings for the whole bar: background colour and image strings, a height, a selected index
     * and two int flags.
     */
    public static class ConfigBean {
        private String backgroundColor;
        private String backgroundImg;
        private int configHight;
        /**
         * Accepts any int; nothing here checks it against the size of the item list.
         */
        private int selectedIndex;
        /**
         * Held as an int rather than a boolean, as isShow is, and any value is accepted.
         */
        private int isHaveLargeImg;
        private int isShow;

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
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
}
