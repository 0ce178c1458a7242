/*
 * Response type passed to INetCallback.onResponse, adding no members beyond MyObject.
 */
package com.quaromex.WzFramwork.mod.net.core.model;

import com.quaromex.WzFramwork.base.MyObject;

public class NetRes extends MyObject {
}
