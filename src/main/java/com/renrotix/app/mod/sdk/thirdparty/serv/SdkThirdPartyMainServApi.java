/*
 * Holds the third-party SDK module's one service API object, built from the module main on the
 * first getInstance call; born only passes through to the base class.
 */
package com.renrotix.app.mod.sdk.thirdparty.serv;

import com.renrotix.app.mod.sdk.thirdparty.SdkThirdPartyMain;
import com.quaromex.WzFramwork.base.api.ServApi;

public class SdkThirdPartyMainServApi extends ServApi
{
	private SdkThirdPartyMain					mMain;
	private static SdkThirdPartyMainServApi		mSdkThirdPartyMainServApi;

	/**
	 * Only the first call's main is stored; later calls return the same object whatever they pass.
	 */
	public static SdkThirdPartyMainServApi getInstance(SdkThirdPartyMain main)
	{
		synchronized (SdkThirdPartyMainServApi.class)
		{
			if (mSdkThirdPartyMainServApi == null)
			{
				mSdkThirdPartyMainServApi = new SdkThirdPartyMainServApi(main);
			}
		}
		return mSdkThirdPartyMainServApi;
	}

	protected SdkThirdPartyMainServApi(SdkThirdPartyMain main)
	{
		super(main);
		mMain = main;
	}

	public void born()
	{
		super.born();

	}
}
