/*
 * Builds a looping AnimationDrawable from a Bitmap array by wrapping each bitmap as a
 * BitmapDrawable with the context's resources and adding it as a frame of the same duration in
 * milliseconds. A null or empty array returns null.
 */
package com.renrotix.app.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

/**
 * bitmap数组转成动画
 */
public class BitmapToFrameAnim {
	
	public static AnimationDrawable toFrameAnim(Context context, Bitmap[] frameBitmap, int duration) {
		if(frameBitmap == null || frameBitmap.length == 0){
			return null;
		}
		
		AnimationDrawable animationDrawable = new AnimationDrawable();
		animationDrawable.setOneShot(false);
		
		BitmapDrawable[] bitmapDrawable = new BitmapDrawable[frameBitmap.length];
		
		for (int i = 0; i < bitmapDrawable.length; i++) {
			bitmapDrawable[i] = new BitmapDrawable(context.getResources(), frameBitmap[i]);
			animationDrawable.addFrame(bitmapDrawable[i], duration);
		}
		
		return animationDrawable;
	}
}
