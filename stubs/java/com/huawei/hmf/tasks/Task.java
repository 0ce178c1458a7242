// Stand-in for the Huawei push SDK (HMS push, hmf tasks, AGConnect; not served by any registry
// here): only the members this app calls. There is no push service behind it: the device gets a
// token of its own (kept in the app's preferences), topic subscriptions complete at once, and no
// message ever arrives.
package com.huawei.hmf.tasks;

/**
 * An operation's result; the stand-in's tasks have succeeded when handed out.
 */
public class Task<T> {

    public static <T> Task<T> success() {
        return new Task<>();
    }

    private Task() {
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        if (listener != null) {
            listener.onComplete(this);
        }
        return this;
    }

    public boolean isSuccessful() {
        return true;
    }

    public Exception getException() {
        return null;
    }
}
