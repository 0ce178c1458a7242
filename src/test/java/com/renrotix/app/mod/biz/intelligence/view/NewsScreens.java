package com.renrotix.app.mod.biz.intelligence.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.AppProcess;
import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.mod.biz.intelligence.BizIntelligenceMain;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.stubserver.NewsArea;
import com.renrotix.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.CookieHandler;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the news tab tests: the home screen opened through the app's route, the 情报 tab
 * tapped, bounded waits for the stand-in's answers, and a signed-in user.
 */
final class NewsScreens {

    private NewsScreens() {
    }

    static StubServer server() {
        try {
            return StubServer.shared();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static NewsArea area() {
        return server().area(NewsArea.class);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (up to 30 s of real time). */
    static void waitFor(String what, Callable<Boolean> condition) {
        if (!AppProcess.until(30000, NewsScreens::idle, condition)) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    /** The number of requests the stand-in has had whose line contains part. */
    static int requests(String part) {
        int n = 0;
        for (String r : server().state().requests()) {
            if (r.contains(part)) {
                n++;
            }
        }
        return n;
    }

    /**
     * A later start of the app, after the review switch went off on an earlier one (APPSYSTEM
     * stores it as sp_isaudit=false) and the policy agreed to: the news module is started again as
     * at every start, and its category request answered.
     */
    static void restartAfterReview() {
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "sp_isaudit", false);
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "sp_show_policy", true);
        int before = requests("/news/category/");
        BizIntelligenceMain.getInstance().born();
        waitFor("the categories", () -> requests("/news/category/") > before
                && BizIntelligenceMain.getInstance().pModelApi.getColumns().getCategory().size() == 4);
    }

    /** The home screen, opened by the route the splash screen uses, with the 情报 tab tapped. */
    static ActivityController<MainActivity> openNewsTab() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BizRouteMain.getInstance().shortLinkJumpPage(host, new Intent(), "advertisementScreenOpen_toHome");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main.windowFocusChanged(true);
        idle();
        View tab = findText(main.get().findViewById(R.id.ll_tabbar_item), "情报");
        if (tab == null) {
            throw new AssertionError("no 情报 tab");
        }
        // the tap lands on the tab item that holds the title
        tap((View) tab.getParent());
        // the sign-in tip that the first tab (发现) put over the screen closes itself after 5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return main;
    }

    /** The category tab (child of the tab strip) titled title. */
    static View tab(Activity main, String title) {
        ViewGroup group = main.findViewById(R.id.tabGroup);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (findText(group.getChildAt(i), title) != null) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The titles of the category tabs, in order. */
    static List<String> tabTitles(Activity main) {
        ViewGroup group = main.findViewById(R.id.tabGroup);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            out.add(((TextView) group.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return out;
    }

    /** The first view under root showing exactly text (depth first), or null. */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())
                && root.getVisibility() == View.VISIBLE) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Signs the seeded user 1001 in (AppProcess.signIn). */
    static int signIn() {
        return AppProcess.signIn();
    }

    static void signOut() {
        CookieHandler.setDefault(null);
        AppTools.setCurrUser("");
    }

    /**
     * A user's tap, a moment after the last one: the app ignores taps less than 500 ms (of
     * System.currentTimeMillis, real time here) apart.
     */
    static void tap(View v) {
        AppProcess.pastDoubleTapGuard();
        idle();
        v.performClick();
        idle();
    }

    /** Scrolls list to its last row as a fling would, and lets the scroll settle. */
    static void scrollToEnd(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** A finger pulling view down from its top (pull to refresh). */
    static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 10 + i * 40, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, 810, 0));
        // The spinner's animation has to end before the refresh is announced: the spinner view
        // hears of it in View.onAnimationEnd, which the screen's drawing calls and Robolectric's
        // stand-in animation runner does not; so once the animation has run, the view is told here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
            View child = ((ViewGroup) view).getChildAt(k);
            if (child.getClass().getSimpleName().equals("CircleImageView")) {
                try {
                    java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
                    end.setAccessible(true);
                    end.invoke(child);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        idle();
    }

    /** The text the list shows in the row at position (the texts of its visible TextViews), scrolled to it. */
    static String rowText(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return "";
        }
        StringBuilder b = new StringBuilder();
        texts(holder.itemView, b);
        return b.toString();
    }

    private static void texts(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    /** Cuts the device off the network. */
    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }
}
