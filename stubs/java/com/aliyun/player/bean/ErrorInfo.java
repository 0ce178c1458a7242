// Stand-in for the Aliyun video player SDK (a renderer; not served by any registry here): only the
// members this app calls, written from the callers. It renders and plays nothing and never calls a
// listener back.
package com.aliyun.player.bean;

public class ErrorInfo {
    private ErrorCode mCode = ErrorCode.ERROR_UNKNOWN_ERROR;
    private String mMsg = "";

    public ErrorCode getCode() {
        return mCode;
    }

    public void setCode(ErrorCode code) {
        mCode = code;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }
}
