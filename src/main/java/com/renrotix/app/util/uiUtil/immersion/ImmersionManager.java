/*
 * Holds one Immersion strategy chosen at construction and forwards setImmersion calls to it. When
 * that strategy is null, every call does nothing.
 */
package com.renrotix.app.util.uiUtil.immersion;

import android.view.Window;

/**
 * 沉浸功能管理类
 */
public class ImmersionManager {
    /**
     * 对接口进行持有
     * 内部功能实现放在各个接口中，便于扩展和替换
     */
    private Immersion immersion;


    /**
     * 构造传入实现方式
     *
     * @param iMmersion
     */
    public ImmersionManager(Immersion iMmersion) {
        immersion = iMmersion;
    }

    /**
     * 启动沉浸模式
     */
    public void setImmersion(Window window) {
        if (immersion == null) {
            return;
        }
        immersion.setImmersion(window);
    }

}
