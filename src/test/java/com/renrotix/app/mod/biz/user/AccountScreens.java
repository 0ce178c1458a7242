package com.renrotix.app.mod.biz.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrotix.app.AppProcess;
import com.renrotix.app.R;
import com.renrotix.app.view.userview.falsehints.PWTipsManager;
import com.renrotix.stubserver.StubServer;
import com.renrotix.stubserver.StubState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static com.renrotix.app.AppProcess.onScreen;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the account tests: open the next screen, type, wait for answers, read the tip. */
final class AccountScreens {

    private static long lastPasswordLogin;
    private static int lastPhone = (int) (System.nanoTime() % 1000000);

    private AccountScreens() {
    }

    static StubState state() {
        try {
            return StubServer.shared().state();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** A phone number no user has yet. */
    static synchronized String newPhone() {
        lastPhone++;
        return String.format("139%08d", lastPhone);
    }

    /** A registered user signed in on this device, as after a login: the stored user has the server's token. */
    static int signedIn(String mobile, String password) {
        // answers still on their way from the test before land first, not on the new user
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        int uid = state().addAccount(mobile, password);
        String token = state().openSession(uid);
        com.renrotix.app.base.AppTools.setCurrUser("{\"uid\":" + uid + ",\"token\":\"" + token + "\",\"mobile\":\"" + mobile + "\"}");
        return uid;
    }

    /** Lets the tip bar run out (3 s), which runs what the screen does after it. */
    static void tipEnds() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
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

    /** Idles the main looper until cond holds (answers come from worker threads), at most 30 s (a loaded machine answers slowly). */
    static void waitFor(BooleanSupplier cond) {
        if (!AppProcess.until(30000, () -> shadowOf(Looper.getMainLooper()).idle(), cond::getAsBoolean)) {
            java.util.List<String> r = state().requests();
            throw new AssertionError("timed out; last requests " + r.subList(Math.max(0, r.size() - 6), r.size())
                    + ", tip \"" + tip() + "\"");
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

    /**
     * The text of the tip bar (PWShowTips) as it reads now, "" when none shows. The app keeps one
     * bar for all screens (PWTipsManager), so it is read there; the text must lie in the bar.
     */
    static String tip() {
        try {
            java.lang.reflect.Field f = PWTipsManager.class.getDeclaredField("pwShowTips");
            f.setAccessible(true);
            PopupWindow p = (PopupWindow) f.get(PWTipsManager.getIntances());
            if (p == null || !p.isShowing()) {
                return "";
            }
            TextView ok = p.getContentView().findViewById(R.id.tv_success_describe);
            TextView bad = p.getContentView().findViewById(R.id.tv_false_describe);
            TextView shown = ok.getVisibility() == View.VISIBLE ? ok : bad;
            // the text is written on the bar's colour, not beside it
            if (shown.getParent() != p.getContentView().findViewById(R.id.rl_group)) {
                throw new AssertionError("tip \"" + shown.getText() + "\" is drawn outside its bar");
            }
            return shown.getText().toString();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Takes away a tip bar a test before left showing (the bar outlives its screen). */
    static void clearTip() {
        try {
            java.lang.reflect.Field f = PWTipsManager.class.getDeclaredField("pwShowTips");
            f.setAccessible(true);
            PopupWindow p = (PopupWindow) f.get(PWTipsManager.getIntances());
            if (p != null && p.isShowing()) {
                p.setOnDismissListener(null);
                p.dismiss();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The window takes the focus once the screen is laid out, as on a device. */
    static void focused(Activity a) {
        a.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The code-sent line of a phone field lies clear of the number and its timer, where the screen draws them. */
    static void assertSentLineClear(View field) {
        Rect line = onScreen(field.findViewById(R.id.tv_message));
        for (int id : new int[]{R.id.et_phone, R.id.tv_phone, R.id.tv_timer_sms}) {
            View v = field.findViewById(id);
            if (v.getVisibility() == View.VISIBLE && Rect.intersects(line, onScreen(v))) {
                throw new AssertionError("the sent-code line " + line + " lies over " + v.getResources().getResourceEntryName(id) + " " + onScreen(v));
            }
        }
    }

    /** A finger on 下一步, which lies under the code boxes, as on the other code screens. */
    static void touchNextUnderCode(Activity a) {
        View next = a.findViewById(R.id.tv_next);
        Rect code = onScreen(a.findViewById(R.id.fpc_phonecode));
        if (onScreen(next).top < code.bottom) {
            throw new AssertionError("下一步 " + onScreen(next) + " lies above the code boxes " + code);
        }
        AppProcess.touch(next);
    }

    /**
     * With 40 s or less of the code's countdown left, the voice-code rows show under 下一步, in words
     * with no figure, and the code boxes and 下一步 stay where they were.
     */
    static void voiceRowsComeUnderNext(Activity a) {
        View codeBoxes = a.findViewById(R.id.fpc_phonecode);
        View next = a.findViewById(R.id.tv_next);
        Rect code = onScreen(codeBoxes);
        Rect nextAt = onScreen(next);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(21));
        TextView words = a.findViewById(R.id.tv_timer_phone);
        if (!words.isShown() || !a.findViewById(R.id.tv_get_phone_code).isShown() || onScreen(words).top < nextAt.bottom
                || !code.equals(onScreen(codeBoxes)) || !nextAt.equals(onScreen(next)) || words.getText().toString().matches(".*\\d.*")) {
            throw new AssertionError("voice rows " + words.getText() + " at " + onScreen(words) + ", code boxes " + code + " then "
                    + onScreen(codeBoxes) + ", 下一步 " + nextAt + " then " + onScreen(next));
        }
    }

    /** Types into a field one key at a time, as a keyboard does. */
    static void typeKeys(View field, String text) {
        EditText edit = findEdit(field);
        edit.requestFocus();
        for (char c : text.toCharArray()) {
            edit.append(String.valueOf(c));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Clicks the view with this id inside the view with id in (a screen can have the same id twice). */
    static void clickIn(Activity a, int in, int id) {
        a.findViewById(in).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a page through the link the app's tables use (jumpTo), from a screen in front. */
    static void link(String url) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        com.renrotix.app.mod.biz.route.BizRouteMain.getInstance().longLinkJumpPage(from, url, false);
    }
}
