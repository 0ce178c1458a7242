/*
 * A password input composite inflates a layout that holds an EditText, a clear button, a show/hide
 * button, an underline and two label TextViews. When showMessage is set, the floating label
 * tv_message slides and resizes between the hint label's spot and its own spot as the field goes
 * from empty to non-empty and back. Otherwise only the hint label is shown or hidden. Label
 * positions and sizes are measured on the first window focus change; until then they are zero.
 * Each text change is also passed to an optional listener, with onSuccess reserved for a length of
 * exactly 13.
 */
package com.renrotix.app.view.userview.userpassword;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.view.userview.PxUtils;

public class UserPasswordEditText extends RelativeLayout {

	private TextView tv_anchor, tv_message, tv_hint_message;
	private View v_line;
	private EditText et_pw;

	private ImageView iv_pw_show_hide, iv_pw_clear;

	private Context context;
	private String hint, message;
	private boolean showMessage;

	/** 文字动画时长 */
	private int duration = 200;
	/** 当前显示的提示文字(0:tv_hint_message,1:tv_message) */
	private int tvPosition = 0;
	/** 文字动画位置:tv_hint_message 位置 position1,tv_message 位置 position2 */
	private int[] position1 = new int[2], position2 = new int[2];
	/** 文字字号:tv_hint_message 0,tv_message 1 */
	private float[] fonts = new float[2];
	/** 过渡记录Text */
	private String tempText = "";
	/** 是否首次加载 */
	boolean isFirstLoad = true;

	public UserPasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// getAttrs must run before LoadView because initView reads message and showMessage. The
		// one-argument constructor skips it, leaving hint and message null and showMessage false.
		getAttrs(context, attrs);
		LoadView(context);
	}

	public UserPasswordEditText(Context context) {
		super(context);
		this.context = context;
		LoadView(context);
	}

	private void getAttrs(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(
				attrs,
				R.styleable.UserPasswordEditText);
		// Indices are positions in the R.styleable.UserPasswordEditText array, so they must match
		// the order in which its attributes are declared.
		showMessage = typedArray.getBoolean(2, false);
		message = typedArray.getString(1);
		hint = typedArray.getString(0);

		typedArray.recycle();
	}

	private void LoadView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.user_password_edittext, this);
		initView(this);
		initEvent();
	}

	/**
	 * 初始化控件
	 */
	private void initView(View view) {
		et_pw = (EditText) view.findViewById(R.id.et_pw);
		iv_pw_clear = (ImageView) view.findViewById(R.id.iv_pw_clear);
		iv_pw_show_hide = (ImageView) view.findViewById(R.id.iv_pw_show_hide);
		tv_message = (TextView) view.findViewById(R.id.tv_message);
		tv_hint_message = (TextView) view.findViewById(R.id.tv_hint_message);
		tv_anchor = (TextView) view.findViewById(R.id.tv_anchor);
		v_line = view.findViewById(R.id.v_line);

		FontUtils.setFontStyle(context, et_pw, FontEnum.PingFang);
		FontUtils.setFontStyle(context, tv_message, FontEnum.PingFang);
		FontUtils.setFontStyle(context, tv_hint_message, FontEnum.PingFang);

		// When a message is configured, both labels start with the hint text. tv_message is
		// switched to the message text only after the first character is typed.
		if (message != null && message.length() > 0) {
			tv_message.setText(hint);
			tv_hint_message.setText(hint);
		}
		// Without showMessage the anchor and the floating label are removed from layout, and
		// afterTextChanged only toggles the hint label.
		if (!showMessage) {
			tv_anchor.setVisibility(GONE);
			tv_message.setVisibility(GONE);
			tv_hint_message.setVisibility(VISIBLE);
		}
	}

	/** 密码是否可见 */
	private boolean isPasswordInvisible;

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		iv_pw_clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing fires afterTextChanged, which hides this button and, in showMessage
				// mode, animates the label back.
				et_pw.setText("");
			}
		});
		iv_pw_show_hide.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag starts false, so the first tap switches to the visible-password input
				// type; true means the characters are shown.
				isPasswordInvisible = !isPasswordInvisible;
				if (isPasswordInvisible) {
					et_pw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					iv_pw_show_hide.setImageDrawable(getResources().getDrawable(R.drawable.mine_login_password_kejian));
				} else {
					et_pw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					iv_pw_show_hide.setImageDrawable(getResources().getDrawable(R.drawable.mine_login_password_bukejian));
				}
				/** 光标移到末尾 */
				et_pw.setSelection(et_pw.getText().length());
			}
		});

		et_pw.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String s_TempText = s.toString();
				// tempText holds the previous text, so this branch runs only on a non-empty to
				// empty transition, for example deleting the last character of "a".
				if (s_TempText.length() == 0 && tempText.length() > 0) {
					iv_pw_clear.setVisibility(INVISIBLE);
					if (!showMessage) {
						tv_hint_message.setVisibility(VISIBLE);
					} else {
						tvPosition = 0;
						// The offset is the hint's window position minus the label's, so a
						// translation of (traslateX, traslateY) lays tv_message over the hint
						// label. This animation runs from 0 back to that offset.
						float traslateX = position1[0] - position2[0];
						float traslateY = position1[1] - position2[1];
						/** 开始动画 */
						startAnim(
								0f,
								traslateX,
								0f,
								traslateY,
								fonts[1],
								fonts[0]);
						/** 动画后修改显示文字 */
						tv_message.setText(hint);
					}
				} else if (s_TempText.length() >= 1 && tvPosition == 0) {
					iv_pw_clear.setVisibility(VISIBLE);
					if (!showMessage) {
						tv_hint_message.setVisibility(INVISIBLE);
					} else {
						tvPosition = 1;
						float traslateX = position1[0] - position2[0];
						float traslateY = position1[1] - position2[1];
						/** 开始动画 */
						startAnim(
								traslateX,
								0f,
								traslateY,
								0f,
								fonts[0],
								fonts[1]);
						/** 动画后修改显示文字 */
						tv_message.setText(message);
					}
				}
				/** 过渡 */
				tempText = s_TempText;

				if (null != onInputListener) {
					// Exactly 13 characters go to onSuccess; every other length, including longer
					// input, goes to onInput.
					if (et_pw.getText().length() == 13) {
						onInputListener.onSuccess(et_pw.getText().toString());
					} else {
						onInputListener.onInput(et_pw.getText().toString());
					}
				}
			}
		});

		et_pw.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The underline takes one fixed color while the field has focus and another when
				// it loses focus.
				if (hasFocus) {
					v_line.setBackgroundColor(Color.parseColor("#DE3031"));
				} else {
					v_line.setBackgroundColor(Color.parseColor("#999999"));
				}
			}
		});
	}

	/**
	 * 回调接口
	 */
	public interface OnInputListener {
		/**
		 * 输入监听
		 */
		void onInput(String s);

		/**
		 * 输入成功监听
		 */
		void onSuccess(String s);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Layout is complete by the first window focus change, so positions can be read here once.
		// Text sizes are converted to sp because setTextSize(float) takes sp. tv_message is then
		// moved onto the hint label and given the hint's size, which is the state the typing
		// animation starts from.
		if (isFirstLoad) {
			tv_hint_message.getLocationInWindow(position1);
			tv_message.getLocationInWindow(position2);
			fonts[0] = PxUtils.px2sp(context, tv_hint_message.getTextSize());
			fonts[1] = PxUtils.px2sp(context, tv_message.getTextSize());
			tv_message.setTextSize(fonts[0]);
			tv_message.setTranslationX(position1[0] - position2[0]);
			tv_message.setTranslationY(position1[1] - position2[1]);

			isFirstLoad = false;
		}
	}

	/**
	 * 文字动画位移构造
	 * 
	 * @param start1
	 *            x开始位置
	 * @param end1
	 *            x结束位置
	 * @param start2
	 *            y开始位置
	 * @param end2
	 *            y结束位置
	 * @param start3
	 *            字体开始字号
	 * @param end3
	 *            字体结束字号
	 */
	private void startAnim(float start1, float end1, float start2, float end2, float start3, float end3) {
		/** 位置变化 */
		ObjectAnimator oa_x = ObjectAnimator.ofFloat(tv_message, "TranslationX", start1, end1);
		// The "TextSize" animator calls setTextSize(float), which reads values as sp, the unit
		// stored in fonts. All three animators run together for duration milliseconds.
		ObjectAnimator oa_y = ObjectAnimator.ofFloat(tv_message, "TranslationY", start2, end2);
		/** 字号变化 */
		ObjectAnimator oa_w = ObjectAnimator.ofFloat(tv_message, "TextSize", start3, end3);
		/** 同时动画 */
		AnimatorSet aSet = new AnimatorSet();
		/** 设置同时动画 */
		aSet.playTogether(oa_x, oa_y, oa_w);
		/** 动画持续时长 */
		aSet.setDuration(duration).start();

	}

	private OnInputListener onInputListener;

	/**
	 * 获取输入的密码
	 */
	public String getPassword() {
		// Returns the current contents of the inner field, which are empty before any input.
		return et_pw.getText().toString();
	}

	public void setOnInputListener(OnInputListener onInputListener) {
		// Only one listener is held, so a new call replaces the old one; passing null stops the
		// callbacks.
		this.onInputListener = onInputListener;
	}

	/**
	 * 获取密码输入框
	 */
	public EditText getEtPw() {
		return et_pw;
	}
}
