/*
 * Lazily creates one shared popup manager. Its constructor wires the service, model and control
 * singletons to it, so each part reaches the others through its public fields.
 */
package com.renrotix.app.view.pw.unifiedpop;

import com.renrotix.app.view.pw.unifiedpop.control.UnifiedPopControl;
import com.renrotix.app.view.pw.unifiedpop.modle.UnifiedPopModle;
import com.renrotix.app.view.pw.unifiedpop.serv.UnifiedPopServ;

public class UnifiedPopManager {

    private static UnifiedPopManager mUnifiedPopManager;

    public UnifiedPopServ pServ;

    public UnifiedPopModle pModle;

    public UnifiedPopControl pControl;

    public static UnifiedPopManager getInstance() {
        if (mUnifiedPopManager == null) {
            synchronized (UnifiedPopManager.class) {
                if (mUnifiedPopManager == null) {
                    mUnifiedPopManager = new UnifiedPopManager();
                }
            }
        }
        return mUnifiedPopManager;
    }


    public UnifiedPopManager(){
        // Each part's getInstance keeps the first manager passed to it, so a manager built later
        // through this public constructor shares parts bound to the first one.
        this.pServ = UnifiedPopServ.getInstance(this);
        this.pModle = UnifiedPopModle.getInstance(this);
        this.pControl = UnifiedPopControl.getInstance(this);
    }

    public UnifiedPopControl getControl() {
        return pControl;
    }
}
