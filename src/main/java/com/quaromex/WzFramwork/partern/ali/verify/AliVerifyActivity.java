/*
 * Single-button screen whose tap starts an authorization request through AliPay's authV2, passing
 * this activity.
 */
package com.quaromex.WzFramwork.partern.ali.verify;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quaromex.WzFramwork.WzBaseActivity;
import com.quaromex.WzFramwork.partern.ali.pay.AliPay;
import com.quaromex.wzframwork.R;

public class AliVerifyActivity extends WzBaseActivity {
    private Button bt_certifyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali_verify);

        // initView must run first, because initEvent attaches the listener to the button it finds.
        initView();
        initEvent();
    }

    private void initEvent() {
        bt_certifyId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AliPay.getInstance().authV2(AliVerifyActivity.this);
            }
        });
    }

    private void initView() {
        bt_certifyId = findViewById(R.id.bt_certifyId);
    }

    @Override
    protected String getPageName() {
        // Supplies the base activity's page-name hook with a fixed name.
        return "AliVerifyActivity";
    }
}
