/*
 * Groups the play addresses by delivery type: one RTMP entry with several variants, and two RTS
 * entries that each carry a single LD address.
 */
package com.quaromex.WzFramwork.mod.sdk.live.model;

public class LivePlayInfo {
    /**
     * Each field starts as a fresh empty holder, so a getter returns a usable object unless a
     * setter stores null.
     */
    private LiveRtmp liveRtmp = new LiveRtmp();
	private LiveRts  liveRts  = new LiveRts();
	private LiveRts2 liveRts2 = new LiveRts2();
    
    public LiveRtmp getLiveRtmp() {
        return liveRtmp;
    }
    public void setLiveRtmp(LiveRtmp liveRtmp) {
        this.liveRtmp = liveRtmp;
    }
	public LiveRts getLiveRts() {
		return liveRts;
	}

	public LiveRts2 getLiveRts2() {
		return liveRts2;
	}

	public void setLiveRts2(LiveRts2 liveRts2) {
		this.liveRts2 = liveRts2;
	}

	public void setLiveRts(LiveRts liveRts) {
		this.liveRts = liveRts;
	}
}
