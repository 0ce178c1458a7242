/*
 * Cuts a horizontal sprite strip into full-height frames of a fixed 60-pixel width and recycles
 * the source. A strip 250 pixels wide gives 4 frames starting at x 0, 60, 120 and 180, and its
 * last 10 pixels are dropped.
 */
package com.renrotix.app.util.bitmap;

import android.graphics.Bitmap;

/**
 * 取出bitmap图形，主要用于从序列帧图片中提取图片
 */
public class SplitBitmap {
	private int frameImageWidth = 60;
	
	public Bitmap[] splitBitmap(Bitmap bitmap){
		if(bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0){
			return null;
		}
		int width = bitmap.getWidth();
		int height;  
		
		int count = width >= frameImageWidth ? width / frameImageWidth : 0;
		
		// Strips narrower than one frame return null.
		if(count == 0){
			return null;
		}
		
		height = bitmap.getHeight();
		
		Bitmap[] split = new Bitmap[count];
		
		for (int x = 0, i = 0; i < count && x <= width; x += frameImageWidth, i++) {
			split[i] = Bitmap.createBitmap(bitmap, x, 0, frameImageWidth, height);
		}
		// The input bitmap is unusable after this call.
		bitmap.recycle();
		
		return split;
	}
}
