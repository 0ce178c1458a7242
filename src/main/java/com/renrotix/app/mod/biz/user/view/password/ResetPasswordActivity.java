/*
 * Last step of the password flows: the user sets a new password. PHONE, PHONECODE and TITLE are
 * read from the launching intent, and the screen closes if the phone or code is missing. The
 * finish button's look follows the password length. On click, the password is validated by the
 * user module's checkData, and modifyPassword is sent the phone, the code and the new password.
 */
package com.renrotix.app.mod.biz.user.view.password;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.mod.biz.user.BizUserMain;
import com.renrotix.app.util.CheckedTextOrNoUtils;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.userview.userpassword.UserPasswordEditText;

public class ResetPasswordActivity extends BaseActivity {
    private TextView tv_back;
    private TextView tv_finish;
    private TextView tv_title;
    private UserPasswordEditText upet_password;

    private String phone;
    private String phoneCode;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initStyle();

        setContentView(R.layout.activity_reset_password);
        initView();
        initEvent();
        // Runs after initView because it writes to tv_title.
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("PHONE");
        phoneCode = intent.getStringExtra("PHONECODE");
        title = intent.getStringExtra("TITLE");

        // finish() does not return from this method, so a custom title is still applied before the
        // screen closes.
        if (phone == null || phoneCode == null || phone.length() == 0 || phoneCode.length() == 0) {
            finish();
        }

        if (title != null && title.length() > 0) {
            tv_title.setText(title);
        }
    }

    private void initStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_title = (TextView) findViewById(R.id.tv_title);
        upet_password = (UserPasswordEditText) findViewById(R.id.upet_password);

        FontUtils.setFontStyle(this, new TextView[]{tv_back, tv_finish, tv_title}, FontEnum.PingFang);

        showFocusSoftInput(upet_password.getEtPw());
        tv_title.getPaint().setFakeBoldText(true);

        // Runs 200 ms later, after initEvent's setOnClickListener has made the button clickable.
        // The finish button therefore starts out not clickable.
        tv_finish.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_finish.setClickable(false);
            }
        }, 200);
    }

    private void initEvent() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("返回");
                finish();
            }
        });

        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("完成");
                doFinish();
            }
        });

        upet_password.setOnInputListener(new UserPasswordEditText.OnInputListener() {
            @Override
            public void onInput(String password) {
                // The selected look needs 6 to 14 characters inclusive. For example, a length of 5
                // or 15 gives the normal look and a length of 6 gives the selected look.
                if (password == null || password.length() < 6 || password.length() > 14) {
                    CheckedTextOrNoUtils.setNormalState(ResetPasswordActivity.this, tv_finish);
                } else {
                    CheckedTextOrNoUtils.setSelectedState(ResetPasswordActivity.this, tv_finish);
                }
            }

            @Override
            public void onSuccess(String password) {
            }
        });
    }

    private void doFinish() {
        String password = upet_password.getPassword();

        // If checkData rejects the password, nothing is sent.
        if (!BizUserMain.getInstance().getControlApp().checkData(this, password)) {
            return;
        }

        // Sends the code carried over from the verifying step together with the new password.
        BizUserMain.getInstance().getControlApp().modifyPassword(this, phone, phoneCode, password);
    }
}
