/*
 * Holds a live-stream payload in a data field preset to an empty LiveData rather than null.
 */
package com.quaromex.WzFramwork.mod.sdk.live.model;

import com.quaromex.WzFramwork.base.JBase;

/**
 * 直播返回数据信息
 */
public class JLiveInfo extends JBase {
	private LiveData    data    = new LiveData();

	public LiveData getData() {
		return data;
	}

	public void setData(LiveData data) {
		this.data = data;
	}
}
