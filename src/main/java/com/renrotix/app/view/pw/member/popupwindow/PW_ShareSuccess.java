/*
 * Shows a wrap-content share-success pop-up that reports one gained amount and closes itself once
 * a countdown started in setData runs out. setData picks the label and value: the grass amount
 * when it is above 1, otherwise the contribution amount. The window creates a CountDownTimer once
 * and starts it on each setData call. When it finishes it calls hide, which cancels the timer and
 * dismisses the window.
 */
package com.renrotix.app.view.pw.member.popupwindow;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.util.FontUtils;

public class PW_ShareSuccess extends PopupWindow {
    private Context mContext;
    private View shareView;
    private TextView tv_title;
    private TextView tv_grass_value;
    private TextView tv_grass_count;
    private TextView tv_contribution_value;
    private TextView tv_contribution_count;
    private MyCountDown myTimerDown;

    public PW_ShareSuccess(Context context) {

        super(context);
        this.mContext = context;

        //设置视图
        shareView = LayoutInflater.from(context)
                .inflate(R.layout.member_share_success, null);
        // initView needs only the inflated view, so it can run before that view is set as the
        // window content.
        initView();
        //设置背景
        setBackgroundDrawable(new BitmapDrawable());

        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置软键盘不遮挡输入框
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // Each setSoftInputMode call replaces the whole mode, so after these two lines only
        // ADJUST_RESIZE is in effect.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setContentView(shareView);
    }

    private void initView() {
        tv_title = (TextView) shareView.findViewById(R.id.tv_title);
        tv_grass_value = (TextView) shareView.findViewById(R.id.tv_grass_value);
        tv_grass_count = (TextView) shareView.findViewById(R.id.tv_grass_count);
        tv_contribution_value = (TextView) shareView.findViewById(R.id.tv_contribution_value);
        tv_contribution_count = (TextView) shareView.findViewById(R.id.tv_contribution_count);
        FontUtils.setFontStyle(mContext, new TextView[]{tv_title, tv_grass_value, tv_grass_count,
                tv_contribution_value, tv_contribution_count}, FontEnum.PingFang);
        tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    public void setData(String grass, String contribution) {
        // grass must parse as a number, or Double.valueOf throws. For example, "3" shows 草根值 with
        // +3. "1" or "0.5" goes to the else branch and shows 草籽值 with the contribution value.
        if (Double.valueOf(grass) > 1) {
            if (!TextUtils.isEmpty(grass)) {
                tv_grass_value.setText("草根值");
                tv_grass_count.setText("+" + grass);
            }
        } else {         //否则加草籽
            tv_grass_count.setText("+" + contribution);
            tv_grass_value.setText("草籽值");
        }
        // The timer is created once per window. Each start runs a 3000 ms span that ticks every
        // 1000 ms.
        if (myTimerDown == null) {
            myTimerDown = new MyCountDown(3000, 1000);
        }
        myTimerDown.start();
    }

    /**
     * Only onFinish does any work. Ticks are ignored, so the interval changes nothing on screen.
     */
    class MyCountDown extends CountDownTimer {
        public MyCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            hide();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

    }

    /**
     * Call only after setData, because setData is where myTimerDown is created. The timer is
     * cancelled before the window is dismissed.
     */
    public void hide() {
        myTimerDown.cancel();
        dismiss();
    }
}
