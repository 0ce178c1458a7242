/*
 * Wraps one Uinfo object, which starts non-null and is replaced only through setUinfo.
 */
package com.renrotix.app.mod.biz.user.model;

import com.quaromex.WzFramwork.base.JBase;

public class JUserInfo extends JBase {

	private Uinfo uinfo=new Uinfo();

	public Uinfo getUinfo() {
		return uinfo;
	}

	public void setUinfo(Uinfo uinfo) {
		this.uinfo = uinfo;
	}
	
	
}
