/*
 * Shown after a third-party login when the account still needs binding, this screen reads the
 * "type" and "bindCode" extras from the launching intent and greets the user by platform name. It
 * then forwards both values to AccountBind2Activity, adding "bindType" 1 to register a new account
 * or 2 to bind an existing one. onCreate must read the extras before initView runs, because
 * initView copies the fields into the outgoing intent.
 */
package com.renrotix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @Func 第三方账号绑定，绑定已有用户
 */
@ContentView(R.layout.activity_account_bind)
public class AccountBindActivity extends BaseActivity {
	@ViewInject(R.id.imgBtn_back)
	private ImageButton imgBtn_back;
	@ViewInject(R.id.btn_bind_register)
	private Button btn_bind_register;
	@ViewInject(R.id.btn_bind_login)
	private Button btn_bind_login;
	@ViewInject(R.id.tv_tips)
	private TextView tv_tips;
	
	// 第三方登录类型
	private String type = "";
	
	/**
	 * Opaque code from the launching intent, forwarded unchanged to AccountBind2Activity.
	 */
	private String bindCode = "";
	
	/**
	 * Built once in initView and shared by both buttons, which each overwrite "bindType" before
	 * starting it.
	 */
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(getIntent() != null){
			Intent intent = getIntent();
			intent.setClass(this, AccountBind2Activity.class);
			// The launcher must supply "type", because initView calls type.equals on it.
			type = intent.getStringExtra("type");
			bindCode = intent.getStringExtra("bindCode");
		}
		
		// initView must run before initEvent, because the button listeners start the intent that
		// initView creates.
		initView();
		initEvent();
	}
	
	private void initView(){
		// Any type other than "qq" or "weibo", including "weixin", shows 微信.
		String mediaName = "微信";
		if(type.equals("qq")){
			mediaName = "QQ"; 
		}else if(type.equals("weibo")){
			mediaName = "微博";
		}
		tv_tips.setText(String.format("您好！%s用户！", mediaName));
		
		intent = new Intent(AccountBindActivity.this, AccountBind2Activity.class);
		intent.putExtra("type", type);
		intent.putExtra("bindCode", bindCode);
	}
	
	private void initEvent(){
		// 返回
		imgBtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		btn_bind_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//绑定新账户
				intent.putExtra("bindType", 1);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		
		btn_bind_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//绑定已有账户
				intent.putExtra("bindType", 2);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
	}
}
