package com.renrotix.app.util.permission;

/**
 * Request code of the app's permission requests; the same code as the framework's
 * PermissionUtils.
 */
public class PermissionUtils {
    public static final int ResultCode1 = com.quaromex.WzFramwork.mod.tool.permission.PermissionUtils.ResultCode1;
}
