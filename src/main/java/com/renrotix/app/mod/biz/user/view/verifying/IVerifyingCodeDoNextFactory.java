/*
 * Maps a flow type name to the handler that runs after a code is verified, through one shared
 * factory instance that is created the first time it is asked for.
 */
package com.renrotix.app.mod.biz.user.view.verifying;

import com.renrotix.app.mod.biz.user.view.login.VerifyingCodeLoginQuick;
import com.renrotix.app.mod.biz.user.view.password.VerifyingCodeResetPassword;
import com.renrotix.app.mod.biz.user.view.register.VerifyingCodeRegister;

public class IVerifyingCodeDoNextFactory {

    public static IVerifyingCodeDoNextFactory verifyingCodeDoNextFactory = null;

    public static IVerifyingCodeDoNextFactory getInstance() {
        if (verifyingCodeDoNextFactory == null) {
            verifyingCodeDoNextFactory = new IVerifyingCodeDoNextFactory();
        }
        return verifyingCodeDoNextFactory;
    }

    /**
     * Each call builds a new handler, and ForgetPassword and ModifyPassword both get the
     * reset-password handler; a null type throws NullPointerException on equals.
     */
    public IVerifyingCodeDoNext getIVerifyingCodeDoNext(String type) {
        if (type.equals(IVerifyingCodeDoNext.TypeForgetPassword)) {
            return new VerifyingCodeResetPassword();
        } else if (type.equals(IVerifyingCodeDoNext.TypeModifyPassword)) {
            return new VerifyingCodeResetPassword();
        } else if (type.equals(IVerifyingCodeDoNext.TypeLoginQuick)) {
            return new VerifyingCodeLoginQuick();
        } else if (type.equals(IVerifyingCodeDoNext.TypeRegister)) {
            return new VerifyingCodeRegister();
        }
        // ModifyUserInfo and any unlisted name fall through to null, so callers must check the
        // result before using it.
        return null;
    }
}
