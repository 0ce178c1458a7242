/*
 * First step of changing the account's phone number: it shows the logged-in user's current number
 * read-only, requests a verification code to it by SMS or voice call, and checks the entered code
 * with the server. When that check succeeds it opens AccountChangePhone2Activity with the verified
 * code in the "phoneCode" extra and finishes itself. Every request here uses the "ModifyUserInfo"
 * scene and the phone field, which is set once in initData. A 60-second countdown locks the
 * voice-code button after each voice request and is cancelled in onDestroy.
 */
package com.renrotix.app.mod.biz.user.view.changephone;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.util.CheckedTextOrNoUtils;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.userview.VerifyingCodeDataUtils;
import com.renrotix.app.view.userview.phonecode.FocusPhoneCode;
import com.renrotix.app.view.userview.userphone.UserPhoneSmsCodeEditText;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;

public class AccountChangePhoneActivity extends BaseActivity {
    private TextView tv_back;
    private TextView tv_title;
    private TextView tv_message;
    private TextView tv_timer_sms;
    private TextView tv_get_sms;
    private TextView tv_timer_phone;
    private TextView tv_get_phone_code;//获取语音验证码
    private TextView tv_next;
    private UserPhoneSmsCodeEditText upet_phone;
    private FocusPhoneCode fpc_phonecode;

    /**
     * Set once from the current user in initData; it is never reread from the view, since that
     * field is read-only.
     */
    private String phone;
    /**
     * Captured in doNext before the check, so the success callback forwards the same value that
     * was sent for checking.
     */
    private String phoneCode;
    private CountDownTimer cdtPhone;

    /**
     * initData runs after initView because it writes into upet_phone; initTimer runs before
     * initEvent, so cdtPhone exists before the voice button can be clicked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_account_change_phone);
        initView();
        initData();
        initTimer();
        initEvent();
    }

    private void initData() {
        // Assumes a logged-in user: getCurrUser() is dereferenced without a null check.
        phone = AppTools.getCurrUser().getMobile();
        upet_phone.setReadonly();//不可进行修改
        upet_phone.setPhone(phone);
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_timer_sms = (TextView) findViewById(R.id.tv_timer_sms);
        tv_get_sms = (TextView) findViewById(R.id.tv_get_sms);
        tv_timer_phone = (TextView) findViewById(R.id.tv_timer_phone);
        tv_get_phone_code = (TextView) findViewById(R.id.tv_get_phone_code);
        tv_next = (TextView) findViewById(R.id.tv_next);
        upet_phone = (UserPhoneSmsCodeEditText) findViewById(R.id.upet_phone);
        fpc_phonecode = (FocusPhoneCode) findViewById(R.id.fpc_phonecode);
        FontUtils.setFontStyle(this, new TextView[]{tv_back, tv_title, tv_message, tv_timer_sms,
                tv_get_sms, tv_timer_phone, tv_next}, FontEnum.PingFang);
        tv_get_phone_code.setText(Html.fromHtml("<u>点击获取语音验证</u>"));
        // Starts in the selected style; nothing in this class changes it later.
        CheckedTextOrNoUtils.setSelectedState(this,tv_get_sms);
        showFocusSoftInput(upet_phone.getEtPhone());
        // setOnClickListener in initEvent makes tv_next clickable again; this delayed post runs
        // after it, so the button starts unclickable until the code boxes report completion.
        tv_next.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_next.setClickable(false);
            }
        },200);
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
        upet_phone.setOnSmsCodeListener(new UserPhoneSmsCodeEditText.OnSmsCodeListener() {
            @Override
            public void onCheckError() {
                //手机号格式校验出错时触发
                showErrorTips("手机格式不正确！");
            }
            // Passes type 1, while the voice button passes 2; on success the code boxes take focus
            // so typing can start at once.
            @Override
            public void onRequestSmsCodeClick() {
                //请求短信验证码
                VerifyingCodeDataUtils.getInstance().
                        requestVerifyingCode(AccountChangePhoneActivity.this,
                                "ModifyUserInfo", phone, 1, new VerifyingCodeDataUtils.OnVerifyingCode() {
                            @Override
                            public void onSucess(String result) {
                                fpc_phonecode.requestFocusAndInput();
                            }
                            @Override
                            public void onFail(int errorId) {
                                //获取短信验证码格式错误时，提示
                                showErrorTips(BaseApplication.errorPromptUtil.
                                        getPromptText(AppConstants.ACCOUNT_USER_PHONEVERIFY,errorId));
                            }
                        });
            }
            @Override
            public void onTimer(long timing) {
                // Shows the voice-code views once, the first time the reported timing is 40 or
                // less; later ticks skip this because the view is already visible.
                if (tv_timer_phone.getVisibility() != View.VISIBLE) {
                    if (timing <= 40L) {//40秒以内
                        tv_timer_phone.setVisibility(View.VISIBLE);
                        tv_get_phone_code.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        fpc_phonecode.setOnInputListener(new FocusPhoneCode.OnInputListener() {
            @Override
            public void onInput() {
                //输入短信验证码时
                CheckedTextOrNoUtils.setNormalState(AccountChangePhoneActivity.this,tv_next);
            }

            // Enables next as soon as the code boxes report a complete code; the number needs no
            // check because it is fixed.
            @Override
            public void onSucess(String sms) {
                CheckedTextOrNoUtils.setSelectedState(AccountChangePhoneActivity.this,tv_next);
            }
        });

        tv_get_phone_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("点击获取语音验证");
                // The countdown starts only when requestPhoneCode returns true, that is, when the
                // stored number passes the format check and the request has been sent.
                if(requestPhoneCode(2) && cdtPhone != null){
                    cdtPhone.start();
                }
            }
        });
    }

    /**
     * Checks the stored number rather than the view, and returns true once the request is sent,
     * before any reply, so the caller's countdown starts even if onFail later shows an error.
     * Success does nothing here.
     */
    private boolean requestPhoneCode(int type){
        //请求语音验证码
        //判断手机号格式是否正确
        boolean phoneNoJudge = ToolSystemMain.getInstance().getControlApp().isPhoneNumber(phone);
        if (!phoneNoJudge) {
            showErrorTips("手机格式不正确！");
            return false;
        }
        VerifyingCodeDataUtils.getInstance().requestVerifyingCode(AccountChangePhoneActivity.this,"ModifyUserInfo",
                phone, type, new VerifyingCodeDataUtils.OnVerifyingCode() {
                    @Override
                    public void onSucess(String result) {

                    }
                    @Override
                    public void onFail(int errorId) {
                        //获取短信验证码格式错误时，提示
                        showErrorTips(BaseApplication.errorPromptUtil.
                                getPromptText(AppConstants.ACCOUNT_USER_PHONEVERIFY,errorId));
                    }
                });
        return true;
    }

    private void initTimer() {
        // Same 60-second countdown in 1-second steps as step two; with 30,400 ms left the button
        // shows "30s".
        cdtPhone = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips view updates once the activity is finishing but the timer has not yet been
                // cancelled.
                if(!isFinishing()){
                    String str = "<font color=#DE3031>"+millisUntilFinished/1000 +"s</font>" + "<font color=#999999>后重发语音</font>";
                    tv_get_phone_code.setText(Html.fromHtml(str));
                    tv_get_phone_code.setClickable(false);
                }
            }
            @Override
            public void onFinish() {
                if(!isFinishing()){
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
        // Cancelling stops any further callbacks after the activity is destroyed.
        if(cdtPhone != null){
            cdtPhone.cancel();
        }
    }

    /**
     * Sends the number and the current code to checkVerifyingCode; only the success callback moves
     * on, so the code forwarded to step two has already passed this check. On failure the user
     * stays here with an error prompt and can edit the code.
     */
    private void doNext() {
        phoneCode = fpc_phonecode.getPhoneCode();
        //提交收集到的短信验证码和手机号
        VerifyingCodeDataUtils.getInstance()
        //"ModifyUserInfo"是修改个人信息的意思
                .checkVerifyingCode(AccountChangePhoneActivity.this, "ModifyUserInfo"
                        , phone,phoneCode, new VerifyingCodeDataUtils.OnVerifyingCode() {
                    @Override
                    public void onSucess(String result) {
                        // The extra key "phoneCode" must match the key AccountChangePhone2Activity
                        // reads in its initData.
                        Intent intent = new Intent(AccountChangePhoneActivity.this, AccountChangePhone2Activity.class);
                        intent.putExtra("phoneCode", phoneCode);
                        startActivity(intent);
                        // Called before finish() so the setting is in place when finish runs.
                        setUseFinishAnimation(false);
                        finish();
                    }
                    @Override
                    public void onFail(int errorId) {
                        showErrorTips(BaseApplication.errorPromptUtil.
                                getPromptText(AppConstants.ACCOUNT_USER_PHONEVERIFY,errorId));
                    }
                });
    }
}
