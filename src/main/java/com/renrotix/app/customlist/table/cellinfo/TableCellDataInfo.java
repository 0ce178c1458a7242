/*
 * Mutable holder for one cell's config: display texts, image urls, a jump target, a login flag, a
 * layout type id and nested style and event objects. TableView reads typeAndroidClass to choose
 * the cell class by reflection and then hands this whole object to the new cell. Most string
 * fields start empty, but three start null and are guarded by their getters instead. No field is
 * validated on set.
 */
package com.renrotix.app.customlist.table.cellinfo;

/**
 * 存储Cell数据信息
 */
public class TableCellDataInfo {
    /**
     * blackList, whiteList and startVersion start as null, unlike the other strings, and their
     * getters turn null into an empty string.
     */
    private String blackList;
    private String whiteList;
    private String startVersion;        // 这个cell支持的起始版本号
    private String cell = "";           // cell的布局格式 只有在iOS 平台上生效，Android平台上此项无效
    private String type = "";           // 区分cell的布局格式的id
    /**
     * Must be non-empty for TableView to build the cell. It is joined to
     * com.renrotix.app.customlist. and loaded by reflection.
     */
    private String typeAndroidClass = "";  // Android上cell类的路径
    private String jumpTo = "";            // 这个cell点击之后跳转的地址
    /**
     * Stored as a plain int and 0 by default; nothing here limits its values.
     */
    private int needLogin = 0;             // 点击cell之后是否需要登录
    private String leftText = "";          //左边文字
    private String leftBottomText = "";    //左边底部文字
    private String leftUrl = "";           // 左边图标url
    private String secondaryUrl = "";      // 需要加载的Logo的Url
    private String rightText = "";          //右边标题
    private String rightIconUrl = "";       //右边图标url
    private String rightArrowUrl = "";      //右箭头图标url
    /**
     * style and event start null and stay null unless set, so readers must check them.
     */
    private TableCellStyleInfo style;        //表格的格式
    private TableCellEventInfo event;        //表格的事件

    public String getBlackList() {
        return blackList == null ? "" : blackList;
    }

    public void setBlackList(String blackList) {
        this.blackList = blackList;
    }

    public String getWhiteList() {
        return whiteList == null ? "" : whiteList;
    }

    public void setWhiteList(String whiteList) {
        this.whiteList = whiteList;
    }

    public String getStartVersion() {
        return startVersion == null ? "" : startVersion;
    }

    public void setStartVersion(String startVersion) {
        this.startVersion = startVersion;
    }

    /**
     * Unlike the three getters above, this and the later string getters return the field as
     * stored, so a null passed to a setter comes back as null.
     */
    public String getCell() {
        return cell;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returned untrimmed and unchecked; an empty or null value makes TableView skip the cell.
     */
    public String getTypeAndroidClass() {
        return typeAndroidClass;
    }

    public void setTypeAndroidClass(String typeAndroidClass) {
        this.typeAndroidClass = typeAndroidClass;
    }

    public String getJumpTo() {
        return jumpTo;
    }

    public void setJumpTo(String jumpTo) {
        this.jumpTo = jumpTo;
    }

    public int getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(int needLogin) {
        this.needLogin = needLogin;
    }

    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public String getLeftBottomText() {
        return leftBottomText;
    }

    public void setLeftBottomText(String leftBottomText) {
        this.leftBottomText = leftBottomText;
    }

    public String getLeftUrl() {
        return leftUrl;
    }

    public void setLeftUrl(String leftUrl) {
        this.leftUrl = leftUrl;
    }

    public String getSecondaryUrl() {
        return secondaryUrl;
    }

    public void setSecondaryUrl(String secondaryUrl) {
        this.secondaryUrl = secondaryUrl;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public String getRightIconUrl() {
        return rightIconUrl;
    }

    public void setRightIconUrl(String rightIconUrl) {
        this.rightIconUrl = rightIconUrl;
    }

    public String getRightArrowUrl() {
        return rightArrowUrl;
    }

    public void setRightArrowUrl(String rightArrowUrl) {
        this.rightArrowUrl = rightArrowUrl;
    }

    /**
     * Returns the stored reference, so edits to the returned style change this cell's data too.
     */
    public TableCellStyleInfo getStyle() {
        return style;
    }

    public void setStyle(TableCellStyleInfo style) {
        this.style = style;
    }

    public TableCellEventInfo getEvent() {
        return event;
    }

    public void setEvent(TableCellEventInfo event) {
        this.event = event;
    }

}
