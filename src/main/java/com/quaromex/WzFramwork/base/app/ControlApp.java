package com.quaromex.WzFramwork.base.app;

import com.quaromex.WzFramwork.base.MyObject;
import com.quaromex.WzFramwork.base.main.ModMain;

/**
 * The control layer of a module (also the base of the event dealers).
 */
public abstract class ControlApp extends MyObject {

    protected final ModMain mModMain;

    protected ControlApp(ModMain main) {
        mModMain = main;
    }

    @Override
    public void born() {
        super.born();
    }

    @Override
    public void create() {
        super.create();
    }
}
