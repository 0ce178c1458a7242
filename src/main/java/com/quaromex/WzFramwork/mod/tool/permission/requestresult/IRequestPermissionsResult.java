package com.quaromex.WzFramwork.mod.tool.permission.requestresult;

import android.app.Activity;

/**
 * Desc: 权限请求后，结果回调接口
 */
public interface IRequestPermissionsResult {
    // 判断请求的权限是否全部被允许
    boolean doRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults);

    // 获取请求权限 结果
    void getRequestPermissionsResult(IGetRequestPermissionsResult iGetRequestPermissionsResult);
}
