/*
 * Keeps a map from head-image id to image URL, saves it as a small JSON file under external
 * storage, and shows head images in ImageViews. init must run first: it creates the map, builds
 * the image fetcher with a disk cache named "figure", and starts a background read of the saved
 * JSON into the map. loadImage(int) uses bundled icon resources for low ids; for other ids with a
 * known URL, a background task first tries the file in the fetcher's disk cache and falls back to
 * loading by URL. saveHeadImg writes the map back off the main thread. destroy closes the fetcher
 * and drops the map, after which URL lookups return null until init runs again.
 */
package cn.jj.mobile.common.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import cn.jj.mahjong.R;
import cn.jj.mobile.common.controller.MainController;
import cn.jj.mobile.common.def.CommonDimen;
import cn.jj.mobile.common.util.bitmapfun.FetcherImageCache.ImageCacheParams;
import cn.jj.mobile.common.util.bitmapfun.FetcherImageCache;
import cn.jj.mobile.common.util.bitmapfun.ImageFetcher;
import cn.jj.mobile.common.util.bitmapfun.ImageResizer;
import cn.jj.mobile.games.util.JJUtil;
import cn.jj.service.log.Logger;
import cn.jj.service.util.FileUtil2;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeadImgData
{
	public final static String TAG                          = "HeadImgData";

	/**
	 * Operation codes passed to HeadImgSyncTask.execute; doInBackground compares params[0] against
	 * them.
	 */
	public final static int HEAD_IMG_READ                   = 0;
	public final static int HEAD_IMG_WRITE                  = 1;
	
	/**
	 * Subdirectory under the app's external cache folder, and the JSON file stored in it.
	 */
	public final static String HEAD_IMG_DATA_PATH           = "headImgData";
	public final static String HEAD_IMG_DATA_FILE           = "headImg.json";
	
	private Context mContext                                = null;	
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static HeadImgData mHeadImgData                 = null;
    /**
     * Raw Map, filled by init with a ConcurrentHashMap<Integer, String> from head id to URL; it is
     * null before init and after destroy, so every reader checks it for null.
     */
    private Map mHeadMap                                    = null;
    /**
     * Null until initImageFetcher runs and again after clearImageFetcher; each use checks for
     * null.
     */
    private ImageFetcher    mImageFetcher;
    
	Bitmap                  mHeadBitmap                     = null;
	
	int                     mCurrentHeadId                  = 0;

	public static HeadImgData getInstance()
	{
		if ( null == mHeadImgData )
		{
			mHeadImgData = new HeadImgData();
		}
		return mHeadImgData;
	}

	private HeadImgData()
	{

	}
	
	/**
	 * Builds "<external storage>/Android/data/<package>/cache/headImgData/", creating missing
	 * directories, and returns it with a trailing separator so callers can append the file name
	 * directly.
	 */
	private String getExternalCachePath(Context context){
        String cachePath = "/Android/data/" + context.getPackageName() + "/cache/" + HEAD_IMG_DATA_PATH
                + File.separator;
        Logger.debug(TAG, "getExternalCachePath in,path=" + cachePath);
		File file=new File(Environment.getExternalStorageDirectory().getPath()+cachePath);
		if(!file.exists()){
			file.mkdirs();
		}
		return file.getAbsolutePath() + File.separator;
	}

	/**
	 * The map is created before the read task starts, so the background jsonToData has a map to
	 * fill instead of dropping every entry.
	 */
	public void init(Context context)
	{
		Logger.debug(TAG, "init,context="+context);
		mContext = context;
		mHeadMap = new ConcurrentHashMap<Integer, String>();
		Logger.debug(TAG, "init,getExternalCachePath(mContext).getAbsolutePath()="+getExternalCachePath(mContext));
		
		initImageFetcher();
		
		// Reading is asynchronous, so getHeadImgUrl can return null for saved ids until the task
		// has finished.
		HeadImgSyncTask headImgSyncTask = new HeadImgSyncTask(this);
		headImgSyncTask.execute(HEAD_IMG_READ);
	}
	
	/**
	 * Hands the URL straight to the fetcher; if init has not run or the fetcher was cleared, it
	 * only logs and the view is left unchanged.
	 */
	public void loadImage( String url , ImageView imageView){
		Logger.debug(TAG, "loadImage in");
		if ( mImageFetcher != null ){
			mImageFetcher.loadImage(url, imageView);
		} else{
			Logger.debug(TAG, "loadImage out ,erro: mImageFetcher is null.");
		}
	}
	
	/**
	 * Ids below the bundled-icon table length use a local resource. If the table had 8 icons, id 3
	 * would use its icon; id 100 with a stored URL would start HeadImgLoadTask, and id 100 without
	 * one would also get getIconByFigureId.
	 */
	public void loadImage( int headId , ImageView imageView){
		if ( headId < JJUtil.FIGURE_ICON.length ){
			imageView.setImageResource(JJUtil.getIconByFigureId(headId));
		}else{
			String url = getHeadImgUrl(headId);
			Logger.debug(TAG, "loadImage in,headId="+headId+",url="+url);
			if ( url != null ){
				new HeadImgLoadTask(this, imageView).execute(headId);
			} else{
				int iconResId = JJUtil.getIconByFigureId(headId);
				imageView.setImageResource(iconResId);
			}
		}
	}
	
	public Bitmap getBitmap( int headId, int reqWidth ){
		return this.getBitmap(headId, reqWidth, reqWidth);
	}
	
	/**
	 * Looks up the URL, asks the fetcher for its cache name, and decodes that cached file sampled
	 * to the requested size. It returns null when the fetcher is missing, the name is empty, or
	 * decoding gives nothing; HeadImgLoadTask treats null as a cache miss.
	 */
	public Bitmap getBitmap( int headId, int reqWidth , int reqHeight ){
		Bitmap returnBitmap = null;
		
		String url = HeadImgData.getInstance().getHeadImgUrl(headId);
		
        if ( mImageFetcher != null ){
			String fileName = mImageFetcher.getSaveImgName( url );
			Logger.debug(TAG, "getBitmap in,headId="+headId+",url="+url+",fileName="+fileName);
			if ( fileName != null && !"".equals(fileName) ){
				// The path points into the "figure" disk cache that initImageFetcher sets up, with
				// ".0" appended to the name. If the cache name or suffix here stops matching the
				// fetcher's cache, every lookup misses and falls back to a network load.
				String file =   FetcherImageCache.getDiskCacheDir(MainController.getInstance().getContext(),"figure").getAbsolutePath()
						+ File.separator + fileName +".0";
				Logger.debug(TAG, "getBitmap in,headId="+headId+",url="+url+",file="+file);
				returnBitmap = ImageResizer.decodeSampledBitmapFromFile(file, reqWidth, reqHeight, null);
			}
        }
        else{
        	Logger.debug(TAG, "getBitmap in,erro:mImageFetcher is null");
        }
        return returnBitmap;	
    }
	
	/**
	 * The int id is autoboxed to Integer, which matches the keys put by addHeadImgUrl and
	 * jsonToData.
	 */
	public String getHeadImgUrl( int headId ){
		Logger.debug(TAG, "getHeadImgUrl in,headId ="+headId);
		if ( mHeadMap != null ){
			return (String) mHeadMap.get( headId );
		}
		return null;
	}
	
	public Map getHeadImgMap(){
		return this.mHeadMap;
	}
	
    /**
     * Returns "" rather than null when there is no fetcher.
     */
    public String getSaveImgName( String url ){
    	if ( Logger.DEBUG )
    	{
    		Logger.debug(TAG, "getSaveImgName in,url="+url+",mImageFetcher="+mImageFetcher);
    	}
    	String imgName = "";
    	if ( mImageFetcher != null ){
    		imgName = mImageFetcher.getSaveImgName(url);
    		Logger.debug(TAG, "getSaveImgName in,url="+url+",saveImgName="+imgName);
    	} 
    	return imgName;
	 }

	/**
	 * Null URLs are ignored; a repeated id replaces the earlier URL.
	 */
	public void addHeadImgUrl( int headId , String url ){
		if ( mHeadMap != null && url != null ){
			mHeadMap.put(headId, url);
		}
	}
	
	/**
	 * Expects {"datas":[{"head_id":n,"src":"..."}]}. For example,
	 * [{"head_id":7,"src":"u"},{"head_id":8}] stores only 7→"u", because entries without src are
	 * skipped. An entry with src but no head_id is stored under id 0. A JSONException stops
	 * parsing but keeps the entries already added.
	 */
	public void jsonToData( String jsonString ){
        try
        {
            
			if ( jsonString != null && !"".equals(jsonString))
			{
				JSONObject datasJsonObject = new JSONObject(jsonString);
				if( datasJsonObject.has("datas")){
					JSONArray headImgArray = datasJsonObject.getJSONArray("datas");
					if ( headImgArray != null ){
						JSONObject headImgObject = null;
						for ( int i = 0 ; i < headImgArray.length() ; ++i ){
							int headId = 0;
							String url = null;
							headImgObject = headImgArray.getJSONObject(i);
							if ( headImgObject != null ) {
								if ( headImgObject.has("head_id")) headId = headImgObject.getInt("head_id");
								if ( headImgObject.has("src")) url = headImgObject.getString("src");
							}
							if ( mHeadMap != null && url != null ){
								mHeadMap.put( headId, url );
							}
						}
					}
				}   
			}
			Logger.debug(TAG, "jsonToData in,mHeadMap="+mHeadMap);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
	}
	
	public int getSize(){
		return mHeadMap == null ? 0 : mHeadMap.size();
	}
	
	/**
	 * Builds JSON by hand in the same shape jsonToData reads. A map {5:"a.png"} gives
	 * {"datas":[{"head_id":5,"src":"a.png"}]}, and an empty map gives {"datas":[]}. Entries follow
	 * the map's iteration order.
	 */
	public String toJson(){
		Logger.debug(TAG, "toJson in");
		StringBuffer sb = new StringBuffer();
		sb.append("{\"datas\":[");
		if ( mHeadMap != null && mHeadMap.size() > 0 ){
			int key;
			String url = null;
			for ( Iterator it = mHeadMap.keySet().iterator(); it.hasNext(); ){
				key = (Integer) it.next();
				url = (String) mHeadMap.get(key);
				sb.append("{\"head_id\":");
				sb.append(key).append(",");
				sb.append("\"src\":\"");
				sb.append(url);
				sb.append("\"},");
			}
            // Only reached after at least one entry was appended, so a trailing comma is there to
            // remove.
            sb.deleteCharAt(sb.lastIndexOf(","));
		}
		sb.append("]}");
		Logger.debug(TAG, "toJson ,json="+sb.toString());
		return sb.toString();
	}
	
	/**
	 * Deletes and recreates the file, then writes the whole map. It runs on HeadImgSyncTask's
	 * worker thread through saveHeadImg.
	 */
	public void writeObject(){
		Logger.debug(TAG, "writeObject in");
		File file=new File( getExternalCachePath(mContext)+HEAD_IMG_DATA_FILE );
		if ( file.exists() ){
			file.delete();
		}
		
		try
		{
	        file.createNewFile();
	        FileUtil2.writeFile(file, toJson());
		} catch ( IOException e )
		{
			e.printStackTrace();
			Logger.debug(TAG, "writeObject erro,msg:"+e.getMessage());
		}	
	}
	
	/**
	 * Merges the file into the current map without clearing it first; a null read leaves the map
	 * unchanged.
	 */
	public void readObject(){
		File file = new File( getExternalCachePath(mContext) + HEAD_IMG_DATA_FILE );
		String json = FileUtil2.readFile(file);
		Logger.debug(TAG, "readObject in,json="+json);
		if ( json != null ){
			jsonToData(json);
		}
	}
	
	/**
	 * After this, getHeadImgUrl returns null, getSize returns 0, and addHeadImgUrl ignores input
	 * until init creates a new map.
	 */
	public void destroy(){
	    Logger.debug(TAG, "destroy in");
		clearImageFetcher();
		if ( mHeadBitmap != null && !mHeadBitmap.isRecycled()){
			mHeadBitmap.recycle();
		}
		mHeadBitmap = null;
		if ( mHeadMap != null ){
			mHeadMap.clear();
			mHeadMap = null;
		}
	}
	
	/**
	 * Flushes, clears and closes the fetcher's caches in that order, then nulls the field so
	 * initImageFetcher can build a fresh one.
	 */
	public void clearImageFetcher(){
	    Logger.debug(TAG, "clearImageFetcher in");
		if ( mImageFetcher != null ){
			mImageFetcher .flushCache();
			mImageFetcher.clearCache();
			mImageFetcher.closeCache();
			mImageFetcher = null;
		}
	}
	
	/**
	 * Does nothing if a fetcher already exists. Otherwise it sizes images by the head-grid height,
	 * shows empty_photo while loading, and attaches a "figure" cache with a 0.25 memory-cache
	 * setting; getBitmap builds its paths from that same cache name.
	 */
	public void initImageFetcher(){
	    Logger.debug(TAG, "initImageFetcher in");
        if ( mImageFetcher == null ){
            final int longest = CommonDimen.m_nPsnHeadImg_Grid_Height;
            ImageCacheParams cacheParams = new ImageCacheParams(  MainController.getInstance().getContext(), "figure" );
            cacheParams.setMemCacheSizePercent(0.25f);
            mImageFetcher = new ImageFetcher( MainController.getInstance().getContext() , longest );
            mImageFetcher.setLoadingImage(R.drawable.empty_photo);
            mImageFetcher.addImageCache(cacheParams);
        }
        if ( Logger.DEBUG )
        {
            Logger.debug(TAG, "initImageFetcher in,mImageFetcher=" + mImageFetcher + ",mHeadMap=" + mHeadMap);
        }
	}

	public void saveHeadImg(){
		Logger.debug(TAG, "saveHeadImg in");
		HeadImgSyncTask headImgSyncTask = new HeadImgSyncTask(this);
		headImgSyncTask.execute(HEAD_IMG_WRITE);
	}

	/**
	 * Reads (HEAD_IMG_READ) or writes (HEAD_IMG_WRITE) the head image list file off the main
	 * thread.
	 */
	private static class HeadImgSyncTask extends AsyncTask<Integer, Void, Void> {
		/**
		 * Holds the HeadImgData it calls, which is the shared instance when started from init or
		 * saveHeadImg.
		 */
		private final HeadImgData m_Data;

		HeadImgSyncTask(HeadImgData data) {
			m_Data = data;
		}

		@Override
		protected Void doInBackground(Integer... params) {
			// params[0] is unboxed for the comparison; any other code does nothing.
			if (params[0] == HEAD_IMG_READ) {
				m_Data.readObject();
			} else if (params[0] == HEAD_IMG_WRITE) {
				m_Data.writeObject();
			}
			return null;
		}
	}

	/**
	 * Shows a head image that has an URL: from the disk cache if it is there, else fetched.
	 */
	private static class HeadImgLoadTask extends AsyncTask<Integer, Void, Bitmap> {
		private final HeadImgData m_Data;
		private final ImageView m_ImageView;
		/**
		 * Set in doInBackground and read in onPostExecute, so the fallback loads the same id.
		 */
		private int m_nHeadId = 0;

		HeadImgLoadTask(HeadImgData data, ImageView imageView) {
			m_Data = data;
			m_ImageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {
			m_nHeadId = params[0];
			// Asks for a square bitmap: the grid height is used for both width and height.
			return m_Data.getBitmap(m_nHeadId, CommonDimen.m_nPsnHeadImg_Grid_Height);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null) {
				m_ImageView.setImageBitmap(bitmap);
			} else {
				// On a cache miss, it loads by the stored URL through the fetcher, which shows the
				// loading image meanwhile.
				m_Data.loadImage(m_Data.getHeadImgUrl(m_nHeadId), m_ImageView);
			}
		}
	}
}
