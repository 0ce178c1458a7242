/*
 * Holds the third-party SDK module's one control object and sets up outside services when the app
 * reaches its born phase. On that phase it starts a worker thread that initialises Bugly crash
 * reporting, the ad module and the X5 web view core. Meanwhile the calling thread installs the
 * Weibo SDK and posts a WbBornEvent on the default EventBus. Configuration is read through the
 * module main's pConf each time it is needed.
 */
package com.renrotix.app.mod.sdk.thirdparty.control;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.entity.WbBornEvent;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.mod.sdk.thirdparty.SdkThirdPartyMain;
import com.renrotix.app.mod.sdk.thirdparty.conf.ThirdPartyInfo;
import com.quaromex.WzFramwork.base.EAppPhase;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.mod.biz.adv.BizAdvMain;
import com.quaromex.WzFramwork.mod.tool.webview.MyWebviewMain;
import com.quaromex.WzFramwork.partern.bugly.BuglyManager;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class SdkThirdPartyMainControlApp extends ControlApp
{
	private SdkThirdPartyMain					mMain;
	private static SdkThirdPartyMainControlApp	mSdkThirdPartyMainControlApp;

	// Get a instance with a inited SdkThirdPartyMain object
	public static SdkThirdPartyMainControlApp getInstance(SdkThirdPartyMain main)
	{
		synchronized (SdkThirdPartyMainControlApp.class)
		{
			if (mSdkThirdPartyMainControlApp == null)
			{
				mSdkThirdPartyMainControlApp = new SdkThirdPartyMainControlApp(main);
			}
		}
		return mSdkThirdPartyMainControlApp;
	}

	// SdkThirdPartyMainControlApp is created with the single SdkThirdPartyMain instance
	protected SdkThirdPartyMainControlApp(SdkThirdPartyMain main)
	{
		super(main);
		mMain = main;
	}

	public ThirdPartyInfo getJThirdPartyInfo()
	{
		return mMain.pConf.getJThirdPartyInfo();
	}

	public void born()
	{
		super.born();
	}

	public void phase(EAppPhase phase)
	{
		// Any phase other than APP_PHASE_BORN is ignored.
		if (phase == EAppPhase.APP_PHASE_BORN) {
			// These three start-up steps run on their own thread, so they can still be running
			// when the Weibo install and the event post below finish; WbBornEvent subscribers
			// cannot assume Bugly, ads or X5 are ready.
			new Thread() {
				public void run() {
					// 初始化Bugly
					BuglyManager.getInstance().intBugly(MainActivity.class, BaseApplication.getInstance(), getJThirdPartyInfo().getBugly(), false, R.drawable.ic_launcher);
					// 初始化广告
					HashMap<String, Object> hashobj = new HashMap<String, Object>();
					// The ad module is given an empty parameter map.
					BizAdvMain.getInstance().init(hashobj);
					// 预加载X5内核
					MyWebviewMain.getInstance().getpControl().initX5Env();
				}
			}.start();

			// 微博分享 初始化分享对象
			WbSdk.install(BaseApplication.getInstance(),
					new AuthInfo(BaseApplication.getInstance(), AppConstants.KEY_WEIBO_APPKEY, AppConstants.KEY_WEIBO_REDIRECT_URL, "email,"
							+ "direct_messages_read," + "direct_messages_write," + "friendships_groups_read," + "friendships_groups_write," + "statuses_to_me_read,"
							+ "follow_app_official_microblog," + "invitation_write"));

			// 发送eventbus
			EventBus.getDefault().post(new WbBornEvent(""));
		}
	}
}
