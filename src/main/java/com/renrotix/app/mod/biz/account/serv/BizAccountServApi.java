/*
 * Builds the account module's network requests. Each method fills a string map of query parameters
 * and passes it to the shared NetWorkUtils GET call, together with an endpoint from AppConstants
 * or a full URL. The reply goes to the caller's callback. Nothing is parsed or stored here, and
 * doLogout is the only method that checks connectivity first.
 */
package com.renrotix.app.mod.biz.account.serv;

import android.content.Context;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.mod.biz.account.BizAccountMain;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.quaromex.WzFramwork.base.api.ServApi;

import java.util.HashMap;
import java.util.Map;

public class BizAccountServApi extends ServApi {

    private static BizAccountServApi mBizAccountServApi = null;

    protected BizAccountServApi(BizAccountMain main ) {
        super(main);
    }

    /**
     * Only the first call's main is used; later calls return the existing instance.
     */
    public static BizAccountServApi getInstance( BizAccountMain main ) {
        synchronized (BizAccountServApi.class) {
            if(mBizAccountServApi == null){
                mBizAccountServApi = new BizAccountServApi(main);
            }
        }
        return mBizAccountServApi;
    }

    /**
     * 退出
     * @param context
     * @param INetWorkCallback
     */
    public void doLogout(Context context, INetWorkCallback INetWorkCallback){
        // When the network is unavailable, no request is made and the callback is never called, so
        // callers must not wait on it.
        if(NetWorkUtils.getInstance().isNetworkAvailable(context)){
            HashMap<String,String> map = new HashMap<String,String>();
            NetWorkUtils.getInstance().get(context,AppConstants.ACCOUNT_LOGOUT, map, INetWorkCallback);
        }
    }

    /**
     * 解除绑定
     * @param context
     * @param bindId
     * @param INetWorkCallback
     */
    public void unBind(Context context,int bindId,INetWorkCallback INetWorkCallback){
        Map<String,String> map = new HashMap<String,String>();
        // Ids are sent as decimal text; for example, bindId 12 becomes "12".
        map.put("bindId",""+bindId);
        NetWorkUtils.getInstance().get(context,AppConstants.ACCOUNT_OAUTH_UNBIND, map, INetWorkCallback);
    }

    /**
     * 请求微信 token
     * @param context
     * @param code
     * @param INetWorkCallback
     */
    public void reqWxToken(Context context,String code,INetWorkCallback INetWorkCallback){
        // Every parameter for the token exchange goes into the URL itself, so the map passed
        // alongside is left empty.
        String complementUrl = "https://api.weixin.qq.com/sns/oauth2/access_token" +
                "?appid=" + AppConstants.WX_APPID +
                "&secret=" + AppConstants.WX_APPSECRET +
                "&code=" + code +
                "&grant_type=authorization_code" ;
        HashMap<String, String> map = new HashMap<String, String>();
        NetWorkUtils.getInstance().get(context,complementUrl, map, INetWorkCallback);
    }

    /**
     * 获取第三方授权登录访问地址
     * @param context
     */
    public void reqOAuthAddress(Context context, INetWorkCallback INetWorkCallback){
        Map<String,String> map = new HashMap<String,String>();
        // Identifies the device by DID and Android ID and marks the request as coming from the
        // client.
        map.put("did",AppTools.DID);
        map.put("uuid", AppTools.getAndroidID());
        map.put("fromSource","client");
        map.put("redirectUrl","wzapp://tologinHexun");
        NetWorkUtils.getInstance().get(context,AppConstants.ACCOUNT_OAUTH_ADDRESS, map, INetWorkCallback);
    }

    /**
     * 通过第三方授权地址回调登录自动创建用户
     * @param context
     * @param wzcode
     * @param app
     * @param accessToken
     * @param openId
     * @param INetWorkCallback
     */
    public void reqOAuthCodeCallback(Context context, String wzcode, String app, String accessToken, String openId,
                                     long accessTime, INetWorkCallback INetWorkCallback){
        Map<String,String> map = new HashMap<String,String>();
        map.put("wzcode",wzcode);
        map.put("app",app);
        // app must be non-null. Only weibo sends an expiry, in seconds: an accessTime of 7200000
        // ms becomes "7200", and the integer division drops any remainder.
        if(app.equals("weibo")){
            map.put("accessExpire",accessTime/1000 + "");
        }
        map.put("accessToken",accessToken);
        map.put("openId",openId);
        NetWorkUtils.getInstance().get(context,AppConstants.ACCOUNT_OAUTH_CODECALLBACK, map, INetWorkCallback);
    }

    /**
     * 绑定/合并第三方授权账号
     * @param context
     * @param bindCode
     * @param bindUid
     * @param extra
     * @param INetWorkCallback
     */
    public void reqOAuthBind(Context context, String bindCode, int bindUid,String extra, INetWorkCallback INetWorkCallback){
        Map<String,String> map = new HashMap<String,String>();
        map.put("bindCode",bindCode);
        map.put("bindUid",""+bindUid);
        NetWorkUtils.getInstance().get(context,AppConstants.ACCOUNT_OAUTH_BIND, map, INetWorkCallback);
    }

    /**
     * Username and nickname changes go to separate endpoints, and each request carries only its
     * one field.
     */
    public void udpateUserName(Context context, String username, INetWorkCallback INetWorkCallback){
        Map<String,String> map = new HashMap<String,String>();
        map.put("username",username);
        NetWorkUtils.getInstance().get(context,AppConstants.ACCOUNT_USER_UPDATENAME, map, INetWorkCallback);

    }

    public void udpateNickName(Context context,String nick, INetWorkCallback INetWorkCallback){
        Map<String,String> map = new HashMap<String,String>();
        map.put("nick",nick);
        NetWorkUtils.getInstance().get(context,AppConstants.ACCOUNT_USER_UPDATEINFO, map, INetWorkCallback);
    }
}
