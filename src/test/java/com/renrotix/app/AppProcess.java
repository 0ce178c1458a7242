package com.renrotix.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaromex.WzFramwork.mod.biz.adv.serv.BizAdvServApi;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.biz.collect.serv.LogUpload;
import com.quaromex.WzFramwork.mod.io.kvdb.IoKvdbMain;
import com.alibaba.fastjson.JSONObject;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.home.control.BizHomeControlApp;
import com.renrotix.app.mod.biz.system.control.BizSystemControlApp;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.util.userbehave.collect.WriteUploadUtils;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.audit.AuditManager;
import com.renrotix.app.util.audit.control.AuditControl;
import com.renrotix.app.view.pw.policy.PWPolicyManager;
import com.renrotix.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUiAutomation;

import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the start: Robolectric keeps static fields (and the preferences the app keeps
 * open) between tests of one sandbox, while every real start of the app is a new process.
 * fresh() puts back the statics of the start path as a new process has them; FreshInstall (the
 * tests' Application) also wipes the stored data first; restart() is the next start of the app
 * over the same stored data.
 */
public final class AppProcess {

    private AppProcess() {
    }

    public static void fresh() throws Exception {
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        Field kv = IoKvdbMain.class.getDeclaredField("mParams");
        kv.setAccessible(true);
        kv.set(IoKvdbMain.getInstance(), null);
        setStatic(AuditControl.class, "mAuditControl", null);
        setStatic(AuditManager.class, "mAuditManager", null);
        setStatic(PWPolicyManager.class, "mPolicyManager", null);
        // the collect module is born again at each start (its timers on this start's looper)
        Field born = BizCollectMain.class.getDeclaredField("mBorn");
        born.setAccessible(true);
        born.set(BizCollectMain.getInstance(), false);
        setStatic(LogUpload.class, "logUpload", null);
        // a behaviour upload cut off by the last test never hears its answer
        setStatic(WriteUploadUtils.class, "uploading", false);
        Field home = BizHomeControlApp.class.getDeclaredField("mBizHomeControlApp");
        home.setAccessible(true);
        if (home.get(null) != null) {
            Field stock = BizHomeControlApp.class.getDeclaredField("isUpdateStockData");
            stock.setAccessible(true);
            stock.set(home.get(null), false);
        }
        // the version update dialog is offered once a process
        Field system = BizSystemControlApp.class.getDeclaredField("mBizSystemControlApp");
        system.setAccessible(true);
        if (system.get(null) != null) {
            Field offered = BizSystemControlApp.class.getDeclaredField("isShowVersionUpdatePop");
            offered.setAccessible(true);
            offered.set(system.get(null), false);
        }
        MainActivity.FragmentTabbarIndex = 2;
        MainActivity.isUseServerTabbarIndex = true;
        AppConstants.isOpenGame = false;
        Field f = BizAdvServApi.class.getDeclaredField("mBizAdvServApi");
        f.setAccessible(true);
        Object serv = f.get(null);
        if (serv != null) {
            Field plans = BizAdvServApi.class.getDeclaredField("mPlans");
            plans.setAccessible(true);
            ((Map<?, ?>) plans.get(serv)).clear();
        }
    }

    /** The app started again (a new process over the stored preferences and kv data). */
    public static void restart() throws Exception {
        ((FreshInstall) BaseApplication.getInstance()).startAgain();
        idle();
    }

    /** Wipes the app's stored preferences and kv data, as a new install has none. */
    public static void wipe(Context context) {
        for (String name : new String[]{SharedPreferencesUtils.FILE_NAME, "wz_kvdb_param", "wz_kvdb_object"}) {
            context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
        }
    }

    /** Waits up to ms real time for cond, running the main looper (network answers come on it). */
    public static void waitFor(String what, long ms, Callable<Boolean> cond) throws Exception {
        // three times the time asked for, so a loaded machine does not fail the wait
        long end = System.nanoTime() + 3 * ms * 1000000L;
        while (!cond.call()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("waited " + ms + " ms for: " + what);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * The tests' bounded wait: runs idle (a step of the main looper, where network answers land) until
     * cond holds or ms of real time have passed; whether it held.
     */
    public static boolean until(long ms, Runnable idle, Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + ms;
        try {
            while (true) {
                idle.run();
                if (Boolean.TRUE.equals(cond.call())) {
                    return true;
                }
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                Thread.sleep(20);
            }
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits out the app's double-tap guard: a tap within 500 ms of real time of the last is dropped. */
    public static void pastDoubleTapGuard() {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A finger's event sent through the window, as the screen's input sends it: to the topmost
     * window at its screen point, and there to whatever view lies under it.
     */
    public static void inject(MotionEvent event) {
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        ShadowUiAutomation.injectInputEvent(event);
        idle();
    }

    /** A user's tap through the window at the centre of v as the screen lays it out, past the double-tap guard. */
    public static void touch(View v) {
        pastDoubleTapGuard();
        Rect at = onScreen(v);
        float x = at.exactCenterX();
        float y = at.exactCenterY();
        long down = SystemClock.uptimeMillis();
        inject(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        inject(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Where v lies on the screen, as the screen lays it out. */
    public static Rect onScreen(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /** A finger put down through the window at (x, y), moved by (dx, dy) in ten steps and lifted. */
    public static void drag(float x, float y, float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        inject(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            inject(MotionEvent.obtain(down, down + 16 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        inject(MotionEvent.obtain(down, down + 176, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Signs user 1001 in: a session on the stand-in, the app's current user and its token cookie. */
    public static int signIn() {
        StubServer server;
        try {
            server = StubServer.shared();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        int uid = 1001;
        String token = server.state().openSession(uid);
        JSONObject user = new JSONObject();
        user.put("uid", uid);
        user.put("token", token);
        user.put("nick", "演示用户");
        AppTools.setCurrUser(user.toJSONString());
        CookieManager cookies = new CookieManager();
        HttpCookie cookie = new HttpCookie("_token", token);
        cookie.setPath("/");
        cookie.setVersion(0);
        cookies.getCookieStore().add(URI.create(server.baseUrl()), cookie);
        CookieHandler.setDefault(cookies);
        return uid;
    }

    /** The next activity the app starts, waiting up to ms for it. */
    public static Intent nextStarted(long ms) throws Exception {
        final Intent[] out = new Intent[1];
        waitFor("an activity to be started", ms, () -> {
            out[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return out[0] != null;
        });
        return out[0];
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
