// Stand-in for the QQ open SDK (com.tencent.tauth/connect/open, not served by any registry here):
// only the members this app calls. Request and result codes the app compares against; this
// stand-in never starts an activity with them.
package com.tencent.connect.common;

import android.app.Activity;

public final class Constants {

    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_APPBAR = 10102;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    public static final int ACTIVITY_OK = Activity.RESULT_OK;

    private Constants() {
    }
}
