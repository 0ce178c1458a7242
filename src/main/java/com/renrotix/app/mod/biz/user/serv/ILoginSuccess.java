/*
 * Callback that receives the raw result string after a successful login.
 */
package com.renrotix.app.mod.biz.user.serv;

/**
 * 登录成功回调
 */
public interface ILoginSuccess {
    void onSuccess(String result);
}
