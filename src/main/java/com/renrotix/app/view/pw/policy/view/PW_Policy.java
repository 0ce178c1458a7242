/*
 * Builds the consent popup. It inflates policy_pop, applies the PingFang font, and fills two text
 * views with sentences whose 《隐私政策》 and 《用户协议》 parts are blue, un-underlined tap targets. Taps on
 * those parts and on the agree button go to the single OnPolicyClickListener set by the owner. The
 * disagree button works in two steps: it first reveals a warning, then closes the popup and ends
 * the process. The ordinary dismiss() is disabled, so back presses or outside taps that
 * PopupWindow routes through it do nothing; only close() hides it.
 */
package com.renrotix.app.view.pw.policy.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.util.FontUtils;

/**
 * 创建隐私政策
 */
public class PW_Policy extends PopupWindow {
    private Activity mActivity;
    private View poplicyView;//隐私协议弹框view
    //隐私协议弹框control
    private TextView tv_policy_title;
    private TextView tv_policy_worship;
    private TextView tv_policy_desc1;
    private TextView tv_policy_desc2;
    private TextView tv_disagree;
    private TextView tv_agree;
    private TextView tv_tips;
    private LinearLayout ll_tips;

    //监听policypopup，隐私协议的点击事件
    private OnPolicyClickListener mListener;

    public PW_Policy(Activity mActivity) {
        this.mActivity = mActivity;
        // Inflated with a null parent, so the root layout params in policy_pop are not applied;
        // the WRAP_CONTENT sizes below set the window size instead.
        poplicyView = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.policy_pop, null);
        //布局宽高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setContentView(poplicyView);//设置内容view
        this.setFocusable(true);//可以获取焦点

        // Order matters: initView looks up the views that initData and initEvent then use.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        tv_tips = poplicyView.findViewById(R.id.tv_tips);
        ll_tips = poplicyView.findViewById(R.id.ll_tips);
        tv_policy_title = poplicyView.findViewById(R.id.tv_policy_title);
        tv_policy_worship = poplicyView.findViewById(R.id.tv_policy_worship);
        tv_policy_desc1 = poplicyView.findViewById(R.id.tv_policy_desc1);
        tv_policy_desc2 = poplicyView.findViewById(R.id.tv_policy_desc2);
        tv_disagree = poplicyView.findViewById(R.id.tv_disagree);
        tv_agree = poplicyView.findViewById(R.id.tv_agree);

        TextView[] fontsArray = new TextView[]{tv_policy_title,tv_policy_worship,tv_policy_desc1,tv_policy_desc2,tv_disagree,tv_agree};
        FontUtils.setFontStyle(BaseApplication.getInstance(),fontsArray, FontEnum.PingFang);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        String desc = "　　感谢您信任并使用示例应用的产品和服务，为了让您更好地了解我们是如何保护用户的个人信息，请您仔细阅读";
        String desc1 = "《隐私政策》";
        String desc2 = "和";
        String desc3 = "《用户协议》";
        String desc4 = "全文，并充分理解条款内容。";
        serSpan(desc, desc1, desc2, desc3, desc4, tv_policy_desc1);

        String tips = "不同意";
        String tips1 = "《隐私政策》";
        String tips2 = "和";
        String tips3 = "《用户协议》";
        String tips4 = "我们将无法为您提供服务。";
        serSpan(tips, tips1, tips2, tips3, tips4, tv_tips);
    }

    /**
     * 设置文字不同色，加链接
     * @param text1 文字
     * @param text2 文字
     * @param text3 文字
     * @param text4 文字
     * @param text5 文字
     * @param textView 显示内容
     */
    private void serSpan(String text1, String text2, String text3, String text4, String text5, TextView textView) {
        //拼接文字
        String texts = text1 + text2 + text3 + text4 + text5;
        // The five pieces are joined, and text2 and text4 become links at cumulative offsets. For
        // the tips line, text1 "不同意" has 3 chars, so the privacy link spans [3, 9) over the 6-char
        // 《隐私政策》. After the 1-char "和", the agreement link spans [10, 16).
        SpannableString spString = new SpannableString(texts);

        //隐私政策的点击事件，创建span
        SpannableString spannableString = setSpan(text1.length(), text1.length() + text2.length(), spString, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mListener is set only after construction, by setOnPolicyClickListener, so a tap
                // before that is ignored.
                if (mListener != null) {
                    mListener.onPrivacy();
                }
            }
        });

        //用户协议的点击事件，创建span
        SpannableString spString2 = setSpan(text1.length() + text2.length() + text3.length(),
                text1.length() + text2.length() + text3.length() + text4.length(), spannableString, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onAgreement();
                }
            }
        });

        // Without LinkMovementMethod the TextView does not route taps to ClickableSpans, and the
        // links would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // spString2, spannableString and spString are one object, because setSpan adds spans in
        // place and returns its argument.
        textView.setText(spString2);
    }

    /**
     * Marks [start, end) of spString as a tappable, colored range and returns the same object,
     * mutated.
     */
    private SpannableString setSpan(int start, int end, SpannableString spString,
                                    View.OnClickListener listener) {
        spString.setSpan(new ClickableSpan() {//创建span，设置点击链接
            @Override
            public void onClick(View view) {
                // After forwarding the tap, the highlight color is set transparent, so the pressed
                // link does not keep the selection tint LinkMovementMethod applies.
                listener.onClick(view);
                ((TextView) view).setHighlightColor(mActivity.getResources().getColor(android.R.color.transparent));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);//去除下划线
            }

        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//Spanned.SPAN_EXCLUSIVE_EXCLUSIVE 不包括spanText前后的字符
        // Same range and flags as the clickable span, so the color covers exactly the tap target.
        spString.setSpan(new ForegroundColorSpan(Color.parseColor("#2C86E4")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spString;
    }

    /**
     * 初始化点击事件
     */
    private void initEvent() {
        tv_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is a two-step refusal. The first tap, while the warning is hidden, shows
                // tv_tips, relabels the button and hides ll_tips. The second tap, with the warning
                // now visible, closes the popup and calls System.exit(0), ending the whole
                // process.
                if (tv_tips.getVisibility() == View.VISIBLE) {
                    close();
                    System.exit(0);
                } else {
                    tv_tips.setVisibility(View.VISIBLE);
                    tv_disagree.setText("不同意并退出");
                    ll_tips.setVisibility(View.GONE);
                }
            }
        });

        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onAgree runs before close(), so consent is recorded while the popup is still on
                // screen.
                if (mListener != null) {
                    mListener.onAgree();
                }
                close();
            }
        });
    }

    /**
     * 屏蔽默认关闭，只能通过close()关闭
     */
    @Override
    public void dismiss() {}

    /**
     * 关闭
     */
    public void close() {
        // Calls PopupWindow's real dismiss, bypassing the empty override; this is what fires any
        // OnDismissListener the owner set.
        super.dismiss();
    }

    /**
     * 文字的点击事件
     * @param listener 点击监听
     */
    public void setOnPolicyClickListener(OnPolicyClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 隐私协议的文字点击
     */
    public interface OnPolicyClickListener {
        void onPrivacy();//隐私政策
        void onAgreement();//用户协议
        void onAgree();//同意
    }
}
