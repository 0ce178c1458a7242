/*
 * Lazily created singleton module for the file tool. Its constructor binds the file control
 * singleton once, and born starts the module base before the control, so callers reach the file
 * helpers through mControl after getInstance.
 */
package com.quaromex.WzFramwork.mod.tool.common.file;

import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;
import com.quaromex.WzFramwork.mod.tool.common.file.control.FileConrtolApp;

/**
 * File tool module: app directories and file sizes.
 */
public class ToolFileMain extends ModMain {

    private static ToolFileMain mToolFileMain;

    public final FileConrtolApp mControl;

    public static ToolFileMain getInstance() {
        // Locking on the class means concurrent first calls still create only one instance.
        synchronized (ToolFileMain.class) {
            if (mToolFileMain == null) {
                mToolFileMain = new ToolFileMain();
            }
        }
        return mToolFileMain;
    }

    private ToolFileMain() {
        mControl = FileConrtolApp.getInstance(this);
    }

    @Override
    public ModType getModType() {
        return ModType.MODE_TOOL;
    }

    @Override
    public String getModName() {
        return "ToolFileMain";
    }

    @Override
    public void born() {
        super.born();
        mControl.born();
    }
}
