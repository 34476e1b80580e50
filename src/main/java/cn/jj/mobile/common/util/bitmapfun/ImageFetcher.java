/*
 * Loads images into ImageViews in up to three steps: a memory-cache lookup on the calling thread,
 * then, on a pool of two worker threads, the disk cache and finally a download into the key's disk
 * file. Results are posted back to the main thread, and a view takes a bitmap only if its tag
 * still holds the URL it asked for, so a reused list row keeps its newest request. addImageCache
 * must be called first, since without a cache fetch returns null and only the loading image
 * appears. setPauseWork holds worker tasks back until it is cleared.
 */
package cn.jj.mobile.common.util.bitmapfun;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import cn.jj.mobile.common.util.bitmapfun.FetcherImageCache.ImageCacheParams;
import cn.jj.service.log.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs into ImageViews: shows the loading image, then the image from the memory
 * cache, the disk cache or, failing both, downloaded into the disk cache on a worker thread.
 */
public class ImageFetcher extends ImageResizer {
	private static final String TAG = "ImageFetcher";

	private final Context mContext;
	private final int mImageSize;
	private int mLoadingImageId = 0;
	private FetcherImageCache mImageCache = null;
	private boolean mPauseWork = false;
	private final Object mPauseWorkLock = new Object();
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public ImageFetcher(Context context, int imageSize) {
		mContext = context;
		mImageSize = imageSize;
	}

	public void setLoadingImage(int resId) {
		mLoadingImageId = resId;
	}

	public void addImageCache(ImageCacheParams cacheParams) {
		mImageCache = new FetcherImageCache(cacheParams);
	}

	/**
	 * The name an URL's image is saved under: the last part of its path ("" for no URL).
	 */
	public String getSaveImgName(String url) {
		if (url == null) {
			return "";
		}
		int q = url.indexOf('?');
		String path = q >= 0 ? url.substring(0, q) : url;
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public void loadImage(Object data, final ImageView imageView) {
		if (data == null || imageView == null) {
			return;
		}
		final String url = String.valueOf(data);
		final String key = getSaveImgName(url);
		Bitmap bitmap = mImageCache != null ? mImageCache.getBitmapFromMemCache(key) : null;
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (mLoadingImageId != 0) {
			imageView.setImageResource(mLoadingImageId);
		}
		// The tag records this view's latest request and is compared on the main thread before the
		// bitmap is set.
		imageView.setTag(url);
		mExecutor.execute(new Runnable() {
			public void run() {
				waitWhilePaused();
				final Bitmap loaded = fetch(url, key);
				if (loaded != null) {
					mHandler.post(new Runnable() {
						public void run() {
							if (url.equals(imageView.getTag())) {
								imageView.setImageBitmap(loaded);
							}
						}
					});
				}
			}
		});
	}

	final Bitmap fetch(String url, String key) {
		// Read into a local once, because closeCache can null the field from another thread while
		// this fetch runs.
		final FetcherImageCache cache = mImageCache;
		if (cache == null) {
			return null;
		}
		Bitmap bitmap = cache.getBitmapFromDiskCache(key, mImageSize, mImageSize);
		if (bitmap == null) {
			File file = cache.getDiskCacheFile(key);
			// The download goes straight to the key's cache file and is then decoded at the
			// fetcher's size in both dimensions.
			if (download(url, file)) {
				bitmap = decodeSampledBitmapFromFile(file.getAbsolutePath(), mImageSize, mImageSize, cache);
			}
		}
		if (bitmap != null) {
			// Stores the decoded, sampled bitmap in memory and rewrites the disk file as PNG.
			cache.addBitmapToCache(key, bitmap);
		}
		return bitmap;
	}

	private static boolean download(String url, File file) {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			file.getParentFile().mkdirs();
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			// Closed inside the try so that a failing close counts as a failed download; the
			// finally block closes them again quietly.
			out.close();
			in.close();
			return true;
		} catch (IOException e) {
			Logger.error(TAG, "download " + url + " failed, msg=" + e.getMessage());
			return false;
		} finally {
			closeQuietly(out);
			closeQuietly(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// ignored
			}
		}
	}

	private void waitWhilePaused() {
		synchronized (mPauseWorkLock) {
			while (mPauseWork) {
				try {
					mPauseWorkLock.wait();
				} catch (InterruptedException e) {
					// An interrupt ends the wait, and the task goes on to load while still paused.
					return;
				}
			}
		}
	}

	/**
	 * Holds back the loading while a list is flung.
	 */
	public void setPauseWork(boolean pauseWork) {
		synchronized (mPauseWorkLock) {
			mPauseWork = pauseWork;
			// Waiters are woken only on unpausing.
			if (!mPauseWork) {
				mPauseWorkLock.notifyAll();
			}
		}
	}

	public void flushCache() {
		if (mImageCache != null) {
			mImageCache.flush();
		}
	}

	public void clearCache() {
		if (mImageCache != null) {
			mImageCache.clearCache();
		}
	}

	public void closeCache() {
		if (mImageCache != null) {
			mImageCache.close();
			// From now on loads show just the loading image until addImageCache is called again.
			mImageCache = null;
		}
	}
}
