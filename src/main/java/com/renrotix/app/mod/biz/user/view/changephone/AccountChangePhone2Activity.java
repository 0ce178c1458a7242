/*
 * Second step of changing the account's phone number: the user types a new number, asks for a code
 * sent to it by SMS or voice call, enters that code, and submits it together with the code
 * verified in the first step. onCreate finds the views, reads the earlier code from the Intent,
 * builds a 60-second voice-code countdown and then attaches listeners, in that order. The next
 * button is switched to its selected state only once both the phone field and the code boxes
 * report a complete entry. Its click hands the new number and both codes to BizUserMain's
 * updateMobile call. The countdown is shared by the voice-code button, which starts it, and
 * onDestroy, which cancels it.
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

public class AccountChangePhone2Activity extends BaseActivity {
    private TextView tv_back;
    private TextView tv_title;
    private TextView tv_message;
    private TextView tv_timer_sms;
    private TextView tv_timer_phone;
    private TextView tv_get_phone_code;//获取语音验证码
    private TextView tv_next;
    private UserPhoneSmsCodeEditText upet_phone;
    private FocusPhoneCode fpc_phonecode;

    /**
     * Null if the Intent carries no "phoneCode" extra; AccountChangePhoneActivity puts it there
     * only after its server check succeeds.
     */
    private String phoneCodeOld;//跳转时传递过来的短信验证码(旧)
    private String phoneCodeNew;//焦点生成的短信验证码（新）
    /**
     * Refreshed from upet_phone each time a code is requested; the submit click reads the field
     * again instead of using this value.
     */
    private String phone;
    /**
     * Built once in initTimer and restarted on each voice request; onDestroy cancels it.
     */
    private CountDownTimer cdtPhone;

    /**
     * initView must run first because the other init methods use the views it finds; initTimer
     * runs before initEvent, so cdtPhone is already set when the voice button can first be
     * clicked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only exists from API 23, hence the version check; it
        // draws the status bar icons dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_account_change_phone2);
        initView();
        initData();
        initTimer();
        initEvent();
    }

    private void initData() {
        Intent intent = getIntent();
        phoneCodeOld = intent.getStringExtra("phoneCode");
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_timer_sms = (TextView) findViewById(R.id.tv_timer_sms);
        tv_timer_phone = (TextView) findViewById(R.id.tv_timer_phone);
        tv_get_phone_code = (TextView) findViewById(R.id.tv_get_phone_code);
        tv_next = (TextView) findViewById(R.id.tv_next);
        upet_phone = (UserPhoneSmsCodeEditText) findViewById(R.id.upet_phone);
        fpc_phonecode = (FocusPhoneCode) findViewById(R.id.fpc_phonecode);
        FontUtils.setFontStyle(this, new TextView[]{tv_back, tv_title, tv_message, tv_timer_sms, tv_timer_phone, tv_next},
                FontEnum.PingFang);
        tv_get_phone_code.setText(Html.fromHtml("<u>点击获取语音验证</u>"));
        showFocusSoftInput(upet_phone.getEtPhone());
        // setOnClickListener in initEvent makes tv_next clickable again, and initEvent runs later
        // in this same onCreate, so this delayed post lands after it and leaves the button
        // unclickable at start; the listeners below change its state through CheckedTextOrNoUtils.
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
                finish();
                UserActionManager.getInstance().collectEvent("返回");
            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the new number, the code carried over from the first step and the new code
                // in one request.
                //修改手机号
                BizUserMain.getInstance().getControlApp().updateMobile(AccountChangePhone2Activity.this,upet_phone.getPhone(), phoneCodeOld,
                        fpc_phonecode.getPhoneCode());
                UserActionManager.getInstance().collectEvent("下一步");
            }
        });
        upet_phone.setOnSmsCodeListener(new UserPhoneSmsCodeEditText.OnSmsCodeListener() {
            @Override
            public void onCheckError() {
                //手机号格式校验出错时触发
                showErrorTips("手机格式不正确！");
            }

            @Override
            public void onRequestSmsCodeClick() {
                // Stored so the request uses the number as typed at the moment of the click; this
                // path passes type 1, while the voice button passes 2.
                phone = upet_phone.getPhone();
                VerifyingCodeDataUtils.getInstance().
                        requestVerifyingCode(AccountChangePhone2Activity.this,"Register",
                                phone, 1, new VerifyingCodeDataUtils.OnVerifyingCode() {
                            // Success does not move focus here; only the voice request's success
                            // focuses the code boxes.
                            @Override
                            public void onSucess(String result) {

                            }
                            // errorId is turned into user text through the prompt table under
                            // ACCOUNT_USER_PHONEVERIFY.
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
                // The visibility check makes the reveal happen once: after both views are shown,
                // later ticks skip the branch. With timings 41 then 40, 41 does nothing and 40
                // shows both views.
                if (tv_timer_phone.getVisibility() != View.VISIBLE) {
                    if (timing <= 40L) {//40秒以内
                        tv_timer_phone.setVisibility(View.VISIBLE);
                        tv_get_phone_code.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        upet_phone.setOnInputListener(new UserPhoneSmsCodeEditText.OnInputListener() {
            // Any edit to the number puts tv_next back in its normal state until a complete entry
            // is reported again.
            @Override
            public void onInput(String phoneNumber) {
                //输入短信验证码时
                CheckedTextOrNoUtils.setNormalState(AccountChangePhone2Activity.this,tv_next);
            }

            @Override
            public void onSuccess(String phoneNumber) {
                // The code is read from fpc_phonecode as it is now. Both listeners
                // require an 11-character phone and a 4-character code, so tv_next is enabled by
                // whichever input finishes last.
                String currentCode = fpc_phonecode.getPhoneCode();
                if(upet_phone.getPhone().length() == 11 &&
                        currentCode != null && currentCode.length() == 4){
                    CheckedTextOrNoUtils.setSelectedState(AccountChangePhone2Activity.this,tv_next);
                }
            }
        });
        fpc_phonecode.setOnInputListener(new FocusPhoneCode.OnInputListener() {
            @Override
            public void onInput() {
                //输入短信验证码时
                CheckedTextOrNoUtils.setNormalState(AccountChangePhone2Activity.this,tv_next);
            }

            @Override
            public void onSucess(String sms) {
                // The completed code is kept in phoneCodeNew, but tv_next's click reads
                // fpc_phonecode directly, so what is submitted is whatever the boxes hold at click
                // time.
                phoneCodeNew = sms;
                if(upet_phone.getPhone().length() == 11 && phoneCodeNew.length() == 4){
                    CheckedTextOrNoUtils.setSelectedState(AccountChangePhone2Activity.this,tv_next);
                }
            }
        });
        tv_get_phone_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("点击获取语音验证");
                // requestPhoneCode returns true as soon as the request is sent, so the countdown
                // starts before the server answers and runs even if onFail fires; it returns false
                // only when the number fails the format check, and the button then stays
                // clickable.
                if(requestPhoneCode(2) && cdtPhone != null){
                    cdtPhone.start();
                }
            }
        });
    }

    /**
     * Validates the typed number with the framework's isPhoneNumber before sending, and returns
     * true without waiting for the reply. On success the code boxes take focus so the user can
     * type the code at once.
     */
    private boolean requestPhoneCode(int type){
        //请求语音验证码
        phone = upet_phone.getPhone();
        //判断手机号格式是否正确
        boolean phoneNoJudge = ToolSystemMain.getInstance().getControlApp().isPhoneNumber(phone);
        if (!phoneNoJudge) {
            showErrorTips("手机格式不正确！");
            return false;
        }
        VerifyingCodeDataUtils.getInstance().requestVerifyingCode(AccountChangePhone2Activity.this,"Register",
                phone, type, new VerifyingCodeDataUtils.OnVerifyingCode() {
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
        return true;
    }

    private void initTimer() {
        // 60000 ms in all with a tick every 1000 ms. millisUntilFinished/1000 truncates, so a tick
        // at 59,980 ms left shows "59s".
        cdtPhone = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Guards against updating views while the activity is closing but onDestroy has
                // not yet cancelled the timer.
                if(!isFinishing()){
                    String str = "<font color=#DE3031>"+millisUntilFinished/1000 +"s</font>" + "<font color=#999999>后重发语音</font>";
                    tv_get_phone_code.setText(Html.fromHtml(str));
                    // Set on every tick, so the button stays inert for the whole countdown; only
                    // onFinish makes it clickable again.
                    tv_get_phone_code.setClickable(false);
                }
            }
            @Override
            public void onFinish() {
                if(!isFinishing()){
                    tv_get_phone_code.setText(Html.fromHtml("<u>点击获取语音验证</u>"));
                    // The underlined prompt has no font tag of its own, so the color is set on the
                    // whole TextView here.
                    tv_get_phone_code.setTextColor(Color.parseColor("#DE3031"));
                    tv_get_phone_code.setClickable(true);
                }
            }
        };
    }

    /**
     * Cancelling stops any further onTick or onFinish callbacks once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(cdtPhone != null){
            cdtPhone.cancel();
        }
    }
}
