/*
 * Builds the full-width reward pop-up from the member_reward layout, fills its amount labels and a
 * description that draws the friend count in red, and turns taps on four reward rows into listener
 * calls. The constructor inflates the layout and sets it as content, then looks up the views and
 * attaches the click handlers, so setData only works after construction. Each tap records an event
 * name through UserActionManager before calling the listener. The close icon records one and
 * dismisses the window. With no listener set, a row tap only records its event.
 */
package com.renrotix.app.view.pw.member.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.userbehave.UserActionManager;

public class PW_MemberReward extends PopupWindow {
    private Context mContext;
    private View mViewReward;
    private TextView tv_title, tv_dec;//描述文字
    private TextView tv_read, tv_register, tv_buy;//分享好友阅读，好友注册，分享好友购买
    private TextView tv_buy_contribution;//购买会员选项
    private TextView tv_read_dec2;//好友阅读加成 数值显示
    private TextView tv_register_dec2;//好友注册加成 数值显示
    private TextView tv_buy_dec2;//购买服务分红加成 数值显示
    private TextView tv_buy_contribution_dec2;//购买会员分红加成 数值显示
    private ImageView iv_close;
    private RelativeLayout rl_read_dec2;//好友阅读，注册按钮 布局显示
    private RelativeLayout rl_register_dec2;//好友注册，注册按钮 布局显示
    private RelativeLayout rl_buy_contribution_dec2;//购买服务分红
    private RelativeLayout rl_buy_dec2;//购买服务分红

    public PW_MemberReward(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent drops the root layout's own layout params, so the width and
        // height set below decide the window size.
        mViewReward = inflater.inflate(R.layout.member_reward, null);
        //设置宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置高度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景
        this.setBackgroundDrawable(new BitmapDrawable());
        //设置视图
        this.setContentView(mViewReward);

        // initView must run before initEvent, because initEvent attaches handlers to the views
        // that initView looks up.
        initView();
        initEvent();
    }

    private void initView() {
        tv_title = (TextView) mViewReward.findViewById(R.id.tv_title);
        tv_dec = (TextView) mViewReward.findViewById(R.id.tv_dec);

        tv_read = (TextView) mViewReward.findViewById(R.id.tv_read);
        tv_read_dec2 = (TextView) mViewReward.findViewById(R.id.tv_read_dec2);
        rl_read_dec2 = (RelativeLayout) mViewReward.findViewById(R.id.rl_read_dec2);

        tv_register = (TextView) mViewReward.findViewById(R.id.tv_register);
        tv_register_dec2 = (TextView) mViewReward.findViewById(R.id.tv_register_dec2);
        rl_register_dec2 = (RelativeLayout) mViewReward.findViewById(R.id.rl_register_dec2);

        tv_buy = (TextView) mViewReward.findViewById(R.id.tv_buy);
        rl_buy_dec2 = (RelativeLayout) mViewReward.findViewById(R.id.rl_buy_dec2);
        tv_buy_dec2 = (TextView) mViewReward.findViewById(R.id.tv_buy_dec2);

        tv_buy_contribution = (TextView) mViewReward.findViewById(R.id.tv_buy_contribution);
        tv_buy_contribution_dec2 = (TextView) mViewReward.findViewById(R.id.tv_buy_contribution_dec2);
        rl_buy_contribution_dec2 = (RelativeLayout) mViewReward.findViewById(R.id.rl_buy_contribution_dec2);
        iv_close = (ImageView) mViewReward.findViewById(R.id.iv_close);

        // All ten text views get the PingFang font. The title then gets fake bold on its paint
        // instead of a bold typeface.
        TextView[] tvs = new TextView[]{tv_title, tv_dec, tv_read, tv_read_dec2, tv_register,
                tv_register_dec2, tv_buy, tv_buy_dec2, tv_buy_contribution, tv_buy_contribution_dec2};
        FontUtils.setFontStyle(mContext, tvs, FontEnum.PingFang);
        tv_title.getPaint().setFakeBoldText(true);
    }

    /**
     * Shows the strings as they arrive and parses none of them. For example, read "5" shows "+ 5 "
     * and buy "9.9" shows "+￥9.9". buy is the only value with a currency sign and no trailing
     * space. A null argument appears as the text null.
     */
    public void setData(String friendCount, String read, String register, String buyContribution, String buy) {
        tv_read_dec2.setText("+ " + read + " ");
        tv_register_dec2.setText("+ " + register + " ");
        tv_buy_dec2.setText("+￥" + buy);
        tv_buy_contribution_dec2.setText("+ " + buyContribution + " ");
        String description = "您的" + friendCount +
                "位好友通过您分享的内容进行了阅读/注册/购买斗K等操作，您也获得了大量奖励：";

        tv_dec.setText(description);
        ForegroundColorSpan countColorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
        // The builder copies the text that was just set, so the span indices below line up with
        // description.
        SpannableStringBuilder style = new SpannableStringBuilder(tv_dec.getText().toString());
        // The span starts at index 2 because the prefix "您的" is two characters, so only
        // friendCount turns red. For example, with "12" the span covers indices 2 to 4.
        // friendCount must not be null, because its length sets the end of the span.
        style.setSpan(countColorSpan, 2, friendCount.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_dec.setText(style);

        // After the spanned text is set, the PingFang font is applied to the description again,
        // this time with a size of 12.
        FontUtils.setFontStyle(mContext, tv_dec, FontEnum.PingFang, 12);
    }

    /**
     * Each row logs its own event name and calls one listener method. The read row calls
     * onReadClick, the register row calls onRegisterClick, the buy row calls onSeeDouKClick and
     * the buy-contribution row calls onBuyClick.
     */
    private void initEvent() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("关闭");
                // Closing goes through dismiss, so a dismiss listener set by the caller still
                // runs.
                dismiss();
            }
        });

        rl_read_dec2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("好友阅读");
                if (onMemberRewardListener != null) {
                    onMemberRewardListener.onReadClick();
                }
            }
        });

        rl_register_dec2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("注册");
                if (onMemberRewardListener != null) {
                    onMemberRewardListener.onRegisterClick();
                }
            }
        });

        rl_buy_dec2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("购买斗J描述");
                if (onMemberRewardListener != null) {
                    onMemberRewardListener.onSeeDouKClick();
                }
            }
        });

        rl_buy_contribution_dec2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("购买斗K描述");
                if (onMemberRewardListener != null) {
                    onMemberRewardListener.onBuyClick();
                }
            }
        });
    }

    /**
     * Null until setOnMemberRewardListener is called. Every row handler checks it before calling
     * it.
     */
    private OnMemberRewardListener onMemberRewardListener;

    /**
     * Has one callback per tappable row. The pop-up does not close itself on these taps, so the
     * implementer decides whether to dismiss it.
     */
    public interface OnMemberRewardListener {
        void onReadClick();

        void onRegisterClick();

        void onSeeDouKClick();

        void onBuyClick();
    }

    public void setOnMemberRewardListener(OnMemberRewardListener onMemberRewardListener) {
        this.onMemberRewardListener = onMemberRewardListener;
    }
}
