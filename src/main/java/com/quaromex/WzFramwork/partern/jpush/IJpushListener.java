package com.quaromex.WzFramwork.partern.jpush;

/**
 * JPush registration: called once with the registration id, on a worker thread.
 */
public interface IJpushListener {
    void onSuccess(String registrationId);
}
