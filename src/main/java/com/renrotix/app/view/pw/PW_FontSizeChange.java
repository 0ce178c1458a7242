/*
 * Popup for choosing one of four font sizes. The user taps a row that is split into four equal
 * horizontal zones, and the zone's 1-based number is reported through onSizeChangeListener.
 * setSizeIndex repaints the four labels and dots so that exactly one appears selected; the popup
 * does not call it itself after a tap. The close and back controls log an event and then dismiss.
 */
package com.renrotix.app.view.pw;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;

/**
 * 说明：修改字体尺寸的Popwindow
 */
public class PW_FontSizeChange extends PopupWindow {
    /**
     * Stored as a Context but cast to Activity for the touch handling and in setSizeIndex. The
     * constructor accepts only an Activity, so the casts hold.
     */
    private Context mActivity;
    private View popView;
    private ImageView iv_close;
    private TextView tv_font_size1;
    private TextView tv_font_size2;
    private TextView tv_font_size3;
    private TextView tv_font_size4;
    private View v_dot1;
    private View v_dot2;
    private View v_dot3;
    private View v_dot4;

    private RelativeLayout rl_sss;
    private LinearLayout ll_back;
    /**
     * Called directly from the touch handler with no null check, so setOnClickListener must run
     * before the first tap lands in a zone.
     */
    private onSizeChangeListener onSizeChangeListener;


    public PW_FontSizeChange(Activity activity) {
        super(activity);
        this.mActivity = activity;
        //初始化控件
        initView();
        //添加监听
        initEvent();
    }

    //初始化控件
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popView = inflater.inflate(R.layout.popwin_fontsizechange2, null);
        setAnimationStyle(R.style.popwindow_anim);
        setBackgroundDrawable(new BitmapDrawable());
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(popView);
        iv_close = (ImageView) popView.findViewById(R.id.iv_close);
        tv_font_size1 = (TextView) popView.findViewById(R.id.tv_font_size1);
        tv_font_size2 = (TextView) popView.findViewById(R.id.tv_font_size2);
        tv_font_size3 = (TextView) popView.findViewById(R.id.tv_font_size3);
        tv_font_size4 = (TextView) popView.findViewById(R.id.tv_font_size4);

        v_dot1 = popView.findViewById(R.id.v_dot1);
        v_dot2 = popView.findViewById(R.id.v_dot2);
        v_dot3 = popView.findViewById(R.id.v_dot3);
        v_dot4 = popView.findViewById(R.id.v_dot4);

        rl_sss = (RelativeLayout) popView.findViewById(R.id.rl_sss);
        ll_back = popView.findViewById(R.id.ll_back);

    }

    //PW按钮的事件监听
    private void initEvent() {

        // Returning true for every action makes the row consume the whole gesture, which is what
        // lets the ACTION_UP used below be delivered.
        rl_sss.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Raw screen x is used, so the zone maths assumes the row spans the full display
                // width.
                int x = (int) motionEvent.getRawX();
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        DisplayMetrics metrics = new DisplayMetrics();
                        ((Activity) mActivity).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        int widthPt = metrics.widthPixels;  //屏幕宽度
                        // Takes away a 15dp margin on each side and splits what remains into
                        // quarters. For example, at 1080px wide and density 3 the margin is 45,
                        // 1080-90 = 990, and 990/4 = 247.
                        widthPt = widthPt - (convertDpToPixel(15) * 2);
                        widthPt = widthPt / 4;  //每一个的宽度
                        //获取坐标位于哪个区域
                        x = x - convertDpToPixel(15);
                        // Continuing the example, a tap at raw x 400 gives 355/247 = 1, which
                        // reports size 2. A tap inside the left margin gives a negative x, but
                        // Java division truncates toward zero, so -30/247 = 0 and it counts as the
                        // first zone.
                        int t = x / widthPt;
                        // A tap far enough right can give t = 4 or more; no branch matches that,
                        // so nothing is reported.
                        if (t == 0) {
                            BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(mActivity.getPackageName(), "字体小", "", "");
                            // This only reports the chosen number; the highlight moves only if the
                            // caller then calls setSizeIndex.
                            onSizeChangeListener.onSizeChangeListener(1);
                        } else if (t == 1) {
                            BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(mActivity.getPackageName(), "字体中", "", "");
                            onSizeChangeListener.onSizeChangeListener(2);
                        } else if (t == 2) {
                            BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(mActivity.getPackageName(), "字体大", "", "");
                            onSizeChangeListener.onSizeChangeListener(3);
                        } else if (t == 3) {
                            BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(mActivity.getPackageName(), "字体特大", "", "");
                            onSizeChangeListener.onSizeChangeListener(4);
                        }
                        break;
                }

                return true;
            }
        });

        iv_close.setTag("关闭");
        iv_close.setOnClickListener(new MyOnClickListener(mActivity.getClass(), "关闭字体设置", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("关闭");
                PW_FontSizeChange.this.dismiss();
            }
        }));
        ll_back.setTag("取消");
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("取消");
                PW_FontSizeChange.this.dismiss();
            }
        });
    }

    private int convertDpToPixel(int dp) {
        Resources resources = mActivity.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The result is truncated to int. For example, 15dp at density 2.625 is 39.375, which
        // gives 39.
        return (int) (dp * metrics.density);
    }

    /**
     * 设置显示字体尺寸的编号
     */
    public void setSizeIndex(final int index) {
        //根据编号改变显示
        ((Activity) mActivity).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                //清除选中标识
                tv_font_size1.setBackgroundResource(0);
                tv_font_size1.setTextColor(Color.parseColor("#9e9e9e"));
                v_dot1.setBackgroundResource(R.drawable.circle_dot_ccc);
                tv_font_size2.setBackgroundResource(0);
                tv_font_size2.setTextColor(Color.parseColor("#9e9e9e"));
                v_dot2.setBackgroundResource(R.drawable.circle_dot_ccc);
                tv_font_size3.setBackgroundResource(0);
                tv_font_size3.setTextColor(Color.parseColor("#9e9e9e"));
                v_dot3.setBackgroundResource(R.drawable.circle_dot_ccc);
                tv_font_size4.setBackgroundResource(0);
                tv_font_size4.setTextColor(Color.parseColor("#9e9e9e"));
                v_dot4.setBackgroundResource(R.drawable.circle_dot_ccc);

                //设置选中标识
                switch (index) {
                    case 1:
                    // Any index outside 2 to 4, such as 0 or 5, selects the first size.
                    default:
                        tv_font_size1.setBackgroundResource(R.drawable.fontsize_bg);
                        tv_font_size1.setTextColor(Color.parseColor("#ffffff"));
                        v_dot1.setBackgroundResource(R.drawable.circle_dot_red);
                        break;
                    case 2:
                        tv_font_size2.setBackgroundResource(R.drawable.fontsize_bg);
                        tv_font_size2.setTextColor(Color.parseColor("#ffffff"));
                        v_dot2.setBackgroundResource(R.drawable.circle_dot_red);
                        break;
                    case 3:
                        tv_font_size3.setBackgroundResource(R.drawable.fontsize_bg);
                        tv_font_size3.setTextColor(Color.parseColor("#ffffff"));
                        v_dot3.setBackgroundResource(R.drawable.circle_dot_red);
                        break;
                    case 4:
                        tv_font_size4.setBackgroundResource(R.drawable.fontsize_bg);
                        tv_font_size4.setTextColor(Color.parseColor("#ffffff"));
                        v_dot4.setBackgroundResource(R.drawable.circle_dot_red);
                        break;
                }
            }
        });

    }


    //字体尺寸变换监听器
    public interface onSizeChangeListener {
        void onSizeChangeListener(int index);
    }

    /**
     * 设置字体尺寸变更监听器
     */
    public void setOnClickListener(onSizeChangeListener onSizeChangeListener) {
        // Despite the method's name, this registers the size-change listener, not a View click
        // listener, and replaces any listener set before.
        this.onSizeChangeListener = onSizeChangeListener;
    }
}
