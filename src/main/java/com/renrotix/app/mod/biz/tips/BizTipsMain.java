/*
 * Lazily creates one shared tips module that owns a single control object and forwards the
 * framework's born call to it after the base module's own setup.
 */
package com.renrotix.app.mod.biz.tips;

import com.renrotix.app.mod.biz.tips.control.BizTipsControlApp;
import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;

public class BizTipsMain extends ModMain{
	
	private static BizTipsMain mBizTipsMain = null;
	
	public final BizTipsControlApp controlApp;
	
	
	private BizTipsMain() {
		// Passing this lets the control object reach its owning module, though its getInstance
		// keeps only the first module it receives.
		controlApp = BizTipsControlApp.getInstance(this);
	}
	
	public static BizTipsMain getInstance(){
		// The class lock ensures concurrent first calls build only one instance.
		synchronized (BizTipsMain.class) {
			if (mBizTipsMain == null) {
				mBizTipsMain = new BizTipsMain();
			}
		}
		return mBizTipsMain;
	}
	
	@Override
	public ModType getModType() {
		return ModType.MODE_BIZ;
	}

	@Override
	public String getModName() {
		return "BizTipsMain";
	}

	@Override
	public void born() {
		super.born();
		controlApp.born();
		
	}
	
	
	public BizTipsControlApp getControlApp() {
		return controlApp;
	}
	
	
}
