/*
 * Rotates an activity between portrait and both landscape orientations using the gravity sensor.
 * Each reading becomes an angle of 0..359, or -1 when the device lies nearly flat, and the
 * listener posts it to mHandler. mHandler then requests landscape or reverse landscape on the
 * activity bound by start. stop and screenRecovery unregister the listener and unbind the
 * activity, and screenRecovery also forces portrait. The three boolean flags choose which steps of
 * each reading run.
 */
package com.renrotix.app.util.gravity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

public class ScreenRotateUtil implements IScreenRotateUtil {

    private Activity mActivity;
    private SensorManager sm;
    private Sensor sensor;
    private OrientationSensorListener listener;
    private int ORIENTATION_UNKNOWN = -1;
    private int _DATA_X = 0;
    private int _DATA_Y = 1;
    private int _DATA_Z = 2;
    private boolean isEffetSysSetting = false;      //系统设置中是否允许横竖屏切换
    private boolean isClickFullScreen = false;       //是否允许横竖屏切换
    private boolean isOpenSensor = true;            //是否开启重力感应
    private boolean isLandscape = false;           //是否是横屏
    private  String TAG = "TAGTAGTAG";
    private static ScreenRotateUtil mScreenRotateUtil;

    /**
     * mHandler is a field initializer, so it is already set here; the no-argument Handler uses the
     * Looper of the thread that builds this object.
     */
    private ScreenRotateUtil(Context context){
	sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	sensor = sm.getDefaultSensor(Sensor.TYPE_GRAVITY);
	listener = new OrientationSensorListener(mHandler);
    }

    /**
     * Only the first caller's context supplies the sensor service; later contexts are ignored.
     */
    public static ScreenRotateUtil getInstance(Context context){
	if (mScreenRotateUtil==null){
	    synchronized (ScreenRotateUtil.class) {
		if(mScreenRotateUtil==null)
		{
		    mScreenRotateUtil = new ScreenRotateUtil(context);
		}
	    }
	}
	return mScreenRotateUtil;
    }

    @Override
    public void start(Activity activity) {
	this.mActivity = activity;
	sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void stop() {
	sm.unregisterListener(listener);
	// With no activity bound, any angle message still queued hits mHandler's null check and does
	// nothing.
	mActivity = null;
    }

    @Override
    public void screenRecovery(Activity activity) {
	sm.unregisterListener(listener);
	// Resets the bound activity if there is one, otherwise the argument; isLandscape is left
	// unchanged.
	if (mActivity==null){
	    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}else{
	    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    mActivity = null;
	}
    }

    @Override
    public boolean isHScreen(Activity activity) {
	if(activity==null){
	    return false;
	}else{
	    int screenOrientation = activity.getResources().getConfiguration().orientation;
	    return  screenOrientation!= Configuration.ORIENTATION_PORTRAIT;
	}
    }

    private  class  OrientationSensorListener implements SensorEventListener {
	private Handler rotateHandler ;

	public  OrientationSensorListener(Handler rotateHandler){
	    this.rotateHandler = rotateHandler ;
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	public void onSensorChanged(SensorEvent event) {
	    float[] values = event.values;
	    int orientation = ORIENTATION_UNKNOWN;
	    // Example: values {-9.8, 0, 0} give X 9.8 and Y -0.0, and atan2(0, 9.8) is 0 degrees, so
	    // orientation is 90, which mHandler maps to reverse landscape.
	    float X = -values[_DATA_X];
	    float Y = -values[_DATA_Y];
	    float Z = -values[_DATA_Z];
	    float magnitude = X * X + Y * Y;

	    // When |Z| exceeds twice the length of the X-Y component, the device is nearly flat and
	    // orientation stays -1.
	    if (magnitude * 4 >= Z * Z) {
		float OneEightyOverPi = 57.29577957855f;
		float angle = (float)Math.atan2(-Y, X) * OneEightyOverPi;
		orientation = 90 - Math.round(angle);
		while (orientation >= 360) {
		    orientation -= 360;
		}
		// atan2 gives -180..180 degrees, so 90 minus it lies in -90..270; for example, -10 wraps
		// to 350.
		while (orientation < 0) {
		    orientation += 360;
		}
	    }
	    // If the system auto-rotate setting reads 0, the screen is flipped against isLandscape and
	    // no angle is posted.
	    if(isEffetSysSetting){
		try {
		    int flag = Settings.System.getInt(mActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
		    if (flag==0){
			changeOrientation(isLandscape,true);
			return;
		    }
		} catch (Settings.SettingNotFoundException e) {
		    e.printStackTrace();
		}
	    }
	    // A landscape-to-portrait reading clears isLandscape and isClickFullScreen, so this block
	    // is skipped until the flag is set again; a portrait-to-landscape reading sets
	    // isLandscape.
	    if(isClickFullScreen){
		 if (isLandscape && screenIsPortrait(orientation)){
		     Log.d(TAG, "onSensorChanged: 横屏 ----> 竖屏");
		    updateState(false,false,true);
		}else if (!isLandscape && screenIsLandscape(orientation)){
		     Log.d(TAG, "onSensorChanged: 竖屏 ----> 横屏");
		    updateState(true,true,true);
		}else if(isLandscape && screenIsLandscape(orientation)){
		     Log.d(TAG, "onSensorChanged: 横屏 ----> 横屏");
		}else if(!isLandscape && screenIsPortrait(orientation)){
		     Log.d(TAG, "onSensorChanged: 竖屏 ----> 竖屏");
		}
	    }

	    if (!isOpenSensor){
		return;
	    }
	    if (rotateHandler!=null){
		// arg1 carries the angle or -1, and the orientation request then runs on the handler's
		// thread.
		rotateHandler.obtainMessage(888, orientation, 0).sendToTarget();
	    }
	}
    }

    private Handler mHandler = new Handler(){
	@Override
	public void handleMessage(Message msg) {
	    switch (msg.what){
		case  888:
		    if (mActivity == null) break;
		    int mOrientation = msg.arg1;
		    // 47..135 gives reverse landscape and 227..313 gives landscape; other angles, -1
		    // included, change nothing, so this handler never returns to portrait.
		    if (mOrientation>46 && mOrientation<136){
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			isLandscape = true;
		    }else if (mOrientation>226&&mOrientation<314){
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			isLandscape = true;
		    }
		    break;
	    }
	}
    };

    // 当前为横屏时切到竖屏，否则切到横屏
    private  void changeOrientation(boolean isLandscape, boolean updateState){
	// The parameter shadows the field: the screen goes opposite to the value passed, and the field
	// follows only when updateState is true.
	if (isLandscape){
	    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    if (updateState){
		this.isLandscape = false;
	    }
	}else {
	    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    if (updateState){
		this.isLandscape = true;
	    }
	}
    }

    private void updateState(boolean isLandscape, boolean isClickFullScreen, boolean isOpenSensor){
	this.isLandscape = isLandscape;
	this.isClickFullScreen = isClickFullScreen;
	this.isOpenSensor = isOpenSensor;
    }

    private boolean screenIsLandscape(int rotateAngle){
	return (rotateAngle>46 && rotateAngle<135)
	    || (rotateAngle>226 && rotateAngle< 315);
    }

    /**
     * True for 317..359, 1..44 and 137..224, while screenIsLandscape covers 47..134 and 227..314;
     * angles in neither, such as 0 or 45, log nothing.
     */
    private boolean screenIsPortrait(int rotateAngle){
	return (rotateAngle> 316 && rotateAngle <360)
	    || (rotateAngle >0 && rotateAngle<45)
	    || (rotateAngle >136 && rotateAngle<225);
    }

}
