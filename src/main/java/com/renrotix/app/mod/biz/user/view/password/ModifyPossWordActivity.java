/*
 * Starts a password change for the logged-in user. The user's mobile number is shown with spaces,
 * and the next button is enabled at once. On click, a verifying code is requested for that number
 * under the same "ForgetPassword" type as the recovery flow. VerifyingCodeActivity then opens with
 * the title "修改密码". The screen closes itself on resume whenever there is no user with a non-zero
 * uid.
 */
package com.renrotix.app.mod.biz.user.view.password;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.mod.biz.user.view.verifying.VerifyingCodeActivity;
import com.renrotix.app.util.CheckedTextOrNoUtils;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.userview.VerifyingCodeDataUtils;

public class ModifyPossWordActivity extends BaseActivity {
    private TextView tv_back;          // 返回
    private TextView tv_title;         // 标题
    private TextView tv_message;       // 信息
    private TextView tv_phone;         // 手机号
    private TextView tv_next;          // 下一步

    /**
     * Both start empty and are filled by initData. phone is the number sent to the server;
     * phoneText is its spaced display form.
     */
    private String phone = "";
    private String phoneText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        setContentView(R.layout.activity_modifyed_password);

        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A uid of 0 counts as no logged-in user, so the screen closes when it is shown again in
        // that state.
        if (AppTools.getCurrUser().getUid() == 0)
            finish();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_next = (TextView) findViewById(R.id.tv_next);

        //设置文字字体
        FontUtils.setFontStyle(this, tv_title, FontEnum.PingFang);
        FontUtils.setFontStyle(this, tv_message, FontEnum.PingFang);
        FontUtils.setFontStyle(this, tv_phone, FontEnum.PingFang);
        FontUtils.setFontStyle(this, tv_next, FontEnum.PingFang);
        tv_title.getPaint().setFakeBoldText(true);
    }

    private void initData() {
        // The mobile is read without a null or length check. A null mobile makes the StringBuilder
        // constructor throw.
        phone = AppTools.getCurrUser().getMobile();
        StringBuilder stringBuilder = new StringBuilder(phone);
        // Example: "13812345678" becomes "138 12345678" after the first insert. After the second
        // insert at index 8 it becomes "138 1234 5678". A mobile shorter than 7 characters makes
        // one of the inserts throw StringIndexOutOfBoundsException.
        stringBuilder.insert(3, " ");
        stringBuilder.insert(8, " ");
        phoneText = stringBuilder.toString();
        tv_phone.setText(phoneText);

        // The number is already known, so the next button is enabled straight away.
        CheckedTextOrNoUtils.setSelectedState(this, tv_next);
    }


    private void initEvent() {
        // 监听点击事件
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("返回");
                finish();
            }
        });

        // 监听点击事件
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("下一步");
                nextStep();
            }
        });
    }

    /**
     * 下一步
     */
    private void nextStep() {
        // Sends the raw phone, not phoneText. The verifying screen gets the extra TITLE on top of
        // the extras the recovery flow sends.
        VerifyingCodeDataUtils.getInstance().requestVerifyingCode(this, "ForgetPassword", phone, 1, new VerifyingCodeDataUtils.OnVerifyingCode() {
            @Override
            public void onSucess(String result) {
                Intent intent = new Intent(ModifyPossWordActivity.this, VerifyingCodeActivity.class);
                intent.putExtra("PHONE", phone);
                intent.putExtra("PHONETEXT", phoneText);
                intent.putExtra("TITLE", "修改密码");
                intent.putExtra("TYPE", "ForgetPassword");
                startActivity(intent);

                finish();
                // Called right after startActivity/finish so the slide-in and slide-out animations
                // replace the default transition.
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }

            @Override
            public void onFail(int errorCode) {
                showErrorTips(BaseApplication.errorPromptUtil.getPromptText(AppConstants.ACCOUNT_USER_PHONEVERIFY, errorCode));
            }
        });
    }
}
