/*
 * Compound phone-number input: it inflates its layout, formats typed text with PhoneFormat and
 * reports each change to an OnInputListener. A clear icon empties the field, and the underline
 * changes colour with focus. When showMessage is set, tv_message acts as a floating label. On the
 * first window focus it is moved over the hint and shrunk to the hint's size, then animated up
 * when text appears and back down when the field empties, with tvPosition recording which side it
 * is on. Otherwise tv_hint_message is simply shown or hidden.
 */
package com.renrotix.app.view.userview.userphone;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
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
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.view.userview.PxUtils;

/**
 * 用户手机号输入框
 */

public class UserPhoneEditText extends LinearLayout {

    private TextView tv_anchor, tv_message;
    private TextView tv_hint_message;
    private EditText et_phone;
    private ImageView iv_phone_clear;
    private View v_line;
    private int duration = 200;
    private String message;
    private String hint;
    private boolean showMessage;
    /**
     * 0 while the label sits over the hint, 1 once it has been raised; this keeps the raise
     * animation to the first character only.
     */
    private int tvPosition = 0;
    /**
     * Screen positions of tv_hint_message and tv_message, filled on the first window focus; until
     * then both are zero and the label animations move by nothing.
     */
    private int position1[] = new int[2];
    private int position2[] = new int[2];
    boolean isFirstLoad = true;
    /**
     * Text sizes in sp: index 0 holds the hint size, index 1 the message label size.
     */
    private float fonts[] = new float[2];
    private Context context;

    public UserPhoneEditText(Context context) {
        super(context);
        this.context = context;
        LoadView(context);
    }

    public UserPhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getAttrs(context, attrs);
        LoadView(context);
    }

    private void getAttrs(Context context, AttributeSet attrs) {
        // Index 0 is read as the hint, 1 as the message and 2 as showMessage, which is false when
        // absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UserPhoneEditText);
        showMessage = ta.getBoolean(2, false);
        message = ta.getString(1);
        hint = ta.getString(0);
        ta.recycle();
    }

    private void LoadView(Context context) {
        // inflate attaches the layout to this view; getAttrs has to run before this so initView
        // sees hint, message and showMessage.
        initView(LayoutInflater.from(context).inflate(R.layout.user_phone_edittext, this));
        initEvent();
    }

    private void initView(View view) {
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        iv_phone_clear = (ImageView) view.findViewById(R.id.iv_phone_clear);
        tv_message = (TextView) view.findViewById(R.id.tv_message);
        tv_anchor = (TextView) view.findViewById(R.id.tv_anchor);
        tv_hint_message = (TextView) view.findViewById(R.id.tv_hint_message);
        v_line = view.findViewById(R.id.v_line);
        FontUtils.setFontStyle(context, tv_hint_message, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_message, FontEnum.PingFang);
        if (message != null) {
            tv_message.setText(hint);
            tv_hint_message.setText(hint);
        }
        // Without showMessage only the static hint text is used, and the label and its anchor are
        // removed from layout.
        if (!showMessage) {
            tv_anchor.setVisibility(GONE);
            tv_message.setVisibility(GONE);
            tv_hint_message.setVisibility(VISIBLE);
        }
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
                // Empty text brings the hint back and the first character hides it; tvPosition
                // keeps later characters from repeating the animation.
                if (str.length() == 0) {
                    showHintText();
                } else if (str.length() >= 1 && tvPosition == 0) {
                   hidHintText();
                }
                // When formatting rewrites the field, this watcher runs again on the formatted
                // text before this call returns, so the listener below can be told about the same
                // text twice.
                PhoneFormat.onTextChanged344(et_phone,s.toString());
                if (onInputListener != null) {
                    // The listener reads the field rather than s, so it sees the formatted text;
                    // 13 characters means 11 digits plus two spaces, e.g. '138 1234 5678'.
                    if (et_phone.getText().length() == 13) {
                        onInputListener.onSuccess(et_phone.getText().toString());
                    } else {
                        onInputListener.onInput(et_phone.getText().toString());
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
    }

    /**
     * 显示文字提示文本
     */
    private void showHintText() {
        iv_phone_clear.setVisibility(INVISIBLE);
        if (!showMessage) {
            tv_hint_message.setVisibility(VISIBLE);
        } else {
            tvPosition = 0;
            float offsetX = position1[0] - position2[0];
            float offsetY = position1[1] - position2[1];
            // Moves the label from its resting place (translation 0) to the hint's place, and from
            // the label size down to the hint size; this is the reverse of hidHintText.
            startAnim(0, offsetX, 0, offsetY, fonts[1], fonts[0]);
            tv_message.setText(hint);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Positions and sizes are only known once the view has been laid out, so they are captured
        // on the first window focus and never again.
        if (isFirstLoad) {
            tv_hint_message.getLocationOnScreen(position1);
            tv_message.getLocationOnScreen(position2);
            fonts[0] = PxUtils.px2sp(context, tv_hint_message.getTextSize());
            fonts[1] = PxUtils.px2sp(context, tv_message.getTextSize());
            // setTextSize takes sp, which is why the sizes were converted from pixels; the label
            // now starts out looking like the hint and sitting at its spot.
            tv_message.setTextSize(fonts[0]);
            tv_message.setTranslationX(position1[0] - position2[0]);
            tv_message.setTranslationY(position1[1] - position2[1]);
            isFirstLoad = false;
        }
    }


    //动画
    private void startAnim(float startX, float x, float startY, float y,
                           float smallFont, float bigFont) {
        // The three animators run together for duration milliseconds; the TextSize one drives
        // setTextSize with sp values.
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
        // Returns the digits only, with spaces removed; getText returns the formatted form with
        // spaces.
        return PhoneFormat.getPhoneNumber(et_phone);
    }

    public void setPhone(String phone) {
        // The field's watcher formats what is written here, as it does for typing.
        et_phone.setText(phone);
        if (!TextUtils.isEmpty(phone) && phone.length() > 0) {
            hidHintText();
        }
    }

    /**
     * 隐藏文字提示文本
     */
    private void hidHintText() {
        iv_phone_clear.setVisibility(VISIBLE);
        if (!showMessage) {
            tv_hint_message.setVisibility(INVISIBLE);
        } else {
            // Marking the label as raised keeps afterTextChanged from starting this animation
            // again on later input.
            tvPosition = 1;
            float offsetX = position1[0] - position2[0];
            float offsetY = position1[1] - position2[1];
            startAnim(offsetX, 0, offsetY, 0, fonts[0], fonts[1]);
            tv_message.setText(message);
        }
    }

    public String getText() {
        return et_phone.getText().toString();
    }

    private OnInputListener onInputListener;

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public void setMessage(String msg) {
        if (msg == null) return;
        tv_message.setText(msg);
    }


    /**
     * 设置提示信息文本是否可见
     */
    public void setClearButtonVisible(boolean visible) {
        // Toggles tv_message between visible and invisible; the clear icon is left as it is.
        if (visible) {
            tv_message.setVisibility(View.VISIBLE);
        } else {
            tv_message.setVisibility(View.INVISIBLE);
        }
    }

    public EditText getEtPhone() {
        return et_phone;
    }


    /**
     * Receives the formatted text after each change: onSuccess once it holds 13 characters,
     * onInput otherwise.
     */
    public interface OnInputListener {
        void onSuccess(String phoneNumber);

        void onInput(String phoneNumber);
    }
}
