/*
 * Popup base class whose constructor inflates the subclass layout, sets it as content at
 * wrap-content size, makes it focusable and dismissible by outside touches, then calls the
 * initView and initEvent hooks in that order.
 */
package com.quaromex.WzFramwork.mod.tool.common.system.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Desc: 弹窗基类 -- 构造时加载 initFlate() 的布局，然后调用 initView()、initEvent()，
 * 所以构造完成后子类的控件已经可用。
 */
public abstract class WZBasePopupWindow extends PopupWindow {

    protected Context mContext;
    protected View baseView;

    public WZBasePopupWindow(Context context) {
        super(context);
        mContext = context;
        baseView = LayoutInflater.from(context).inflate(initFlate(), null);
        setContentView(baseView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 可获取焦点，弹窗中的输入框才能输入
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // These hooks run inside the superclass constructor, before subclass field initializers,
        // so any value they assign to a field that has an initializer is overwritten afterwards.
        initView();
        initEvent();
    }

    /**
     * @return 弹窗布局 id
     */
    protected abstract int initFlate();

    /** 查找控件 */
    protected void initView() {
    }

    /** 设置事件 */
    protected void initEvent() {
    }
}
