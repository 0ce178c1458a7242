package com.renrotix.app.mod.biz.mine;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.renrotix.app.AppProcess;
import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.util.GsonUtils;
import com.renrotix.app.view.SwitchView;
import com.renrotix.app.view.pw.cover.PWChangeCoverManager;
import com.renrotix.stubserver.MineArea;
import com.renrotix.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the mine tests: sign in as the app stores a login, open the home 我的 tab, wait, find rows. */
public final class MineScreens {

    public static final int UID = 1001;

    /** The home screen of the last openMineTab, to pause and resume it as the user leaves and comes back. */
    public static ActivityController<MainActivity> mainController;
    /** The screen of the last startNext. */
    public static ActivityController<? extends Activity> lastController;

    private MineScreens() {
    }

    public static StubServer server() {
        try {
            return StubServer.shared();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static MineArea area() {
        return server().area(MineArea.class);
    }

    /** Opens a session for the seeded user and stores it as a login does (BizUserControlApp.loginSucess). */
    public static void login() {
        String token = server().state().openSession(UID);
        UserInfo user = AppTools.getCurrUser();
        user.setToken(token);
        user.setUid(UID);
        AppTools.setCurrUser(GsonUtils.toJsonString(user));
    }

    /**
     * Starts a test signed out, as a fresh app process: the app's statics outlive a test, its
     * stored user does not. The cover popup's manager keeps the first activity it was given, which
     * in a test run is a screen of an earlier test.
     */
    public static void signedOut() {
        AppTools.setCurrUser("");
        try {
            java.lang.reflect.Field f = PWChangeCoverManager.class.getDeclaredField("mPWChangeCoverManager");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the home screen by the app's route and taps its 我的 tab (the fifth). */
    public static MainActivity openMineTab() {
        return openMineTab(false);
    }

    /** As openMineTab; inFocus: the home window has the focus before the tap (as on a device). */
    public static MainActivity openMineTab(boolean inFocus) {
        Application app = RuntimeEnvironment.getApplication();
        BizRouteMain.getInstance().shortLinkJumpPage(app, new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), "advertisementScreenOpen_toHome");
        Intent intent = shadowOf(app).getNextStartedActivity();
        mainController = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = mainController.get();
        if (inFocus) {
            mainController.windowFocusChanged(true);
        }
        idle();
        ViewGroup tabs = main.findViewById(R.id.ll_tabbar_item);
        View tab = tabs.getChildAt(4);
        View normal = tab.findViewById(R.id.ll_nomal_tabbar);
        tap(normal.getVisibility() == View.VISIBLE ? normal : tab.findViewById(R.id.ll_special_tabbar));
        return main;
    }

    /** A user's tap: a second after the last one (the app drops taps that come too fast), then the looper runs. */
    public static void tap(View v) {
        AppProcess.pastDoubleTapGuard();
        v.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (answers come on worker threads); fails after 30 s. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        if (!AppProcess.until(30000, MineScreens::idle, condition)) {
            throw new AssertionError("timed out waiting for " + what + "; stand-in took " + server().state().requests());
        }
    }

    /** Number of requests taken so far whose line contains part. */
    public static int count(String part) {
        int n = 0;
        for (String r : server().state().requests()) {
            if (r.contains(part)) {
                n++;
            }
        }
        return n;
    }

    /** The view of a table row (its rl_column_item) with the given left text, searched under root. */
    public static View row(View root, String leftText) {
        List<TextView> found = new ArrayList<>();
        texts(root, leftText, found);
        if (found.isEmpty()) {
            throw new AssertionError("no row " + leftText);
        }
        View v = found.get(0);
        while (v != null && v.getId() != R.id.rl_column_item) {
            v = (View) v.getParent();
        }
        if (v == null) {
            throw new AssertionError("label " + leftText + " is not in a table row");
        }
        return v;
    }

    /**
     * A user's tap through the window on the row with leftText, the page dragged by a finger until
     * the row stands whole inside it.
     */
    public static void touchRow(Activity main, String leftText) {
        View page = main.findViewById(R.id.zoomView);
        View row = row(main.findViewById(R.id.tbv), leftText);
        Rect shown = new Rect();
        page.getGlobalVisibleRect(shown);
        for (int i = 0; i < 10; i++) {
            int[] at = new int[2];
            row.getLocationOnScreen(at);
            float dy = at[1] + row.getHeight() > shown.bottom ? -shown.height() / 3f : at[1] < shown.top ? shown.height() / 3f : 0;
            if (dy == 0) {
                AppProcess.touch(row);
                return;
            }
            AppProcess.drag(shown.exactCenterX(), shown.exactCenterY(), 0, dy);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        throw new AssertionError("row " + leftText + " not dragged into the page");
    }

    /** The right text of a table row. */
    public static String rightText(View root, String leftText) {
        return ((TextView) row(root, leftText).findViewById(R.id.tv_right)).getText().toString();
    }

    /** The switch of a table row. */
    public static SwitchView switchOf(View root, String leftText) {
        return row(root, leftText).findViewById(R.id.btn_push);
    }

    private static void texts(View v, String text, List<TextView> out) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), text, out);
            }
        }
    }

    /** The next activity the app started, built and set up as Android would. */
    public static Activity startNext() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity started");
        }
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            lastController = Robolectric.buildActivity(cls, next).setup();
            Activity a = lastController.get();
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the last toast shown (the app's toasts carry their own view, dialog_toast_errorcode). */
    public static String lastToast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        if (t.getView() != null && t.getView().findViewById(R.id.tips_msg) != null) {
            TextView words = t.getView().findViewById(R.id.tips_msg);
            // the words stand out from their dark box as the screen shows it
            int box = ColorUtils.compositeColors(((ColorDrawable) t.getView().getBackground()).getColor(), Color.WHITE);
            if (ColorUtils.calculateContrast(words.getCurrentTextColor(), box) < 3) {
                throw new AssertionError("toast \"" + words.getText() + "\" can't be read on its box");
            }
            return words.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
