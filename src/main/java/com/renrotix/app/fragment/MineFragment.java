/*
 * Shows the user's personal page and refreshes it on every resume. initView switches between the
 * logged-in and guest layouts by whether currUser's uid is positive. initData then fetches the
 * user stats endpoint and fills in post, experience and gold counts. One xUtils @Event click
 * handler routes the listed views to activities, sending some of them to login first, each with a
 * slide-in transition.
 */
package com.renrotix.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.activity.AccountActivity;
import com.renrotix.app.activity.AccountBindListActivity;
import com.renrotix.app.activity.LoginActivity;
import com.renrotix.app.activity.NewsFavoriteActivity;
import com.renrotix.app.activity.NewsPushHistoryActivity;
import com.renrotix.app.activity.RegisterActivity;
import com.renrotix.app.activity.SettingActivity;
import com.renrotix.app.activity.ShopActivity;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseFragment;
import com.renrotix.app.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 
 * 我的界面
 * 
 */
@ContentView(R.layout.fragment_mine)
public class MineFragment extends BaseFragment {
	@ViewInject(R.id.iv_avatar)
	private ImageView iv_avatar;
	@ViewInject(R.id.iv_ugrade)
	private ImageView iv_ugrade;
	@ViewInject(R.id.iv_gold)
	private ImageView iv_gold;
	@ViewInject(R.id.iv_post)
	private ImageView iv_post;
	@ViewInject(R.id.iv_experience)
	private ImageView iv_experience;

	@ViewInject(R.id.tv_uname)
	private TextView tv_uname;
	@ViewInject(R.id.tv_gold_num)
	private TextView tv_gold_num;
	@ViewInject(R.id.tv_post_num)
	private TextView tv_post_num;
	@ViewInject(R.id.tv_experience_num)
	private TextView tv_experience_num;
	@ViewInject(R.id.tv_toLogin)
	private TextView tv_toLogin;
	@ViewInject(R.id.tv_toRegister)
	private TextView tv_toRegister;
	@ViewInject(R.id.tv_toAccount)
	private TextView tv_toAccount;
	@ViewInject(R.id.tv_setting)
	private TextView tv_setting;

	@ViewInject(R.id.llayout_favorite)
	private LinearLayout llayout_favorite;
	@ViewInject(R.id.llayout_account)
	private LinearLayout llayout_account;

	@ViewInject(R.id.llayout_shop)
	private LinearLayout llayout_shop;

	@ViewInject(R.id.ll_post)
	private LinearLayout ll_post;
	@ViewInject(R.id.ll_gold)
	private LinearLayout ll_gold;
	@ViewInject(R.id.ll_experience)
	private LinearLayout ll_experience;

	@ViewInject(R.id.ll_nologin)
	private LinearLayout ll_nologin;
	@ViewInject(R.id.ll_logined)
	private LinearLayout ll_logined;
	
	//消息推送
	@ViewInject(R.id.ll_push_news)
	private LinearLayout ll_push_news;
	
	/**
	 * Event id sent to MobclickAgent when the push history entry is tapped.
	 */
	private String push_news = "push_news";
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Both run on every resume, so coming back from login or account screens shows the new
		// state; initView hides the counts for guests.
		initView();
		initData();
	}

	private void initView() {
		// A uid above zero counts as logged in; zero or negative shows the guest layout.
		if (currUser.getUid() > 0) {
			ll_nologin.setVisibility(View.GONE);
			ll_logined.setVisibility(View.VISIBLE);
	
			tv_uname.setText(currUser.getUserName());
			// Requests a 250x250 avatar thumbnail with the application's shared image options.
			ImageLoader.getInstance().displayImage(currUser.getAvatarThumb(250,250), iv_avatar, mApplication.imagesOptions, null);

			// 发帖数，经验，金币
			tv_post_num.setVisibility(View.VISIBLE);
			tv_experience_num.setVisibility(View.VISIBLE);
			tv_gold_num.setVisibility(View.VISIBLE);
		} else {
			ll_nologin.setVisibility(View.VISIBLE);
			ll_logined.setVisibility(View.GONE);
			// Guests get the placeholder avatar instead of a remote image.
			iv_avatar.setImageResource(R.drawable.p5people);

			// 发帖数，经验，金币
			tv_post_num.setVisibility(View.GONE);
			tv_experience_num.setVisibility(View.GONE);
			tv_gold_num.setVisibility(View.GONE);
		}
	}

	// 获取用户统计数据
	private void initData() {
		// Offline, no request is made and the counts keep their previous text.
		if (CommonUtils.isNetworkAvailable(mActivity)) {
			RequestParams params = new RequestParams("https://api.live-portal.example/discuz/userstats/");
			// Signs the request parameters through AppTools.setParamsSign before the GET.
			AppTools.setParamsSign(params, true,false);
			x.http().get(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					try {
						JSONObject jsonObj = new JSONObject(result);
						// Reading "stats" as a string and parsing it again accepts either a nested
						// object or a JSON string; e.g.
						// {"stats":{"threads":3,"extcredits3":40,"extcredits2":12}} shows posts 3,
						// experience 40, gold 12.
						JSONObject jsonObj2 = new JSONObject(jsonObj.getString("stats"));
						tv_post_num.setText(jsonObj2.getInt("threads") + "");
						tv_experience_num.setText(jsonObj2.getInt("extcredits3") + "");
						tv_gold_num.setText(jsonObj2.getInt("extcredits2") + "");
					} catch (JSONException e) {
						// A missing key aborts the rest, so counts set before it stay updated and
						// later ones keep old text.
						e.printStackTrace();
					}
				}
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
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

	/**
	 * iv_avatar, ll_post, ll_gold and ll_experience are bound here but fall to default and do
	 * nothing.
	 */
	@Event(value = { R.id.tv_toAccount, R.id.tv_toLogin, R.id.tv_toRegister,
			R.id.llayout_favorite, R.id.iv_avatar, R.id.llayout_account,
			R.id.ll_post, R.id.ll_gold, R.id.ll_experience, 
			R.id.tv_setting,R.id.llayout_shop,R.id.ll_push_news }, type = View.OnClickListener.class)
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_toAccount:
			// Logged-in users open the account screen; null or guest users are sent to login
			// instead.
			if (currUser != null && currUser.getUid() > 0) {
				startActivity(new Intent(mActivity, AccountActivity.class));
			} else {
				startActivity(new Intent(mActivity, LoginActivity.class));
			}
			// Every routed case applies the same right-in, left-out transition right after
			// starting the activity.
			mActivity.overridePendingTransition(R.anim.right_in,R.anim.left_out);
			break;
		case R.id.tv_toLogin:
			startActivity(new Intent(mActivity, LoginActivity.class));
			mActivity.overridePendingTransition(R.anim.right_in,R.anim.left_out);
			break;
		case R.id.tv_toRegister:
			startActivity(new Intent(mActivity, RegisterActivity.class));
			mActivity.overridePendingTransition(R.anim.right_in,R.anim.left_out);
			break;
		case R.id.llayout_favorite:
			startActivity(new Intent(mActivity, NewsFavoriteActivity.class));
			mActivity.overridePendingTransition(R.anim.right_in,R.anim.left_out);
			break;
		case R.id.llayout_account:
			if (currUser != null && currUser.getUid() > 0) {
				startActivity(new Intent(mActivity, AccountBindListActivity.class));
			} else {
				startActivity(new Intent(mActivity, LoginActivity.class));
			}
			mActivity.overridePendingTransition(R.anim.right_in,  R.anim.left_out);
			break;

		case R.id.tv_setting:
			startActivity(new Intent(mActivity, SettingActivity.class));
			mActivity.overridePendingTransition(R.anim.right_in,  R.anim.left_out);
			break;

		case R.id.llayout_shop:
			startActivity(new Intent(mActivity, ShopActivity.class));
			mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		case R.id.ll_push_news:
			//友盟统计
			MobclickAgent.onEvent(getActivity(), push_news);
			startActivity(new Intent(mActivity, NewsPushHistoryActivity.class));
			mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		default:
			break;
		}

	}
}
