/*
 * Finishes a login by phone number and SMS code. It is one implementation of the verifying-code
 * next-step interface. An empty code is rejected with an error tip. Otherwise the current user is
 * set to an empty string and the user module's login is called with the code. On success, the
 * isNew flag is read from the JSON reply and passed to LoginBaseInformation to fetch the user's
 * information.
 */
package com.renrotix.app.mod.biz.user.view.login;

import com.alibaba.fastjson.JSONObject;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.mod.biz.user.BizUserMain;
import com.renrotix.app.mod.biz.user.serv.ILoginSuccess;
import com.renrotix.app.mod.biz.user.view.verifying.IVerifyingCodeDoNext;
import com.renrotix.app.util.thirdparty.loginutil.LoginBaseInformation;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.userview.falsehints.PWTipsManager;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;

public class VerifyingCodeLoginQuick implements IVerifyingCodeDoNext {
    @Override
    public void doNext(final BaseActivity context, final String phoneNumber, String code, int isNew, String title) {

        UserActionManager.getInstance().collectEvent("手机验证码登录第2步");
        // The event is recorded before validation, so it is logged even when the code turns out to
        // be empty.
        boolean isCodeNull = ToolSystemMain.getInstance().getControlApp().isEmpty(code);

        if (isCodeNull) {
            PWTipsManager.getIntances().showErrorTips(context, "手机验证码不能为空");
            return;
        }

        // Created before the asynchronous login so that the success callback can capture it as a
        // final local.
        final LoginBaseInformation loginBaseInformation = new LoginBaseInformation(context);
        AppTools.setCurrUser("");

        // The password argument is empty and the SMS code goes in its place. The literal "1" is
        // passed through unchanged.
        BizUserMain.getInstance().getControlApp().doLogin(context, phoneNumber, "", code, "1", new ILoginSuccess() {
            @Override
            public void onSuccess(String result) {
                // This isNew comes from the server's reply and hides the method's own isNew
                // argument, which is never read.
                int isNew = JSONObject.parseObject(result).getInteger("isNew");
                loginBaseInformation.getUserInfo(isNew);
            }
        });
    }

    @Override
    public String getType() {
        return "LoginQuick";
    }
}
