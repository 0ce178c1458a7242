package com.quaromex.WzFramwork.mod.tool.permission.requestresult;

/**
 * Desc: 获取 所有文件访问权限 结果监听
 */
public interface IAllFilesAccessPermissionListener extends IPermissionRequestListener {
	
}
