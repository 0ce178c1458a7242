package com.renrotix.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.renrotix.stubserver.StandInTestRunner;
import com.renrotix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README "Start"): the host's part of starting the app, with Robolectric as the
 * host. Its runner starts the stand-in backend and points the app's hosts at it; then it does what
 * Android does: the Application from the manifest is already created, the launcher activity of the
 * manifest is started, and every activity the app starts is started in turn, while the main looper
 * and the clock run. It saves a PNG of each screen it reaches under target/screens/ and prints its
 * name; it stops when no new screen has come for a while. No app logic here.
 *
 * Run: mvn -B -ntp test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(StandInTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /** Real time without a new screen after which the start is over. */
    private static final long QUIET_MS = 8000;
    /** Real time the whole start may take. */
    private static final long MAX_MS = 90000;
    /** Clock step per turn of the main looper. */
    private static final Duration STEP = Duration.ofMillis(100);

    private final File dir = new File("target/screens");
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private int shots = 0;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("stand-in backend: " + System.getProperty(StubServer.HOSTS_PROPERTY));
        System.out.println("application: " + app.getClass().getName());
        dir.mkdirs();
        File[] old = dir.listFiles();
        if (old != null) {
            for (File f : old) {
                if (f.getName().endsWith(".png")) {
                    f.delete();
                }
            }
        }
        ShadowApplication shadowApp = shadowOf(app);
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (next == null) {
            throw new AssertionError("the manifest names no launcher activity");
        }
        long begin = System.currentTimeMillis();
        long lastScreen = begin;
        while (true) {
            if (next != null) {
                if (open(app, next)) {
                    lastScreen = System.currentTimeMillis();
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            Thread.sleep(20);
            next = shadowApp.getNextStartedActivity();
            long now = System.currentTimeMillis();
            if ((next == null && now - lastScreen > QUIET_MS) || now - begin > MAX_MS) {
                break;
            }
        }
        Activity last = current();
        if (last != null) {
            save(last);
        }
        System.out.println("screens saved under " + dir.getPath());
    }

    /** Starts the activity of intent (or hands it the intent, as its launch mode says); true if a screen came. */
    private boolean open(Application app, Intent intent) throws Exception {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null || ri.activityInfo == null) {
                System.out.println("intent leaves the app (nothing here handles it): " + intent);
                return false;
            }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        if (!app.getPackageName().equals(cn.getPackageName())) {
            System.out.println("intent leaves the app: " + intent);
            return false;
        }
        Activity prev = current();
        if (prev != null) {
            // the screen being left, as it was last seen
            save(prev);
        }
        ActivityInfo info = app.getPackageManager().getActivityInfo(cn, PackageManager.GET_META_DATA);
        ActivityController<? extends Activity> same = find(cn.getClassName());
        boolean reuse = same != null && (info.launchMode != ActivityInfo.LAUNCH_MULTIPLE
                || (intent.getFlags() & (Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TOP)) != 0);
        ActivityController<? extends Activity> prevController = prev == null ? null : find(prev);
        if (prevController != null && prevController != same) {
            prevController.windowFocusChanged(false).pause();
        }
        if (reuse) {
            System.out.println("screen: " + cn.getShortClassName() + " (brought to front)");
            started.remove(same);
            started.add(same);
            same.newIntent(intent).resume().windowFocusChanged(true);
        } else {
            System.out.println("screen: " + cn.getShortClassName());
            Class<? extends Activity> cls = Class.forName(cn.getClassName(), true, app.getClassLoader())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            started.add(c);
            c.setup();
            // the window manager gives the new front window the focus
            c.windowFocusChanged(true);
        }
        if (prevController != null && prevController != same) {
            prevController.stop();
            if (prevController.get().isFinishing()) {
                prevController.destroy();
                started.remove(prevController);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** The screen in front: the last started activity not finishing. */
    private Activity current() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return started.isEmpty() ? null : started.get(started.size() - 1).get();
    }

    private ActivityController<? extends Activity> find(String className) {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            if (a.getClass().getName().equals(className) && !a.isFinishing() && !a.isDestroyed()) {
                return started.get(i);
            }
        }
        return null;
    }

    private ActivityController<? extends Activity> find(Activity activity) {
        for (ActivityController<? extends Activity> c : started) {
            if (c.get() == activity) {
                return c;
            }
        }
        return null;
    }

    /** Draws the activity's window and the windows on top of it (popups, dialogs) into target/screens/NN-Name.png. */
    private void save(Activity activity) throws IOException {
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        layout(decor, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        for (View root : windowsAbove(decor)) {
            if (root.getVisibility() != View.VISIBLE) {
                continue;
            }
            layout(root, w, h);
            Rect at = new Rect(0, 0, root.getWidth(), root.getHeight());
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            if (lp instanceof WindowManager.LayoutParams) {
                // where the window manager puts the window: its gravity and offsets on the screen
                WindowManager.LayoutParams wlp = (WindowManager.LayoutParams) lp;
                if ((wlp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Color.argb(Math.round(255 * wlp.dimAmount), 0, 0, 0));
                }
                int gravity = wlp.gravity == 0 ? Gravity.TOP | Gravity.START : wlp.gravity;
                Gravity.apply(gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, w, h), wlp.x, wlp.y, at);
            }
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
        shots++;
        String name = String.format(Locale.ROOT, "%02d-%s.png", shots, activity.getClass().getSimpleName());
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("saved " + file.getPath());
    }

    private static void layout(View root, int w, int h) {
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
    }

    /** The root views of the windows added after the activity's own (WindowManagerGlobal keeps them in order). */
    private static List<View> windowsAbove(View decor) {
        List<View> out = new ArrayList<>();
        try {
            Class<?> wmg = Class.forName("android.view.WindowManagerGlobal");
            Method getInstance = wmg.getMethod("getInstance");
            Field views = wmg.getDeclaredField("mViews");
            views.setAccessible(true);
            List<?> all = (List<?>) views.get(getInstance.invoke(null));
            boolean above = false;
            for (Object v : all) {
                if (v == decor) {
                    above = true;
                } else if (above && v instanceof View) {
                    out.add((View) v);
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            System.out.println("windows above the screen not drawn: " + e);
        }
        return out;
    }
}
