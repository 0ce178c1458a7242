/*
 * Installed by init() as the process-wide default handler. If showing the crash screen throws, the
 * exception goes to the handler that was installed before this one, and the process is not killed
 * here. When no such handler exists, the code still falls through to the kill.
 */
package com.quaromex.WzFramwork.mod.core.crash;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.quaromex.WzFramwork.base.MyObject;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.ArrayList;

/**
 * Uncaught exception handler: marks the crash for the log upload, opens CrashActivity (which
 * records the exception) in a new task and kills the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler mCrashHandler;

    private Context mContext;
    /**
     * The default handler present before init(); null if there was none.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        synchronized (CrashHandler.class) {
            if (mCrashHandler == null) {
                mCrashHandler = new CrashHandler();
            }
        }
        return mCrashHandler;
    }

    private CrashHandler() {
    }

    public void init(Context context) {
        // The application context holds no activity alive and can still start an activity after a
        // crash.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init() must not save this handler as its own fallback, or a failing crash
        // screen would call back into itself.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            BizCollectMain.getInstance().pControlApp.onCrash();

            ArrayList<String> stackTraces = new ArrayList<>();
            for (StackTraceElement element : ex.getStackTrace()) {
                stackTraces.add(element.toString());
            }
            Intent intent = new Intent(mContext, CrashActivity.class);
            // NEW_TASK is required to start an activity from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("message", String.valueOf(ex));
            intent.putStringArrayListExtra("stackTraces", stackTraces);
            mContext.startActivity(intent);
        } catch (Throwable e) {
            // This path is also taken when init() was never called, because mContext is then null.
            MyObject.e("CrashHandler", "crash screen not shown", e);
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(thread, ex);
                return;
            }
        }
        Process.killProcess(Process.myPid());
    }
}
