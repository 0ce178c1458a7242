// Stand-in for the Xiaomi MiPush SDK (not served by any registry here): only the members this app
// calls. There is no push service behind it: registerPush() gives the device a registration id of
// its own and reports it, as the SDK does, by a broadcast to the app's PushMessageReceiver;
// aliases are only remembered, and no push message ever arrives.
package com.xiaomi.mipush.sdk;

import java.util.List;

/**
 * Result of a command such as register: result code 0 is success; for register the first
 * argument is the registration id.
 */
public class MiPushCommandMessage {
    private final String command;
    private final long resultCode;
    private final List<String> commandArguments;

    public MiPushCommandMessage(String command, long resultCode, List<String> commandArguments) {
        this.command = command;
        this.resultCode = resultCode;
        this.commandArguments = commandArguments;
    }

    public String getCommand() {
        return command;
    }

    public long getResultCode() {
        return resultCode;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }
}
