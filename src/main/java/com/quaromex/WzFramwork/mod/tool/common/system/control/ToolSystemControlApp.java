/*
 * Helpers behind the system tool module: unit conversion and text measuring, version and device
 * queries, window settings, web history and image picking, file sizes and share uris. Version and
 * network answers come from the module's servApi through mMain. Picking an image takes two steps:
 * chooseLocalFile starts the picker, and the host activity must forward its onActivityResult here,
 * which encodes the image and publishes an EImageObtainOk on the event bus.
 */
package com.quaromex.WzFramwork.mod.tool.common.system.control;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Rational;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.quaromex.WzFramwork.WzFramworkApplication;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.mod.bus.event.BusEventMain;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;
import com.quaromex.WzFramwork.mod.tool.common.system.model.JVersion;
import com.quaromex.WzFramwork.mod.tool.webview.model.EImageObtainOk;
import com.quaromex.WzFramwork.mod.tool.webview.model.IWebviewGoListener;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Desc: 系统工具 控制 -- 尺寸换算、文本、版本、设备、屏幕、网络、文件、页面辅助
 */
public class ToolSystemControlApp extends ControlApp {
    private static ToolSystemControlApp mToolSystemControlApp;

    /** 选择本地图片 请求码，结果在 onActivityResult 中处理 */
    public static final int REQUEST_CODE_CHOOSE_LOCALFILE = 2001;

    /** 两次点击的最小间隔 (毫秒) */
    private static final long FAST_CLICK_INTERVAL = 500;

    /** 选择的图片长边最多的像素，超出时按比例缩小 */
    private static final int LOCALFILE_MAX_SIDE = 1080;

    /** 中国大陆手机号：1 开头，第二位 3-9，共 11 位 */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /** 页面文字字体 (应用 assets 中的字体文件) */
    private static final String FONT_ASSET = "fonts/PingFang.ttf";

    /**
     * Private preferences file and key holding the generated fallback device id across launches.
     */
    private static final String SP_DEVICE = "wz_tool_system";
    private static final String SP_KEY_DEVICE_ID = "deviceId";

    private ToolSystemMain mMain;
    /**
     * Zero means no click recorded yet; only isFastClick reads and writes it, under the instance
     * lock.
     */
    private long mLastClickTime;
    private Typeface mTypeface;
    /**
     * Separate flag so the asset load is tried once, even when it fails and mTypeface stays null.
     */
    private boolean mTypefaceLoaded;

    protected ToolSystemControlApp(ToolSystemMain main) {
        super(main);
        mMain = main;
    }

    /**
     * Class-level lock gives concurrent first calls one instance; the main passed on later calls
     * is ignored.
     */
    public static ToolSystemControlApp getInstance(ToolSystemMain main) {
        synchronized (ToolSystemControlApp.class) {
            if (mToolSystemControlApp == null) {
                mToolSystemControlApp = new ToolSystemControlApp(main);
            }
        }
        return mToolSystemControlApp;
    }

    /*=======================================================================================
     尺寸、文本
     *=======================================================================================*/

    /** dp 转 px (四舍五入) */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: 10dp at density 2.75 gives 27.5, plus 0.5 is 28.0, truncated to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /** sp 转 px (四舍五入) */
    public int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font size setting, so the same sp gives more pixels
        // when system text is enlarged.
        return (int) (spValue * fontScale + 0.5f);
    }

    /** 文字在给定字号 (px) 下的宽度 (px) */
    public float getTextWidth(String text, float textSizePx) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        Paint paint = new Paint();
        paint.setTextSize(textSizePx);
        return paint.measureText(text);
    }

    /** 字符长度：汉字 (及全角字符) 计 2，其它计 1；null 为 0 */
    public int getChineseTextLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Example: "ab中" gives 1 + 1 + 2 = 4.
            length += (c >= 0x2E80 && c <= 0xFFEF) ? 2 : 1;
        }
        return length;
    }

    /** null、空串或只有空白 */
    public boolean isEmpty(String text) {
        // trim strips every char up to U+0020, so only spaces, tabs or newlines count as empty.
        return text == null || text.trim().length() == 0;
    }

    /** 是否手机号 (忽略其中的空格) */
    public boolean isPhoneNumber(String phone) {
        if (phone == null) {
            return false;
        }
        // Only plain spaces are removed; dashes or a country prefix make the match fail.
        return PHONE_PATTERN.matcher(phone.replace(" ", "")).matches();
    }

    /**
     * 比较两个版本号，如 "2.6.10" 与 "2.6.9"：逐段按数字比较，缺少的段按 0。
     *
     * @return a 小于 b 为 -1，相等为 0，大于为 1
     */
    public int compareVersion(String a, String b) {
        // A null version has no segments, so it equals "0" or "0.0" and is below "1".
        String[] as = a == null ? new String[0] : a.trim().split("\\.");
        String[] bs = b == null ? new String[0] : b.trim().split("\\.");
        int n = Math.max(as.length, bs.length);
        for (int i = 0; i < n; i++) {
            // Missing segments count 0, so "1.2" equals "1.2.0"; numeric comparison puts "2.6.10"
            // above "2.6.9" since 10 > 9.
            long va = i < as.length ? leadingNumber(as[i]) : 0;
            long vb = i < bs.length ? leadingNumber(bs[i]) : 0;
            if (va < vb) {
                return -1;
            } else if (va > vb) {
                return 1;
            }
        }
        return 0;
    }

    /** 版本段开头的数字，如 "10" -> 10、"3beta" -> 3、"" -> 0 */
    private long leadingNumber(String part) {
        // Stops at the first non-digit, so a segment starting with a letter, such as "rc1", is 0.
        long value = 0;
        for (int i = 0; i < part.length(); i++) {
            char c = part.charAt(i);
            if (c < '0' || c > '9') {
                break;
            }
            value = value * 10 + (c - '0');
        }
        return value;
    }

    /**
     * 服务器时间戳 (秒，可带小数) 与本机时间的差值 (秒)；sec 为空时为 0
     */
    public double getDateInterval(String sec) {
        if (TextUtils.isEmpty(sec)) {
            return 0;
        }
        BigDecimal now = new BigDecimal(System.currentTimeMillis()).movePointLeft(3);
        // Positive when server time is ahead: "100.5" against a device time of 98.0 gives 2.5.
        // Non-numeric text makes the BigDecimal constructor throw NumberFormatException.
        return new BigDecimal(sec.trim()).subtract(now).doubleValue();
    }

    /** 短时间 (500 毫秒) 内的重复点击返回 true；否则记下这次点击，返回 false */
    public synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // A fast click does not update the time, so taps are measured from the last accepted one:
        // clicks at 1000, 1300 and 1600 ms give accepted, fast (300), accepted (600). A negative
        // gap, from the clock moving back, counts as a new click.
        if (mLastClickTime != 0 && now - mLastClickTime >= 0 && now - mLastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        mLastClickTime = now;
        return false;
    }

    /*=======================================================================================
     版本、设备
     *=======================================================================================*/

    public JVersion getVersion() {
        return new JVersion(getVersionName(), mMain.servApi.getApiVersion());
    }

    public int getVersionCode(Context context) {
        return mMain.servApi.getVersionCode(context);
    }

    public String getVersionName() {
        return mMain.servApi.getVersionName(WzFramworkApplication.getmContext());
    }

    /**
     * 设备标识：ANDROID_ID；取不到时生成一个 UUID 并保存，之后一直使用它
     */
    public String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // One fixed value is rejected like an empty id, falling through to the stored id.
        if (!TextUtils.isEmpty(id) && !"9774d56d682e549c".equals(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_DEVICE, Context.MODE_PRIVATE);
        id = sp.getString(SP_KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            // A 32-character UUID without dashes, saved with apply; later calls read this same
            // value back from the preferences.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(SP_KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /** 手机型号 */
    public String getPhonePlat() {
        return Build.MODEL;
    }

    public boolean isEMUI() {
        return isMaker("huawei") || isMaker("honor");
    }

    public boolean isMIUI() {
        return isMaker("xiaomi") || isMaker("redmi");
    }

    public boolean isOppo() {
        return isMaker("oppo");
    }

    public boolean isVivo() {
        return isMaker("vivo");
    }

    private boolean isMaker(String name) {
        // Case-insensitive, and a match in either manufacturer or brand is enough.
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }

    /** 网络是否可用 */
    public boolean isNetworkAvalible() {
        return mMain.servApi.isNetworkAvalible(WzFramworkApplication.getmContext());
    }

    /*=======================================================================================
     屏幕
     *=======================================================================================*/

    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 设置屏幕方向
     *
     * @param orient 0 横屏，1 竖屏；其它值不处理
     */
    public void setScreenOrient(Activity activity, int orient) {
        if (orient == 0) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orient == 1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 设置屏幕模式
     *
     * @param mode           0 普通 (退出全屏，显示标题栏)，其它为全屏 (隐藏标题栏)
     * @param statusBarColor 普通模式下的状态栏颜色，如 "#5097ff"；为空时不改
     * @param titleBar       页面标题栏，可为 null
     */
    public void setScreenMode(Activity activity, int mode, String statusBarColor, View titleBar) {
        Window window = activity.getWindow();
        if (mode == 0) {
            if (titleBar != null) {
                titleBar.setVisibility(View.VISIBLE);
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The color needs API 21 and the system-bar-backgrounds flag; Color.parseColor throws
            // IllegalArgumentException on text it cannot parse, such as "5097ff" without the hash.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !TextUtils.isEmpty(statusBarColor)) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor(statusBarColor));
            }
        } else {
            if (titleBar != null) {
                titleBar.setVisibility(View.GONE);
            }
            // Only the fullscreen flag changes; a status bar color set earlier in mode 0 stays.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 应用内文字不随系统字体大小缩放
     */
    public void setDefaultFontSize(Resources resources) {
        Configuration config = resources.getConfiguration();
        // Resets the user's system font scale for these resources; updateConfiguration runs only
        // when the scale differs.
        if (config.fontScale != 1.0f) {
            config.fontScale = 1.0f;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }

    /**
     * 设置页面文字字体；应用没有带字体文件时保持原字体
     */
    public void setFontStyle(TextView textView) {
        // The first call loads from the assets of that TextView's context; if that throws, every
        // later call leaves fonts unchanged.
        if (!mTypefaceLoaded) {
            mTypefaceLoaded = true;
            try {
                mTypeface = Typeface.createFromAsset(textView.getContext().getAssets(), FONT_ASSET);
            } catch (RuntimeException e) {
                mTypeface = null;
            }
        }
        if (mTypeface != null) {
            textView.setTypeface(mTypeface);
        }
    }

    /**
     * 进入画中画，窗口宽高比 width:height (Android 8.0+，之前的版本不处理)
     */
    public void openPip(Activity activity, int width, int height) {
        // Below API 26 nothing happens; for example 16 and 9 give a wide window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PictureInPictureParams.Builder params = new PictureInPictureParams.Builder();
            params.setAspectRatio(new Rational(width, height));
            activity.enterPictureInPictureMode(params.build());
        }
    }

    /** 显示一个短提示；可在任意线程调用 */
    public void showToast(final Context context, final String text) {
        if (context == null) {
            return;
        }
        // Toasts are shown from the main looper, so calls from other threads are posted to it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /*=======================================================================================
     网页辅助
     *=======================================================================================*/

    /**
     * 网页历史前进或后退 delta 步 (history.go)。后退超出历史时关闭页面；0 为刷新。
     */
    public void goBackOrForward(int delta, MyAppX5WebView webView, IWebviewGoListener listener) {
        if (delta == 0) {
            webView.reload();
            return;
        }
        WebBackForwardList history = webView.copyBackForwardList();
        // Target is current index plus delta: at index 2 of 4 entries, delta -3 gives -1 and the
        // page closes; delta +2 gives 4, also outside, and nothing happens since only backward
        // steps close.
        int target = history == null ? -1 : history.getCurrentIndex() + delta;
        if (history != null && target >= 0 && target < history.getSize()) {
            webView.goBackOrForward(delta);
        } else if (delta < 0 && listener != null) {
            listener.webviewClose();
        }
    }

    /**
     * 打开系统图片选择；结果由页面的 onActivityResult 交给本类的 onActivityResult
     */
    public void chooseLocalFile(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_CHOOSE_LOCALFILE);
    }

    /**
     * 页面结果：选择本地图片成功时，把图片转为 "data:image/jpeg;base64,..." 并发布 EImageObtainOk
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        // Other request codes, cancelled picks and empty uris are ignored, so the host may forward
        // all of its results here.
        if (requestCode != REQUEST_CODE_CHOOSE_LOCALFILE || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null) {
            return;
        }
        String url = imageToDataUrl(activity, data.getData());
        if (!TextUtils.isEmpty(url)) {
            BusEventMain.getInstance().publish(new EImageObtainOk(url));
        }
    }

    /** 读取图片，长边超过 LOCALFILE_MAX_SIDE 时缩小，JPEG 压缩后转为 data url；读取失败为 null */
    private String imageToDataUrl(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the size, without allocating pixels; the stream is consumed,
            // so it is reopened for the real decode.
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // Sample doubles until the long side divided by it is at most 1080: a 4000 px side
            // gives 2000, then 1000, so sample is 4.
            while (Math.max(options.outWidth, options.outHeight) / sample > LOCALFILE_MAX_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (bitmap == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Bitmap is recycled once its JPEG bytes are written; NO_WRAP keeps the base64 on one
            // line for the data url.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            bitmap.recycle();
            return "data:image/jpeg;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException | SecurityException e) {
            // An unreadable uri or a failed stream is logged and gives null, so no event is
            // published.
            e("ToolSystem", "chooseLocalFile: " + e.getMessage());
            return null;
        }
    }

    /*=======================================================================================
     文件
     *=======================================================================================*/

    /** 应用外部存储目录 (无 SD 卡时为 "") */
    public String getExternalFileDir() {
        return getExternalFileDir(WzFramworkApplication.getmContext());
    }

    public String getExternalFileDir(Context context) {
        if (context == null) {
            return "";
        }
        File dir = context.getExternalFilesDir(null);
        return dir == null ? "" : dir.getAbsolutePath();
    }

    /** 目录下所有文件的字节数 (递归) */
    public long getFolderSize(File file) {
        long size = 0;
        // null, a plain file or an unreadable directory all give null from listFiles and so 0; a
        // file passed directly counts 0, not its length.
        File[] files = file == null ? null : file.listFiles();
        if (files == null) {
            return 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /** 字节数格式化，如 0 -> "0B"、1536 -> "1.50KB" */
    public String formetFileSize(double size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            // Below 1024 the fraction is dropped, so 1023.9 gives "1023B"; 1572864 gives "1.50MB".
            return (long) size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024 * 1024)) + "MB";
        } else {
            return df.format(size / (1024 * 1024 * 1024)) + "GB";
        }
    }

    /** 删除目录及其内容；目录不存在时为 true */
    public boolean deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        // Contents go first because only an empty directory can be removed; inner delete results
        // are unchecked, so the final delete decides the result.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDirWihtFile(f);
                } else {
                    f.delete();
                }
            }
        }
        return dir.delete();
    }

    /** 文件的分享 Uri：Android 7.0+ 通过 FileProvider ("<包名>.FileProvider") */
    public Uri uriFromFile(File file) {
        Context context = WzFramworkApplication.getmContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 a content uri is built through FileProvider; the authority must match a
            // provider declared for the app, or getUriForFile throws.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
        }
        return Uri.fromFile(file);
    }
}
