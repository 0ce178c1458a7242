/*
 * Shows a centered two-button confirm popup. Each button forwards to an ICopyListener and then
 * closes the popup, and setData can replace the button labels once the views are bound.
 */
package com.quaromex.WzFramwork.mod.biz.collect.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.quaromex.WzFramwork.mod.biz.collect.interfaces.ICopyListener;
import com.quaromex.WzFramwork.mod.tool.common.system.view.WZBasePopupWindow;
import com.quaromex.wzframwork.R;

public class CopyPopupWindow extends WZBasePopupWindow {
    private Button bt_cancle;
    private Button bt_ensure;
    private ICopyListener mListener;

    /**
     * Shows the popup at once, centered over the window root of the given view, so a listener set
     * afterwards is still in place before any click.
     */
    public CopyPopupWindow(Context activity, View view) {
        super(activity);
        showAtLocation(view.getRootView(), Gravity.CENTER, 0, 0);
    }

    @Override
    protected int initFlate() {
        return R.layout.pop_copy;
    }

    public void setOnCopyListener(ICopyListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void initView() {
        bt_cancle = (Button) baseView.findViewById(R.id.bt_cancle);
        bt_ensure = (Button) baseView.findViewById(R.id.bt_ensure);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional: with none set, either button only dismisses the popup.
                if (mListener != null) {
                    mListener.onNegativeClick();
                }
                dismiss();
            }
        });
        bt_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPositiveClick();
                }
                dismiss();
            }
        });
    }

    /**
     * Needs initView to have bound both buttons first; otherwise the fields are still null.
     */
    public void setData(String cancel, String ensure) {
        bt_cancle.setText(cancel);
        bt_ensure.setText(ensure);
    }
}
