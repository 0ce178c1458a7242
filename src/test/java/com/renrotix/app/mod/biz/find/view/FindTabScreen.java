package com.renrotix.app.mod.biz.find.view;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renrotix.app.AppProcess;
import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.Mgr;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.quaromex.WzFramwork.base.EAppPhase;
import com.renrotix.stubserver.FindArea;
import com.renrotix.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen opened on its 发现 tab, as after a fresh start of the app whose user accepted the
 * privacy policy earlier, and what the tab shows.
 */
class FindTabScreen {

    /** The stand-in's request count when the app started. */
    static int startMark;

    ActivityController<MainActivity> controller;
    MainActivity activity;

    /** A fresh start: the tab statics as the process starts them, the policy accepted, the audit switch as given. */
    static void freshStart(boolean audit) {
        MainActivity.FragmentTabbarIndex = 2;
        MainActivity.isUseServerTabbarIndex = true;
        BaseApplication app = BaseApplication.getInstance();
        SharedPreferencesUtils.setParam(app, "sp_show_policy", true);
        SharedPreferencesUtils.setParam(app, "sp_isaudit", audit);
        startMark = server().state().requests().size();
        // what the policy dialog's 同意 does
        Mgr.getInstance().phase(EAppPhase.APP_PHASE_BORN);
        AppTools.setCurrUser("");
    }

    static StubServer server() {
        try {
            return StubServer.shared();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static FindArea area() {
        return server().area(FindArea.class);
    }

    /** Opens the home screen (its start tab is 发现) and gives it the window focus. */
    FindTabScreen open() {
        Intent intent = new Intent(BaseApplication.getInstance(), MainActivity.class);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        controller.windowFocusChanged(true);
        idle();
        return this;
    }

    FindFragment fragment() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FindFragment) {
                return (FindFragment) f;
            }
        }
        throw new AssertionError("no 发现 tab shown");
    }

    RecyclerView list() {
        return fragment().getView().findViewById(R.id.rv_find_optional);
    }

    /** Scrolls the tab's list to the row and gives its view (null when there is no such row). */
    View row(FindListAdapterRow row) {
        RecyclerView rv = list();
        if (row.position >= rv.getAdapter().getItemCount()) {
            return null;
        }
        rv.scrollToPosition(row.position);
        idle();
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(row.position);
        return h == null ? null : h.itemView;
    }

    /** Texts of the TextViews with this id under root, in order. */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        if (v.getId() == id && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), id, out);
            }
        }
    }

    /**
     * Signs the seeded user in once the app has started (a session on the stand-in and the user the
     * app keeps), then leaves the tab and comes back to it.
     */
    FindTabScreen signInAndReturn(int uid) throws Exception {
        if (!waitFor(() -> requestedSince(startMark, "/client/launch/"))) {
            throw new AssertionError("the app did not start up");
        }
        Thread.sleep(300);
        idle();
        String token = server().state().openSession(uid);
        AppTools.setCurrUser("{\"uid\":" + uid + ",\"token\":\"" + token + "\"}");
        switchTab(0);
        switchTab(2);
        return this;
    }

    /** No active network, as the connectivity service reports it. */
    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static boolean requested(String part) {
        return requestedSince(0, part);
    }

    static boolean requestedSince(int from, String part) {
        List<String> all = server().state().requests();
        for (int i = from; i < all.size(); i++) {
            if (all.get(i).contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** Requests taken so far that contain every part. */
    static int count(String... parts) {
        int n = 0;
        for (String r : server().state().requests()) {
            boolean all = true;
            for (String p : parts) {
                all &= r.contains(p);
            }
            if (all) {
                n++;
            }
        }
        return n;
    }

    /** Texts of the TextViews with this id in the row (none when the row is absent). */
    List<String> texts(FindListAdapterRow row, int id) {
        View v = row(row);
        return v == null ? new ArrayList<String>() : texts(v, id);
    }

    /** The recommended icons shown on the row's first page. */
    int recommendedShown() {
        View v = row(FindListAdapterRow.RECOMMENDED);
        ViewPager pager = v.findViewById(R.id.vp_find_recommended_item);
        if (pager.getVisibility() != View.VISIBLE || pager.getChildCount() == 0) {
            return 0;
        }
        int n = 0;
        for (int id : new int[]{R.id.iv_recommend1, R.id.iv_recommend2, R.id.iv_recommend3}) {
            View icon = pager.getChildAt(0).findViewById(id);
            if (icon != null && icon.getVisibility() == View.VISIBLE) {
                n++;
            }
        }
        return n;
    }

    /** Taps the index-th view with this id in the row (on its nearest view that takes clicks). */
    void tap(FindListAdapterRow row, int id, int index) throws InterruptedException {
        List<View> found = new ArrayList<>();
        views(row(row), id, found);
        View v = found.get(index);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        click(v);
    }

    /** The first view that takes clicks under the view with this id in the row (null when none). */
    View clickableIn(FindListAdapterRow row, int id) {
        View v = row(row);
        return v == null ? null : firstClickable(v.findViewById(id));
    }

    private static View firstClickable(View v) {
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = firstClickable(g.getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    void tapView(View v) throws InterruptedException {
        click(v);
    }

    /** Taps the index-th item of the selection row. */
    void tapSelection(int index) throws InterruptedException {
        ViewGroup items = row(FindListAdapterRow.SELECT).findViewById(R.id.ll_find_select);
        click(items.getChildAt(index));
    }

    /** Taps the bottom bar's tab. */
    void switchTab(int index) throws InterruptedException {
        ViewGroup bar = activity.findViewById(R.id.ll_tabbar_item);
        View item = bar.getChildAt(index);
        View normal = item.findViewById(R.id.ll_nomal_tabbar);
        click(normal.getVisibility() == View.VISIBLE ? normal : item.findViewById(R.id.ll_special_tabbar));
    }

    /** The next screen the app started (null when none). */
    Intent nextStarted() {
        idle();
        return shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
    }

    private static void click(View v) throws InterruptedException {
        // the app drops a tap that follows another within 500 ms (ToolSystemControlApp.isFastClick)
        AppProcess.pastDoubleTapGuard();
        v.performClick();
        idle();
    }

    private static void views(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                views(g.getChildAt(i), id, out);
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper until cond holds (network answers come from worker threads); false after 30 s. */
    static boolean waitFor(Callable<Boolean> cond) {
        return AppProcess.until(30000, FindTabScreen::idle, cond);
    }

    /** The rows of the tab's list (FindListAdapter.ITEM_TYPE order, then the user's functions). */
    enum FindListAdapterRow {
        FOCUS(0), RECOMMENDED(1), NOTICE(2), AD(3), HOT(4), SELECT(5), FUNCTIONS(6);

        final int position;

        FindListAdapterRow(int position) {
            this.position = position;
        }
    }
}
