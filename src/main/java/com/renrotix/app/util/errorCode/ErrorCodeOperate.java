/*
 * Turns a backend error code into an action: only one code is handled, opening the page at
 * AppConstants.USER_REALNAME through longLinkJumpPage, and every other code is ignored.
 */
package com.renrotix.app.util.errorCode;

import android.content.Context;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.mod.biz.route.BizRouteMain;

/* 后台返回特殊错误码的处理 */
public class ErrorCodeOperate{

    /* 默认不做处理 */
    public static void doErrorCode(Context context , int errorCode){
        /* 做错误码处理 */
        switch (errorCode){
            case 10359 :/* 未完成实名认证 */
                toUserRealName(context);
                break;

            // Any other code, including 0, falls through here with no action.
            default :
                break;
        }
    }

    /* 到实名认证页面 */
    private static void toUserRealName(Context context){
        /* 长连地址跳转 */
        BizRouteMain.getInstance().longLinkJumpPage(context , AppConstants.USER_REALNAME ,false);
    }

}
