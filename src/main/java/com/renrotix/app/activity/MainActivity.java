/*
 * Hosts four bottom tabs, each a TextView that gets a highlight color and pressed icon when
 * active, and shows one fragment per tab in the fl_content container. Fragments are created on
 * first use and cached in fragContainer under their tab's view id, and lastFragment tracks the one
 * on screen. switchFragment picks or creates the target, and switchContent hides the current
 * fragment and adds or shows the target. The p_index intent extra chooses the starting tab, a
 * second back press within two seconds ends the app, and MobclickAgent is told of each resume and
 * pause.
 */
package com.renrotix.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renrotix.app.R;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.fragment.BBSFragment;
import com.renrotix.app.fragment.LiveFragment;
import com.renrotix.app.fragment.MineFragment;
import com.renrotix.app.fragment.NewsFragment;
import com.umeng.analytics.MobclickAgent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {

	@ViewInject(R.id.tv_news)
	private TextView tv_news;
	@ViewInject(R.id.tv_live)
	private TextView tv_live;
	@ViewInject(R.id.tv_bbs)
	private TextView tv_bbs;
	@ViewInject(R.id.tv_mine)
	private TextView tv_mine;
	/**
	 * Caches one fragment per tab, keyed by the tab's view id, so returning to a tab reuses the
	 * same instance instead of building a new one.
	 */
	private SparseArray<Fragment> fragContainer = new SparseArray<Fragment>();
	/**
	 * The fragment currently shown; switchContent compares against it to skip a switch to the tab
	 * already on screen, and hides it when another tab is chosen.
	 */
	private Fragment lastFragment;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
	 * the first press always show the toast, since the current time is far more than 2000 ms past
	 * it.
	 */
	private long exitTime = 0;// 双击退出
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		// p_index picks the first tab: 1 opens live, 3 opens mine, and any other value opens news,
		// including the default 0 when the extra is missing; for example 2 also lands on news.
		int p_index = getIntent().getIntExtra("p_index", 0);
		if(p_index == 1){ // 直播
			Fragment fragment = new LiveFragment();
			lastFragment = fragment;
			fragmentTransaction.replace(R.id.fl_content, lastFragment);
			// Storing the fragment under its tab id lets a later switchFragment to this tab find
			// it already added, so it is shown rather than added again.
			fragContainer.put(R.id.tv_live, fragment);
			// Only the tab highlight is set here, because the fragment is already placed by the
			// replace above.
			changeTextStatus(R.id.tv_live);
		}else if(p_index == 3){
			Fragment fragment = new MineFragment();
			lastFragment = fragment;
			fragmentTransaction.replace(R.id.fl_content, lastFragment);
			fragContainer.put(R.id.tv_mine, fragment);
			changeTextStatus(R.id.tv_mine);
		}else{
			Fragment fragment = new NewsFragment();
			lastFragment = fragment;
			fragmentTransaction.replace(R.id.fl_content, lastFragment);
			fragContainer.put(R.id.tv_news, fragment);
			// Here switchFragment only highlights the news tab: it finds the fragment just cached,
			// which equals lastFragment, so switchContent does nothing.
			switchFragment(R.id.tv_news);
		}
		fragmentTransaction.commit();
	}

	/**
	 * xUtils binds this method as the click listener of all four tab views; each case passes the
	 * clicked tab's id on to switchFragment.
	 */
	@Event(value = { R.id.tv_news, R.id.tv_live, R.id.tv_bbs, R.id.tv_mine }, type = View.OnClickListener.class)
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_news: {
			switchFragment(view.getId());
		}
			break;
		case R.id.tv_live: {
			switchFragment(view.getId());
		}
			break;
		case R.id.tv_bbs: {
			switchFragment(view.getId());
		}
			break;
		case R.id.tv_mine: {
			switchFragment(view.getId());
		}
			break;
		default:
			break;
		}
	}

	// 切换欲展示的Fragment
	public void switchFragment(int resId) {
		// Highlighting runs first, so the tab colors are set even when the chosen tab is already
		// shown. resId needs to be one of the four tab ids, as only those cases set
		// targetFragment.
		changeTextStatus(resId);
		Fragment targetFragment = null;

		switch (resId) {
		case R.id.tv_news: {
			targetFragment = fragContainer.get(resId);
			if (targetFragment == null) {
				targetFragment = new NewsFragment();
				fragContainer.put(resId, targetFragment);
			}
		}
			break;
		case R.id.tv_live: {
			targetFragment = fragContainer.get(resId);
			if (targetFragment == null) {
				targetFragment = new LiveFragment();
				fragContainer.put(resId, targetFragment);
			}
		}
			break;
		case R.id.tv_bbs: {
			targetFragment = fragContainer.get(resId);
			if (targetFragment == null) {
				targetFragment = new BBSFragment();
				fragContainer.put(resId, targetFragment);
			}
		}
			break;
		case R.id.tv_mine: {
			targetFragment = fragContainer.get(resId);
			if (targetFragment == null) {
				targetFragment = new MineFragment();
				fragContainer.put(resId, targetFragment);
			}
		}
			break;
		}
		// lastFragment is passed as the fragment to hide, and switchContent then makes the target
		// the new lastFragment.
		switchContent(lastFragment, targetFragment);
	}

	// 切换fragment
	public void switchContent(Fragment current, Fragment target) {
		// 是否需要切换
		if (lastFragment != target) {
			lastFragment = target;
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			// A fragment is added only on its first visit; afterwards it stays in the container
			// hidden, so show brings back its existing view instead of recreating it.
			if (!target.isAdded()) {
				transaction.hide(current).add(R.id.fl_content, target).commit();
			} else {
				transaction.hide(current).show(target).commit();
			}
		}
	}	
	// 重置所有标签的文字颜色和图标，并高亮选中的标签
	private void changeTextStatus(int resId) {
		// All four tabs are first reset to the normal color and icon, so only the selected one
		// stays highlighted; an id that matches no case leaves every tab in the normal state.
		tv_news.setTextColor(Color.parseColor("#ffffff"));
		tv_live.setTextColor(Color.parseColor("#ffffff"));
		tv_bbs.setTextColor(Color.parseColor("#ffffff"));
		tv_mine.setTextColor(Color.parseColor("#ffffff"));

		tv_news.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_news, 0, 0);
		tv_live.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_live, 0, 0);
		tv_bbs.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_bbs, 0, 0);
		tv_mine.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_myself, 0, 0);

		switch (resId) {
		case R.id.tv_news:
			tv_news.setTextColor(Color.parseColor("#553a3c"));
			tv_news.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_news_pressed, 0, 0);
			break;

		case R.id.tv_live:
			tv_live.setTextColor(Color.parseColor("#553a3c"));
			tv_live.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_live_pressed, 0, 0);
			break;

		case R.id.tv_bbs:
			tv_bbs.setTextColor(Color.parseColor("#553a3c"));
			tv_bbs.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_bbs_pressed, 0, 0);
			break;

		case R.id.tv_mine:
			tv_mine.setTextColor(Color.parseColor("#553a3c"));
			tv_mine.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_myself_pressed, 0, 0);
			break;

		default:
			break;
		}
	}
	/**
	 * 双击退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: after a toast at t = 10000 ms, a press at 11500 gives 1500, not over 2000,
			// so the app exits; a press at 12500 gives 2500, so the toast shows again and the
			// timer restarts.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				// finish() closes this screen and System.exit(0) then ends the whole process.
				System.exit(0);
			}
			// Returning true consumes the back press, so the default handling does not close the
			// activity on the first press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
    public void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are reported in matching pairs from the lifecycle
        // callbacks.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
