/*
 * Builds the whole popup in code: a vertical column holding a picture at 80 percent of the screen
 * width and a 44 dp close mark, centred in a FrameLayout with a transparent background. Taps on
 * the picture or the close mark go to the listener set by setData, which also loads the picture
 * through Glide. close dismisses only a popup that is showing.
 */
package com.renrotix.app.view.pw.unifiedpop.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaromex.WzFramwork.partern.glide.GlideUtil;

/**
 * The campaign popup: a picture (tap = onBodyClick) with a close button below it (onCloseClick).
 */
public class UnifiedPopupWindow extends PopupWindow {
    /**
     * Used for loading the picture and for the isFinishing check in setData.
     */
    private final Activity mActivity;
    private final ImageView iv_body;
    private final TextView tv_close;
    /**
     * Null until setData, so taps before then are ignored.
     */
    private IUnifiedPopClickListener mListener;

    public interface IUnifiedPopClickListener {
        /** The picture was tapped. */
        void onBodyClick();

        /** The close button was tapped. */
        void onCloseClick();

        /** The popup closes without a choice. */
        void onClose();
    }

    public UnifiedPopupWindow(Activity activity) {
        super(activity);
        mActivity = activity;
        float density = activity.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        iv_body = new ImageView(activity);
        iv_body.setAdjustViewBounds(true);
        iv_body.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // For example, a 1080 px wide screen gives 864 px; with adjustViewBounds the height
        // follows the picture's aspect ratio.
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8f);
        root.addView(iv_body, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        tv_close = new TextView(activity);
        tv_close.setText("×");
        tv_close.setTextColor(Color.WHITE);
        tv_close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        tv_close.setGravity(Gravity.CENTER);
        // At density 3 the mark is 132 px square with a 36 px gap above it.
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams((int) (44 * density), (int) (44 * density));
        closeParams.topMargin = (int) (12 * density);
        root.addView(tv_close, closeParams);

        FrameLayout frame = new FrameLayout(activity);
        frame.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(frame);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Transparent, so only the picture and the close mark show.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);

        iv_body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against taps that arrive before setData.
                if (mListener != null) {
                    mListener.onBodyClick();
                }
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCloseClick();
                }
            }
        });
    }

    /** Shows the picture at imgUrl and reports the taps to listener. */
    public void setData(String imgUrl, IUnifiedPopClickListener listener) {
        mListener = listener;
        // When the activity is finishing, no picture is loaded, but the listener is still stored.
        if (mActivity != null && !mActivity.isFinishing()) {
            GlideUtil.getInstance().loadImg(mActivity, imgUrl, iv_body);
        }
    }

    /** Closes the popup. */
    public void close() {
        // Dismisses only a showing popup; any exception from dismiss is printed and swallowed, so
        // callers need no checks of their own.
        if (isShowing()) {
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
