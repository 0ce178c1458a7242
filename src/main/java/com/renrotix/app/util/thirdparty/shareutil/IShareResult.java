package com.renrotix.app.util.thirdparty.shareutil;

/**
 * Result of a share: success and a message for the user.
 */
public interface IShareResult {
    void onShareResult(boolean success, String msg);
}
