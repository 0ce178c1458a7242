/*
 * Popup banner that shows one message as either a success or a failure tip and dismisses itself
 * after three seconds. The constructor inflates the layout and applies fonts and window settings.
 * setTipsType picks which of two text views shows and which background is used, and showTips fills
 * both views and starts the timer. When the timer ends, hide dismisses the popup, then runs and
 * clears the listener given to showFinish.
 */
package com.renrotix.app.view.userview.falsehints;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.view.FitWidthTextView;

public class PWShowTips extends PopupWindow {


    private View falseHintsView;
    private FitWidthTextView tv_false_describe;

    private Activity mActivity;
    private TextView tv_success_describe;
    private RelativeLayout rl_group;
    private OnShowFinish onShowFinish;
    private MyCountDown myTimerDown;

    /**
     * initView must run first, since the font and window setup use the views it inflates.
     */
    public PWShowTips(Activity activity) {
        super(activity);
        this.mActivity = activity;
        initView();
        initTextType();
        initEvent();
        initViewType();
    }


    /**
     * 初始化view
     */
    private void initView() {
        falseHintsView = LayoutInflater.from(mActivity).inflate(R.layout.false_hints, null);
        tv_false_describe = falseHintsView.findViewById(R.id.tv_false_describe);
        tv_success_describe = falseHintsView.findViewById(R.id.tv_success_describe);
        rl_group = falseHintsView.findViewById(R.id.rl_group);
    }


    public void setTipsType(boolean isRight) {
        if (isRight) {
            rl_group.setBackgroundResource(R.drawable.success_bg);
            tv_success_describe.setVisibility(View.VISIBLE);
            tv_false_describe.setVisibility(View.GONE);
        } else {
            rl_group.setBackgroundResource(R.drawable.false_bg);
            tv_success_describe.setVisibility(View.GONE);
            tv_false_describe.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 初始化字体样式
     */
    private void initTextType() {
        FontUtils.setFontStyle(mActivity, tv_false_describe, FontEnum.PingFang);
        FontUtils.setFontStyle(mActivity, tv_success_describe, FontEnum.PingFang);
    }


    public void showTips(String msg) {
        // Created on the first showTips and reused afterwards: it runs 3000 ms in all with 1000 ms
        // ticks, and its onFinish calls hide.
        if (myTimerDown == null)
            myTimerDown = new MyCountDown(3000, 1000);
        myTimerDown.start();

        tv_success_describe.setText(msg);

        // Appends "！" to the failure text unless it already ends with one: "ok" gives -1 < 1, so
        // it becomes "ok！"; "ok！" gives 2, not less than 2, so it is left alone; an empty message
        // gives -1, not less than -1, and stays empty.
        if (msg.lastIndexOf("！") < msg.length() - 1) {
            msg += "！";
        }
        tv_false_describe.setText(msg);
        tv_false_describe.initAttribute();
        initTextType();

    }

    /**
     * 初始化view显示方式
     */
    private void initViewType() {
        this.setAnimationStyle(R.style.popwindow_false_hints_anim);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // Each call sets the whole mode, so this second call replaces the first and only
        // ADJUST_RESIZE stays in effect.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setContentView(falseHintsView);
    }

    /**
     * Dismissing first runs any dismiss listener set on the popup, then the finish listener.
     * Clearing onShowFinish makes each listener fire at most once. showTips must have run before
     * this, because it creates the timer cancelled here.
     */
    public void hide() {
        dismiss();
        if (onShowFinish != null)
            onShowFinish.onFinish();
        myTimerDown.cancel();
        onShowFinish = null;
    }


    /**
     * Only stores the listener; it runs on the next hide, whether that comes from the timer or a
     * direct call.
     */
    public void showFinish(OnShowFinish onShowFinish) {
        this.onShowFinish = onShowFinish;
    }


    public interface OnShowFinish {
        void onFinish();
    }


    /**
     * 初始化事件
     */
    private void initEvent() {

    }

    /**
     * Drives the automatic dismiss; ticks do nothing.
     */
    class MyCountDown extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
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
}
