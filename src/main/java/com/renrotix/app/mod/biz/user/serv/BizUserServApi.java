/*
 * Builds request parameter maps for account operations (login, bind-and-login, profile fetch and
 * update, password change, registration, mobile change) and hands them to the shared NetWorkUtils
 * instance with the matching AppConstants endpoint. Results go straight to the caller's
 * INetWorkCallback, and the class keeps no per-request state. Login, password change and
 * registration are sent with post without the Context; the other calls use get with it. One
 * instance is shared per process through getInstance.
 */
package com.renrotix.app.mod.biz.user.serv;

import android.content.Context;
import android.text.TextUtils;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.mod.biz.user.BizUserMain;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.quaromex.WzFramwork.base.api.ServApi;

import java.util.HashMap;
import java.util.Map;

public class BizUserServApi extends ServApi {

    private static BizUserServApi mBizUserServApi;

    private BizUserMain mMain;

    protected BizUserServApi(BizUserMain mMain) {
        super(mMain);
        this.mMain = mMain;
    }

    /**
     * get instance
     */
    public static BizUserServApi getInstance(BizUserMain mMain) {
        // Class-level lock so concurrent first calls create a single instance; the argument on
        // later calls is ignored.
        synchronized (BizUserServApi.class) {
            if (mBizUserServApi == null) {
                mBizUserServApi = new BizUserServApi(mMain);
            }
        }
        return mBizUserServApi;
    }

    /**
     * @see com.quaromex.WzFramwork.base.api.BaseApi#born()
     */
    @Override
    public void born() {
        super.born();
    }

    /**
     * Sends the phone number plus whichever of password, SMS code and login type are non-empty, so
     * a password login and an SMS-code login share this method. Client and device fields are
     * always added.
     */
    public void doLogin(Context context, String phone, String pwd, String verifycode, String loginType, INetWorkCallback callback) {
        Map<String, String> mParams = new HashMap<>();
        //手机号
        mParams.put("mobile", phone);

        if(!TextUtils.isEmpty(pwd))
        mParams.put("password",pwd);

        //手机验证码
        if(!TextUtils.isEmpty(verifycode))
        mParams.put("mobCode",verifycode);

        //登录类型
        if(!TextUtils.isEmpty(loginType))
        	mParams.put("loginType",loginType);
        mParams.put("fromSource","client");
        // Screen width is sent under the key "weight" and height under "height", taken from
        // AppTools at call time.
        mParams.put("weight", ""+ AppTools.getScreenWidth());
        mParams.put("height", ""+ AppTools.getScreenHeight());
        mParams.put("did", AppTools.DID);
        mParams.put("uuid", AppTools.getAndroidID());
        mParams.put("osversion", AppTools.VERSION_NAME);
        NetWorkUtils.getInstance().post(AppConstants.ACCOUNT_LOGIN, mParams, callback);
    }

    /**
     * 绑定手机去登陆
     */
    public void doBindAndLogin(Context context,int bindUid,String bindCode,INetWorkCallback callback){
        Map<String, String> mParams = new HashMap<>();
        //绑定登录code
        mParams.put("bindCode", bindCode);
        //绑定uid
        mParams.put("bindUid",bindUid+"");

        NetWorkUtils.getInstance().get(context, AppConstants.ACCOUNT_OAUTH_BIND, mParams, callback);
    }

    /**
     * 获取用户信息
     * @param callback
     */
    public void getUserInfo(Context context, INetWorkCallback callback) {
        // No parameters are added; the request relies on whatever NetWorkUtils attaches by itself.
        NetWorkUtils.getInstance().get(context, AppConstants.ACCOUNT_USER_GETINFO, callback);
    }

    /**
     * 修改密码
     * */
    public void modifyPassword(Context context, String mobile,String mobCode, String new_password, INetWorkCallback callback){
        Map<String, String> mParams = new HashMap<>();
        mParams.put("mobile", mobile);
        mParams.put("mobCode", mobCode);
        mParams.put("newpassword", new_password);//新密码
        NetWorkUtils.getInstance().post(AppConstants.ACCOUNT_USER_PASSWORD_UPDATE, mParams, callback);

    }

   /**
    * Only the nickname is sent; other profile fields are not part of this request.
    */
   public void updateUserInfo(Context context, String nick_name, INetWorkCallback callback){
       Map<String, String> mParams = new HashMap<>();
       mParams.put("nick",nick_name);
       NetWorkUtils.getInstance().get(context, AppConstants.ACCOUNT_USER_UPDATEINFO, mParams, callback);
   }


    public void register(Context context, String mobile, String mobCode, String password, INetWorkCallback iNetWorkCallback) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("mobile",mobile);//手机号
        mParams.put("mobCode",mobCode);//短信验证码
        mParams.put("password",password);//密码
        mParams.put("fromSource","client");
        // The flag "1" is sent with every registration, alongside the same fromSource, did and
        // uuid fields that login sends.
        mParams.put("syncLogin","1");
        mParams.put("did",AppTools.DID);
        mParams.put("uuid", AppTools.getAndroidID());
        NetWorkUtils.getInstance().post(AppConstants.ACCOUNT_REGISTER,mParams,iNetWorkCallback);
    }

    /**
     * Sends the new number with two SMS codes, mobCode and mobCodeEx, in one GET request.
     */
    public void updateMobile(Context context, String newmobile, String mobCode,String mobCodeEx, INetWorkCallback iNetWorkCallback) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("newmobile",newmobile);//新手机号
        mParams.put("mobCode",mobCode);//短信验证码
        mParams.put("mobCodeEx",mobCodeEx);
        NetWorkUtils.getInstance().get(context,AppConstants.ACCOUNT_USER_MOBILE_UPDATE,mParams,iNetWorkCallback);
    }
}
