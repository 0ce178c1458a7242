/*
 * Contract for the step that runs once a phone code passes the server check, plus the shared
 * Intent extra keys and flow type names used by the verifying screen and its factory.
 */
package com.renrotix.app.mod.biz.user.view.verifying;

import com.renrotix.app.base.BaseActivity;

public interface IVerifyingCodeDoNext {

    String TYPE = "TYPE";
    String TITLE = "TITLE";

    String PHONE = "PHONE";
    String PHONECODE = "PHONECODE";

    String TypeLoginQuick = "LoginQuick";
    String TypeForgetPassword = "ForgetPassword";
    String TypeRegister = "Register";
    String TypeModifyPassword = "ModifyPassword";
    String TypeModifyUserInfo = "ModifyUserInfo";
    String ISNEW = "ISNEW";
    String BUTTON = "BUTTON";

    void doNext(BaseActivity activity, String phone, String phoneCode, int isNew, String title);

    String getType();
}
