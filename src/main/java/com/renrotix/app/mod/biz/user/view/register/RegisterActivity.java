/*
 * Runs the first registration step: the user enters a phone number, ticks the privacy checkbox,
 * and then either requests an SMS verification code or signs in through WeChat, QQ or Weibo.
 * onCreate binds the views, fills the policy text, sets fonts and listeners, then builds the
 * LoginManager that the third-party buttons and callbacks share. Every phone edit updates the next
 * button's look through initNextType. A successful code request opens VerifyingCodeActivity with
 * the number and the type "Register" and closes this page. QQ and Weibo results come back through
 * onActivityResult, which uses the listener and handler kept from the last button press.
 */
package com.renrotix.app.mod.biz.user.view.register;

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
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.mod.biz.user.BizUserMain;
import com.renrotix.app.mod.biz.user.view.verifying.VerifyingCodeActivity;
import com.renrotix.app.util.CheckedTextOrNoUtils;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.PhoneFormatUtils;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.thirdparty.loginutil.LoginManager;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.userview.VerifyingCodeDataUtils;
import com.renrotix.app.view.userview.userphone.UserPhoneEditText;
import com.renrotix.app.wxapi.WXEntryActivity;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 注册页
 */
public class RegisterActivity extends BaseActivity {
    /*控件*/
    //头部
    private TextView tv_back;
    private TextView tv_title;
    //主体
    private UserPhoneEditText upet_phone;
    private TextView tv_next;
    private TextView tv_haveaccount;
    private TextView tv_login;
    //第三方登录
    private TextView tv_login_disanfang;
    private ImageView iv_weixin;
    private ImageView iv_qq;
    private ImageView iv_weibo;
    private TextView tv_weixin;
    private TextView tv_qq;
    private TextView tv_weibo;
    //数据
    private LoginManager loginManager;
    /**
     * Set only when the Weibo button is pressed and stays null until then, so onActivityResult
     * skips the Weibo callback for earlier results.
     */
    public SsoHandler mSsoHandler;
    /**
     * Listener returned by the last QQ login call and handed to Tencent.onActivityResultData; it
     * is null before any QQ login is started.
     */
    private IUiListener qqLoginListener;
    // 勾选隐私政策
    private CheckBox cb_privaty;
    private TextView tv_privaty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 23) {
            //设置状态栏黑色字体
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The layout must be set before initView, which looks up every field by id, and initData,
        // initTextType and initEvent all read those fields, so this order matters.
        setContentView(R.layout.activity_register);
        initView();
        initData();
        initTextType();
        initEvent();
        // The listeners only touch loginManager when clicked, so creating it after initEvent still
        // has it ready before any tap or WeChat event.
        loginManager = new LoginManager(this, 1);
        loginManager.initOAuthAddress();
        String pageName = getPageName();
        System.out.println(pageName);
    }

    private void initData() {
        // The span text comes from the shared controlApp, so the policy links and their targets
        // are defined there rather than in this layout.
        tv_privaty.setText(BizUserMain.getInstance().controlApp.getSpan(this));
        tv_privaty.setMovementMethod(LinkMovementMethod.getInstance());//让tv_privaty内的超链接可以点击
    }


    @Subscribe
    public void onWxCode(WXEntryActivity.WXData wxData) {
        String code = wxData.getWxCode();
        if (!TextUtils.isEmpty(code)) {
            loginManager.getWxToken(code);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any loading dialog still showing whenever the page comes back to the foreground.
        dismissLoadingDialog();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onActivityResult(int Code, int resultCode, Intent intent){
        //登录回调
        if (Code != -1 && intent != null) {
            if (Code == Constants.REQUEST_LOGIN || Code == Constants.REQUEST_APPBAR) {
                Tencent.onActivityResultData(Code, resultCode, intent, qqLoginListener);
            }
            if (mSsoHandler != null) {
                mSsoHandler.authorizeCallBack(Code, resultCode, intent);
            }
            super.onActivityResult(Code, resultCode, intent);
        }
    }

    private void initEvent() {
        //返回  关闭页面
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("返回");
                finish();
            }
        });

        //输入监听
        upet_phone.setOnInputListener(new UserPhoneEditText.OnInputListener() {
            @Override
            public void onInput(String phone) {
                initNextType(phone);
            }

            @Override
            public void onSuccess(String phone) {
                initNextType(phone);
            }
        });

        //下一步
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the policy tick only an error tip is shown: nothing is logged and no
                // code is requested. The same check guards the WeChat, QQ and Weibo buttons below.
                if (!cb_privaty.isChecked()){
                    showErrorTips("请勾选同意用户协议与隐私政策后再登录");
                }else {
                    UserActionManager.getInstance().collectEvent("注册第1步");
                    ActionStatisticsManager.actionStatistics(RegisterActivity.this, "nextRegister");
                    getPhoneVeryCode();
                }
            }
        });

        // 直接登录
        tv_login.setOnClickListener(new MyOnClickListener(RegisterActivity.class, "点击直接登录", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("直接登录");
                // Opens the login page through the route table, then finishes this page so that
                // back does not return to registration.
                BizRouteMain.getInstance().shortLinkJumpPage(RegisterActivity.this,new Intent(),BizRouteMain.getInstance().userCenter_home_toLogin);
                RegisterActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                RegisterActivity.this.finish();
            }
        }));

        //微信
        iv_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cb_privaty.isChecked()){
                    showErrorTips("请勾选同意用户协议与隐私政策后再登录");
                }else {
                    UserActionManager.getInstance().collectEvent("微信");
                    loginManager.LoginWeiXin();
                }
            }
        });

        //QQ
        iv_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cb_privaty.isChecked()){
                    showErrorTips("请勾选同意用户协议与隐私政策后再登录");
                }else {
                    UserActionManager.getInstance().collectEvent("QQ");
                    // The returned listener is kept so that onActivityResult can pass the QQ
                    // result to it.
                    qqLoginListener = loginManager.LoginQQ();
                }
            }
        });

        //微博
        iv_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cb_privaty.isChecked()){
                    showErrorTips("请勾选同意用户协议与隐私政策后再登录");
                }else {
                    UserActionManager.getInstance().collectEvent("微博");
                    // Keeping the handler lets onActivityResult forward Weibo's authorization
                    // result.
                    mSsoHandler = loginManager.LoginWeiBo();
                }
            }
        });

    }

    /**
     * 设置下一步是否可点击
     *
     * @param phone
     */
    private void initNextType(String phone) {
        // The selected look requires a non-empty number that passes isMobileNO; null or "" falls
        // to the normal look without calling the check.
        if (phone != null && phone.length() > 0 && PhoneFormatUtils.isMobileNO(phone)) {
            CheckedTextOrNoUtils.setSelectedState(RegisterActivity.this, tv_next);
        } else {
            CheckedTextOrNoUtils.setNormalState(RegisterActivity.this, tv_next);
        }
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        upet_phone = (UserPhoneEditText) findViewById(R.id.upet_phone);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_haveaccount = (TextView) findViewById(R.id.tv_haveaccount);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_login_disanfang = (TextView) findViewById(R.id.tv_login_disanfang);
        iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
        iv_qq = (ImageView) findViewById(R.id.iv_qq);
        iv_weibo = (ImageView) findViewById(R.id.iv_weibo);
        tv_weixin = (TextView) findViewById(R.id.tv_weixin);
        tv_qq = (TextView) findViewById(R.id.tv_qq);
        tv_weibo = (TextView) findViewById(R.id.tv_weibo);
        cb_privaty = (CheckBox) findViewById(R.id.cb_privaty);
        tv_privaty = (TextView) findViewById(R.id.tv_privaty);

        // Focuses the phone field and raises the keyboard as soon as the page opens.
        showFocusSoftInput(upet_phone.getEtPhone());
        //获取焦点后，防止多次点击
        tv_next.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_next.setClickable(false);
            }
        }, 200);
        tv_title.getPaint().setFakeBoldText(true);

    }

    /**
     * 设置文字字体
     */
    private void initTextType() {
        // Only these text views get the PingFang font; the phone field and the privacy text keep
        // their own.
        TextView[] textViews = new TextView[]{
                tv_back, tv_title, tv_next, tv_haveaccount, tv_login, tv_login_disanfang,
                tv_weixin, tv_qq, tv_weibo};
        FontUtils.setFontStyle(this, textViews, FontEnum.PingFang);
    }

    /**
     * 获取验证码
     */
    private void getPhoneVeryCode() {
        // The "Register" type and the flag 1 go to the shared code requester. On success, the
        // number, its display text and the same type are passed to the code page.
        VerifyingCodeDataUtils.getInstance().requestVerifyingCode(this, "Register", upet_phone.getPhone(), 1, new VerifyingCodeDataUtils.OnVerifyingCode() {
            @Override
            public void onSucess(String phoneCode) {
                // Hides the keyboard before leaving so it does not stay open over the next page.
                hideKeyboard();
                //成功  去验证码页面
                Intent intent = new Intent(RegisterActivity.this, VerifyingCodeActivity.class);
                //手机号
                intent.putExtra("PHONE", upet_phone.getPhone());
                intent.putExtra("PHONETEXT", upet_phone.getText());
                intent.putExtra("TYPE", "Register");
                startActivity(intent);
                // This page is finished, so back from the code page does not return here; the
                // slide pair then replaces the default transition.
                RegisterActivity.this.finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }

            @Override
            public void onFail(int errCode) {
                //进行错误处理
                showErrorTips(BaseApplication.errorPromptUtil.getPromptText(AppConstants.ACCOUNT_USER_PHONEVERIFY, errCode));
            }
        });
    }

}
