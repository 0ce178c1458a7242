/*
 * Builds the member-upgrade pop-up from the member_upgrade layout. It shows a medal image, the
 * start and end names, the gold amount, a grass or contribution gain, a ranking and a privilege
 * line. The constructor looks up the views and attaches click handlers before setting the content
 * view, and setData fills them in afterwards. Tapping the privilege row records an event and calls
 * the listener if one is set. The close icon records an event and dismisses. A privilege tap does
 * not close the window.
 */
package com.renrotix.app.view.pw.member.popupwindow;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.partern.glide.GlideUtil;

public class PW_Upgrade extends PopupWindow {
    private Context mContext;
    private View mUpgrade;
    private ImageView iv_close;
    private ImageView iv_medal;
    private TextView tv_congratulations;
    private TextView tv_congratulations1;
    private TextView tv_congratulations_start;
    private TextView tv_congratulations2;
    private TextView tv_congratulations_end;
    private TextView tv_glod;
    private TextView tv_glod_count;
    private TextView tv_grass;
    private TextView tv_grass_count;
    private TextView tv_ranking;
    private TextView tv_ranking_count;
    private LinearLayout ll_privilege;
    private TextView tv_privilege;
    private ImageView iv_privilege;

    public PW_Upgrade(Context context) {
        super(context);
        this.mContext = context;

        //设置视图
        mUpgrade = LayoutInflater.from(mContext).inflate(R.layout.member_upgrade, null);
        // intView must come before initEvent, because the handlers attach to views that intView
        // looks up.
        intView();
        initEvent();

        //设置背景
        setBackgroundDrawable(new BitmapDrawable());
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置软键盘不遮挡输入框
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // The later call overwrites the earlier one, so ADJUST_RESIZE is the mode that stays.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setContentView(mUpgrade);
    }

    private void intView() {
        iv_close = (ImageView) mUpgrade.findViewById(R.id.iv_close);
        iv_medal = (ImageView) mUpgrade.findViewById(R.id.iv_medal);

        tv_congratulations = (TextView) mUpgrade.findViewById(R.id.tv_congratulations);
        tv_congratulations1 = (TextView) mUpgrade.findViewById(R.id.tv_congratulations1);
        tv_congratulations_start = (TextView) mUpgrade.findViewById(R.id.tv_congratulations_start);
        tv_congratulations2 = (TextView) mUpgrade.findViewById(R.id.tv_congratulations2);
        tv_congratulations_end = (TextView) mUpgrade.findViewById(R.id.tv_congratulations_end);
        tv_glod = (TextView) mUpgrade.findViewById(R.id.tv_glod);
        tv_glod_count = (TextView) mUpgrade.findViewById(R.id.tv_glod_count);
        tv_grass = (TextView) mUpgrade.findViewById(R.id.tv_grass);
        tv_grass_count = (TextView) mUpgrade.findViewById(R.id.tv_grass_count);
        tv_ranking = (TextView) mUpgrade.findViewById(R.id.tv_ranking);
        tv_ranking_count = (TextView) mUpgrade.findViewById(R.id.tv_ranking_count);
        ll_privilege = (LinearLayout) mUpgrade.findViewById(R.id.ll_privilege);
        tv_privilege = (TextView) mUpgrade.findViewById(R.id.tv_privilege);
        iv_privilege = (ImageView) mUpgrade.findViewById(R.id.iv_privilege);

        // Sets PingFang on twelve text views. The five congratulation parts are then switched to
        // the default bold typeface, which replaces the font just set on them.
        FontUtils.setFontStyle(mContext, new TextView[]{tv_congratulations, tv_congratulations1, tv_congratulations_start,
                tv_congratulations2, tv_congratulations_end, tv_glod, tv_glod_count, tv_grass, tv_grass_count,
                tv_ranking, tv_ranking_count, tv_privilege}, FontEnum.PingFang);

        tv_congratulations.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_congratulations1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_congratulations_start.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_congratulations2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_congratulations_end.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * A medal of 0 skips loading and leaves iv_medal as the layout defines it. Any other value
     * goes to GlideUtil boxed as an Integer, together with R.drawable.ic_launcher.
     */
    public void setData(int medal, String startName, String endName, String glod, String grass,
                        String contribution, String ranking, String privilege) {
        if (medal != 0) {
            GlideUtil.getInstance().loadImg(mContext, Integer.valueOf(medal), R.drawable.ic_launcher, iv_medal);
        }
        tv_congratulations_start.setText(startName);
        tv_congratulations_end.setText(endName);
        tv_glod_count.setText("+" + glod);
        // grass must parse as a number, or Double.valueOf throws. The threshold here is 0, while
        // the share pop-up uses 1. So "0.5" shows +0.5 as grass, and "0" or "-1" relabels the row
        // 草籽值 and shows the contribution value.
        if (Double.valueOf(grass) > 0) {
            tv_grass_count.setText("+" + grass);
        } else {
            tv_grass.setText("草籽值");
            tv_grass_count.setText("+" + contribution);
        }
        tv_ranking_count.setText(ranking);
        // The privilege text goes in front of a fixed suffix. A null value appears as the text
        // null.
        tv_privilege.setText(privilege + "专属特权正式启动");
    }

    /**
     * The privilege handler logs its event and calls the listener but leaves the window open. The
     * close handler logs its event and dismisses the window.
     */
    private void initEvent() {
        ll_privilege.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("特权");
                if (onMemberUpgradeListener != null) {
                    onMemberUpgradeListener.onPrivilegeClick();
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("关闭");
                dismiss();
            }
        });
    }

    /**
     * Null until setOnMemberUpgradeListener is called. The privilege handler checks it before
     * calling it.
     */
    private OnMemberUpgradeListener onMemberUpgradeListener;

    public interface OnMemberUpgradeListener {
        void onPrivilegeClick();
    }

    public void setOnMemberUpgradeListener(OnMemberUpgradeListener onMemberUpgradeListener) {
        this.onMemberUpgradeListener = onMemberUpgradeListener;
    }
}
