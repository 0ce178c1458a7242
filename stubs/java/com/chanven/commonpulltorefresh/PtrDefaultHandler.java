// Stand-in for CommonPullToRefresh (com.chanven.commonpulltorefresh, not served by any registry
// here): a small working replacement with only the members this app calls. A PtrHandler that
// lets a pull start only while the content is scrolled to its top.
package com.chanven.commonpulltorefresh;

import android.view.View;

public abstract class PtrDefaultHandler implements PtrHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content != null && !content.canScrollVertically(-1);
    }
}
