/*
 * Shows a draggable overlay window that plays video in a SurfaceView and opens VideoPlayerActivity
 * when tapped. createFloatView builds the window (initView), creates and starts a WZPlayer bound
 * to the view's surface (initData), then wires the player and touch listeners (initEvent). Once
 * the player is prepared, the view is resized to fill a 300 by 520 box and the overflow is
 * cropped. close tears the player down and removes the window. It can be triggered by the close
 * button or by a playback error.
 */
package com.quaromex.WzFramwork.partern.ali.player.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aliyun.player.bean.ErrorInfo;
import com.quaromex.WzFramwork.WzBaseActivity;
import com.quaromex.WzFramwork.mod.sdk.live.play.view.VideoPlayerActivity;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;
import com.quaromex.WzFramwork.mod.tool.permission.PermissionUtils;
import com.quaromex.WzFramwork.partern.ali.player.WZPlayer;
import com.quaromex.WzFramwork.partern.ali.player.interfaces.IFloatedWindowListener;
import com.quaromex.WzFramwork.partern.ali.player.interfaces.IWZPlayer;
import com.quaromex.wzframwork.R;

public class FloatedWindow {

    /**
     * Root of the inflated layout. This view is added to the window manager, moved while dragging
     * and removed on close.
     */
    private RelativeLayout mInView;//悬浮球所在的布局

    /**
     * Non-null only while the window is shown. initView sets it and close clears it, so a second
     * close does nothing and drags after closing skip the layout update.
     */
    private WindowManager wm;

    /**
     * Time of the last ACTION_DOWN, read at ACTION_UP to tell a tap from a drag. It is static, so
     * it is shared across instances.
     */
    private static long currentMS;

    private IFloatedWindowListener mListener;
    private Context mContext;
    private SurfaceView video_view;
    private ImageView iv_close;

    private RelativeLayout rl;

    private static FloatedWindow mFloatedWindow;

    /**
     * Lazily creates the shared instance, with a second null check under the class lock.
     */
    public static FloatedWindow getInstance() {
        if (mFloatedWindow == null) {
            synchronized (FloatedWindow.class) {
                if (mFloatedWindow == null) {
                    mFloatedWindow = new FloatedWindow();
                }
            }
        }
        return mFloatedWindow;
    }

    public void reqFloatingWindowPermission(WzBaseActivity mContext) {
        PermissionUtils.reqFloatingWindowPermission(mContext);
    }

    public boolean canDrawOverlays(Context context) {
        return PermissionUtils.canDrawOverlays(context);
    }

    /**
     * The order matters: initView must create the views before initData reads the surface holder,
     * and initData must create the player before initEvent registers its listeners.
     */
    public void createFloatView(Context ctx, int width, int height, IFloatedWindowListener listener) {
        this.mContext = ctx;
        this.mListener = listener;
        initView(width, height);
        initData();
        initEvent();
    }

    private String liveUrl;
    private String pageUrl;

    private WZPlayer aliPlayerManager;

    private void initData() {
        // 创建播放器
        aliPlayerManager = new WZPlayer();
        aliPlayerManager.initPlayer(mContext);
        final SurfaceHolder holder = video_view.getHolder();
        holder.setFormat(PixelFormat.UNKNOWN);
        // The player binds to the surface only when it is created and repaints when its size
        // changes. Nothing is done when the surface is destroyed.
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                aliPlayerManager.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                aliPlayerManager.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });

        aliPlayerManager.setUrl(liveUrl);
        aliPlayerManager.start();
    }

    private void initEvent() {

        aliPlayerManager.setOnPreparedListener(new IWZPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Example: a 1920x1080 video gives 300/1920 ≈ 0.156, which is not greater than
                // 520/1080 ≈ 0.481, so the else branch fits the height. A 720x1280 video gives
                // 0.417 > 0.406, so it fits the width. The 300x520 box is fixed and does not
                // depend on the window size set in initView.
                int videoWidth = aliPlayerManager.getVideoWidth();
                int videoHeight = aliPlayerManager.getVideoHeight();
                // 播放拉伸参照View的宽高
                int youkuWeight = 300;
                int youkuHeight = 520;
                int youkuVideoHeight = youkuWeight * videoHeight / videoWidth;
                if ((float) youkuWeight / videoWidth > (float) youkuHeight / videoHeight) {

                    // 按宽度填充，上下居中裁剪
                    FrameLayout.LayoutParams lLayoutParams = new FrameLayout
                            .LayoutParams(youkuWeight, youkuVideoHeight);
                    lLayoutParams.gravity = android.view.Gravity.TOP;
                    // For 720x1280, the scaled height is 300*1280/720 = 533, so topMargin =
                    // -(533-520)/2 = -6, which centres the clip vertically.
                    lLayoutParams.topMargin = -(youkuVideoHeight - youkuHeight) / 2;
                    lLayoutParams.leftMargin = 0;
                    lLayoutParams.rightMargin = 0;
                    video_view.setLayoutParams(lLayoutParams);
                } else {

                    // 按高度填充，左右居中裁剪
                    int youkuVideoWeight = videoWidth * youkuHeight / videoHeight;
                    FrameLayout.LayoutParams lLayoutParams = new FrameLayout
                            .LayoutParams(youkuVideoWeight, youkuHeight);
                    lLayoutParams.gravity = android.view.Gravity.TOP;
                    // For 1920x1080, the width is 1920*520/1080 = 924, so the margins are -312 and
                    // 312, which shows the middle 300 pixels.
                    lLayoutParams.leftMargin = -(youkuVideoWeight - youkuWeight) / 2;
                    lLayoutParams.rightMargin = (youkuVideoWeight - youkuWeight) / 2;
                    video_view.setLayoutParams(lLayoutParams);
                }
            }
        });

        // Any playback error closes the whole window after a toast.
        aliPlayerManager.setOnErrorListener(new IWZPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                ToolSystemMain.getInstance().getControlApp().showToast(mContext, "播放出错");
                close();
            }
        });

        // The listener is told before teardown, while the window still exists.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCloseListener();
                }
                close();
            }
        });

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickListener();
                }

                Intent _intent = new Intent();
                _intent.setClass(mContext, VideoPlayerActivity.class);
                _intent.putExtra("pageUrl", pageUrl);
                // Required because mContext may be a non-Activity context, such as the application
                // context.
                _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(_intent);
            }
        });
    }

    /**
     * Player teardown runs only inside the wm check, so it happens at most once per shown window.
     */
    public void close() {
        if (wm != null) {
            if (aliPlayerManager != null) {
                aliPlayerManager.stop();
                aliPlayerManager.reset();
                aliPlayerManager.release();
            }
            wm.removeView(mInView);
            wm = null;
        }
    }

    private void initView(int widthImg, int lengthImg) {

        // Uses the application context so the overlay is not tied to the caller's activity. With
        // TYPE_APPLICATION_OVERLAY, addView needs the draw-over-other-apps permission, which
        // canDrawOverlays checks.
        wm = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mInView = (RelativeLayout) LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.wz_floated_window, null, false);
        rl = mInView.findViewById(R.id.rl);
        video_view = mInView.findViewById(R.id.video_view);
        iv_close = mInView.findViewById(R.id.iv_close);

        //设置LayoutParam
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        //设置type.悬浮窗类型，显示在应用程序窗口之上.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        //设置像素格式为不透明.
        params.format = PixelFormat.OPAQUE;
        //设置flags. 不可聚焦及不可使用按钮对悬浮窗进行操控.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // If either dimension is zero, both fall back to 324x576.
        if (widthImg == 0 || lengthImg == 0) {
            params.width = 324;
            params.height = 576;
        } else {
            params.width = widthImg;
            params.height = lengthImg;
        }

        // Drags the window by its body. The position is always recomputed from where the drag
        // started, not step by step, so rounding does not build up.
        rl.setOnTouchListener(new View.OnTouchListener() {

            int lastX;
            int lastY;
            int paramX;
            int paramY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        paramX = params.x;
                        paramY = params.y;
                        currentMS = System.currentTimeMillis();
                        break;

                    // Example: a press at raw (100,200) with the window at (10,40), then a move to
                    // (150,260), puts the window at (60,100).
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        params.x = paramX + dx;
                        params.y = paramY + dy;
                        if (wm != null) {
                            // 更新浮动窗口位置参数
                            wm.updateViewLayout(mInView, params);
                        }
                        break;

                    // Returning true consumes the release so rl's click listener does not fire. A
                    // press held over 200 ms, or one that moved beyond the touch slop on either
                    // axis, counts as a drag.
                    case MotionEvent.ACTION_UP:
                        //按下超过200ms视为拖动，拦截点击
                        int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                        if ((System.currentTimeMillis() - currentMS) > 200
                                || Math.abs((int) event.getRawX() - lastX) > slop
                                || Math.abs((int) event.getRawY() - lastY) > slop) {
                            return true;
                        }
                        break;
                }
                return false;
            }
        });

        // onWindowCreatedListener below runs after this, and mListener was set in createFloatView
        // before initView.
        if (wm != null) {
            wm.addView(mInView, params);
        }

        if (null != mListener) {
            mListener.onWindowCreatedListener(video_view);
        }
    }
}
