/*
 * Shows a full-screen start ad whose countdown runs on a Handler bound to the main looper. setData
 * must come before start(): it stores the title, url, duration and listener. start() shows the
 * skip label, reports onItemShow and posts mTick once a second. A skip tap or the end of the
 * countdown (through finish), a tap on the ad and onDetachedFromWindow all set mFinished and
 * remove mTick. So the listener hears at most one of onCountDownViewClick, onCountDownViewFinish
 * or onItemClick, and start() does nothing once the view has finished.
 */
package com.quaromex.WzFramwork.mod.biz.adv.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaromex.WzFramwork.mod.biz.adv.serv.OnWzAdvStartPagerListener;

/**
 * Full-screen start-page ad: the ad image, the app logo below it and a skip button with a countdown
 * in the top right corner. The countdown runs from start() until it ends, the skip button or the
 * ad is tapped, or the view leaves the window.
 */
public class WzAdvStartPagerView extends AdvView {
    private ImageView iv_adv;
    private ImageView iv_logo;
    private TextView tv_skip;

    private OnWzAdvStartPagerListener mListener;
    private String mTitle;
    private String mUrl;
    private int mDuration;
    private int mLeft;
    private boolean mStarted;
    private boolean mFinished;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The tick decrements first and then checks. With a duration of 3, start shows 3, the next two
     * ticks show 2 and 1, and the third tick calls finish(false) about three seconds after start.
     * A duration of 0 or less still shows its own value for one second before finishing.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mLeft--;
            if (mLeft <= 0) {
                finish(false);
            } else {
                showLeft();
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public WzAdvStartPagerView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The logo is added first and given a generated id, so the ad image can be laid out ABOVE it
     * and fill the space the logo leaves.
     */
    private void initView(Context context) {
        iv_logo = new ImageView(context);
        iv_logo.setId(View.generateViewId());
        iv_logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv_logo.setBackgroundColor(Color.WHITE);
        int pad = dp(20);
        iv_logo.setPadding(pad, pad, pad, pad);
        LayoutParams logoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(iv_logo, logoParams);

        iv_adv = new ImageView(context);
        iv_adv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams advParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        advParams.addRule(RelativeLayout.ABOVE, iv_logo.getId());
        addView(iv_adv, advParams);

        tv_skip = new TextView(context);
        tv_skip.setTextColor(Color.WHITE);
        tv_skip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_skip.setGravity(Gravity.CENTER);
        tv_skip.setPadding(dp(12), dp(5), dp(12), dp(5));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x66000000);
        bg.setCornerRadius(dp(15));
        tv_skip.setBackground(bg);
        LayoutParams skipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        skipParams.setMargins(0, dp(30), dp(15), 0);
        addView(tv_skip, skipParams);
        // The label stays hidden until start(), so no count shows before counting begins.
        tv_skip.setVisibility(View.GONE);

        tv_skip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(true);
            }
        });
        iv_adv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the ad ends the countdown without going through finish, so the listener
                // gets only onItemClick and never a skip or finish callback.
                if (mFinished) {
                    return;
                }
                mFinished = true;
                mHandler.removeCallbacks(mTick);
                if (mListener != null) {
                    mListener.onItemClick(mTitle, mUrl);
                }
            }
        });
    }

    public ImageView getAdvImageView() {
        return iv_adv;
    }

    /**
     * @param logoRes  the app's logo drawable below the ad, 0 for none
     * @param duration seconds the ad stays
     */
    public void setData(String title, String url, int logoRes, int duration, OnWzAdvStartPagerListener listener) {
        mTitle = title;
        mUrl = url;
        mDuration = duration;
        mListener = listener;
        // A logoRes of 0 hides the logo view instead of setting an image.
        if (logoRes != 0) {
            iv_logo.setImageResource(logoRes);
        } else {
            iv_logo.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the countdown once.
     */
    public void start() {
        if (mStarted || mFinished) {
            return;
        }
        mStarted = true;
        mLeft = mDuration;
        tv_skip.setVisibility(View.VISIBLE);
        showLeft();
        if (mListener != null) {
            mListener.onItemShow(mDuration);
        }
        // The first tick comes one second after start, so the full duration stays on screen for
        // that second.
        mHandler.postDelayed(mTick, 1000);
    }

    private void showLeft() {
        tv_skip.setText("跳过 " + mLeft);
    }

    private void finish(boolean bySkip) {
        if (mFinished) {
            return;
        }
        mFinished = true;
        mHandler.removeCallbacks(mTick);
        if (mListener != null) {
            if (bySkip) {
                mListener.onCountDownViewClick();
            } else {
                mListener.onCountDownViewFinish();
            }
        }
    }

    /**
     * A view taken off the screen (the activity closes or the ad is built again) stops counting.
     */
    @Override
    protected void onDetachedFromWindow() {
        // Setting mFinished here without a callback means a later start() or tap does nothing and
        // no listener call fires after detach.
        super.onDetachedFromWindow();
        mFinished = true;
        mHandler.removeCallbacks(mTick);
    }

    /**
     * Rounds to the nearest pixel: 15dp at density 2.75 gives 41.25 + 0.5, truncated to 41.
     */
    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
