package com.quaromex.WzFramwork.mod.tool.permission.requestresult;

/**
 * Desc: 权限获取 监听
 */
public interface IPermissionRequestListener {
	
	/** 允许执行回调 */
	void onSucess();
	
}
