/*
 * Declares one no-argument callback, onSuccess, for implementers to be notified through.
 */
package com.renrotix.app.view.pw.operate.pw_operate_custom;

public interface IShareCustomSuccess {
    void onSuccess();
}
