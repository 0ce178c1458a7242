/*
 * Single no-argument callback for reporting that a share succeeded.
 */
package com.renrotix.app.view.pw.operate;

/**
 * 分享成功接口
 */

public interface IShareSuccess {
    void onSuccess();
}
