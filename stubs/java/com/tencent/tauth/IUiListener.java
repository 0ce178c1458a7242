// Stand-in for the QQ open SDK (com.tencent.tauth/connect/open, not served by any registry here):
// only the members this app calls. The result listener of login, share and user-info calls.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
