/*
 * Model layer of the share module, holding the current popup data and the latest JS share request.
 * Each is replaced wholesale through its setter.
 */
package com.renrotix.app.mod.sdk.share.model;

import com.renrotix.app.mod.sdk.share.SdkShareMain;
import com.quaromex.WzFramwork.base.api.ModelApi;

public class SdkShareModelApi extends ModelApi {
	private SdkShareMain mMain;
	protected SdkShareModelApi(SdkShareMain pMain) {
		super(pMain);
		mMain = pMain;
	}
	
	private static SdkShareModelApi mSdkShareModelApi = null;
	/**
	 * Same single-instance rule as the other share APIs: the first SdkShareMain passed is the one
	 * kept.
	 */
	public static SdkShareModelApi getInstance(SdkShareMain pMain) {
		synchronized (SdkShareModelApi.class) {
			if (mSdkShareModelApi == null) {
				mSdkShareModelApi = new SdkShareModelApi(pMain);
			}
		}
		return mSdkShareModelApi;
	}
	
	private JSharePopupData sharePopupData;
	private JsDoShareToDataInfo mJsDoShareToInfo;
	@Override
	public void born() {
		super.born();
		// Both fields stay null until born runs, so getters called earlier return null.
		sharePopupData = new JSharePopupData();
		mJsDoShareToInfo = new JsDoShareToDataInfo();
	}
	public JSharePopupData getSharePopupData() {
		return sharePopupData;
	}
	public void setSharePopupData(JSharePopupData pSharePopupData) {
		this.sharePopupData = pSharePopupData;
	}
	public JsDoShareToDataInfo getmJsDoShareToInfo() {
		return mJsDoShareToInfo;
	}
	public void setmJsDoShareToInfo(JsDoShareToDataInfo mJsDoShareToInfo) {
		this.mJsDoShareToInfo = mJsDoShareToInfo;
	}
	
	
}
