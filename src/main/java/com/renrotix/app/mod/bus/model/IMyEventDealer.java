/*
 * Declares one callback, onOccur, through which an implementer receives an IMyEvent.
 */
package com.renrotix.app.mod.bus.model;

import com.quaromex.WzFramwork.base.interfaces.IMyEvent;

public interface IMyEventDealer {
    void onOccur(IMyEvent pEvent);
}
