// Stand-in for the QQ open SDK (com.tencent.tauth/connect/open, not served by any registry here):
// only the members this app calls. There is no QQ service here: getUserInfo reports an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        Tencent.reportUnavailable(listener, "getUserInfo");
    }
}
