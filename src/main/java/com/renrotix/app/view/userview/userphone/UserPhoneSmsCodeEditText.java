/*
 * Phone-number input with a send-code button and a 60-second countdown. Typing runs through
 * PhoneFormat and moves the floating label or hint as in UserPhoneEditText. With an
 * OnInputListener set, a complete number also puts the send button in its selected state. Tapping
 * the button checks the number; if it passes, the view reports onRequestSmsCodeClick, swaps the
 * button for the countdown text and starts cdtSms, whose ticks feed onTimer and whose finish
 * restores the button. setReadonly swaps the field for a plain text label and turns off hint
 * hiding and the clear icon.
 */
package com.renrotix.app.view.userview.userphone;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.util.CheckedTextOrNoUtils;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.view.userview.PxUtils;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;

/**
 * 手机号输入框（含有发送验证码按钮）
 */

public class UserPhoneSmsCodeEditText extends LinearLayout {

    private TextView tv_anchor, tv_message;
    private TextView tv_hint_message;
    private TextView tv_phone;
    private EditText et_phone;
    private ImageView iv_phone_clear;
    private View v_line;
    private int duration = 200;
    private String message;
    private String hint;
    private boolean showMessage;
    /**
     * 0 while the label sits over the hint, 1 once it has been raised.
     */
    private int tvPosition = 0;
    /**
     * Window positions of the hint and the label, filled on the first window focus.
     */
    private int position1[] = new int[2];
    private int position2[] = new int[2];
    boolean isFirstLoad = true;
    private float fonts[] = new float[2];
    private Context context;

    public UserPhoneSmsCodeEditText(Context context) {
        super(context);
        this.context = context;
        LoadView(context);
    }

    public UserPhoneSmsCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getAttrs(context, attrs);
        LoadView(context);
    }

    private void getAttrs(Context context, AttributeSet attrs) {
        // Reads the same attribute set as UserPhoneEditText: index 0 is the hint, 1 the message
        // and 2 showMessage.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UserPhoneEditText);
        showMessage = ta.getBoolean(2, false);
        message = ta.getString(1);
        hint = ta.getString(0);
        ta.recycle();
    }

    private void LoadView(Context context) {
        initView(LayoutInflater.from(context).inflate(R.layout.user_phone_smscode_edittext, this));
        initEvent();
    }

    private void initView(View view) {
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        iv_phone_clear = (ImageView) view.findViewById(R.id.iv_phone_clear);
        tv_message = (TextView) view.findViewById(R.id.tv_message);
        tv_anchor = (TextView) view.findViewById(R.id.tv_anchor);
        // inflate with a root returns that root, so searching this or view finds the same
        // children.
        tv_timer_sms = (TextView) findViewById(R.id.tv_timer_sms);
        tv_get_sms=(TextView)findViewById(R.id.tv_get_sms);
        tv_phone=(TextView)findViewById(R.id.tv_phone);
        tv_hint_message = (TextView) view.findViewById(R.id.tv_hint_message);
        v_line = view.findViewById(R.id.v_line);
        FontUtils.setFontStyle(context, tv_hint_message, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_message, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_timer_sms, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_get_sms, FontEnum.PingFang);

        if (message != null) {
            tv_message.setText(hint);
            tv_hint_message.setText(hint);
        }
        if (!showMessage) {
            tv_anchor.setVisibility(GONE);
            tv_message.setVisibility(GONE);
            tv_hint_message.setVisibility(VISIBLE);
        }
        // The timer is built here, before initEvent wires up the button that starts it.
        initTimer();
    }


    private void initEvent() {
        iv_phone_clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                et_phone.setText("");
            }
        });

        et_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Same hint handling as in UserPhoneEditText, except that the clear icon is
                // removed from layout rather than made invisible.
                if (str.length() == 0) {
                    iv_phone_clear.setVisibility(GONE);
                    if (!showMessage) {
                        tv_hint_message.setVisibility(VISIBLE);
                    } else {
                        tvPosition = 0;
                        float offsetX = position1[0] - position2[0];
                        float offsetY = position1[1] - position2[1];
                        startAnim(0, offsetX, 0, offsetY, fonts[1], fonts[0]);
                        tv_message.setText(hint);
                    }
                } else if (str.length() >= 1 && tvPosition == 0 && !isReadonly) {
                    iv_phone_clear.setVisibility(VISIBLE);
                    if (!showMessage) {
                        tv_hint_message.setVisibility(INVISIBLE);
                    } else {
                        tvPosition = 1;
                        float offsetX = position1[0] - position2[0];
                        float offsetY = position1[1] - position2[1];
                        startAnim(offsetX, 0, offsetY, 0, fonts[0], fonts[1]);
                        tv_message.setText(message);
                    }
                }
                // Formatting may rewrite the field and rerun this watcher on the formatted text,
                // so the listener block can run twice for one edit.
                PhoneFormat.onTextChanged344(et_phone, s.toString());
                if (onInputListener != null) {
                    // 13 characters means 11 digits plus two spaces; the send button's look is
                    // only updated while a listener is set.
                    if (et_phone.getText().length() == 13) {
                        onInputListener.onSuccess(et_phone.getText().toString());
                        CheckedTextOrNoUtils.setSelectedState(context,tv_get_sms);  //发送验证码按钮设为选中状态
                    } else {
                        onInputListener.onInput(et_phone.getText().toString());
                        CheckedTextOrNoUtils.setNormalState(context,tv_get_sms);   //未选中发送验证按钮
                    }
                }
            }
        });
        et_phone.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    v_line.setBackgroundColor(Color.parseColor("#DE3031"));
                } else {
                    v_line.setBackgroundColor(Color.parseColor("#999999"));
                }
            }
        });

        tv_get_sms.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button turns into the countdown only when the number passes the check.
                if(requestPhoneCode(1)){
                    tv_get_sms.setVisibility(INVISIBLE);
                    tv_timer_sms.setVisibility(VISIBLE);
                    if(cdtSms!=null)cdtSms.start();
                }
            }
        });

    }

    /**
     * 校验手机号，通过后显示发送提示并通知监听器请求验证码
     */
    private boolean  requestPhoneCode(int type) {
        String strNumber = getPhone();
        // The check gets the digits without spaces; a failure is reported through onCheckError and
        // leaves the views unchanged.
        if (!ToolSystemMain.getInstance().getControlApp().isPhoneNumber(strNumber)) {
            if (onSmsCodeListener != null) {
                onSmsCodeListener.onCheckError();
            }
            return false;
        }
        // The notice quotes the formatted text, and the clear icon stays hidden until the
        // countdown finishes.
        tv_message.setVisibility(VISIBLE);
        tv_message.setText("验证码已发送至 "+getText());
        iv_phone_clear.setVisibility(GONE);
        if (onSmsCodeListener != null) {
            onSmsCodeListener.onRequestSmsCodeClick();
        }
        return true;
    }

    private TextView tv_timer_sms;  //发送验证码计时
    private TextView tv_get_sms;    //获取验证码
    /**
     * Runs for 60 seconds and ticks once a second; the send button starts it and detaching the
     * view cancels it.
     */
    private CountDownTimer cdtSms;

    private void initTimer() {
        cdtSms = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, rounded down: 59400 ms gives 59.
                long time = millisUntilFinished / 1000;
                // Only the seconds part is coloured, through the HTML font tag.
                String all = "<font color=#DE3031>" + time + "s" + "</font>" + "后重新获取";
                tv_timer_sms.setText(Html.fromHtml(all));
                tv_timer_sms.setClickable(false);
                if (onSmsCodeListener != null) {
                    onSmsCodeListener.onTimer(time);
                }
            }

            @Override
            public void onFinish() {
                tv_get_sms.setVisibility(VISIBLE);
                // Read-only mode keeps the clear icon hidden.
                if(!isReadonly)iv_phone_clear.setVisibility(VISIBLE);
                tv_timer_sms.setVisibility(INVISIBLE);
            }
        };
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isFirstLoad) {
            // Positions are taken in window coordinates here; only their difference is used.
            tv_hint_message.getLocationInWindow(position1);
            tv_message.getLocationInWindow(position2);
            fonts[0] = PxUtils.px2sp(context, tv_hint_message.getTextSize());
            fonts[1] = PxUtils.px2sp(context, tv_message.getTextSize());
            // In read-only mode the label is not moved over the hint and keeps its own size.
            if(!isReadonly){
                tv_message.setTextSize(fonts[0]);
                tv_message.setTranslationX(position1[0] - position2[0]);
                tv_message.setTranslationY(position1[1] - position2[1]);
            }
            isFirstLoad = false;
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        if (cdtSms != null) {
            // cancel does not call onFinish, so it is called here to bring the send button back
            // and hide the countdown.
            cdtSms.cancel();
            cdtSms.onFinish();
        }
        super.onDetachedFromWindow();
    }

    //动画
    private void startAnim(float startX, float x, float startY, float y,
                           float smallFont, float bigFont) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(tv_message, "TranslationX", startX,
                        x),
                ObjectAnimator.ofFloat(tv_message, "TranslationY", startY,
                        y),
                ObjectAnimator.ofFloat(tv_message, "TextSize", smallFont,
                        bigFont)
        );
        animatorSet.setDuration(duration).start();
    }

    public String getPhone() {
        return PhoneFormat.getPhoneNumber(et_phone);
    }

    public String getText() {
        return et_phone.getText().toString();
    }
    private boolean isReadonly=false;
    /**
     * Call this before setPhone, because setPhone writes tv_phone only while it is visible.
     */
    public void setReadonly(){
        isReadonly=true;
        tv_phone.setVisibility(VISIBLE);
        et_phone.setVisibility(GONE);
        tv_message.setVisibility(INVISIBLE);
    }

    public void setPhone(String phone) {
        // Null or empty input leaves both the field and the label as they are.
        if(phone==null||phone.length()==0){
            return;
        }
        // The watcher formats this copy; the read-only label gets its own spacing below.
        et_phone.setText(phone);
        StringBuilder sb=new StringBuilder(phone);
        // Spaces go in at index 3 and then at index 8. For example, '13812345678' becomes '138
        // 12345678' and then '138 1234 5678'. A 3-character input gets a trailing space, giving
        // '138 ', and non-digits are kept.
        if(sb.length()>=3)sb.insert(3," ");
        if(sb.length()>=8)sb.insert(8," ");
        String strPhone=sb.toString();
        if(tv_phone.getVisibility()==VISIBLE)tv_phone.setText(strPhone);
    }

    private OnInputListener onInputListener;

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    private OnSmsCodeListener onSmsCodeListener;
    public void setOnSmsCodeListener(OnSmsCodeListener onSmsCodeListener) {
        this.onSmsCodeListener = onSmsCodeListener;
    }

    public EditText getEtPhone() {
        return et_phone;
    }


    public interface OnInputListener {
        void onSuccess(String phoneNumber);

        void onInput(String phoneNumber);
    }

    /**
     * onTimer gets the whole seconds left on each tick, onRequestSmsCodeClick fires after the
     * number passes the check, and onCheckError fires when it fails.
     */
    public interface OnSmsCodeListener{
       void onTimer(long time);
       void onRequestSmsCodeClick();
       void onCheckError();//校验手机号失败
    }
}
