/*
 * A centered popup that steps through a list of medals one at a time, showing title, subtitle,
 * condition and picture, with a button to wear or acknowledge each. initData fills the views from
 * the entry at medalPWCount and advances the counter. hide either loads the next entry into the
 * same window or dismisses it after the last one. Two image views swap roles so the next medal's
 * picture loads while the current one is showing.
 */
package com.renrotix.app.view.pw.medal;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.entity.MedalInfo;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.FitWidthTextView;
import com.quaromex.WzFramwork.partern.glide.GlideUtil;

import java.util.List;

/**
 * 勋章选择弹窗
 */

public class PW_Medal extends PopupWindow {
    private TextView tv_title;
    private Button bt_submit;
    private Activity context;
    private View medalView;
    private ImageView iv_medal;
    private ImageView iv_medal_bottom;
    private ImageView iv_close;
    private TextView tv_condition;
    private FitWidthTextView tv_subtitle;
    private onMedalListener medalListener;
    /**
     * Index of the next medal to show. initData reads this entry and then increments, so after the
     * call it is one past the medal on screen.
     */
    private int medalPWCount=0;//勋章弹窗计数
    /**
     * A value of 1 makes the button send onSubmitClick. A value of 2 gives the acknowledge label
     * and only moves on. Any other value shows the wear label but sends nothing.
     */
    private int wearStatus = 1;//勋章佩戴状态
    private int mid;//勋章id
    private String mainTitle;//勋章标题
    private String subTitle;//勋章副标题
    private String condition;//达成勋章条件
    private List<MedalInfo> medalList;

    /**
     * medalInfoList must contain at least one entry, because initView calls initData, which reads
     * index 0.
     */
    public PW_Medal(Activity context,List<MedalInfo> medalInfoList) {
        super(context);
        this.context = context;
        this.medalList =medalInfoList;
        initView();
    }

    private void initView() {
        medalView = LayoutInflater.from(context).inflate(R.layout.layout_medal,null);
        findViewbyId();
        medalPWCount = 0;
        initData();
        initEvent();
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setContentView(medalView);
    }

    private void initData() {
        MedalInfo medalInfo = medalList.get(medalPWCount);
        wearStatus = medalInfo.getWearStatus();
        mid = medalInfo.getMid();
        mainTitle = medalInfo.getMainTitle();
        subTitle = medalInfo.getSubTitle();
        condition = medalInfo.getCondition();
        if (!TextUtils.isEmpty(subTitle)) {
            tv_subtitle.setVisibility(View.VISIBLE);
            tv_subtitle.setText(subTitle);
        } else {
            tv_subtitle.setVisibility(View.GONE);
        }
        if (wearStatus == 1) {
            bt_submit.setText("立即佩戴");
        } else if (wearStatus == 2) {
            bt_submit.setText("知道了");
        } else {
            bt_submit.setText("立即佩戴");
        }
        tv_title.setText(mainTitle);
        // 两张图片交替显示，隐藏的一张预加载下一枚勋章
          ImageView iv_top=null,iv_bottom=null;
        // Trace for three medals: index 0 shows iv_medal with picture 0 and preloads picture 1
        // into iv_medal_bottom. Index 1 shows iv_medal_bottom and preloads picture 2 into
        // iv_medal. Index 2 shows iv_medal again, with nothing left to preload.
        if (medalPWCount%2 == 0){
            iv_top = iv_medal;
            iv_bottom = iv_medal_bottom;
        }else {
            iv_top = iv_medal_bottom;
            iv_bottom = iv_medal;
        }
        iv_top.setVisibility(View.VISIBLE);
        iv_bottom.setVisibility(View.GONE);
        // Only the first medal is loaded straight into the visible view; later ones rely on the
        // preload done in the previous step.
        if (medalPWCount==0) {
            GlideUtil.getInstance().loadImg(context, medalInfo.getPicture(), R.drawable.normal_medal, iv_top);
        }
        if (medalPWCount+1<medalList.size()) {
            GlideUtil.getInstance().loadImg(context, medalList.get(medalPWCount + 1).getPicture(), R.drawable.normal_medal, iv_bottom);
        }
        // If condition is empty, tv_condition is cleared.
        if (!TextUtils.isEmpty(condition)){
            tv_condition.setText(condition);
        } else {
            tv_condition.setText("");
        }
        // Incremented here, so hide compares the number of medals already shown with the list
        // size.
        medalPWCount++;
        // Fonts are applied again on every step, not only the first.
        initTextType();
    }

    private void initTextType() {
        FontUtils.setFontStyle(context, new TextView[]{tv_title, tv_condition}, FontEnum.PingFang);
        FontUtils.setFontStyle(context, bt_submit, FontEnum.PingFang, 17);
    }

    private void findViewbyId() {
        tv_title = (TextView) medalView.findViewById(R.id.tv_title);
        iv_medal = (ImageView) medalView.findViewById(R.id.iv_medal);
        iv_medal_bottom = (ImageView) medalView.findViewById(R.id.iv_medal_bottom);
        tv_condition = (TextView) medalView.findViewById(R.id.tv_condition);
        tv_subtitle = (FitWidthTextView) medalView.findViewById(R.id.tv_subtitle);
        bt_submit = (Button) medalView.findViewById(R.id.bt_submit);
        iv_close = (ImageView) medalView.findViewById(R.id.iv_close);
    }

    private void initEvent() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("关闭");
                // Close moves on to the next medal rather than dismissing outright, so only
                // closing the last medal dismisses the popup.
                hide();
            }
        });
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("确定");
                // wearStatus belongs to the medal on screen, because initData has not run again
                // yet. medalListener must be set before this click, since it is called without a
                // null check; PWMedalManager sets it before showing.
                if (wearStatus==1) {
                    UserActionManager.getInstance().collectEvent("佩戴勋章");
                    medalListener.onSubmitClick(mid, mainTitle);
                }
                hide();
            }
        });
    }

    public void setOnMedalListener(onMedalListener medalListener) {
        this.medalListener = medalListener;
    }

    public void hide(){
        // Example with two medals: after the first, the count is 1, and 1 < 2 shows the second;
        // after that, the count is 2 and the popup dismisses.
        if (medalPWCount <medalList.size()) {
            initData();
        }else {
            dismiss();
        }
    }

    /**
     * 弹窗点击事件
     */
    public interface onMedalListener {
        void onSubmitClick(int mid, String title);
    }


}
