package com.quaromex.WzFramwork.mod.tool.permission.requestresult;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Desc: 权限 请求 后 结果回调接口 的 实现 -- 保存页面设置的回调，并把请求结果交给它
 * <p>
 * WzBaseActivity.onRequestPermissionsResult calls doRequestPermissionsResult. The callback stays
 * registered until the page replaces it or clears it with null.
 */
public class RequestPermissionsResultSetApp implements IRequestPermissionsResult {

    // 单例对象
    private static RequestPermissionsResultSetApp requestPermissionsResult = null;

    // 页面设置的结果回调
    private IGetRequestPermissionsResult mGetRequestPermissionsResult;

    /**
     * 单例
     */
    public static synchronized RequestPermissionsResultSetApp getInstance() {
        if (requestPermissionsResult == null) {
            requestPermissionsResult = new RequestPermissionsResultSetApp();
        }
        return requestPermissionsResult;
    }

    /**
     * 权限请求后，把结果交给已设置的回调，并判断是否全部被允许
     *
     * @return 全部允许返回 true，否则 false
     */
    @Override
    public boolean doRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        boolean result = true;
        if (grantResults != null) {
            for (int res : grantResults) {
                if (res != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                    break;
                }
            }
        }
        IGetRequestPermissionsResult callback = mGetRequestPermissionsResult;
        if (callback != null) {
            callback.callBack(activity, permissions, grantResults);
        }
        return result;
    }

    /**
     * 设置 获取请求权限结果 的回调；null 清除
     */
    @Override
    public void getRequestPermissionsResult(IGetRequestPermissionsResult iGetRequestPermissionsResult) {
        mGetRequestPermissionsResult = iGetRequestPermissionsResult;
    }
}
