/*
 * Callback with in-page search results: the active match, the match count and whether counting is
 * done.
 */
package com.quaromex.WzFramwork.mod.tool.webview.interfaces;

public interface OnFindListener {
    void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting);
}
