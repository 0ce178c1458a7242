package com.renrotix.app.enums;

/**
 * 枚举类： 账户改变标识类
 */
public enum AccountEditEnum {
    /**
     * Default is a neutral value, while UNM and NKNM each name one changed nickname.
     */
    Default,//默认
    UNM,//昵称
    NKNM//牛咔昵称
}
