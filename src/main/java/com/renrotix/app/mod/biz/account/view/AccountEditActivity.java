/*
 * Edits either the current user's username or nickname, chosen by the "type" extra: 1 for
 * username, 2 for nickname, and 1 when the extra is absent. onCreate registers a receiver, binds
 * the views and reads the extras. initView then fills and shows the matching input, and initEvent
 * wires the back and save buttons. Save sends the field text to the BizAccountMain controller. The
 * screen closes itself only when an "ACTION_NAMEUPDATE_SUCCESS" broadcast arrives. Every click
 * handler is wrapped in MyOnClickListener together with a label.
 */
package com.renrotix.app.mod.biz.account.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.enums.AccountEditEnum;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.mod.biz.account.BizAccountMain;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;

/**
 * 编辑显示名称页面(用户名、昵称)
 */

public class AccountEditActivity extends BaseActivity {

	private int editType; // 编辑类型标识：1为编辑用户名(unm)，2为编辑昵称(nknm)
	/**
	 * Stays "" unless a nickname extra is passed; initView then falls back to the stored nickname.
	 */
	private String nickName = ""; // 当前用户的昵称
	private BizAccountMain main;
	private TextView tv_back; // 返回
	private TextView tv_title;// 标题

	// 用户名
	private LinearLayout ll_username;
	private ImageView iv_delete_name;
	private EditText et_username;
	// 昵称
	private LinearLayout ll_nickname;
	private EditText et_nickname;
	private ImageView iv_nick_del;

	private TextView tv_submit;
	private TextView tv_user_reminder;
	private TextView tv_user_reminder_one;
	private TextView tv_user_reminder_two;
	
	private TextView tv_nick_reminder;
	private TextView tv_nick_reminder_one;
	private TextView tv_nick_reminder_two;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private MyReceiver myReceiver;
	
	
	
	
	/** 初始化跳转View*/
	private void initViewById(){
		tv_back = (TextView) findViewById(R.id.tv_back); // 返回
		tv_title = (TextView) findViewById(R.id.tv_title);// 标题
		//用户名
		ll_username = (LinearLayout) findViewById(R.id.ll_username); 
		iv_delete_name = (ImageView) findViewById(R.id.iv_delete_name);
		et_username = (EditText) findViewById(R.id.et_username);
		//昵称
		ll_nickname = (LinearLayout) findViewById(R.id.ll_nickname);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		iv_nick_del = (ImageView) findViewById(R.id.iv_nick_del);
		
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		
		tv_user_reminder	= (TextView) findViewById(R.id.tv_user_reminder);
		tv_user_reminder_one= (TextView) findViewById(R.id.tv_user_reminder_one);
		tv_user_reminder_two= (TextView) findViewById(R.id.tv_user_reminder_two);
		
		tv_nick_reminder	= (TextView) findViewById(R.id.tv_nick_reminder);
		tv_nick_reminder_one= (TextView) findViewById(R.id.tv_nick_reminder_one);
		tv_nick_reminder_two= (TextView) findViewById(R.id.tv_nick_reminder_two);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_edit);
		main = BizAccountMain.getInstance();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_NAMEUPDATE_SUCCESS");
		myReceiver = new MyReceiver();
		this.registerReceiver(myReceiver, filter);
		initViewById();
		if (!AppConstants.IS_REGISTERED_ACCOUNT) {
			AppConstants.IS_REGISTERED_ACCOUNT = true;
		}
		Intent in = getIntent();
		if (in != null) {
			String title = in.getStringExtra("title");
			tv_title.setText(title);
			// Any type other than 1 or 2 shows neither input, and then save only records the
			// click.
			editType = in.getIntExtra("type", 1);
			accountEditEnum = AccountEditEnum.UNM;
			if (editType == 2) {//昵称
				// May be null when the extra is missing; initView checks for both null and empty.
				nickName = in.getStringExtra("nickName");
				accountEditEnum = AccountEditEnum.NKNM;
			}
		}
		initView();
		initEvent();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver);
	}
	
	private void initEvent(){
		MyOnClickListener back = new MyOnClickListener(AccountEditActivity.class,"返回",new View.OnClickListener(){
			public void onClick(View v){
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
				//---------------------- 数据统计 -------------------------
				UserActionManager.getInstance().collectEvent("返回");
			}
			
		});
		tv_back.setOnClickListener(back);
		
		MyOnClickListener submit = new MyOnClickListener(AccountEditActivity.class,"保存",new View.OnClickListener(){
			public void onClick(View v){
				// The raw field text is sent as typed. Success is signalled asynchronously through
				// the broadcast, not by this call.
				if (editType == 1) {
					ActionStatisticsManager.actionStatistics(AccountEditActivity.this, "mine_userNameSave");
					main.getControlApp().udpateUserName(AccountEditActivity.this, et_username.getText().toString());
				} else if (editType == 2) {
					ActionStatisticsManager.actionStatistics(AccountEditActivity.this, "mine_nickNameSave");
					main.getControlApp().udpateNickName(AccountEditActivity.this, et_nickname.getText().toString());
				}
				//---------------------- 数据统计 -------------------------
				UserActionManager.getInstance().collectEvent("保存");
			}
			
		});
		tv_submit.setOnClickListener(submit);
		
	}
	
	//注册ImageView所附属的事件
		private void initView() {
			UserInfo currentUser = AppTools.getCurrUser();
			// The username input is filled from the stored user, with the cursor placed after the
			// last character.
			if (editType == 1) {
				ll_username.setVisibility(View.VISIBLE);
				et_username.setText(currentUser.getUserName());
				et_username.setSelection(currentUser.getUserName().length());
				setDeleteName(et_username, iv_delete_name);
			}else if (editType == 2) {
				ll_nickname.setVisibility(View.VISIBLE);
				// A passed nickname wins over the stored one. For example, "Tom" fills the field
				// with the cursor at position 3, while a null or "" falls back to the stored
				// nickname.
				if (nickName != null && nickName.length() > 0) {
					et_nickname.setText(nickName);
					et_nickname.setSelection(nickName.length());
				} else {
					et_nickname.setText(currentUser.getNickName());
					et_nickname.setSelection(currentUser.getNickName().length());
				}
				// The watcher is attached after the initial setText, so the pre-filled text does
				// not change the delete icon's starting visibility.
				setDeleteName(et_nickname, iv_nick_del);
			}
			setTextStype();
		}
		
		
		// 输入框联动右侧删除按钮事件
		private void setDeleteName(final EditText et_ntext,final ImageView iv_clean_item){
			et_ntext.addTextChangedListener(new TextWatcher(){

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					
				}

				@Override
				public void afterTextChanged(Editable s) {
					// The clear icon is visible only while the field holds at least one character.
					if (s.length() > 0) {
						iv_clean_item.setVisibility(View.VISIBLE);
					} else {
						iv_clean_item.setVisibility(View.GONE);
					}
				}
				
			});
			iv_clean_item.setOnClickListener(new MyOnClickListener(AccountEditActivity.class,"删除",new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clearing the field triggers afterTextChanged, which hides this icon again.
					et_ntext.setText("");
					//---------------------- 数据统计 -------------------------
					UserActionManager.getInstance().collectEvent("删除");
				}
			}));
		}

		/** 设置PingFang风格*/
		private void setTextStype() {
			// Applies the PingFang font to the reminder texts of both modes and to the submit
			// button, whichever mode is showing.
			FontUtils.setFontStyle(this, new TextView[] { tv_user_reminder,tv_user_reminder_one,tv_user_reminder_two,
					tv_nick_reminder,tv_nick_reminder_one,tv_nick_reminder_two,
					tv_submit }, FontEnum.PingFang);
			FontUtils.setFontStyle(this, tv_title, FontEnum.PingFang);
		}
		
		private class MyReceiver extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				//修改用户名/昵称成功
				if (!(TextUtils.isEmpty(action))&&action.equals("ACTION_NAMEUPDATE_SUCCESS")){
					finish();
				}
			}
			
		}

}
