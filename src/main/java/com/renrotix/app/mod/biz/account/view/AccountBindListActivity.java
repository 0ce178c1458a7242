/*
 * Shows a table-driven account screen and links or unlinks WeChat, QQ and Weibo accounts for the
 * logged-in user. Cell taps are posted as UIRequestMessageInfo through EventProxy. A
 * ThirdBindChangeMessage from EventBus then decides, per platform, between starting that SDK's
 * authorization and asking to unbind. The choice depends on whether the cached AccountListInfo
 * holds a zero bind id for that platform. Authorization results come back through SDK listeners,
 * onActivityResult or a WXData event, and are handed to the account controller. ThirdBindMessage
 * refreshes the cached bind ids, and an "ACTION_ACCOUNT_CELL" broadcast replays the refresh events
 * kept from the last bind-change message.
 */
package com.renrotix.app.mod.biz.account.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.customlist.controller.EventProxy;
import com.renrotix.app.customlist.controller.TableEventController;
import com.renrotix.app.customlist.controller.data.UIRequestMessageInfo;
import com.renrotix.app.customlist.service.data.ApiUpdateInfo;
import com.renrotix.app.customlist.service.dataMessage.ThirdBindChangeMessage;
import com.renrotix.app.customlist.service.dataMessage.ThirdBindMessage;
import com.renrotix.app.customlist.table.TableView;
import com.renrotix.app.customlist.table.cellinfo.TableCellDataInfo;
import com.renrotix.app.customlist.table.cellinfo.TableDataInfo;
import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.mod.biz.account.BizAccountMain;
import com.renrotix.app.mod.biz.account.model.AccountListInfo;
import com.renrotix.app.mod.bus.BusEventMain;
import com.renrotix.app.partern.wxapi.WeiXinManager;
import com.renrotix.app.util.DialogUtil;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.tecent.TecentHelper;
import com.renrotix.app.wxapi.WXEntryActivity;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class AccountBindListActivity extends BaseActivity {
	private BizAccountMain accountMain;

	/**
	 * Static and public; each doQQLogin replaces it with a new instance.
	 */
	public static Tencent mTencent;
	/**
	 * Stays null until the first Weibo login, so onActivityResult forwards results to it only
	 * after that.
	 */
	private SsoHandler mSsoHandler;
	/**
	 * Holds the token from the most recent successful Weibo authorization.
	 */
	private Oauth2AccessToken mWeiBoAccessToken;
	private static final String WEIXIN_SCOPE = "snsapi_userinfo";
	private static final String WEIXIN_STATE = "login_state";
	/**
	 * Static, so it is shared by every instance of this screen and outlives any one of them. Each
	 * ThirdBindChangeMessage overwrites it, and reloadCell reads it.
	 */
	private static List<ApiUpdateInfo> reloadEvents;
	// 表格
	private TableView tbv;
	/**
	 * Supplies the table layout for this screen and is re-pointed at the current activity on every
	 * resume.
	 */
	private TableEventController tbvc;
	// 标题栏
	private TextView tv_back, tv_title;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
	 * this activity exists.
	 */
	private MyReceiver myReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_bind_list);
		// Registering the same subscriber twice makes EventBus throw, so registration is guarded.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		accountMain = BizAccountMain.getInstance();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_ACCOUNT_CELL");
		myReceiver = new MyReceiver();
		this.registerReceiver(myReceiver, filter);
		// initView must run before initTableData, because the table setup uses tbv and tbvc, which
		// initView assigns.
		initView();
		initEvent();
		initTableData();
	}

	private void initView() {
		tbvc = TableEventController.build().init(this);
		tbv = (TableView) findViewById(R.id.tbv);
		tbv.setCellFontType(BaseApplication.typefacePingFang);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		FontUtils.setFontStyle(this, tv_title, FontEnum.PingFang);
	}

	private void initEvent() {
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records a "返回" click under this class name before closing.
				BusEventMain.getInstance().getControlApp()
						.collect(AccountBindListActivity.this.getClass().getName(), "返回");
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(myReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 未登录则关闭当前页面
		UserInfo info = AppTools.getCurrUser();
		// A missing user or a uid of 0 counts as logged out and closes the screen. Otherwise,
		// every resume requests the OAuth address again and re-binds the table controller to this
		// activity.
		if (info != null && info.getUid() != 0) {
			accountMain.getControlApp().reqOAuthAddress();
			tbvc.resetContext(this);
		} else {
			finish();
		}
	}

	// 接收微信授权登录事件
	@Subscribe
	public void onWxCode(WXEntryActivity.WXData wxData) {
		// Always clears the loading dialog that doWeiXinLogin showed, even when the code is then
		// ignored.
		dismissLoadingDialog();
		String code = wxData.getWxCode();
		// The code is exchanged for a token only when it is non-empty and no WeChat binding exists
		// (bind id 0). Any other case drops the event.
		if (!TextUtils.isEmpty(code)
				&& accountMain.getControlApp().getAccountListInfo()
						.getWeixinBindId() == 0) {
			// 获取 access_token
			accountMain.getControlApp().reqWxToken(this, code);
		}
	}

	/**
	 * 表格单元初始化
	 */
	private void initTableData() {
		// Looks up the table layout by this activity's fully qualified class name.
		TableDataInfo data = tbvc.getTableData(getClass().getName());
		tbv.setCellOperaterListener(new TableView.CellOperaterListener() {
			/*
			 * Cell初始化事件
			 */
			@Override
			public void onCellInit(TableCellDataInfo cellData) {
				// Posts every non-empty init event name with an empty payload when the table
				// initializes a cell.
				if (cellData != null && cellData.getEvent() != null) {
					List<String> inits = cellData.getEvent().getInit();
					if (inits != null && inits.size() != 0) {
						for (String init : inits) {
							if (init != null && init.length() != 0) {
								EventProxy.getInstance().post(
										new UIRequestMessageInfo(init, ""));
							}
						}
					}
				}
			}

			/*
			 * Cell点击事件 进入点击事件设置url
			 */
			@Override
			public void onCellClick(TableCellDataInfo cellData) {
				if (cellData != null && cellData.getEvent() != null) {
					String click = cellData.getEvent().getClick();
					if (click != null && click.length() != 0) {
						// Posts the click event with the cell's jumpTo value as payload, then
						// records statistics keyed by the cell's left text.
						EventProxy.getInstance().post(
								new UIRequestMessageInfo(click, cellData
										.getJumpTo()));
						String title = cellData.getLeftText();
						actionStatistics(title);
					}
				}
			}
		});
		// Points EventProxy at this table's event manager so that posted UI requests are
		// dispatched through it. This happens before the data is set.
		EventProxy.getInstance().setObserver(
				tbv.getRegisterEventManager());
		tbv.setData(data);
	}

	/**
	 * 统计各个点击事件
	 * 
	 * @param title
	 */
	private void actionStatistics(String title) {
		// Stays null for any title not listed below, and null is then passed on as the action.
		String action = null;
		// Titles are matched by exact text. For example, a cell whose left text is "QQ" records
		// "seting_bindingQQ".
		if (title.equals("用户名")) {
			action = "seting_userName";
		} else if (title.equals("昵称")) {
			action = "seting_nickName";
		} else if (title.equals("修改密码")) {
			action = "seting_changePassword";
		} else if (title.equals("换绑手机")) {
			action = "seting_bindingMobilephone";
		} else if (title.equals("微信")) {
			action = "seting_bindingWechat";
		} else if (title.equals("QQ")) {
			action = "seting_bindingQQ";
		} else if (title.equals("微博")) {
			action = "seting_bindingWeibo";
		}

		ActionStatisticsManager.actionStatistics(this, action);
	}

	private void reloadCell() {
		// 重新发送需要刷新的单元格事件
		if (reloadEvents != null && reloadEvents.size() != 0) {
			for (ApiUpdateInfo event : reloadEvents) {
				String eventName = event.getEventName();
				if (eventName != null && eventName.length() != 0) {
					EventProxy.getInstance().post(
							new UIRequestMessageInfo(eventName, ""));
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only QQ login and app-bar request codes go to the Tencent SDK. The Weibo handler, once
		// created, receives every result.
		if (requestCode == Constants.REQUEST_LOGIN || requestCode == Constants.REQUEST_APPBAR) {
			Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
		}

		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Overrides doComplete so that a non-empty QQ response is parsed for its token and openid.
	 */
	IUiListener qqLoginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			initOpenidAndToken(values);
		}
	};

	/**
	 * 执行QQ登录
	 */
	private void doQQLogin() {
		showLoadingDialog("");
		mTencent = Tencent.createInstance(AppConstants.QQ_APPID,
				getApplicationContext());
		// Requests the "all" scope. The result arrives through onActivityResult and
		// qqLoginListener.
		mTencent.login(this, "all", qqLoginListener);
	}

	public void initOpenidAndToken(JSONObject jsonObject) {
		try {
			// The bind callback runs only when both access_token and openid are non-empty. Any
			// exception while parsing is reported to the collector and not rethrown.
			String token = JsonUtil.getString(jsonObject, "access_token");
			long expires = JsonUtil.getLong(jsonObject, "expires_in");
			String openId = JsonUtil.getString(jsonObject, "openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(openId)) {
				accountMain.getControlApp().doOAuthCodeCallback("qq", token, openId,
						expires);
			}
		} catch (Exception e) {
			BizCollectMain.getInstance().getpControlApp().catchException(e, "initOpenidAndToken");
		}
	}

	/**
	 * 执行微信登录
	 */
	private void doWeiXinLogin() {
		showLoadingDialog("");
		// 如果没有安装微信则直接跳出
		if (!WeiXinManager.getInstance().getWXApi().isWXAppInstalled()) {
			dismissLoadingDialog();
			Toast.makeText(this, "请先安装微信应用", Toast.LENGTH_SHORT).show();
			return;
		}
		// 记录一下是从微信app点击绑定来的操作
		AppTools.WX_LOGIN_FROM = 3;

		SendAuth.Req req = new SendAuth.Req();
		req.scope = WEIXIN_SCOPE;
		req.state = WEIXIN_STATE;

		// The authorization code comes back later as a WXEntryActivity.WXData event handled in
		// onWxCode.
		WeiXinManager.getInstance().getWXApi().sendReq(req);

	}

	/**
	 * 执行微博登录
	 */
	private void doWeiBoLogin() {
		showLoadingDialog("");
		// Kept in a field so that onActivityResult can hand the Weibo result back to this handler.
		mSsoHandler = new SsoHandler(AccountBindListActivity.this);
		mSsoHandler.authorize(new AuthListener());
	}

	class AuthListener implements WbAuthListener {

		@Override
		public void onSuccess(final Oauth2AccessToken token) {
			showLoadingDialog("");
			mWeiBoAccessToken = token;
			// A valid session is sent to the controller with an empty openid and the token's
			// expiry time. An invalid one ends with an error toast.
			if (mWeiBoAccessToken.isSessionValid()) {
				accountMain.getControlApp().doOAuthCodeCallback("weibo",
						mWeiBoAccessToken.getToken(), "",
						mWeiBoAccessToken.getExpiresTime());
			} else {
				dismissLoadingDialog();
				showErrorToast("第三方授权失败");
			}
		}

		@Override
		public void cancel() {
			dismissLoadingDialog();
		}

		@Override
		public void onFailure(WbConnectErrorMessage errorMessage) {
			dismissLoadingDialog();
			Toast.makeText(AccountBindListActivity.this, "Auth error : " + errorMessage.getErrorMessage(),
			Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 回调
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// A null response or an empty JSON object counts as a failed login and shows a result
			// dialog.
			if (null == response) {
				TecentHelper.showResultDialog(AccountBindListActivity.this,
						"返回为空", "登录失败");
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				TecentHelper.showResultDialog(AccountBindListActivity.this,
						"返回为空", "登录失败");
				return;
			}
			// Runs the subclass hook first, then dismisses the loading dialog.
			doComplete((JSONObject) response);
			dismissLoadingDialog();
		}

		/**
		 * The base hook only dismisses the dialog; qqLoginListener replaces it to start the bind.
		 */
		protected void doComplete(JSONObject values) {
			dismissLoadingDialog();
		}

		@Override
		public void onError(UiError e) {
			TecentHelper.toastMessage(AccountBindListActivity.this,
					"onError: " + e.errorDetail);
			TecentHelper.dismissDialog();
			dismissLoadingDialog();
		}

		@Override
		public void onCancel() {
			TecentHelper.dismissDialog();
			dismissLoadingDialog();
		}
	}

	/**
	 * 解绑登录
	 * 
	 * @param nameId
	 * @param id
	 */
	protected void unBindLogin(int nameId, int id) {
		// nameId only picks the dialog label: 1 Weibo, 2 WeChat, 3 QQ, and any other value falls
		// back to WeChat. The raw nameId is still passed to unBind.
		String name = "微信";
		if (nameId == 1) {
			name = "微博";
		} else if (nameId == 2) {
			name = "微信";
		} else if (nameId == 3) {
			name = "QQ";
		} else {
			name = "微信";
		}
		DialogUtil.showDialog(AccountBindListActivity.this, "解绑" + name + "账号",
				"是否解除与" + name + "绑定？", 2, "是", "否", new Handler() {
					@Override
					public void dispatchMessage(Message msg) {
						// Only a message with what == 1 calls unBind. Any other value does
						// nothing.
						switch (msg.what) {
						case 1:
							accountMain.getControlApp().unBind(
									AccountBindListActivity.this, nameId,
									id);
							break;
						}
					}
				});
	}

	@Subscribe
	public void onEvent(ThirdBindChangeMessage thirdBindChangeMessage) {
		if (thirdBindChangeMessage == null) {
			return;
		}
		int bindType = thirdBindChangeMessage.getBindType();
		// Stored for reloadCell before dispatching, replacing any earlier list even when bindType
		// matches no branch.
		reloadEvents = thirdBindChangeMessage.getEvents();
		AccountListInfo accountListInfo = accountMain.getControlApp()
				.getAccountListInfo();
		// bindType 0, 1 and 2 mean WeChat, QQ and Weibo, and map to unBindLogin nameId 2, 3 and 1.
		// For example, bindType 1 with qqBindId 57 asks to unbind QQ id 57, while a qqBindId of 0
		// starts doQQLogin instead.
		if (bindType == 0) {
			if (accountListInfo.getWeixinBindId() == 0) {
				doWeiXinLogin();
			} else {
				unBindLogin(2, accountListInfo.getWeixinBindId());
			}
		} else if (bindType == 1) {
			if (accountListInfo.getQqBindId() == 0) {
				doQQLogin();
			} else {
				unBindLogin(3, accountListInfo.getQqBindId());
			}
		} else if (bindType == 2) {
			if (accountListInfo.getWeiboBindId() == 0) {
				doWeiBoLogin();
			} else {
				unBindLogin(1, accountListInfo.getWeiboBindId());
			}
		}

	}
	@Subscribe
	public void onEvent(ThirdBindMessage thirdBindMessage) {
		if (thirdBindMessage == null) {
			return;
		}
		AccountListInfo accountListInfo = accountMain.getControlApp()
				.getAccountListInfo();
		// Copies all three ids from the message onto the cached info and writes it back to the
		// controller.
		accountListInfo.setWeixinBindId(thirdBindMessage.getWeixinBindId());
		accountListInfo.setQqBindId(thirdBindMessage.getQqBindId());
		accountListInfo.setWeiboBindId(thirdBindMessage.getWeiboBindId());
		accountMain.getControlApp().setAccountListInfo(accountListInfo);
	}

	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Guards against an empty action before comparing it with the one registered action.
			if (!TextUtils.isEmpty(action)
					&& action.equals("ACTION_ACCOUNT_CELL")) {
				reloadCell();
			}

		}

	}
}
