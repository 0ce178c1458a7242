// Stand-in for CommonPullToRefresh (com.chanven.commonpulltorefresh, not served by any registry
// here): a small working replacement with only the members this app calls. The frame the
// layouts use; it is a PtrFrameLayout whose header the app sets.
package com.chanven.commonpulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
