/*
 * Callback that reports whether the permissions needed for live pushing were granted.
 */
package com.quaromex.WzFramwork.mod.sdk.live.push.listener;

public interface IPushPermissionListener {

    void onPermissionReq(Boolean granted);
}
