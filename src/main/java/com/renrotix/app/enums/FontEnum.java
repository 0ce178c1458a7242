package com.renrotix.app.enums;

/**
 * 枚举类： 字体
 */
public enum FontEnum {
    /**
     * Only two fonts exist. Reordering the constants changes their ordinal() values.
     */
    QingYuan,//青苑
    PingFang//苹方
}
