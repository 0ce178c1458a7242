/*
 * Holds the single live-play SDK module and its model, service and control parts, each created
 * with this instance. born starts the base module and then the parts in declaration order, while
 * phase reaches only the base and the control part.
 */
package com.quaromex.WzFramwork.mod.sdk.live.play;

import com.quaromex.WzFramwork.base.EAppPhase;
import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;
import com.quaromex.WzFramwork.mod.sdk.live.play.control.SdkLivePlayControlApp;
import com.quaromex.WzFramwork.mod.sdk.live.play.model.SdkLivePlayModelApi;
import com.quaromex.WzFramwork.mod.sdk.live.play.serv.SdkLivePlayServApi;

public class SdkLivePlayMain extends ModMain
{
	private static SdkLivePlayMain        mSdkLivePlayMain;
	/**
	 * These initializers run during construction, so the parts exist before getInstance returns
	 * the instance.
	 */
	public final SdkLivePlayModelApi      modelApi        = SdkLivePlayModelApi.getInstance(this);
	public SdkLivePlayServApi             servApi         = SdkLivePlayServApi.getInstance(this);
	public final SdkLivePlayControlApp    controlApp      = SdkLivePlayControlApp.getInstance(this);
	
	@Override
	public ModType getModType()
	{
		return ModType.MODE_SDK;
	}

	@Override
	public String getModName() {
		return "SdkLivePlayMain";
	}

	public static SdkLivePlayMain getInstance()
	{
		// The class lock makes concurrent first calls create only one instance.
		synchronized (SdkLivePlayMain.class)
		{
			if (null == mSdkLivePlayMain)
			{
				mSdkLivePlayMain = new SdkLivePlayMain();
			}
		}

		return mSdkLivePlayMain;
	}

	private SdkLivePlayMain()
	{
	}

	@Override
	public void born()
	{
		super.born();
		modelApi.born();
		servApi.born();
		controlApp.born();
	}

	@Override
	public void phase(EAppPhase eAppPhase)
	{
		super.phase(eAppPhase);
		controlApp.phase(eAppPhase);
	}
	
	public SdkLivePlayControlApp getControlApp() {
		return controlApp;
	}
}
