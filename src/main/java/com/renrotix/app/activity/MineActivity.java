/*
 * Shows three text links that each open another screen, registration, login or the account page,
 * through explicit intents started from this activity.
 */
package com.renrotix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.mod.biz.account.view.AccountActivity;
import com.renrotix.app.mod.biz.user.view.login.LoginActivity;
import com.renrotix.app.mod.biz.user.view.register.RegisterActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * xUtils inflates activity_mine and injects the three links into the fields below.
 */
@ContentView(R.layout.activity_mine)
public class MineActivity extends BaseActivity { 
	@ViewInject(R.id.tv_toRegister)
	private TextView tv_toRegister;
	@ViewInject(R.id.tv_toLogin)
	private TextView tv_toLogin;
	@ViewInject(R.id.tv_toAccount)
	private TextView tv_toAccount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}	
	/**
	 * xUtils registers this method as the click listener of the three links; the view id picks the
	 * activity to start, and any other id does nothing. This screen is not finished, so pressing
	 * back from the opened screen returns here.
	 */
	@Event(value = { R.id.tv_toRegister,R.id.tv_toLogin,R.id.tv_toAccount }, type = View.OnClickListener.class)
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_toRegister:
			Intent reg = new Intent(MineActivity.this, RegisterActivity.class);
			startActivity(reg);
			break;
		case R.id.tv_toLogin:
			Intent login = new Intent(MineActivity.this, LoginActivity.class);
			startActivity(login);
			break;
		case R.id.tv_toAccount:
			Intent account = new Intent(MineActivity.this, AccountActivity.class);
			startActivity(account);
			break;
		default:
			break;
		}
	}
}
