/*
 * Receives system and SDK push errors, which LivePush forwards as plain Objects.
 */
package com.quaromex.WzFramwork.partern.ali.livepush;

public interface IWZLivePushError {

    /**
     * 系统错误
     */
    void onSystemError(Object error);
    /**
     * SDK内部错误
     */
    void onSDKError(Object error);
}
