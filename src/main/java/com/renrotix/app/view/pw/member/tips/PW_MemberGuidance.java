/*
 * Full-screen tip popup built from member_guidance_tip that closes after five seconds or on a tap,
 * and a tap also logs the "早盘指导" user event. The constructor runs intView, initData and initEvent
 * in order, and initEvent depends on the rl_reply found in intView. MyCountDown calls hide() when
 * it expires, cancelling the timer and dismissing.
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
import com.renrotix.app.view.ArrowView;

//进入早盘指导新手提示框
public class PW_MemberGuidance extends PopupWindow {

    private RelativeLayout rl_reply;
    private View viewReply;
    private Context mContext;
    private TextView tv_reply;
    private MyCountDown myTimerDown;
    private ArrowView av_reply;

    public PW_MemberGuidance(Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        viewReply = inflater.inflate(R.layout.member_guidance_tip,null);
        // The empty drawable background draws nothing; match-parent width and height make the tip
        // layout cover the whole window.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(viewReply);
        intView();
        initData();
        initEvent();
    }

    private void intView() {
        tv_reply = (TextView) viewReply.findViewById(R.id.tv_reply);
        rl_reply = (RelativeLayout) viewReply.findViewById(R.id.rl_reply);
        av_reply = (ArrowView) viewReply.findViewById(R.id.av_reply);
        av_reply.setDirection(1);
        FontUtils.setFontStyle(mContext, tv_reply, FontEnum.PingFang);
    }

    private void initData() {
        if (myTimerDown == null) {
            // Five seconds in one-second ticks; ticks are ignored, and the count starts as soon as
            // the popup is constructed.
            myTimerDown = new MyCountDown(5000, 1000);
        }
        myTimerDown.start();
    }

    private void initEvent() {
        rl_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is recorded before dismissing, so only taps are counted, never the
                // timed close.
                UserActionManager.getInstance().collectEvent("早盘指导");
                dismiss();
            }
        });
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
        // Cancelling first stops the countdown when hide() is called from outside before it has
        // finished.
        myTimerDown.cancel();
        this.dismiss();
    }
}
