/*
 * Pairs a push RTMP address with a set of play addresses, so that unset fields read as an empty
 * string or an empty LivePlayInfo rather than null.
 */
package com.quaromex.WzFramwork.mod.sdk.live.model;

/**
 * 直播信息
 */
public class LiveData {
	private String pushRtmp = "";
	private LivePlayInfo playUrls = new LivePlayInfo();
	public String getPushRtmp() {
		return pushRtmp;
	}
	public void setPushRtmp(String pushRtmp) {
		this.pushRtmp = pushRtmp;
	}
	public LivePlayInfo getPlayUrls() {
		return playUrls;
	}
	public void setPlayUrls(LivePlayInfo playUrls) {
		this.playUrls = playUrls;
	}


}
