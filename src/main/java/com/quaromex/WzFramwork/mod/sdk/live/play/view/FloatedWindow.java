/*
 * Shows a draggable overlay window that plays the live stream whose address is cached in
 * IoKvdbMain under "liveUrl", with "pageUrl" and "isPlaying" alongside. createFloatView checks
 * overlay permission and the cached state, takes a full wake lock, then runs initView, initData
 * and initEvent in that order. The order matters because initData needs video_view from initView,
 * and initEvent needs the player from initData. close() clears those cached keys, releases the
 * player and wake lock, and removes the window. A non-null wm marks the window as shown. One
 * instance is shared process-wide, so fields from an earlier window stay until they are
 * overwritten.
 */
package com.quaromex.WzFramwork.mod.sdk.live.play.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.quaromex.WzFramwork.mod.io.kvdb.IoKvdbMain;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;
import com.quaromex.WzFramwork.mod.tool.permission.PermissionUtils;
import com.quaromex.WzFramwork.partern.ali.player.WZPlayer;
import com.quaromex.WzFramwork.partern.ali.player.interfaces.IWZPlayer;
import com.quaromex.wzframwork.R;

/**
 * 直播-悬浮窗
 */
public class FloatedWindow {
    private static FloatedWindow mFloatedWindow;

    /**
     * Set by initView and cleared by close, which acts only while this is non-null.
     */
    private WindowManager wm;
    private RelativeLayout mInView ;
    private RelativeLayout rl;
    private FrameLayout fl_video;
    private SurfaceView video_view;
    private ImageView iv_close;

    //阿里player播放
    private WZPlayer aliPlayerManager;
    //视频流地址
    private String liveUrl;
    //页面地址
    private String pageUrl;
    //电源锁
    private PowerManager.WakeLock mWakeLock = null;
    /**
     * Double-checked locking: the outer check skips the lock once the object exists. The inner
     * check stops two threads that both saw null from building two objects.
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

    /**
     * Returns without showing anything if overlay permission is missing, the cached stream address
     * is empty, or the cached playing flag is false.
     */
    public void createFloatView(final Context context) {
        boolean isPermission = PermissionUtils.canDrawOverlays(context);
        if(!isPermission){
            return;
        }
        //重置小窗显示状态
        IoKvdbMain.getInstance().setParam("isShowSmallScreen", false);
        // The small-screen flag above is already reset to false when this check or the next one
        // returns early.
        liveUrl = (String) IoKvdbMain.getInstance().getParam("liveUrl", "");
        if(TextUtils.isEmpty(liveUrl)){
            return;
        }
        //没有缓存播放状态，返回
        boolean isPlaying = (boolean) IoKvdbMain.getInstance().getParam("isPlaying", false);
        // The cast assumes the stored value is a Boolean; with nothing cached, the default false
        // ends the call here.
        if(!isPlaying){
            return;
        }
        pageUrl = (String) IoKvdbMain.getInstance().getParam("pageUrl", "");
        //获取电源管理器对象
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Without a PowerManager the window still opens, with no new wake lock taken and mWakeLock
        // left as it was.
        if (null != pm) {
            // FULL_WAKE_LOCK keeps the screen fully on. acquire() has no timeout, so the lock is
            // held until close releases it.
            this.mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
            //点亮屏幕
            this.mWakeLock.acquire();
        }
        //初始化view
        initView(context);
        //初始化player数据
        initData(context);
        //初始化player事件
        initEvent(context);
    }

    /**
     * Builds a new WZPlayer on each call and binds it to video_view through surface callbacks,
     * then sets the cached URL and starts it. The surface may not exist yet when start runs, so
     * the display is attached only once surfaceCreated fires.
     */
    private void initData(Context context) {
        aliPlayerManager = new WZPlayer();
        aliPlayerManager.initPlayer(context);
        // 获取SurfaceView对应的SurfaceHolder
        SurfaceHolder holder = this.video_view.getHolder();
        // UNKNOWN leaves the pixel format to the surface's default.
        holder.setFormat(PixelFormat.UNKNOWN);
        holder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                //设置surface作为播放器显示
                aliPlayerManager.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                //surface分辨率等发生变化，需要通知播放器
                aliPlayerManager.redraw();
            }

            // Nothing is released here; the player is freed only in close.
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
        aliPlayerManager.setUrl(liveUrl);
        aliPlayerManager.start();
    }

    /**
     * Registers the player and view listeners. The error, close-button and tap paths each end in
     * close, which also clears the cached keys, so a later createFloatView returns early until new
     * values are cached.
     */
    private void initEvent(final Context context) {
        //播放器开播调节宽高
        aliPlayerManager.setOnPreparedListener(new IWZPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                int videoWidth = aliPlayerManager.getVideoWidth();
                int videoHeight = aliPlayerManager.getVideoHeight();
                // Integer math giving the video's height when scaled to the 300-pixel window
                // width.
                int scaleHeight = 300 * videoHeight / videoWidth;
                // Scales the video to cover the 300x520 window while keeping its aspect ratio.
                // This branch runs when fitting the width leaves the video taller than 520, and a
                // negative top margin trims the overflow evenly. Example 720x1280: 0.417 > 0.406,
                // scaleHeight = 533, topMargin = -(533-520)/2 = -6.
                if(300f/videoWidth > 520f/videoHeight){
                    //横向填满
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(300, scaleHeight);
                    layoutParams.gravity = Gravity.TOP;
                    layoutParams.topMargin = -(scaleHeight - 520)/2;
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    video_view.setLayoutParams(layoutParams);
                }else{
                    //纵向填满
                    int scaleWidth = videoWidth * 520 / videoHeight;
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(scaleWidth,520);
                    layoutParams.gravity = Gravity.TOP;
                    layoutParams.leftMargin = -(scaleWidth - 300)/2;
                    layoutParams.rightMargin = (scaleWidth - 300)/2;
                    video_view.setLayoutParams(layoutParams);
                }
                // The video container is shown only here, after the video view has its final size.
                fl_video.setVisibility(View.VISIBLE);
            }
        });
        aliPlayerManager.setOnErrorListener(new IWZPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                ToolSystemMain.getInstance().getControlApp().showToast(context,"播放出错");
                //关闭悬浮窗
                close();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭悬浮窗
                close();
            }
        });

        // A tap opens VideoPlayerActivity with the cached page address. FLAG_ACTIVITY_NEW_TASK
        // lets a non-Activity context start it, and close runs afterwards.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回直播详情
                Intent startLiveDetailsIntent = new Intent();
                startLiveDetailsIntent.setClass(context, VideoPlayerActivity.class);
                startLiveDetailsIntent.putExtra("pageUrl",pageUrl);
                startLiveDetailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(startLiveDetailsIntent);
                //关闭悬浮窗
                close();
            }
        });
    }

    //关闭悬浮窗
    public void close() {
        // Acts only while wm is set, so a second call, such as an error followed by a close tap,
        // does nothing.
        if(wm != null){
            //清除数据
            IoKvdbMain.getInstance().setParam("liveUrl","");
            IoKvdbMain.getInstance().setParam("pageUrl","");
            IoKvdbMain.getInstance().setParam("isPlaying",false);
            //释放播放器
            if (aliPlayerManager != null) {
                // Playback is stopped, reset and released in that order. The field still refers to
                // the released player until initData replaces it.
                aliPlayerManager.stop();
                aliPlayerManager.reset();
                aliPlayerManager.release();
            }
            // 释放电源锁
            if (this.mWakeLock != null) {
                this.mWakeLock.release();
            }
            //关闭悬浮窗
            wm.removeView(mInView);
            // Cleared so the drag handler skips updates and later close calls do nothing for the
            // removed view.
            wm = null;
        }
    }
    /**
     * Gets the window manager and inflater from the application context and builds a fixed 300x520
     * overlay window. It attaches drag handling to rl and then adds the view; the sizing in
     * onPrepared assumes these same numbers.
     */
    private void initView(final Context context) {
        //获取WindowManager
        wm = (WindowManager)context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // Inflated without a parent; the window manager supplies its layout through params.
        mInView  = (RelativeLayout) LayoutInflater.
                from(context.getApplicationContext()).inflate(R.layout.wz_floated_window, null, false);
        rl = mInView.findViewById(R.id.rl);
        fl_video = mInView.findViewById(R.id.fl_video);
        video_view = mInView.findViewById(R.id.video_view);
        iv_close = mInView .findViewById(R.id.iv_close);

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        //设置行为选项
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        params.format = PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE leaves key input with the app behind, and NOT_TOUCH_MODAL passes touches
        // outside the window to the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        //设置窗口大小
        params.width = 300;
        params.height = 520;
        // On down, this records the finger's raw screen position and the window's x and y. Each
        // move then sets the window to its start position plus the finger's offset. Example: down
        // at (100,200) with the window at (0,0), then a move to (130,260), gives x=30 and y=60.
        rl.setOnTouchListener(new View.OnTouchListener() {
            int lastX, lastY;
            int paramX, paramY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        paramX = params.x;
                        paramY = params.y;
                        currentMS = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        params.x = paramX + dx;
                        params.y = paramY + dy;
                        // 更新悬浮窗位置
                        if(wm!= null){
                            wm.updateViewLayout(mInView, params);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        //按下超过200ms视为拖动，消费事件不触发点击
                        int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                        // Returning true consumes the up event so rl's click listener does not
                        // fire. Example with slop 8: held 150 ms and moved 3 px returns false and
                        // the tap opens the page. A 20 px move, or any press longer than 200 ms,
                        // returns true.
                        if(System.currentTimeMillis() - currentMS > 200
                                || Math.abs((int) event.getRawX() - lastX) > slop
                                || Math.abs((int) event.getRawY() - lastY) > slop){
                            return true;
                        }
                        break;

                }
                // Returning false for down and move lets rl still track the press, so a short tap
                // ends in its click listener.
                return false;
            }
        });
        // The view is added only if the window service was obtained; otherwise the later close
        // does nothing.
        if(wm != null){
            wm.addView(mInView, params);
        }
    }
    /**
     * Time of the most recent ACTION_DOWN, read on ACTION_UP to measure press length; it is
     * static, so every listener created shares it.
     */
    private static long  currentMS;

}
