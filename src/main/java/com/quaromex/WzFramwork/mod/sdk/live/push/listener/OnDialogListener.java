/*
 * Callbacks for the confirm and cancel buttons of a two-choice dialog.
 */
package com.quaromex.WzFramwork.mod.sdk.live.push.listener;

public interface OnDialogListener {
    void toDetarmine();
    void toCancle();
}
