/*
 * Abstract base that keeps an IResCallback from construction so subclasses can report results
 * through it.
 */
package com.quaromex.WzFramwork.mod.net.core.model;

import com.quaromex.WzFramwork.base.interfaces.IResCallback;

public abstract class NetCallback {
    protected IResCallback mCallback;
    public NetCallback(IResCallback mCallback) {
        this.mCallback = mCallback;
    }
}
