// Stand-in for the Aliyun RTS low-latency live player SDK (a renderer; not served by any registry
// here): only the members this app calls, written from the callers. It renders and plays nothing and
// never calls the observer back.
// The number is this stand-in's own; callers only compare getValue() with ErrorInfo.getCode().
package com.aliyun.liveplayer.define;

public enum ErrorCode {
    ERROR_GENERAL_EIO(1);

    private final int mValue;

    ErrorCode(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
