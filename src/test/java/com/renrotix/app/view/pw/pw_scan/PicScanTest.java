package com.renrotix.app.view.pw.pw_scan;

import android.content.Intent;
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
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;

import static com.renrotix.app.view.pw.PopupTestKit.*;
import static org.junit.Assert.assertEquals;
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
        Bitmap bmp = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) {
                    bmp.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The user long-presses the image in the page. */
    private PW_PicScan longPress(String src) {
        WebView web = find(page.getWindow().getDecorView());
        assertNotNull("the page's webview", web);
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, src));
        // a long press as the system delivers it to the webview's listener
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        idle();
        assertTrue("picture menu", shownPopup() instanceof PW_PicScan);
        return (PW_PicScan) shownPopup();
    }

    private static WebView find(View v) {
        if (v instanceof MyAppX5WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** Job 10: a QR code in the image is decoded; 识别二维码 opens its link. */
    @Test
    public void scansTheQrCodeAndOpensItsLink() throws Exception {
        PW_PicScan menu = longPress(image("https://app.example/qr/landing"));
        View scan = menu.getContentView().findViewById(R.id.tv_scan);
        assertTrue("scan entry once a code is found", waitFor(() -> scan.getVisibility() == View.VISIBLE));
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
        Thread.sleep(1500);
        idle();
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.tv_scan).getVisibility());
    }
}
