package com.renrotix.app.util.mqtt;

/**
 * MQTT相关常量
 */

public class MqttConstants {
    // 种草气泡主题
    public static final String MARK_USER_POWER = "user/Power";

    // mqtt数据类型
    public static final String MARK_TYPE_EXP_ADD = "add";
    public static final String MARK_TYPE_LEVELUP = "levelUp";
    public static final String MARK_TYPE_EXP = "exp";
    public static final String GRASS_SHARE = "share";

    // 升级相关常量
    public static final String GOLD = "gold";
    public static final String STAGE = "stage";
    public static final String LEVEL = "level";
    public static final String EXP = "exp";
    public static final String ORDER = "order";
    public static final String DES = "des";
    public static final String SEED = "seed";

}
