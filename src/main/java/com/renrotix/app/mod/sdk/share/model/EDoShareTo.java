/*
 * Data-free bus event published when a JavaScript call starts a share; getName returns the same
 * literal as the static name.
 */
package com.renrotix.app.mod.sdk.share.model;

import com.quaromex.WzFramwork.base.interfaces.IMyEvent;

/**
 * 由js call的方式启动分享
 *
 */
public class EDoShareTo implements IMyEvent {
	private static String mEventName = "EDoShareTo";
	public static String getEventName() {
		return mEventName;
	}
	@Override
	public String getName() {
		return "EDoShareTo";
	}
}
