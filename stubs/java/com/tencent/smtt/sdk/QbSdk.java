// Stand-in for the Tencent X5 (TBS) WebView SDK, which no registry here serves: only the members
// this app calls. No X5 core is ever loaded here: the start-up reports at once that the views
// run on the system WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        /** isX5Core: true when the views run on the X5 core, false on the system WebView. */
        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
