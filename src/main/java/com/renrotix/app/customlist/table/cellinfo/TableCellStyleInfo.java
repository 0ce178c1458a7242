/*
 * Flat bag of layout values for one cell: sizes, offsets and font sizes as doubles defaulting to
 * 0, colors as strings defaulting to empty, and one boolean that hides the right arrow. Fields are
 * named by the element they style, then an underscore and the property, and each has a plain
 * getter and setter. No value is converted, checked or related to another here, so units and color
 * formats are left to whatever reads them. The cell's own background color and height sit beside
 * the per-element values in the same object.
 */
package com.renrotix.app.customlist.table.cellinfo;

/**
 * 用于存储格式信息
 */
public class TableCellStyleInfo {
    /**
     * Color kept as text; empty by default and no format is enforced on set.
     */
    private String backgroundColor = ""; // cell的背景色
    /**
     * Defaults to 0; nothing here substitutes another height when it is left unset.
     */
    private double height = 0;            // 当前cell的高度
    private double leftIcon_width = 0;      // 左边图片的宽度
    private double leftIcon_height = 0;     // 左边图片的高度
    private double leftIcon_left = 0;       // 左边图片距离左边的距离
    private double leftText_left = 0;    // 左边文字距离左边的距离
    /**
     * Font sizes are doubles like the offsets, and no rounding happens on get or set.
     */
    private double leftText_fontSize = 0;   // 左边文字的字号大小
    private String leftText_fontColor = "";   // 左边文字字体颜色
    /**
     * Alignment is kept as a double code, not an enum, so any number is accepted.
     */
    private double leftText_textAlignment = 0;  // 左边文字的布局规则
    private double leftBottomText_left = 0;    // 左边底部文字距离左边的距离
    private double leftBottomText_fontSize = 0;   // 左边底部文字的字号大小
    private String leftBottomText_fontColor = "";   // 左边底部文字字体颜色
    private double leftBottomText_textAlignment = 0;  // 左边底部文字的布局规则
    private double secondaryIcon_left = 0;          // 次级图标距离左边的距离
    private double rightText_right = 0;            // 右边的文字距离右边的距离
    private double rightText_fontSize = 0;         // 右边的文字的字号大小
    private String rightText_fontColor = "";         // 右边的文字的字体颜色
    private double rightText_textAlignment = 0;      // 右边的文字的布局规则
    /**
     * The only boolean field; false by default, and its getter takes the is prefix, giving
     * isRightArrow_isHide.
     */
    private boolean rightArrow_isHide = false;         //是否隐藏
    private double rightArrow_width = 0;              // 右边的箭头的宽度
    private double rightArrow_height = 0;             // 右边的箭头的高度
    private double rightArrow_right = 0;              // 箭头距离右边的距离
    /**
     * Right icon width, height, offset and corner radius are independent doubles, each 0 until
     * set.
     */
    private double rightIcon_width = 0 ;               // 右边图标的宽度
    private double rightIcon_height = 0 ;              // 右边图标的高度
    private double rightIcon_right = 0 ;               // 右边图标距离右边的距离
    /**
     * Stored as a string like the other colors; empty by default.
     */
    private String rightIcon_switchColor = "" ;         // 开关颜色
    private double rightIcon_cornerRadius = 0 ;        // 右边图标圆角半径
    private String lineColor = "";                    // 下面线条的颜色
    /**
     * lineColor and lineHeight are separate values; neither is tied to the other here.
     */
    private double lineHeight = 0;                  // 线条的高度

    /**
     * Returns the flag as stored; setting it does not touch the arrow size values.
     */
    public boolean isRightArrow_isHide() {
        return rightArrow_isHide;
    }

    public void setRightArrow_isHide(boolean rightArrow_isHide) {
        this.rightArrow_isHide = rightArrow_isHide;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public double getHeight() {
        return height;
    }

    /**
     * Accepts any double, including negative values; nothing is clamped.
     */
    public void setHeight(double height) {
        this.height = height;
    }

    public double getLeftIcon_width() {
        return leftIcon_width;
    }

    public void setLeftIcon_width(double leftIcon_width) {
        this.leftIcon_width = leftIcon_width;
    }

    public double getLeftIcon_height() {
        return leftIcon_height;
    }

    public void setLeftIcon_height(double leftIcon_height) {
        this.leftIcon_height = leftIcon_height;
    }

    public double getLeftIcon_left() {
        return leftIcon_left;
    }

    public void setLeftIcon_left(double leftIcon_left) {
        this.leftIcon_left = leftIcon_left;
    }

    public double getLeftText_left() {
        return leftText_left;
    }

    public void setLeftText_left(double leftText_left) {
        this.leftText_left = leftText_left;
    }

    public double getLeftText_fontSize() {
        return leftText_fontSize;
    }

    public void setLeftText_fontSize(double leftText_fontSize) {
        this.leftText_fontSize = leftText_fontSize;
    }

    public String getLeftText_fontColor() {
        return leftText_fontColor;
    }

    public void setLeftText_fontColor(String leftText_fontColor) {
        this.leftText_fontColor = leftText_fontColor;
    }

    public double getLeftText_textAlignment() {
        return leftText_textAlignment;
    }

    public void setLeftText_textAlignment(double leftText_textAlignment) {
        this.leftText_textAlignment = leftText_textAlignment;
    }

    public double getLeftBottomText_left() {
        return leftBottomText_left;
    }

    public void setLeftBottomText_left(double leftBottomText_left) {
        this.leftBottomText_left = leftBottomText_left;
    }

    public double getLeftBottomText_fontSize() {
        return leftBottomText_fontSize;
    }

    public void setLeftBottomText_fontSize(double leftBottomText_fontSize) {
        this.leftBottomText_fontSize = leftBottomText_fontSize;
    }

    /**
     * The only getter here that replaces null with an empty string; the other color getters return
     * null if a setter stored it.
     */
    public String getLeftBottomText_fontColor() {
        return leftBottomText_fontColor == null ? "" : leftBottomText_fontColor;
    }

    public void setLeftBottomText_fontColor(String leftBottomText_fontColor) {
        this.leftBottomText_fontColor = leftBottomText_fontColor;
    }

    public double getLeftBottomText_textAlignment() {
        return leftBottomText_textAlignment;
    }

    public void setLeftBottomText_textAlignment(double leftBottomText_textAlignment) {
        this.leftBottomText_textAlignment = leftBottomText_textAlignment;
    }

    /**
     * Only a left offset exists for the secondary icon; no width or height is stored for it.
     */
    public double getSecondaryIcon_left() {
        return secondaryIcon_left;
    }

    public void setSecondaryIcon_left(double secondaryIcon_left) {
        this.secondaryIcon_left = secondaryIcon_left;
    }

    public double getRightText_right() {
        return rightText_right;
    }

    public void setRightText_right(double rightText_right) {
        this.rightText_right = rightText_right;
    }

    public double getRightText_fontSize() {
        return rightText_fontSize;
    }

    public void setRightText_fontSize(double rightText_fontSize) {
        this.rightText_fontSize = rightText_fontSize;
    }

    public String getRightText_fontColor() {
        return rightText_fontColor;
    }

    public void setRightText_fontColor(String rightText_fontColor) {
        this.rightText_fontColor = rightText_fontColor;
    }

    public double getRightText_textAlignment() {
        return rightText_textAlignment;
    }

    public void setRightText_textAlignment(double rightText_textAlignment) {
        this.rightText_textAlignment = rightText_textAlignment;
    }

    /**
     * Arrow size is kept even when rightArrow_isHide is true; this class does not clear it.
     */
    public double getRightArrow_width() {
        return rightArrow_width;
    }

    public void setRightArrow_width(double rightArrow_width) {
        this.rightArrow_width = rightArrow_width;
    }

    public double getRightArrow_height() {
        return rightArrow_height;
    }

    public void setRightArrow_height(double rightArrow_height) {
        this.rightArrow_height = rightArrow_height;
    }

    public double getRightArrow_right() {
        return rightArrow_right;
    }

    public void setRightArrow_right(double rightArrow_right) {
        this.rightArrow_right = rightArrow_right;
    }

    public double getRightIcon_width() {
        return rightIcon_width;
    }

    public void setRightIcon_width(double rightIcon_width) {
        this.rightIcon_width = rightIcon_width;
    }

    public double getRightIcon_height() {
        return rightIcon_height;
    }

    public void setRightIcon_height(double rightIcon_height) {
        this.rightIcon_height = rightIcon_height;
    }

    public double getRightIcon_right() {
        return rightIcon_right;
    }

    public void setRightIcon_right(double rightIcon_right) {
        this.rightIcon_right = rightIcon_right;
    }

    /**
     * Corner radius defaults to 0; no upper bound relative to the icon size is applied.
     */
    public double getRightIcon_cornerRadius() {
        return rightIcon_cornerRadius;
    }

    public void setRightIcon_cornerRadius(double rightIcon_cornerRadius) {
        this.rightIcon_cornerRadius = rightIcon_cornerRadius;
    }

    /**
     * Returns the stored color text; empty unless a setter changed it, and null if null was set.
     */
    public String getRightIcon_switchColor() {
        return rightIcon_switchColor;
    }

    public void setRightIcon_switchColor(String rightIcon_switchColor) {
        this.rightIcon_switchColor = rightIcon_switchColor;
    }

    public String getLineColor() {
        return lineColor;
    }

    public void setLineColor(String lineColor) {
        this.lineColor = lineColor;
    }

    public double getLineHeight() {
        return lineHeight;
    }

    /**
     * Stores the value as given; 0 is what a reader sees when it was never set.
     */
    public void setLineHeight(double lineHeight) {
        this.lineHeight = lineHeight;
    }
}
