// Stand-in for the Huawei push SDK (HMS push, hmf tasks, AGConnect; not served by any registry
// here): only the members this app calls. There is no push service behind it: the device gets a
// token of its own (kept in the app's preferences), topic subscriptions complete at once, and no
// message ever arrives.
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
