/*
 * Declares a crash-listener interface with no methods.
 */
package com.quaromex.WzFramwork.mod.core.crash;

public interface ICrashListener {
}
