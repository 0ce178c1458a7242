/*
 * Runs the phone-number registration screen and its third-party sign-in shortcuts. For the phone
 * flow, getPhoneVeryCode checks the number and asks the server for an SMS code, then starts a
 * 60-second MyCountDown that blocks repeat requests. doRegister checks the three fields and posts
 * them; on success it stores uid and verify in AppTools and calls getUserInfo, which saves the
 * profile and a cookie string and then navigates by AppTools.LOGINED_TYPE. The WeChat path (a code
 * arriving as an intent extra), the Weibo path (SsoHandler) and the QQ path (onActivityResult)
 * each end in doOAuthCodeCallback on success. That call needs the static oauth_mzcode fetched in
 * onResume, and it either logs in through getUserInfo or opens the account-binding screen.
 * onResume and onPause write page begin and end statistics records.
 */
package com.renrotix.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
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
import com.renrotix.app.util.CommonUtils;
import com.renrotix.app.util.GsonUtils;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.Statistics;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {

    @ViewInject(R.id.et_phone)
    private EditText et_phone;

    @ViewInject(R.id.et_phonecode)
    private EditText et_phonecode;

    @ViewInject(R.id.tv_tips)
    private TextView tv_tips;

    @ViewInject(R.id.et_password)
    private EditText et_password;

    @ViewInject(R.id.btn_register)
    private Button btn_register;

    @ViewInject(R.id.iv_weixin)
    private ImageView iv_weixin;

    @ViewInject(R.id.iv_qq)
    private ImageView iv_qq;

    @ViewInject(R.id.iv_weibo)
    private ImageView iv_weibo;

    @ViewInject(R.id.tv_toLogin)
    private TextView tv_toLogin;

    @ViewInject(R.id.tv_phonecode)
    private TextView tv_phonecode;

    @ViewInject(R.id.iv_phone_clear)
    private ImageView iv_phone_clear;

    @ViewInject(R.id.tv_agreement)
    private TextView tv_agreement;

    @ViewInject(R.id.imgBtn_back)
    private ImageButton imgBtn_back;

    /**
     * Static, so one fetched code serves every instance of this screen and survives recreation;
     * while it is empty, doOAuthCodeCallback quietly does nothing.
     */
    private static String oauth_mzcode;

    /**
     * Scope and state strings placed in the WeChat SendAuth request built by doWeiXinLogin.
     */
    private static final String WEIXIN_SCOPE = "snsapi_userinfo";
    private static final String WEIXIN_STATE = "login_state";

    ///QQ登陆
    public static Tencent mTencent;
    /**
     * QQ profile request object, created in updateUserInfo from the current QQ token.
     */
    private UserInfo mInfo;

    /// 微博登陆
    private Oauth2AccessToken mWeiBoAccessToken;
    /**
     * Built anew on each Weibo tap together with mSsoHandler.
     */
    private AuthInfo mWeiBoAuthInfo;
    /**
     * Kept as a field so onActivityResult can hand the SSO result back to the same handler; it
     * stays null until the first Weibo tap.
     */
    private SsoHandler mSsoHandler;

    /**
     * Set only after the server accepts a code request; onDestroy cancels it so no tick touches
     * views after the screen is gone.
     */
    private MyCountDown myTimerDown;   //设置倒计时器对象
    /**
     * Gate for getPhoneVeryCode: each tick sets it to true and onFinish sets it back to false, so
     * taps during the countdown are ignored.
     */
    private boolean countDowning = false;

    // 友盟
    private String REGISTER_CLICK = "register_click";
    /**
     * Event name for the custom statistics record written each time the register button is tapped.
     */
    private static final String EventRegister = "EventRegister"; // 点击注册按钮（自定义事件）

    /**
     * Page name used in the begin and end records written by onResume and onPause.
     */
    private static final String WZRegisterVC = "WZRegisterVC"; // 注册.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The prefix before the bracketed terms title is 9 characters long, so both spans run from
        // index 9 to the end and only the title is underlined and coloured.
        SpannableString agreementStr = new SpannableString("点击注册即视为同意《示例服务条款》");
        agreementStr.setSpan(new UnderlineSpan(), 9, agreementStr.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        agreementStr.setSpan(new ForegroundColorSpan(Color.parseColor("#60030a")), 9, agreementStr.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_agreement.setText(agreementStr);

        // A non-empty "wxcode" extra means this screen was reopened after WeChat authorization, so
        // the code is exchanged for a token at once.
        if (getIntent() != null) {
            String wxCode = getIntent().getStringExtra("wxcode");
            if (!TextUtils.isEmpty(wxCode)) {
                // 微信登录->获取code
                getWxToken(wxCode);
            }
        }

        // Hooks up the phone field's clear-button behaviour; click handling is bound separately
        // through @Event.
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The code is fetched only when neither this class nor AppTools already holds one, so a
        // warm start skips the network call.
        if (TextUtils.isEmpty(oauth_mzcode)) {
            if (TextUtils.isEmpty(AppTools.OAUTH_MZCODE)) {
                getOAuthAddress();
            } else {
                oauth_mzcode = AppTools.OAUTH_MZCODE;
            }
        }

        // 页面统计
        String json = Statistics.json(WZRegisterVC, "", "PageCollectBegin");
        List<String> datas = new ArrayList<String>();
        datas.add(json);
        // Every statistics write in this file passes the same 2 * 1024 * 1024 = 2097152 size
        // argument to BufferStore.write.
        new BufferStore<String>(AppConstants.PATH_STATISTICS).write(datas, 2 * 1024 * 1024);
    }

    public void onDestroy() {
        // Cancelling first stops onTick and onFinish from writing to tv_phonecode after the
        // activity is torn down.
        if (myTimerDown != null) {
            myTimerDown.cancel();
        }
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();

        // 页面统计
        String json = Statistics.json(WZRegisterVC, "", "PageCollectEnd");
        List<String> datas = new ArrayList<String>();
        datas.add(json);
        // The closing record pairs with the PageCollectBegin record written in onResume, so each
        // visible period is bracketed.
        new BufferStore<String>(AppConstants.PATH_STATISTICS).write(datas, 2 * 1024 * 1024);
    }

    /**
     * 微信 获取access_token
     */
    private void getWxToken(String code) {
        // Without a network connection the code is dropped and no message is shown.
        if (CommonUtils.isNetworkAvailable(RegisterActivity.this)) {
            String token_weixin_url = "https://api.weixin.qq.com/sns/oauth2/access_token";

            // This is a standard OAuth authorization_code exchange: app id, secret and the
            // one-time code go in as query parameters.
            RequestParams p = new RequestParams(token_weixin_url);
            p.addQueryStringParameter("appid", AppConstants.WX_APPID);
            p.addQueryStringParameter("secret", AppConstants.WX_APPSECRET);
            p.addQueryStringParameter("code", code);
            p.addQueryStringParameter("grant_type", "authorization_code");

            // Missing fields do not stop the chain: optString yields "" and optLong yields 0, and
            // those values are still passed to doOAuthCodeCallback.
            x.http().get(p, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // 关闭loading dialog
                    dismissLoadingDialog();

                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        String access_token = jsonObj.optString("access_token");
                        String openId = jsonObj.optString("openid");
                        long expiresIn = jsonObj.optLong("expires_in");
                        // The expiry is ignored downstream, because doOAuthCodeCallback adds
                        // accessExpire only for the "weibo" type.
                        doOAuthCodeCallback("weixin", access_token, openId, expiresIn);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Network failures of the token exchange are silent; the user stays on this screen
                // with no message.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * Each listed view id is routed into the switch below; an id not in this list never reaches
     * onClick.
     */
    @Event(value = {R.id.imgBtn_back, R.id.iv_phone_clear, R.id.tv_agreement, R.id.btn_register, R.id.iv_weixin, R.id.iv_qq, R.id.iv_weibo, R.id.tv_toLogin, R.id.tv_phonecode}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtn_back:
                finish();
                // The fade transition is applied right after finish so the closing screen fades
                // instead of sliding.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.iv_phone_clear:
                et_phone.setText("");
                break;
            case R.id.tv_phonecode:
                // 获取验证码
                getPhoneVeryCode();
                break;
            case R.id.tv_agreement:
                Intent agreementIntent = new Intent(RegisterActivity.this, RegisterAgreementActivity.class);
                startActivity(agreementIntent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.btn_register:
                //注册
                doRegister();
                break;
            case R.id.iv_weixin:
                //微信登陆
                doWeiXinLogin();
                break;
            case R.id.iv_qq:
                // The QQ icon only shows a notice here; the QQ login path in doQQLogin is not
                // reached from this button.
                Toast.makeText(RegisterActivity.this, "QQ账号登录暂未开放，敬请期待！", 2000)
                        .show();
                break;
            case R.id.iv_weibo:
                //微博登陆
                doWeiBoLogin();
                break;
            case R.id.tv_toLogin:
                Intent loginIntent = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(loginIntent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    // ======================授权回调======================

    /**
     * 第三方登录授权回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ登录请求码
        if (requestCode == 11101 ||
                requestCode == 10102) {
            // The QQ SDK must receive these results to complete its login; it then reports back
            // through qqLoginListener.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        }

        // The Weibo handler exists only after doWeiBoLogin has run, and it filters the request
        // codes itself.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * 初始化事件
     */
    private void initEvent() {
        // 输入框
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the phone field holds at least one
                // character.
                if (s.length() > 0) {
                    iv_phone_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_phone_clear.setVisibility(View.GONE);
                }
            }
        });
    }

    /*
     * 验证码
     */
    private void getPhoneVeryCode() {
        // While the countdown runs, a tap on the code label does nothing at all.
        if (!countDowning) {
            final String phone = et_phone.getText().toString().trim();

            // 验证手机号
            if (!CommonUtils.isPhoneNumber(phone)) {
                // 手机号码格式错误
                showTips("手机号码格式错误", true);
                // Focus is moved back to the phone field so the user can correct it at once.
                et_phone.setFocusable(true);
                et_phone.setFocusableInTouchMode(true);
                et_phone.requestFocus();
                return;
            }

            // When offline, the request is skipped with no message.
            if (CommonUtils.isNetworkAvailable(RegisterActivity.this)) {
                //获取验证码（异步请求）
                String url = "https://api.app.example/passport/mobcode/";
                RequestParams p = new RequestParams(url);
                p.addBodyParameter("mobile", phone);
                // Signing is done last, after every parameter is in place; each request in this
                // file follows the same order.
                AppTools.setParamsSign(p, true, false);

                x.http().get(p, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObj = new JSONObject(result);

                            int error_code = jsonObj.getInt("error_code");
                            // Error code 0 starts a 60000 ms countdown with 1000 ms ticks, so the
                            // label counts down by whole seconds until it resets.
                            if (error_code == 0) {
                                hideKeyboard();
                                //需要注意的是设置验证码倒计时显示
                                myTimerDown = new MyCountDown(60000, 1000);
                                myTimerDown.start();

                                tv_tips.setText("验证码已发送至您的手机:" + phone + ",请注意查收");

                            } else if (error_code == 10006) {
                                showTips("手机号已经注册", true);
                            } else if (error_code == 10059) {
                                showTips("生成验证码出错", true);
                            } else {
                                showTips("服务器内部错误", true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A transport failure gets the same message as a server-side code
                        // generation error.
                        showTips("生成验证码出错", true);
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }
    }

    /**
     * 注册
     */
    private void doRegister() {
        // 友盟
        MobclickAgent.onEvent(RegisterActivity.this, REGISTER_CLICK);

        // The tap is recorded before any validation, so an attempt that fails validation is still
        // counted.
        String json = Statistics.json(EventRegister, "", "EventCollect");
        List<String> datas = new ArrayList<String>();
        datas.add(json);
        new BufferStore<String>(AppConstants.PATH_STATISTICS).write(datas, 2 * 1024 * 1024);

        //验证手机号
        String phone = et_phone.getText().toString().trim();
        // Fields are checked in order (phone format, code, password), and the first failure stops
        // with focus on that field.
        if (!CommonUtils.isPhoneNumber(phone)) {
            // 手机号码格式错误
            showTips("手机号码格式错误", true);
            et_phone.setFocusable(true);
            et_phone.setFocusableInTouchMode(true);
            et_phone.requestFocus();
            return;
        }

        //验证手机验证码不能为空
        String phoneCode = et_phonecode.getText().toString().trim();
        // Only emptiness is checked for the code and password; their format and length are left to
        // the server.
        if (CommonUtils.isEmpty(phoneCode)) {
            showTips("手机验证码不能为空", true);
            et_phonecode.setFocusable(true);
            et_phonecode.setFocusableInTouchMode(true);
            et_phonecode.requestFocus();
            return;
        }

        //验证密码不能为空
        String password = et_password.getText().toString().trim();
        if (CommonUtils.isEmpty(password)) {
            showTips("密码不能为空", true);
            et_password.setFocusable(true);
            et_password.setFocusableInTouchMode(true);
            et_password.requestFocus();
            return;
        }

        if (CommonUtils.isNetworkAvailable(RegisterActivity.this)) {
            //注册（异步请求）
            String url = "https://api.app.example/passport/register/";
            RequestParams p = new RequestParams(url);

            p.addBodyParameter("mobile", phone);
            p.addBodyParameter("mobCode", phoneCode);
            p.addBodyParameter("password", password);
            // "syncLogin" set to 1 asks the server to log the new account in as well, which is why
            // uid and verify are read from the reply.
            p.addBodyParameter("fromSource", "client");
            p.addBodyParameter("syncLogin", "1"); // 同步登录
            p.addBodyParameter("did", AppTools.DID);
            p.addBodyParameter("uuid", AppTools.getAndroidID());
            AppTools.setParamsSign(p, true, false);

            x.http().post(p, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObj = new JSONObject(result);

                        // 注册成功获取uid,verify
                        int error_code = jsonObj.getInt("error_code");
                        // uid and verify are stored in the static AppTools fields before
                        // getUserInfo runs, because that request is signed with them.
                        if (error_code == 0) {
                            // 注册成功
                            // 1.获取验证信息
                            AppTools.USER_ID = jsonObj.getInt("uid");
                            AppTools.USER_VERIFY = jsonObj.getString("verify");

                            // 2. 获取用户信息
                            getUserInfo();
                        } else {
                            // 其它
                            showTips("", false);
                            // 10021 means an already registered number and 10008 a wrong or
                            // expired code; anything else is reported as a server error.
                            if (error_code == 10021) {
                                showErrorToast("此手机号已经注册");
                            } else if (error_code == 10008) {
                                showErrorToast("验证码错误，或已经过期");
                            } else {
                                showErrorToast("服务器内部错误");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    showErrorToast("服务器内部错误");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    /**
     * 获取第三方登录所需的wzcode
     */
    private void getOAuthAddress() {
        // The result is written straight into the static oauth_mzcode; when this fails, the field
        // stays empty and the next onResume tries again.
        if (CommonUtils.isNetworkAvailable(RegisterActivity.this)) {
            String url = "https://api.app.example/oauth/address/";

            RequestParams p = new RequestParams(url);
            p.addBodyParameter("did", AppTools.DID);
            p.addBodyParameter("uuid", AppTools.getAndroidID());
            p.addBodyParameter("fromSource", "client");
            AppTools.setParamsSign(p, true, false);
            x.http().get(p, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObj = new JSONObject(result);

                        int error_code = jsonObj.getInt("error_code");
                        if (error_code == 0) {
                            // Only error_code 0 fills the code; other codes leave it empty with no
                            // message.
                            oauth_mzcode = jsonObj.getString("wzcode");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Failures are only logged, and third-party logins stay disabled until a later
                    // fetch succeeds.
                    Log.d("", ex.getMessage());
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    Log.d("", cex.getMessage());
                }

                @Override
                public void onFinished() {
                }
            });

        }
    }

    /**
     * 接口 - 第三方登录
     */
    private void doOAuthCodeCallback(final String type, final String accessToken, final String openId, final long expires) {
        // Both a connection and a fetched wzcode are required; otherwise the third-party result is
        // dropped without feedback.
        if (CommonUtils.isNetworkAvailable(RegisterActivity.this) && !TextUtils.isEmpty(oauth_mzcode)) {
            String url = "https://api.app.example/oauth/codecallback/";

            RequestParams p = new RequestParams(url);
            p.addBodyParameter("wzcode", oauth_mzcode);
            p.addBodyParameter("app", type);
            // Only Weibo sends an expiry, converted from milliseconds to seconds, so 3600000
            // becomes "3600".
            if (type.equals("weibo")) {
                p.addBodyParameter("accessExpire", expires / 1000 + "");
            }
            p.addBodyParameter("accessToken", accessToken);
            p.addBodyParameter("openId", openId);

            AppTools.setParamsSign(p, true, false);

            // The reply either logs the user in directly or returns a bindCode, which means the
            // account is not yet linked.
            x.http().get(p, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObj = new JSONObject(result);

                        // 登录成功获取uid,verify
                        int error_code = jsonObj.getInt("error_code");
                        if (error_code == 0) {
                            // 登录成功
                            String bindCode = "";

                            // getString throws when the key is absent; the exception is swallowed,
                            // so bindCode stays "" and the login branch runs.
                            try {
                                // bindCode存在，则说明未绑定，直接账号绑定
                                bindCode = jsonObj.getString("bindCode");
                            } catch (Exception e) {

                            }

                            // With no bindCode the account is already linked: verify and uid are
                            // stored, then the same getUserInfo path as phone registration runs.
                            if (TextUtils.isEmpty(bindCode)) {
                                // 1.获取验证信息
                                AppTools.USER_VERIFY = jsonObj.getString("verify");
                                AppTools.USER_ID = jsonObj.getInt("uid");

                                // 2. 获取用户信息
                                getUserInfo();
                            } else {
                                // 获取bindCode, 跳转到账号绑定界面
                                doOAuthBind(bindCode, 0, type);
                            }
                        } else if (error_code == 10104) {
                            // 10104 and 10103 get specific messages; every other non-zero code
                            // reports a generic authorization failure.
                            showErrorToast("不支持的第三方登录");
                        } else if (error_code == 10103) {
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
                    Log.d("", String.valueOf(ex.getMessage()));
                    showErrorToast("第三方授权失败");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    Log.d("", String.valueOf(cex.getMessage()));
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    /**
     * 账号绑定
     */
    private void doOAuthBind(String bindCode, int bindUid, String bindType) {
        // Opens the binding screen with the login type and bindCode; this activity is not
        // finished, so returning comes back here.
        if (CommonUtils.isNetworkAvailable(RegisterActivity.this) && !TextUtils.isEmpty(bindCode)) {
            // 1. 跳转到账号绑定界面
            Intent intent = new Intent(RegisterActivity.this, AccountBindActivity.class);
            intent.putExtra("type", bindType);
            intent.putExtra("bindCode", bindCode);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    /**
     * QQ登陆
     */
    private void doQQLogin() {
        // The instance is stored in the static field because initOpenidAndToken later reads the
        // token and expiry from it.
        mTencent = Tencent.createInstance(AppConstants.QQ_APPID, getApplicationContext());
        mTencent.login(this, "all", qqLoginListener);
    }

    /**
     * 微信登陆
     */
    private void doWeiXinLogin() {
        // Installation is checked before API support, so a device without WeChat gets the install
        // message rather than the update message.
        if (!BaseApplication.getInstance().wxApi.isWXAppInstalled()) {
            Toast.makeText(RegisterActivity.this, "请先安装微信应用", Toast.LENGTH_SHORT).show();
        } else if (!BaseApplication.getInstance().wxApi.isWXAppSupportAPI()) {
            Toast.makeText(RegisterActivity.this, "请先更新微信应用", Toast.LENGTH_SHORT).show();
        } else {
            // 标识用户来源微信登录
            AppTools.WX_LOGIN_FROM = 1;
            // 发送授权请求
            SendAuth.Req req = new SendAuth.Req();
            // The reply to this request does not come back here directly; a code returned later in
            // the "wxcode" intent extra is handled in onCreate.
            req.scope = WEIXIN_SCOPE;
            req.state = WEIXIN_STATE;
            BaseApplication.getInstance().wxApi.sendReq(req);
        }
    }

    private void doWeiBoLogin() {
        //SsoHandler
        String SCOPE =
                "email,direct_messages_read,direct_messages_write," +
                        "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                        "follow_app_official_microblog," + "invitation_write";
        // A fresh AuthInfo and SsoHandler are built on every tap, with the requested permissions
        // joined into one comma-separated scope string.
        mWeiBoAuthInfo = new AuthInfo(RegisterActivity.this, AppConstants.KEY_WEIBO_APPKEY, AppConstants.KEY_WEIBO_REDIRECT_URL, SCOPE);
        mSsoHandler = new SsoHandler(RegisterActivity.this, mWeiBoAuthInfo);
        // The result is delivered to AuthListener, either directly or through onActivityResult
        // forwarding to mSsoHandler.
        mSsoHandler.authorize(new AuthListener());
    }

    /**
     * Shared QQ listener that rejects null or empty replies with a toast and passes the rest to
     * doComplete, which subclasses override.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                showErrorToast("登录失败:返回为空");
                return;
            }

            // The response is cast without a type check, so anything other than a JSONObject would
            // throw a ClassCastException here.
            JSONObject jsonResponse = (JSONObject) response;
            if (jsonResponse != null && jsonResponse.length() == 0) {
                showErrorToast("登录失败:返回为空");
                return;
            }
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            showErrorToast("登录失败:" + e.errorDetail);

        }

        @Override
        public void onCancel() {
            showErrorToast("onCancel: ");
        }
    }

    /**
     * Listener passed to both mTencent.login and Tencent.onActivityResultData, so either route
     * ends in initOpenidAndToken.
     */
    IUiListener qqLoginListener = new BaseUiListener() {

        @Override
        protected void doComplete(JSONObject values) {
            initOpenidAndToken(values);
        }

    };

    /**
     * The reply's token and openid are stored in mTencent only when all three values are
     * non-empty; the call below still uses whatever token mTencent holds.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }

            // QQ sends an empty openId, and its expiry is not sent because only the "weibo" type
            // adds accessExpire; any exception in this method is swallowed.
            doOAuthCodeCallback("qq", mTencent.getQQToken().getAccessToken(), "", mTencent.getExpiresIn());

        } catch (Exception e) {

        }
    }

    private void updateUserInfo(final String openIdString) {
        // Runs only while a QQ session exists and is still valid; otherwise nothing is requested.
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {

                }

                @Override
                public void onComplete(final Object response) {
                    JSONObject json = (JSONObject) response;

                    clearAsyncTask();
                    putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();

                            // 显示loading dialog
                            showLoadingDialog("登录中...");
                        }

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                }

                                @Override
                                protected Boolean doInBackground(Void... params) {
                                    String mediaUserName = "";
                                    try {
                                        mediaUserName = json.getString("nickname");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    String avatar = "";
                                    try {
                                        avatar = json.getString("figureurl_qq_2");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // 从第三方登录接口获得的参数
                                    Map<String, String> oauthParams = new HashMap<String, String>();
                                    oauthParams.put("user_type", "2");
                                    oauthParams.put("user_name", openIdString);
                                    oauthParams.put("nick_name", mediaUserName);
                                    oauthParams.put("head_url", avatar);

                                    Boolean result;
                                    currUser = new com.renrotix.app.entity.UserInfo();
                                    if (currUser == null || currUser.getUid() <= 0) {
                                        result = false;
                                    } else {
                                        // 昵称
                                        currUser.setNickName(mediaUserName);
                                        // 头像
                                        currUser.setAvatar(avatar);
                                        // 第三方标示
                                        currUser.setUserName(openIdString);
                                        result = true;
                                    }

                                    return result;
                                }

                                @Override
                                protected void onPostExecute(Boolean result) {
                                    super.onPostExecute(result);

                                    // 取消等待
                                    dismissLoadingDialog();

                                    if (result) {
                                        // 授权成功
                                        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                                        startActivity(intent);
                                    } else {
                                        // 提示框
                                        showWarningToast("授权失败");
                                    }
                                }
                            });

                            return false;
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            super.onPostExecute(result);


                        }
                    });

                }

                @Override
                public void onCancel() {

                }
            };
            // Requests the QQ profile with the current token; the reply is handled by the listener
            // built above.
            mInfo = new UserInfo(this, mTencent.getQQToken());
            mInfo.getUserInfo(listener);

        }
    }

    /**
     * 显示提示信息
     */
    private void showTips(String tips, boolean isError) {
        // Shows the text at once; only error tips fade out.
        tv_tips.setVisibility(View.VISIBLE);
        tv_tips.setText(tips);

        if (isError) {
            // An error tip stays for a 3000 ms delay, then fades from fully opaque to transparent
            // over 800 ms and holds that final state.
            AlphaAnimation localAlphaAnimation = new AlphaAnimation(1.0F, 0.0F);
            localAlphaAnimation.setStartOffset(3000L);
            localAlphaAnimation.setDuration(800L);
            localAlphaAnimation.setRepeatCount(0);
            localAlphaAnimation.setFillAfter(true);
            localAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    // Clearing with isError false starts no new animation, so this call cannot
                    // loop.
                    showTips("", false);
                }
            });

            tv_tips.startAnimation(localAlphaAnimation);
        }
    }

    /**
     * 注册成功获取用户信息
     */
    private void getUserInfo() {
        // Needs AppTools.USER_ID and USER_VERIFY to be set already, as both doRegister and
        // doOAuthCodeCallback do before calling it.
        if (CommonUtils.isNetworkAvailable(RegisterActivity.this)) {
            showTips("获取用户信息中...", false);

            String url = "https://api.app.example/user/myinfo/";
            RequestParams p = new RequestParams(url);
            // 处理请求参数（需要verify）
            AppTools.setParamsSign(p, true, false);

            x.http().get(p, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    try {
                        // Any loading dialog is dismissed before parsing, so it closes on both
                        // success and error codes.
                        dismissLoadingDialog();

                        JSONObject jsonObj = new JSONObject(result);

                        // 获取结果
                        int error_code = jsonObj.getInt("error_code");
                        if (error_code == 0) {
                            //登录成功
                            currUser = new com.renrotix.app.entity.UserInfo(AppTools.USER_ID);

                            // 获取内部用户信息
                            JSONObject user = new JSONObject(jsonObj.getString("uinfo"));
                            currUser.setVerify(AppTools.USER_VERIFY);
                            currUser.setUserName(user.getString("username")); //账户名称
                            currUser.setNickName(user.getString("nick")); //昵称
                            // Any missing field throws JSONException before the save below, so a
                            // partial profile is never persisted; the user sees the failure toast
                            // instead.
                            currUser.setGender(user.getInt("gender"));//获取性别
                            currUser.setMobile(user.getString("mobile"));//手机账号
                            currUser.setTel(user.getString("tel"));//联系方式
                            currUser.setEmail(user.getString("email"));//邮箱
                            currUser.setBirthday(user.getString("birthday"));//生日
                            // 获取logo
                            JSONObject logo = new JSONObject(user.getString("logo"));
                            String avatar = logo.getString("thumb");
                            currUser.setAvatar(avatar);//获取头像
                            // The profile is saved as JSON under "sp_userInfo" before navigation,
                            // so later screens can read it.
                            SharedPreferencesUtils.setParam(RegisterActivity.this, "sp_userInfo", GsonUtils.toJsonString(currUser));

                            DbCookieStore cookieStore = DbCookieStore.INSTANCE;
                            List<HttpCookie> cookiesList = cookieStore.getCookies();

                            String cookies = "";
                            // _uid and _did are written first and same-named store cookies are
                            // skipped, so each appears once; uid 42, did "d1" and a stored sid=abc
                            // give "_uid=42;_did=d1;sid=abc;".
                            cookies += "_uid=" + currUser.getUid() + ";";
                            cookies += "_did=" + AppTools.DID + ";";
                            for (int i = 0; i < cookiesList.size(); i++) {
                                if (cookiesList.get(i).getName().equals("_uid") || cookiesList.get(i).getName().equals("_did"))
                                    continue;

                                cookies += cookiesList.get(i).getName() + "=" + cookiesList.get(i).getValue() + ";";
                            }

                            SharedPreferencesUtils.setParam(RegisterActivity.this.getApplicationContext(), "sp_cookie", cookies);


                            // 根据标识，跳转页面
                            if (AppTools.LOGINED_TYPE == 0) {
                                AppTools.LOGINED_TYPE = 1;
                                finish();
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            } else if (AppTools.LOGINED_TYPE == 2) {
                                Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                                intent.putExtra("p_index", 1);
                                startActivity(intent);
                                finish();

                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            } else {
                                Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                                intent.putExtra("p_index", 3);
                                startActivity(intent);
                                finish();

                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                        } else {
                            showErrorToast("获取用户信息失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showErrorToast("获取用户信息失败");
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    showErrorToast("获取用户信息失败");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    /**
     * 授权认证
     */
    class AuthListener implements WeiboAuthListener {
        /**
         * Parses the token from the SDK bundle; only a valid session reaches doOAuthCodeCallback,
         * with the expiry in milliseconds.
         */
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mWeiBoAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mWeiBoAccessToken.isSessionValid()) {
                doOAuthCodeCallback("weibo", mWeiBoAccessToken.getToken(), "", mWeiBoAccessToken.getExpiresTime());
            } else {
                // 以下几种情况，您会收到 Code：
                // 1. 当您未在平台上注册的应用程序的包名与签名时；
                // 2. 当您注册的应用程序包名与签名不正确时；
                // 3. 当您在平台上注册的包名和签名与您当前测试的应用的包名和签名不匹配时。
                String code = values.getString("code");
                String message = "授权失败";
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onWeiboException(WeiboException e) {
        }
    }

    /**
     * Countdown that disables the code label while running and restores it when done, keeping
     * countDowning in step.
     */
    class MyCountDown extends CountDownTimer {
        public MyCountDown(long Millis, long countDownInterval) {
            //总时长（毫秒），间隔时长（毫秒）
            super(Millis, countDownInterval);
        }//这里是总共倒计时的总时间与间隔时间

        @Override
        public void onFinish() {
            // Restores the enabled background and text and clears countDowning, so a new code can
            // be requested.
            tv_phonecode.setBackgroundResource(R.drawable.register_validcode_bg);
            tv_phonecode.setText("获取验证码");
            countDowning = false;
        }//当到了最后时间做的工作

        @Override
        public void onTick(long millisUntilFinished) {
            //当倒计时进行的时候做的工作
            countDowning = true;
            tv_phonecode.setBackgroundResource(R.drawable.register_validcode_disabled_bg);
            // The remaining milliseconds are shown as whole seconds with integer division; for
            // example, 59999 ms shows as 59.
            tv_phonecode.setText("重发验证码" + "（" + millisUntilFinished / 1000 + "）");
        }
    }
}
