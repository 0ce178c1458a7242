/*
 * Holds four numeric values, all zero by default: an int type, two int stages and an exp held as a
 * double so it can keep fractional values.
 */
package com.renrotix.app.mod.biz.mine.model;

public class UserPowerInfo {
	private int type = 0;
	private int realStage = 0;
	private int oldStage = 0;
	private double realExp = 0;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getRealStage() {
		return realStage;
	}

	public void setRealStage(int realStage) {
		this.realStage = realStage;
	}

	public int getOldStage() {
		return oldStage;
	}

	public void setOldStage(int oldStage) {
		this.oldStage = oldStage;
	}

	public double getRealExp() {
		return realExp;
	}

	public void setRealExp(double realExp) {
		this.realExp = realExp;
	}
}
