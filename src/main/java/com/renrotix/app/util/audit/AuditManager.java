/*
 * Gives app code one shared entry point to the audit switch; each call passes straight to the
 * AuditControl singleton captured when this manager is created.
 */
package com.renrotix.app.util.audit;

import com.renrotix.app.util.audit.control.AuditControl;

/**
 * <desc>审核开关管理类</desc>
 */
public class AuditManager {
    private AuditControl control;
    private static AuditManager mAuditManager;

    public AuditManager() {
        control = AuditControl.getInstance();
    }


    public static AuditManager getInstance() {
        if (mAuditManager == null) {
            synchronized (AuditManager.class) {
                if (mAuditManager == null) {
                    mAuditManager = new AuditManager();
                }
            }

        }
        return mAuditManager;
    }

    public void reqIsAudit() {
        control.reqIsAudit();
    }

    /**
     * This reads the stored preference value, not a cached flag.
     */
    public boolean isAudit() {
        return control.isAudit();
    }

}
