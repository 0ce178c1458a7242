/*
 * Handles what follows a successful code check in registration: it opens RegisterSubmitActivity
 * with the phone, code and title, then closes the calling page with a fade. getType returns
 * "Register", the same type string RegisterActivity sends with its code request.
 */
package com.renrotix.app.mod.biz.user.view.register;

import android.content.Intent;

import com.renrotix.app.R;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.mod.biz.user.view.verifying.IVerifyingCodeDoNext;

/**
 * 验证码后续  注册
 */
public class VerifyingCodeRegister implements IVerifyingCodeDoNext {
    @Override
    public void doNext(BaseActivity activity, String phone, String phoneCode, int isNew, String title) {
        //成功  去设置密码页面
        Intent intent = new Intent(activity, RegisterSubmitActivity.class);
        intent.putExtra("PHONE", phone);
        intent.putExtra("PHONECODE", phoneCode);
        intent.putExtra("TITLE",title);
        activity.startActivity(intent);
        // The calling page is finished, so back from the password step skips it.
        activity.finish();
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public String getType() {
        return "Register";
    }
}
