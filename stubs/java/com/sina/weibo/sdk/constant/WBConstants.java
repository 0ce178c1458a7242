// Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served by any registry here): only the
// members this app calls (the old share API). Result codes of a share.
package com.sina.weibo.sdk.constant;

public final class WBConstants {

    private WBConstants() {
    }

    public static final class ErrorCode {
        public static final int ERR_OK = 0;
        public static final int ERR_CANCEL = 1;
        public static final int ERR_FAIL = 2;

        private ErrorCode() {
        }
    }
}
