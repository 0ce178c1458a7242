/*
 * Callback that receives an integer code once user information has been fetched.
 */
package com.renrotix.app.mod.biz.user.serv;

/**
 * 获取用户信息接口
 */
public interface IObtainUser {
    void onSuccess(int errorCode);
}
