/*
 * Lists the user's phone number and third-party bindings (Weibo plat 1, WeChat plat 2, QQ plat 3)
 * as switches, loads them from the server, and unbinds when a switch is turned off. Binding starts
 * with a platform login: WeChat sends its code back through a "wxcode" intent extra read in
 * onResume and exchanged by getWxToken, while Weibo reports through SsoHandler to AuthListener.
 * Both paths call doOAuthCodeCallback, which needs oauth_mzcode from getOAuthAddress and returns a
 * bindCode for doOAuthBind, which then reloads the list. The three bindId fields hold the state
 * the switch listeners check: 0 means unbound.
 */
package com.renrotix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.CommonUtils;
import com.renrotix.app.view.SwitchView;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @Func 账号绑定
 */
@ContentView(R.layout.activity_account_bind_list)
public class AccountBindListActivity extends BaseActivity {
	@ViewInject(R.id.imgBtn_back)
	private ImageButton imgBtn_back;
	@ViewInject(R.id.rl_phone)
	private RelativeLayout rl_phone;
	@ViewInject(R.id.rl_weibo)
	private RelativeLayout rl_weibo;
	@ViewInject(R.id.rl_weixin)
	private RelativeLayout rl_weixin;
	@ViewInject(R.id.rl_qq)
	private RelativeLayout rl_qq;
	@ViewInject(R.id.sw_weibo) 
	private SwitchView sw_weibo; 
	@ViewInject(R.id.sw_weixin) 
	private SwitchView sw_weixin; 
	@ViewInject(R.id.sw_qq) 
	private SwitchView sw_qq; 
	
	@ViewInject(R.id.tv_phone) 
	private TextView tv_phone; 
	
	private AuthInfo mWeiBoAuthInfo; 
	
	/**
	 * Parsed from the Weibo SDK bundle in AuthListener.onComplete.
	 */
	private Oauth2AccessToken mWeiBoAccessToken; 
	
	/**
	 * Null until doWeiBoLogin runs; kept so onActivityResult can hand the SSO result back to the
	 * SDK.
	 */
	private SsoHandler mSsoHandler; 

	/**
	 * Static, so a code fetched once is reused by later instances; doOAuthCodeCallback refuses to
	 * continue while it is empty.
	 */
	private static String oauth_mzcode;
	
	// 用于微信登录获取code
    private static final String WEIXIN_SCOPE = "snsapi_userinfo";
    private static final String WEIXIN_STATE = "login_state";
	
	/**
	 * Server bindIds per platform; 0 means unbound, and any positive value lets toggleToOff send
	 * an unbind request.
	 */
	private int weixinBindId = 0;
	private int weiboBindId = 0;
	private int qqBindId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Listeners are registered first, then the bind list loads asynchronously and sets
		// switches and ids when it arrives.
		initEvent();
		getBindData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if(!TextUtils.isEmpty(currUser.getMobile())){
			tv_phone.setText(currUser.getMobile());
		}
		
		// 获取第三方授权地址
		if(TextUtils.isEmpty(oauth_mzcode)){
			if(TextUtils.isEmpty(AppTools.OAUTH_MZCODE)){
				getOAuthAddress();
			} else {
				oauth_mzcode = AppTools.OAUTH_MZCODE;
			}
		}
		
		// The WeChat login result comes back as a "wxcode" extra on the intent that reopened this
		// screen.
		if(getIntent() != null){
			String wxcode = getIntent().getStringExtra("wxcode");
			if(!TextUtils.isEmpty(wxcode)){
				// 微信登录
				getWxToken(wxcode);
			}
		}
	}
	
	// 事件监听
	private void initEvent(){
		// 返回
		imgBtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back opens MainActivity with p_index 3 instead of only finishing this screen.
				Intent intent = new Intent(AccountBindListActivity.this, MainActivity.class);
				intent.putExtra("p_index", 3);
				startActivity(intent);
				
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
		});
		
		// 修改手机
		rl_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountBindListActivity.this, AccountChangePhoneActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		});
		// 微信 
		sw_weixin.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			@Override  
            public void toggleToOn() { 
				// Authorization starts only when no WeChat binding is known; toggling on while
				// bound does nothing.
				if(weixinBindId == 0){
					// 获取微信授权
					doWeiXinLogin();
				}
			}
			@Override  
            public void toggleToOff() { 
				if(weixinBindId > 0){
					// Plat 2 is WeChat, the same number the bind list and unBind use.
					unBind(2, weixinBindId);
				}
			}
		});
		// 微博
		sw_weibo.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			@Override  
            public void toggleToOn() { 
				if(weiboBindId == 0){
					// 微博登录
					doWeiBoLogin();
				}
			} 
			@Override  
            public void toggleToOff() { 
				if(weiboBindId > 0){
					unBind(1, weiboBindId);
				}
			} 
		});
		// QQ：点击时仅处理解绑
		sw_qq.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) { 
                if(qqBindId != 0){
                	unBind(3, qqBindId);
                }
            }  
        });  
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Weibo SSO returns through onActivityResult; forwarding it lets the SDK call
		// AuthListener.
		if(mSsoHandler != null){
			// 微博授权回调，在SsoHandler中处理
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	// 获取用户绑定信息
	private void getBindData(){
		if(CommonUtils.isNetworkAvailable(AccountBindListActivity.this)){
			RequestParams params = new RequestParams("https://api.app-service.example/oauth/bindlist/");		
			// The third argument is false here and in most calls; only doOAuthBind passes true.
			AppTools.setParamsSign(params, true, false);
			
			x.http().get(params, new Callback.CommonCallback<String>(){
				@Override
				public void onSuccess(String result) {
					try {
						JSONObject jsonObj = new JSONObject(result);
						int resultCode = jsonObj.getInt("error_code");
						if(resultCode == 0){
							JSONArray bindList = new JSONArray(jsonObj.getString("bindList"));
							if(bindList != null && bindList.length() > 0){
								// Example: a list of {plat 1, bindId 12} and {plat 3, bindId 7}
								// turns Weibo on with 12 and QQ on with 7 and leaves WeChat at 0.
								// Any plat other than 1 or 2 is treated as QQ, and switches are
								// never turned off here.
								int plat = 1;
								int bindId = 0;
								for(int i=0; i<bindList.length(); i++){
									plat = bindList.getJSONObject(i).getInt("plat");
									bindId = bindList.getJSONObject(i).getInt("bindId");
									if(plat == 1){
										sw_weibo.toggleSwitch(true);
										weiboBindId = bindId;
									} else if(plat == 2){
										sw_weixin.toggleSwitch(true);
										weixinBindId = bindId;
									} else {
										sw_qq.toggleSwitch(true);
										qqBindId = bindId;
									}
								}
							}
						} else {
							// A nonzero error_code leaves the switches and ids unchanged.
							showErrorToast("获取绑定信息失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.d("", ex.getMessage());
					showErrorToast("获取绑定信息失败");
				}
				@Override
				public void onCancelled(Callback.CancelledException cex) {
					Log.d("", cex.getMessage());
				}
				@Override
				public void onFinished() {

				}
			});
		}
		
	}
	
	// 账户解绑
	private void unBind(final int plat, final int bindId){
		if(CommonUtils.isNetworkAvailable(AccountBindListActivity.this)){
			showLoadingDialog("解绑中...");
			RequestParams params = new RequestParams("https://api.app-service.example/oauth/unbind/");
			params.addBodyParameter("bindId", bindId+"");
			
			AppTools.setParamsSign(params, true, false);
			
			x.http().get(params, new Callback.CommonCallback<String>(){
				@Override
				public void onSuccess(String result) {
					dismissLoadingDialog();
					try {
						JSONObject jsonObj = new JSONObject(result);
						int resultCode = jsonObj.getInt("error_code");
						if(resultCode == 0){
							// On success the switch and its id reset to 0, so the next toggle on
							// starts a fresh authorization.
							if(plat == 1){
								sw_weibo.toggleSwitch(false);
								weiboBindId = 0;
							} else if(plat == 2){
								sw_weixin.toggleSwitch(false);
								weixinBindId = 0;
							} else if(plat == 3){
								sw_qq.toggleSwitch(false);
								qqBindId = 0;
							}
						} else {
							// On failure the bindId is kept, so the binding still counts as
							// active.
							showErrorToast("账号解绑失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.d("", ex.getMessage());
					dismissLoadingDialog();
					showErrorToast("账号解绑失败");
				}
				@Override
				public void onCancelled(Callback.CancelledException cex) {
					Log.d("", cex.getMessage());
				}
				@Override
				public void onFinished() {

				}
			});
		}
	}

	// 微信登录
	private void doWeiXinLogin() {
		// 判断用户是否已安装微信客户端
		if (!BaseApplication.getInstance().wxApi.isWXAppInstalled()) {
			Toast.makeText(this, "请先安装微信应用", Toast.LENGTH_SHORT).show();
			return;
		}
		// 判断微信客户端是否支持第三方登录
		if (!BaseApplication.getInstance().wxApi.isWXAppSupportAPI()) {
			Toast.makeText(this, "请先更新微信应用", Toast.LENGTH_SHORT).show();
			return;
		}
		// The request is handed to the WeChat app; nothing returns to this method, and the flow
		// resumes only when an intent carrying "wxcode" reaches onResume.
		AppTools.WX_LOGIN_FROM = 3;
		SendAuth.Req req = new SendAuth.Req();
		req.scope = WEIXIN_SCOPE;
		req.state = WEIXIN_STATE;
		BaseApplication.getInstance().wxApi.sendReq(req);
	}
	
	// 获取微信用户信息
	private void getWxToken(String code){
		if(CommonUtils.isNetworkAvailable(AccountBindListActivity.this)){
			showLoadingDialog("微信授权中...");
			// Exchanges the one-time code for access_token and openid at WeChat's OAuth endpoint,
			// using the app id and secret from AppConstants.
			String WX_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
		    + AppConstants.WX_APPID + "&secret=" + AppConstants.WX_APPSECRET
		    + "&grant_type=authorization_code"; 
			RequestParams params = new RequestParams(WX_TOKEN_URL);
			params.addQueryStringParameter("code", code);
			
			x.http().get(params, new Callback.CommonCallback<String>(){
				@Override
				public void onSuccess(String result) {
					try {
						JSONObject jsonObj = new JSONObject(result);
						// optString and optLong yield "" and 0 for missing keys, so an error reply
						// from WeChat still reaches doOAuthCodeCallback with empty values.
						doOAuthCodeCallback("weixin", jsonObj.optString("access_token"),
								jsonObj.optString("openid"), jsonObj.optLong("expires_in"));
					} catch (JSONException e) {
						e.printStackTrace();
						dismissLoadingDialog();
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					dismissLoadingDialog();
					showErrorToast("微信绑定失败");
				}
				@Override
				public void onCancelled(Callback.CancelledException cex) {

				}
				@Override
				public void onFinished() {

				}
			});
		}
	}
	
	// 微博登录
	private void doWeiBoLogin(){
		// 创建授权认证信息
		mWeiBoAuthInfo = new AuthInfo(this, AppConstants.KEY_WEIBO_APPKEY, 
		AppConstants.KEY_WEIBO_REDIRECT_URL,
		"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"); 
		// 创建微博实例 
		mSsoHandler = new SsoHandler(AccountBindListActivity.this, mWeiBoAuthInfo); 
		// SSO 授权, all in one 
		mSsoHandler.authorize(new AuthListener()); 
		
	}

	// 获取第三方授权地址
	private void getOAuthAddress() {
		if(CommonUtils.isNetworkAvailable(AccountBindListActivity.this)){
			RequestParams params = new RequestParams("https://api.app-service.example/oauth/address/");
			// Identifies the device with AppTools.DID and the Android ID.
			params.addBodyParameter("did", AppTools.DID);
			params.addBodyParameter("uuid", AppTools.getAndroidID());
			params.addBodyParameter("fromSource", "client");
			AppTools.setParamsSign(params, true, false);
			
			x.http().get(params, new Callback.CommonCallback<String>(){
				@Override
				public void onSuccess(String result) {
					try {
						JSONObject jsonObj = new JSONObject(result);
						int resultCode = jsonObj.getInt("error_code");
						if(resultCode == 0){
							// The server names the key "wzcode"; if authorization finishes before
							// this reply arrives, doOAuthCodeCallback reports failure.
							oauth_mzcode = jsonObj.getString("wzcode");
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.d("", ex.getMessage());
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
					Log.d("", cex.getMessage());
				}

				@Override
				public void onFinished() {

				}
			});
		}
	}

	// 第三方授权后回调
	private void doOAuthCodeCallback(final String type, String token, String openId, long accessExpire){
		// The loading dialog was opened by getWxToken or AuthListener, so each early exit must
		// dismiss it.
		if(TextUtils.isEmpty(oauth_mzcode)){
			dismissLoadingDialog();
			showErrorToast("第三方授权失败");
			return;
		}
		if(CommonUtils.isNetworkAvailable(AccountBindListActivity.this) 
				&& !TextUtils.isEmpty(oauth_mzcode)){
			updateLoadingDialogText("验证信息..");
			RequestParams params = new RequestParams("https://api.app-service.example/oauth/codecallback/");
			params.addBodyParameter("wzcode", oauth_mzcode);
			params.addBodyParameter("app", type);
			// 微博有accessExpire
			if(type.equals("weibo")){
				// Only Weibo sends an expiry, divided by 1000: for example, 3600000 becomes
				// "3600". WeChat's expires_in is not forwarded.
				params.addBodyParameter("accessExpire", (accessExpire / 1000) + "");
			}
			params.addBodyParameter("accessToken", token);
			params.addBodyParameter("openId", openId);
			AppTools.setParamsSign(params, true, false);
			
			x.http().get(params, new Callback.CommonCallback<String>(){
				@Override
				public void onSuccess(String result) {
					try {
						JSONObject jsonObj = new JSONObject(result);
						int resultCode = jsonObj.getInt("error_code");
						if(resultCode == 0){
							// getString throws when "bindCode" is absent; the catch leaves it "",
							// which selects the already-bound branch.
							String bindCode = "";
							try{
								bindCode = jsonObj.getString("bindCode");
							} catch(Exception ex){
			
							}
							// 不需要绑定：直接绑定
							if(!TextUtils.isEmpty(bindCode)){
								doOAuthBind(bindCode, currUser.getUid(), type);
							}
							// 需要绑定：提醒已有账号绑定过
							else {
								// Without a bindCode, the server reports the uid already linked: a
								// different uid gives the "bound elsewhere" warning, and the same
								// uid falls through to a generic failure.
								int uid = jsonObj.getInt("uid");
								if(uid != currUser.getUid()){
									String mediaName = "微信";
									if(type.equals("weibo")){
										mediaName = "微博"; 
									} else if(type.equals("qq")){
										mediaName = "QQ";
									}
									dismissLoadingDialog();
									showWarningToast("此" + mediaName + "与其它账号已绑定");
								}
								else
								{
									dismissLoadingDialog();
									showErrorToast("第三方授权失败");
								}
							}
						} 
						else{
							dismissLoadingDialog();
							// 10104 means the platform is unsupported and 10103 means the binding
							// state expired; any other code shows the generic failure.
							if(resultCode == 10104){
								// 不支持的第三方登录
								showWarningToast("不支持的第三方登录");
							} 
							else if(resultCode == 10103){
								// 绑定状态已失效，请重试！
								showWarningToast("绑定状态已失效，请重试！");
							}
							else {
								showErrorToast("第三方授权失败");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						dismissLoadingDialog();
					}
				}
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.d("", ex.getMessage());
					dismissLoadingDialog();
					showErrorToast("第三方授权失败");
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
					Log.d("", cex.getMessage());
				}

				@Override
				public void onFinished() {

				}
			});
		}
	}
	
	// 账号绑定
	private void doOAuthBind(String bindCode, int bindUid, final String type){
		if(CommonUtils.isNetworkAvailable(AccountBindListActivity.this) 
				&& !TextUtils.isEmpty(bindCode) ){
			updateLoadingDialogText("正在绑定..");
			RequestParams params = new RequestParams("https://api.app-service.example/oauth/bind/");
			params.addBodyParameter("bindCode", bindCode);
			params.addBodyParameter("bindUid", bindUid + "");
			// Unlike the other requests here, the third signing argument is true.
			AppTools.setParamsSign(params, true, true);
			
			x.http().get(params, new Callback.CommonCallback<String>(){
				@Override
				public void onSuccess(String result) {
					dismissLoadingDialog();
					try {
						JSONObject jsonObj = new JSONObject(result);
						int resultCode = jsonObj.getInt("error_code");
						if(resultCode == 0){
							// Reloading the list is what turns the new switch on and records its
							// bindId.
							getBindData();
						} else {
							showErrorToast("第三方授权失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showErrorToast("第三方授权失败");
					}
				}
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					showErrorToast("第三方授权失败");
					dismissLoadingDialog();
				}
				@Override
				public void onCancelled(Callback.CancelledException cex) {

				}
				@Override
				public void onFinished() {

				}
			});
		}
	}
	
	// 微博 授权监听 
	class AuthListener implements WeiboAuthListener { 
		@Override 
		public void onComplete(Bundle values) { 
			// 从 Bundle 中解析 Token 
			showLoadingDialog("微博授权中...");
			mWeiBoAccessToken = Oauth2AccessToken.parseAccessToken(values); 
			
			// Weibo passes an empty openId; the server receives only the token and expiry.
			if (mWeiBoAccessToken.isSessionValid()) {
				doOAuthCodeCallback("weibo", mWeiBoAccessToken.getToken(), 
						"", mWeiBoAccessToken.getExpiresTime()); 
			} else { 
				String code = values.getString("code"); 
				String message = "授权失败";
				if (!TextUtils.isEmpty(code)) { 
					message = message + "\nObtained the code: " + code; 
				} 
			} 
			
		} 
		
		@Override 
		public void onCancel() { 
			// Cancelling closes the dialog but does not reset the Weibo switch.
			dismissLoadingDialog();
		}
		
		@Override 
		public void onWeiboException(WeiboException e) { 
			dismissLoadingDialog();
			// The SDK's exception message is shown to the user as it is.
			Toast.makeText(AccountBindListActivity.this, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show(); 
		}
	}
}
