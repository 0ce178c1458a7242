/*
 * Full-screen popup that walks a user through a list of guide steps, showing each step's target
 * rectangle and text on a GuidView with a close icon. An empty list dismisses at once, before any
 * layout is inflated. Otherwise onCreate inflates the layout, sizes the window, binds the views,
 * wires clicks and shows the first step. position holds the index of the next step: each tap on
 * the guide view shows that step and advances it, and a tap after the last step dismisses and
 * stores a preference flag.
 */
package com.renrotix.app.view.guid;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 新引导
 */
public class PWGuid extends PopupWindow {

    /**
     * Preference key set to true once the user taps through every step.
     */
    public static final String SP_GUID_STOCK_H = "SP_GUID_STOCK_H";

    private View view;
    private GuidView gv_help;
    private ImageView iv_close;

    private int screen_w = 0;
    private int screen_h = 0;

    private Activity context;

    // 数据
    private List<GuidData> guids;
    private int position;

    /**
     * With an empty list onCreate is skipped, so view, gv_help and iv_close stay null and
     * resetData or initData would fail on gv_help.
     */
    public PWGuid(Activity context, List<GuidData> guids) {
        super(context);
        this.context = context;
        this.guids = guids;
        if (guids.size() == 0) {
            PWGuid.this.dismiss();
            return;
        }
        onCreate();
    }

    /**
     * Restarts the walkthrough at the first step.
     */
    public void resetData() {
        position = 0;
        initData();
    }

    private void onCreate() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popwin_guid, null);
        // A non-null background lets PopupWindow handle back-key and outside-touch dismissal on
        // older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        screen_h = AppTools.getScreenHeight();
        // Holds the full display width including any navigation bar, or 0 if the reflective call
        // fails.
        screen_w = getHasVirtualKey();
        initView();
        initEvent();
        initData();
    }

    /**
     * @return 屏幕真实宽度（含虚拟按键栏），获取失败为0
     */
    private int getHasVirtualKey() {
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        int screenWidth = 0;

        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            screenWidth = dm.widthPixels;
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "PWGuid-getHasVirtualKey");
        }

        return screenWidth;
    }

    private void initView() {
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        gv_help = (GuidView) view.findViewById(R.id.gv_help);
    }

    private void initEvent() {
        iv_close.setOnClickListener(new MyOnClickListener(context.getClass(), "关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("关闭");
                dismiss();
            }
        }));
        gv_help.setOnClickListener(new MyOnClickListener(context.getClass(), "股票帮助", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("帮助");
                // With three steps: initData shows step 0 and sets position 1, taps show steps 1
                // and 2, and the fourth tap finds position 3, dismisses, saves the flag and resets
                // position, which the increment below then leaves at 1.
                if (position > (guids.size() - 1)) {
                    PWGuid.this.dismiss();
                    position = 0;
                    SharedPreferencesUtils.setParam(BaseApplication.getInstance(), SP_GUID_STOCK_H, true);
                } else {
                    showRect();
                }
                position++;
            }
        }));
    }

    /**
     * Shows step 0 and marks step 1 as the next one the guide view's click handler will show.
     */
    public void initData() {
        showRect();
        position = 1;
    }

    private void showRect() {
        // position must be a valid index; callers keep it at or below the last index before
        // calling.
        GuidData guid = guids.get(position);
        gv_help.showRect(guid.left, guid.top, guid.right, guid.bottom, guid.guidText);
    }

    /**
     * 数据类
     */
    public static class GuidData {
        /**
         * width and height are set only by the seven-argument constructor and are 0 otherwise;
         * showRect passes only the four bounds and the text to GuidView.
         */
        public int width, height;
        public int left, top, right, bottom;
        public String guidText;

        public GuidData(int left, int top, int right, int bottom, String guidText) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.guidText = guidText;
        }

        public GuidData(int width, int height, int left, int top, int right, int bottom, String guidText) {
            this.width = width;
            this.height = height;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.guidText = guidText;
        }
    }
}
