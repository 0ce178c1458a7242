/*
 * Listener told when a share action starts and when it succeeds.
 */
package com.renrotix.app.util.thirdparty.shareutil.h5share;

public interface IH5Share {
    public void onShareCallback();
    public void onShareSuccess();
}
