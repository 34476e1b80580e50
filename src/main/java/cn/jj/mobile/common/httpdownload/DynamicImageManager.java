/*
 * Supplies bitmaps and drawables by relative path and queues image downloads. getBitmap strips a
 * leading slash and tries the app's assets first. It falls back to the app's files directory,
 * under which HttpDownloadManager's worker saves what downloadImg queues. downloadImg prefixes the
 * path with the image host from JJServiceInterface and splits the path into a directory and a file
 * name for the request. The single instance is created lazily on first use.
 */
package cn.jj.mobile.common.httpdownload;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.service.JJServiceInterface;
import cn.jj.service.log.Logger;
import cn.jj.service.util.FileUtil2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 功能：图片资源管理，包括：下载，封装获取图片
 * 
 */
public class DynamicImageManager {
	
	private static final String TAG = "DynamicImageManager";
	
	private DynamicImageManager() {
		
	}
	
	//从assets中获取图片资源
	private Bitmap getImageFromAssetsFile(String fileName) {  
	    Bitmap image = null;
	    // A missing asset makes open throw IOException; it is caught and null is returned so
	    // getBitmap can try the files directory.
	    AssetManager am = MainController.getInstance().getContext().getAssets();
	    try {  
	        InputStream is = am.open(fileName);
	        // decodeStream returns null for data it cannot decode, which also leads to the
	        // files-directory fallback.
	        image = BitmapFactory.decodeStream(is);
	        is.close();
	    } catch (IOException e) {  
	        e.printStackTrace();  
	    }
	    
	    Logger.debug(TAG, "getImageFromAssetsFile, fileName="+fileName+", image="+image);
	    return image;  
	     
	}
	
	//从DATA路径中获取图片资源
	private Bitmap getImageFromFile(String fileName) {
	    Bitmap image = null;
	    try {
	    	// A missing file raises FileNotFoundException, an IOException, so this method returns
	    	// null.
	    	File file = new File(MainController.getInstance().getContext().getFilesDir(), fileName);
	    	InputStream is = new FileInputStream(file);
	    	image = BitmapFactory.decodeStream(is);
	        is.close();
	    } catch (IOException e) {  
	        e.printStackTrace();  
	    }
	    
	    Logger.debug(TAG, "getImageFromFile, fileName="+fileName+", image="+image);
	    return image;
	}
	
	private static DynamicImageManager instance = null;
	
	public static DynamicImageManager getInstance(){
		if(instance == null)
			instance = new DynamicImageManager();
		return instance;
	}
	
	public void downloadImg(String url, HttpDownloadCB cb) {
		// ret[0] becomes the request's directory and ret[1] its file name.
		String[] ret = FileUtil2.splitPath(url);
		// The same relative url is both appended to the host and split into the local location, so
		// the saved file lines up with the path passed to getBitmap.
		String downloadUrl = JJServiceInterface.getInstance().askGetImgHost()
				+ url;

		Logger.debug(TAG, "downloadImg, url=" + url + ", path=" + ret[0] + ", name="
				+ ret[1] + ", downloadUrl=" + downloadUrl);
		HttpDownloadReq req = new HttpDownloadReq(downloadUrl, ret[0], ret[1],
				cb);
		// Only queues the request; the callback runs later on the download worker thread.
		HttpDownloadManager.getInstance().addReq(req);
	}
	
	/* 外部API */
	public Bitmap getBitmap(String path) {
		Bitmap bitmap = null;
		if (path != null) {
			// AssetManager and the files directory take relative paths, e.g. "/img/a.png" becomes
			// "img/a.png".
			if (path.startsWith("/")) {
				path = path.substring(1);
			}
			bitmap = this.getImageFromAssetsFile(path);
			if (bitmap == null) {
				bitmap = this.getImageFromFile(path);
			}
			if (bitmap != null) {
				return bitmap;
			}	
		}
		
		return bitmap;
	}
	
	/**
	 * Returns null for a null path or when neither source yields a bitmap.
	 */
	public Drawable getDrawable(String path) {
		Drawable drawable = null;
		if (path != null) {
			Bitmap bitmap = getBitmap(path);
			if (bitmap != null) {
				drawable = new BitmapDrawable(bitmap);
			}
		}
		
		return drawable;
	}

}
