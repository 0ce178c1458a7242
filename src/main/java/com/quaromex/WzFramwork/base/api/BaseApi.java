package com.quaromex.WzFramwork.base.api;

import com.quaromex.WzFramwork.base.MyObject;
import com.quaromex.WzFramwork.base.main.ModMain;

/**
 * Base of the layers of a module (conf, model, serv); each belongs to one module main.
 */
public abstract class BaseApi extends MyObject {

    protected final ModMain mModMain;

    protected BaseApi(ModMain main) {
        mModMain = main;
    }

    @Override
    public void born() {
        super.born();
    }
}
