/*
 * Runs one background thread that turns image URLs into bitmaps. downloadWithCache tries the
 * CacheManager map, then the SD card folders searched by PhotoImageUtil, and only then queues a
 * network fetch. run drains that queue, stores each downloaded bitmap in memory and on the SD
 * card, and delivers a Res to the item's callback through handler. addDownloadItem and the wait in
 * run share this object's monitor, so notify wakes the loop, and stopThread ends the loop by
 * clearing the static instance.
 */
package com.renrotix.app.photo.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class ImageDownThread extends Thread{
	
	/**
	 * isDefined makes the download fit within imgWidth and imgHeight; otherwise the image's own
	 * size is used. cacheBitmap carries the result from the worker thread to the handler.
	 */
	public static class ImageDownloadItem{
		public String id;
		public String imageUrl;
		public Res cacheBitmap;
		public ImageDownloadCallback callback;
		public boolean isDefined;
		public int imgWidth,imgHeight;
	}
	
	public interface ImageDownloadCallback{
		public void update(Res image);
	}
	
	/**
	 * isLoadView is true only for a result built from an item with no URL; bitmap is null when a
	 * download failed.
	 */
	public class Res {
		private String id;
		private String url;
		private Bitmap bitmap;
		private boolean isLoadView;
		Res(String _id,String _url, Bitmap bitmap,boolean isLoadView){
			this.id = _id;
			this.url = _url;
			this.bitmap = bitmap;
			this.isLoadView = isLoadView;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public Bitmap getBitmap() {
			return bitmap;
		}
		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
		public boolean isLoadView() {
			return isLoadView;
		}
		public void setLoadView(boolean isLoadView) {
			this.isLoadView = isLoadView;
		}
	}
	
	private static ImageDownThread imageDownloadThread = null;
	private List<ImageDownloadItem> queue = null;

	private static Context mContext;
	
	private CacheManager cache;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			ImageDownloadItem downloadItem = (ImageDownloadItem)msg.obj;
			Res cacheBitmap = downloadItem.cacheBitmap;
			downloadItem.callback.update(cacheBitmap);
		};
	};
	
	private static final int TASK_COUNTS = 3;
	
	private ImageDownThread(){
		
	}
	
	public static ImageDownThread getInstance(Context pContext){
		if(imageDownloadThread == null){
			imageDownloadThread = new ImageDownThread();
			// The Context is kept only from the first call; later calls return the running thread
			// unchanged.
			imageDownloadThread.start();
			mContext = pContext;
		}
		return imageDownloadThread;
	}
	/**
	 * @param item 要获取的图片项
	 * @return 返回 存放在Cache 或者 从SDCard中获得的Bitmap
	 */
	public Bitmap downloadWithCache(ImageDownloadItem item){
		if(cache == null){
			cache = CacheManager.getInstance();
		}
		// item and its imageUrl must be non-null. A value "a.jpg|b.jpg" is cut to "a.jpg" before
		// any lookup, and the item keeps the shortened URL when queued.
		if(item != null && ((item.imageUrl).contains("|")) ){
			String[] imgUrlArray = (item.imageUrl).split("\\|");
			item.imageUrl = imgUrlArray[0];
		}
		Bitmap resultBitmap = null;
		// A null return means the bitmap has been queued and will arrive later through the item's
		// callback.
		if(cache.existsDrawable(item.imageUrl)){
			
			resultBitmap = cache.getDrawableFromCache(item.imageUrl);
			
		}else{
			resultBitmap = PhotoImageUtil.searchBitmapFromSdcard(item.imageUrl);
			
			if(resultBitmap != null){
				
				cache.cacheDrawable(item.imageUrl, resultBitmap);
				
			}else{
				
				addDownloadItem(item);
				
			}
		}
		return resultBitmap;
	}
	
	public void downloadWithoutCache(ImageDownloadItem downloadItem){
		addDownloadItem(downloadItem);
	}
	
	/*
	 * 添加 ImageDownloadItem 到队列中去
	 */
	private synchronized void addDownloadItem(ImageDownloadItem downloadItem){
		if(queue == null){
			queue = new ArrayList<ImageDownloadItem>(1);
		}else{
			// New items go to the front, and the oldest is dropped once more than three wait. With
			// four queued, the last is removed and the new one added, so at most four wait, and a
			// dropped item's callback never fires.
			if(queue.size() > TASK_COUNTS)
				queue.remove(queue.size() - 1);
		}
		queue.add(0, downloadItem);
		// Wakes run if it is blocked in wait; notify needs the monitor, which this synchronized
		// method holds.
		notify();
	}
	@Override
	public void run() {
		Thread currentThread = Thread.currentThread();
		// Compares against the static field, so stopThread, which nulls it, ends the loop once the
		// thread next wakes.
		while(currentThread == imageDownloadThread){
			
			while(queue != null && queue.size() > 0){
				// Index 0 holds the newest request, so recent requests are served first.
				ImageDownloadItem downloadItem = queue.remove(0);
				if(downloadItem.imageUrl != null){
					Bitmap bitmap = PhotoImageUtil.getImageFromUrlsByScale(downloadItem);
					Bitmap bitmapScaly = null;
					if(bitmap != null){
						cache.cacheDrawable(downloadItem.imageUrl, bitmap);
						PhotoImageUtil.storeTempPicToSDK(downloadItem.imageUrl, bitmap);
					}
					if(downloadItem.callback != null){
						// A failed download still notifies the callback, with a null bitmap.
						Res cacheBitmap = bitmapScaly == null ? new Res(downloadItem.id, downloadItem.imageUrl,bitmap,false) : new Res(downloadItem.id, downloadItem.imageUrl,bitmapScaly,false);
						downloadItem.cacheBitmap = cacheBitmap;
						handlerMessage(downloadItem);
					}
				}else{
					if(downloadItem.callback != null){
						Res cacheBitmap = new Res(downloadItem.id, null,null,true);
						downloadItem.cacheBitmap = cacheBitmap;
						handlerMessage(downloadItem);
					}
				}
			}
				
			try{
				synchronized(this){
					// Blocks until addDownloadItem calls notify.
					this.wait();
				}
					
			}catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	private Bitmap dealExceedScreenImg(String imageUrl,Bitmap bitmap){
		return bitmap;
	}
	
	private void handlerMessage(ImageDownloadItem downloadItem){
		Message msg = handler.obtainMessage();
		msg.obj = downloadItem;
		handler.sendMessage(msg);
	}
	public void stopThread(){
		if(queue != null){
			queue.clear();
		}
		imageDownloadThread  = null;
	}

}
