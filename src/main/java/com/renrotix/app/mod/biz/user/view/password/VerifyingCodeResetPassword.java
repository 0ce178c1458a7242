/*
 * Handles the verifying-code step for a password change. It forwards the phone number, the code
 * and the title to ResetPasswordActivity and closes the calling screen. The isNew argument is
 * ignored.
 */
package com.renrotix.app.mod.biz.user.view.password;

import android.content.Intent;

import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.mod.biz.user.view.verifying.IVerifyingCodeDoNext;

public class VerifyingCodeResetPassword implements IVerifyingCodeDoNext {
    @Override
    public void doNext(BaseActivity context, String phoneNumber, String phoneCode, int isNew, String title) {
        Intent intent = new Intent(context,ResetPasswordActivity.class);
        intent.putExtra("PHONE",phoneNumber);
        intent.putExtra("PHONECODE",phoneCode);
        intent.putExtra("TITLE",title);
        context.startActivity(intent);
        context.finish();
    }

    @Override
    public String getType() {
        return "ModifyPassword";
    }
}
