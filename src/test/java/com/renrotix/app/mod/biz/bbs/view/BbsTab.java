package com.renrotix.app.mod.biz.bbs.view;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.renrotix.app.AppProcess;
import com.renrotix.app.R;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.audit.AuditManager;
import com.renrotix.app.util.audit.control.AuditControl;
import com.renrotix.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** The 社群 tab as a user reaches it: the home screen the app opens after its start, then a tap on the tab. */
class BbsTab {

    final ActivityController<MainActivity> home;
    final NativeBBSFragment tab;
    /** Requests the stand-in took before the tab was opened. */
    private final int requestsBefore;

    private BbsTab(ActivityController<MainActivity> home, NativeBBSFragment tab, int requestsBefore) {
        this.home = home;
        this.tab = tab;
        this.requestsBefore = requestsBefore;
    }

    static BbsTab open() throws Exception {
        return open(false);
    }

    /** Opens the tab once the audit switch has settled as the stand-in's released version makes it (audit expected or not). */
    static BbsTab open(boolean audit) throws Exception {
        int before = StubServer.shared().state().requests().size();
        Application app = RuntimeEnvironment.getApplication();
        // the start's own audit answer (this version released) lands first, so it cannot turn the switch
        // off later; then the switch as a fresh install has it (its singletons outlive the test's
        // application): asked of the server at the start, on until the server's answer turns it off
        Field asking = AuditControl.class.getDeclaredField("isAudit");
        asking.setAccessible(true);
        waitFor(() -> !asking.getBoolean(AuditControl.getInstance()));
        SharedPreferencesUtils.setParam(app, "sp_isaudit", true);
        // (and a new broadcast manager, so the homes of earlier tests don't hear the answer)
        for (Class<?> c : new Class<?>[]{AuditControl.class, AuditManager.class, LocalBroadcastManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        AuditManager.getInstance().reqIsAudit();
        waitFor(() -> StubServer.shared().state().requests().size() > before
                && AuditManager.getInstance().isAudit() == audit);
        // the answer's broadcast (sent just before the switch is saved) lands before this home is built
        idle();
        // the route the start screens take home (from the application, hence a new task)
        BizRouteMain.getInstance().shortLinkJumpPage(app, new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                BizRouteMain.getInstance().advertisementScreenOpen_toHome);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        ViewGroup tabs = home.get().findViewById(R.id.ll_tabbar_item);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView title = tabs.getChildAt(i).findViewById(R.id.tv_nomal_tabbar);
            if ("社群".contentEquals(title.getText())) {
                pastDoubleTapGuard();
                tabs.getChildAt(i).findViewById(R.id.ll_nomal_tabbar).performClick();
            }
        }
        idle();
        NativeBBSFragment tab = null;
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof NativeBBSFragment && f.isVisible()) {
                tab = (NativeBBSFragment) f;
            }
        }
        if (tab == null) {
            throw new AssertionError("the 社群 tab did not open");
        }
        return new BbsTab(home, tab, before);
    }

    <T extends View> T view(int id) {
        return tab.getView().findViewById(id);
    }

    // ------------------------------------------------------------------ the list

    private RecyclerView list() {
        RecyclerView list = view(R.id.rv_bbslist_item);
        layout(home.get().getWindow().getDecorView());
        return list;
    }

    /** The thread titles the list shows, in order. */
    List<String> titles() {
        RecyclerView list = list();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_title);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** True when the list holds the page's threads and its visible rows are the page's first ones. */
    boolean shows(List<String> page) {
        List<String> titles = titles();
        return !titles.isEmpty() && list().getAdapter().getItemCount() == page.size() + 1
                && titles.equals(page.subList(0, Math.min(titles.size(), page.size())));
    }

    int rows() {
        return list().getAdapter().getItemCount() - 1;
    }

    String titleAt(int position) {
        List<String> titles = titles();
        return titles.size() > position ? titles.get(position) : null;
    }

    View row(int position) {
        return list().getChildAt(position).findViewById(R.id.ll_portal_item);
    }

    /** The footer's text ("正在加载更多..." / "没有更多数据了"), null while it is off screen. */
    String footer() {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tips);
            if (t != null) {
                return t.getText().toString();
            }
        }
        return null;
    }

    /**
     * A pull down on the list's top, as a finger does it. The spinner then moves into place by a view
     * animation whose end (which calls the refresh listener) Robolectric does not deliver, so the
     * listener is called here once the pull has put the layout in its refreshing state.
     */
    void pullToRefresh() throws Exception {
        SwipeRefreshLayout srl = view(R.id.srl_newslist);
        int[] at = new int[2];
        srl.getLocationInWindow(at);
        float x = at[0] + srl.getWidth() / 2f;
        float y = at[1] + 20;
        long t0 = SystemClock.uptimeMillis();
        View root = home.get().getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + i * 16, MotionEvent.ACTION_MOVE, x, y + i * 40, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 400, MotionEvent.ACTION_UP, x, y + 800, 0));
        idle();
        if (!srl.isRefreshing()) {
            throw new AssertionError("the pull did not start a refresh");
        }
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        idle();
    }

    void tapColumn(String name) {
        for (int id : new int[]{R.id.tv_title1, R.id.tv_title2, R.id.tv_title3, R.id.tv_title4}) {
            TextView tv = view(id);
            if (name.contentEquals(tv.getText())) {
                pastDoubleTapGuard();
                ((View) tv.getParent()).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no column " + name);
    }

    /** Opens the sort popup from the sort line and picks rb_publish or rb_reply. */
    void chooseSort(int button) {
        pastDoubleTapGuard();
        view(R.id.tv_select).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pastDoubleTapGuard();
        popup.getContentView().findViewById(button).performClick();
        idle();
    }

    // ------------------------------------------------------------------ the header

    private RecyclerView header() {
        RecyclerView header = view(R.id.ns_rl);
        layout(home.get().getWindow().getDecorView());
        return header;
    }

    List<String> menuTitles() {
        List<String> out = new ArrayList<>();
        ViewGroup menu = header().findViewById(R.id.ll_menu);
        for (int i = 0; menu != null && i < menu.getChildCount(); i++) {
            out.add(((TextView) menu.getChildAt(i).findViewById(R.id.tv_menu_item)).getText().toString());
        }
        return out;
    }

    View menuItem(String title) {
        ViewGroup menu = header().findViewById(R.id.ll_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (title.contentEquals(((TextView) menu.getChildAt(i).findViewById(R.id.tv_menu_item)).getText())) {
                return menu.getChildAt(i).findViewById(R.id.ll_menu_item);
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** The focus ad's container (the header's first row). */
    View focusRow() {
        return header().getChildAt(0).findViewById(R.id.rl_adv);
    }

    /** The shown page of the focus slider, null while there is none. */
    View focusImage() {
        ViewPager pager = find(header(), ViewPager.class);
        return pager == null || pager.getChildCount() == 0 ? null : pager.getChildAt(0);
    }

    /** The first text link, null while there is none. */
    View textLink() {
        RecyclerView links = header().findViewById(com.quaromex.wzframwork.R.id.rl_text_links);
        return links == null || links.getChildCount() == 0 ? null
                : links.getChildAt(0).findViewById(com.quaromex.wzframwork.R.id.rl_text_links);
    }

    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ the stand-in

    /** True when the stand-in took a request containing part since the tab was opened. */
    boolean requested(String part) throws Exception {
        List<String> all = StubServer.shared().state().requests();
        for (String r : all.subList(requestsBefore, all.size())) {
            if (r.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** The subjects of a page of the portal list, as the stand-in answers it now. */
    List<String> server(String col, String sort, int start) throws Exception {
        return server(col, sort, start, "subject");
    }

    List<String> server(String col, String sort, int start, String field) throws Exception {
        URL url = new URL(StubServer.shared().baseUrl() + "/discuz/portal/list/?col=" + col + "&sort=" + sort
                + "&start=" + start + "&pageNum=10");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = url.openStream()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        JSONArray list = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8)).getJSONArray("list");
        List<String> values = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            values.add(list.getJSONObject(i).getString(field));
        }
        return values;
    }

    // ------------------------------------------------------------------ looper

    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() > 0 ? root.getWidth() : 1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight() > 0 ? root.getHeight() : 1920, View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getLeft() + root.getMeasuredWidth(), root.getTop() + root.getMeasuredHeight());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app takes two taps within 500 ms of real time as one (ToolSystem isFastClick). */
    static void pastDoubleTapGuard() {
        AppProcess.pastDoubleTapGuard();
    }

    /** Idles the main looper until cond holds (network answers come on worker threads); fails after 30 s. */
    static void waitFor(Callable<Boolean> cond) {
        if (!AppProcess.until(30000, BbsTab::idle, cond)) {
            throw new AssertionError("timed out waiting");
        }
    }
}
