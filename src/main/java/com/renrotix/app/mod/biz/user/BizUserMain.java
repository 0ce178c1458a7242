/*
 * Lazily creates one shared user module that builds its model, service and control parts, each
 * given this module. When the framework calls born, it runs the base setup first and then the
 * model, service and control parts in that order.
 */
package com.renrotix.app.mod.biz.user;

import com.renrotix.app.mod.biz.user.control.BizUserControlApp;
import com.renrotix.app.mod.biz.user.model.BizUserModelApi;
import com.renrotix.app.mod.biz.user.serv.BizUserServApi;
import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;

public class BizUserMain extends ModMain{
	
	private static BizUserMain mBizUserMain = null;
	/**
	 * modelapi
	 */
	public final BizUserModelApi modelApi;
	
	public final BizUserServApi servApi;
	
	public final BizUserControlApp controlApp;
	
	
	private BizUserMain() {
		modelApi = BizUserModelApi.getInstance(this);
		servApi = BizUserServApi.getInstance(this);
		controlApp = BizUserControlApp.getInstance(this);
	}
	
	public static BizUserMain getInstance(){
		synchronized (BizUserMain.class) {
			if (mBizUserMain == null) {
				mBizUserMain = new BizUserMain();
			}
		}
		return mBizUserMain;
	}
	
	@Override
	public ModType getModType() {
		return ModType.MODE_BIZ;
	}

	@Override
	public String getModName() {
		return "BizUserMain";
	}

	@Override
	public void born() {
		super.born();
		modelApi.born();
		servApi.born();
		controlApp.born();
		
	}
	
	
	/**
	 * Only the control part has a getter; model and service are read through their public final
	 * fields.
	 */
	public BizUserControlApp getControlApp() {
		return controlApp;
	}
	
	
}
