package com.quaromex.WzFramwork.mod.tool.permission.request;

import android.app.Activity;

/**
 * Desc: 静态权限请求接口 API
 */
public interface IRequestPermissions {

    /**
     * 请求权限
     * @param activity
     * @param permissions
     * @param requestCode
     * @return 已经获取所有权限，返回true，否则 false
     */
    boolean requestPermissions(Activity activity, String[] permissions, int requestCode);

}
