package com.quaromex.WzFramwork;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.quaromex.WzFramwork.mod.tool.permission.PermissionUtils;
import com.quaromex.WzFramwork.mod.tool.permission.request.IRequestPermissions;
import com.quaromex.WzFramwork.mod.tool.permission.request.RequestPermissions;
import com.quaromex.WzFramwork.mod.tool.permission.requestresult.IRequestPermissionsResult;
import com.quaromex.WzFramwork.mod.tool.permission.requestresult.RequestPermissionsResultSetApp;

/**
 * Base of the framework and app activities: runtime permission request and result dispatch.
 */
public abstract class WzBaseActivity extends FragmentActivity {

    // 动态权限请求
    public IRequestPermissions requestPermissions = RequestPermissions.getInstance();
    // 权限请求结果（回调由页面通过 getRequestPermissionsResult 设置）
    public IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();

    /**
     * @return the name of the page for logs and statistics
     */
    protected abstract String getPageName();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The callback the page registered receives the result.
        requestPermissionsResult.doRequestPermissionsResult(this, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Settings pages (overlay, all-files access) report back here; the listener registered
        // with PermissionUtils.setOnActivityResultListener is told.
        PermissionUtils.onActivityResult(this, requestCode, null);
    }
}
