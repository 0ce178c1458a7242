/*
 * Defines a full-screen popup that offers cover sources (take a photo, pick from the album, or use
 * the system default) plus cancel. The constructor inflates the layout and binds the views and
 * cancel handlers once. The owner then calls showChoseIcon or showChangeCover to attach a listener
 * to the option rows, and showHideSystem to toggle the default-cover row, before showing the
 * window. Each option logs a UserActionManager event and reports through
 * onChangeCoverClickListener.
 */
package com.renrotix.app.view.pw.cover;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.userbehave.UserActionManager;

/**
 * 更换封面弹窗
 */
public class PW_ChangeCover extends PopupWindow {
    private Activity context;
    private View commentView;

    private TextView tv_photograph;
    private TextView tv_album;
    private TextView tv_system;
    private TextView tv_cancel;
    private LinearLayout ll_head;
    private View view_system;
    private onChangeCoverClickListener clickListener;

    public PW_ChangeCover(Activity context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root layout params from the XML are not applied; the
        // width and height set on the window below size it instead.
        commentView = inflater.inflate(R.layout.popwin_changecover, null);
        initView();
        // 设置弹窗的动画
        setAnimationStyle(R.style.popwindow_anim);
        // 设置弹出窗体的背景
        setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗体的宽和高
        setHeight(LayoutParams.MATCH_PARENT);
        setWidth(LayoutParams.MATCH_PARENT);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        this.setContentView(commentView);
    }

    private void initView() {
        ll_head = (LinearLayout) commentView.findViewById(R.id.ll_head);
        tv_photograph = (TextView) commentView.findViewById(R.id.tv_photograph);
        tv_album = (TextView) commentView.findViewById(R.id.tv_album);
        view_system = commentView.findViewById(R.id.view_system);
        tv_system = (TextView) commentView.findViewById(R.id.tv_system);
        tv_cancel = (TextView) commentView.findViewById(R.id.tv_cancel);
        setTextType();
        initEvent();
    }

    private void setTextType() {
        FontUtils.setFontStyle(context, tv_photograph, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_album, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_system, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_cancel, FontEnum.PingFang);
    }

    /**
     * Only the cancel handlers are bound here. The option rows get theirs from showChoseIcon or
     * showChangeCover, so a show without one of those leaves the option rows without click
     * handling.
     */
    private void initEvent() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("取消");
                dismiss();

            }
        });
        // ll_head is handled exactly like the cancel button: it logs the same event and dismisses.
        ll_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("取消");
                dismiss();
            }
        });
    }

    /**
     * 更换封面
     *
     * @param onChangeCoverClickListener 点击监听
     */
    public void showChangeCover(final onChangeCoverClickListener onChangeCoverClickListener) {
        // The photo row is hidden, so only the album row reacts. Unlike showChoseIcon, this
        // handler does not dismiss the popup after the callback, and tv_system keeps whatever
        // handler it already had.
        tv_photograph.setVisibility(View.GONE);

        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("更换封面");
                // A null listener is tolerated: the click is still logged, but nothing is
                // reported.
                if (onChangeCoverClickListener != null) {
                    onChangeCoverClickListener.onAlbum();
                }
            }
        });
    }

    /**
     * 显示或隐藏系统默认封面
     *
     * @param isShow true 显示   false 隐藏
     */
    public void showHideSystem(boolean isShow) {
        // PWChangeCoverManager calls this on every show, so a reused popup always reflects the
        // latest isShowSystem value.
        if (isShow) {
            tv_system.setVisibility(View.VISIBLE);
            view_system.setVisibility(View.VISIBLE);
        } else {
            tv_system.setVisibility(View.GONE);
            view_system.setVisibility(View.GONE);
        }
    }

    /**
     * 拍照或者相册选择头像
     *
     * @param onChangeCoverClickListener 点击监听
     */
    public void showChoseIcon(final onChangeCoverClickListener onChangeCoverClickListener) {
        // Shows the photo row again in case showChangeCover hid it earlier on this same popup.
        tv_photograph.setVisibility(View.VISIBLE);
        // Each call replaces the previous click listeners, so only the listener from the most
        // recent call is notified. Every option logs its event, calls the listener if it is
        // non-null, then dismisses.
        tv_photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("拍照");
                if (onChangeCoverClickListener != null) {
                    onChangeCoverClickListener.onPhotograph();
                }
                dismiss();
            }
        });

        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("从相册选择");
                if (onChangeCoverClickListener != null) {
                    onChangeCoverClickListener.onAlbum();
                }
                dismiss();
            }
        });
        tv_system.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("系统默认封面");
                if (onChangeCoverClickListener != null) {
                    onChangeCoverClickListener.onSystem();
                }
                dismiss();
            }
        });
    }


    /**
     * 弹窗点击监听
     */
    public interface onChangeCoverClickListener {
        void onPhotograph();// 拍照选择
        void onAlbum();// 相册选择
        void onSystem();// 系统默认封面
    }

    public void setOnclickListener(onChangeCoverClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
