// Stand-in for the JPush SDK (not served by any registry here): only the members this app calls.
// The SDK's service that apps extend; the stand-in does nothing and binds to nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
