package com.quaromex.WzFramwork.base.interfaces;

/**
 * Log hook set through MyObject.hookLog; receives every framework log line.
 */
public interface IWZlogListener {
    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void v(String tag, String msg);
}
