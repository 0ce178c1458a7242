package com.renrotix.app.view.pw;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.webkit.WebView;

import com.renrotix.app.AppProcess;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.Mgr;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.quaromex.WzFramwork.base.EAppPhase;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;
import com.renrotix.stubserver.PopupArea;
import com.renrotix.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** What the popup tests share: the stand-in, a signed-in user, the looper, the popup and toast shown. */
public class PopupTestKit {

    public static final int UID = 1001;

    public static StubServer server() {
        try {
            return StubServer.shared();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static PopupArea area() {
        return server().area(PopupArea.class);
    }

    /** The policy accepted (the modules born) and the seeded user signed in, as the app keeps them after login. */
    public static void signIn() {
        BaseApplication app = BaseApplication.getInstance();
        SharedPreferencesUtils.setParam(app, "sp_show_policy", true);
        // the audit switch off, as the server's APPSYSTEM answer leaves it
        SharedPreferencesUtils.setParam(app, "sp_isaudit", false);
        // what the policy dialog's 同意 does
        Mgr.getInstance().phase(EAppPhase.APP_PHASE_BORN);
        String token = server().state().openSession(UID);
        AppTools.setCurrUser("{\"uid\":" + UID + ",\"token\":\"" + token + "\"}");
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens a screen by its intent, as the app starts it. */
    public static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c;
    }

    /** Closes the screens opened, as leaving them does, so none of them takes later events. */
    public static void closeAll() {
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop();
                if (c.get() instanceof MainActivity) {
                    // the home screen's onDestroy ends the process: only what it undoes first
                    EventBus.getDefault().unregister(c.get());
                } else {
                    c.destroy();
                }
            } catch (RuntimeException ignored) {
                // already closed
            }
        }
        opened.clear();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper until cond holds (network answers come from worker threads); false after 30 s. */
    public static boolean waitFor(Callable<Boolean> cond) {
        return AppProcess.until(30000, PopupTestKit::idle, cond);
    }

    /** The app's web view in a screen's view tree (null if none). */
    public static WebView webview(View v) {
        if (v instanceof MyAppX5WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webview(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** The popup last shown, while it is showing (else null). */
    public static PopupWindow shownPopup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /** A tap as a user makes it: the app drops a tap within 500 ms of another. */
    public static void tap(View v) throws InterruptedException {
        AppProcess.pastDoubleTapGuard();
        v.performClick();
        idle();
    }

    /** Requests the stand-in took from index from on that contain every part. */
    public static int count(int from, String... parts) {
        List<String> all = server().state().requests();
        int n = 0;
        for (int i = from; i < all.size(); i++) {
            boolean every = true;
            for (String p : parts) {
                every &= all.get(i).contains(p);
            }
            if (every) {
                n++;
            }
        }
        return n;
    }

    public static int mark() {
        return server().state().requests().size();
    }

    /** All texts under the view. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    /** The texts of the toast last shown (empty when none). */
    public static List<String> toastTexts() {
        Toast t = ShadowToast.getLatestToast();
        List<String> out = new ArrayList<>();
        if (t != null && t.getView() != null) {
            collect(t.getView(), out);
        } else if (ShadowToast.getTextOfLatestToast() != null) {
            out.add(ShadowToast.getTextOfLatestToast());
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
