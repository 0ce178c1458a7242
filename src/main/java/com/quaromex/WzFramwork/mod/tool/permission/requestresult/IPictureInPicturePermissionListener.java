package com.quaromex.WzFramwork.mod.tool.permission.requestresult;

/**
 * Desc: 获取 画中画权限 结果监听
 */
public interface IPictureInPicturePermissionListener extends IPermissionRequestListener {
	
}
