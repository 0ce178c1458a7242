/*
 * Lets a user set a new password using a code texted to the phone number passed in the "phone"
 * extra. On entry a 60-second countdown locks the resend link. Once the countdown ends, tapping
 * the link requests a new code and restarts it. Submitting checks that the code and new password
 * are non-empty, then posts them with the phone number. On success it opens the login screen and
 * closes this one. Replies are judged by their error_code field, and results appear as tips in
 * tv_tips, where error tips fade out after a few seconds.
 */
package com.renrotix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_reset_password)
public class ResetPasswordActivity extends BaseActivity {

    @ViewInject(R.id.imgBtn_back)
    private ImageButton imgBtn_back;
    @ViewInject(R.id.tv_tips)
    private TextView tv_tips;

    @ViewInject(R.id.et_password)
    private EditText et_password;
    @ViewInject(R.id.et_phonecode)
    private EditText et_phonecode;
    @ViewInject(R.id.tv_phonecode)
    private TextView tv_phonecode;
    @ViewInject(R.id.btn_update)
    private Button btn_update;
    @ViewInject(R.id.tv_toLogin)
    private TextView tv_toLogin;

    /**
     * Set once in onCreate from the intent extra and sent with both requests.
     */
    private String phone = "";
    /**
     * True from the first countdown tick until onFinish; while true, resend taps are ignored.
     */
    private boolean countDowning = false;
    /**
     * Holds the running timer so onDestroy can cancel it; it is replaced each time the server
     * confirms a new code.
     */
    private MyCountDown myTimerDown;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        phone = getIntent().getStringExtra("phone");
        // A missing or empty phone extra closes the screen.
        if(TextUtils.isEmpty(phone)){
            finish();
        }
        // 1000*60 = 60000 ms with 1000 ms ticks gives a 60-second lockout counted one second at a
        // time, started on entry together with the sent-code tip.
        myTimerDown= new MyCountDown(1000*60, 1000);
        myTimerDown.start();
        showTips("验证码已发送至您的手机:"+phone+",请注意查收", false);
    }

    @Override
    protected void onDestroy() {
        if (myTimerDown != null) {
            // Cancelling stops ticks that would otherwise keep changing tv_phonecode after the
            // screen is destroyed.
            myTimerDown.cancel();
        }
        super.onDestroy();
    }

    @Event(value = { R.id.imgBtn_back, R.id.tv_phonecode, R.id.btn_update}, 
            type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
        case R.id.imgBtn_back:
            finish();
            break;
        case R.id.tv_phonecode:
            getPhoneVeryCode();
            break;
        case R.id.btn_update:
            doUpdate();
            break;
        default:
            break;
        }
    }

    /**
     * 发送验证码
     */
    private void getPhoneVeryCode() {
        // Both guards return silently: a tap during the countdown sends nothing, and with no
        // network no tip is shown by this method.
        if(countDowning) return;
        if (!CommonUtils.isNetworkAvailable(this)) return;

        RequestParams params = new RequestParams("https://api.app.example/passport/mobcodeex/");
        // The country code is fixed at +86 and is sent beside the bare number.
        params.addBodyParameter("mobCountry", "+86");
        params.addBodyParameter("mobile", phone);
        AppTools.setParamsSign(params, true, false);
        
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onError(Throwable ex, boolean arg1) {
                showTips("生成验证码出错", true);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int resultCode = object.getInt("error_code");

                    // 0 means the code was sent, 10059 has its own message, and any other code
                    // shows a generic server error. A body that is not JSON or lacks error_code
                    // shows the code error tip.
                    if (resultCode == 0) {
                        // 发送验证码到手机成功
                        showTips("验证码已发送至您的手机:"+phone+",请注意查收", false);
                        
                        // The lockout restarts only after the server confirms with 0, so a failed
                        // request leaves the resend link usable.
                        myTimerDown= new MyCountDown(1000*60, 1000);
                        myTimerDown.start();
                    } else if(resultCode == 10059){
                        // 生成验证码出错
                        showTips("生成验证码出错", true);
                    } else {
                        showTips("服务器内部错误", true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showTips("生成验证码出错", true);
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }
        });
    }
    
    private void doUpdate() {
        // Both inputs are trimmed, so a value of only spaces counts as empty; the code is checked
        // first, and only the password field takes focus when empty.
        String phoneCode = et_phonecode.getText().toString().trim();
        if (CommonUtils.isEmpty(phoneCode)) { 
            showTips("手机验证码不能为空", true);
            return;
        }

        String password = et_password.getText().toString().trim();
        if (CommonUtils.isEmpty(password)) { 
            showTips("新密码不能为空", true);
            et_password.requestFocus();
            return;
        }
        
        if (!CommonUtils.isNetworkAvailable(this)) {
            return;
        }

        // 执行重置密码
        RequestParams params = new RequestParams("https://api.app.example/passport/pswdreset/");
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("mobCode", phoneCode);
        params.addBodyParameter("newpassword", password);
        
        AppTools.setParamsSign(params, true, false);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int resultCode = object.getInt("error_code");

                    // Any non-zero error_code, a body that is not JSON, and a transport error all
                    // show the same server error tip.
                    if (resultCode == 0) {
                        // 重置成功
                        showSuccessToast("密码重置成功");
                        // 跳转登录
                        startActivity(new Intent(ResetPasswordActivity.this,LoginActivity.class));
                        // Login is started before finish, so going back from the login screen does
                        // not return here.
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    } else {
                        showTips("服务器内部错误", true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showTips("服务器内部错误", true);
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showTips("服务器内部错误", true);
            
            }
        });
    }

    private void showTips(String tips, boolean autoHide) {
        // Clearing first stops an earlier tip's fade, whose fillAfter would otherwise leave the
        // new text transparent.
        tv_tips.clearAnimation();
        tv_tips.setText(tips);
        

        // Tips without autoHide stay on screen until another tip replaces them.
        if(autoHide){

            // Fades from opaque to transparent after a 3000 ms delay over 800 ms, so an error tip
            // stays readable for about 3.8 seconds; fillAfter keeps it hidden at the end.
            AlphaAnimation alpha = new AlphaAnimation(1.f, 0.f);
            alpha.setStartOffset(3000);
            alpha.setDuration(800);
            alpha.setRepeatCount(0);
            alpha.setFillAfter(true);
            alpha.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The text is also emptied when the fade ends, so no stale message stays
                    // behind.
                    tv_tips.setText("");

                }
            });

            tv_tips.startAnimation(alpha);
            
        }
        
    }

    /**
     * 电话号码重发计时中
     */
    class MyCountDown extends CountDownTimer {  

        /**
         * One run of this timer drives the resend link's background, its label and the
         * countDowning flag.
         */
        public MyCountDown(long millisInFuture, long countDownInterval) {    
            super(millisInFuture, countDownInterval);    
        }  
        
        @Override
        public void onTick(long millisUntilFinished) {
            // The flag is set on each tick rather than at start, so it turns true when the first
            // tick arrives.
            countDowning = true;
            tv_phonecode.setBackgroundResource(R.drawable.register_validcode_disabled_bg);
            // Whole seconds left come from integer division, for example 42700 ms shows 42.
            tv_phonecode.setText("重发验证码（"+millisUntilFinished/1000+"）");
        }


        @Override
        public void onFinish() {
            // Ending restores the enabled background and label and lets getPhoneVeryCode send
            // again.
            countDowning = false;
            tv_phonecode.setBackgroundResource(R.drawable.register_validcode_bg);
            tv_phonecode.setText("获取验证码");
        }
    }
}
