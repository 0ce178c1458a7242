/*
 * Lets a user finish an account binding by registering a new phone account or logging in to an
 * existing one, chosen by the bindType extra (1 shows the register form, anything else the login
 * form). Both paths post credentials, copy the returned uid and verify into AppTools statics, then
 * call doBindAndLogin with the intent's bindCode. A successful bind triggers getUserInfo, which
 * saves cookies and the current user and opens the user center. The submting flag spans this chain
 * of requests, and showTips drives the status line while MyCountDown throttles verification-code
 * requests.
 */
package com.renrotix.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.mod.biz.user.view.register.RegisterAgreementActivity;
import com.renrotix.app.util.CommonUtils;
import com.renrotix.app.util.GsonUtils;
import com.renrotix.app.util.SharedPreferencesUtils;

import java.net.HttpCookie;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_account_bind2)
public class AccountBind2Activity extends BaseActivity {
	@ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.imgBtn_back)
    private ImageButton imgBtn_back;
    @ViewInject(R.id.tv_tips)
    private TextView tv_tips;
    
    @ViewInject(R.id.ll_bind_register)
    private LinearLayout ll_bind_register;
    @ViewInject(R.id.ll_bind_login)
    private LinearLayout ll_bind_login;
    
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.tv_agreement)
    private TextView tv_agreement;
    @ViewInject(R.id.et_phonecode)
    private EditText et_phonecode;
    @ViewInject(R.id.tv_phonecode)
    private TextView tv_phonecode;
    @ViewInject(R.id.et_password)
    private EditText et_password;
    @ViewInject(R.id.btn_register)
    private Button btn_register;
    
    @ViewInject(R.id.et_phone_login)
    private EditText et_phone_login;
    @ViewInject(R.id.et_password_login)
    private EditText et_password_login;
    @ViewInject(R.id.btn_login)
    private Button btn_login;
    @ViewInject(R.id.iv_phone_clear)
    private ImageView iv_phone_clear;
    @ViewInject(R.id.tv_toLogin)
    private TextView tv_toLogin;
    
    /**
     * Read from the "bindType" intent extra in onCreate; the default 1 selects the register form,
     * so a missing extra behaves like register.
     */
    private int bindType = 1; //1->bind_register   其他->bind_login
    /**
     * Passed unchanged to the bind request; getStringExtra yields null when the intent lacks the
     * extra, replacing this empty default.
     */
    private String bindCode = "";
    
    /**
     * True from the countdown's first tick until its finish; while set, getPhoneVeryCode returns
     * at once so no second code is requested.
     */
    private boolean countDowning = false;
    /**
     * Set while the login, bind and user-info chain is in flight; only doLogin checks it,
     * returning early so a repeated tap sends nothing.
     */
    boolean submting = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent()!=null){
        	bindType = getIntent().getIntExtra("bindType", 1);
        	bindCode = getIntent().getStringExtra("bindCode");
        }
        
        // initView must run after the extras are read, since it picks the visible form from
        // bindType.
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating tv_phonecode after the activity is gone;
        // the timer is null if no code was ever sent.
        if(myTimerDown != null){
        	myTimerDown.cancel();
        }
        super.onDestroy();
    }

    //初始化视图
    private void initView() {
    	if(bindType == 1){ //绑定到注册
    		tv_title.setText("注册绑定");
    		ll_bind_register.setVisibility(View.VISIBLE);
    	}else{ //绑定到登录
    		tv_title.setText("登录绑定");
    		ll_bind_login.setVisibility(View.VISIBLE);
    	}
    	
    	//点击注册协议设置
    	SpannableString registerString =new SpannableString("点击注册即视为同意《示例应用服务条款》");
		// Index 9 is the length of the leading phrase 点击注册即视为同意, so the underline and colour cover
		// only the bracketed terms title through the end of the string.
		registerString.setSpan(new UnderlineSpan(), 9,registerString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		registerString.setSpan(new ForegroundColorSpan(Color.parseColor("#60030a")), 9,registerString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_agreement.setText(registerString);
    }

    //初始化点击事件
    private void initEvent() {
    	imgBtn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
    	//注册协议
    	tv_agreement.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AccountBind2Activity.this, RegisterAgreementActivity.class));
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
    	
    	//手机验证码
    	tv_phonecode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getPhoneVeryCode();
			}
		});
    	
    	//注册绑定
    	btn_register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doRegister();
			}
		});
    	
    	//登录绑定
    	btn_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doLogin();
			}
		});
    	
    }
    
    /**
     * 处理登录绑定
     */
    private void doLogin(){
    	// Ignores taps while an earlier submission is still running.
    	if(submting) return;
    	//检测手机号码合法性
    	String phone = et_phone_login.getText().toString().trim();
    	if(!CommonUtils.isPhoneNumber(phone)){
    		showTips("手机号码格式错误", true);
    		return;
    	}
    	//检测密码合法性
    	String password = et_password_login.getText().toString().trim();
    	if(CommonUtils.isEmpty(password)){
    		showTips("密码不能为空", true);
    		et_password_login.requestFocus();
    		return;
    	}
    	
    	if(!CommonUtils.isNetworkAvailable(this)) return;
    	
    	if(!CommonUtils.isNetworkAvailable(this)) return;
    	
    	// Set before posting; the callbacks below clear it unless the request hands off to the
    	// bind step.
    	submting = true;
    	hideKeyboard();
    	showTips("信息验证中...", false);
    	
    	RequestParams params = new RequestParams(AppConstants.ACCOUNT_LOGIN);
    	params.addBodyParameter("mobile", phone);
    	params.addBodyParameter("password",password);
    	params.addBodyParameter("fromSource","client");
    	params.addBodyParameter("weight", AppTools.getScreenWidth()+"");
    	params.addBodyParameter("height", AppTools.getScreenHeight()+"");
    	params.addBodyParameter("did", AppTools.DID);
    	params.addBodyParameter("uuid", AppTools.getAndroidID());
    	params.addBodyParameter("osversion", AppTools.VERSION_NAME);
        params.addBodyParameter("_version", AppTools.getApiVersion());
        // _sign is computed from params after every other body parameter, including _version, has
        // been added.
        params.addBodyParameter("_sign",  AppTools.getParamsSign(params));
       
    	
    	x.http().post(params, new Callback.CommonCallback<String>() {

    		// Set when login succeeds and the bind request starts; onFinished runs after onSuccess
    		// and would otherwise clear submting while the bind is still pending.
    		private boolean binding = false;
    		
			@Override
			public void onFinished() {
				if(!binding) submting = false;
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				submting = false;
				showErrorToast("服务器内部错误");
			}
			
			@Override
			public void onCancelled(CancelledException cex) {
				submting = false;
			}

			@Override
			public void onSuccess(String result) {
				try{
					JSONObject jsonObj = new JSONObject(result);
					int resultCode = jsonObj.getInt("error_code");
					if(resultCode == 0){//登录成功,保存uid，并进行绑定
						// uid and verify go to AppTools statics because getUserInfo later builds
						// the UserInfo from them.
						AppTools.USER_VERIFY = jsonObj.getString("verify");
						AppTools.USER_ID = jsonObj.getInt("uid");
						binding = true;
						doBindAndLogin(jsonObj.getInt("uid"));
					}else{
						// Error codes map to toasts: 10013 unknown phone or wrong password, 10014
						// too many failed attempts, anything else a generic server error; the
						// status line is emptied first.
						showTips("", false);
						if(resultCode == 10013){
							showErrorToast("手机号不存在或密码不正确");
						}else if(resultCode == 10014){
							showErrorToast("登录失败次数过多，请稍后重试");
						}else{
							showErrorToast("服务器内部错误");
						}
					}
				}catch (JSONException e) {
					e.printStackTrace();
					showErrorToast("服务器内部错误");
				}
			}
		});
    }
    
    /**
     * 处理登录绑定
     */
    private void doBindAndLogin(int uid){
    	// Set here as well because the register path reaches this method without having set it.
    	submting = true;
    	hideKeyboard();
    	
    	RequestParams params = new RequestParams(AppConstants.ACCOUNT_OAUTH_BIND);
    	// Ties the pending binding, identified by bindCode, to the uid just obtained from login or
    	// registration.
    	params.addBodyParameter("bindCode", bindCode);
    	params.addBodyParameter("bindUid", uid + "");

    	AppTools.setParamsSign(params, true,true);
    	
    	x.http().get(params, new Callback.CommonCallback<String>() {

    		
			@Override
			public void onFinished() {
				submting = false;
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				submting = false;
				showErrorToast("服务器内部错误");
			}
			
			@Override
			public void onCancelled(CancelledException cex) {
				submting = false;
			}

			@Override
			public void onSuccess(String result) {
				try{
					JSONObject jsonObj = new JSONObject(result);
					int resultCode = jsonObj.getInt("error_code");
					// Only a zero error_code advances to fetching the profile; other codes use the
					// same toast mapping as the login reply.
					if(resultCode == 0){//绑定+登录成功,获取用户信息
						getUserInfo();
					}else{
						showTips("", false);
						if(resultCode == 10013){
							showErrorToast("手机号不存在或密码不正确");
						}else if(resultCode == 10014){
							showErrorToast("登录失败次数过多，请稍后重试");
						}else{
							showErrorToast("服务器内部错误");
						}
					}
				}catch (JSONException e) {
					e.printStackTrace();
					showErrorToast("服务器内部错误");
				}
			}
		});
    }
    
    /**
     * 处理注册
     */
    private void doRegister(){
    	// Fields are checked in order phone, code, password; the first failure shows a fading tip
    	// and makes that field focusable before focusing it.
    	final String phone = et_phone.getText().toString().trim();
    	if(!CommonUtils.isPhoneNumber(phone)){
    		showTips("手机号码格式错误", true);
    		et_phone.setFocusable(true);
    		et_phone.setFocusableInTouchMode(true);
    		et_phone.requestFocus();
    		return;
    	}
    	final String phoneCode = et_phonecode.getText().toString().trim();
    	if(CommonUtils.isEmpty(phoneCode)){
    		showTips("手机验证码不能为空", true);
    		et_phonecode.setFocusable(true);
    		et_phonecode.setFocusableInTouchMode(true);
    		et_phonecode.requestFocus();
    		return;
    	}
    	String password = et_password.getText().toString().trim();
    	if(CommonUtils.isEmpty(password)){
    		showTips("密码不能为空", true);
    		et_password.setFocusable(true);
    		et_password.setFocusableInTouchMode(true);
    		et_password.requestFocus();
    		return;
    	}
    	
    	if(!CommonUtils.isNetworkAvailable(this)) return;
    	
    	RequestParams params = new RequestParams(AppConstants.ACCOUNT_REGISTER);
    	params.addBodyParameter("mobile", phone);
    	params.addBodyParameter("mobCode", phoneCode);
    	params.addBodyParameter("password",password);
    	params.addBodyParameter("fromSource","client");
    	params.addBodyParameter("syncLogin", "1");
    	
    	params.addBodyParameter("did", AppTools.DID);
    	params.addBodyParameter("uuid", AppTools.getAndroidID());
    	
    	AppTools.setParamsSign(params, true,false);
    	
    	x.http().post(params, new Callback.CommonCallback<String>() {

			
			@Override
			public void onFinished() {
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showErrorToast("服务器内部错误");
			}
			
			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onSuccess(String result) {
				try{
					JSONObject jsonObj = new JSONObject(result);
					int resultCode = jsonObj.getInt("error_code");
					// The uid is stored before the bind call because getUserInfo later reads
					// AppTools.USER_ID to build the user.
					if(resultCode == 0){//注册成功,保存uid，并进行绑定
						AppTools.USER_ID = jsonObj.getInt("uid");
						AppTools.USER_VERIFY = jsonObj.getString("verify");
						doBindAndLogin(AppTools.USER_ID);
					}else{
						showTips("", false);
						// Per the toasts, 10021 means the phone is already registered and 10008 a
						// wrong or expired code.
						if(resultCode == 10021){
							showErrorToast("此手机号已经注册");
						}else if(resultCode == 10008){
							showErrorToast("验证码错误，或已经过期");
						}else{
							showErrorToast("服务器内部错误");
						}
					}
				}catch (JSONException e) {
					e.printStackTrace();
					showErrorToast("服务器内部错误");
				}
			}
		});
    }
    
    /**
     *获取用户信息
     */
    private void getUserInfo(){
    	// Called only from the bind success path, after the bind has been accepted.
    	if(!CommonUtils.isNetworkAvailable(this)) return;
    	showTips("获取用户信息中...", false);
    	RequestParams params = new RequestParams(AppConstants.ACCOUNT_USER_GETINFO);
    	
		//设置参数签名
		AppTools.setParamsSign(params, true,false);
    		
    	x.http().get(params, new Callback.CommonCallback<String>() {

    		
			@Override
			public void onFinished() {
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				submting = false;
				showErrorToast("获取用户信息失败");
			}

			@Override
			public void onCancelled(CancelledException cex) {
				
			}

			@Override
			public void onSuccess(String result) {
				submting = false;
				try{
					//添加cookie到sharedpreferences
					DbCookieStore cookieStore = DbCookieStore.INSTANCE;
				    // Each cookie in xUtils' database cookie store is appended as name=value; so
				    // cookies a=1 and b=2 give "a=1;b=2;" and an empty store saves an empty
				    // string; this happens even when error_code turns out non-zero.
				    List<HttpCookie> cookiesList =  cookieStore.getCookies();
				    String cookies = "";
				    for(int i=0;i<cookiesList.size();i++){
				    	cookies += cookiesList.get(i).getName()+"="+cookiesList.get(i).getValue()+";";
				    }
				    SharedPreferencesUtils.setParam(getApplicationContext(), "sp_cookie", cookies);
				    
					dismissLoadingDialog();
					
					JSONObject jsonObj = new JSONObject(result);
					int resultCode = jsonObj.getInt("error_code");
					if(resultCode == 0){
						//解析用户信息
						currUser = new UserInfo(AppTools.USER_ID);
						// uinfo and its nested logo arrive as JSON text inside string fields, so
						// each is parsed again; any missing key throws JSONException and shows the
						// failure toast.
						JSONObject userInfoObj = new JSONObject(jsonObj.getString("uinfo"));
						// Verify and token both take the verify value saved at login or
						// registration.
						currUser.setVerify(AppTools.USER_VERIFY);
						currUser.setToken(AppTools.USER_VERIFY);
						currUser.setUserName(userInfoObj.getString("username"));
						currUser.setNickName(userInfoObj.getString("nick"));
						currUser.setGender(userInfoObj.getInt("gender"));
						currUser.setMobile(userInfoObj.getString("mobile"));
						currUser.setTel(userInfoObj.getString("tel"));
						currUser.setEmail(userInfoObj.getString("email"));
						currUser.setBirthday(userInfoObj.getString("birthday"));
						JSONObject logoObj = new JSONObject(userInfoObj.getString("logo"));
						currUser.setAvatar(logoObj.getString("src"));
						// The user is stored serialized to JSON through Gson before jumping to the
						// user-center tab and closing this screen.
						AppTools.setCurrUser(GsonUtils.toJsonString(currUser));
						//进入我的页面
						BizRouteMain.getInstance().longLinkJumpPage(AccountBind2Activity.this, BizRouteMain.getInstance().mine_tabbar_toUserCenter, false);
						finish();
						overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					}else{
						showErrorToast("获取用户信息失败");
					}
				}catch (JSONException e) {
					e.printStackTrace();
					showErrorToast("获取用户信息失败");
				}
			}
		});
    }
   

   

    /**
     * 显示消息
     */
    private void showTips(String tips,boolean autoHide){
    	// Clearing any running fade first makes a new tip visible at once, since fillAfter would
    	// otherwise leave the view at zero alpha.
    	tv_tips.clearAnimation();
    	tv_tips.setText(tips);
    	if(autoHide){
		    AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
		    // With autoHide the tip stays 3000 ms, then fades over 800 ms; fillAfter holds it
		    // transparent and onAnimationEnd empties the text.
		    animation.setStartOffset(3000);
		    animation.setDuration(800);
		    animation.setRepeatCount(0);
		    animation.setFillAfter(true);
		    animation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					tv_tips.setText("");
				}
			});
		    tv_tips.startAnimation(animation);
    	}
    }
    
    /**
     * 获取手机验证码
     */
    private void getPhoneVeryCode(){
    	// Blocks new requests while the resend countdown runs.
    	if(countDowning) return;
		//检测手机号码合法性
    	final String phone = et_phone.getText().toString().trim();
    	if(!CommonUtils.isPhoneNumber(phone)){
    		showTips("手机号码格式错误", true);
    		et_phone.setFocusable(true);
    		et_phone.setFocusableInTouchMode(true);
    		et_phone.requestFocus();
    		return;
    	}
    	
    	if(!CommonUtils.isNetworkAvailable(this)) return;
    	RequestParams params = new RequestParams(AppConstants.ACCOUNT_USER_PHONEVERIFY_GET);
    	params.addBodyParameter("mobile", phone);
    	
    	AppTools.setParamsSign(params, true,false);
    	
    	x.http().get(params, new Callback.CommonCallback<String>() {

			
			@Override
			public void onFinished() {
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showTips("生成验证码出错", true);
			}
			
			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onSuccess(String result) {
				try{
					JSONObject jsonObj = new JSONObject(result);
					int resultCode = jsonObj.getInt("error_code");
					if(resultCode == 0){//发送成功，开启倒计时
						
						hideKeyboard();
						// A 60-second countdown ticking each second; onTick shows whole seconds
						// left by integer division, so 42999 ms remaining displays 42.
						myTimerDown = new MyCountDown(60000, 1000);
						myTimerDown.start();
						tv_tips.clearAnimation();
						// Set directly rather than through showTips so the sent-to message stays
						// without fading.
						tv_tips.setText("验证码已发送至您的手机:"+phone + ",请注意查收");
					}else{
						if(resultCode == 10006){
							showTips("手机号已经注册", true);
						}else if(resultCode == 10059){
							showTips("生成验证码出错", true);
						}else{
							showTips("服务器内部错误", true);
						}
					}
				}catch (JSONException e) {
					// A malformed reply is only logged; no tip is shown.
					e.printStackTrace();
				}
			}
		});
    }
    
    private MyCountDown myTimerDown;
    /**
     * Disables and relabels tv_phonecode during the resend wait, then restores its normal
     * background and label on finish, which also releases countDowning.
     */
    class MyCountDown extends CountDownTimer {
    
    	public MyCountDown(long millisInFuture, long countDownInterval) {
    		super(millisInFuture, countDownInterval);
    	}
    
		@Override
		public void onTick(long millisUntilFinished) {
			countDowning = true;
			tv_phonecode.setBackgroundResource(R.drawable.register_validcode_disabled_bg);
			tv_phonecode.setText("重发验证码（"+millisUntilFinished / 1000+"）");
		}
    
		@Override
		public void onFinish() {
			tv_phonecode.setBackgroundResource(R.drawable.register_validcode_bg);
			tv_phonecode.setText("获取验证码");
			countDowning = false;
		}
    }
}
