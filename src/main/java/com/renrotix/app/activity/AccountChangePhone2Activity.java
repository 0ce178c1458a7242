/*
 * Second step of changing the bound phone number: the user enters a new number, requests a code
 * for it, then submits that code together with the old-number code that arrived in the "phoneCode"
 * extra. getPhoneVeryCode and doSubmit each check the form, send a signed GET through xUtils and
 * turn the response's error_code into a tip shown by showTips. MyCountDown and the countDowning
 * flag stop a new code request while a 60-second resend countdown runs. When the change succeeds,
 * the inherited currUser gets the new mobile, is saved as JSON under "sp_userInfo", and the screen
 * closes.
 */
package com.renrotix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.renrotix.app.util.GsonUtils;
import com.renrotix.app.util.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_account_change_phone2)
public class AccountChangePhone2Activity extends BaseActivity {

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

	/**
	 * countDowning is set only by MyCountDown callbacks; getPhoneVeryCode reads it to ignore taps
	 * while the countdown runs.
	 */
	private MyCountDown myTimerDown;
	private boolean countDowning = false;
	/**
	 * Filled in onCreate from the "phoneCode" extra that AccountChangePhoneActivity sets; if that
	 * extra is absent, getStringExtra returns null and replaces this empty default.
	 */
	private String oldPhoneCode="";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getIntent()!=null){
			Intent intent=getIntent();
			intent.setClass(this, AccountBind2Activity.class);
			 oldPhoneCode=intent.getStringExtra("phoneCode");
		}
		initEvent();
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
				doSubmit();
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
		// The trimmed number must be non-empty; when no network is reported, nothing is sent and
		// no tip appears.
		final String mobile = et_phone.getText().toString().trim();
		if (CommonUtils.isEmpty(mobile)) {
			showTips("手机号不能为空", true);
			et_phone.requestFocus();
		} else {
			if (CommonUtils.isNetworkAvailable(this)) {
				RequestParams params = new RequestParams("https://api.service.example/passport/mobcode/");
				params.addBodyParameter("mobile", mobile);
				AppTools.setParamsSign(params, true, false);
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
						// getInt throws JSONException when error_code is missing or not numeric;
						// that path only prints the trace, so the user sees no tip.
						try {
							JSONObject test = new JSONObject(result);
							int resultCode = test.getInt("error_code");
							if (resultCode == 0) {
								showTips("验证码已发送至您的手机:" + mobile + ",请注意查收",
										false);
								// 60000 ms in 1000 ms steps: the label counts down from about 60
								// to 1, then onFinish restores the button.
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
	 * Both fields are checked in order, number first, so only one empty-field tip shows at a time.
	 */
	private void doSubmit() {
		final String mobile = et_phone.getText().toString().trim();
		if (CommonUtils.isEmpty(mobile)) {
			showTips("手机号不能为空", true);
			et_phone.requestFocus();
		} else {
			String phoneCode = et_phonecode.getText().toString().trim();
			if (CommonUtils.isEmpty(phoneCode)) {
				showTips("手机验证码不能为空", true);
			} else {
				if (CommonUtils.isNetworkAvailable(this)) {
					RequestParams params = new RequestParams("https://api.service.example/passport/changemobile/");
					// mobCode carries the old-number code from the previous screen, and mobCodeEx
					// carries the code sent to the new number.
					params.addBodyParameter("mobCode", oldPhoneCode);
					params.addBodyParameter("newmobile", mobile);
					params.addBodyParameter("mobCodeEx", phoneCode);
					AppTools.setParamsSign(params, true, false);
	                x.http().get(params, new CommonCallback<String>() {

						@Override
						public void onCancelled(CancelledException cex) {}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							showTips("新手机号绑定失败", true);
						}

						@Override
						public void onFinished() {}

						@Override
						public void onSuccess(String result) {
							try {
								JSONObject object = new JSONObject(result);
								int resultCode = object.getInt("error_code");
								// currUser is updated before it is serialized, so the stored
								// "sp_userInfo" JSON holds the new mobile.
								if (resultCode == 0) {
									currUser.setMobile(mobile);
									showSuccessToast("手机换绑成功");
									SharedPreferencesUtils.setParam(AccountChangePhone2Activity.this, "sp_userInfo",
											GsonUtils.toJsonString(currUser));
									finish();
									overridePendingTransition(R.anim.left_in, R.anim.right_out);
								} else if (resultCode == 10086) {
									showTips("旧手机号号验证码错误", true);
								} else if (resultCode == 10087) {
									showTips("新手机号验证码错误", true);
								} else if (resultCode == 10021) {
									showTips("手机号已经被使用了", true);
								} else if (resultCode == 10006) {
									showTips("手机号已经注册", true);
								} else {
									showTips("新手机号绑定失败", true);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
		}
	}
	
	/**
	 * Shows a tip in tv_tips; with autoHide the text stays for 3000 ms, fades over 800 ms (3.8 s
	 * in all), and is then cleared.
	 */
	private void showTips(String tips,boolean autoHide){
		// The old animation's listener is detached first so its onAnimationEnd cannot wipe the
		// text set by this call.
		Animation oldAnim = tv_tips.getAnimation();
		if(oldAnim!=null){
			oldAnim.setAnimationListener(null);
		}
		tv_tips.clearAnimation();
		tv_tips.setText(tips);
		if(autoHide){
			AlphaAnimation anim = new AlphaAnimation(1, 0);
			anim.setStartOffset(3000);  
			anim.setDuration(800);
			anim.setRepeatCount(0);
			// fillAfter keeps the view fully transparent after the fade; the clearAnimation at the
			// start of the next call makes it visible again.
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
	 * Inner, non-static timer, so its callbacks update this activity's countDowning flag and
	 * tv_phonecode directly.
	 */
	class MyCountDown extends CountDownTimer{
		
		public MyCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			// Set on every tick rather than at start; the first tick fires right after start(), so
			// the flag is raised at once.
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
