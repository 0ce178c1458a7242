/*
 * Keeps decoded bitmaps in one shared in-memory map, keyed by the text after the last "/" of a URL
 * and capped at 25 entries. Every access goes through getMemoCache, which returns the map behind a
 * weak reference. The map is also held strongly by mDrawableMaps, so it stays reachable until
 * clearFromMemory nulls both fields and drops the singleton. After that, getInstance builds a
 * fresh manager.
 */
package com.renrotix.app.photo.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Process-wide bitmap cache keyed by the last path segment of the URL, holding at most
 * MAX_IMAGES_IN_MEMORY (25) bitmaps.
 */
public class CacheManager {
	
	
	
	private static CacheManager mInstance;
	private ArrayList<String> mNewIcons;
	private LinkedHashMap<String, Bitmap> mDrawableMaps = new LinkedHashMap<String, Bitmap>();
	
	private WeakReference<LinkedHashMap<String, Bitmap>> mDrawableCache = new WeakReference<LinkedHashMap<String, Bitmap>>(mDrawableMaps);
	private static final int MAX_IMAGES_IN_MEMORY = 25;
	// 实例化引用类
	private CacheManager()
	{
		mNewIcons = new ArrayList<String>();
	}
	//获取实例
	public static synchronized CacheManager getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new CacheManager();
		}
		return mInstance;
	}
	
	/**
	 * Returns null once clearFromMemory has run on this instance, because both the reference and
	 * the map are null then; existsDrawable and cacheDrawable check for that.
	 */
	public HashMap<String, Bitmap> getMemoCache() {
		LinkedHashMap<String, Bitmap> cache = null;
		if(mDrawableCache == null) {
			mDrawableCache = new WeakReference<LinkedHashMap<String, Bitmap>>(mDrawableMaps);
			cache = mDrawableMaps;
		} else {
			cache = mDrawableCache.get();
		}
		return cache;
	}
	public boolean existsDrawable(String url) {
		LinkedHashMap<String, Bitmap> cache = (LinkedHashMap<String, Bitmap>) getMemoCache();
		return cache != null ? cache.containsKey(getFileNameFromUrl(url)) : false;
	}
	
	public synchronized void cacheDrawable(String url, Bitmap image) {
		if(image != null) {
			HashMap<String, Bitmap> cache = getMemoCache();
			if(cache != null) {
				final String fileName = getFileNameFromUrl(url);
				int size = cache.size();
				// A new key is added only while there are fewer than 25 entries. An existing key
				// is replaced in place at any size, so a full map stays at 25.
				if(size < MAX_IMAGES_IN_MEMORY || cache.containsKey(fileName)){
					cache.put(fileName, image);
				}else{
					// 缓存已满时移除最早加入的一项
					Set<String> keys = cache.keySet();
					// The loop body runs only once. The first key a LinkedHashMap yields is the
					// earliest inserted one, and a re-put does not move it. So one old entry goes
					// and the new one comes in, keeping the size at 25.
					for (String delKey : keys) {
						try {
							cache.remove(delKey);
						} catch (Exception e) {
							e.printStackTrace();
						}
						cache.put(fileName, image);
						break;
					}
					
				}
			}
		}
	}
	
	public synchronized Bitmap getDrawableFromCache(String url) {
		HashMap<String, Bitmap> cache = getMemoCache();
		return cache.get(getFileNameFromUrl(url));
	}
	
	public void clearFromMemory(boolean isFromDestroy) {
		if(mNewIcons != null) {
			mNewIcons.clear();
			mNewIcons = null;
		}
		if(mDrawableMaps != null) {
			mDrawableMaps.clear();
			mDrawableMaps = null;
		}
		if(mDrawableCache != null) {
			mDrawableCache.clear();
			mDrawableCache = null;
		}
		mInstance = null;
		System.gc();
	}
	
	/**
	 * 清除部分 Cache，及时清除使用过的 Cahce
	 * 
	 * @param part 要清除的部分集合
	 */
	public void clearCachePart(String[] part){
		// Entries are removed by stored key, so each element must already be a file-name key; a
		// full URL containing "/" matches nothing.
		if(part != null && part.length > 0){
			HashMap<String, Bitmap> cache = getMemoCache();
			for(String key: part){
				cache.remove(key);
			}
		}
	}
	
	public String getFileNameFromUrl(String url) {
		return TextUtils.isEmpty(url) ? "" : url.substring(url.lastIndexOf("/") + 1);
	}
}
