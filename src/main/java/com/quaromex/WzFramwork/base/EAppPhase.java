package com.quaromex.WzFramwork.base;

/**
 * 定义APP的变化阶段
 */
public enum EAppPhase {
    // 开始启动
    APP_PHASE_BORN,
    // 启动阶段
    APP_PHASE_LAUNCH,
    // 启动OK阶段
    APP_PHASE_LAUNCH_OK,
    // MQTT OK阶段
    APP_PHASE_MQTT_OK,
    // BG->FG阶段
    APP_BACKGROUND_FOREGROUND,
    // FG->BG阶段
    APP_FOREGROUND_BACKGROUND,
    APP_FOREGROUND,
}
