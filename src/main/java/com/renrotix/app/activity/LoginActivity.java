/*
 * Drives the login screen: a phone-and-password form plus WeChat and Weibo authorization, all of
 * which end in the same profile fetch. A password login posts to the passport endpoint and, on
 * error_code 0, stores verify and uid in AppTools before getUserInfo loads the profile, persists
 * it with a cookie string, and routes by AppTools.LOGINED_TYPE. Third-party logins first get a
 * platform token: WeChat through a code passed in the launching intent, Weibo through SSO relayed
 * by onActivityResult. They hand it to doOAuthCodeCallback, which needs the static oauth_mzcode
 * fetched in onResume. The submting flag blocks repeat password submissions while that chain is in
 * flight.
 */
package com.renrotix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.cacheutil.BufferStore;
import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.util.CommonUtils;
import com.renrotix.app.util.GsonUtils;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.Statistics;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.analytics.MobclickAgent;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    @ViewInject(R.id.imgBtn_back)
    private ImageButton imgBtn_back;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.iv_phone_clear)
    private ImageView iv_phone_clear;
    @ViewInject(R.id.et_password)
    private EditText et_password;
    @ViewInject(R.id.btn_login)
    private Button btn_login;
    @ViewInject(R.id.iv_qq)
    private ImageView iv_qq;
    @ViewInject(R.id.iv_weixin)
    private ImageView iv_weixin;
    @ViewInject(R.id.iv_weibo)
    private ImageView iv_weibo;
    @ViewInject(R.id.tv_register)
    private TextView tv_register;
    @ViewInject(R.id.tv_forgetpassword)
    private TextView tv_forgetpassword;
    @ViewInject(R.id.tv_tips)
    private TextView tv_tips;

    /**
     * True while a password login or its follow-up profile request is running; doLogin ignores
     * taps while it is set, and the failure, cancel and completion callbacks of both requests
     * reset it.
     */
    private boolean submting = false;

    /**
     * Static, so it outlives this activity instance; onResume fills it, and doOAuthCodeCallback
     * does nothing at all while it is empty.
     */
    private static String oauth_mzcode;
    /**
     * Scope and state values put into the WeChat SendAuth request by doWeiXinLogin.
     */
    private static final String WEIXIN_SCOPE = "snsapi_userinfo";
    private static final String WEIXIN_STATE = "login_state";
    //友盟统计用
    private String login_click = "login_click";

    private AuthInfo mWeiBoAuthInfo;
    /**
     * Created on each Weibo tap; until the first tap it is null, and onActivityResult then
     * forwards nothing to it.
     */
    private SsoHandler mSsoHandler;

    private static final String WZLoginVC="WZLoginVC";
    private static final String EventLogin="EventLogin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEvent();

        // A WeChat authorization code delivered as the wxcode extra starts the token exchange at
        // once; a missing or empty extra skips it, and the check runs only here in onCreate.
        if (getIntent() != null) {
            String wxcode = getIntent().getStringExtra("wxcode");
            if (!TextUtils.isEmpty(wxcode)) {
                getWxToken(wxcode);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The wzcode is fetched at most once per process while it stays set: the static value
        // wins, then the AppTools copy, and only when both are empty is getOAuthAddress called.
        // That request is asynchronous, so a third-party login finished before it returns finds
        // oauth_mzcode empty.
        if (TextUtils.isEmpty(oauth_mzcode)) {
            if (TextUtils.isEmpty(AppTools.OAUTH_MZCODE)) {
                getOAuthAddress();
            } else {
                oauth_mzcode = AppTools.OAUTH_MZCODE;
            }
        }
        //统计
        String resW = Statistics.json(WZLoginVC, "", "PageCollectBegin");
        List<String> listData = new ArrayList<String>();
        listData.add(resW);
        new BufferStore<String>(AppConstants.PATH_STATISTICS).write(listData, 2097152);
    }
    @Override
    public void onPause() {
        super.onPause();
        //统计
        String resW = Statistics.json(WZLoginVC, "", "PageCollectEnd");
        List<String> listData = new ArrayList<String>();
        listData.add(resW);
        new BufferStore<String>(AppConstants.PATH_STATISTICS).write(listData, 2097152);
    }


    private void initEvent() {
        // Shows the clear button only while the phone field holds text, so clearing the field by
        // any means also hides it.
        et_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    iv_phone_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_phone_clear.setVisibility(View.GONE);
                }
            }
        });
    }

    @Event(value = {R.id.imgBtn_back, R.id.iv_phone_clear, R.id.btn_login, R.id.iv_weixin, R.id.iv_qq, R.id.iv_weibo, R.id.tv_register, R.id.tv_forgetpassword}, type = View.OnClickListener.class)
    private void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.imgBtn_back://关闭登录界面
                LoginActivity.this.finish();
                break;
            case R.id.iv_phone_clear://清除手机号码输入框
                et_phone.setText("");
                iv_phone_clear.setVisibility(View.GONE);
                break;
            case R.id.btn_login://执行登录
                doLogin();
                break;
            case R.id.iv_weixin:
                doWeiXinLogin();
                break;
            // QQ login only shows a not-yet-available toast.
            case R.id.iv_qq:
                Toast.makeText(LoginActivity.this, "QQ账号登录暂未开放，敬请期待！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.iv_weibo:
                doWeiBoLogin();
                break;
            case R.id.tv_register:
                Intent intent_reg = new Intent(this, RegisterActivity.class);
                startActivity(intent_reg);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.tv_forgetpassword:
                Intent intent = new Intent(this, ForgetPasswordActivity.class);
                // The typed phone number is passed to the reset screen only when it has a valid
                // format, so that screen receives either a valid number or no phone extra.
                String phone = et_phone.getText().toString().trim();
                if (CommonUtils.isPhoneNumber(phone)) {
                    intent.putExtra("phone", phone);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        // Weibo SSO returns here; authorizeCallBack passes the result to the AuthListener. Other
        // results still reach super.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, intentData);
        }
        super.onActivityResult(requestCode, resultCode, intentData);
    }

    //登录
    private void doLogin() {
        // The analytics event and the statistics record are written on every tap, even when the
        // tap is ignored or validation fails.
        MobclickAgent.onEvent(LoginActivity.this,login_click);
        //统计
        String resE=Statistics.json(EventLogin,"","EventCollect");
        List<String> listDataE=new ArrayList<String>();
        listDataE.add(resE);
        new BufferStore<String>(AppConstants.PATH_STATISTICS).write(listDataE, 2097152);

        if (!submting) {
            //校验手机号码
            String phone = et_phone.getText().toString().trim();
            // Checks run in order: phone format, then password. The password is trimmed, so a
            // whitespace-only password counts as empty. No network returns silently without a tip
            // and without setting submting.
            if (!CommonUtils.isPhoneNumber(phone)) {
                showTips("手机号码格式错误", true);
                return;
            }

            //校验密码
            String password = et_password.getText().toString().trim();
            if (CommonUtils.isEmpty(password)) {
                showTips("密码不能为空", true);
                et_password.requestFocus();
                return;
            }

            //检查网络状态
            if (!CommonUtils.isNetworkAvailable(LoginActivity.this)) {
                return;
            }

            // Set before the request is built so a second tap during the round trip is ignored.
            submting = true;
            hideKeyboard();
            showTips("信息验证中...", false);
            RequestParams params = new RequestParams("https://api.app.example/passport/login/");
            params.addBodyParameter("mobile", phone);
            params.addBodyParameter("password", password);
            params.addBodyParameter("fromSource", "client");
            // The screen width goes under the key weight and the height under height.
            params.addBodyParameter("weight", new StringBuilder(String.valueOf(AppTools.getScreenWidth())).toString());
            params.addBodyParameter("height", new StringBuilder(String.valueOf(AppTools.getScreenHeight())).toString());
            params.addBodyParameter("did", AppTools.DID);
            params.addBodyParameter("uuid", AppTools.getAndroidID());
            params.addBodyParameter("osversion", AppTools.VERSION_NAME);

            AppTools.setParamsSign(params, true, false);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        int resultCode = jsonObj.getInt("error_code");
                        // Code 0 stores verify and uid, then chains into getUserInfo without
                        // resetting submting, so the guard stays on until the profile request
                        // ends. Non-zero codes reset it and clear the tip: 10013 reports a wrong
                        // phone or password, 10014 too many failed attempts, and any other code a
                        // server error.
                        if (resultCode == 0) {
                            AppTools.USER_VERIFY = jsonObj.getString("verify");
                            AppTools.USER_ID = jsonObj.getInt("uid");
                            getUserInfo();
                        } else {
                            submting = false;
                            showTips("", false);
                            if (resultCode == 10013) {
                                showErrorToast("手机号或密码错误");
                            } else if (resultCode == 10014) {
                                showErrorToast("登录失败次数过多，请稍后重试");
                            } else {
                                showErrorToast("服务器内部错误");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        submting = false;
                        showErrorToast("服务器内部错误");
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    submting = false;
                    showErrorToast("服务器内部错误");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    submting = false;
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    private void getUserInfo() {
        // This is the last step of the password chain, so the guard is released here too when
        // there is no network.
        if (!CommonUtils.isNetworkAvailable(LoginActivity.this)) {
            submting = false;
            return;
        }

        showTips("获取用户信息中...", false);
        RequestParams params = new RequestParams("https://api.app.example/user/myinfo/");
        AppTools.setParamsSign(params, true, false);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Cleared before parsing, so success, a non-zero code or a parse failure all
                // unlock the login button.
                submting = false;
                try {
                    dismissLoadingDialog();
                    JSONObject jsonObj = new JSONObject(result);
                    int resultCode = jsonObj.getInt("error_code");
                    Log.e("error_code", String.valueOf(resultCode));
                    if (resultCode == 0) {
                        // Built from the uid and verify that whichever login path ran stored in
                        // AppTools. uinfo and logo arrive as JSON text and are parsed a second
                        // time. Any missing key makes getString throw, which skips both
                        // persistence steps and shows the failure toast.
                        currUser = new UserInfo(AppTools.USER_ID);
                        JSONObject jsonObj_u = new JSONObject(jsonObj.getString("uinfo"));
                        currUser.setVerify(AppTools.USER_VERIFY);
                        currUser.setUserName(jsonObj_u.getString("username"));
                        currUser.setNickName(jsonObj_u.getString("nick"));
                        currUser.setGender(jsonObj_u.getInt("gender"));
                        currUser.setMobile(jsonObj_u.getString("mobile"));
                        currUser.setTel(jsonObj_u.getString("tel"));
                        currUser.setEmail(jsonObj_u.getString("email"));
                        currUser.setBirthday(jsonObj_u.getString("birthday"));
                        JSONObject jsonObj_logo = new JSONObject(jsonObj_u.getString("logo"));
                        currUser.setAvatar(jsonObj_logo.getString("src"));

                        //持久化存储用户信息
                        SharedPreferencesUtils.setParam(LoginActivity.this, "sp_userInfo", GsonUtils.toJsonString(currUser));
                        //组合cookie值，并持久化存储
                        DbCookieStore cookieStore = DbCookieStore.INSTANCE;
                        List<HttpCookie> listCookie = cookieStore.getCookies();
                        String cookie = "";
                        cookie += "_uid=" + currUser.getUid() + ";";
                        cookie += "_did=" + AppTools.DID + ";";//写入did
                        for (int k = 0; k < listCookie.size(); k++) {
                            if (listCookie.get(k).getName().equals("_uid")) continue;
                            if (listCookie.get(k).getName().equals("_did")) continue;
                            cookie += (listCookie.get(k).getName() + "=" + listCookie.get(k).getValue() + ";");
                        }
                        SharedPreferencesUtils.setParam(getApplicationContext(), "sp_cookie", cookie);
                        //登录指定项目的界面
                        if (AppTools.LOGINED_TYPE == 0) {
                            AppTools.LOGINED_TYPE = 1;
                            LoginActivity.this.finish();
                            LoginActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        } else if (AppTools.LOGINED_TYPE == 2) {
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            intent.putExtra("p_index", 1);
                            startActivity(intent);
                            LoginActivity.this.finish();
                            LoginActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        } else {
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            intent.putExtra("p_index", 3);
                            startActivity(intent);
                            LoginActivity.this.finish();
                            LoginActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    } else {
                        // A non-zero code only shows a toast; the verify and uid already written
                        // to AppTools stay set.
                        showErrorToast("获取用户信息失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showErrorToast("获取用户信息失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                submting = false;
                showErrorToast("获取用户信息失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                submting = false;
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void showTips(String tips, boolean delay) {
        // clearAnimation runs before setText, so if ending an older fade fires its listener and
        // blanks the view, the new text is still written after that.
        tv_tips.clearAnimation();
        tv_tips.setText(tips);
        // With delay the tip stays 3000 ms, fades over 800 ms, then its text is cleared. Without
        // delay it stays until the next showTips call; showTips("", false) clears it. Validation
        // errors use the delay, progress tips do not.
        if (delay) {
            AlphaAnimation disappearAnimation = new AlphaAnimation(1f, 0f);
            disappearAnimation.setStartOffset(3000);
            disappearAnimation.setDuration(800);
            disappearAnimation.setRepeatCount(0);
            disappearAnimation.setFillAfter(false);
            disappearAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    tv_tips.setText("");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            tv_tips.startAnimation(disappearAnimation);
        }
    }

    //微信授权登录
    private void doWeiXinLogin() {
        // Checks that WeChat is installed before checking API support, so each case gets its own
        // toast.
        if (!BaseApplication.getInstance().wxApi.isWXAppInstalled()) {
            Toast.makeText(LoginActivity.this, "请先安装微信应用", Toast.LENGTH_SHORT).show();
        } else if (!BaseApplication.getInstance().wxApi.isWXAppSupportAPI()) {
            Toast.makeText(LoginActivity.this, "请先更新微信应用", Toast.LENGTH_SHORT).show();
        } else {
            AppTools.WX_LOGIN_FROM = 2;
            // The authorization code does not come back to this method. This activity reads it
            // only through the wxcode intent extra in onCreate.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = WEIXIN_SCOPE;
            req.state = WEIXIN_STATE;
            BaseApplication.getInstance().wxApi.sendReq(req);
        }
    }

    private void getWxToken(String code) {
        if (!CommonUtils.isNetworkAvailable(LoginActivity.this)) {
            return;
        }

        // Exchanges the authorization code for an access token and openid directly at WeChat's
        // OAuth endpoint, using the app id and secret from AppConstants.
        RequestParams params = new RequestParams("https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                + AppConstants.WX_APPID + "&secret=" + AppConstants.WX_APPSECRET + "&code=" + code
                + "&grant_type=authorization_code");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // optString and optLong yield an empty string and 0 for missing fields. An
                    // error reply from WeChat therefore still reaches doOAuthCodeCallback, with an
                    // empty token; only an unparsable body stops here, and it is only logged.
                    doOAuthCodeCallback("weixin", jsonObj.optString("access_token"), jsonObj.optString("openid"), jsonObj.optLong("expires_in"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showErrorToast("第三方授权失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //微博授权登录
    private void doWeiBoLogin() {
        // Each tap builds a new AuthInfo and SsoHandler, replacing the previous ones. The scope
        // string lists the Weibo permissions requested.
        mWeiBoAuthInfo = new AuthInfo(this, AppConstants.KEY_WEIBO_APPKEY, AppConstants.KEY_WEIBO_REDIRECT_URL,
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSsoHandler = new SsoHandler(this, mWeiBoAuthInfo);
        mSsoHandler.authorize(new AuthListener());
    }

    /**
     * 微博认证授权回调类。
     * SSO 授权时，由 {@link #onActivityResult} 中的 {@link SsoHandler#authorizeCallBack} 触发。
     */
    class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            Oauth2AccessToken mWeiBoAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // A valid session forwards the token with an empty openId. The expiry time is passed
            // as is, and doOAuthCodeCallback divides it by 1000 for Weibo.
            if (mWeiBoAccessToken.isSessionValid()) {
                doOAuthCodeCallback("weibo", mWeiBoAccessToken.getToken(), "", mWeiBoAccessToken.getExpiresTime());
            } else {
                // On an invalid session the toast says authorization failed, with the returned
                // code appended when one is present.
                String code = values.getString("code");
                String message = "授权失败";
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(LoginActivity.this, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void getOAuthAddress() {
        if (!CommonUtils.isNetworkAvailable(LoginActivity.this)) {
            return;
        }
        // Only error_code 0 stores wzcode. Other codes, parse failures and request errors leave
        // oauth_mzcode empty, so onResume tries again on the next resume.
        RequestParams params = new RequestParams("https://api.app.example/oauth/address/");
        params.addBodyParameter("did", AppTools.DID);
        params.addBodyParameter("uuid", AppTools.getAndroidID());
        params.addBodyParameter("fromSource", "client");
        AppTools.setParamsSign(params, true, false);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    int resultCode = jsonObj.getInt("error_code");
                    if (resultCode == 0) {
                        oauth_mzcode = jsonObj.getString("wzcode");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("", ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("", cex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void doOAuthCodeCallback(final String app, final String accessToken, String openId, long accessExpire) {
        // Returns silently when there is no network or no wzcode yet. The user sees no message,
        // and the platform token is dropped.
        if (!CommonUtils.isNetworkAvailable(LoginActivity.this)) {
            return;
        } else if (TextUtils.isEmpty(oauth_mzcode)) {
            return;
        }

        RequestParams params = new RequestParams("https://api.app.example/oauth/codecallback/");
        params.addBodyParameter("wzcode", oauth_mzcode);
        params.addBodyParameter("app", app);
        // Only Weibo sends accessExpire, divided by 1000; for example 3600000 becomes "3600".
        // openId is sent for both apps, empty for Weibo.
        if (app.equals("weibo")) {
            params.addBodyParameter("accessExpire", new StringBuilder(String.valueOf(accessExpire / 1000)).toString());
        }
        params.addBodyParameter("accessToken", accessToken);
        params.addBodyParameter("openId", openId);

        AppTools.setParamsSign(params, true, false);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    int resultCode = jsonObj.getInt("error_code");
                    if (resultCode == 0) {
                        String bindCode = "";
                        // bindCode is present only when the platform account must be bound. When
                        // it is absent, getString throws, the exception is caught, and bindCode
                        // stays empty.
                        try {
                            bindCode = jsonObj.getString("bindCode");//需要绑定账号的时候，此节点为绑定授权码，否则无
                        } catch (Exception e) {
                        }
                        // An empty bindCode means the account is already linked: verify and uid
                        // are stored and getUserInfo finishes the login. getUserInfo resets
                        // submting even though this path never set it.
                        if (TextUtils.isEmpty(bindCode)) {
                            AppTools.USER_VERIFY = jsonObj.getString("verify");
                            AppTools.USER_ID = jsonObj.getInt("uid");
                            getUserInfo();
                        } else {
                            doOAuthBind(bindCode, 0, app);
                        }
                    } else if (resultCode == 10104) {
                        showErrorToast("不支持的第三方登录");
                    } else if (resultCode == 10103) {
                        showErrorToast("绑定状态已失效，请重试！");
                    } else {
                        showErrorToast("第三方授权失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("", ex.getMessage());
                showErrorToast("第三方授权失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("", cex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Opens AccountBindActivity with the platform name as type and the bind code. The login screen
     * is not finished, so it stays underneath; without network or with an empty code, nothing
     * happens.
     */
    private void doOAuthBind(String bindCode, int account_ids, String bindType) {
        if (!CommonUtils.isNetworkAvailable(LoginActivity.this)) {
            return;
        } else if (TextUtils.isEmpty(bindCode)) {
            return;
        }

        Intent intent = new Intent(LoginActivity.this, AccountBindActivity.class);
        intent.putExtra("type", bindType);
        intent.putExtra("bindCode", bindCode);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
