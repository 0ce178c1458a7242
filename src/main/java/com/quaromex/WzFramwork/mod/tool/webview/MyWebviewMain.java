package com.quaromex.WzFramwork.mod.tool.webview;

import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;
import com.quaromex.WzFramwork.mod.tool.webview.control.MyWebviewControlApp;

/**
 * The webview module: cookies of the H5 pages, start-up of the web engine, and the settings the
 * framework's webviews share.
 */
public class MyWebviewMain extends ModMain {

    private static MyWebviewMain mMyWebviewMain;

    private final MyWebviewControlApp pControl = MyWebviewControlApp.getInstance(this);

    /**
     * 全屏时是否横屏 (H5 do.fullLandscape / do.fullUnLandscape): a video shown full screen turns
     * the screen to landscape while this is on.
     */
    private volatile boolean mHpForFullscreen = false;

    public static MyWebviewMain getInstance() {
        synchronized (MyWebviewMain.class) {
            if (mMyWebviewMain == null) {
                mMyWebviewMain = new MyWebviewMain();
            }
        }
        return mMyWebviewMain;
    }

    private MyWebviewMain() {
    }

    @Override
    public ModType getModType() {
        return ModType.MODE_TOOL;
    }

    @Override
    public String getModName() {
        return "MyWebviewMain";
    }

    @Override
    public void born() {
        super.born();
        pControl.born();
    }

    public MyWebviewControlApp getpControl() {
        return pControl;
    }

    public void setHpForFullscreen(boolean hpForFullscreen) {
        mHpForFullscreen = hpForFullscreen;
    }

    public boolean isHpForFullscreen() {
        return mHpForFullscreen;
    }
}
