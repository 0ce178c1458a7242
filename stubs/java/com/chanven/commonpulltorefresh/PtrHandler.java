// Stand-in for CommonPullToRefresh (com.chanven.commonpulltorefresh, not served by any registry
// here): a small working replacement with only the members this app calls. What a pull asks and
// starts.
package com.chanven.commonpulltorefresh;

import android.view.View;

public interface PtrHandler {

    /** Whether a pull down may start a refresh now. */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /** The refresh has started; the app calls frame.refreshComplete() when its data is in. */
    void onRefreshBegin(PtrFrameLayout frame);
}
