/*
 * Checks the developer tool screens under the FreshInstall application. DeveloperPlatformActivity
 * is opened through its app-scheme route with a level, and its tool rows come from the devconfig
 * list. Other tests cover the cache clean, list and detail screens, a floating debug-log window
 * added to the WindowManager, and TestActivity's record-type buttons. tearDown deletes the
 * downloaded configlist file and nulls two static fields by reflection, so one test's config and
 * the singletons built from it do not carry into the next.
 */
package com.renrotix.app.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaromex.WzFramwork.mod.biz.audio.BizAudioMain;
import com.quaromex.WzFramwork.mod.tool.common.file.ToolFileMain;
import com.renrotix.app.AppProcess;
import com.renrotix.app.FreshInstall;
import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.performance.PerformanceActivity;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.resutil.ConfigListUtil;
import com.renrotix.app.view.FloatedWindow;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInTestRunner.class)
@Config(application = FreshInstall.class)
public class DeveloperToolsTest {

    /**
     * The test application, used as the context for routes, files and shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // Removes the res-update configlist written by the floating-window test. For a file that
        // does not exist, delete just returns false.
        new File(ToolFileMain.getInstance().mControl.getResUpdateFileDir(app) + "/configlist/configlist.txt").delete();
        // Clearing the cached ConfigListUtil and FloatedWindow instances makes the next test read
        // the config anew and create its own window.
        setStatic(ConfigListUtil.class, "urlListUtil", null);
        setStatic(FloatedWindow.class, "mFloatedWindow", null);
    }

    /** Opens the developer screen through its route, as a link to it does. */
    private ActivityController<DeveloperPlatformActivity> openDeveloperScreen(String level) throws Exception {
        // Allows overlay drawing in the shadow settings before the screen opens.
        ShadowSettings.setCanDrawOverlays(true);
        // The level query parameter selects the screen's mode: 1 gives the developer title and 0
        // the user-help title, as the tests check.
        BizRouteMain.getInstance().longLinkJumpPage(app, "renrotix.app://native/devtool/tool_developer?level=" + level, true);
        // Waits up to 2000 ms for the route to start an activity, then builds and sets up that
        // activity from the intent.
        Intent open = AppProcess.nextStarted(2000);
        assertEquals(DeveloperPlatformActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(DeveloperPlatformActivity.class, open).setup();
    }

    /**
     * The row at index i holds a title TextView and a note TextView, read by these two helpers.
     */
    private static String rowTitle(LinearLayout rows, int i) {
        return ((TextView) rows.getChildAt(i).findViewById(R.id.tv_dev_tool_item)).getText().toString();
    }

    private static String rowNote(LinearLayout rows, int i) {
        return ((TextView) rows.getChildAt(i).findViewById(R.id.tv_dev_tool_cache)).getText().toString();
    }

    /**
     * Taps row i and returns the class name of the activity it starts within 2000 ms.
     */
    private String clickRow(LinearLayout rows, int i) throws Exception {
        rows.getChildAt(i).findViewById(R.id.rl_dev_tool_item).performClick();
        return AppProcess.nextStarted(2000).getComponent().getClassName();
    }

    @Test
    public void developerScreenListsTheDevconfigToolsAndOpensEach() throws Exception {
        ActivityController<DeveloperPlatformActivity> screen = openDeveloperScreen("1");
        DeveloperPlatformActivity dev = screen.get();
        assertEquals("开发者工具", ((TextView) dev.findViewById(R.id.tv_title)).getText().toString());
        LinearLayout rows = dev.findViewById(R.id.ll_develop_tools);
        // With no downloaded config, the shipped devconfig gives exactly three rows, and the notes
        // show an empty size and count.
        assertEquals(3, rows.getChildCount());
        assertEquals("清理缓存", rowTitle(rows, 0));
        assertEquals("0B", rowNote(rows, 0));
        assertEquals("缓存列表", rowTitle(rows, 1));
        assertEquals("0条", rowNote(rows, 1));
        assertEquals("性能分析", rowTitle(rows, 2));

        assertEquals(CacheCleanActivity.class.getName(), clickRow(rows, 0));
        assertEquals(CacheListActivity.class.getName(), clickRow(rows, 1));
        assertEquals(PerformanceActivity.class.getName(), clickRow(rows, 2));

        // the rows are rebuilt on each resume, not added again
        screen.pause().resume();
        assertEquals(3, rows.getChildCount());
    }

    @Test
    public void levelZeroIsTheUserHelpTitle() throws Exception {
        DeveloperPlatformActivity dev = openDeveloperScreen("0").get();
        assertEquals("用户协助工具", ((TextView) dev.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void cacheToolsShowTheirSizesAndTheCleanRunsThroughItsWorker() throws Exception {
        // In a fresh install both sizes start at 0B.
        CacheCleanActivity clean = Robolectric.buildActivity(CacheCleanActivity.class).setup().get();
        TextView all = clean.findViewById(R.id.allcachesize);
        TextView week = clean.findViewById(R.id.weekcachesize);
        assertEquals("0B", all.getText().toString());
        assertEquals("0B", week.getText().toString());
        clean.findViewById(R.id.rl_clear_all).performClick();
        // The text changes as soon as the row is tapped. The clean's worker posts back later, so
        // the test polls up to 2000 ms for 0B.
        assertEquals("正在删除缓存", all.getText().toString());
        AppProcess.waitFor("the clean's worker to post back", 2000, () -> all.getText().toString().equals("0B"));

        // the list screen hands its adapter an empty list
        CacheListActivity list = Robolectric.buildActivity(CacheListActivity.class).setup().get();
        RecyclerView rl = list.findViewById(R.id.rl);
        assertEquals(0, rl.getAdapter().getItemCount());

        // a text cache file as the list row hands it to the detail screen
        File cached = new File(app.getCacheDir(), "api_cache.json");
        try (FileWriter w = new FileWriter(cached)) {
            w.write("{\"error_code\":0}");
        }
        // The detail screen reads the type text and path extras. It must show the text view, hide
        // the image view and display the file's contents.
        Intent detail = new Intent(app, CacheDetialActivity.class).putExtra("type", "text").putExtra("path", cached.getPath());
        CacheDetialActivity shown = Robolectric.buildActivity(CacheDetialActivity.class, detail).setup().get();
        TextView text = shown.findViewById(R.id.tv_cache_detial);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.img_cache_detial).getVisibility());
        assertTrue(text.getText().toString().contains("\"error_code\":0"));
    }

    @Test
    public void floatingWindowRowShowsTheDebugLogAndTheTitleDragsIt() throws Exception {
        // a downloaded res package (version above the shipped 102) whose devconfig has the
        // floating-window tool, in use from the next start
        File conf = new File(ToolFileMain.getInstance().mControl.getResUpdateFileDir(app) + "/configlist/configlist.txt");
        conf.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(conf)) {
            w.write("[{\"type\":\"devconfig\",\"items\":[{\"title\":\"浮层弹窗\",\"url\":\"\",\"level\":1}]}]");
        }
        // Stores res version 103. restart makes the app read it, and the ConfigListUtil cache is
        // then cleared so the screen reads the downloaded list.
        SharedPreferencesUtils.setParam(app, AppConstants.SP_RESVERSION_NAME, 103);
        AppProcess.restart();
        setStatic(ConfigListUtil.class, "urlListUtil", null);
        // A two-line debug log under the app's log-collection path for the window to show.
        File log = new File(BaseApplication.getInstance().PATH_LOGCOLLECTION, "log_debug.txt");
        log.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(log)) {
            w.write("first line\nsecond line\n");
        }

        DeveloperPlatformActivity dev = openDeveloperScreen("1").get();
        LinearLayout rows = dev.findViewById(R.id.ll_develop_tools);
        // The downloaded config replaces the shipped one, so its single floating-window item is
        // row 0.
        assertEquals("浮层弹窗", rowTitle(rows, 0));
        rows.getChildAt(0).findViewById(R.id.rl_dev_tool_item).performClick();

        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        // The window is taken to be the last view the WindowManager shadow holds.
        View window = views.get(views.size() - 1);
        LinearLayout lines = window.findViewById(R.id.ll_text);
        // The window shows one child per log line: two lines give two children, and the second
        // shows second line.
        assertEquals(2, lines.getChildCount());
        assertEquals("second line", ((TextView) lines.getChildAt(1).findViewById(R.id.tv)).getText().toString());

        View title = window.findViewById(R.id.title);
        long t = SystemClock.uptimeMillis();
        // DOWN at (100, 200), then MOVE to (130, 260) 10 ms later on the title. The drag of 30 and
        // 60 must leave the window's params at x 30 and y 60.
        title.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        title.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 130, 260, 0));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(30, params.x);
        assertEquals(60, params.y);
    }

    @Test
    public void testScreenSetsTheRecordTypeAndOpensItsPage() throws Exception {
        Intent open = new Intent(app, TestActivity.class);
        TestActivity test = Robolectric.buildActivity(TestActivity.class, open).setup().get();
        // Cleared so the next started activity is the one bt_new opens.
        shadowOf(app).clearNextStartedActivities();
        test.findViewById(R.id.bt_new).performClick();
        // bt_new sets the record type to wzspx and opens the develop test page. bt_old sets it
        // back to amr.
        assertEquals("wzspx", BizAudioMain.getInstance().mConf.getRecordType());
        Intent h5 = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals("https://dev.app.example/test/develop/", h5.getStringExtra("url"));
        test.findViewById(R.id.bt_old).performClick();
        assertEquals("amr", BizAudioMain.getInstance().mConf.getRecordType());
    }

    /**
     * Writes a static field by reflection, private fields included. tearDown uses it with null to
     * clear cached instances.
     */
    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
