package com.renrotix.app.mod.biz.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.stubserver.StubServer;
import com.renrotix.stubserver.StubState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the account tests: open the next screen, type, wait for answers, read the tip. */
final class AccountScreens {

    private static long lastPasswordLogin;

    private AccountScreens() {
    }

    static StubState state() throws IOException {
        return StubServer.shared().state();
    }

    /** Opens a page through the app's route key, from a screen in front (as the Mine tab does). */
    static void route(String key) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        com.renrotix.app.mod.biz.route.BizRouteMain.getInstance().shortLinkJumpPage(from, new Intent(), key);
    }

    /** Starts the activity the app asked for last, as Android would. */
    static <T extends Activity> T openNext(Class<T> cls) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null || !next.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Idles the main looper until cond holds (answers come from worker threads), at most 10 s. */
    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** The password login is refused quietly when the one before was under 2 s ago (checkFreq): wait it out. */
    static void passwordLoginPause() throws InterruptedException {
        long wait = lastPasswordLogin + 2100 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        lastPasswordLogin = System.currentTimeMillis();
    }

    static void type(View field, String text) {
        EditText edit = field instanceof EditText ? (EditText) field : findEdit(field);
        edit.requestFocus();
        edit.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText findEdit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findEdit(g.getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the tip bar shown last (PWShowTips), "" when none shows. */
    static String tip() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p == null || !p.isShowing()) {
            return "";
        }
        TextView ok = p.getContentView().findViewById(R.id.tv_success_describe);
        TextView bad = p.getContentView().findViewById(R.id.tv_false_describe);
        return (ok.getVisibility() == View.VISIBLE ? ok : bad).getText().toString();
    }
}
