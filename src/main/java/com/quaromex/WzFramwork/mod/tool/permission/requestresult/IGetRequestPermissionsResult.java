package com.quaromex.WzFramwork.mod.tool.permission.requestresult;

import android.app.Activity;

/**
 * Desc: 获取请求权限 结果 回调接口
 */
public interface IGetRequestPermissionsResult {
    // 请求某一权限 结果回调 函数
    void callBack(Activity activity,String[] permissions, int[] grantResults);
}
