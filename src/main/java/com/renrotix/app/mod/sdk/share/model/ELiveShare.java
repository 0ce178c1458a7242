/*
 * Data-free bus event named "LiveShare"; getName reads the static name, so both accessors report
 * the same value.
 */
package com.renrotix.app.mod.sdk.share.model;

import com.quaromex.WzFramwork.base.interfaces.IMyEvent;

public class ELiveShare implements IMyEvent {
	private static String mEventName = "LiveShare";
	public static String getEventName() {
		return mEventName;
	}
	@Override
	public String getName() {
		return getEventName();
	}
}
