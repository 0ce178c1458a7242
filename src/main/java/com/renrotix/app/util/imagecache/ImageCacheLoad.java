/*
 * Keeps a per-key table from image URL to downloaded file path, persisted as JSON in shared
 * preferences and copied into imageUrlPaths at construction. Lookups decode the cached file when
 * it exists and otherwise fall back to a bundled resource or asset. saveImageToLocal downloads
 * missing images on a single background thread into a folder named after key. On success the
 * persisted table is rewritten and imageDownloadListener is told. Downloads change only the stored
 * table, so initImageUrlPath must run again before this instance's lookups see them.
 */
package com.renrotix.app.util.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.network.DownLoadUtils;
import com.renrotix.app.util.network.IDownloadListener;
import com.renrotix.app.util.network.NetWorkUtils;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.common.file.ToolFileMain;
import com.quaromex.WzFramwork.mod.tool.common.file.conf.FilePathType;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageCacheLoad {

	private Context context;
	private String key;
	/**
	 * Each key names both the shared-preferences entry holding the table and the cache subfolder
	 * its images go to.
	 */
	public  static final String keyFindNormalImage = "FindNormalImage";
	public static final String keyFindRecommendImage = "FindRecommendImage";
	public static final String keyFindFireImage = "FindFireImage";
	public static final String keyFindfocusImage = "FindFocusImage";
	public static final String keyMineListImage = "MineListImage";
	public static final String keyTabbarImage = "TabBarImage";
    /**
     * Optional callback, told after each download attempt, or at once when the image is already
     * cached.
     */
    public  IDownloadListener imageDownloadListener;

	HashMap<String, String> imageUrlPaths = new HashMap<String, String>();  //本地临时存取URL和图片对应关系
    /**
     * Created on the first download and never replaced; because it has one thread, downloads run
     * one at a time in submission order.
     */
    ExecutorService cachedThreadPool;

	public ImageCacheLoad(Context context, String key) {
		this.context = context;
		this.key = key;
		initImageUrlPath();
	}

	/**
	 * Expects {"ImageUrlPaths":[{"URL":...,"PATH":...},...]}. The map is cleared first so a repeat
	 * call replaces it. An entry lacking URL or PATH ends parsing there, keeping the entries read
	 * before it, and a parse error is reported with the map likewise partial.
	 */
	public void initImageUrlPath(){
		imageUrlPaths.clear();
		String imageUrlPath =  (String) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), key, "");
		if (imageUrlPath.length() == 0)
			return;
		try {
			JSONObject imagePaths = new JSONObject(imageUrlPath);
			if (imagePaths.isNull("ImageUrlPaths"))
				return;
			JSONArray jsonArray = JsonUtil.getJSONArray(imagePaths, "ImageUrlPaths");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				if (jsonObject.isNull("URL") || jsonObject.isNull("PATH"))
					return;
				String url = JsonUtil.getString(jsonObject, "URL");
				String path = JsonUtil.getString(jsonObject, "PATH");
				imageUrlPaths.put(url, path);
			}
		} catch (Exception e) {
			BizCollectMain.getInstance().getpControlApp().catchException(e, "initImageUrlPath");
		}
	}

	/**
	 * 验证图片是否存在
     */
	public boolean checkImageExists(List<String> list) {
		// True only if every URL has a recorded path whose file exists; a null or empty list, an
		// unknown URL or a deleted file gives false.
		try {
			if (list == null || list.size() == 0)
				return false;
			for (String url : list) {
				String path = "";
				if (imageUrlPaths.containsKey(url))
					path = imageUrlPaths.get(url);
				if (path.length() == 0 || !new File(path).exists())
					return false;
			}
			return true;
		} catch (Exception e) {
			BizCollectMain.getInstance().getpControlApp().catchException(e, "checkImageExists");
			return  false;
		}
	}

    /**
     * 获取图片
     * @param url       图片URL地址
     * @param defaultResId	保存在本地的图片Id
     * @param useCachedFile	是否需要取本地图片
     */
    public Bitmap getLocalImage(String url,int defaultResId,boolean useCachedFile){
        try {
            String path = "";
            if (imageUrlPaths.containsKey(url))
                path = imageUrlPaths.get(url);
            // When useCachedFile is false, the bundled resource defaultResId is used even if a cached file
            // exists.
            if (path.length() > 0 && new File(path).exists() && useCachedFile){
                return BitmapFactory.decodeFile(path);
            }
            else
                return BitmapFactory.decodeResource(context.getResources(), defaultResId);
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "getLocalImage");
            return BitmapFactory.decodeResource(context.getResources(), defaultResId);
        }
    }

    /**
     * Returns null for an unknown URL, a missing file or an exception; saveImageToLocal treats a
     * non-null result as already downloaded.
     */
    public Bitmap checkIsDownload(String url){
        try {
            String path = "";
            if (imageUrlPaths.containsKey(url))
                path = imageUrlPaths.get(url);
            if (path.length() > 0 && new File(path).exists())
                return BitmapFactory.decodeFile(path);
            return null;
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "checkIsDownload");
            return null;
        }
    }

	/**
	 * 获取图片
	 * @param url	图片URL地址
	 * @param fileName	保存在本地的图片名字
	 */
    public Bitmap getLocalImage(String url,String fileName){
    	try {
    		String path = "";
    		if (imageUrlPaths.containsKey(url))
    			path = imageUrlPaths.get(url);
    	  	// Falls back to the named file under assets. The stream is closed even if decoding
    	  	// throws, and a missing asset yields null through the catch.
    	  	if(path.length()>0 && new File(path).exists())
        		return BitmapFactory.decodeFile(path);
    		else {
    			InputStream in = context.getAssets().open(fileName);
    			try {
    				return BitmapFactory.decodeStream(in);
    			} finally {
    				in.close();
    			}
    		}
    	} catch (Exception e) {
    		BizCollectMain.getInstance().getpControlApp().catchException(e, "getLocalImage");
    		return null;
    	}
    }

    /**
     * 保存图片到本地
     */
    public void saveImageToLocal(String strurl){
    	// An empty URL returns without calling the listener.
    	if (strurl.length() == 0)
    		return;
    	Bitmap bitmap = checkIsDownload(strurl);
    	if (bitmap != null){  //已经下载好
            if (imageDownloadListener!=null){
                // An already cached image is reported with an empty local path, not the stored
                // one.
                imageDownloadListener.onDownloadFinish(strurl,"");
            }
            return;
        }
        if (cachedThreadPool == null){
        	cachedThreadPool = Executors.newSingleThreadExecutor();
        	Log.i("Image", "实例化线程池");
		}
        String fileName = "";
        // Keeps the last slash: "x/y/b.png" gives "/b.png", so the file lands at
        // cachePath/key/b.png. A URL without a slash leaves fileName empty, and imagePath is then
        // the folder itself.
        if (strurl.contains("/"))
        	fileName = strurl.substring(strurl.lastIndexOf("/"));
        String cachePath = ToolFileMain.getInstance().mControl.getFilePath(FilePathType.DATA_CACHE,FilePathType.SD_CACHE);
        cachePath += "/" + key;
        File filePath = new File(cachePath);  //本地文件存储路径
        // mkdir creates only the last folder; if that fails, mkdirs also creates any missing
        // parents.
        if  (!filePath.exists()  && !filePath.mkdir())
        	filePath.mkdirs();
		String imagePath = cachePath + fileName;
        // When offline, nothing is downloaded and neither listener is called.
        if (NetWorkUtils.getInstance().isNetworkAvailable(context)){
			DownLoadUtils pDownloadUtils = new DownLoadUtils(strurl, imagePath,downloadListener);
			// The executor runs the download on its worker thread, and downloadListener is the
			// callback handed to it.
			cachedThreadPool.execute(pDownloadUtils);
			Log.i("Image", "下载："+strurl);
        }
    }

    IDownloadListener downloadListener = new IDownloadListener()  {
        @Override
        public void onDownloadFinish(String url,String fileLocalPath) {
            Log.i("Image", "下载完成："+url);
        	// The table is saved before the outside listener hears of the download, so the new
        	// entry is already in shared preferences when it is told.
        	updateImageUrlPath(url,fileLocalPath);
            if (imageDownloadListener!=null){
                imageDownloadListener.onDownloadFinish(url,fileLocalPath);
            }
        }

        @Override
        public void onDownloadFail() {
            Log.e("下载图片是否成功","下载失败");
            if (imageDownloadListener!=null){
                imageDownloadListener.onDownloadFail();
            }
        }
    };

    /**
     * 更新本地存储的URL和图片文件路径对应表
     */
	private void updateImageUrlPath(String strURL,String fileLocalPath) {
		// Starts from the persisted table rather than imageUrlPaths, so the in-memory map stays
		// unchanged. A repeated URL overwrites its old path, and the whole table is written back
		// in HashMap order.
		HashMap<String, String> eImagePaths = getImageUrlPath();
		eImagePaths.put(strURL, fileLocalPath);
        Log.i("Image", "更新URL和图片对应关系：" + strURL);
		try {
			JSONObject jImagePaths = new JSONObject();
			JSONArray jArray = new JSONArray();
			for (Map.Entry<String, String> entry : eImagePaths.entrySet()) {
			    JSONObject jImage = new JSONObject();
    		    jImage.put("URL", entry.getKey());
    		    jImage.put("PATH", entry.getValue());
    		    jArray.put(jImage);   
			}
			jImagePaths.put("ImageUrlPaths", jArray);
			SharedPreferencesUtils.setParam(BaseApplication.getInstance(), key, jImagePaths.toString());
            Log.i("Image", "更新URL和图片对应关系成功：" + strURL);
		} catch (Exception e) {
			BizCollectMain.getInstance()
					.getpControlApp()
					.catchException(e, "updateImageUrlPath");
		}
	}

    /**
     * 获取本地存储URL和图片文件路径对应关系
     */
	private HashMap<String, String> getImageUrlPath() {
		// Uses the same parsing as initImageUrlPath but into a fresh map; entries after a
		// malformed one are not returned, so the next save rewrites the table without them.
		HashMap<String, String> eImageUrlPaths = new HashMap<String, String>();
		String imageUrlPath =  (String) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), key, "");
		if (imageUrlPath.length() == 0)
			return eImageUrlPaths;
		try {
			JSONObject imagePaths = new JSONObject(imageUrlPath);
			if (imagePaths.isNull("ImageUrlPaths"))
				return eImageUrlPaths;
			JSONArray jsonArray = JsonUtil.getJSONArray(imagePaths, "ImageUrlPaths");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				if (jsonObject.isNull("URL") || jsonObject.isNull("PATH"))
					return eImageUrlPaths;
				String url = JsonUtil.getString(jsonObject, "URL");
				String path = JsonUtil.getString(jsonObject, "PATH");
				eImageUrlPaths.put(url, path);
			}
		} catch (Exception e) {
			BizCollectMain.getInstance().getpControlApp().catchException(e, "getImageUrlPath");
		}
		return eImageUrlPaths;
	}
}
