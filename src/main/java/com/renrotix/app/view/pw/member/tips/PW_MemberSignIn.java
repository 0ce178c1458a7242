/*
 * Full-screen sign-in tip popup built from member_signin that closes after five seconds or when
 * rl_signin is tapped, and a tap logs the "签到" user event. The constructor runs intView, initData
 * and initEvent in order, and initEvent needs the rl_signin found in intView. After construction,
 * a caller can use refreshView to move tv_signin vertically, taking ll_signin's current layout
 * params as the base. MyCountDown calls hide() on expiry, cancelling the timer and dismissing.
 */
package com.renrotix.app.view.pw.member.tips;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;

public class PW_MemberSignIn extends PopupWindow {

    private RelativeLayout rl_signin;
    private RelativeLayout ll_signin;
    /**
     * Root view inflated from member_signin and set as the popup's content; intView finds every
     * child view from it.
     */
    private View mUpgrade;
    private Context mContext;
    private TextView tv_signin;
    private MyCountDown myTimerDown;

    public PW_MemberSignIn(Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mUpgrade = inflater.inflate(R.layout.member_signin,null);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(mUpgrade);
        intView();
        initData();
        initEvent();
    }

    private void intView() {
        tv_signin = (TextView) mUpgrade.findViewById(R.id.tv_signin);
        ll_signin = (RelativeLayout) mUpgrade.findViewById(R.id.ll_signin);
        rl_signin = (RelativeLayout) mUpgrade.findViewById(R.id.rl_signin);
        FontUtils.setFontStyle(mContext, tv_signin, FontEnum.PingFang);
    }

    private void initData() {
        if (myTimerDown == null) {
            // 5000 ms with 1000 ms ticks that do nothing; the countdown starts when the popup is
            // constructed.
            myTimerDown = new MyCountDown(5000, 1000);
        }
        myTimerDown.start();
    }

    private void initEvent() {
        rl_signin.setTag("签到");
        // 签到
        rl_signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("签到");
                // A tap dismisses without cancelling the timer, so hide() still runs when the five
                // seconds are up.
                dismiss();
            }
        });
    }

    /**
     * Copies ll_signin's layout params and sets the copy's top margin to dip2px(mContext, 260f)
     * minus H, then applies it to tv_signin, so a larger H moves the text up. For example, if
     * dip2px returns 520 and H is 120, the top margin is 400. An H above the converted value gives
     * a negative margin. Call it only after the constructor, because it needs the views that
     * intView looks up.
     */
    public void refreshView(int H) {
        try{
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ll_signin.getLayoutParams());
            //给布局设置间距值
            layoutParams.setMargins(0, ToolSystemMain.getInstance().getControlApp().dip2px(mContext, 260f) - H, 0, 0);
            //重新设置布局参数
            tv_signin.setLayoutParams(layoutParams);
        }catch (Exception e){
            // Any exception while building or applying the params is reported under this tag and
            // does not reach the caller.
            BizCollectMain.getInstance().getpControlApp().catchException(e,"PW_MemberSignIn-refreshView");
        }
    }

    class MyCountDown extends CountDownTimer {

        public MyCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            hide();
        }
    }

    public void hide() {
        myTimerDown.cancel();
        this.dismiss();
    }
}
