/*
 * Settings screen: shows the app version and cache size, clears the cache, toggles push with the
 * choice kept in preferences, opens the about page and the store listing, and logs out. intView
 * finds the views and fills in current values, then initListener attaches a handler to each
 * control. Logout asks for confirmation in a dialog, then calls the logout endpoint from a
 * background thread. Once that request ends, whatever the reply, it clears the saved session and
 * closes the screen.
 */
package com.renrotix.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.cacheutil.BufferStore;
import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.util.CacheUtils;
import com.renrotix.app.util.CommonUtils;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.Statistics;
import com.renrotix.app.view.SwitchView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {


    /**
     * Event name recorded for the push switch; the same name is written whether push is turned on
     * or off.
     */
    protected static final String EventPushClick = "EventPushClick";
	private ImageButton imgBtn_back ;
	private RelativeLayout ll_clear ; // 清除缓存
	private TextView tv_cacheSize ; // 缓存大小
	private SwitchView btn_push ;
	private Button btn_logout ;
	private RelativeLayout ll_about , // 关于
							layoutBtnAppraise ; // 评价

	private TextView tv_version ;

    protected static final String AC = "ac";

	UserInfo userinfo = new UserInfo();
	// uid
	String Uid = userinfo.getUid()+"";
	// did
	String did = userinfo.getDid();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intView();
		initListener();
	}

	private void intView() {
		imgBtn_back =(ImageButton) findViewById(R.id.imgBtn_back);
		ll_about = (RelativeLayout) findViewById(R.id.ll_about);
		

		ll_clear = (RelativeLayout) findViewById(R.id.ll_clear);
		tv_cacheSize = (TextView) findViewById(R.id.tv_cacheSize);
		// 推送开关
		btn_push = (SwitchView) findViewById(R.id.btn_push);

		layoutBtnAppraise = (RelativeLayout) findViewById(R.id.ll_appraise);
		tv_version = (TextView) findViewById(R.id.tv_version);
		btn_logout = (Button) findViewById(R.id.btn_logout);

		// The stored value defaults to 1, so push shows as on until the user turns it off, and any
		// value but 1 shows off; the cast expects an Integer, which is what the toggle handlers
		// store.
		btn_push.toggleSwitch((Integer)SharedPreferencesUtils.getParam(this, "sp_setting_push", 1)==1);
        
		tv_version.setText(AppTools.getVersionName());
		// Size comes from CacheUtils with an " M" suffix; the same label is handed to
		// deleteAllCache when the clear row is tapped.
		tv_cacheSize.setText(CacheUtils.getAllCacheSize(this) + " M");
		// Logout appears only for a signed-in user, meaning a uid above 0; otherwise the button
		// keeps its layout visibility.
		if(currUser.getUid() > 0){
			btn_logout.setVisibility(View.VISIBLE);
		}
		
	}

	private void initListener() {
		
		imgBtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingActivity.this.finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
		});
		ll_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CacheUtils.deleteAllCache(SettingActivity.this, tv_cacheSize);
			}
		});
		
		btn_push.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn() {
                // Each handler sets the switch state itself and saves 1 for on or 0 for off, which
                // intView reads back on the next visit.
                btn_push.toggleSwitch(true);
                SharedPreferencesUtils.setParam(SettingActivity.this, "sp_setting_push", 1);
                
                String event = Statistics.json(EventPushClick, "", "EventCollect");
                List<String> cache = new ArrayList<String>();
                cache.add(event);
                // A one-item list holding the event goes to a BufferStore at the statistics path,
                // with 2*1024*1024 = 2097152 as the size argument.
                new BufferStore<String>(AppConstants.PATH_STATISTICS).write(cache, 2*1024*1024);
            }

            @Override
            public void toggleToOff() {
                btn_push.toggleSwitch(false);
                SharedPreferencesUtils.setParam(SettingActivity.this, "sp_setting_push", 0);
                
                String event = Statistics.json(EventPushClick, "", "EventCollect");
                List<String> cache = new ArrayList<String>();
                cache.add(event);
                new BufferStore<String>(AppConstants.PATH_STATISTICS).write(cache, 2*1024*1024);
            }
        });
		
        ll_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
				// 进入关于
                startActivity(new Intent(SettingActivity.this,AboutActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
		});
        layoutBtnAppraise.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // A market: URI asks the store for the details page of this package name;
                // FLAG_ACTIVITY_NEW_TASK starts it in a task of its own.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
        
        btn_logout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                AppTools.showDialog(SettingActivity.this, "提示", "您确认要退出账号吗？", 2, new Handler(){

                    @Override
                    public void dispatchMessage(Message msg) {
                        // Only a message with what == 1 from the dialog starts the logout; any
                        // other value leaves the user signed in.
                        if(msg.what == 1){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // doLogout runs on a new thread, not on the thread that
                                    // delivers the dialog message.
                                    doLogout();
                                }
                            }).start();
                        }
                    }
                    
                });
              
            }
        });
	}

    private void doLogout() {
        // With no network the method returns early, so the session is kept and the screen stays
        // open.
        if (!CommonUtils.isNetworkAvailable(this)) {
            return;
        }
        
        // 执行退出
        RequestParams params = new RequestParams("https://api.app.example/passport/logout/");
        // The uid is sent as _fixUid, read from currUser before onFinished resets it.
        params.addBodyParameter("_fixUid", currUser.getUid()+"");
        
        AppTools.setParamsSign(params, true, false);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onFinished() {
                // In xUtils onFinished follows success, error and cancel alike, so once the
                // request ends the static token and id, the stored sp_userInfo and currUser (now
                // an empty UserInfo) are all reset.
                AppTools.USER_VERIFY = "";
                AppTools.USER_ID = 0;
                SharedPreferencesUtils.setParam(SettingActivity.this, "sp_userInfo", "");
                currUser = new UserInfo();
                finish();
            }
        });
    }
    
    

}
