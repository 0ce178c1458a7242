/*
 * Holds a single integer log level, starting at 0, with a getter and setter.
 */
package com.renrotix.app.mod.biz.device.model;

public class JWZLog {
    private int logLevel;
    public JWZLog(){
        logLevel=0;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
