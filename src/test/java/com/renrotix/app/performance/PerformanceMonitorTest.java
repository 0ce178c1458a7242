/*
 * Tests the performance monitor end to end. A res-package configlist turns collection on, a
 * restart with cleared library statics reads it, and launching splash and then home writes
 * common.txt, page.txt and battery.txt into a performance/ folder named after the session id.
 * Other tests upload that folder on the next start, pick it through MyFileManager for the analysis
 * screens, build an xls report from it, and show that a non-matching device value keeps collection
 * off. Library singletons are nulled by reflection on each simulated start and after each test.
 */
package com.renrotix.app.performance;

import android.app.Application;
import android.app.Activity;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaromex.WzFramwork.mod.tool.common.file.conf.FilePathType;
import com.renrotix.app.R;
import com.renrotix.app.performance.openfile.MyFileManager;

import jxl.Workbook;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;

import com.evlalio.performance.APPEvent.Performance;
import com.evlalio.performance.DataManager.analysis.AppDataAnalysis;
import com.evlalio.performance.DataManager.file.FileUtils;
import com.evlalio.performance.DataManager.store.BatteryAnalysisStore;
import com.evlalio.performance.DataManager.store.CommonAnalysisStore;
import com.evlalio.performance.DataManager.store.PageAnalysisStore;
import com.evlalio.performance.Utils.PerformanceUtils;
import com.quaromex.WzFramwork.mod.tool.common.file.ToolFileMain;
import com.renrotix.app.AppProcess;
import com.renrotix.app.FreshInstall;
import com.renrotix.app.activity.SplashActivity;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.resutil.ConfigListUtil;
import com.renrotix.stubserver.StandInTestRunner;
import com.renrotix.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInTestRunner.class)
@Config(application = FreshInstall.class)
public class PerformanceMonitorTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // the FPS callback asks for every frame: frames come as the clock moves, not on each idle
        ShadowChoreographer.setPaused(true);
        // the CPU sampler reads /proc/<pid>/stat of this process
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
    }

    @After
    public void tearDown() throws Exception {
        // Removes the configlist so the next test starts without it, then clears the statics and
        // builds Performance again with a false flag and empty values.
        new File(ToolFileMain.getInstance().mControl.getResUpdateFileDir(app) + "/configlist/configlist.txt").delete();
        newProcess();
        Performance.getInstance().onAppicationCreate(app, false, 0, "", "", "", "", "", 0, "", "");
    }

    /** Statics of the configlist and the performance library as a new process has them. */
    private static void newProcess() throws Exception {
        // Nulling each singleton drops the objects held from the previous start, as a new process
        // would; each name must match a declared field or getDeclaredField throws.
        setStatic(ConfigListUtil.class, "urlListUtil", null);
        setStatic(Performance.class, "performance", null);
        setStatic(FileUtils.class, "fileUtils", null);
        setStatic(PageAnalysisStore.class, "analysisStore", null);
        setStatic(CommonAnalysisStore.class, "commonAnalysisStore", null);
        setStatic(BatteryAnalysisStore.class, "batteryAnalysisStore", null);
        setStatic(AppDataAnalysis.class, "dataAnalysis", null);
    }

    /** A downloaded res package with collection on, then the next start of the app. */
    private void startWithCollectionOn() throws Exception {
        // An empty device value is the one that lets collection run here; a value such as
        // another-model keeps it off.
        startWithPerformanceConfig("");
    }

    /**
     * Writes a single configlist entry of type performance with isCollect true and the given
     * device, stores the res version, restarts, and then clears the statics.
     */
    private void startWithPerformanceConfig(String device) throws Exception {
        File conf = new File(ToolFileMain.getInstance().mControl.getResUpdateFileDir(app) + "/configlist/configlist.txt");
        conf.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(conf)) {
            w.write("[{\"type\":\"performance\",\"isCollect\":\"true\",\"device\":\"" + device + "\",\"did\":\"\"}]");
        }
        // Stored before AppProcess.restart, so the restarted app reads this version.
        SharedPreferencesUtils.setParam(app, AppConstants.SP_RESVERSION_NAME, 103);
        AppProcess.restart();
        newProcess();
    }

    private ActivityController<SplashActivity> launch() {
        // The manifest's launcher intent starts SplashActivity as a tap on the launcher icon
        // would; setup runs it through create, start and resume.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    /** A start with collection on through splash and home; home's record in page.txt ends the session. */
    private File collectOneSession() throws Exception {
        startWithCollectionOn();
        // Read after the restart because the folder is named with this start's session id.
        String session = BaseApplication.getInstance().sessionId;
        launch();
        File dir = new File(PerformanceUtils.getDiskFileDir(app) + "/performance/" + session);
        // Splash writes the launch time first, so a non-empty common.txt shows collection really
        // started.
        AppProcess.waitFor("the launch time in common.txt", 5000, () -> new File(dir, "common.txt").length() > 0);
        // the splash opens home; home is the first page created with collection on
        Intent home = AppProcess.nextStarted(5000);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, home).setup();
        run(1500); // samplers run each second
        // Pausing and stopping home ends its page, which writes the page record that closes the
        // session.
        main.pause().stop();
        AppProcess.waitFor("the page record in page.txt", 5000, () -> new File(dir, "page.txt").length() > 0);
        return dir;
    }

    /** Lets ms of real time (the CPU and memory samplers) and of main-looper time (the FPS timer) pass. */
    private static void run(long ms) throws Exception {
        // The samplers run on real threads while the FPS timer runs on the paused main looper, so
        // the loop ends only when both deadlines have passed. For run(1500), each pass sleeps 20
        // ms and moves the looper 100 ms, so the looper deadline passes after about 15 passes, and
        // real time keeps the loop going until 1.5 s.
        long realEnd = System.nanoTime() + ms * 1000000L;
        long looperEnd = SystemClock.uptimeMillis() + ms;
        while (System.nanoTime() < realEnd || SystemClock.uptimeMillis() < looperEnd) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void collectionSamplesThePageAndTheNextStartUploadsTheSession() throws Exception {
        File dir = collectOneSession();
        // Each file holds one JSON record here, so trimming the trailing newline is enough for it
        // to parse.
        JSONObject common = new JSONObject(read(new File(dir, "common.txt")).trim());
        assertTrue(common.has("launchtime"));
        JSONObject page = new JSONObject(read(new File(dir, "page.txt")).trim());
        assertEquals(MainActivity.class.getName(), page.getString("page"));
        assertTrue(page.has("loadTime"));
        for (String series : new String[]{"CPU", "memory", "FPS"}) {
            // A count above zero for each series shows that every sampler ran during run(1500).
            assertTrue(series + " sampled", page.getJSONObject(series).getInt("count") > 0);
        }

        // the next start uploads the earlier session to STATICS_URL and, on the 204, removes it
        String session = dir.getName();
        // a line of page.txt that is no record costs none of the records after it
        File pageFile = new File(dir, "page.txt");
        Files.write(pageFile.toPath(), ("{cut\n" + read(pageFile)).getBytes(StandardCharsets.UTF_8));
        Thread.sleep(1100); // the session id has seconds
        startWithCollectionOn();
        launch();
        final String[] body = new String[1];
        AppProcess.waitFor("the session upload", 8000, () -> {
            for (String s : StubServer.shared().state().statistics()) {
                // the session's record with its page data (the samplers of the first start may still
                // be writing when the next start begins)
                if (s.contains("AppPerformanceCollect") && s.contains(session) && s.contains("CPU")) body[0] = s;
            }
            return body[0] != null;
        });
        // The upload nests the performance data as a JSON string under more.performance, so it is
        // parsed twice; matching CPU avg and launchtime ties the upload to the files read above.
        JSONObject perf = new JSONObject(new JSONObject(body[0]).getJSONObject("more").getString("performance"));
        assertEquals(page.getJSONObject("CPU").getString("avg"), perf.getJSONObject("CPU").getString("avg"));
        assertEquals(common.getString("launchtime"), perf.getString("launchtime"));
        // The folder is removed only after the upload is answered, so this also shows that the
        // broken first line did not stop the upload.
        AppProcess.waitFor("the uploaded folder removed", 5000, () -> !dir.exists());
    }

    /** The monitor's entry screen with a session folder chosen through MyFileManager. */
    private PerformanceActivity chooseSession(File dir) throws Exception {
        PerformanceActivity perf = Robolectric.buildActivity(PerformanceActivity.class).setup().get();
        perf.findViewById(R.id.bt_select).performClick();
        // The select button must start MyFileManager for a result; its intent builds the manager
        // and later routes the result back.
        ShadowActivity.IntentForResult pick = shadowOf(perf).getNextStartedActivityForResult();
        assertEquals(MyFileManager.class.getName(), pick.intent.getComponent().getClassName());
        MyFileManager manager = Robolectric.buildActivity(MyFileManager.class, pick.intent).setup().get();
        ListView files = manager.findViewById(R.id.lv_file);
        // Folder rows end with a slash, so the session is found by its name plus '/'.
        int row = rowOf(files, dir.getName() + "/");
        shadowOf(files).performItemClick(row);
        assertEquals(dir.getPath(), ((TextView) manager.findViewById(R.id.tv_path)).getText().toString());
        manager.findViewById(R.id.bt_confirm).performClick();
        assertTrue(manager.isFinishing());
        // Activities built separately do not pass results to each other, so the manager's code and
        // intent are handed to perf by hand; the button then shows the chosen path.
        shadowOf(perf).receiveResult(pick.intent, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        assertEquals(dir.getPath(), ((Button) perf.findViewById(R.id.bt_select)).getText().toString());
        return perf;
    }

    private static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) return i;
        }
        // Throws instead of returning an index, so a missing row fails the test with its name.
        throw new AssertionError("no row " + name);
    }

    private <T extends Activity> T open(PerformanceActivity perf, int button, Class<T> screen, File dir) {
        // Each button must start its screen with the session path in the file extra; the screen is
        // built from that same intent, so it reads the chosen folder.
        perf.findViewById(button).performClick();
        Intent next = shadowOf(perf).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(dir.getPath(), next.getStringExtra("file"));
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static int rows(Activity screen, int list) {
        return ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void eachAnalysisScreenShowsTheChosenSession() throws Exception {
        File dir = collectOneSession();
        PerformanceActivity perf = chooseSession(dir);
        // One collected session gives exactly one row on each list screen.
        assertEquals(1, rows(open(perf, R.id.btn_cpu, PerformanceCpuActivity.class, dir), R.id.rv_data));
        assertEquals(1, rows(open(perf, R.id.btn_memory, PerformanceMemoryActivity.class, dir), R.id.rl_memory));
        assertEquals(1, rows(open(perf, R.id.btn_fps, PerformanceFpsActivity.class, dir), R.id.rv_fps_data));
        assertEquals(1, rows(open(perf, R.id.btn_time, PerformanceTimeActivity.class, dir), R.id.rv_data));
        assertEquals(1, rows(open(perf, R.id.btn_launch, PerformanceLaunchActivity.class, dir), R.id.rv_data));
        assertEquals(1, rows(open(perf, R.id.btn_network, PerformanceNetworkActivity.class, dir), R.id.rv_data));
        PerformanceAppActivity app = open(perf, R.id.btn_app, PerformanceAppActivity.class, dir);
        String launch = new JSONObject(read(new File(dir, "common.txt")).trim()).getString("launchtime");
        // The app screen shows the launch time from common.txt after a fixed label.
        assertEquals("APP启动时间：" + launch, ((TextView) app.findViewById(R.id.tv_launchtime)).getText().toString());
    }

    private void batteryChanged(int level, int status) {
        // A sticky broadcast keeps the last level and status for receivers registered later, as
        // the system's battery state does; idling delivers it to receivers already registered.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_STATUS, status));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** battery.txt of the session; null while it is missing or being rewritten. */
    private static JSONObject battery(File dir) {
        // Any read or parse failure, including a file caught mid-write, returns null so that
        // waitFor simply polls again.
        try {
            return new JSONObject(read(new File(dir, "battery.txt")).trim());
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject batteryRecord(File dir, int start, int end) throws Exception {
        final JSONObject[] got = new JSONObject[1];
        // Polls until battery.txt holds exactly this start and end level, and returns the record
        // that matched.
        AppProcess.waitFor("battery " + start + " -> " + end, 5000, () -> {
            got[0] = battery(dir);
            return got[0] != null && got[0].getInt("startBattery") == start && got[0].getInt("endBattery") == end;
        });
        return got[0];
    }

    @Test
    public void theStartWithCollectionOnStartsTheBatteryServiceWhoseReadingsFillTheBatterySeries() throws Exception {
        batteryChanged(80, BatteryManager.BATTERY_STATUS_NOT_CHARGING); // the system's sticky state
        File dir = collectOneSession();
        // Collection must have asked to start BatteryService; Robolectric does not run started
        // services itself, so the test builds the service from that intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BatteryService.class.getName(), started.getComponent().getClassName());
        // startCommand with no flags and start id 1.
        ServiceController<BatteryService> service = Robolectric.buildService(BatteryService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // in the foreground with a notification that Android takes: on a channel, with an icon
        android.app.Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(shown.getChannelId()));
        assertNotNull(shown.getSmallIcon());
        // The first record has both levels at the sticky 80.
        batteryRecord(dir, 80, 80);
        // Waits over a second so the next record's end time is at least 1000 ms after its start,
        // as the check below requires.
        Thread.sleep(1100);
        batteryChanged(78, BatteryManager.BATTERY_STATUS_NOT_CHARGING);
        JSONObject battery = batteryRecord(dir, 80, 78);
        // Example: start 80, end 78 and 1200 ms between the times give 2.0 used, format(1.2)
        // seconds, and a rate of format(2 / 1200 / 1000), worked left to right.
        double millis = Long.parseLong(battery.getString("appEndTime")) - Long.parseLong(battery.getString("appStartTime"));
        assertTrue(millis >= 1000);

        PerformanceAppActivity screen = open(chooseSession(dir), R.id.btn_app, PerformanceAppActivity.class, dir);
        // the level fell by 2: used, time, and the rate as the analysis counts it
        assertEquals("电量消耗：2.0," + PerformanceUtils.format(millis / 1000) + "," + PerformanceUtils.format(2 / millis / 1000),
                ((TextView) screen.findViewById(R.id.tv_batteryexpend)).getText().toString());

        // an unplugged phone says it is discharging: its level is counted the same
        batteryChanged(76, BatteryManager.BATTERY_STATUS_DISCHARGING);
        batteryRecord(dir, 80, 76);

        // once the phone charges the levels are no longer counted, also after the charger is off
        batteryChanged(79, BatteryManager.BATTERY_STATUS_CHARGING);
        // While charging, both levels read 0; the end time is kept to tell the next record apart.
        String charged = batteryRecord(dir, 0, 0).getString("appEndTime");
        // A short pause lets the next record's end time differ from the charging one.
        Thread.sleep(20);
        batteryChanged(77, BatteryManager.BATTERY_STATUS_NOT_CHARGING);
        AppProcess.waitFor("the reading after the charge", 5000,
                () -> battery(dir) != null && !battery(dir).getString("appEndTime").equals(charged));
        // The levels stay 0 after unplugging, so once a charge is seen the session counts no more
        // usage.
        batteryRecord(dir, 0, 0);
        service.destroy();
    }

    @Test
    public void theReportIsAnXlsOfTheSessionThatTheFileManagerOpens() throws Exception {
        File dir = collectOneSession();
        PerformanceActivity perf = chooseSession(dir);
        // The toast and the file are checked right after the click, so the report is built before
        // the click handler returns.
        perf.findViewById(R.id.btn_report).performClick();
        // The report is named after the session folder, with .xls, in the SD file directory.
        File xls = new File(ToolFileMain.getInstance().mControl.getFilePath(FilePathType.SD_FILE), dir.getName() + ".xls");
        assertEquals("性能分析报告生成成功", ShadowToast.getTextOfLatestToast());
        Workbook book = Workbook.getWorkbook(xls);
        assertTrue(book.getNumberOfSheets() > 0);
        // Home's class name may be on either of the first two sheets, and one of them must hold
        // it.
        assertTrue(book.getSheet(0).findCell(MainActivity.class.getName()) != null
                || book.getSheet(1).findCell(MainActivity.class.getName()) != null);
        book.close();

        // the file manager starts in performance/; one level up lists the report and opens it
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("xls", "application/vnd.ms-excel");
        MyFileManager manager = Robolectric.buildActivity(MyFileManager.class).setup().get();
        ListView files = manager.findViewById(R.id.lv_file);
        // The ../ row leaves performance/ for the folder where the report was written.
        shadowOf(files).performItemClick(rowOf(files, "../"));
        shadowOf(files).performItemClick(rowOf(files, xls.getName()));
        Intent view = shadowOf(manager).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.ms-excel", view.getType());
    }

    @Test
    public void collectionStaysOffOnAnotherDeviceModel() throws Exception {
        // A device value that is not this device's must keep collection off for the whole start.
        startWithPerformanceConfig("another-model");
        String session = BaseApplication.getInstance().sessionId;
        launch();
        Robolectric.buildActivity(MainActivity.class, AppProcess.nextStarted(5000)).setup().pause().stop();
        // Gives the samplers time to write if they had started, so the missing folder means
        // something.
        run(300);
        assertFalse(new File(PerformanceUtils.getDiskFileDir(app) + "/performance/" + session).exists());
    }

    @Test
    public void reportOfTheDefaultFolderWithoutAChosenSessionWritesNothing() throws Exception {
        // With no session chosen, the report uses the default folder, finds no data, shows the
        // error toast and writes no app.xls.
        PerformanceActivity perf = Robolectric.buildActivity(PerformanceActivity.class).setup().get();
        perf.findViewById(R.id.btn_report).performClick();
        assertEquals("数据文件不存在或内容为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(ToolFileMain.getInstance().mControl.getFilePath(FilePathType.SD_FILE), "app.xls").exists());
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        // getDeclaredField sees only fields declared on cls itself; set takes a null target
        // because the fields are static.
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
