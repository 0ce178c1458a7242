/*
 * Handles the first step of password recovery: the user enters a phone number. The next button's
 * look follows the phone field's input listener. On click, the number is checked for phone format
 * and a verifying code is requested under the type "ForgetPassword". On success, the phone and its
 * display text are handed to VerifyingCodeActivity and this screen closes. On failure, the error
 * code becomes a prompt.
 */
package com.renrotix.app.mod.biz.user.view.password;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.mod.biz.user.view.verifying.VerifyingCodeActivity;
import com.renrotix.app.util.CheckedTextOrNoUtils;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.userview.VerifyingCodeDataUtils;
import com.renrotix.app.view.userview.userphone.UserPhoneEditText;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;

public class ForgetPasswordActivity extends BaseActivity {
    private TextView tv_back;
    private TextView tv_next;
    private TextView tv_title;

    private UserPhoneEditText upet_phone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initStyle();

        setContentView(R.layout.activity_forget_password);
        initView();


        initEvent();
    }

    private void initStyle() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only exists from API 23, so older devices keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_next = (TextView) findViewById(R.id.tv_next);
        upet_phone = (UserPhoneEditText) findViewById(R.id.upet_phone);

        FontUtils.setFontStyle(this, new TextView[]{tv_back, tv_next, tv_title}, FontEnum.PingFang);

        // Focuses the inner phone edit text so the keyboard is ready as soon as the screen opens.
        showFocusSoftInput(upet_phone.getEtPhone());

        tv_title.getPaint().setFakeBoldText(true);
    }

    private void initEvent() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("返回");
                finish();
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("下一步");
                doNext();
            }
        });

        // Any partial input puts the next button back to its normal look. The selected look is
        // applied only when the field reports a complete phone.
        upet_phone.setOnInputListener(
                new UserPhoneEditText.OnInputListener() {
                    @Override
                    public void onInput(String phone) {
                        CheckedTextOrNoUtils.setNormalState(ForgetPasswordActivity.this, tv_next);
                    }

                    @Override
                    public void onSuccess(String phone) {
                        CheckedTextOrNoUtils.setSelectedState(ForgetPasswordActivity.this, tv_next);
                    }
                }
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs after initEvent, whose setOnClickListener makes the view clickable. Each
        // resume therefore sets the next button back to not clickable.
        tv_next.setClickable(false);
    }

    private void doNext() {
        // The raw phone is what gets validated and sent. The text form is only passed along to the
        // next screen.
        final String phone = upet_phone.getPhone();
        final String phoneText = upet_phone.getText();

        // An invalid number stops here, so no code is requested.
        if (!ToolSystemMain.getInstance().getControlApp().isPhoneNumber(phone)) {
            showErrorTips("手机格式不正确！");
            return;
        }

        // No TITLE extra is put on the intent here, unlike the modify-password screen. The
        // verifying screen gets only the phone, its text and the type.
        VerifyingCodeDataUtils.getInstance().requestVerifyingCode(this, "ForgetPassword", phone, 1, new VerifyingCodeDataUtils.OnVerifyingCode() {
            @Override
            public void onSucess(String result) {
                Intent intent = new Intent(ForgetPasswordActivity.this, VerifyingCodeActivity.class);
                intent.putExtra("PHONE", phone);
                intent.putExtra("PHONETEXT", phoneText);
                intent.putExtra("TYPE", "ForgetPassword");
                startActivity(intent);
                // Set just before finish() so the flag is already in place when this screen
                // closes.
                setUseFinishAnimation(false);
                finish();
            }

            @Override
            public void onFail(int errorCode) {
                // The numeric error code is turned into user-facing text through the phone-verify
                // prompt group.
                showErrorTips(BaseApplication.errorPromptUtil.getPromptText(AppConstants.ACCOUNT_USER_PHONEVERIFY, errorCode));
            }
        });
    }

}
