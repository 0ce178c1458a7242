/*
 * Singleton module for system tools that owns a service object and a control object, created in
 * that order in the private constructor. born starts the base module, then the service, then the
 * control. The control object reads version and network data through servApi.
 */
package com.quaromex.WzFramwork.mod.tool.common.system;

import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;
import com.quaromex.WzFramwork.mod.tool.common.system.control.ToolSystemControlApp;
import com.quaromex.WzFramwork.mod.tool.common.system.serv.ToolSystemServApi;

/**
 * Desc: 主体逻辑 -- 系统工具 (尺寸换算、版本、设备、屏幕、网络、文件等)
 */
public class ToolSystemMain extends ModMain {
    private static ToolSystemMain mToolSystemMain;

    public final ToolSystemServApi servApi;
    private final ToolSystemControlApp controlApp;

    private ToolSystemMain() {
        servApi = ToolSystemServApi.getInstance(this);
        controlApp = ToolSystemControlApp.getInstance(this);
    }

    public static ToolSystemMain getInstance() {
        synchronized (ToolSystemMain.class) {
            if (mToolSystemMain == null) {
                mToolSystemMain = new ToolSystemMain();
            }
        }
        return mToolSystemMain;
    }

    @Override
    public ModType getModType() {
        return ModType.MODE_TOOL;
    }

    @Override
    public String getModName() {
        return "ToolSystemMain";
    }

    @Override
    public void born() {
        super.born();
        servApi.born();
        controlApp.born();
    }

    /**
     * The only way to reach the control object, since unlike servApi it is private.
     */
    public ToolSystemControlApp getControlApp() {
        return controlApp;
    }
}
