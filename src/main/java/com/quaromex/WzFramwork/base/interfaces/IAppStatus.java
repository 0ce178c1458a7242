package com.quaromex.WzFramwork.base.interfaces;

/**
 * App status agency: logos, foreground state and the current tab.
 */
public interface IAppStatus {
    String gitVersion();

    int splashLogo();

    int advLogo();

    boolean isBackGround();

    void setTabName(String tabName);
}
