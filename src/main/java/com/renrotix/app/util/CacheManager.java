/*
 * Keeps up to 25 bitmaps in memory as a process-wide singleton, keyed by the last path segment of
 * the URL they came from. Callers check with existsDrawable, read with getDrawableFromCache, add
 * with cacheDrawable and drop named entries with clearCachePart. When the cache is full, adding an
 * entry evicts the oldest inserted one. clearFromMemory empties and releases everything and resets
 * the singleton, so the next getInstance builds a fresh cache.
 */
package com.renrotix.app.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class CacheManager {

	private static final int MAX_IMAGES_IN_MEMORY = 25;// 最大25条

	private static CacheManager mInstance = null;

	private CacheManager() {
		mDrawableMaps = new LinkedHashMap<String, Bitmap>();
		this.mDrawableCache = new WeakReference<LinkedHashMap<String, Bitmap>>(mDrawableMaps);
		mNewIcons = new ArrayList<String>();
	}

	public static CacheManager getInstance() {
		if (mInstance == null) {
			mInstance = new CacheManager();
		}
		return mInstance;
	}

	private ArrayList<String> mNewIcons;

	private LinkedHashMap<String, Bitmap> mDrawableMaps;

	private WeakReference<LinkedHashMap<String, Bitmap>> mDrawableCache;

	/**
	 * After clearFromMemory on this instance, both fields are null, so this returns null; every
	 * caller then treats null as an empty cache.
	 */
	public HashMap<String, Bitmap> getMemoCache() {
		if (mDrawableCache == null) {
			mDrawableCache = new WeakReference<LinkedHashMap<String, Bitmap>>(mDrawableMaps);
			return mDrawableMaps;
		}
		return mDrawableCache.get();
	}

	public boolean existsDrawable(String drawableUrl) {
		LinkedHashMap<String, Bitmap> mDrawMaps = (LinkedHashMap<String, Bitmap>) getMemoCache();
		if (mDrawMaps == null) {
			return false;
		}
		String fmtName = getFileNameFromUrl(drawableUrl);
		if (mDrawMaps.containsKey(fmtName)) {
			return true;
		}
		return false;
	}

	public synchronized void cacheDrawable(String drawableUrl, Bitmap drawable) {
		if (drawable == null) {
			return;
		}
		HashMap<String, Bitmap> memoCache = getMemoCache();
		if (memoCache == null) {
			return;
		}
		String fmtName = getFileNameFromUrl(drawableUrl);
		// When full, the first key in the LinkedHashMap's insertion order is the oldest and is
		// removed. Re-putting an existing key does not move it forward. Example: at 25 entries,
		// adding "x.png" removes the earliest stored name and leaves 25.
		if (memoCache.size() < MAX_IMAGES_IN_MEMORY) {
			memoCache.put(fmtName, drawable);
		} else {
			Iterator<String> iter = memoCache.keySet().iterator();
			if (iter.hasNext()) {
				String key = iter.next();
				try {
					memoCache.remove(key);
				} catch (Exception e) {
					BizCollectMain.getInstance().getpControlApp().catchException(e, "cacheDrawable");
				}
				memoCache.put(fmtName, drawable);
			}
		}
	}

	public Bitmap getDrawableFromCache(String drawableUrl) {
		String fmtName = getFileNameFromUrl(drawableUrl);
		HashMap<String, Bitmap> mDrawerMap = this.getMemoCache();
		if (mDrawerMap == null) {// 可能为空
			return null;
		}
		return mDrawerMap.get(fmtName);
	}

	public void clearFromMemory(boolean isAll) {
		if (mNewIcons != null) {
			mNewIcons.clear();
			mNewIcons = null;
		}
		if (mDrawableMaps != null) {
			mDrawableMaps.clear();
			mDrawableMaps = null;
		}
		if (mDrawableCache != null) {
			mDrawableCache.clear();
			mDrawableCache = null;
		}
		mInstance = null;
		System.gc();
	}

	public void clearCachePart(String[] cache_file_names) {
		if (cache_file_names != null && cache_file_names.length > 0) {
			HashMap<String, Bitmap> memoCache = this.getMemoCache();
			if (memoCache == null) {// 可能为空
				return;
			}
			int counts = cache_file_names.length;
			for (int i = 0; i < counts; i++) {
				// Keys are removed exactly as given, so callers must pass the stored file names
				// such as "b.png", not full URLs.
				memoCache.remove(cache_file_names[i]);
			}
		}
	}

	public String getFileNameFromUrl(String url) {
		String fileName = "";
		if (TextUtils.isEmpty(url)) {
			return fileName;
		}
		// For "a/b/c.png" this gives "c.png"; with no slash, lastIndexOf returns -1, so the whole
		// string is kept.
		fileName = url.substring(url.lastIndexOf("/") + 1);
		return fileName;
	}

}
