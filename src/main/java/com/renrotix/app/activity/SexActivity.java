/*
 * Lets the user pick a gender from three rows: 1 male, 2 female or 0 undisclosed. A check image
 * marks the current choice. Each tap sends the value to the profile update endpoint. Only when the
 * server returns error_code 0 is the value put into currUser, the check moved and the user record
 * saved as JSON to preferences. Other replies show an error toast and leave the choice unchanged.
 */
package com.renrotix.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.util.CommonUtils;
import com.renrotix.app.util.GsonUtils;
import com.renrotix.app.util.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SexActivity extends BaseActivity {
	// Title
	private ImageView imgBtn_back;

	/**
	 * Set when a request starts and cleared on error, cancel and finish.
	 */
	private boolean submting = false;	// 是否正在提交
	
	private RelativeLayout rl_male;
	private RelativeLayout rl_female;
	private RelativeLayout rl_secret;
	private ImageView iv_male;
	private ImageView iv_female;
	private ImageView iv_secret;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before initView, whose findViewById calls need it; initView must also
		// run before initListener and setSexSelected, which use its fields.
		setContentView(R.layout.activity_sex);
		initView();
		initListener();
		// The check shown on entry comes from the gender already held in currUser.
		setSexSelected(currUser.getGender());
	}
	
	private void initListener() {
		imgBtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SexActivity.this.finish();
				SexActivity.this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
		});
		
		rl_male.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				udpateSex(1);
			}
		});
		
		rl_female.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				udpateSex(2);
			}
		});
		
		rl_secret.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				udpateSex(0);
			}
		});
	}
	
	private void initView() {
		// Title
		imgBtn_back = (ImageView) findViewById(R.id.imgBtn_back);
		
		rl_male = (RelativeLayout) findViewById(R.id.rl_male);
		rl_female = (RelativeLayout) findViewById(R.id.rl_female);
		rl_secret = (RelativeLayout) findViewById(R.id.rl_secret);
		iv_male = (ImageView) findViewById(R.id.iv_male);
		iv_female = (ImageView) findViewById(R.id.iv_female);
		iv_secret = (ImageView) findViewById(R.id.iv_secret);
	}

    private void udpateSex(final int sex){
        if (!CommonUtils.isNetworkAvailable(this)) return;
        
        submting = true;
        RequestParams params = new RequestParams("https://api.app.example/user/updateinfo/");
        // The value is sent as a string form parameter, for example 2 becomes "2".
        params.addBodyParameter("gender", sex+"");
        AppTools.setParamsSign(params, true, true);
        
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onError(Throwable arg0, boolean arg1) {
            	submting = false;
                showErrorToast("服务器内部错误");
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int resultCode = object.getInt("error_code");
                    
                    if (resultCode == 0) {
                        // 提交成功
                    	currUser.setGender(sex);
                    	// The check moves only after the server accepts, so the screen matches the
                    	// saved value.
                    	setSexSelected(sex);
                        // Saving the whole currUser under sp_userInfo keeps the stored profile in
                        // step with the new gender.
                        SharedPreferencesUtils.setParam(SexActivity.this, "sp_userInfo", GsonUtils.toJsonString(currUser));
                    } else if(resultCode == 10024){
                        // Code 10024 rejects the gender value and gets its own toast; other codes,
                        // bad JSON and transport errors share the server error toast.
                        showErrorToast("性别数值不合法");
                    }else{
                        showErrorToast("服务器内部错误");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showErrorToast("服务器内部错误");
                }
            }

            @Override
            public void onFinished() {
                submting = false;
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            	submting = false;
            }
        });
    
    }

    /**
     * Shows exactly one check: 1 marks male, 2 female, and any other value, including 0, marks the
     * undisclosed row.
     */
    private void setSexSelected(int sex) {
		switch (sex) {
		case 1:
			iv_male.setVisibility(View.VISIBLE);
			iv_female.setVisibility(View.GONE);
			iv_secret.setVisibility(View.GONE);
			break;
		case 2:
			iv_male.setVisibility(View.GONE);
			iv_female.setVisibility(View.VISIBLE);
			iv_secret.setVisibility(View.GONE);
			break;
		default:
			iv_male.setVisibility(View.GONE);
			iv_female.setVisibility(View.GONE);
			iv_secret.setVisibility(View.VISIBLE);
			break;
		}
	}

}
