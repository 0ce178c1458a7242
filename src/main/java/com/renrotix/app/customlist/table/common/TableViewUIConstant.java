/*
 * String keys for a table-style list UI, grouped into cell types, view, image, label, switch, font
 * and size properties, cell data fields, event names and page-jump flags. Nothing here is
 * computed; the class only supplies shared literals so every part that reads or writes these keys
 * spells them the same way.
 */
package com.renrotix.app.customlist.table.common;

/**
 * All members are public static final Strings, so the compiler inlines them into any code that
 * uses them, and renaming a value only reaches callers after they are recompiled.
 */
public class TableViewUIConstant {

    //控件
    //控件type类型
    public static final String cellType1 = "type1";
    /**
     * The cell type values differ only in the trailing digit ("type1", "type2", "type3"), so
     * comparisons must use the exact strings.
     */
    public static final String cellType2 = "type2";
    public static final String cellType3 = "type3";
    //view
    public static final String backgroundColor = "backgroundColor";
    public static final String height = "height";
    public static final String width = "width";
    public static final String cornerRadius = "cornerRadius";
    public static final String right = "right";
    public static final String left = "left";
    public static final String line = "line";
    public static final String rightArrow = "rightArrow";

    //Image
    public static final String rightIcon = "rightIcon";
    public static final String leftIcon = "leftIcon";
    public static final String secondaryIcon = "secondaryIcon";

    //label
    public static final String leftText = "leftText";
    /**
     * The label keys have the same values as data_leftText, data_leftBottomText and data_rightText
     * further down, so a lookup in one map succeeds with either constant.
     */
    public static final String leftBottomText = "leftBottomText";
    public static final String rightText = "rightText";

    //switch
    public static final String isHide = "isHide";

    //属性
    //font
    public static final String fontColor = "fontColor";
    public static final String fontSize = "fontSize";

    public static final String switchColor = "switchColor";

    public static final String lineColor = "lineColor";

    public static final String lineHeight = "lineHeight";

    public static final String textAlignment = "textAlignment";

    public static final String heightSectionHeader = "heightSectionHeader";
    /**
     * The name heightSectionHeaderForZore is kept as written, and its value matches the name
     * exactly.
     */
    public static final String heightSectionHeaderForZore = "heightSectionHeaderForZore";
    /**
     * The value is all lower case ("heightcell"), unlike the camel-case heightSectionHeader keys
     * above, so lookups are case-sensitive.
     */
    public static final String heightcell = "heightcell";


    //数据
    //单元格数据
    public static final String data_blackList = "blackList";
    /**
     * Each data_ constant drops the prefix in its value, for example data_blackList is
     * "blackList".
     */
    public static final String data_whiteList = "whiteList";
    public static final String data_cells = "cells";
    public static final String data_style = "style";
    public static final String data_startVersion = "startVersion";
    public static final String data_cell = "cell";
    public static final String data_type = "type";
    //数据-cell sub
    public static final String data_leftText = "leftText";
    /**
     * data_leftUrl, data_rightIconUrl, data_rightArrowUrl and data_secondaryUrl have no matching
     * style key, unlike the three text fields.
     */
    public static final String data_leftBottomText = "leftBottomText";
    public static final String data_leftUrl = "leftUrl";
    public static final String data_rightText = "rightText";
    public static final String data_rightIconUrl = "rightIconUrl";
    public static final String data_rightArrowUrl = "rightArrowUrl";
    public static final String data_secondaryUrl = "secondaryUrl";


    //事件
    public static final String event_init = "init";
    /**
     * event_eventName is the key under which an event's name is stored, while init, click, update
     * and updateViewType are possible values for it.
     */
    public static final String event_eventName = "eventName";
    public static final String event_click = "click";
    public static final String event_update = "update";
    public static final String event_updateViewType = "updateViewType";


    //页面跳转
    public static final String need_login = "needLogin";

    public static final String jump_to = "jumpTo";

    /**
     * jump_to and jump_toDev are separate keys with distinct values, "jumpTo" and "jumpToDev".
     */
    public static final String jump_toDev = "jumpToDev";



}
