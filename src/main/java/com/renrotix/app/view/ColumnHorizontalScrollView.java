package com.renrotix.app.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * The news column bar: a horizontal scroll of the column tabs that shows its left shade when it
 * can scroll left and its right shade when it can scroll right.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
    private View ll_content;
    private View ll_more;
    private View rl_column;
    private ImageView leftImage;
    private ImageView rightImage;
    private int mScreenWitdh = 0;
    private Activity activity;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param activity     the screen
     * @param mScreenWitdh the screen width in pixels
     * @param content   the tab row inside this view
     * @param leftShade   the left shade
     * @param rightShade   the right shade
     * @param columnBar   the column bar around this view
     */
    public void setParam(Activity activity, int mScreenWitdh, View content, ImageView leftShade,
                         ImageView rightShade, View columnBar) {
        this.activity = activity;
        this.mScreenWitdh = mScreenWitdh;
        ll_content = content;
        leftImage = leftShade;
        rightImage = rightShade;
        rl_column = columnBar;
        updateShades(getScrollX());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateShades(l);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateShades(getScrollX());
    }

    private void updateShades(int scrollX) {
        if (ll_content == null || leftImage == null || rightImage == null) {
            return;
        }
        int visibleWidth = getWidth() > 0 ? getWidth() : mScreenWitdh;
        int contentWidth = ll_content.getWidth();
        if (contentWidth <= visibleWidth) {
            leftImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);
            return;
        }
        leftImage.setVisibility(scrollX > 0 ? View.VISIBLE : View.GONE);
        rightImage.setVisibility(scrollX + visibleWidth < contentWidth ? View.VISIBLE : View.GONE);
    }
}
