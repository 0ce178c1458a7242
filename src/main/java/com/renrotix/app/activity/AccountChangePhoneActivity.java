/*
 * First step of changing the bound phone number: the current mobile is pre-filled, a code is
 * requested for it, and the entered code is handed on to AccountChangePhone2Activity.
 * getPhoneVeryCode sends a signed GET with a fixed "+86" country and starts a 60-second
 * MyCountDown on success. The countDowning flag blocks new requests during that countdown. doNext
 * only checks that both fields are non-empty, passes the code as the "phoneCode" extra and
 * finishes this screen; the code itself is sent later, as mobCode, by the second screen.
 */
package com.renrotix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_account_change_phone)
public class AccountChangePhoneActivity extends BaseActivity {

	@ViewInject(R.id.imgBtn_back)
	private ImageButton imgBtn_back;
	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	@ViewInject(R.id.iv_phone_clear)
	private ImageView iv_phone_clear;// 手机editText中的叉叉
	@ViewInject(R.id.et_phonecode)
	private EditText et_phonecode;
	@ViewInject(R.id.tv_phonecode)
	private TextView tv_phonecode;
	@ViewInject(R.id.btn_submit)
	private Button btn_submit;
	@ViewInject(R.id.tv_tips)
	private TextView tv_tips;

	private MyCountDown myTimerDown;
	/**
	 * Raised by MyCountDown ticks and cleared in onFinish; getPhoneVeryCode returns early while it
	 * is true.
	 */
	private boolean countDowning = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initEvent();
	}

	/**
	 * Cancelling stops ticks from updating tv_phonecode after the activity is destroyed;
	 * myTimerDown stays null until a code request succeeds.
	 */
	@Override
	protected void onDestroy() {
		if (myTimerDown != null) {
			myTimerDown.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Pre-fills the number from the inherited currUser; a null or empty mobile leaves the field
	 * blank.
	 */
	private void initData() {
		if (!TextUtils.isEmpty(currUser.getMobile())) {
			et_phone.setText(currUser.getMobile());
		}
	}

	private void initEvent() {
		imgBtn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
		});
		tv_phonecode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getPhoneVeryCode();
			}
		});
		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doNext();
			}
		});
	}

	/**
	 * 获取手机验证码
	 */
	private void getPhoneVeryCode() {
		if (countDowning) {
			return;
		}
		final String mobile = et_phone.getText().toString().trim();
		if (CommonUtils.isEmpty(mobile)) {
			showTips("手机号不能为空", true);
			et_phone.requestFocus();
		} else {
			if (CommonUtils.isNetworkAvailable(this)) {
				RequestParams params = new RequestParams("https://api.service.example/passport/mobcodeex/");
				// Unlike the second screen, this request adds a fixed "+86" country and calls
				// setParamsSign with both flags true.
				params.addBodyParameter("mobCountry", "+86");
				params.addBodyParameter("mobile", mobile);
				AppTools.setParamsSign(params, true, true);
                x.http().get(params, new CommonCallback<String>() {

					@Override
					public void onCancelled(CancelledException cex) {}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						showTips("生成验证码出错", true);
					}

					@Override
					public void onFinished() {}

					@Override
					public void onSuccess(String result) {
						try {
							JSONObject test = new JSONObject(result);
							int resultCode = test.getInt("error_code");
							if (resultCode == 0) {
								showTips("验证码已发送至您的手机:" + mobile + ",请注意查收",
										false);
								// 60000 ms in 1000 ms steps: the label shows about 60 down to 1
								// seconds, then resets to the request text.
								myTimerDown = new MyCountDown(60000, 1000);
								myTimerDown.start();
							} else if (resultCode == 10059) {
								showTips("生成验证码出错", true);
							} else {
								showTips("服务器内部错误", true);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	}

	/**
	 * The code is not checked against anything here, only for being non-empty; a wrong code
	 * surfaces on the second screen's submit.
	 */
	private void doNext() {
		String mobile = et_phone.getText().toString().trim();
		if (CommonUtils.isEmpty(mobile)) {
			showTips("手机号不能为空", true);
			et_phone.requestFocus();
		} else {
			String phoneCode = et_phonecode.getText().toString().trim();
			if (CommonUtils.isEmpty(phoneCode)) {
				showTips("手机验证码不能为空", true);
			} else {
				Intent intent = new Intent(AccountChangePhoneActivity.this,
						AccountChangePhone2Activity.class);
				intent.putExtra("phoneCode", phoneCode);
				startActivity(intent);
				// Finishing here means closing the second screen does not return to this one.
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		}
	}
	
	/**
	 * Same tip logic as in AccountChangePhone2Activity: detach the old listener, clear, then
	 * optionally fade out after 3000 ms over 800 ms and blank the text.
	 */
	private void showTips(String tips,boolean autoHide){
		Animation oldAnim = tv_tips.getAnimation();
		if (oldAnim != null) {
			oldAnim.setAnimationListener(null);
		}
		tv_tips.clearAnimation();
		tv_tips.setText(tips);
		if(autoHide){
			AlphaAnimation anim = new AlphaAnimation(1, 0);
			anim.setStartOffset(3000);  
			anim.setDuration(800);
			anim.setRepeatCount(0);
			anim.setFillAfter(true);
			anim.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					tv_tips.setText("");
				}
			});
			tv_tips.startAnimation(anim);
		}
	}
	
	/**
	 * Inner timer sharing this activity's countDowning and tv_phonecode; onTick greys the button
	 * out, and onFinish restores its background and label.
	 */
	class MyCountDown extends CountDownTimer{
		
		public MyCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			countDowning = true;
			tv_phonecode.setBackgroundResource(R.drawable.register_validcode_disabled_bg);
			tv_phonecode.setText("重发验证码（" + (millisUntilFinished / 1000) + "）");
		}
		
		@Override
		public void onFinish() {
			countDowning = false;
			tv_phonecode.setBackgroundResource(R.drawable.register_validcode_bg);
			tv_phonecode.setText("获取验证码");
		}
	}

}
