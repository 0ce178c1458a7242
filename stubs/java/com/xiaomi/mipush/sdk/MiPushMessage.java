// Stand-in for the Xiaomi MiPush SDK (not served by any registry here): only the members this app
// calls. There is no push service behind it: registerPush() gives the device a registration id of
// its own and reports it, as the SDK does, by a broadcast to the app's PushMessageReceiver;
// aliases are only remembered, and no push message ever arrives.
package com.xiaomi.mipush.sdk;

/**
 * A push message; its content is what the sender put in.
 */
public class MiPushMessage {
    private final String content;

    public MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
