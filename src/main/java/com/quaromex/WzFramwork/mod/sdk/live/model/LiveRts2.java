/*
 * Mirrors LiveRts: one LD string, empty by default, for liveRts2.
 */
package com.quaromex.WzFramwork.mod.sdk.live.model;

public class LiveRts2 {
	private String LD = "";

	public String getLD() {
		return LD;
	}

	public void setLD(String LD) {
		this.LD = LD;
	}
}
