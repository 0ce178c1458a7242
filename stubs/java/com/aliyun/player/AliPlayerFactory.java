// Stand-in for the Aliyun video player SDK (a renderer; not served by any registry here): only the
// members this app calls, written from the callers. It renders and plays nothing and never calls a
// listener back.
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {

    public static AliPlayer createAliPlayer(Context context) {
        return new AliPlayer();
    }
}
