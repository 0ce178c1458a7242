/*
 * Drop-down menu of four log-window actions: share, delete all, narrow and close. Each row calls
 * the matching IMoreOptionsListener method when a listener is set, then dismisses the popup, so
 * every choice closes the menu.
 */
package com.quaromex.WzFramwork.mod.biz.collect.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.quaromex.WzFramwork.mod.biz.collect.interfaces.IMoreOptionsListener;
import com.quaromex.WzFramwork.mod.tool.common.system.view.WZBasePopupWindow;
import com.quaromex.wzframwork.R;

public class MorePopupWindow extends WZBasePopupWindow {
    private LinearLayout ll_share;
    private LinearLayout ll_delete_all;
    private LinearLayout ll_narrow;
    private LinearLayout ll_close;
    private IMoreOptionsListener mListener;

    /**
     * Shows below the anchor on construction. The caller attaches the listener on the new object
     * right after, before any row can be tapped.
     */
    public MorePopupWindow(Context context, View anchor) {
        super(context);
        showAsDropDown(anchor);
    }

    @Override
    protected int initFlate() {
        return R.layout.popwin_more;
    }

    @Override
    public void initView() {
        ll_share = (LinearLayout) baseView.findViewById(R.id.ll_share);
        ll_delete_all = (LinearLayout) baseView.findViewById(R.id.ll_delete_all);
        ll_narrow = (LinearLayout) baseView.findViewById(R.id.ll_narrow);
        ll_close = (LinearLayout) baseView.findViewById(R.id.ll_close);
    }

    /**
     * Kept in a field that is read at click time, so setting it after the popup is shown still
     * takes effect.
     */
    public void setOnItemClickListener(IMoreOptionsListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.share();
                }
                // dismiss runs after the callback, so an action such as close runs while the menu
                // is still showing.
                dismiss();
            }
        });
        // Row clicks are wired in initEvent, which relies on initView having bound all four rows.
        ll_delete_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.deleteAll();
                }
                dismiss();
            }
        });
        ll_narrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.narrow();
                }
                dismiss();
            }
        });
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.close();
                }
                dismiss();
            }
        });
    }
}
