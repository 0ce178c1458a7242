/*
 * Shows a custom bottom toast for a task reward and keeps the latest one in a static field.
 * showToast calls initToast, which cancels any previous toast and builds a new one with the task
 * title and either a grass-root or a grass-seed line. showToast then sets the duration and shows
 * it, while the overridden show and cancel swallow platform exceptions.
 */
package com.renrotix.app.view.pw.member.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.util.FontUtils;

public class MemberToast extends Toast {

    /**
     * Holds the most recent toast, so cancelToast and the next initToast can cancel it; it is null
     * until the first showToast.
     */
    private static MemberToast mMemberToast;

    public MemberToast(Context context) {
        super(context);
    }

    public static void cancelToast() {
        if (mMemberToast != null) {
            mMemberToast.cancel();
        }
    }

    @Override
    public void cancel() {
        try {
            super.cancel();
        } catch (Exception e) {

        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {

        }
    }

    /**
     * Any failure is caught and printed, for example a grassValue that Double.valueOf cannot
     * parse. mMemberToast may then be a toast with no view, and the overridden show swallows the
     * resulting failure.
     */
    private static void initToast(Context context, String taskTitle, String grassValue, String grassSeedValue) {
        try {
            MemberToast.cancelToast();
            mMemberToast = new MemberToast(context);
            LayoutInflater inflate = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflate.inflate(R.layout.member_toast_grass, null);
            TextView tv_name = (TextView) v.findViewById(R.id.tv_name);//info:任务名称
            TextView tv_grass = (TextView) v.findViewById(R.id.tv_grass);//info:任务增加草根/草籽值，大于1增加草根，否则增加草籽
            ImageView iv_right = (ImageView) v.findViewById(R.id.iv_right);//info:右边的小图标

            tv_name.setText(taskTitle);
            // For example, grassValue "2" shows 草根值+2 with the root icon, while "1" or "0.5" shows
            // grassSeedValue as 草籽值 with the seed icon.
            if (Double.valueOf(grassValue) > 1) {
                tv_grass.setText("草根值+" + grassValue);
                iv_right.setImageResource(R.drawable.caogen1);
            } else {
                tv_grass.setText("草籽值+" + grassSeedValue);
                iv_right.setImageResource(R.drawable.grassseed);
            }

            FontUtils.setFontStyle(context, new TextView[]{tv_name, tv_grass}, FontEnum.PingFang);
            mMemberToast.setView(v);
            mMemberToast.setGravity(Gravity.BOTTOM, 0, AppTools.dip2px(context, 68));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(Context context, String taskTitle, String grassValue, String grassSeedValue, int duration) {
        initToast(context, taskTitle, grassValue, grassSeedValue);
        // Any duration other than LENGTH_LONG, including a millisecond count, becomes
        // LENGTH_SHORT.
        if (duration == Toast.LENGTH_LONG) {
            mMemberToast.setDuration(Toast.LENGTH_LONG);
        } else {
            mMemberToast.setDuration(Toast.LENGTH_SHORT);
        }

        mMemberToast.show();
    }
}
