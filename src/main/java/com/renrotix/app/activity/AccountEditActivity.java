/*
 * Lets the signed-in user change either the username or the nickname, chosen by an int "type"
 * extra, then submits the new value to the server. On success it updates the shared currUser and
 * its cached JSON copy. onCreate reads the extras, initView shows the matching input row and fills
 * it from currUser, and the submit click routes to one of two request methods. Each method checks
 * the network, validates the text locally, signs the request with AppTools and sends it through
 * xUtils; the callback turns the server's error_code into a toast.
 */
package com.renrotix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 
 * @ClassName: AccountEditActivity
 * @Description:用户名和昵称修改
 * 
 */
@ContentView(R.layout.activity_account_edit)
public class AccountEditActivity extends BaseActivity {
	@ViewInject(R.id.btn_submit)
	private EditText btn_submit; // 确定修改按钮
	@ViewInject(R.id.et_username)
	private EditText et_username; // 用户名编辑
	@ViewInject(R.id.et_nickname)
	private EditText et_nickname; // 昵称编辑
	@ViewInject(R.id.ll_username)
	private LinearLayout ll_username; // 用户名布局
	@ViewInject(R.id.ll_nickname)
	private LinearLayout ll_nickname; // 昵称布局
	@ViewInject(R.id.tv_title)
	private TextView tv_title; // 标题
	@ViewInject(R.id.imgBtn_back)
	private ImageButton imgBtn_back; // 返回按钮
	private int editType;
	/**
	 * Holds the text being submitted; the success callbacks read this field later to update
	 * currUser, so it must be set before the request is sent.
	 */
	private String inputValue = "";// 输入value
	private boolean submting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		et_username = (EditText) findViewById(R.id.et_username);
		Intent intent = getIntent();
		if (intent != null) {
			String title = intent.getStringExtra("title");
			tv_title.setText(title);
			// A missing "type" extra defaults to 1, the username editor.
			editType = intent.getIntExtra("type", 1);
		}
		initView();
	}

	private void initView() {
		// Only the row for the current type is made visible; any other type value leaves both rows
		// unchanged.
		if (editType == 1) {
			ll_username.setVisibility(View.VISIBLE);
			et_username.setText(currUser.getUserName());
			inputValue = et_username.getText().toString();
		} else if (editType == 2) {
			ll_nickname.setVisibility(View.VISIBLE);
			et_nickname.setText(currUser.getNickName());
		}
	}

	@Event(value = { R.id.imgBtn_back, R.id.btn_submit }, type = View.OnClickListener.class)
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtn_back:
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			break;
		case R.id.btn_submit:
			// Type 1 goes to the username request; every other type, including 2, goes to the info
			// request.
			if (editType == 1) {
				udpateUserName();
			} else {
				udpateUserInfo();
			}
			break;
		default:
			break;
		}
	}

	// 更新用户名
	private void udpateUserName() {
		// With no network the method returns without any toast.
		if (CommonUtils.isNetworkAvailable(this)) {
			submting = true;
			RequestParams params = new RequestParams("https://api.finance-app.example/user/updateusername/");
			inputValue = et_username.getText().toString();
			// Checks run in order: empty, then length 5 to 10, then prefix. For example, "wz_abc"
			// (6 chars) passes the length check but is rejected for its "wz_" prefix, while "_ab"
			// (3 chars) fails on length first and gets the length warning.
			if (TextUtils.isEmpty(inputValue)) {
				showWarningToast("请输入您的用户名");
			} else {
				if (inputValue.length() >= 5 && inputValue.length() <= 10) {
					// After the length check the text has at least 5 chars, so both length guards
					// hold and the substring calls cannot go out of range.
					if ((inputValue.length() > 3 && inputValue.substring(0, 3).equals("wz_"))
							|| (inputValue.length() > 0 && inputValue.substring(0, 1).equals("_"))) {
						showWarningToast("不能以_、wz_开头");
					} else {
						params.addBodyParameter("username", inputValue);
						AppTools.setParamsSign(params, true, true);
						x.http().get(params, new CommonCallback<String>() {

							@Override
							public void onCancelled(CancelledException cex) {
								submting = false;
							}

							@Override
							public void onError(Throwable ex, boolean isOnCallback) {
								submting = false;
								showErrorToast("更新用户名失败");
							}

							@Override
							public void onFinished() {
								submting = false;
							}

							@Override
							public void onSuccess(String result) {
								try {
									JSONObject json = new JSONObject(result);
									// getInt throws JSONException if error_code is missing or not
									// a number; the catch below shows the same failure toast as a
									// network error.
									int resultCode = json.getInt("error_code");
									// Only code 0 changes currUser; each listed nonzero code has
									// its own warning, and any other code gets the generic failure
									// toast.
									if (resultCode == 0) {
										currUser.setUserName(inputValue);
										showSuccessToast("用户名修改成功");
										// 更新缓存
										SharedPreferencesUtils.setParam(AccountEditActivity.this, "sp_userInfo",
												GsonUtils.toJsonString(currUser));
										hideKeyboard();
									} else if (resultCode == 10064) {
										showWarningToast("请求失败");
									} else if (resultCode == 10117) {
										showWarningToast("用户名不符合规范");
									} else if (resultCode == 10018) {
										showWarningToast("用户未登录");
									} else if (resultCode == 10019) {
										showWarningToast("用户名只能修改一次");
									} else if (resultCode == 10020) {
										showWarningToast("此用户名已经被使用了");
									} else {
										showErrorToast("更新用户名失败");
									}
								} catch (JSONException e) {
									e.printStackTrace();
									showErrorToast("更新用户名失败");
								}
							}
						});
					}
				} else {
					showWarningToast("用户名应5--10个字符");
				}
			}
		}
	}

	// 更新昵称
	private void udpateUserInfo() {
		if (CommonUtils.isNetworkAvailable(this)) {
			submting = true;
			RequestParams params = new RequestParams("https://api.finance-app.example/user/updateinfo/");
			// Only type 2 validates the text and adds the "nick" parameter; both failed checks
			// return before any request is built.
			if (editType == 2) {
				inputValue = et_nickname.getText().toString();
				if (TextUtils.isEmpty(inputValue)) {
					showWarningToast("请输入您的昵称");
					return;
				}
				// Same 5 to 10 window as the username, but with no prefix rule: "ab" (2 chars) is
				// rejected and "abcde" (5 chars) is accepted.
				if (inputValue.length() < 5 || inputValue.length() > 10) {
					showWarningToast("昵称应5--10个字符");
					return;
				}
				params.addBodyParameter("nick", inputValue);
			}
			AppTools.setParamsSign(params, true, true);
			x.http().get(params, new CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException cex) {
					submting = false;
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					submting = false;
					showErrorToast("服务器内部错误");
				}

				@Override
				public void onFinished() {
					submting = false;
				}

				@Override
				public void onSuccess(String result) {
					try {
						JSONObject json = new JSONObject(result);
						int resultCode = json.getInt("error_code");
						// Code 0 stores the submitted nickname in currUser; the listed codes and
						// the fallback mirror the username flow, with their own messages.
						if (resultCode == 0) {
							currUser.setNickName(inputValue);
							showSuccessToast("资料修改成功");
							// 更新缓存
							SharedPreferencesUtils.setParam(AccountEditActivity.this, "sp_userInfo",
									GsonUtils.toJsonString(currUser));
							hideKeyboard();
						} else if (resultCode == 10010) {
							showWarningToast("昵称长度超过设定值");
						} else if (resultCode == 10018) {
							showWarningToast("用户未登录");
						} else if (resultCode == 10129) {
							showWarningToast("昵称一个月只能修改一次");
						} else if (resultCode == 10116) {
							showWarningToast("昵称不符合规范");
						} else {
							showErrorToast("服务器内部错误");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showErrorToast("服务器内部错误");
					}
				}
			});
		}
	}
}
