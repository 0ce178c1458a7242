/*
 * Shows a centred confirm dialog with a title and one or two buttons through one shared instance.
 * Each showDialog call stores its texts, type and listener, shows the dialog, inflates a fresh
 * layout into it, and then binds views, texts and click handlers in that order. The buttons only
 * call the listener and do not dismiss the dialog themselves.
 */
package com.quaromex.WzFramwork.mod.sdk.live.push.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quaromex.WzFramwork.mod.sdk.live.push.listener.OnDialogListener;
import com.quaromex.wzframwork.R;

/**
 * Shared confirm dialog. One AlertDialog is reused across calls on the same activity until
 * dismiss() clears it; another activity gets a new one.
 */
public class PushConnectDialog {

    private static PushConnectDialog mPushConnectDialog;
    /**
     * Replaced on every showDialog call, so the click handlers always report to the most recent
     * caller's listener.
     */
    private OnDialogListener mListener;
    private int mType;
    private String mTitle;
    private String mCancle;
    private String mDetermine;
    private TextView tv_title;
    private TextView tv_determine;
    private TextView tv_cancle;
    private View view_line;
    private AlertDialog alertDialog;
    private View contentView;

    public static PushConnectDialog getInstance() {
        synchronized (PushConnectDialog.class) {
            if (mPushConnectDialog == null) {
                mPushConnectDialog = new PushConnectDialog();
            }
        }
        return mPushConnectDialog;
    }

    private PushConnectDialog() {

    }

    public void showDialog(Activity activity, int type, String title, String determine, String cancle, OnDialogListener listener) {
        // Comparing the owner activity means a dialog built for a different activity is never
        // reused.
        if (alertDialog == null || alertDialog.getOwnerActivity() != activity) {
            //创建一个Dialog
            alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setOwnerActivity(activity);
            // Not cancelable, so back presses and outside taps do not close it.
            alertDialog.setCancelable(false);
        }
        mListener = listener;
        mType = type;
        mTitle = title;
        mCancle = cancle;
        mDetermine = determine;
        // show() comes before setContentView because the AlertDialog builds its own layout when
        // first shown, and that layout would replace an earlier content view.
        alertDialog.show();
        // The layout is inflated anew on each call, so visibility changes from an earlier call do
        // not carry over.
        contentView = LayoutInflater.from(activity).inflate(R.layout.push_connect_dialog, null);
        // 自定义layout
        alertDialog.setContentView(contentView);
        // 设置layout_gravity
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //修改宽度
        int displayWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        // 95% of the display width; for example, a 1080 px display gives a width of 1026.
        params.width = (int) (displayWidth * 0.95);
        params.gravity = Gravity.CENTER;//中间显示
        window.setAttributes(params);
        //获取组件
        initView();
        initData();
        initEvent();
    }

    private void initData() {

        // Type 1 hides the cancel button and the divider, leaving one button; any other type shows
        // both as inflated.
        if (mType == 1) {//只显示退出直播间
            view_line.setVisibility(View.GONE);
            tv_cancle.setVisibility(View.GONE);
        }
        tv_cancle.setText(mCancle);
        tv_determine.setText(mDetermine);
        tv_title.setText(mTitle);
    }

    private void initEvent() {
        tv_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.toDetarmine();
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.toCancle();
                }
            }
        });
    }

    private void initView() {
        tv_title = contentView.findViewById(R.id.tv_title);
        tv_determine = contentView.findViewById(R.id.tv_determine);
        tv_cancle = contentView.findViewById(R.id.tv_cancle);
        view_line = contentView.findViewById(R.id.view_line);

    }

    public void dismiss(){
        // Does nothing when no dialog exists; afterwards the next showDialog call builds a new
        // one.
        if(alertDialog!=null){
            alertDialog.dismiss();
            alertDialog = null;
        }
    }
}
