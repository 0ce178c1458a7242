/*
 * Shows a picture-in-picture page. onCreate passes the activity with 16 and 9 to openPip on
 * ToolSystemMain's getControlApp(), then inflates the layout and binds the button. When the system
 * reports that the page has entered picture-in-picture mode, the button is made visible.
 */
package com.quaromex.WzFramwork.mod.tool.pip.view;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quaromex.WzFramwork.WzBaseActivity;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;
import com.quaromex.wzframwork.R;

/**
 * Desc: 画中画 页面
 */
public class PipActivity extends WzBaseActivity {

    private Button bt_pip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设定 画中画尺寸
        ToolSystemMain.getInstance().getControlApp().openPip(PipActivity.this,16,9);

        // The layout must be set before initView, because findViewById searches the current
        // content view.
        this.setContentView(R.layout.activity_pip);
        initView();
        initEvent();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);

        // Relies on bt_pip having been bound by initView during onCreate, before this callback can
        // run.
        if (isInPictureInPictureMode) {
            bt_pip.setVisibility(View.VISIBLE);

        } else {

        }
    }



    /**
     * 初始化事件
     */
    private void initEvent() {
        bt_pip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //android8.0
                } else {
                }
            }
        });
    }

    /**
     * 初始化布局View
     */
    private void initView() {
        bt_pip = findViewById(R.id.bt_pip);
    }


    @Override
    protected String getPageName() {
        return "PipActivity";
    }

}
