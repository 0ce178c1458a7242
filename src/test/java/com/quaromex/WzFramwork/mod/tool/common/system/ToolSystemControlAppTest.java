package com.quaromex.WzFramwork.mod.tool.common.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.quaromex.WzFramwork.WzFramworkApplication;
import com.quaromex.WzFramwork.base.interfaces.IMyEvent;
import com.quaromex.WzFramwork.mod.bus.event.BusEventMain;
import com.quaromex.WzFramwork.mod.bus.event.model.IMyEventDealer;
import com.quaromex.WzFramwork.mod.tool.common.system.control.ToolSystemControlApp;
import com.quaromex.WzFramwork.mod.tool.webview.model.EImageObtainOk;
import com.quaromex.WzFramwork.mod.tool.webview.model.IWebviewGoListener;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The system tool as the app's modules and screens use it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolSystemControlAppTest {

    private Application app;
    private ToolSystemControlApp tool;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        WzFramworkApplication.setStart(app, "dev", "QQ", null);
        tool = ToolSystemMain.getInstance().getControlApp();
    }

    @Test
    public void versionsCompareSegmentBySegment() {
        // AuditControl / TableDataParse: -1 means the first version is older.
        assertEquals(-1, tool.compareVersion("2.6.9", "2.6.10"));
        assertEquals(1, tool.compareVersion("2.7", "2.6.752"));
        assertEquals(0, tool.compareVersion("2.6", "2.6.0"));
        assertEquals(0, tool.compareVersion("2.6.752", "2.6.752"));
        assertEquals(-1, tool.compareVersion("", "1.0"));
    }

    @Test
    public void versionComesFromThePackage() {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "2.6.752";
        info.versionCode = 100;

        assertEquals("2.6.752", tool.getVersionName());
        assertEquals(100, tool.getVersionCode(app));
        assertEquals("2.6.752", tool.getVersion().getVersionName());
        assertEquals("a.1.100", tool.getVersion().getVersionApi());
        assertEquals("a.1.100", ToolSystemMain.getInstance().servApi.getApiVersion());
    }

    @Test
    public void phoneNumbersAndNameLengths() {
        assertTrue(tool.isPhoneNumber("13800138000"));
        assertTrue(tool.isPhoneNumber("138 0013 8000"));
        assertFalse(tool.isPhoneNumber("12800138000"));
        assertFalse(tool.isPhoneNumber("1380013800"));
        assertFalse(tool.isPhoneNumber(null));

        // A Chinese character counts twice: nickname limits are 4-16 of these.
        assertEquals(6, tool.getChineseTextLength("王者ab"));
        assertEquals(3, tool.getChineseTextLength("abc"));
        assertEquals(0, tool.getChineseTextLength(null));

        assertTrue(tool.isEmpty(null));
        assertTrue(tool.isEmpty("  "));
        assertFalse(tool.isEmpty("pw"));
    }

    @Test
    public void sizesConvertWithTheScreenDensity() {
        float density = app.getResources().getDisplayMetrics().density;
        assertEquals((int) (32 * density + 0.5f), tool.dip2px(app, 32));
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, tool.getScreenWidth(app));
        assertTrue(tool.getTextWidth("字1", tool.sp2px(app, 18)) > 0);
    }

    @Test
    public void cacheFolderIsMeasuredAndDeleted() throws IOException {
        // BizDeviceControlApp.getALLCache / deleteCacheSize on the GlideCache folder.
        File dir = new File(tool.getExternalFileDir(app), "GlideCache");
        File sub = new File(dir, "sub");
        assertTrue(sub.mkdirs());
        write(new File(dir, "a"), 1024);
        write(new File(sub, "b"), 512);

        assertEquals(1536, tool.getFolderSize(dir));
        assertEquals("1.50KB", tool.formetFileSize(tool.getFolderSize(dir)));
        assertTrue(tool.deleteDirWihtFile(dir));
        assertFalse(dir.exists());
        assertEquals("0B", tool.formetFileSize(tool.getFolderSize(dir)));
    }

    @Test
    public void serverTimeDifferenceInSeconds() {
        long serverSec = System.currentTimeMillis() / 1000 + 100;
        double diff = tool.getDateInterval(serverSec + ".5");
        assertTrue("diff " + diff, diff > 98 && diff < 102);
        assertEquals(0, tool.getDateInterval(""), 0);
    }

    @Test
    public void secondClickRightAfterTheFirstIsTooFast() throws InterruptedException {
        Thread.sleep(600);
        assertFalse(tool.isFastClick());
        assertTrue(tool.isFastClick());
    }

    @Test
    public void chosenImageReachesThePageDealerAsDataUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        tool.chooseLocalFile(activity);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());

        Uri uri = Uri.parse("content://test.images/1");
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png()));
        final String[] url = new String[1];
        BusEventMain.getInstance().addDealer(EImageObtainOk.getEventName(), new IMyEventDealer() {
            @Override
            public void onOccur(IMyEvent event) {
                url[0] = ((EImageObtainOk) event).getUrl();
                BusEventMain.getInstance().removeDealer(EImageObtainOk.getEventName(), this);
            }
        });

        tool.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().setData(uri), activity);

        assertNotNull(url[0]);
        assertTrue(url[0], url[0].startsWith("data:image/jpeg;base64,"));
        assertTrue(url[0].length() > "data:image/jpeg;base64,".length());
    }

    @Test
    public void historyGoBacksOrClosesThePage() {
        MyAppX5WebView web = new MyAppX5WebView(app);
        shadowOf(web).pushEntryToHistory("https://a.example/1");
        shadowOf(web).pushEntryToHistory("https://a.example/2");
        final int[] closed = new int[1];
        IWebviewGoListener listener = new IWebviewGoListener() {
            @Override
            public void webviewClose() {
                closed[0]++;
            }
        };

        tool.goBackOrForward(-1, web, listener);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(0, closed[0]);

        tool.goBackOrForward(-5, web, listener);
        assertEquals(1, closed[0]);
    }

    @Test
    public void screenOrientationFollowsThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        tool.setScreenOrient(activity, 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        tool.setScreenOrient(activity, 1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void logFilterMatchesByPattern() {
        assertTrue(ToolSystemMain.getInstance().servApi.compile("Net.*", "MYWZNetHttp"));
        assertFalse(ToolSystemMain.getInstance().servApi.compile("^Log", "MYWZNet"));
        assertTrue(ToolSystemMain.getInstance().servApi.compile("[", "a[b"));
    }

    private static void write(File file, int bytes) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
    }

    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
