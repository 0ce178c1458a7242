/*
 * Screen where the user enters a 4-character phone code for one of several account flows. It reads
 * the number, its display text, the flow type, a title, an optional button label and isNew from
 * the launching Intent, and closes at once if the required ones are missing. An SMS resend
 * countdown starts on entry, and once 40 s or less remain a voice-code option appears with its own
 * countdown. Next sends the code to VerifyingCodeDataUtils for checking; on success it hands off
 * to the flow handler the factory picked for the type. Both timers are cancelled in onDestroy.
 */
package com.renrotix.app.mod.biz.user.view.verifying;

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
import com.renrotix.app.util.CheckedTextOrNoUtils;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.userview.VerifyingCodeDataUtils;
import com.renrotix.app.view.userview.phonecode.FocusPhoneCode;

public class VerifyingCodeActivity extends BaseActivity {
    private FocusPhoneCode fpc_phonecode;
    private TextView tv_back;
    private TextView tv_title;
    private TextView tv_next;
    private TextView tv_timer_sms;
    private TextView tv_get_phone_code;
    private TextView tv_message;
    private TextView tv_timer_phone;

    private CountDownTimer cdtSms;
    private CountDownTimer cdtPhone;

    private String phone;
    private String phoneText;
    private String type;
    private String title;
    private int isNew;
    private IVerifyingCodeDoNext verifyingCodeDoNext;

    /**
     * PHONE carries the raw number used in every request; PHONETEXT is only shown in the sent-to
     * message.
     */
    public static final String PHONE = "PHONE";
    public static final String PHONETEXT = "PHONETEXT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStyle();
        setContentView(R.layout.activity_verifying_code);
        initView();
        // initView must run before initData, because initData writes to tv_message and tv_next and
        // starts a timer that updates the views. If initData finishes the activity, initEvent
        // still attaches listeners, but they only act on clicks.
        initData();
        initEvent();
    }

    private void initStyle() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_timer_sms = (TextView) findViewById(R.id.tv_timer_sms);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_timer_phone = (TextView) findViewById(R.id.tv_timer_phone);
        tv_get_phone_code = (TextView) findViewById(R.id.tv_get_phone_code);
        fpc_phonecode = (FocusPhoneCode) findViewById(R.id.fpc_phonecode);
        tv_next = (TextView) findViewById(R.id.tv_next);

        FontUtils.setFontStyle(this, new TextView[]{tv_timer_sms, tv_message, tv_timer_phone, tv_get_phone_code, tv_next}, FontEnum.PingFang);

        tv_get_phone_code.setText(Html.fromHtml("<u>" + "点击获取语音验证" + "</u>"));

        // Clickability is cleared 200 ms after the views are set up rather than at once; the input
        // listener later only restyles tv_next through CheckedTextOrNoUtils.
        tv_next.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_next.setClickable(false);
            }
        }, 200);

        tv_title.getPaint().setFakeBoldText(true);
    }

    private void initData() {
        Intent intent = getIntent();
        phone = intent.getStringExtra(PHONE);
        phoneText = intent.getStringExtra(PHONETEXT);
        title = intent.getStringExtra(IVerifyingCodeDoNext.TITLE);
        type = intent.getStringExtra(IVerifyingCodeDoNext.TYPE);
        String button = intent.getStringExtra(IVerifyingCodeDoNext.BUTTON);
        // isNew defaults to 0 when the extra is absent and is passed to the handler unchanged.
        isNew = intent.getIntExtra(IVerifyingCodeDoNext.ISNEW, 0);

        // phone must be non-empty, while phoneText and type only need to be non-null; title and
        // button may be null. Returning right after finish means no timer starts and no handler is
        // looked up.
        if (phone == null || phoneText == null || type == null || phone.length() == 0) {
            finish();
            return;
        }

        tv_message.setText("验证码已发送至 " + phoneText);

        // The layout's label for tv_next is kept unless a non-empty button text was passed.
        if (button != null && button.length() > 0) {
            tv_next.setText(button);
        }

        // No code request is made here on entry; the SMS countdown starts at once, so a resend is
        // blocked for the first 60 s.
        initTimer();
        if (cdtSms != null) {
            cdtSms.start();
        }

        // The handler is null for ModifyUserInfo or an unknown type; in that case Next still
        // checks the code, but the guard at the success callback skips the hand-off.
        verifyingCodeDoNext = IVerifyingCodeDoNextFactory.getInstance().getIVerifyingCodeDoNext(type);
    }

    private void initEvent() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("返回");
                finish();
            }
        });

        // Only the styling of tv_next follows the input state; the Next click handler does its own
        // length check whatever the style.
        fpc_phonecode.setOnInputListener(new FocusPhoneCode.OnInputListener() {
            @Override
            public void onSucess(String text) {
                CheckedTextOrNoUtils.setSelectedState(VerifyingCodeActivity.this, tv_next);
            }

            @Override
            public void onInput() {
                CheckedTextOrNoUtils.setNormalState(VerifyingCodeActivity.this, tv_next);
            }
        });

        // The countdown restarts before the request is sent, and onTick clears clickability, so
        // repeated taps are blocked while it runs. Success needs no action here, and failures show
        // the prompt text for the error code.
        tv_timer_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("获取验证码");
                if (cdtSms != null) {
                    cdtSms.start();
                    // The SMS resend passes 1 as the fourth argument, while the voice link passes
                    // 2.
                    VerifyingCodeDataUtils.getInstance().requestVerifyingCode(VerifyingCodeActivity.this, type, phone, 1, new VerifyingCodeDataUtils.OnVerifyingCode() {
                        @Override
                        public void onSucess(String phoneCode) {
                        }

                        @Override
                        public void onFail(int errcode) {
                            showErrorTips(BaseApplication.errorPromptUtil.getPromptText(AppConstants.ACCOUNT_USER_PHONEVERIFY, errcode));
                        }
                    });
                }
            }
        });

        tv_get_phone_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("点击获取语音验证");
                // The extra statistics event is recorded only in the Register flow.
                if (IVerifyingCodeDoNext.TypeRegister.equals(type))
                    ActionStatisticsManager.actionStatistics(VerifyingCodeActivity.this, "speechVerificationCode");
                if (cdtPhone != null) {
                    cdtPhone.start();
                    VerifyingCodeDataUtils.getInstance().requestVerifyingCode(VerifyingCodeActivity.this, type, phone, 2, new VerifyingCodeDataUtils.OnVerifyingCode() {
                        @Override
                        public void onSucess(String text) {
                        }

                        @Override
                        public void onFail(int errcode) {
                            // Voice failures go through the prompt utility's own display, not
                            // showErrorTips as the SMS path does.
                            BaseApplication.errorPromptUtil.showPrompt(AppConstants.ACCOUNT_USER_PHONEVERIFY, errcode);
                        }
                    });
                }
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type is known to be non-null here, because initData finishes the activity when
                // it is missing.
                if (type.equals(IVerifyingCodeDoNext.TypeRegister))
                    UserActionManager.getInstance().collectEvent("注册第2步");
                else
                    UserActionManager.getInstance().collectEvent("下一步");
                final String phoneCode = fpc_phonecode.getPhoneCode();

                // Exactly 4 characters are required; null or any other length shows a format tip
                // and sends no request.
                if (phoneCode == null || phoneCode.length() != 4) {
                    showErrorTips("验证码格式错误！");
                    return;
                }

                VerifyingCodeDataUtils.getInstance().checkVerifyingCode(VerifyingCodeActivity.this, type, phone, phoneCode, new VerifyingCodeDataUtils.OnVerifyingCode() {
                    @Override
                    public void onSucess(String text) {
                        // The handler receives the phone number and the verified code, together
                        // with the isNew and title values read from the Intent.
                        if (verifyingCodeDoNext != null)
                            verifyingCodeDoNext.doNext(VerifyingCodeActivity.this, phone, phoneCode, isNew, title);
                    }

                    @Override
                    public void onFail(int errcode) {
                        showErrorTips(BaseApplication.errorPromptUtil.getPromptText(AppConstants.ACCOUNT_USER_PHONEVERIFY, errcode));
                    }
                });
            }
        });
    }

    private void initTimer() {
        // Runs 60 s with a tick each second, and left is whole seconds by integer division: a tick
        // at 39,400 ms gives 39.
        cdtSms = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The isFinishing checks keep ticks that arrive after finish from updating the
                // views.
                if (!isFinishing()) {
                    long left = millisUntilFinished / 1000;
                    String text = "<font color=#DE3031>" + left + "s" + "</font>" + "后重新获取";
                    tv_timer_sms.setText(Html.fromHtml(text));
                    tv_timer_sms.setClickable(false);
                    // The visibility check makes the reveal happen once: the first tick with 40 or
                    // fewer seconds left, for example at 40,xxx ms (left 40), shows both the voice
                    // timer and the voice link.
                    if (tv_timer_phone.getVisibility() != View.VISIBLE && left <= 40) {
                        tv_timer_phone.setVisibility(View.VISIBLE);
                        tv_get_phone_code.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFinish() {
                if (!isFinishing()) {
                    String text = "<font color=#DE3031>" + "重新获取" + "</font>";
                    tv_timer_sms.setText(Html.fromHtml(text));
                    // After the countdown ends the SMS text becomes tappable again and the next
                    // tap restarts the cycle.
                    tv_timer_sms.setClickable(true);
                }
            }
        };

        // The voice countdown starts only from the voice link. It shows the seconds left in red
        // and the rest in grey, and stops repeat taps until it ends.
        cdtPhone = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isFinishing()) {
                    String text = "<font color=#DE3031>" + millisUntilFinished / 1000 + "s" + "</font>" + "<font color=#999999>后重发语音" + "</font>";
                    tv_get_phone_code.setText(Html.fromHtml(text));
                    tv_get_phone_code.setClickable(false);

                }
            }

            @Override
            public void onFinish() {
                if (!isFinishing()) {
                    tv_get_phone_code.setText(Html.fromHtml("<u>点击获取语音验证</u>"));
                    // The red colour and the underlined link text are set back so the voice option
                    // looks tappable again.
                    tv_get_phone_code.setTextColor(Color.parseColor("#DE3031"));
                    tv_get_phone_code.setClickable(true);
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both timers are cancelled so no further ticks reach the views after the activity is
        // destroyed.
        if (cdtSms != null)
            cdtSms.cancel();

        if (cdtPhone != null)
            cdtPhone.cancel();
    }
}
