/*
 * Lazily created singleton that binds to the ScreenRotateUtil singleton in startScreenRotate and
 * forwards stop, portrait reset and orientation queries to it. Until startScreenRotate has run
 * once, the other calls do nothing and isHScreen returns false.
 */
package com.renrotix.app.util.gravity;

import android.app.Activity;

public class ScreenRotateManager{

    private  IScreenRotateUtil screenRotateUtil;
    private static ScreenRotateManager mScreenRotateManager;

    public static ScreenRotateManager getInstance(){
	if (mScreenRotateManager==null){
	    synchronized (ScreenRotateManager.class) {
		if(mScreenRotateManager==null)
		{
		    mScreenRotateManager = new ScreenRotateManager();
		}
	    }
	}
	return mScreenRotateManager;
    }

    public void startScreenRotate(Activity activity){
	// This is always the same instance, and the activity matters only on the first call, when it
	// supplies the sensor service.
	screenRotateUtil = ScreenRotateUtil.getInstance(activity);
	if (screenRotateUtil!=null){
	    screenRotateUtil.start(activity);
	}
    }

    public void stopScreenRoutate(){
	if (screenRotateUtil!=null){
	    screenRotateUtil.stop();
	}
    }

    public void screenRecovery(Activity activity){
	if(screenRotateUtil!=null){
	    screenRotateUtil.screenRecovery(activity);
	}
    }

    public boolean isHScreen(Activity activity){
	if (screenRotateUtil!=null){
	   return screenRotateUtil.isHScreen(activity);
	}
	return false;
    }

}
