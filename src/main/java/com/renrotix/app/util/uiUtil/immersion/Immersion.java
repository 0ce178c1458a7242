package com.renrotix.app.util.uiUtil.immersion;

import android.view.Window;

/**
 * 沉浸处理的接口，
 * 外部传入不同的接口实现，实现沉浸的效果。
 */
public interface Immersion {
    /**
     * 沉浸功能接口
     */
    public void setImmersion(Window window);


}
