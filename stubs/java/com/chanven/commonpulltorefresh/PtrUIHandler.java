// Stand-in for CommonPullToRefresh (com.chanven.commonpulltorefresh, not served by any registry
// here): a small working replacement with only the members this app calls. Told of each step
// of a refresh, so a header can show it.
package com.chanven.commonpulltorefresh;

public interface PtrUIHandler {

    /** Back at rest, header hidden. */
    void onUIReset(PtrFrameLayout frame);

    /** A pull (or an automatic refresh) is starting. */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    /** The header is pulled down offset pixels of its headerHeight. */
    void onUIPositionChange(PtrFrameLayout frame, int offset, int headerHeight);
}
