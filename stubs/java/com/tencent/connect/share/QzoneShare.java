// Stand-in for the QQ open SDK (com.tencent.tauth/connect/open, not served by any registry here):
// only the members this app calls. The app only constructs it; the shares go through Tencent.
package com.tencent.connect.share;

import android.app.Activity;

import com.tencent.connect.auth.QQToken;

public class QzoneShare {

    public QzoneShare(Activity activity, QQToken token) {
    }
}
