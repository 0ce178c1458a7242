/*
 * Holds one flag recording whether the floating-window permission has already been requested; it
 * starts false until set.
 */
package com.quaromex.WzFramwork.mod.sdk.live.play.model;

import com.quaromex.WzFramwork.base.JBase;

public class FloatingWindowPermissionInfo extends JBase {
    //是否已经请求过权限
    private boolean isRquested = false;

    public boolean isRquested() {
        return isRquested;
    }

    public void setRquested(boolean rquested) {
        isRquested = rquested;
    }
}
