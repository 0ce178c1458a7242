/*
 * Builds a full-screen popup that dismisses itself in two cases: when its content area is tapped,
 * which also logs a user action, or when a five-second countdown ends. The constructor calls
 * initView, which looks up the views and starts the countdown, then initEvent, which wires the
 * tap. The countdown therefore runs from construction rather than from showing. hide cancels the
 * countdown and then dismisses.
 */
package com.renrotix.app.view.pw.member.tips;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.ArrowTextView;

public class PW_PerfectInformation extends PopupWindow{
    private MyCountDown myTimerDown;
    private View perfectView;
    private Context mContext;
    private LinearLayout ll_perfect_information;
    private ArrowTextView tv_arrowText;

    /**
     * initView must run before initEvent, because initEvent attaches the listener to the view that
     * initView looks up.
     */
    public PW_PerfectInformation(Context context){
        super(context);
        this.mContext=context;
        perfectView = LayoutInflater.from(context).inflate(R.layout.member_perfect_information, null);
        initView();
        initEvent();
        this.setBackgroundDrawable(new BitmapDrawable());
        // Both dimensions match the parent, so the popup covers the whole window it is shown in.
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setContentView(perfectView);
    }

    private void initEvent(){
        ll_perfect_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("完善资料");
                PW_PerfectInformation.this.dismiss();
            }
        });
    }

    private void initView(){
        ll_perfect_information= (LinearLayout) perfectView.findViewById(R.id.ll_perfect_information);
        tv_arrowText= (ArrowTextView) perfectView.findViewById(R.id.tv_arrowText);
        FontUtils.setFontStyle(mContext,new TextView[]{tv_arrowText}, FontEnum.PingFang);
        // The field is always null here, since initView runs only from the constructor. The timer
        // lasts 5 * 1000 ms with 1000 ms ticks, and onTick does nothing, so only onFinish has an
        // effect.
        if(myTimerDown==null){
            myTimerDown = new MyCountDown(5 * 1000, 1 * 1000);
        }
        myTimerDown.start();
    }

    //info:5秒倒计时结束后自动关闭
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

    /**
     * Cancelling first stops a pending countdown from calling hide again later. This relies on
     * initView having created the timer.
     */
    public void hide() {
        myTimerDown.cancel();
        this.dismiss();
    }

}
