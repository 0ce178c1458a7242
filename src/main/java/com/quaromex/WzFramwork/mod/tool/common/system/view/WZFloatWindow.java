/*
 * Base class for a window added directly through WindowManager above other apps. The constructor
 * only prepares layout parameters anchored at the top-left with the given pixel size. On its first
 * call, show inflates the layout, runs initView, initData and initEvent, then adds the view.
 * destroy removes the view, and a later show re-adds the same view without running the hooks
 * again. changeWindowSize edits the shared parameters and applies them at once only while the
 * window is shown.
 */
package com.quaromex.WzFramwork.mod.tool.common.system.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * Desc: 悬浮窗基类 -- 显示在其它应用之上 (需要悬浮窗权限)。
 * <p>
 * 布局在第一次 show() 时加载，依次调用 initView()、initData()、initEvent()；
 * 构造时不加载，子类的字段在构造完成后才可用。
 */
public abstract class WZFloatWindow {

    protected Context mContext;
    protected View baseView;

    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams;
    private final int mWidth;
    private final int mHeight;
    private boolean isShow;

    /**
     * @param widthPixel  窗口宽 (px)
     * @param heightPixel 窗口高 (px)
     */
    public WZFloatWindow(Context context, int widthPixel, int heightPixel) {
        mContext = context;
        mWidth = widthPixel;
        mHeight = heightPixel;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();
        // Android O and later require TYPE_APPLICATION_OVERLAY for app overlay windows; TYPE_PHONE
        // is used on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        mParams.format = PixelFormat.RGBA_8888;
        // 不抢焦点，窗口外的触摸交给下面的页面
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // With START|TOP gravity, x and y are offsets from the top-left corner.
        mParams.gravity = Gravity.START | Gravity.TOP;
        mParams.x = 0;
        mParams.y = 0;
        mParams.width = widthPixel;
        mParams.height = heightPixel;
    }

    /**
     * @return 悬浮窗布局 id
     */
    protected abstract int initFlate();

    /** 查找控件 */
    protected void initView() {
    }

    /** 填充数据 */
    protected void initData() {
    }

    /** 设置事件 */
    protected void initEvent() {
    }

    /** 显示悬浮窗；已显示时不处理 */
    public void show() {
        // The flag keeps the same view from being added to the WindowManager twice.
        if (isShow) {
            return;
        }
        if (baseView == null) {
            baseView = LayoutInflater.from(mContext).inflate(initFlate(), null);
            initView();
            initData();
            initEvent();
        }
        mWindowManager.addView(baseView, mParams);
        isShow = true;
    }

    /** 关闭悬浮窗 */
    public void destroy() {
        if (isShow) {
            mWindowManager.removeView(baseView);
            isShow = false;
        }
    }

    public boolean isShow() {
        return isShow;
    }

    /** 改变窗口大小 (px) */
    public void changeWindowSize(int widthPixel, int heightPixel) {
        mParams.width = widthPixel;
        mParams.height = heightPixel;
        // While hidden, only the parameters change; the next show uses the new size.
        if (isShow) {
            mWindowManager.updateViewLayout(baseView, mParams);
        }
    }

    /** 恢复到构造时的大小 */
    public void resetWindowSize() {
        // mWidth and mHeight are final, so this restores the sizes given to the constructor.
        changeWindowSize(mWidth, mHeight);
    }
}
