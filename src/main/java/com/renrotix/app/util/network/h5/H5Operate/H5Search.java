/*
 * Opens a find-in-page popup at the bottom of an activity and drives the web view's text search
 * from it. search builds a new popup, stores it in a field, wires its callbacks to findAllAsync
 * and findNext, and shows it with the keyboard up. Popup callbacks set the fields isClose and
 * isShowSoftInput. The dismiss listener reads them to decide whether a dismissal ends the search
 * or reopens the popup, so the popup stays on screen until it is closed.
 */
package com.renrotix.app.util.network.h5.H5Operate;

import android.app.Activity;
import android.text.Editable;
import android.view.Gravity;
import android.widget.PopupWindow;

import com.renrotix.app.view.pw.PW_SearchWebview;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.webview.interfaces.OnFindListener;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;

public class H5Search {

    private static H5Search h5Search = null;

    public static H5Search getInstance(){
        synchronized (H5Search.class){
            if(h5Search == null){
                h5Search = new H5Search();
            }
        }

        return h5Search;
    }

    public void search(final Activity activity, final MyAppX5WebView webView) {
        if(webView == null){
            return;
        }

        pwSearchwebview = new PW_SearchWebview(activity);
        pwSearchwebview.setFocusable(true);
        pwSearchwebview.setOnPWSearchClickListener(new PW_SearchWebview.onPWSearchClick() {
            @Override
            public void onSearch(Editable s) {
                if (s != null && s.length() > 0) {
                    webView.findAllAsync(s.toString());
                    // The listener is set again on each search, replacing the previous one. It
                    // shows a 1-based position, e.g. ordinal 0 of 5 matches reads "1/5", and
                    // leaves the text unchanged when nothing matches.
                    webView.setFindListener(new OnFindListener() {
                        @Override
                        public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                            if (numberOfMatches > 0)
                                pwSearchwebview.setSearchNum((activeMatchOrdinal + 1) + "/" + numberOfMatches);
                        }
                    });
                }
            }

            @Override
            public void onUpSearch(Editable s) {
                if (s != null && s.length() > 0) {
                    webView.findNext(false);
                }
            }

            @Override
            public void onDownSearch(Editable s) {
                if (s != null && s.length() > 0) {
                    webView.findNext(true);
                }
            }

            @Override
            public void onClose() {
                // Only marks the close; the dismiss listener does the cleanup.
                isClose = true;
            }

            @Override
            public void onShowSoftInput() {
                // The flag is set before dismissing because the dismiss listener reads it to
                // reopen the popup as focusable with the keyboard shown.
                isShowSoftInput = true;
                try {
                    pwSearchwebview.dismiss();
                } catch (Exception e) {
                    BizCollectMain.getInstance().getpControlApp().catchException(e, "H5Search-search");
                }
            }
        });
        pwSearchwebview.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (isClose) {
                    // The flag is reset before cleanup so later dismissals do not repeat it. An
                    // empty findAllAsync query replaces the last search.
                    isClose = false;
                    webView.findAllAsync("");
                    pwSearchwebview.clearSearchView();
                } else {
                    try {
                        if (isShowSoftInput) {
                            // Focusability is set before showAtLocation because a PopupWindow
                            // applies it when the window is shown.
                            pwSearchwebview.setFocusable(true);
                            isShowSoftInput = false;
                            pwSearchwebview.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            pwSearchwebview.showSoftKeyboard();
                            pwSearchwebview.setSearchViewFocus();
                        } else {
                            // Any other dismissal reopens the popup as non-focusable with the
                            // keyboard hidden, which keeps the search bar on screen.
                            pwSearchwebview.setFocusable(false);
                            pwSearchwebview.hideSoftKeyboard();
                            pwSearchwebview.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    } catch (Exception e) {
                        BizCollectMain.getInstance().getpControlApp().catchException(e, "H5Search-pwSearchwebview");
                    }
                }
            }
        });

        try {
            pwSearchwebview.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            pwSearchwebview.showSoftKeyboard();
            pwSearchwebview.setSearchViewFocus();
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "H5Search-pwSearchwebview");
        }
    }

    /**
     * These hold the popup and the flags across callbacks. Because the class is a singleton, a
     * later search call replaces them.
     */
    private PW_SearchWebview pwSearchwebview;
    private boolean isClose;
    private boolean isShowSoftInput;
}
