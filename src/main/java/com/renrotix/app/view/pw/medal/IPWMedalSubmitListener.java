package com.renrotix.app.view.pw.medal;

/**
 * 勋章提交监听
 */
public interface IPWMedalSubmitListener {
    /**
     * 提交成功
     */
    void onSuccess();
}
