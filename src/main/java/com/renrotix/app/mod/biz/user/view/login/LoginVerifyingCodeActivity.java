/*
 * Runs the phone-only login screen, which requests a verification code before moving on. The phone
 * field, prefilled from the intent when given, sets the login button's look through initLoginType.
 * A tap with the consent box ticked requests a LoginQuick code. On error code 0 it opens
 * VerifyingCodeActivity with the phone, its text, the type and the isNew flag, then finishes.
 * Other error codes and request failures show prompts from errorPromptUtil, and a separate link
 * switches back to password login, carrying the phone.
 */
package com.renrotix.app.mod.biz.user.view.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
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
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.userview.VerifyingCodeDataUtils;
import com.renrotix.app.view.userview.userphone.UserPhoneEditText;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import org.json.JSONObject;

public class LoginVerifyingCodeActivity extends BaseActivity {

    private TextView tv_back;

    private TextView tv_title;

    private UserPhoneEditText uet_phone;

    private TextView tv_login;

    private TextView tv_account_login;
    private CheckBox cb_privaty;

    private TextView tv_privaty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 23){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Stores true under the same key the password screen sets to false, recording that this
        // screen was opened last.
        SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "sp_userto_login", true);
        setContentView(R.layout.activity_login_verifying_code);

        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        tv_back = findViewById(R.id.tv_back);
        tv_title = findViewById(R.id.tv_title);
        uet_phone = findViewById(R.id.uet_phone);
        tv_login = findViewById(R.id.tv_login);
        tv_account_login = findViewById(R.id.tv_account_login);
        cb_privaty = findViewById(R.id.cb_privaty);
        tv_privaty = findViewById(R.id.tv_privaty);
        showFocusSoftInput(uet_phone.getEtPhone());
        FontUtils.setFontStyle(this, tv_title, FontEnum.PingFang);
        FontUtils.setFontStyle(this, tv_login, FontEnum.PingFang);
        FontUtils.setFontStyle(this, tv_account_login, FontEnum.PingFang);
        tv_login.setClickable(false);
        tv_title.getPaint().setFakeBoldText(true);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String phone = intent.getStringExtra("phone");
            // With a prefilled phone the button state is set straight away rather than waiting for
            // an edit.
            if (!TextUtils.isEmpty(phone)){
                uet_phone.setPhone(phone);
                initLoginType(phone);
            }
        }
        // Clickable spans in the consent text react to taps only after LinkMovementMethod is set.
        tv_privaty.setText(BizUserMain.getInstance().controlApp.getSpan(this));
        tv_privaty.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initEvent() {

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("返回");
                finish();
            }
        });

        // Each edit or completed entry re-checks the phone alone, since no password field is
        // involved on this screen.
        uet_phone.setOnInputListener(new UserPhoneEditText.OnInputListener() {
            @Override
            public void onInput(String text) {
                initLoginType(text);
            }

            @Override
            public void onSuccess(String text) {
                initLoginType(text);
            }

        });

        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is the only check made on tap; the phone goes to the code request as the
                // field holds it.
                if (!cb_privaty.isChecked()){
                    showErrorTips("请勾选同意用户协议与隐私政策后再登录");
                    return;
                }
                UserActionManager.getInstance().collectEvent("获取验证码");
                getVerifyingCode();
            }
        });

        tv_account_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("账号密码登录");
                ActionStatisticsManager.actionStatistics(LoginVerifyingCodeActivity.this, "acountPasswodrdLogin");
                Intent itnt = new Intent();
                // The trimmed phone is handed to the password screen, whose onCreate prefills it
                // when it is non-empty.
                itnt.putExtra("phone", uet_phone.getPhone().toString().trim());
                BizRouteMain.getInstance().shortLinkJumpPage(LoginVerifyingCodeActivity.this,
                                itnt, "userCenter_home_toLogin");
                setUseFinishAnimation(false);
                finish();
            }
        });
    }

    /**
     * desc:根据手机号设置登录按钮状态
     */
    private void initLoginType(String text) {
        // The button is highlighted only while isMobileNO accepts the text; null or any rejected
        // input resets it to normal.
        if ((text != null && PhoneFormatUtils.isMobileNO(text))){
            CheckedTextOrNoUtils.setSelectedState(this, tv_login);
        } else {
            CheckedTextOrNoUtils.setNormalState(this, tv_login);
        }
    }

    /**
     * desc: 获取验证码
     */
    private void getVerifyingCode() {

        // The response arrives as a JSON string: error_code 0 means the request succeeded, and
        // isNew is forwarded unchanged to the next screen.
        VerifyingCodeDataUtils.getInstance().requestVerifyingCode(this, "LoginQuick", uet_phone.getPhone(), 1, new VerifyingCodeDataUtils.OnVerifyingCode() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int error_code = JsonUtil.getInt(jsonObject, "error_code");
                    if (error_code == 0){
                        int isNew = JsonUtil.getInt(jsonObject,"isNew");
                        // PHONE carries getPhone() and PHONETEXT the field's getText(), so the
                        // next screen receives both values.
                        Intent intent = new Intent(LoginVerifyingCodeActivity.this, VerifyingCodeActivity.class);
                        intent.putExtra("PHONE", uet_phone.getPhone());
                        intent.putExtra("PHONETEXT", uet_phone.getText());
                        intent.putExtra("TYPE", "LoginQuick");
                        intent.putExtra("ISNEW", isNew);
                        startActivity(intent);
                        setUseFinishAnimation(false);
                        finish();
                    } else {
                        // Error code 3840 also opens a web page through a long link before the
                        // mapped prompt is shown.
                        if (error_code == 3840){
                            BizRouteMain.getInstance().longLinkJumpPage(LoginVerifyingCodeActivity.this,
                                    "renrotix.app://universal/h5?url=https%3A%2F%2Fdev.example%2Faward%2Fklinev1%2Findex%2F%3F_rf%3Dapp&_rc=discovery", false);
                        }
                        showErrorTips(BaseApplication.errorPromptUtil.getPromptText(AppConstants.LOGIN_VERIFYING_CODE, error_code));
                    }
                } catch (Exception e){
                    BizCollectMain.getInstance().getpControlApp().catchException(e, AppConstants.LOGIN_VERIFYING_CODE);
                    showErrorTips("发生错误，请重试！");
                }
            }

            @Override
            public void onFail(int error_code) {
                // Request failures look up their prompt under ACCOUNT_USER_PHONEVERIFY, a
                // different prompt category from the response errors above.
                showErrorTips(BaseApplication.errorPromptUtil.getPromptText(AppConstants.ACCOUNT_USER_PHONEVERIFY, error_code));
            }
        });
    }

}
