package com.renrotix.app.mod.biz.account.view;

import android.app.Activity;

/** Opens the account screen the way AccountActivityTest does, for the tests of other packages. */
public final class AccountActivityTestAccess {

    private AccountActivityTestAccess() {
    }

    public static Activity openAccount() {
        return AccountActivityTest.openAccount();
    }
}
