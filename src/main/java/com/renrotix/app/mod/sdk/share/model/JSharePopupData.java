/*
 * Carries a share popup's raw JSON query string plus two flags, defaulting to an empty payload,
 * reset on and show-once off. The JS call handlers set only the payload and show-once.
 */
package com.renrotix.app.mod.sdk.share.model;

public class JSharePopupData {
	private String sharePopupData = "";
	private boolean isResetData = true;
	/**
	 * true 单次弹窗
	 */
	private boolean isShowOnce = false;

	public String getSharePopupData() {
		return sharePopupData;
	}
	public void setSharePopupData(String sharePopupData) {
		this.sharePopupData = sharePopupData;
	}
	public boolean isResetData() {
		return isResetData;
	}
	public void setResetData(boolean resetData) {
		isResetData = resetData;
	}
	public boolean isShowOnce() {
		return isShowOnce;
	}
	public void setShowOnce(boolean showOnce) {
		isShowOnce = showOnce;
	}
}
