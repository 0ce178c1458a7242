package com.quaromex.WzFramwork.base.main;

import com.quaromex.WzFramwork.base.EAppPhase;
import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.MyObject;

/**
 * Base of every module main. BaseMgr drives the lifecycle (born, create, active, deactive,
 * destroy, terminate) and the app phases; each main forwards them to its own layers by hand.
 */
public abstract class ModMain extends MyObject {

    public ModMain() {
    }

    public abstract ModType getModType();

    public abstract String getModName();

    @Override
    public void born() {
        super.born();
    }

    @Override
    public void create() {
        super.create();
    }

    /**
     * A change of the app phase; the default does nothing.
     */
    public void phase(EAppPhase phase) {
    }
}
