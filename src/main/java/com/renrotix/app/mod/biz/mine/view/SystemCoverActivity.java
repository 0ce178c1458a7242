/*
 * Screen with a title, a back control and a confirm control, each drawn in the PingFang font. Back
 * records a user action and closes the screen; confirm records a user action and hands this
 * activity to the mine module's controlApp.recovyCover. The screen itself holds no other state.
 */
package com.renrotix.app.mod.biz.mine.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.mod.biz.mine.BizMineMain;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.userbehave.UserActionManager;

public class SystemCoverActivity extends BaseActivity {

    private TextView tv_back;
    private TextView tv_sure;
    private TextView tv_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_cover);
        // initView must run before initEvent, because the listeners are attached to the TextView
        // fields that initView assigns; in the other order tv_back would still be null when
        // setOnClickListener is called.
        initView();
        initEvent();
    }

    private void initView() {
        tv_back = (TextView) this.findViewById(R.id.tv_back);
        tv_sure = (TextView) this.findViewById(R.id.tv_sure);
        tv_title = (TextView) this.findViewById(R.id.tv_title);

        FontUtils.setFontStyle(this, tv_back, FontEnum.PingFang);
        FontUtils.setFontStyle(this, tv_sure, FontEnum.PingFang);
        FontUtils.setFontStyle(this,tv_title,FontEnum.PingFang);
    }

    private void initEvent() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //用户行为统计
                UserActionManager.getInstance().collectEvent("返回");
                // Closing is the whole back action here; no result is set for a calling screen.
                finish();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //用户行为统计
                UserActionManager.getInstance().collectEvent("确定");
                // The activity is passed so recovyCover has a context to act on; this listener
                // does not finish the screen itself.
                BizMineMain.getInstance().controlApp.recovyCover(SystemCoverActivity.this);
            }
        });
    }
}
