/*
 * Holds two integer counters, both zero until set, and is embedded as a default instance in
 * UserstatsInfo.
 */
package com.renrotix.app.mod.biz.mine.model;

public class Stats {
	private int extcredits2 = 0;
	private int extcredits4 = 0;

	public int getExtcredits2() {
		return extcredits2;
	}

	public void setExtcredits2(int extcredits2) {
		this.extcredits2 = extcredits2;
	}

	public int getExtcredits4() {
		return extcredits4;
	}

	public void setExtcredits4(int extcredits4) {
		this.extcredits4 = extcredits4;
	}

	
}
