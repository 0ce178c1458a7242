package com.renrotix.app.view.pw.operate.pw_operate;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The webview's find-in-page as the test sees it: Robolectric's WebView has no page engine to find
 * matches in, so this records what the app asks of it (findAllAsync, findNext) and keeps the app's
 * find listener for the test to report matches as the engine would.
 */
@Implements(WebView.class)
public class FindingWebView extends ShadowWebView {

    final List<String> finds = new ArrayList<>();
    final List<Boolean> nexts = new ArrayList<>();
    WebView.FindListener listener;

    @Implementation
    protected void findAllAsync(String find) {
        finds.add(find);
    }

    @Implementation
    protected void findNext(boolean forward) {
        nexts.add(forward);
    }

    @Implementation
    protected void setFindListener(WebView.FindListener listener) {
        this.listener = listener;
    }
}
