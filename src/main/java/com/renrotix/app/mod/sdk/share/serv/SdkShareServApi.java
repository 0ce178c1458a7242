/*
 * Service layer of the share module; it keeps a single instance bound to the first SdkShareMain
 * supplied and adds nothing to the base born step.
 */
package com.renrotix.app.mod.sdk.share.serv;

import com.renrotix.app.mod.sdk.share.SdkShareMain;
import com.quaromex.WzFramwork.base.api.ServApi;

public class SdkShareServApi extends ServApi {
	private SdkShareMain mMain;
	protected SdkShareServApi(SdkShareMain pMain) {
		super(pMain);
		mMain = pMain;
	}

	private static SdkShareServApi mSdkShareServApi = null;
	public static SdkShareServApi getInstance(SdkShareMain pMain) {
		synchronized (SdkShareServApi.class) {
			if (mSdkShareServApi == null) {
				mSdkShareServApi = new SdkShareServApi(pMain);
			}
		}
		return mSdkShareServApi;
	}

	@Override
	public void born() {
		super.born();

	}
}
