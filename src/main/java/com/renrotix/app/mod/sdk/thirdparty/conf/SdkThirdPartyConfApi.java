/*
 * When born, loads the third-party settings from the core config under the key
 * "mod.tool.thirdparty", and keeps an empty ThirdPartyInfo if that lookup gives null.
 */
package com.renrotix.app.mod.sdk.thirdparty.conf;

import com.renrotix.app.mod.sdk.thirdparty.SdkThirdPartyMain;
import com.quaromex.WzFramwork.base.api.ConfApi;
import com.quaromex.WzFramwork.mod.core.config.CoreConfigMain;

public class SdkThirdPartyConfApi extends ConfApi {
	private SdkThirdPartyMain mMain;
	protected SdkThirdPartyConfApi(SdkThirdPartyMain pMain) {
		super(pMain);
		this.mMain = pMain;
	}

	private static SdkThirdPartyConfApi mSdkThirdPartyConfApi = null;
	public static SdkThirdPartyConfApi getInstance(SdkThirdPartyMain pMain) {
		synchronized (SdkThirdPartyConfApi.class) {
			if (mSdkThirdPartyConfApi == null) {
				mSdkThirdPartyConfApi = new SdkThirdPartyConfApi(pMain);
			}
		}
		return mSdkThirdPartyConfApi;
	}

	private ThirdPartyInfo mConf;

	@Override
	public void born() {
		super.born();

		mConf = CoreConfigMain.getInstance().getModConf("mod.tool.thirdparty",ThirdPartyInfo.class);
		if(mConf == null) {
			// With this fallback, callers after born always get an object, with every value an
			// empty string.
			mConf = new ThirdPartyInfo();
		}
	}

	/**
	 * Returns null if called before born.
	 */
	public ThirdPartyInfo getJThirdPartyInfo() { return mConf; }
}
