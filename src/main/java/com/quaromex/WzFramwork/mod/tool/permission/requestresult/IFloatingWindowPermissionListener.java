package com.quaromex.WzFramwork.mod.tool.permission.requestresult;

/**
 * Desc: 获取后台弹出浮窗权限 监听
 */
public interface IFloatingWindowPermissionListener extends IPermissionRequestListener {
	
}
