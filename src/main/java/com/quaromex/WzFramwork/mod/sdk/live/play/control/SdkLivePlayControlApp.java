/*
 * Controls a single live-stream player and relays its events to a web page through the event bus
 * as push messages such as live.room.playing, live.room.error and live.room.ended. initPlayer
 * creates the player; the listener setters, reqLivePush and setOnCompletionListener all depend on
 * it. reqLivePush gets the stream URL from the live module, saves it in the model and the
 * key-value store, and starts playback. reStart runs a delayed runnable on the application handler
 * that re-posts itself with a growing delay until rendering starts or a limit is hit, and then
 * broadcasts LIVE_CANNOTCONNECT. Going to the background after a home press opens a floating
 * window, and the code checks the background-start permission on some devices.
 */
package com.quaromex.WzFramwork.mod.sdk.live.play.control;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.quaromex.WzFramwork.WzFramworkApplication;
import com.quaromex.WzFramwork.base.CommonRes;
import com.quaromex.WzFramwork.base.EAppPhase;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.base.interfaces.IResCallback;
import com.quaromex.WzFramwork.mod.bus.event.BusEventMain;
import com.quaromex.WzFramwork.mod.io.kvdb.IoKvdbMain;
import com.quaromex.WzFramwork.mod.sdk.live.SdkLiveMain;
import com.quaromex.WzFramwork.mod.sdk.live.model.JLiveInfo;
import com.quaromex.WzFramwork.mod.sdk.live.play.SdkLivePlayMain;
import com.quaromex.WzFramwork.mod.sdk.live.play.model.FloatingWindowPermissionInfo;
import com.quaromex.WzFramwork.mod.sdk.live.play.model.LivePlayInfo;
import com.quaromex.WzFramwork.mod.sdk.live.play.view.FloatedWindow;
import com.quaromex.WzFramwork.mod.sdk.live.push.listener.OnDialogListener;
import com.quaromex.WzFramwork.mod.sdk.live.push.view.PushConnectDialog;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;
import com.quaromex.WzFramwork.mod.tool.permission.requestresult.SetPermissions;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;
import com.quaromex.WzFramwork.partern.ali.player.WZPlayer;
import com.quaromex.WzFramwork.partern.ali.player.interfaces.IWZPlayer;

import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Reached through getInstance; the module passed to the constructor is kept as mMain for model,
 * storage and service access.
 */
public class SdkLivePlayControlApp extends ControlApp {


	
	/**
	 * Created on the first getInstance call; later calls return it and ignore the module they
	 * pass.
	 */
	private static SdkLivePlayControlApp mSdkLivePlayControlApp;
    private WZPlayer aliPlayerManager;
	private SdkLivePlayMain mMain;
	
	/**重连延迟秒数，每次重连递增**/
	private volatile long reStartTime = 5;
	
	/**
	 * lsId and live info that the retry chain carries; resetRunnable sets them back to 0 and a
	 * fresh LivePlayInfo.
	 */
	private int mLsId;
	
	private LivePlayInfo mLiveInfo;
	
	/**
	 * Created lazily by reStart and kept so that resetRunnable can remove the exact instance
	 * posted to the handler.
	 */
	private Runnable reStartRunnable;
	
	/**
	 * Set only by pause() and cleared by initPlayer; start() resumes the player only while it is
	 * true.
	 */
	private boolean isPause;
	
	/**
	 * Set by outside callers; phase reads it when the app goes to the background and clears it on
	 * that transition and on APP_FOREGROUND.
	 */
	public boolean isHomeClick;

    protected SdkLivePlayControlApp(SdkLivePlayMain _main) {
        super(_main);
        mMain = _main;
    }

    public static SdkLivePlayControlApp getInstance(SdkLivePlayMain _main) {
		synchronized (SdkLivePlayControlApp.class) {
			if (null == mSdkLivePlayControlApp) {
				mSdkLivePlayControlApp = new SdkLivePlayControlApp(_main);
			}
		}
		return mSdkLivePlayControlApp;
	}

	/*=======================================================================================================
	 * 生命周期
	 *=======================================================================================================*/

	@Override
	public void born() {
		// Restores permission info saved under the same key that setFloatingWindowPermissionInfo
		// writes; if the read fails, the model keeps its current value.
		super.born();
		//读取已保存的悬浮窗权限信息
		CommonRes<FloatingWindowPermissionInfo> res = mMain.servApi.getFloatingWindowPermissionInfo("FloatingWindowPermissionInfo");
		if (res.isOk()) {
			FloatingWindowPermissionInfo permissionInfo = res.getResObj();
			mMain.modelApi.setPermissionInfo(permissionInfo);
		}
	}
	
	/*=======================================================================================================
	 公共方法
	 *=======================================================================================================*/
	public void phase (EAppPhase phase) {
		if (phase == EAppPhase.APP_FOREGROUND) {// 进入前台
			isHomeClick = false;
		} else if (phase != EAppPhase.APP_BACKGROUND_FOREGROUND && phase == EAppPhase.APP_FOREGROUND_BACKGROUND) {//前台进后台
			if (isHomeClick) {
				// A null activity makes showSmallScreenLive create the floating view but skip the
				// background-start permission prompt.
				showSmallScreenLive(null);
			}
			isHomeClick = false;
		}
	}
	
	/*=======================================================================================================
	 播放器初始化
	 *=======================================================================================================*/
	public void initPlayer(Context _context) {
		// Clears pause and retry state and sets the delay back to 5 seconds before replacing the
		// player, so a second call starts from a clean state.
		isPause = false;
		reStartTime = 5;
		mLsId = 0;
		mLiveInfo = new LivePlayInfo();
		//阿里播放器
        aliPlayerManager = new WZPlayer();
        aliPlayerManager.initPlayer(_context);
	}
	
	public void setDisplay(SurfaceHolder _holder) {
		if (null != aliPlayerManager) {
			aliPlayerManager.setDisplay(_holder);
		}
	}
	
	
	public void redraw() {
		if (null != aliPlayerManager) {
			aliPlayerManager.redraw();
		}
	}
	
	public void setOnRenderingStartListener(final MyAppX5WebView _web_view) {
		if (null != aliPlayerManager) {
			// The first rendered frame counts as a successful connection: it cancels any pending
			// retry chain, closes the connect dialog and records isPlaying in the key-value store.
			aliPlayerManager.setOnRenderingStartListener(new IWZPlayer.OnRenderingStartListener() {
                @Override
                public void onRenderingStart() {
                    // 播放成功后通知事件
                    resetRunnable();
                    PushConnectDialog.getInstance().dismiss();
                    //当前正在播放状态
                    IoKvdbMain.getInstance().setParam("isPlaying", true);

                    int lsId = mMain.modelApi.getLiveInfo().getLsId();
                    // The playing push is sent only for a known room; lsId 0 means no room is set
                    // in the model.
                    if (lsId != 0) {
                        JSONObject params = new JSONObject();
                        params.put("lsId", lsId);
                        appToWebPush(_web_view, "live.room.playing", params);
                    }
                }
            });
		}
	}
	
	/**
	 * 设置画面大小
	 */
	public void setOnPreparedListener (final Activity _activity, final MyAppX5WebView _web_view, final FrameLayout _fl_video, final SurfaceView _my_surface) {
		if (null != aliPlayerManager) {
			aliPlayerManager.setOnPreparedListener(new IWZPlayer.OnPreparedListener() {
                @Override
                public void onPrepared() {
                    // Scales the surface to cover the whole real screen while keeping the video's
                    // aspect ratio, and centres it with negative margins so the overflow is
                    // cropped.
                    int videoWidth = getVideoWidth();
                    int videoHeight = getVideoHeight();
                    WindowManager wm = _activity.getWindowManager();

                    DisplayMetrics dm = new DisplayMetrics();
                    wm.getDefaultDisplay().getRealMetrics(dm);
                    int screenWidth = dm.widthPixels;
                    int screenHeight = dm.heightPixels;
                    //根据视频尺寸，计算缩放后的视频尺寸

                    //计算出在让视频宽度填充全屏的情况下，视频在竖屏时的高度
                    int width = screenWidth;
                    // Integer height of the video when it is stretched to the screen width; for
                    // example, a 720x1600 video on a 1080-wide screen gives 1600*1080/720 = 2400.
                    int height = videoHeight * width / videoWidth;

                    int lastWidth;
                    int lastHeight;
                    //按宽度填充屏幕，高度按比例缩放
                    if ((float) width/videoWidth > (float) screenHeight/videoHeight) {
                        lastWidth = width;
                        lastHeight = height;

                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(lastWidth, lastHeight);
                        //设置竖直居于顶部
                        layoutParams.gravity = Gravity.TOP;
                        //居中需要设置上边距，数值为负就行了
                        layoutParams.topMargin = -(height - screenHeight) / 2;
                        //设置左右的margin值为0
                        layoutParams.leftMargin = 0;
                        layoutParams.rightMargin = 0;
                        _my_surface.setLayoutParams(layoutParams);
                    } else {
                        //使高度填充屏幕，宽度按比例缩放，屏幕以外多余的进行裁剪
                        lastWidth = videoWidth*screenHeight/videoHeight;
                        width = lastWidth;
                        lastHeight = screenHeight;

                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(lastWidth, lastHeight);
                        //竖直居于顶部
                        layoutParams.gravity = Gravity.TOP;
                        //左右的+-数值必须是一致的才能居于中间
                        layoutParams.leftMargin = -(width-screenWidth)/2;
                        layoutParams.rightMargin = (width-screenWidth)/2;
                        _my_surface.setLayoutParams(layoutParams);
                    }
                    // The video container is made visible only after the surface size is set, so
                    // the first visible frame already has its final size.
                    _fl_video.setVisibility(View.VISIBLE);
                }
            });

			// Sent when the listener is registered, not when the player reports prepared.
			appToWebPush(_web_view, "live.room.ready", new JSONObject());
		}
	}
	
	
	/**
	 * Returns 0 when initPlayer has not run yet; the same holds for getVideoHeight.
	 */
	public int getVideoWidth() {
		if (null != aliPlayerManager) {
			return aliPlayerManager.getVideoWidth();
		}else {
			return 0;
		}
	}
	
	public int getVideoHeight() {
		if (null != aliPlayerManager) {
			return aliPlayerManager.getVideoHeight();
		}else {
			return 0;
		}
	}
	
	public void setOnErrorListener (final String pageUrl, final MyAppX5WebView _web_view) {
		if (null != aliPlayerManager) {
			aliPlayerManager.setOnErrorListener(new IWZPlayer.OnErrorListener() {
                @Override
                public void onError(ErrorInfo e) {
                    // Every error first clears isPlaying in the key-value store, whatever the
                    // code.
                    int errorCode = e.getCode().getValue();
                    //当前未在播放状态
                    IoKvdbMain.getInstance().setParam("isPlaying", false);

                    LivePlayInfo livePlayInfo = mMain.modelApi.getLiveInfo();
                    int lsId = livePlayInfo.getLsId();
                    //网络断开
                    if (errorCode == ErrorCode.ERROR_GENERAL_EIO.getValue()) {
						//判断是否有网络
						if (ToolSystemMain.getInstance().getControlApp().isNetworkAvalible()) {
							//网络正常时视为直播结束
							if (lsId != 0) {
								JSONObject params = new JSONObject();
								params.put("lsId", lsId);
								appToWebPush(_web_view, "live.room.ended", params);
							}
							livePlayInfo.setPageUrl(pageUrl);
						}
					}
					//错误回馈
					JSONObject params = new JSONObject();
					params.put("lsId", lsId);
					params.put("errorCode", getRoomErrorCode(errorCode));

					appToWebPush(_web_view, "live.room.error", params);
				}
			});
		}
	}
	
	private void appToWebPush(MyAppX5WebView _web_view, String pushId, JSONObject params){
		// The push id is passed in both of the first two string arguments of the bus call.
		BusEventMain.getInstance().getpControlApp().appToWebpush(_web_view, pushId, pushId, params);
	}
	
	
	public void setOnSnapShotListener(IWZPlayer.OnSnapShotListener _onSnapShotListener) {
		// A null listener is ignored, so any listener set earlier stays in place.
		if (null != aliPlayerManager && null != _onSnapShotListener) {
			aliPlayerManager.setOnSnapShotListener(_onSnapShotListener);
		}
	}
	
	
	public void setOnCompletionListener(final MyAppX5WebView _web_view) {
		// Uses the player without a null check, so initPlayer must have run first.
		aliPlayerManager.setOnCompletionListener(new IWZPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {// 播放完成后
				int lsId = mMain.modelApi.getLiveInfo().getLsId();
				if (lsId != 0) {
					JSONObject params = new JSONObject();
					params.put("lsId", lsId);
					appToWebPush(_web_view, "live.room.ended", params);
				}
			}
		});
	}
	
	public void setOnStateChangedListener(IWZPlayer.OnStateChangedListener _onStateChangedListener) {
		if (null != aliPlayerManager && null != _onStateChangedListener) {
			aliPlayerManager.setOnStateChangedListener(_onStateChangedListener);
		}
	}
	
	
	public void start() {
		// Resumes only after pause() has set isPause; isPause is not cleared here, so it stays
		// true after resuming.
		if (null != aliPlayerManager && isPause) {
			aliPlayerManager.start();
		}
	}
	
	public boolean isPause() {
		return isPause;
	}
	
	public void pause() {
		if (null != aliPlayerManager) {
			aliPlayerManager.pause();
			isPause = true;
		}
	}
	
	/**
	 * Unlike pause(), this leaves isPause unchanged, so a later start() will not resume unless
	 * pause() was also called. It pushes paused only for a known room.
	 */
	public void pause(MyAppX5WebView _web_view) {
		if (null != aliPlayerManager) {
			aliPlayerManager.pause();
			int lsId = mMain.modelApi.getLiveInfo().getLsId();
			if (lsId != 0) {
				JSONObject params = new JSONObject();
				params.put("lsId", lsId);
				appToWebPush(_web_view, "live.room.paused", params);
			}
		}
	}
	
	public void stop() {
		if (null != aliPlayerManager) {
			aliPlayerManager.stop();
		}
	}
	
	public void reset() {
		if (null != aliPlayerManager) {
			aliPlayerManager.reset();
		}
	}
	
	public void release() {
		if (null != aliPlayerManager) {
			aliPlayerManager.release();
		}
	}
	

	public FloatingWindowPermissionInfo getFloatingWindowPermissionInfo() {
		return mMain.modelApi.getPermissionInfo() ;
	}
	
	/**
	 * Updates the in-memory model first, then saves the info under the key that born reads back at
	 * startup.
	 */
	public void setFloatingWindowPermissionInfo(FloatingWindowPermissionInfo _permissionInfo) {
		mMain.modelApi.setPermissionInfo(_permissionInfo);
		mMain.servApi.setFloatingWindowPermissionInfo("FloatingWindowPermissionInfo",_permissionInfo);
	}
	


	/*=======================================================================================================
	 请求推流
	 *=======================================================================================================*/
	/**
	 * 获取直播地址并开始播放
	 */
	public void reqLivePush(final int _lsId, final LivePlayInfo _liveInfo) {
		// Asks the live module for connection details for this room; the second argument is passed
		// as 0.
		SdkLiveMain.getInstance().getControlApp().reqLiveConnect(_lsId, 0, new IResCallback<JLiveInfo>() {
            @Override
            public void onFinish(CommonRes<JLiveInfo> res) {
                if (res.isOk()) {
                    JLiveInfo jLiveInfo = res.getResObj();
                    // Uses the HD RTMP address; if it is empty, nothing is saved and playback does
                    // not start.
                    String hdLiveRtmp = jLiveInfo.getData().getPlayUrls().getLiveRtmp().getHD();
                    if (!TextUtils.isEmpty(hdLiveRtmp)) {
                        _liveInfo.setLiveUrl(hdLiveRtmp);
                        mMain.modelApi.setLiveInfo(_liveInfo);
                        // Saves the URLs and marks the stream as not playing; onRenderingStart
                        // later sets isPlaying to true.
                        IoKvdbMain.getInstance().setParam("liveUrl", _liveInfo.getLiveUrl());
                        IoKvdbMain.getInstance().setParam("pageUrl", _liveInfo.getPageUrl());
                        IoKvdbMain.getInstance().setParam("isPlaying", false);
                        aliPlayerManager.setUrl(hdLiveRtmp);
						aliPlayerManager.start();
                    }
                } else {
                    // getErorMsg returns an empty string for codes it does not know, and the toast
                    // then shows the generic link-failure text.
                    String erorMsg = getErorMsg(res.getErrorCode());
                    ToolSystemMain.getInstance().getControlApp()
                            .showToast(WzFramworkApplication.getmContext(), erorMsg == "" ? "直播间链接获取失败，" : erorMsg);
                }
            }

            // IOException failures are dropped: no toast and no retry.
            @Override
            public void onFailure(IOException e) {
            }
        });
	}

	/**
	 * Only schedules the runnable after reStartTime seconds; the no-argument reStart is the one
	 * that asks for the URL again.
	 */
	public void reStart(int _lsId, LivePlayInfo _liveInfo) {
		if (isPause) {
			start();
		}
		mLsId = _lsId;
		mLiveInfo = _liveInfo;
		// Posts the cached runnable, so resetRunnable can cancel it with a single removeCallbacks
		// call.
		if (reStartRunnable == null) {
			reStartRunnable = getReStartRunnable();
		}
		WzFramworkApplication.getmThread().getHandler().postDelayed(reStartRunnable, reStartTime * 1000);
	}
	
	public void reStart() {
		reqLivePush(mLsId, mLiveInfo);
	}
	
	private Runnable getReStartRunnable() {
		return new Runnable() {
            @Override
            public void run() {
                // Each run adds one second and re-posts, so the delays run 5, 6, …, 20 for 200
                // seconds in total before the broadcast, unless rendering starts and resetRunnable
                // removes the chain first.
                if (reStartTime >= 20) {
                    //超过重连上限 不再进行重连
                    resetRunnable();
                    // resetRunnable runs before the broadcast, so listeners see the retry state
                    // already cleared.
                    Intent intent = new Intent();
                    intent.setAction("LIVE_CANNOTCONNECT");
                    WzFramworkApplication.getmContext().sendBroadcast(intent);
                    return;
                }
                reStartTime++;
                reStart(mLsId, mLiveInfo);
            }
        };
	}
	

	
	/**
	 * Called when rendering starts and when the retry limit is reached; it cancels any pending
	 * post and sets the delay back to 5 seconds.
	 */
	public void resetRunnable() {
		mLsId = 0;
		mLiveInfo = new LivePlayInfo();
		if (reStartRunnable != null) {
			WzFramworkApplication.getmThread().getHandler().removeCallbacks(reStartRunnable);
		}
		reStartRunnable = null;
		reStartTime = 5;
	}
	
	/***
	 * 无法连接直播间时弹框提示
	 */
	public void liveCantConnect(final Activity _activity) {
		// Dialog type 2 with two buttons: the confirm button closes the activity, and the cancel
		// button tries to connect again.
		PushConnectDialog.getInstance().showDialog(_activity, 2, "无法连接到直播间,请您退出重试", "退出直播间", "尝试连接", new OnDialogListener() {

            @Override
            public void toDetarmine() {
                _activity.finish();
                PushConnectDialog.getInstance().dismiss();
            }

            @Override
            public void toCancle() {
                // Requests the stream again using mLsId and mLiveInfo as they are now.
                reStart();
                PushConnectDialog.getInstance().dismiss();
            }
        });
	}
	
	/**
	 * 根据阿里错误代码得到播放器错误代码
	 */
	private int getRoomErrorCode(int _errorCode){
		// Maps player SDK error codes to the room codes sent to the page; for example,
		// ERROR_GENERAL_EIO gives 1050, and any code not listed falls back to 1031, the same value
		// as ERROR_UNKNOWN_ERROR.
		if(_errorCode == ErrorCode.ERROR_UNKNOWN_ERROR.getValue()){
			return 1031;
		}
		if(_errorCode == ErrorCode.ERROR_DEMUXER_OPENURL.getValue()){
			return 1032;
		}
		if(_errorCode == ErrorCode.ERROR_DEMUXER_NO_VALID_STREAM.getValue()){
			return 1033;
		}
		if(_errorCode == ErrorCode.ERROR_DEMUXER_OPENSTREAM.getValue()){
			return 1034;
		}
		if(_errorCode == ErrorCode.ERROR_LOADING_TIMEOUT.getValue()){
			return 1035;
		}
		if(_errorCode == ErrorCode.ERROR_DATASOURCE_EMPTYURL.getValue()){
			return 1036;
		}
		if(_errorCode == ErrorCode.ERROR_DECODE_VIDEO.getValue()){
			return 1037;
		}
		if(_errorCode == ErrorCode.ERROR_DECODE_AUDIO.getValue()){
			return 1038;
		}
		if(_errorCode == ErrorCode.ERROR_NETWORK_UNKNOWN.getValue()){
			return 1039;
		}
		if(_errorCode == ErrorCode.ERROR_NETWORK_UNSUPPORTED.getValue()){
			return 1040;
		}//解析失败
		if(_errorCode == ErrorCode.ERROR_NETWORK_RESOLVE.getValue()){
			return 1041;
		}//连接超时
		if(_errorCode == ErrorCode.ERROR_NETWORK_CONNECT_TIMEOUT.getValue()){
			return 1042;
		}
		if(_errorCode == ErrorCode.ERROR_NETWORK_COULD_NOT_CONNECT.getValue()){
			return 1043;
		}
		if(_errorCode == ErrorCode.ERROR_NETWORK_HTTP_RANGE.getValue()){
			return 1044;
		}
		if(_errorCode == ErrorCode.ERROR_CODEC_UNKNOWN.getValue()){
			return 1045;
		}
		if(_errorCode == ErrorCode.ERROR_CODEC_VIDEO_NOT_SUPPORT.getValue()){
			return 1046;
		}
		if(_errorCode == ErrorCode.ERROR_CODEC_AUDIO_NOT_SUPPORT.getValue()){
			return 1047;
		}//操作不允许
		if(_errorCode == ErrorCode.ERROR_GENERAL_EPERM.getValue()){
			return 1048;
		}//目标对象不存在
		if(_errorCode == ErrorCode.ERROR_GENERAL_ENOENT.getValue()){
			return 1049;
		}//网络断开
		if(_errorCode == ErrorCode.ERROR_GENERAL_EIO.getValue()){
			return 1050;
		}else{
			return 1031;
		}
	}
	
	
	/*=======================================================================================================
	 悬浮
	 *=======================================================================================================*/
	public void showSmallScreenLive(Activity context) {
		// The floating view always uses the application context; the activity is used only to open
		// the app's permission settings when the background-start check fails.
		FloatedWindow.getInstance().createFloatView(WzFramworkApplication.getmContext());
		if(context != null && !isBackgroundStartAllowed(WzFramworkApplication.getmContext())){
			SetPermissions.openAppDetails(context, "【后台弹出页面】");
		}
	}
	
	public void hideSmallScreenLive() {
		FloatedWindow.getInstance().close();
	}


	/**
	 * Devices that neither vendor check matches are treated as allowed.
	 */
	public boolean isBackgroundStartAllowed(Context context){
		if(ToolSystemMain.getInstance().getControlApp().isMIUI()){
			return this.isXiaomiBgStartPermissionAllowed(context);
		}else if(ToolSystemMain.getInstance().getControlApp().isVivo()){
			return this.isVivoBgStartPermissionAllowed(context);
		}
		return true;
	}

	/**
	 * 判断小米是否开启了后台弹出权限
	 */
	public boolean isXiaomiBgStartPermissionAllowed(Context context) {
		// ops stays null below KITKAT; the call inside the try then throws, and the method returns
		// false.
		AppOpsManager ops = null;
		if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT) {
			ops = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
		}

		try {
			// checkOpNoThrow is looked up by reflection; any exception, such as a missing method
			// or a bad cast, leads to false.
			Class   cls =ops.getClass();
			//AppOpsManager.checkOpNoThrow 不会弹出任何对话框和跳转用户界面，取而代之的是返回值的变化
			Method opMethod = cls.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);

			//小米后台弹出界面权限对应的 op 值
			int result = (Integer)opMethod.invoke(ops, 10021, android.os.Process.myUid(), context.getPackageName());

			// 返回 0 表示已开启
			if(result ==AppOpsManager.MODE_ALLOWED) {
				return true;
			}
		}catch (Exception e) {
		}
		return false;
	}

	/**
	 * 判断vivo是否开启了后台弹出权限
	 */
	public boolean isVivoBgStartPermissionAllowed(Context context){
		// 1未开启。0开启
		return getVivoBgStartPermissionStatus(context) == 0;
	}

	/**
	 * 获取vivo权限状态
	 */
	private int getVivoBgStartPermissionStatus(Context context){
		String packageName = context.getPackageName();
		Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity");
		String selection = "pkgname = ?";
		String[] selectionArgs = new String[] { packageName };
		// Defaults to 1 (not allowed), so a missing provider, a missing row or a failed query all
		// count as denied.
		int currentmode = 1;
		try {
			Cursor cursor =context.getContentResolver().query(uri,null,selection,selectionArgs,null);
			if(null !=cursor) {
				if(cursor.moveToFirst()) {
					// Reads the currentstate column of the first matching row only.
					currentmode =cursor.getInt(cursor.getColumnIndex("currentstate"));
				}
				cursor.close();
			}
		}catch (Throwable t) {
			t.printStackTrace();
		}
		return currentmode;
	}

	/**
	 * Translates service error codes into user messages; unknown codes give an empty string for
	 * the caller to replace.
	 */
	public String getErorMsg(int errorCode){
    	String msg;
    	switch(errorCode){
			case 10001:
				msg="目标对象不存在";
				break;
			case 10002:
				msg="没有权限操作";
				break;
			case 10005:
				msg="缺少必要的参数或者传入的参数有误";
				break;
			case 10007:
				msg="服务器内部错误（无法确定操作是否完成），请稍后再试";
				break;
			case 10018:
				msg="用户未登录";
				break;
			default:
				msg="";
				break;
		}
    	return msg;
	}

}
