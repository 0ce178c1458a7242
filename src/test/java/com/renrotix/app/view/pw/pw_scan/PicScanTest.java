/*
 * Opens a signed-in web page, builds PNG images as data: addresses, and fakes a long press on an
 * image so the picture menu PW_PicScan appears. Each test then acts on that menu: the scan entry
 * appears only when a QR code is decoded from the image, download writes the file and tells the
 * media scanner, and share passes the image to the share panel. Native graphics mode makes the
 * bitmap pixels, PNG encoding and decoding real, so the QR code and the saved file can be checked.
 */
package com.renrotix.app.view.pw.pw_scan;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renrotix.app.R;
import com.renrotix.app.activity.CommonH5Activity;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.cache.utils.CommonUtils;
import com.renrotix.app.view.pw.operate.pw_operate.PW_Operate;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.renrotix.app.view.pw.PopupTestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picture menu of a long-pressed image in a web page. */
@RunWith(StandInTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicScanTest {

    @After
    public void close() {
        closeAll();
    }

    private CommonH5Activity page;

    @Before
    public void start() {
        signIn();
        BaseApplication.medalCount = 1;
        Intent intent = new Intent(BaseApplication.getInstance(), CommonH5Activity.class);
        intent.putExtra("url", "https://app.example/article/1");
        page = open(CommonH5Activity.class, intent).get();
        idle();
    }

    /** A PNG image of the page as a data: address; with text, a QR code of it, else a blank square. */
    private static String image(String text) throws Exception {
        // The bitmap is 240 by 240 and erased to white, so with no text the result is a plain
        // white square that holds no code.
        Bitmap bmp = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        if (text != null) {
            // The code is encoded at the same 240 by 240 size, so each BitMatrix cell maps to
            // exactly one pixel: a set cell becomes black and any other becomes white.
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) {
                    bmp.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the base64 text on one line, so the data: address has no line breaks in
        // it.
        return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The user long-presses the image in the page. */
    private PW_PicScan longPress(String src) {
        WebView web = webview(page.getWindow().getDecorView());
        assertNotNull("the page's webview", web);
        // The hit test result is an image with the data address as its extra, which is what the
        // long-press handler reads to find the picture.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, src));
        // a long press as the system delivers it to the webview's listener
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        idle();
        assertTrue("picture menu", shownPopup() instanceof PW_PicScan);
        return (PW_PicScan) shownPopup();
    }

    /** A QR code in the image is decoded; 识别二维码 opens its link. */
    @Test
    public void scansTheQrCodeAndOpensItsLink() throws Exception {
        PW_PicScan menu = longPress(image("https://app.example/qr/landing"));
        View scan = menu.getContentView().findViewById(R.id.tv_scan);
        // The scan entry starts hidden and only becomes visible once decoding finds a code, so the
        // test polls for it.
        assertTrue("scan entry once a code is found", waitFor(() -> scan.getVisibility() == View.VISIBLE));
        // Clearing the started activities first means the next one read is the one the tap
        // started.
        shadowOf(BaseApplication.getInstance()).clearNextStartedActivities();
        tap(scan);
        Intent next = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
        assertNotNull("the link opened", next);
        assertEquals("https://app.example/qr/landing", next.getStringExtra("url"));
    }

    /** An image without a code keeps the scan entry hidden. */
    @Test
    public void noCodeNoScanEntry() throws Exception {
        PW_PicScan menu = longPress(image(null));
        // The wait gives decoding time to finish before the test checks that the entry is still
        // GONE; idle then runs anything posted to the main thread.
        Thread.sleep(1500);
        idle();
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.tv_scan).getVisibility());
    }

    /** 下载图片 with all-files access granted (this device's app-op default): the picture lands in the dearxy folder. */
    @Test
    public void savesTheImageIntoTheGalleryFolder() throws Exception {
        String src = image(null);
        PW_PicScan menu = longPress(src);
        // the device's shared storage (the all-files check looks at it)
        ShadowEnvironment.addExternalDir("sdcard");
        tap(menu.getContentView().findViewById(R.id.tv_load));

        // The file name is the MD5 of the whole data address, so the same image always saves to
        // the same dearxy/<md5>.jpg.
        File saved = new File(Environment.getExternalStorageDirectory(), "dearxy/" + CommonUtils.getMD5(src) + ".jpg");
        assertTrue(saved.getPath(), saved.exists());
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
        assertTrue(toastTexts().contains("图片已保存到相册"));
        Intent scan = null;
        // Only the last media-scanner broadcast is kept, so it belongs to the latest save.
        for (Intent b : shadowOf(BaseApplication.getInstance()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(b.getAction())) {
                scan = b;
            }
        }
        assertNotNull("the gallery told of it", scan);
        assertEquals(Uri.fromFile(saved), scan.getData());
    }

    /** 分享图片 opens the share panel; Weibo is absent here, so the share is not sent and the app logs that. */
    @Test
    public void sharingTheImageToAnAbsentWeiboIsNotSent() throws Exception {
        PW_PicScan menu = longPress(image(null));
        tap(menu.getContentView().findViewById(R.id.tv_share));
        assertTrue("share panel", waitFor(() -> shownPopup() instanceof PW_Operate));
        PW_Operate panel = (PW_Operate) shownPopup();
        androidx.recyclerview.widget.RecyclerView row = panel.getContentView().findViewById(R.id.rv_operate1);
        View weibo = null;
        // The list is scrolled to each position in turn so the RecyclerView binds that item's view
        // before it is searched.
        for (int i = 0; weibo == null && i < row.getAdapter().getItemCount(); i++) {
            row.scrollToPosition(i);
            idle();
            // The label is matched exactly, including its line break.
            weibo = findText(row, "分享到\n新浪微博");
        }
        assertNotNull("the Weibo item", weibo);
        // The matched text sits inside the clickable item, so the loop climbs to the nearest
        // ancestor that has a click listener.
        while (!weibo.hasOnClickListeners()) {
            weibo = (View) weibo.getParent();
        }
        tap(weibo);
        assertTrue("the failed share logged", waitFor(() -> logged("微博分享失败")));
        assertFalse("the panel closed", panel.isShowing());
    }

    /**
     * Searches depth-first and returns the first TextView whose whole text equals the given
     * string, or null if none matches.
     */
    private static View findText(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Whether the app's stored logs hold text. */
    private static boolean logged(String text) throws Exception {
        // listFiles gives null when the log folder does not exist, and that case returns false.
        File[] files = new File(BizCollectMain.getInstance().pServApi.getLogRootPath()).listFiles();
        if (files != null) {
            for (File f : files) {
                // Each file is read whole as UTF-8 and only regular files are read, so subfolders
                // are skipped.
                if (f.isFile() && new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
