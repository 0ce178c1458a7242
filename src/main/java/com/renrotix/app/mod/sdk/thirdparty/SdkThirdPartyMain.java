/*
 * Entry point of the third-party SDK module: a lazily created singleton whose final fields build
 * the config, service and control singletons while it is constructed. born starts them in that
 * order, config first. App phase changes are forwarded only to the control layer.
 */
package com.renrotix.app.mod.sdk.thirdparty;

import com.renrotix.app.mod.sdk.thirdparty.conf.SdkThirdPartyConfApi;
import com.renrotix.app.mod.sdk.thirdparty.control.SdkThirdPartyMainControlApp;
import com.renrotix.app.mod.sdk.thirdparty.serv.SdkThirdPartyMainServApi;
import com.quaromex.WzFramwork.base.EAppPhase;
import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;

public class SdkThirdPartyMain extends ModMain {
	@Override
	public ModType getModType() { return ModType.MODE_SDK; }

	private static SdkThirdPartyMain mSdkThirdPartyMain = null;
	public static SdkThirdPartyMain getInstance() {
		synchronized (SdkThirdPartyMain.class) {
			if (mSdkThirdPartyMain == null) {
				mSdkThirdPartyMain = new SdkThirdPartyMain();
			}
		}
		return mSdkThirdPartyMain;
	}
	private SdkThirdPartyMain() {}

	/**
	 * These initializers run inside the private constructor, so all three parts exist before
	 * getInstance returns.
	 */
	public final SdkThirdPartyConfApi pConf = SdkThirdPartyConfApi.getInstance(this);
	public final SdkThirdPartyMainServApi pServ = SdkThirdPartyMainServApi.getInstance(this);
	public final SdkThirdPartyMainControlApp pControl = SdkThirdPartyMainControlApp.getInstance(this);

	@Override
	public void born() {
		super.born();
		pConf.born();
		pServ.born();
		pControl.born();
	}

	public SdkThirdPartyMainControlApp getControl() { return pControl; }

	@Override
	public void phase(EAppPhase pAppPhase) { pControl.phase(pAppPhase); }

	@Override
	public String getModName() { return "SdkThirdPartyMain"; }
}
