package com.quaromex.WzFramwork.mod.tool.permission.requestresult;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Desc: 权限 请求 后 结果回调接口 的 实现
 */
public class RequestPermissionsResult implements IRequestPermissionsResult{

    // 单例对象
    private static RequestPermissionsResult requestPermissionsResult = null;

    /**
     * 单例
     * @return
     */
    public static RequestPermissionsResult getInstance() {
        // Created on the first call and reused after that.
        if (requestPermissionsResult == null) {
            requestPermissionsResult = new RequestPermissionsResult();
        }
        return requestPermissionsResult;
    }


    /**
     * 权限请求后，判断是否全部被允许
     * @param activity 当前 Activity 上下文
     * @param grantResults 允许结果数组
     * @return 全部允许返回 true，否则 false
     */
    @Override
    public boolean doRequestPermissionsResult(Activity activity,String[] permissions, int[] grantResults) {
        // An empty grantResults array yields true. Only grantResults is read, so the activity and
        // permissions arguments do not affect the result.
        boolean result = true;
        for (int res : grantResults) {
            if (res != PackageManager.PERMISSION_GRANTED) {
                result = false;
                break;
            }
        }
        return result;
    }

    // 获取请求权限 结果
    @Override
    public void getRequestPermissionsResult(IGetRequestPermissionsResult iGetRequestPermissionsResult) {

    }



}
