/*
 * Runs the password step of registration. It reads the phone number and verification code from the
 * launching Intent, lets the user enter a password, and submits all three to the shared controlApp
 * register call. The submit button's look follows initSubmitType on every input change, and a
 * terms link routes to the terms page. PHONE and PHONECODE match the extras set by
 * VerifyingCodeRegister; the TITLE extra it also sets is not read here.
 */
package com.renrotix.app.mod.biz.user.view.register;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.mod.biz.user.BizUserMain;
import com.renrotix.app.util.CheckedTextOrNoUtils;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.thirdparty.loginutil.LoginBaseInformation;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.userview.userpassword.UserPasswordEditText;

/**
 * 注册第二步
 */
public class RegisterSubmitActivity extends BaseActivity {
    /*控件*/
    //头部
    private TextView tv_back;
    private TextView tv_title;
    private UserPasswordEditText upet_password;
    //主体
    private TextView tv_submit;
    private TextView tv_agreement_title;
    private TextView tv_agreement;
    //数据
    private String phone;
    private String phoneCode;
    /**
     * Built once in onCreate and passed unchanged to every register call.
     */
    private LoginBaseInformation loginBaseInformation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 23) {
            //设置状态栏黑色字体
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_register_next);
        loginBaseInformation = new LoginBaseInformation(this);
        initView();
        initData();
        initTextType();
        initEvent();

    }

    private void initData() {
        Intent intent = getIntent();
        // If the activity starts without these extras, phone and phoneCode stay null and are still
        // handed to register.
        if (intent != null) {
            phone = intent.getStringExtra("PHONE");
            phoneCode = intent.getStringExtra("PHONECODE");
        }
    }

    /**
     * 控件点击事件
     */
    private void initEvent() {
        //返回
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("返回");
                finish();
            }
        });

        //输入要求
        upet_password.setOnInputListener(new UserPasswordEditText.OnInputListener() {
            @Override
            public void onInput(String password) {
                initSubmitType(password);
            }

            @Override
            public void onSuccess(String input) {
                initSubmitType(input);
            }
        });

        //确定
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //注册
                UserActionManager.getInstance().collectEvent("注册第3步");
                ActionStatisticsManager.actionStatistics(RegisterSubmitActivity.this,"finishSetPassword");
                // The password is trimmed before it is sent, and phone and phoneCode are the
                // values read in initData.
                BizUserMain.getInstance().getControlApp().register(RegisterSubmitActivity.this,phone, phoneCode,upet_password.getPassword().trim(), loginBaseInformation);
            }
        });

        //查看服务条款
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("王者财经服务条款");
                ActionStatisticsManager.actionStatistics(RegisterSubmitActivity.this,"serviceItem");

                // Routes to the terms-of-service entry with a fade and leaves this page open, so
                // back returns to password entry.
                BizRouteMain.getInstance().shortLinkJumpPage(RegisterSubmitActivity.this,new Intent(),BizRouteMain.getInstance().userCenter_register_toTermsOfService);
                RegisterSubmitActivity.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);

            }
        });
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The password field is looked up by the id upet_phone, which is its id in
        // activity_register_next.
        upet_password = (UserPasswordEditText) findViewById(R.id.upet_phone);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_agreement_title = (TextView) findViewById(R.id.tv_agreement_title);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);

        // Focuses the password field and raises the keyboard as soon as the page opens.
        showFocusSoftInput(upet_password.getEtPw());

        //获取焦点后，防止多次点击
        tv_submit.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_submit.setClickable(false);
            }
        }, 200);
        tv_title.getPaint().setFakeBoldText(true);

    }

    /**
     * 设置文字字体
     */
    private void initTextType() {
        TextView[] textViews = new TextView[]{
                tv_back, tv_title, tv_submit,tv_agreement_title, tv_agreement};
        FontUtils.setFontStyle(this, textViews, FontEnum.PingFang);
    }

    /**
     * 设置下一步是否可点击
     *
     * @param password
     */
    private void initSubmitType(String password) {
        // At least six characters are needed before checkData is asked. "abc12" has length 5 and
        // gets the normal look at once, while "abc123" goes on to checkData, whose result decides.
        if (password != null && password.length() > 5 && BizUserMain.getInstance().getControlApp().checkData(RegisterSubmitActivity.this, password)) {
            CheckedTextOrNoUtils.setSelectedState(RegisterSubmitActivity.this, tv_submit);
        } else {
            CheckedTextOrNoUtils.setNormalState(RegisterSubmitActivity.this, tv_submit);
        }
    }

}
