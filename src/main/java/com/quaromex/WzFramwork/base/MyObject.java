/*
 * Sends log messages to an optional hooked listener and, when debug is on, to Android Log, with
 * every tag prefixed by MYWZ. The two outputs are checked separately, so either, both or neither
 * may fire. Both settings are static and shared, so they affect all later log calls. Instances
 * also carry empty lifecycle methods for subclasses to override.
 */
package com.quaromex.WzFramwork.base;

import android.util.Log;

import com.quaromex.WzFramwork.base.interfaces.IWZlogListener;

public class MyObject {

    /**
     * Defaults to false, so Android Log output stays off until setDebug(true) is called.
     */
    private static boolean mDebug;
    /**
     * Null until hookLog is called; while null, only the debug path can emit anything.
     */
    private static IWZlogListener mListener;

    /**
     * 本处可以Hook Log
     * @param log IWZlogListener
     */
    public static void hookLog(IWZlogListener log){
        mListener = log;
    }

    public static void setDebug(boolean debug) {
        mDebug = debug;
    }

    public static void d(String msg) {
        if (mListener != null)
            mListener.d("MYWZ", msg);
        if (mDebug)
            Log.d("MYWZ", msg);
    }

    public static void d(String tag, String msg) {
        if (mListener != null)
            mListener.d("MYWZ" + tag, msg);
        if (mDebug)
            Log.d("MYWZ" + tag, msg);
    }

    /*
    w(String key, String msg) or w(String msg)
    */
    public static void w(String ...msg) {
        // Only one or two arguments are handled; null, zero, or three or more arguments log
        // nothing. With two arguments, the first is appended to the tag, e.g. w("Net", "lost")
        // logs under the tag MYWZNet.
        if (msg != null && msg.length > 0) {
            if (msg.length == 1) {
                if (mListener != null) mListener.w("MYWZ", msg[0]);
                if (mDebug) Log.w("MYWZ", msg[0]);
            } else if (msg.length == 2) {
                if (mListener != null) mListener.w("MYWZ" + msg[0], msg[1]);
                if (mDebug) Log.w("MYWZ" + msg[0], msg[1]);
            }
        }
    }

    public static void e(String tag, String msg) {
        if (mListener != null) mListener.e("MYWZ" + tag, msg);
        if (mDebug) Log.e("MYWZ" + tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        // The listener gets the stack trace folded into the message text, while Android Log
        // receives the Throwable as a separate argument.
        if (mListener != null) mListener.e("MYWZ" + tag, msg + "\n" + Log.getStackTraceString(tr));
        if (mDebug) Log.e("MYWZ" + tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        if (mListener != null) mListener.i("MYWZ" + tag, msg);
        if (mDebug) Log.i("MYWZ" + tag, msg);
    }

    public enum LogLevel {
        W, I, E, V, D
    }

    /**
     * Empty hooks with no behaviour of their own; subclasses override only the ones they need.
     */
    public void born() {
    }

    public void create() {
    }

    public void active() {
    }

    public void deactive() {
    }

    public void destroy() {
    }

    public void terminate() {
    }
}
