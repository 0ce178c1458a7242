/*
 * Binds a phone number for an account that arrives with a bindCode in the launching intent. The
 * user types a number, requests an SMS code, enters the code, then taps bind, which passes phone,
 * code and bindCode to BizUserMain's control API. Once the SMS countdown drops to 40 seconds, a
 * voice-code link appears with its own 60-second cooldown timer. The bind and SMS buttons switch
 * between normal and selected looks as their inputs go incomplete or complete. The timer is
 * cancelled in onDestroy.
 */
package com.renrotix.app.mod.biz.user.view.bindphone;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.mod.biz.user.BizUserMain;
import com.renrotix.app.util.CheckedTextOrNoUtils;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.userview.VerifyingCodeDataUtils;
import com.renrotix.app.view.userview.phonecode.FocusPhoneCode;
import com.renrotix.app.view.userview.userphone.UserPhoneSmsCodeEditText;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;

public class BindPhoneActivity extends BaseActivity {

    private TextView tv_back;
    private TextView tv_title;
    private TextView tv_message;
    private UserPhoneSmsCodeEditText upet_phone;
    private TextView tv_timer_sms;
    private TextView tv_get_sms;
    private TextView tv_timer_phone;
    private TextView tv_get_phone_code;
    private FocusPhoneCode fpc_phonecode;
    private TextView tv_bind;
    private View v_line;
    /**
     * Last number the phone field reported as complete. It stays null until then and is what the
     * SMS and voice code requests use.
     */
    private String phone;
    private String bindCode;
    /**
     * Cooldown for the voice-code link, created in initTimer and started only after a voice
     * request passes the number check.
     */
    private CountDownTimer cdtPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_bind_phone);
        // Views must be looked up first, because initTimer and initEvent reference them.
        initView();
        initTimer();
        initEvent();
        initData();
    }

    private void initData() {
        bindCode = getIntent().getStringExtra("bindCode");
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_timer_sms = (TextView) findViewById(R.id.tv_timer_sms);
        tv_get_sms = (TextView) findViewById(R.id.tv_get_sms);
        tv_timer_phone = (TextView) findViewById(R.id.tv_timer_phone);
        tv_get_phone_code = (TextView) findViewById(R.id.tv_get_phone_code);
        tv_bind = (TextView) findViewById(R.id.tv_bind);
        fpc_phonecode = (FocusPhoneCode) findViewById(R.id.fpc_phonecode);
        upet_phone = (UserPhoneSmsCodeEditText) findViewById(R.id.upet_phone);
        v_line = findViewById(R.id.v_line);

        FontUtils.setFontStyle(BindPhoneActivity.this, new TextView[]{tv_back, tv_title, tv_message, tv_timer_sms, tv_get_sms, tv_timer_phone, tv_get_phone_code, tv_bind}, FontEnum.PingFang);
        tv_get_phone_code.setText(Html.fromHtml("<u>点击获取语音验证</u>"));

        // Delayed so that it runs after initEvent attaches the click listener, which would make
        // the view clickable again. The bind button therefore starts out not clickable.
        tv_bind.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_bind.setClickable(false);
            }
        }, 200);

        tv_title.getPaint().setFakeBoldText(true);

    }

    private void initEvent() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                UserActionManager.getInstance().collectEvent("返回");
            }
        });

        fpc_phonecode.setOnInputListener(new FocusPhoneCode.OnInputListener() {
            @Override
            public void onSucess(String phoneCode) {
                CheckedTextOrNoUtils.setSelectedState(BindPhoneActivity.this, tv_bind);
            }

            @Override
            public void onInput() {
                CheckedTextOrNoUtils.setNormalState(BindPhoneActivity.this, tv_bind);
            }
        });

        tv_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("绑定");

                // Reads the number from the input view at click time rather than from the phone
                // field, so the current text is used.
                String phone = upet_phone.getPhone();
                String phoneCode = fpc_phonecode.getPhoneCode();
                BizUserMain.getInstance().getControlApp().bindPhone(BindPhoneActivity.this, phone, phoneCode, bindCode);
            }
        });

        //获取手机短信验证
        upet_phone.setOnInputListener(new UserPhoneSmsCodeEditText.OnInputListener() {
            @Override
            public void onInput(String phone) {
                CheckedTextOrNoUtils.setNormalState(BindPhoneActivity.this, tv_get_sms);
                // Any edit to the number turns the divider red and returns the SMS button to its
                // normal look.
                v_line.setBackgroundColor(Color.parseColor("#DE3031"));

            }

            @Override
            public void onSuccess(String phone) {

                CheckedTextOrNoUtils.setSelectedState(BindPhoneActivity.this, tv_get_sms);
                BindPhoneActivity.this.phone = upet_phone.getPhone();
            }
        });
        upet_phone.setOnSmsCodeListener(new UserPhoneSmsCodeEditText.OnSmsCodeListener() {
            @Override
            public void onRequestSmsCodeClick() {
                // Requests an SMS code (type 1) for the "LoginQuick" scene. On success, focus
                // moves to the code input so the user can type straight away.
                VerifyingCodeDataUtils.getInstance().requestVerifyingCode(BindPhoneActivity.this, "LoginQuick", BindPhoneActivity.this.phone, 1, new VerifyingCodeDataUtils.OnVerifyingCode() {
                    @Override
                    public void onSucess(String message) {
                        fpc_phonecode.requestFocusAndInput();
                    }

                    @Override
                    public void onFail(int errorCode) {
                        showErrorTips(BaseApplication.errorPromptUtil.getPromptText(AppConstants.ACCOUNT_USER_PHONEVERIFY, errorCode));
                    }
                });
            }

            @Override
            public void onTimer(long secondsLeft) {
                // Reveals the voice option the first time the SMS countdown reaches 40 seconds or
                // less, for example at 40. The visibility check keeps later ticks from setting it
                // again.
                if (tv_timer_phone.getVisibility() != View.VISIBLE && (secondsLeft <= 40)) {
                    tv_timer_phone.setVisibility(View.VISIBLE);
                    tv_get_phone_code.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCheckError() {
                showErrorTips("手机格式不正确！");
            }
        });
        tv_get_phone_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 点击获取语音验证码
                UserActionManager.getInstance().collectEvent("点击获取语音验证");
                // The cooldown starts only when the number check passed and a request went out. A
                // malformed number leaves the link clickable.
                if (requestPhoneCode(2)) {
                    if (cdtPhone != null) {
                        cdtPhone.start();
                    }
                }
            }
        });
    }

    /**
     * Validates the stored number before sending a verification request of the given type; 2 is
     * used for voice. Returns false after showing an error, or true as soon as the request is
     * dispatched, before the server answers.
     */
    private boolean requestPhoneCode(int type) {
        if (!ToolSystemMain.getInstance().getControlApp().isPhoneNumber(phone)) {
            showErrorTips("手机格式不正确！");
            return false;
        } else {
            VerifyingCodeDataUtils.getInstance().requestVerifyingCode(BindPhoneActivity.this, "LoginQuick", phone, type, new VerifyingCodeDataUtils.OnVerifyingCode() {
                @Override
                public void onSucess(String message) {
                    fpc_phonecode.requestFocusAndInput();

                }

                @Override
                public void onFail(int errorCode) {
                    showErrorTips(BaseApplication.errorPromptUtil.getPromptText(AppConstants.ACCOUNT_USER_PHONEVERIFY, errorCode));
                }
            });
            return true;
        }
    }

    private void initTimer() {
        // Counts 60 seconds in one-second ticks. The isFinishing checks skip view updates while
        // the activity is closing.
        cdtPhone = new CountDownTimer(60 * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                if (!isFinishing()) {
                    // Whole seconds come from integer division, so 45300 ms shows as "45s".
                    String veriCodePhone = "<font color=#DE3031>" + millisUntilFinished / 1000 + "s</font>" + "<font color=#999999>后重发语音</font>";
                    tv_get_phone_code.setText(Html.fromHtml(veriCodePhone));
                    // Kept non-clickable during the countdown so repeated taps cannot send another
                    // voice request.
                    tv_get_phone_code.setClickable(false);
                }
            }

            public void onFinish() {
                if (!isFinishing()) {
                    // Restores the underlined link and makes it clickable again for another
                    // request.
                    tv_get_phone_code.setText(Html.fromHtml("<u>点击获取语音验证</u>"));
                    tv_get_phone_code.setTextColor(Color.parseColor("#DE3031"));
                    tv_get_phone_code.setClickable(true);
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cdtPhone != null) {
            // Stops the countdown so no further ticks reach this activity's views after it is
            // destroyed.
            cdtPhone.cancel();
        }
    }
}
