/*
 * Sets up the page settings on construction, then handles the webview's callbacks through two
 * inner clients. MyWebViewClient sends each link through overrideUrl, which tries the route,
 * intercept and override listeners in turn and then hands non-web schemes to other apps; it also
 * reports page start, finish and errors, and swaps in the no-net page when a main page fails.
 * MyChromeClient reports progress and title, switches full-screen video and orientation, catches
 * new windows with a throwaway WebView, and starts the file chooser, whose result comes back
 * through onActivityResult and mFilePathCallback. Downloads go to the screen's listener or else to
 * the system DownloadManager, and mDownloadIds keeps their ids so cancleDownLoad can remove the
 * ones still running. Full screen and the file chooser need the activity or fragment that
 * setWebChromeClient supplies.
 */
package com.quaromex.WzFramwork.mod.tool.webview.view;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.quaromex.WzFramwork.base.MyObject;
import com.quaromex.WzFramwork.mod.bus.event.BusEventMain;
import com.quaromex.WzFramwork.mod.constants.FMAppConstants;
import com.quaromex.WzFramwork.mod.tool.webview.MyWebviewMain;
import com.quaromex.WzFramwork.mod.tool.webview.interfaces.IEventListener;
import com.quaromex.WzFramwork.mod.tool.webview.interfaces.IOnPageFinished;
import com.quaromex.WzFramwork.mod.tool.webview.interfaces.IShouldOverrideUrlLoading;
import com.quaromex.WzFramwork.mod.tool.webview.interfaces.IWebChromeClient;
import com.quaromex.WzFramwork.mod.tool.webview.interfaces.IWebViewClientListener;
import com.quaromex.WzFramwork.mod.tool.webview.interfaces.OnDownloadListener;
import com.quaromex.WzFramwork.mod.tool.webview.interfaces.OnFindListener;
import com.quaromex.WzFramwork.mod.tool.webview.model.EWebviewUrlChange;
import com.tencent.smtt.sdk.WebSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's webview: page settings, link handling (app routes, pages shown natively, other apps,
 * new windows), load events, full-screen video, file choosing, downloads and search, on top of the
 * JS bridge of MyWebview.
 */
public class MyAppX5WebView extends MyWebview {

    /** 标记清除历史记录: the next page that finishes loading clears the history before it. */
    public static boolean isClearHistory = false;

    /** The request code of the page's file chooser (see onActivityResult). */
    public static final int FILE_CHOOSER_REQUEST = 0x5A01;

    /**
     * Listeners set by the screen; any of them may stay null, and each use checks for null before
     * calling.
     */
    private IEventListener mEventListener;
    private IOnPageFinished mIOnPageFinished;
    private IShouldOverrideUrlLoading mShouldOverrideUrlLoading;
    private IWebViewClientListener mWebViewClientListener;
    private OnDownloadListener mOnDownloadListener;

    /** Shown in place of a main page that cannot be loaded; empty: the error stays. */
    private String mNoNetUrl = "";
    /** The address of the page loaded last, for EWebviewUrlChange. */
    private String mLastUrl = "";

    /**
     * Created with the field, so setWebChromeClient can fill in its activity, fragment and
     * listener before or after init registers it.
     */
    private final MyChromeClient mChromeClient = new MyChromeClient();

    /**
     * The pending file chooser answer, held from onShowFileChooser until onActivityResult answers
     * it or a newer chooser replaces it; mCameraFile is the photo file offered as the result when
     * the chooser returns no Uri.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private File mCameraFile;

    /** Downloads this view handed to the system download manager. */
    private final List<Long> mDownloadIds = new ArrayList<>();

    /**
     * Each constructor runs init after super, so the bridge of MyWebview is already added when
     * these settings are applied.
     */
    public MyAppX5WebView(Context context) {
        super(context);
        init();
    }

    public MyAppX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyAppX5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        if (settings != null) {
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setAllowFileAccess(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            // With multiple windows and automatic window opening on, window.open and
            // target="_blank" reach onCreateWindow instead of loading in place.
            settings.setSupportMultipleWindows(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            // Once a page took too long, pages come from the cache where they can (CommonH5Activity).
            settings.setCacheMode(FMAppConstants.WEB_LOAD_USECACHE
                    ? WebSettings.LOAD_CACHE_ELSE_NETWORK : WebSettings.LOAD_DEFAULT);
        }
        setWebViewClient(new MyWebViewClient());
        super.setWebChromeClient(mChromeClient);
        // The platform listener is registered through super, and it reads mOnDownloadListener at
        // each download, so the screen may set or change its listener at any time after init.
        super.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (mOnDownloadListener != null) {
                    mOnDownloadListener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
                } else {
                    // Without a listener, download() enqueues the file with the system download
                    // manager, and only http and https addresses are accepted there.
                    download(url, userAgent, contentDisposition, mimetype);
                }
            }
        });
        // 长按图片: the picture's address goes to the screen for the picture scan. The long press is
        // not consumed, so a context menu listener still gets it.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int type = getType(v);
                if ((type == HitTestResult.IMAGE_TYPE || type == HitTestResult.IMAGE_ANCHOR_TYPE
                        || type == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) && mEventListener != null) {
                    String extra = getExtra(v);
                    // A press on an image whose address the hit test does not give is ignored.
                    if (!TextUtils.isEmpty(extra)) {
                        mEventListener.identifyPic(extra);
                    }
                }
                return false;
            }
        });
    }

    /* ------------------------------ listeners ------------------------------ */

    public void setEventListener(IEventListener listener) {
        mEventListener = listener;
    }

    public void setmIOnPageFinished(IOnPageFinished listener) {
        mIOnPageFinished = listener;
    }

    public void setShouldOverrideUrlLoading(IShouldOverrideUrlLoading listener) {
        mShouldOverrideUrlLoading = listener;
    }

    public void setWebViewClientListener(IWebViewClientListener listener) {
        mWebViewClientListener = listener;
    }

    /**
     * Downloads the page starts go to this listener (without one the system download manager
     * fetches them).
     */
    public void setDownloadListener(OnDownloadListener listener) {
        mOnDownloadListener = listener;
    }

    public void setFindListener(final OnFindListener listener) {
        // The page's search results are passed through to the OnFindListener; a null listener
        // clears the engine's listener.
        super.setFindListener(listener == null ? null : new FindListener() {
            @Override
            public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                listener.onFindResultReceived(activeMatchOrdinal, numberOfMatches, isDoneCounting);
            }
        });
    }

    /**
     * The page shown when a main page cannot be loaded, e.g. "file:///android_asset/page/livenonet.html";
     * empty for none.
     */
    public void setNoNetUrl(String noNetUrl) {
        // Null is stored as empty, which means no fallback page, so the comparisons in
        // onPageStarted and onReceivedError never meet null.
        mNoNetUrl = noNetUrl == null ? "" : noNetUrl;
    }

    /**
     * The screen's part of the page: progress, title, full-screen video, and the file chooser,
     * whose result comes back through onActivityResult of the fragment (when given) or the activity.
     *
     * @param externalFileDir where a photo taken for the page is stored
     * @param listener        may be null
     */
    public void setWebChromeClient(Activity activity, Fragment fragment, String externalFileDir, IWebChromeClient listener) {
        // The chrome client reads these fields at each callback, so they keep their values until
        // this is called again.
        mChromeClient.mActivity = activity;
        mChromeClient.mFragment = fragment;
        mChromeClient.mExternalFileDir = externalFileDir;
        mChromeClient.mListener = listener;
    }

    /* ------------------------------ helpers for the screens ------------------------------ */

    /** Opens the address in the phone's browser. */
    public void openBrowser(String url, Activity activity) {
        if (TextUtils.isEmpty(url) || activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // CATEGORY_BROWSABLE limits the target to activities that accept links opened from a
        // browser.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MyObject.w("WebView", "no browser for " + url);
        }
    }

    /** Cancels the downloads of this view that are still running. */
    public void cancleDownLoad(Activity activity) {
        // Falls back to the view's own context when no activity is given.
        Context context = activity != null ? activity : getContext();
        // Same lock as download(), which adds ids from the download callback.
        synchronized (mDownloadIds) {
            if (mDownloadIds.isEmpty()) {
                return;
            }
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (manager != null) {
                for (long id : mDownloadIds) {
                    // Only pending, running or paused downloads are removed; finished ones are
                    // left, since remove would also delete their files.
                    if (isDownloadRunning(manager, id)) {
                        manager.remove(id);
                    }
                }
            }
            // Every id is forgotten, finished ones too, so a later call with no new downloads
            // returns at once.
            mDownloadIds.clear();
        }
    }

    /** The hit-test type of what was pressed in the webview v (an image: 5, 6 or 8). */
    public int getType(View v) {
        // When v is a platform WebView, its hit-test result supplies the type; otherwise the
        // result is UNKNOWN_TYPE.
        if (v instanceof android.webkit.WebView) {
            HitTestResult result = ((android.webkit.WebView) v).getHitTestResult();
            if (result != null) {
                return result.getType();
            }
        }
        return HitTestResult.UNKNOWN_TYPE;
    }

    /** The address of what was pressed in the webview v (the image's source for an image). */
    public String getExtra(View v) {
        if (v instanceof android.webkit.WebView) {
            HitTestResult result = ((android.webkit.WebView) v).getHitTestResult();
            if (result != null) {
                return result.getExtra();
            }
        }
        return null;
    }

    /** Whether the pages run on the X5 core; false when they run on the system WebView. */
    public boolean isX5WebViewLoadSucess() {
        // Asks the MyWebviewMain singleton's control, so the answer is the same for every view.
        return MyWebviewMain.getInstance().getpControl().isX5Core();
    }

    /** Hands the file chooser's result to the page. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, so a screen can forward all its activity
        // results here; without a pending chooser nothing happens.
        if (requestCode != FILE_CHOOSER_REQUEST || mFilePathCallback == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            // parseResult gives the picked Uris; a camera app given EXTRA_OUTPUT usually returns
            // no data, so when it returns null, a photo file that exists and is not empty is sent
            // instead, e.g. a new IMG_….jpg becomes a single file Uri.
            results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
            if (results == null && mCameraFile != null && mCameraFile.exists() && mCameraFile.length() > 0) {
                results = new Uri[]{Uri.fromFile(mCameraFile)};
            }
        }
        // A cancel or failure answers null, so the page's file input is always released and can
        // open again.
        mFilePathCallback.onReceiveValue(results);
        // Cleared so that a late second result is not delivered to the same callback.
        mFilePathCallback = null;
        mCameraFile = null;
    }

    /* ------------------------------ inside ------------------------------ */

    /**
     * Whether the view follows the link itself (false) or something else took it (true).
     */
    private boolean overrideUrl(String url) {
        // An empty address is left to the view.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The first handler that returns true takes the link: route, then intercept, then the
        // override listener, and only then the scheme check below.
        if (mWebViewClientListener != null) {
            if (mWebViewClientListener.routerUrl(url)) {
                return true;
            }
            if (mWebViewClientListener.interceptUrl(url)) {
                return true;
            }
        }
        if (mShouldOverrideUrlLoading != null && mShouldOverrideUrlLoading.shouldOverrideUrlLoading(url)) {
            return true;
        }
        String scheme = Uri.parse(url).getScheme();
        // An address without a scheme, such as a relative one, is loaded by the view.
        if (scheme == null) {
            return false;
        }
        // Lowercased so that e.g. "HTTPS" matches the web schemes below.
        scheme = scheme.toLowerCase();
        if (scheme.equals("http") || scheme.equals("https") || scheme.equals("file")
                || scheme.equals("about") || scheme.equals("data") || scheme.equals("javascript")) {
            return false;
        }
        // tel:, mailto:, intent: and app schemes are for other apps.
        if (mEventListener != null) {
            try {
                // An intent: address is parsed into its Intent; any other scheme becomes an
                // ACTION_VIEW of the address, e.g. "tel:123" opens the dialer.
                Intent intent = scheme.equals("intent")
                        ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // The component and selector are cleared so that the system resolves the intent by
                // its filters, not by a component the link names.
                intent.setComponent(null);
                intent.setSelector(null);
                // The screen starts the activity; any parse or start failure is only logged.
                mEventListener.openActivity(intent);
            } catch (Exception e) {
                MyObject.w("WebView", "cannot open " + url + ": " + e);
            }
        }
        // True even when there is no event listener or opening failed, so the view never loads a
        // non-web scheme itself.
        return true;
    }

    private void download(String url, String userAgent, String contentDisposition, String mimetype) {
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }
        try {
            DownloadManager manager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            if (manager == null) {
                return;
            }
            // The file name comes from the address, the Content-Disposition header and the mime
            // type.
            String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setMimeType(mimetype);
            request.addRequestHeader("User-Agent", userAgent);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Saved in the app's own external Downloads folder; the notification stays after
            // completion.
            request.setDestinationInExternalFilesDir(getContext(), Environment.DIRECTORY_DOWNLOADS, fileName);
            // The id is kept, under the lock, for cancleDownLoad.
            long id = manager.enqueue(request);
            synchronized (mDownloadIds) {
                mDownloadIds.add(id);
            }
        } catch (Exception e) {
            // A failure is only logged; the page is not told.
            MyObject.w("WebView", "download failed " + url + ": " + e);
        }
    }

    private static boolean isDownloadRunning(DownloadManager manager, long id) {
        // Queried by id; the cursor is closed in finally on every path.
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return false;
        }
        try {
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                // Pending, running and paused count as running; success, failure, or an id the
                // manager no longer knows (an empty cursor) gives false.
                return status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING
                        || status == DownloadManager.STATUS_PAUSED;
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
            // Both the request form and the older string form go through overrideUrl, so links are
            // handled the same on every API level.
            return overrideUrl(request.getUrl().toString());
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return overrideUrl(url);
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // An event is published only when the address differs from the last one and is not the
            // no-net page; e.g. loading A then B publishes old "" for A, then old A for B, a
            // reload of A publishes nothing, and the error page does not replace mLastUrl.
            if (url != null && !url.equals(mLastUrl) && !url.equals(mNoNetUrl)) {
                String oldUrl = mLastUrl;
                mLastUrl = url;
                BusEventMain.getInstance().publish(new EWebviewUrlChange(oldUrl));
            }
            if (mWebViewClientListener != null) {
                mWebViewClientListener.onPageStarted(MyAppX5WebView.this, url, favicon);
            }
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            super.onPageFinished(view, url);
            // The flag is static, so the first page to finish in any instance clears that view's
            // history and resets it, leaving the finished page as the only entry.
            if (isClearHistory) {
                isClearHistory = false;
                clearHistory();
            }
            if (mIOnPageFinished != null) {
                mIOnPageFinished.onPageFinished(url);
            }
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, WebResourceRequest request, WebResourceError error) {
            // Only a failure of the main page, not of an image or script, may switch to the no-net
            // page.
            boolean isHost = request.isForMainFrame();
            String failingUrl = request.getUrl().toString();
            if (mWebViewClientListener != null) {
                mWebViewClientListener.onReceivedError(error.getErrorCode(),
                        String.valueOf(error.getDescription()), failingUrl, isHost);
            }
            // The no-net page is loaded only when one is set, and not when the no-net page itself
            // fails, which would reload it endlessly.
            if (isHost && !TextUtils.isEmpty(mNoNetUrl) && !failingUrl.equals(mNoNetUrl)) {
                view.loadUrl(mNoNetUrl);
            }
        }

        @Override
        public void onReceivedHttpError(android.webkit.WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (mWebViewClientListener != null) {
                // Only reported; the engine still shows whatever the server sent.
                mWebViewClientListener.onReceivedHttpError(errorResponse.getStatusCode(), request.getUrl(),
                        request.isForMainFrame());
            }
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, SslErrorHandler handler, SslError error) {
            if (mWebViewClientListener != null) {
                mWebViewClientListener.onReceivedSslError(error.getPrimaryError(), error.toString());
            }
            // The page is not shown over a certificate that fails.
            handler.cancel();
        }
    }

    private class MyChromeClient extends WebChromeClient {
        Activity mActivity;
        Fragment mFragment;
        String mExternalFileDir;
        IWebChromeClient mListener;

        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        private int mOrientationBefore = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        private boolean mOrientationChanged = false;

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mListener != null) {
                String url = view.getUrl();
                // A null page address is passed as "".
                mListener.onProgressChanged(url == null ? "" : url, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (mListener != null) {
                mListener.onReceivedTitle(title);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second full-screen request while one is shown is dismissed at once.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mCustomViewCallback = callback;
            // Landscape is forced only with an activity and when MyWebviewMain asks for it; the
            // previous orientation is saved to restore it.
            if (mActivity != null && MyWebviewMain.getInstance().isHpForFullscreen()) {
                mOrientationBefore = mActivity.getRequestedOrientation();
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mOrientationChanged = true;
            }
            if (mListener != null) {
                mListener.onShowCustomView(view);
            }
        }

        @Override
        public void onHideCustomView() {
            if (mCustomView == null) {
                return;
            }
            // Only an orientation this client changed is restored.
            if (mOrientationChanged && mActivity != null) {
                mActivity.setRequestedOrientation(mOrientationBefore);
            }
            mOrientationChanged = false;
            // Cleared before the listener runs, so a nested call returns early.
            View view = mCustomView;
            mCustomView = null;
            if (mListener != null) {
                mListener.onHideCustomView(view);
            }
            // The engine is told after the screen has taken the video view away.
            if (mCustomViewCallback != null) {
                mCustomViewCallback.onCustomViewHidden();
                mCustomViewCallback = null;
            }
        }

        /**
         * A page opens a new window (target="_blank", window.open): its address is shown in a new
         * H5 screen, or here when the screen does not take it.
         */
        @Override
        public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The new window is a temporary platform WebView; its first real address is caught and
            // handled here, and it is never shown.
            final android.webkit.WebView catcher = new android.webkit.WebView(view.getContext());
            catcher.setWebViewClient(new WebViewClient() {
                // Only the first address counts; any later callback returns at once.
                private boolean mDone = false;

                @Override
                public boolean shouldOverrideUrlLoading(android.webkit.WebView v, WebResourceRequest request) {
                    open(request.getUrl().toString());
                    return true;
                }

                @Override
                @SuppressWarnings("deprecation")
                public boolean shouldOverrideUrlLoading(android.webkit.WebView v, String url) {
                    open(url);
                    return true;
                }

                @Override
                public void onPageStarted(android.webkit.WebView v, String url, Bitmap favicon) {
                    open(url);
                    v.stopLoading();
                }

                private void open(String url) {
                    // about:blank is skipped so the real address that follows is the one caught.
                    if (mDone || TextUtils.isEmpty(url) || "about:blank".equals(url)) {
                        return;
                    }
                    mDone = true;
                    // overrideUrl goes first (routes, other apps); then the screen may open a new
                    // H5 screen; otherwise this view loads the address, replacing its current
                    // page.
                    if (!overrideUrl(url)
                            && (mEventListener == null || !mEventListener.showCommonWebview(url))) {
                        loadUrl(url);
                    }
                    // The catcher is destroyed once its one address has been handled.
                    catcher.destroy();
                }
            });
            // The transport hands the catcher to the engine, sendToTarget completes the window's
            // creation, and returning true says a window was made.
            WebViewTransport transport = (WebViewTransport) resultMsg.obj;
            transport.setWebView(catcher);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Without an activity or fragment no chooser can start; false tells the engine the
            // callback will not be used.
            if (mActivity == null && mFragment == null) {
                return false;
            }
            if (mFilePathCallback != null) {
                // An older pending chooser is answered null first so that its page is not left
                // waiting.
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            // Reset here; cameraIntent sets it only when it offers a camera.
            mCameraFile = null;

            Intent pick = fileChooserParams.createIntent();
            // The page's own picker intent is wrapped in a chooser, with the camera added as an
            // extra initial choice.
            Intent chooser = Intent.createChooser(pick, null);
            Intent camera = cameraIntent(fileChooserParams);
            if (camera != null) {
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            }
            try {
                // The fragment is preferred, so its onActivityResult gets the result and must pass
                // it on to this view's onActivityResult.
                if (mFragment != null) {
                    mFragment.startActivityForResult(chooser, FILE_CHOOSER_REQUEST);
                } else {
                    mActivity.startActivityForResult(chooser, FILE_CHOOSER_REQUEST);
                }
            } catch (ActivityNotFoundException e) {
                // Nothing could start, so the callback is dropped and false keeps the engine from
                // waiting on it.
                mFilePathCallback = null;
                mCameraFile = null;
                return false;
            }
            return true;
        }

        /**
         * A photo for an image input, written to the external file directory; null when there is
         * no directory or the app shares no files.
         */
        private Intent cameraIntent(FileChooserParams params) {
            // No photo directory means no camera choice.
            if (TextUtils.isEmpty(mExternalFileDir)) {
                return null;
            }
            boolean image = false;
            String[] types = params.getAcceptTypes();
            if (types == null || types.length == 0) {
                image = true;
            } else {
                for (String type : types) {
                    if (TextUtils.isEmpty(type) || type.startsWith("image")) {
                        image = true;
                    }
                }
            }
            if (!image) {
                return null;
            }
            Context context = getContext();
            if (cameraRefused(context)) {
                return null;
            }
            File dir = new File(mExternalFileDir);
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            // A timestamp names each photo, so a new capture does not overwrite an older one.
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            Uri uri;
            try {
                // The provider authority is the package name plus ".FileProvider"; a file outside
                // the paths it shares throws, and then no camera is offered.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
            } catch (IllegalArgumentException e) {
                return null;
            }
            // Set only when the camera intent is returned, so onActivityResult falls back to it
            // only for a real capture.
            mCameraFile = file;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The grants let the camera app write the photo through the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return intent;
        }

        /**
         * An app that declares the camera permission may take photos only once it is granted.
         */
        private boolean cameraRefused(Context context) {
            // A granted camera permission allows the photo at once.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            try {
                // An app that declares CAMERA in its manifest but has not been granted it cannot
                // start ACTION_IMAGE_CAPTURE, so such an app is refused; an app that does not
                // declare it is allowed, since the camera app takes the photo.
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
                if (info.requestedPermissions != null) {
                    for (String permission : info.requestedPermissions) {
                        if (Manifest.permission.CAMERA.equals(permission)) {
                            return true;
                        }
                    }
                }
                return false;
            } catch (PackageManager.NameNotFoundException e) {
                // If the app's own package info cannot be read, the camera is refused.
                return true;
            }
        }
    }
}
