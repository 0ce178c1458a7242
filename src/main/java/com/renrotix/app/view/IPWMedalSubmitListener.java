/*
 * Callback contract with one no-argument method, onSuccess, for implementers.
 */
package com.renrotix.app.view;

public interface IPWMedalSubmitListener {
    /***
     * 提交成功
     */
    void onSuccess();
}
