/*
 * Applies the stable system UI layout flag and, on Lollipop and later, status bar and navigation
 * bar colours. setColor stores the colours for the next setImmersion call. Any colour still at -1
 * is replaced by a default.
 */
package com.renrotix.app.util.uiUtil.immersion;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

/**
 * 沉浸的状态栏实现的接口
 */

public class ImmersionStatusbar implements Immersion {

    /**
     * -1 marks an unset colour. Because -1 is also opaque white as an ARGB int, setColor(-1, ...)
     * still ends up with the default colour.
     */
    int colorStatusBar = -1;
    int colorNavigationBar = -1;

    @Override
    public void setImmersion(Window window){
        try{
            //设置系统 ui 的显示标志
            int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(visibility);
            // setStatusBarColor and setNavigationBarColor exist only from API 21, so older devices
            // get just the layout flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if(colorStatusBar == -1){
                    colorStatusBar = Color.parseColor("#DE3031");
                }
                if(colorNavigationBar ==-1){
                    colorNavigationBar = Color.parseColor("#E3E3E3");
                }
                window.setStatusBarColor(colorStatusBar);
                window.setNavigationBarColor(colorNavigationBar);
            }
        }catch (Exception e){
            // Failures are passed to the collector and not rethrown.
            BizCollectMain.getInstance().getpControlApp().catchException(e,"setImmersion");
        }
    }
    public void setColor(int statusbarColor,int navigationbarColor){
        colorStatusBar = statusbarColor;
        colorNavigationBar = navigationbarColor;
    }
}
