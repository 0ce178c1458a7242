package com.quaromex.WzFramwork.mod.tool.webview.interfaces;

/**
 * Writes the cookies the H5 pages need (login token, uid, ...). The webview module calls it each
 * time the cookies are synchronised, after the login state may have changed.
 */
public interface ICookieRemoveListener {
    void setCookie();
}
