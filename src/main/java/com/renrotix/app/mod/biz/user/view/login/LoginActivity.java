/*
 * Runs the phone-and-password login screen and also starts WeChat, QQ and Weibo sign-in through
 * LoginManager. onCreate binds the views, fills the privacy text and prefills a phone passed in
 * the intent, then attaches the listeners. loginBgSet changes the login button's look after each
 * phone or password edit. A password login checks the phone, the consent box and the password,
 * logs in, fetches the user and closes after a success tip. Third-party results come back through
 * onActivityResult for QQ and Weibo, or as a WeChat code on the event bus. onPause closes the
 * screen once a current user with a positive uid exists.
 */
package com.renrotix.app.mod.biz.user.view.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.mod.biz.user.BizUserMain;
import com.renrotix.app.mod.biz.user.serv.ILoginSuccess;
import com.renrotix.app.mod.biz.user.serv.IObtainUser;
import com.renrotix.app.mod.bus.BusEventMain;
import com.renrotix.app.util.CheckedTextOrNoUtils;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.PhoneFormatUtils;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.thirdparty.loginutil.LoginBaseInformation;
import com.renrotix.app.util.thirdparty.loginutil.LoginManager;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.userview.falsehints.PWShowTips;
import com.renrotix.app.view.userview.falsehints.PWTipsManager;
import com.renrotix.app.view.userview.userpassword.UserPasswordEditText;
import com.renrotix.app.view.userview.userphone.UserPhoneEditText;
import com.renrotix.app.wxapi.WXEntryActivity;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity {

    private TextView tv_back;

    private TextView tv_register;

    private TextView tv_title;

    private UserPhoneEditText uet_phone;

    private UserPasswordEditText upet_password;

    private TextView tv_login;

    private TextView tv_quick_login;

    private TextView tv_forgetpassword;

    private TextView tv_login_disanfang;

    private ImageView iv_weixin;

    private ImageView iv_qq;

    private ImageView iv_weibo;

    private TextView tv_weixin;

    private TextView tv_qq;

    private TextView tv_weibo;

    private CheckBox cb_privaty;

    private TextView tv_privaty;

    private LoginManager loginManager;

    /**
     * Listener returned by the QQ login call, kept so onActivityResult can hand QQ results back to
     * it; it stays null until the QQ icon has been tapped.
     */
    private IUiListener qqLoginListener;

    private LoginBaseInformation loginBaseInformation;
    /**
     * Handler returned by the Weibo login call; onActivityResult forwards results to it whenever
     * it is non-null.
     */
    public SsoHandler mSsoHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Stores false under sp_userto_login, and the code-login screen stores true under the same
        // key, so the flag records which of the two login screens was opened last.
        SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "sp_userto_login", false);
        setContentView(R.layout.activity_login);
        initView();
        initData();
        // A phone number handed over by another screen, such as the code-login screen's switch, is
        // prefilled here; a missing or empty extra leaves the field as it is.
        Intent intent = getIntent();
        if (intent != null) {
            String phone = intent.getStringExtra("phone");
            if (!TextUtils.isEmpty(phone)) {
                uet_phone.setPhone(phone);
            }
        }
        initTextType();
        initEvent();

        // The OAuth setup runs once here, before any third-party icon can be tapped.
        loginManager = new LoginManager(this, 2);
        loginManager.initOAuthAddress();
        loginBaseInformation = new LoginBaseInformation(this);
    }

    private void initData() {
        // The consent text carries clickable spans, and they only respond to taps once
        // LinkMovementMethod is set.
        tv_privaty.setText(BizUserMain.getInstance().controlApp.getSpan(this));
        tv_privaty.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Receives the WeChat authorization code delivered over the event bus; an empty code is
     * dropped, otherwise loginManager exchanges it for a token.
     */
    @Subscribe
    public void onWxCode(WXEntryActivity.WXData wxData) {
        String wxCode = wxData.getWxCode();
        if (!TextUtils.isEmpty(wxCode)) {
            loginManager.getWxToken(wxCode);
        }
    }

    private void initTextType() {
        FontUtils.setFontStyle(this, new TextView[]{tv_register, tv_title, tv_login, tv_quick_login, tv_forgetpassword, tv_login_disanfang, tv_weixin, tv_qq, tv_weibo}, FontEnum.PingFang);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides any loading dialog still on screen when the activity returns to the foreground.
        dismissLoadingDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        //如果已经登录成功，就关闭登录注册
        if (AppTools.getCurrUser() != null && AppTools.getCurrUser().getUid() > 0) {
            finish();
        }
    }

    private void initEvent() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("返回");
                finish();
            }
        });

        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("注册");
                ActionStatisticsManager.actionStatistics(LoginActivity.this, "register");
                // Opens registration through its route key and then finishes this screen without
                // the finish animation, leaving registration in its place.
                BizRouteMain.getInstance().shortLinkJumpPage(LoginActivity.this, new Intent(), "userCenter_login_toRegister");
                setUseFinishAnimation(false);
                finish();
            }
        });

        // Each field re-runs loginBgSet with the other field's current value on every edit, so the
        // button state always reflects both fields together.
        uet_phone.setOnInputListener(new UserPhoneEditText.OnInputListener() {
            @Override
            public void onInput(String text) {
                String password = upet_password.getPassword().toString();
                loginBgSet(text, password);
            }

            @Override
            public void onSuccess(String text) {
                String password = upet_password.getPassword().toString();
                loginBgSet(text, password);
            }

        });

        upet_password.setOnInputListener(new UserPasswordEditText.OnInputListener() {
            @Override
            public void onInput(String text) {
                String phone = uet_phone.getPhone().toString();
                loginBgSet(phone, text);
            }

            @Override
            public void onSuccess(String text) {
                String phone = uet_phone.getPhone().toString();
                loginBgSet(phone, text);
            }
        });

        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("登录");
                doLogin();
            }
        });

        tv_quick_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("手机验证码登录");
                doQuickLogin();
            }
        });

        tv_forgetpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("忘记密码");
                ActionStatisticsManager.actionStatistics(LoginActivity.this, "forgetPassword");
                Intent intent = new Intent();
                // The phone is forwarded only when it passes isPhoneNumber, so the reset screen
                // opens without it for partial or malformed input.
                String phone = uet_phone.getPhone().toString().trim();
                if (ToolSystemMain.getInstance().getControlApp().isPhoneNumber(phone)) {
                    intent.putExtra("phone", phone);
                }
                BizRouteMain.getInstance().shortLinkJumpPage(LoginActivity.this,
                        intent, "userCenter_login_toForgetPassword");
                setUseFinishAnimation(false);
                finish();
            }
        });

        iv_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three third-party icons share this consent gate: with the checkbox unticked
                // a tip is shown and nothing is recorded or started.
                if (!cb_privaty.isChecked()) {
                    showErrorTips("请勾选同意用户协议与隐私政策后再登录");
                    return;
                }
                UserActionManager.getInstance().collectEvent("微信");
                ActionStatisticsManager.actionStatistics(LoginActivity.this, "wechatLogin");
                loginManager.LoginWeiXin();
            }
        });

        iv_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cb_privaty.isChecked()) {
                    showErrorTips("请勾选同意用户协议与隐私政策后再登录");
                    return;
                }
                UserActionManager.getInstance().collectEvent("QQ");
                ActionStatisticsManager.actionStatistics(LoginActivity.this, "qqLogin");
                // The returned listener is stored for onActivityResult, which passes QQ results to
                // it.
                qqLoginListener = loginManager.LoginQQ();
            }
        });

        iv_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cb_privaty.isChecked()) {
                    showErrorTips("请勾选同意用户协议与隐私政策后再登录");
                    return;
                }
                UserActionManager.getInstance().collectEvent("微博");
                ActionStatisticsManager.actionStatistics(LoginActivity.this, "sinaLogin");
                mSsoHandler = loginManager.LoginWeiBo();
            }
        });

    }

    /**
     * Moves to code login and passes the trimmed phone even when it is empty or invalid. The
     * intent carries REORDER_TO_FRONT, which lets an already running instance of the target be
     * brought forward rather than duplicated. This screen then finishes.
     */
    private void doQuickLogin() {
        ActionStatisticsManager.actionStatistics(LoginActivity.this, "mobileVerification");
        Intent itnt = new Intent();
        itnt.putExtra("phone", uet_phone.getPhone().toString().trim());
        itnt.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        BizRouteMain.getInstance().shortLinkJumpPage(this, itnt, "userCenter_home_toPhoneLogin");
        setUseFinishAnimation(false);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results that carry a data intent and a request code other than -1 are handled; all
        // others are ignored here.
        if (requestCode != -1 && data != null) {
            switch (requestCode) {
                case 100:
                    data.getStringExtra("date");
                    break;
                // Both QQ request codes go to the Tencent SDK together with the listener saved
                // when the QQ icon was tapped.
                case Constants.REQUEST_LOGIN:
                case Constants.REQUEST_APPBAR:
                    //qq登录回调
                    Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
                    break;
                default:
                    break;
            }
            // The Weibo handler receives every result that gets this far, not only its own request
            // codes; it is null until the Weibo icon has been tapped.
            if (mSsoHandler != null) {
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 手机号密码登录
     */
    private void doLogin() {
        AppTools.setCurrUser("");
        ActionStatisticsManager.actionStatistics(this, "login");
        String phone = uet_phone.getPhone().toString().trim();
        // The checks run in this order: phone format, then consent, then password. When several
        // fail, only the first one's tip appears. For example, an invalid phone with the box
        // unticked reports only the phone format error.
        if (!ToolSystemMain.getInstance().getControlApp().isPhoneNumber(phone)) {
            showErrorTips("手机号格式错误");
            return;
        }
        if (!cb_privaty.isChecked()) {
            showErrorTips("请勾选同意用户协议与隐私政策后再登录");
            return;
        }
        // checkData decides whether the password is acceptable; when it returns false, this method
        // returns without a tip of its own.
        String password = upet_password.getPassword().trim();
        if (!BizUserMain.getInstance().getControlApp().checkData(this, password)) {
            return;
        }
        // Login takes two calls: doLogin, then getUserInfo on success. Only error code 0 from the
        // second call counts as a completed login.
        BizUserMain.getInstance().getControlApp().doLogin(this, phone, password,"","", new ILoginSuccess() {
            @Override
            public void onSuccess(String result) {
                BizUserMain.getInstance().getControlApp().getUserInfo(LoginActivity.this, new IObtainUser() {
                    @Override
                    public void onSuccess(int error_code) {
                        if (error_code == 0) {
                            // LOGINED_TYPE is switched from 0 to 1 on the first success. Both
                            // branches show the same tip and finish the screen once the tip has
                            // been shown.
                            if (AppTools.LOGINED_TYPE == 0) {
                                AppTools.LOGINED_TYPE = 1;
                                PWTipsManager.getIntances().showRightTips(LoginActivity.this, "登录成功", new PWShowTips.OnShowFinish() {
                                    @Override
                                    public void onFinish() {
                                        finish();
                                    }
                                });
                            } else {
                                PWTipsManager.getIntances().showRightTips(LoginActivity.this, "登录成功", new PWShowTips.OnShowFinish() {
                                    @Override
                                    public void onFinish() {
                                        finish();
                                    }
                                });
                            }
                            // These calls run right after the tip starts, not when it ends, so the
                            // message channel restarts while the tip is still visible.
                            BizUserMain.getInstance().getControlApp().restartMessageChannel();
                            BusEventMain.getInstance().getControlApp().collect(LoginActivity.this, "loginSuccessfully", LoginActivity.this.getClass().getName(), "登录成功");
                        } else {
                            // A non-zero error code from getUserInfo leaves the screen open with a
                            // failure tip.
                            PWTipsManager.getIntances().showErrorTips(LoginActivity.this, "登录失败");
                        }
                    }
                });
            }
        });
    }

    private void initView() {
        tv_back = findViewById(R.id.tv_back);
        tv_register = findViewById(R.id.tv_register);
        tv_title = findViewById(R.id.tv_title);
        uet_phone = findViewById(R.id.uet_phone);
        upet_password = findViewById(R.id.upet_password);
        tv_login = findViewById(R.id.tv_login);
        tv_quick_login = findViewById(R.id.tv_quick_login);
        tv_forgetpassword = findViewById(R.id.tv_forgetpassword);
        tv_login_disanfang = findViewById(R.id.tv_login_disanfang);
        iv_weixin = findViewById(R.id.iv_weixin);
        iv_qq = findViewById(R.id.iv_qq);
        iv_weibo = findViewById(R.id.iv_weibo);
        tv_weixin = findViewById(R.id.tv_weixin);
        tv_qq = findViewById(R.id.tv_qq);
        tv_weibo = findViewById(R.id.tv_weibo);
        cb_privaty = findViewById(R.id.cb_privaty);
        tv_privaty = findViewById(R.id.tv_privaty);
        // Puts focus on the phone input with the soft keyboard shown.
        showFocusSoftInput(uet_phone.getEtPhone());
        // setOnClickListener in initEvent marks tv_login clickable again, and initEvent runs after
        // initView, so this reset is posted 200 ms later to land after that.
        tv_login.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_login.setClickable(false);
            }
        }, 200);
        tv_title.getPaint().setFakeBoldText(true);
    }

    /**
     * desc:设置登录背景
     */
    private void loginBgSet(String phone, String password) {
        // The button is highlighted only when the phone passes isMobileNO and the password is
        // non-empty with 6 to 14 characters. A 5-character password keeps it normal, 6 to 14
        // characters switch it to selected, and 15 or more revert it.
        if ((phone != null && PhoneFormatUtils.isMobileNO(phone)) && !ToolSystemMain.getInstance().getControlApp().isEmpty(password) &&
                password.length() <= 14 && password.length() >= 6) {
            CheckedTextOrNoUtils.setSelectedState(this, tv_login);
        } else {
            CheckedTextOrNoUtils.setNormalState(this, tv_login);
        }
    }
}
