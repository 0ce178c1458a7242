package com.quaromex.WzFramwork.mod.biz.userbehave.interfaces;

/**
 * User behaviour agency: event and page statistics.
 */
public interface IUserBeHave {
    void collectEvent(String className, String... data);

    void collectCallback(String className);

    void collectPageStart(String className, String id);

    void collectPageEnd(String className, String id, String ctime);
}
